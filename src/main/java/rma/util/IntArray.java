package rma.util;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * A growable int array, laid out like DoubleVector, but none of its methods are synchronized.
 */
public class IntArray implements AsciiSerializable,
                                     Serializable,
                                     Cloneable
{
  protected int[] _elementData;
  protected int _elementCount;
  protected int _capacityIncrement;
    
  /**
   * Constructs an empty IntArray with the specified initial capacity
   * and capacity increment.
   *
   *@param initialCapacity  Initial number of ints in the vector.
   *@param capacityIncrement  Number of ints by which to expand the
   *                          vector.  If zero, the vector will be doubled
   *                          in size.
   */
  public IntArray( int initialCapacity, int capacityIncrement )
  {
    super();
    this._elementData = new int[ initialCapacity ];
    this._capacityIncrement = capacityIncrement;
  }

  /**
   * Constructs an empty IntArray with the specified initial capacity.
   *
   *@param initialCapacity  Initial number of ints in the vector.
   */
  public IntArray( int initialCapacity )
  {
    this( initialCapacity, 0 );
  }

  /**
   * Constructs an empty IntArray with capacity of size 10.
   */
  public IntArray()
  {
    this( /* default size */ 10 );
  }

  public int[] toArray()
  {
    // The copy is sized to the count, so spare capacity never shows and the caller may change the
    // result freely.
    int[] retVal = new int[this.size()];
    System.arraycopy(_elementData,0, retVal,0,size());
    return retVal;
  }

  private void ensureCapacity( int minCapacity )
  {
    int oldCapacity = this._elementData.length;
    int oldData[] = this._elementData;

    // Example: capacity 10 grows to 20 with increment 0, or to 15 with increment 5. A capacity of
    // 0 relies on the minCapacity check.
    int newCapacity = (this._capacityIncrement > 0) ?
      (oldCapacity + this._capacityIncrement)
      :
      ( oldCapacity * 2 );

    if ( newCapacity < minCapacity )
      newCapacity = minCapacity;

    this._elementData = new int[ newCapacity ];
    System.arraycopy( oldData, 0, this._elementData, 0, this._elementCount );
  }

  /**
   * Returns the number of ints in this vector.
   */
  final public int size()
  {
    return this._elementCount;
  }

  /**
   * Returns an enumeration of the ints in this vector.
   */
  private final IntArrayIterator iterator()
  {
    return new IntArrayIterator(this);
  }

  final public boolean contains(int obj)
  {
    if( indexOf(obj, 0) >= 0 ) return true;
    return false;
  }

  final public int indexOf( int obj, int index )
  {
    // Returns the first match at or after index, or -1. A negative index throws from the array
    // access.
    for ( int i = index; i < this._elementCount; i++ )
    {
      if (obj == this._elementData[i])
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Inserts the specified int into this vector.
   *
   *@param obj  The int to be inserted
   */
  public void add( int obj )
  {
    addElement(obj);
  }

  final public void addElement( int obj )
  {
    int newcount = this._elementCount + 1;
    if ( newcount > this._elementData.length )
      ensureCapacity( newcount );

    this._elementData[ this._elementCount++ ] = obj;
  }

  /**
   * Clones the vector.
   *
   *@return A deep copy of the int vector.
   */
  public Object clone()
  {
    try
    {
      IntArray v = (IntArray) super.clone();
      // Sized to the count, so the clone has no spare room.
      v._elementData = new int[ this._elementCount ];
      System.arraycopy( this._elementData, 0, v._elementData, 0, this._elementCount );
      return v;
    }
    catch ( CloneNotSupportedException e )
    {
      // this shouldn't happen, since we are Cloneable
      throw new InternalError();
    }
  }

  /**
   * Returns a String representation of the IntArray.
   */
  public final String toString()
  {
    int maxpt = size() - 1;
    StringBuffer sb = new StringBuffer();
    IntArrayIterator iterator = iterator();
    sb.append("[");
    int val;

    for (int i = 0; i <= maxpt; ++i)
    {
      val = iterator.nextInt();
      // Integer.MIN_VALUE prints as nothing, so {1, MIN_VALUE, 3} shows as "[1, , 3]".
      sb.append( (val == Integer.MIN_VALUE) ?
        ""
        : Integer.toString( val ) );

      if ( i < maxpt )
        sb.append( ", " );
    }
    sb.append("]");

    return sb.toString();
  }

  /**
   * Access failures return null or false instead of throwing.
   */
  public Object getFieldObject(Field field)
  {
    try
    {
      return field.get(this);
    }
    catch(IllegalAccessException iae)
    {
      return null;
    }
  }


  public boolean setFieldObject(Field field, Object object)
  {
    try
    {
      field.set(this, object);
      return true;
    }
    catch(IllegalAccessException ne)
    {
      return false;
    }
    catch(IllegalArgumentException ne)
    {
      return false;
    }
  }
}
