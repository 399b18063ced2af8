/*
 * Walks a LongVector's element data from the front up to its element count; next locks the vector
 * for the check and read, else throws NoSuchElementException.
 */
package rma.util;

import java.util.NoSuchElementException;

/**
 * Steps through the longs of a LongVector.
 */
final class LongVectorCursor
{
	private final LongVector vector;
	private int index = 0;

	LongVectorCursor(LongVector vector)
	{
		this.vector = vector;
	}

	boolean hasNext()
	{
		return index < vector.elementCount;
	}

	long next()
	{
		synchronized(vector)
		{
			if(index < vector.elementCount)
				return vector.elementData[index++];
		}
		throw new NoSuchElementException("LongVectorCursor");
	}
}
