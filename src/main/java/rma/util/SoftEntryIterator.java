/*
 * Walks the map's internal entries, skipping those whose soft key has been cleared, and hands out
 * entries keyed by the live key object; setting a value on one also writes it to the internal
 * entry.
 */
package rma.util;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Iterates the entries of a SoftHashMap whose keys are still there, giving the keys themselves.
 */
class SoftEntryIterator implements Iterator
{
	private final Iterator entries;
	private Map.Entry next;

	SoftEntryIterator(SoftEntrySet set)
	{
		entries = set.entries.iterator();
	}

	@Override
	public boolean hasNext()
	{
		// Looks ahead only until one live entry is found, so repeated hasNext calls don't skip
		// entries.
		while(next == null && entries.hasNext())
		{
			final Map.Entry e = (Map.Entry)entries.next();
			Object key = e.getKey() == null ? null : ((SoftKeyReference)e.getKey()).get();
			if(key != null)
			{
				next = new AbstractMap.SimpleEntry(key, e.getValue())
				{
					@Override
					public Object setValue(Object value)
					{
						super.setValue(value);
						return e.setValue(value);
					}
				};
			}
		}
		return next != null;
	}

	@Override
	public Object next()
	{
		if(!hasNext())
			throw new NoSuchElementException();
		Object e = next;
		next = null;
		return e;
	}

	@Override
	public void remove()
	{
		entries.remove();
	}
}
