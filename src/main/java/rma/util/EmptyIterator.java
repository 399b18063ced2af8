package rma.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**!
 * This is for private use in this package only. An iterator 
 * with no elements.
 */
class EmptyIterator implements Iterator
{
	public boolean hasNext()
	{
		return false;
	}
	
	public Object next() 
	{
		// Always throws, since there is never a next element.
		throw new NoSuchElementException("RMAHashtable Iterator");
	}
	
	public void remove()
	{
		// No element was ever returned, so there is nothing to remove.
		throw new IllegalStateException("RMAHashtable Iterator");
	}
} // EmptyIterator
