/*
 * Walks a DoubleVector's backing array from the front by reading its element count and data fields
 * directly; nextDouble throws NoSuchElementException once the index reaches the count.
 */
package rma.util;

import java.util.NoSuchElementException;

/**
 * Steps through the doubles of a DoubleVector.
 */
final class DoubleVectorIterator
{
	private final DoubleVector vector;
	private int index = 0;

	DoubleVectorIterator(DoubleVector vector)
	{
		this.vector = vector;
	}

	boolean hasNext()
	{
		return index < vector._elementCount;
	}

	double nextDouble()
	{
		// Holds the vector's lock so the bound check and the read see the same count and array.
		synchronized(vector)
		{
			if(index < vector._elementCount)
				return vector._elementData[index++];
		}
		throw new NoSuchElementException("DoubleVectorIterator");
	}
}
