/*
 * Keeps ints in an array that doubles when full; add and get lock the vector, and get checks
 * against the count, not the capacity.
 */
package rma.util;

import java.io.Serializable;

/**
 * A growable array of ints.
 */
public class IntVector implements Serializable
{
	protected int[] _elementData;
	protected int _elementCount;

	public IntVector()
	{
		this(10);
	}

	public IntVector(int initialCapacity)
	{
		// At least 1, because a capacity of 0 would double to 0 in add.
		_elementData = new int[Math.max(initialCapacity, 1)];
	}

	public final synchronized void add(int value)
	{
		if(_elementCount == _elementData.length)
		{
			int[] old = _elementData;
			// A full array of 10 grows to 20; only the used slots are copied.
			_elementData = new int[old.length * 2];
			System.arraycopy(old, 0, _elementData, 0, _elementCount);
		}
		_elementData[_elementCount++] = value;
	}

	public final synchronized int get(int index)
	{
		if(index < 0 || index >= _elementCount)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + _elementCount);
		return _elementData[index];
	}

	public final int size()
	{
		return _elementCount;
	}
}
