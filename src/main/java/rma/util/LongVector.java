package rma.util;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**!
 * Vector of long.
 */
public class LongVector implements AsciiSerializable, Serializable, java.lang.Cloneable 
{
	/**
	 * The array Containing the data for this Vector
	 */
	protected long elementData[];
	
	/**
	 * The number of elements stored in elementData
	 */
	protected int elementCount;
	
	/**
	 * Specifies how much to increase the Vector when it grows
	 */
	protected int capacityIncrement;
	
	/**
	 * Constructs an empty Vector with the specified initial capacity and
	 * capacity increment
	 */
	public LongVector(int initialCapacity, int capacityIncrement)
	{
		super();
		this.elementData = new long[initialCapacity];
		this.capacityIncrement = capacityIncrement;		
	}
	
	/**
	 * Constructs an empty Vector with the specified initial capacity and
	 * with its capacity increment equal to zero
	 */
	public LongVector(int initialCapacity)
	{
		this(initialCapacity, 0);
	}
	
	/**
	 * Constructs an empty Vector so that its internal data array has size
	 * 10 and its standard capacuty increment is zero
	 */
	public LongVector()
	{
		this(10);
	}

	/**
	 * Trims the capacity of this vector to be the vector's current size
	 */
	public final synchronized void trimToSize()
	{
		// Reallocates only when there is spare capacity. An empty vector gets a zero-length array.
		int oldCapacity = elementData.length;
		if(elementCount < oldCapacity)
		{
			long oldData[] = elementData;
			elementData = new long[elementCount];
			System.arraycopy(oldData, 0, elementData, 0, elementCount);
		}
	}

	/**
	 * Returns the number of the objects in this LongVector
	 */
	public final int size()
	{
		return elementCount;
	}
	
	/**
	 * Returns a new LongVectorCursor for this LongVector
	 */
	private final synchronized LongVectorCursor newCursor()
	{
		return new LongVectorCursor(this);
	}
	
	/**
	 * Returns a clone of this LongVector
	 */
	public synchronized Object clone()
	{
		try
		{
			// The copy gets its own array sized to elementCount. Changes don't reach the original,
			// and its capacity equals its size.
			LongVector v = (LongVector)super.clone();
			v.elementData = new long[elementCount];
			System.arraycopy(elementData, 0, v.elementData, 0, elementCount);
			return v;
		}
		catch(CloneNotSupportedException e)
		{
			// This shouldn't happen, since we are Cloneable
			throw new InternalError();
		}
	}
	
	/**
	 * Returns a String representation of this Vector
	 */
	public final synchronized String toString()
	{
		int max = size() - 1;
		StringBuffer buf = new StringBuffer();
		LongVectorCursor c = (LongVectorCursor)newCursor();
		buf.append("[");
		for(int i = 0; i <= max; i++)
		{
			long element = c.next();
	        
			// Long.MIN_VALUE prints as an empty slot: 1, MIN_VALUE, 3 gives "[1, , 3]".
			buf.append(element == Long.MIN_VALUE ? "" :
					Long.toString(element));
			if(i < max)
			{
				buf.append(", ");
			}
		}
		buf.append("]");
		return buf.toString();
	}
	
	/**
	 * Returns the value of the given field of this object
	 */
	public Object getFieldObject(Field f)
	{
		Object o;
        try
        {
            o = f.get(this);
        }
        catch (IllegalAccessException ex)
        {
			// Null is also returned for a field that holds null, so null alone does not mean
			// failure.
			o = null;
        }
		return o;
	}
	
	/**
	 * Sets the given field of this object to o.
	 * Returns true on success, false if the field could not be set.
	 */
	public boolean setFieldObject(Field f, Object o)
	{
		boolean success = false;
		try
		{
			// Returns false when the field is inaccessible or o does not fit its type.
			f.set(this, o);
			success = true;
		}
		catch (IllegalAccessException ex)
		{}
        catch (IllegalArgumentException ex)
        {}

        return success;
	}
}
