package cb.databaselib;

import cb.databaselib.base.DataAdapter;
import cb.databaselib.base.QueryParams;
import cb.databaselib.exception.InvalidDatabaseSchemaException;
import cb.databaselib.exception.OperationException;
import cb.databaselib.misc.IModel;
import cb.databaselib.misc.ISelect;
import cb.databaselib.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Read access to one model table. Iterating runs a new select over all rows each time.
 */
public class ReadableTable<T extends IModel> extends Table implements Iterable<T>
{
	protected ReadableTable(Class<T> modelClass, TableInfo tableInfo, DataAdapter dataAdapter, DatabaseCore databaseCore)
	{
		super(tableInfo, dataAdapter, databaseCore);
		this.modelClass = modelClass;
	}

	protected ModelSerializer<T> getModelSerializer() 
	{
		// A new serializer is built on every call; nothing is cached.
		return new ModelSerializer<T>(modelClass, getDatabaseCore(), getTableInfo());
	}
	
	private final Class<T> modelClass;
	
	/**
	 * Select models which can be used to selectively load object from database. Multiple conditions can be added to the select before executing it.
	 */
	public ISelect<T> select()
	{
		return Select.createModelSelect(this);
	}
	
	/**
	 * Simply select all models from the table. Equivalent to call
	 * <pre><code>
	 * yourTable.select().execute()
	 * </code></pre>
	 */
	public List<T> selectAll() throws OperationException
	{
		return select().execute();
	}
	
	/**
	 * Reads the unique field of each model by reflection, in collection order; null values and
	 * duplicates are kept.
	 */
	protected List<Object> getUniqueColumnValues(Collection<T> models, ColumnInfo uniqueKey)
	{
		List<Object> idValues = new ArrayList<Object>(models.size());
		Field uniqueField = uniqueKey.getField();
		for(Object m : models)
		{
			Object idValue = ReflectionUtils.getFieldValue(uniqueField, m);
			idValues.add(idValue);
		}
		return idValues;
	}

	/**
	 * Every expression built from models or selects needs a unique column; without one this throws
	 * an unchecked schema exception.
	 */
	protected ColumnInfo getUniqueColumnOrThrow()
	{
		ColumnInfo uniqueColumn = getTableInfo().getUniqueColumn();
		if(uniqueColumn == null) throw new InvalidDatabaseSchemaException("there is no unique column or primary key in table " + getTableName());
		return uniqueColumn;
	}
	
	@Override
	public Iterator<T> iterator()
	{
		return select().iterator();
	}

	/**
	 * Expression which excludes all object which do not match the select. To provide the expression the select builds a subquery and converts the result to a raw sql query on one colum. The table has to have a unique column to uniquely match the select results.
	 */
	protected Expression newLimitingExpression(ISelect<T> select)
	{
		return createExpressionForSelect(select, true);
	}
	
	/**
	 * Expression which excludes all object which do match the select. To provide the expression the select builds a subquery and converts the result to a raw sql query on one colum. The table has to have a unique column to uniquely match the select results.
	 */
	protected Expression newExcludingExpression(ISelect<T> select)
	{
		return createExpressionForSelect(select, false);
	}
	
	/**
	 * Narrows the select to return only the unique column and uses its SQL as a subquery. With
	 * unique column id, rows match when their id is, or is not, among the ids the select returns.
	 */
	protected Expression createExpressionForSelect(ISelect<T> select, boolean limiting)
	{
		String uniqueColumn = getUniqueColumnOrThrow().getColumnId().getName();
		QueryParams queryParams = select.asQueryParams();
		queryParams.columns(uniqueColumn);
		
		if(limiting) return newColumnExpressionBuilder(uniqueColumn).inTable(queryParams.toRawSqlQuery());
		else return newColumnExpressionBuilder(uniqueColumn).notInTable(queryParams.toRawSqlQuery());
	}

	/**
	 * Expression which limits all result with exclusively return fields which are in the specified colum of the value table
	 * @param valueTable a table which consists of exactly one colum with values which define which objects should be included.
	 */
	public Expression newLimitingExpression(ColumnValuesTable valueTable)
	{
		// The value table must have exactly one column; its values are compared with the unique
		// column.
		String columnName = getUniqueColumnOrThrow().getColumnId().getName();
		return newColumnExpression(columnName).in(valueTable);
	}

	/**
	 * Expression which limits all result with exclusively return fields which are not in the specified colum of the value table
	 * @param valueTable a table which consists of exactly one colum with values which define which objects should be excluded.
	 */
	public Expression newExcludingExpression(ColumnValuesTable valueTable)
	{
		String columnName = getUniqueColumnOrThrow().getColumnId().getName();
		return newColumnExpression(columnName).notIn(valueTable);
	}

	/**
	 * Expression which excludes all object which are in the collection. The table has to have a unique column to uniquely identify the objects
	 */
	public Expression newExcludingExpression(T... objects)
	{
		// With no arguments the list is empty.
		return newExcludingExpression(Arrays.asList(objects));
	}	
	
	/**
	 * Expression which excludes all object which are in the collection. The table has to have a unique column to uniquely identify the objects
	 */
	public Expression newExcludingExpression(Collection<T> modelCollection)
	{
		ColumnInfo uniqueColumn = getUniqueColumnOrThrow();
		// Models are matched by their unique column values, not by object identity.
		List<Object> idValues = getUniqueColumnValues(modelCollection, uniqueColumn);
		return newColumnExpression(uniqueColumn.getColumnId().getName()).notIn(idValues);
	}
	
	/**
	 * Expression which limits all objects which are in the collection. The table has to have a unique column to uniquely identify the objects
	 */
	public Expression newLimitingExpression(T... objects)
	{
		return newLimitingExpression(Arrays.asList(objects));
	}	
	
	/**
	 * Expression which limits all objects which are in the collection. The table has to have a unique column to uniquely identify the objects
	 */
	public Expression newLimitingExpression(Collection<T> modelCollection)
	{
		ColumnInfo uniqueColumn = getUniqueColumnOrThrow();
		// Models are matched by their unique column values, not by object identity.
		List<Object> idValues = getUniqueColumnValues(modelCollection, uniqueColumn);
		return newColumnExpression(uniqueColumn.getColumnId().getName()).in(idValues);
	}	
}
