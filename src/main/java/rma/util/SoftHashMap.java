package rma.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map whose keys are held by soft references: an entry goes away once the garbage collector
 * clears its key.
 */
public class SoftHashMap extends AbstractMap
{
	/** SoftKeyReference keys to values. */
	final Map internalMap = new HashMap();
	private final ReferenceQueue queue = new ReferenceQueue();

	/** Drops the entries whose keys were cleared. */
	void purgeClearedEntries()
	{
		Reference r;
		while((r = queue.poll()) != null)
			internalMap.remove(r);
	}

	@Override
	public Object get(Object key)
	{
		purgeClearedEntries();
		return internalMap.get(SoftKeyReference.create(key));
	}

	@Override
	public Object put(Object key, Object value)
	{
		purgeClearedEntries();
		return internalMap.put(SoftKeyReference.create(key, queue), value);
	}

	@Override
	public Object remove(Object key)
	{
		purgeClearedEntries();
		return internalMap.remove(SoftKeyReference.create(key));
	}

	@Override
	public boolean containsKey(Object key)
	{
		purgeClearedEntries();
		return internalMap.containsKey(SoftKeyReference.create(key));
	}

	@Override
	public void clear()
	{
		internalMap.clear();
		while(queue.poll() != null)
			;
	}

	@Override
	public Set entrySet()
	{
		purgeClearedEntries();
		return new SoftEntrySet(this);
	}
}
