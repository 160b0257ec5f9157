/*
 * Converts model objects to ContentValues for writing, and cursor rows back into model objects.
 * modelToContentValues walks the table's columns, skips an auto-increment integer primary key that
 * is still empty, and writes a reference column as the referenced object's foreign column value.
 * cursorToModels reads each row into a name-to-value map, passes it to the object creator, then
 * calls onObjectLoaded on results that implement ILoadableObject. Reference columns are resolved
 * through a ReferencedObjectsBundle, so the referenced objects must already be in it to be found.
 */
package cb.databaselib;

import android.content.ContentValues;
import android.database.Cursor;

import cb.databaselib.exception.OperationException;
import cb.databaselib.log.PerformanceTimer;
import cb.databaselib.misc.ColumnType;
import cb.databaselib.misc.ICursorValues;
import cb.databaselib.misc.ILoadableObject;
import cb.databaselib.misc.IObjectCreator;
import cb.databaselib.util.ClassCast;
import cb.databaselib.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ModelSerializer<T>
{
	private final IObjectCreator<T> objectCreator;
	private final TableInfo tableInfo;
	private final DatabaseCore databaseCore;
	
	ModelSerializer(Class<T> modelClass, DatabaseCore databaseCore, TableInfo tableInfo) 
	{
		// The object creator for the model class is taken from the shared serializers registry.
		this(databaseCore, tableInfo, databaseCore.getSerializers().getObjectCreator(modelClass, tableInfo));
	}

	ModelSerializer(DatabaseCore databaseCore, TableInfo tableInfo, IObjectCreator<T> objectCreator) 
	{
		this.databaseCore = databaseCore;
		this.tableInfo = tableInfo;
		this.objectCreator = objectCreator;
	}

	ContentValues modelToContentValues(T model) throws OperationException
	{
		ContentValues contentValues = new ContentValues();
		
		for(ColumnInfo columnInfo : tableInfo.getColumns())
		{
			// An empty id (null or at most zero) is left out of the values entirely, so for
			// example a new model with id 0 writes no id column.
			if(!columnIsIdAndEmpty(model, columnInfo))
			{
				putColumnValue(model, contentValues, columnInfo);
			}
		}
		return contentValues;
	}

	private void putColumnValue(T model, ContentValues contentValues, ColumnInfo columnInfo) throws OperationException
	{
		Class<?> fieldClass;
		Object value;
		
		if(columnInfo.isReferenceToTable())
		{
			ColumnInfo.ReferenceInfo referenceInfo = columnInfo.getReference();
			Field fieldOfForeignColumn = referenceInfo.getForeignColumn().getField();
			Object fieldInstance = ReflectionUtils.getFieldValue(columnInfo.getField(), model);
			
			if(fieldInstance == null)
			{
				fieldClass = null;
				value = null;
			}
			else
			{
				// A referenced object without a stored key cannot be referenced yet, so writing is
				// refused.
				if(columnIsIdAndEmpty(fieldInstance, referenceInfo.getForeignColumn()))
				{
					throw new OperationException("you should insert the referenced object first");
				}
				
				// The serializer is chosen by the foreign field's type, because the stored value
				// is that key and not the referenced object.
				fieldClass = fieldOfForeignColumn.getType();
				value = ReflectionUtils.getFieldValue(fieldOfForeignColumn, fieldInstance);
			}
		}
		else
		{
			Field field = columnInfo.getField();
			fieldClass = field.getType();
			value = ReflectionUtils.getFieldValue(field, model);
		}
		
		if(value == null)
		{
			// Nulls are written directly, so type serializers are only handed non-null values.
			contentValues.putNull(columnInfo.getName());
		}
		else
		{
			databaseCore.getSerializers().getTypeSerializer(fieldClass).putValueObject(contentValues, columnInfo.getName(), value);
		}
	}

	private static boolean columnIsIdAndEmpty(Object model, ColumnInfo columnInfo)
	{
		boolean columnIsIdAndEmpty = false;
		Field field = columnInfo.getField();
		if(field != null 
		   && columnInfo.getType() == ColumnType.INTEGER 
		   && columnInfo.isAutoIncrementFlagSet() 
		   && columnInfo.isPrimaryKeyFlagSet())
		{
			Object id = ReflectionUtils.getFieldValue(field, model);
			// Assumes the id field holds a Number; for example, -1 counts as empty just like null.
			columnIsIdAndEmpty = (id == null || ((Number)id).longValue() <= 0L);
		}
		
		return columnIsIdAndEmpty;
	}
	
	List<T> cursorToModels(Cursor cursor, Map<ColumnInfo, Integer> modelDescriptor, ReferencedObjectsBundle knownReferencedObjectsBundle) throws OperationException
	{
		// A null or empty cursor yields an empty list, and the timer is never started.
		if(cursor == null || !cursor.moveToFirst()) return Collections.emptyList();
		
		PerformanceTimer.startInterval("parse models from cursor");
		
		cursor.moveToFirst();
		// The row count sizes the list so it doesn't have to grow.
		List<T> models = new ArrayList<T>(cursor.getCount());
		do
		{
			T modelInst = parseCursor(cursor, modelDescriptor, knownReferencedObjectsBundle);
			models.add(modelInst);
		}
		while(cursor.moveToNext());
		PerformanceTimer.endInterval("parsed " + models.size() + " models");
		return models;
	}
	
	private T parseCursor(Cursor cursor, Map<ColumnInfo, Integer> modelDescriptor, ReferencedObjectsBundle knownReferencedObjectsBundle)
	{
		ICursorValues values = readValues(cursor, modelDescriptor, knownReferencedObjectsBundle);
		T instance = objectCreator.createObject(values);
		completeObjectInitialization(instance);
		return instance;
	}

	private ICursorValues readValues(Cursor cursor, Map<ColumnInfo, Integer> modelDescriptor, ReferencedObjectsBundle knownReferencedObjectsBundle)
	{
		CursorValues values = new CursorValues();
		
		for(ColumnInfo ci : tableInfo.getColumns())
		{
			Integer columnIndex = modelDescriptor.get(ci);
			Class<?> fieldType = ci.getFieldType();
			// modelDescriptor must hold an index for every column, or unboxing the missing index
			// throws.
			boolean isNull = cursor.isNull(columnIndex);
			Object value;
			// A null plain column gets the field type's default value, while reference columns
			// always take the serializer path and are then looked up.
			if(isNull && !ci.isReferenceToTable())
			{
				value = ClassCast.getDefaultValueForType(fieldType);
			}
			else
			{
				value  = databaseCore.getSerializers().getTypeSerializer(fieldType).getValue(cursor, columnIndex);
				if(ci.isReferenceToTable())
				{
					// resolve the stored key to the already loaded referenced object
					value = knownReferencedObjectsBundle.get(ci.getReference().getModelClass(), value);
				}
			}
			
			// Values are keyed by column name, which is how the object creator later reads them
			// through getValue.
			values.addValue(ci.getName(), value);
		}
		
		return values;
	}
	
	private void completeObjectInitialization(Object instance)
	{
		if(instance != null && instance instanceof ILoadableObject)
		{
			ILoadableObject loadableObject = (ILoadableObject)instance;
			loadableObject.onObjectLoaded();
		}
	}
	
	private static class CursorValues implements ICursorValues
	{
		private Map<String, Object> values = new HashMap<String, Object>();
		
		private void addValue(String columnName, Object value)
		{
			values.put(columnName, value);
		}
		
		@Override
		public Object getValue(String columnName)
		{
			return values.get(columnName);
		}
	}
}
