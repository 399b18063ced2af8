/*
 * Walks an IntArray's element data up to its element count, reading the fields directly without
 * locking, and throws NoSuchElementException past the end.
 */
package rma.util;

import java.util.NoSuchElementException;

/**
 * Steps through the ints of an IntArray.
 */
final class IntArrayIterator
{
	private final IntArray array;
	private int index = 0;

	IntArrayIterator(IntArray array)
	{
		this.array = array;
	}

	boolean hasNext()
	{
		return index < array._elementCount;
	}

	int nextInt()
	{
		if(index < array._elementCount)
			return array._elementData[index++];
		throw new NoSuchElementException("IntArrayIterator");
	}
}
