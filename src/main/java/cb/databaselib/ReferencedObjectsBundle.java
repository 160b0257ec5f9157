/*
 * Caches loaded objects by model class plus key value, so reference columns can be turned back
 * into object instances. Each put or get builds a new Key, and value equality on both parts lets
 * it match the stored entry. A second put with the same class and key replaces the first.
 */
package cb.databaselib;

import java.util.HashMap;
import java.util.Map;

class ReferencedObjectsBundle
{
	private Map<Key, Object> bundle = new HashMap<Key, Object>();

	void put(Class<?> modelClass, Object idValue, Object model)
	{
		bundle.put(new Key(modelClass, idValue), model);
	}
	
	Object get(Class<?> modelClass, Object idValue)
	{
		return bundle.get(new Key(modelClass, idValue));
	}
	
	private static class Key
	{
		private final Class<?> modelClass;
		private final Object primaryKeyValue;
		
		Key(Class<?> modelClass, Object primaryKeyValue)
		{
			this.modelClass = modelClass;
			this.primaryKeyValue = primaryKeyValue;
		}

		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			result = prime * result + modelClass.hashCode();
			// Key values must match in type as well: Long 5 and Integer 5 are different keys.
			result = prime * result + ((primaryKeyValue == null) ? 0 : primaryKeyValue.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			if(this == obj) return true;
			// Exact class comparison means no subclass of Key is ever equal to a Key.
			if(obj == null || getClass() != obj.getClass()) return false;
			
			Key other = (Key)obj;
			if(modelClass == null)
			{
				if(other.modelClass != null) return false;
			}
			else if(!modelClass.equals(other.modelClass)) return false;
			
			if(primaryKeyValue == null)
			{
				if(other.primaryKeyValue != null) return false;
			}
			else if(!primaryKeyValue.equals(other.primaryKeyValue)) return false;
			
			return true;
		}
	}
}
