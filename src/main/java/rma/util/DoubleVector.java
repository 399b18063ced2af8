package rma.util;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * A growable array of doubles. Only the first _elementCount slots of _elementData are elements;
 * the rest is spare capacity.
 */
public class DoubleVector implements AsciiSerializable,
                                     Serializable,
                                     Cloneable
{
  protected double[] _elementData;
  protected int _elementCount;
  protected int _capacityIncrement;

  /**
   * Returns true if the two objects are equal.  For object equality, the other
   * object must be a DoubleVector and each element must be equal.
   */
  public boolean equals( Object obj )
  {
    if ( obj == this )
      return true;
    if ( ! (obj instanceof DoubleVector) )
      return false;

    // Spare capacity is ignored. Because != is used, a NaN element makes the vectors unequal,
    // while 0.0 and -0.0 compare equal.
    if ( this._elementCount != ((DoubleVector)obj)._elementCount)
      return false;

    for ( int i = 0; i < this._elementCount; ++i )
    {
      if ( ((DoubleVector)obj)._elementData[i] != this._elementData[i] )
        return false;
    }
    
    return true;
  }

  /**
   * Constructs an empty DoubleVector with the specified initial capacity
   * and capacity increment.
   *
   *@param initialCapacity  Initial number of doubles in the vector.
   *@param capacityIncrement  Number of doubles by which to expand the
   *                          vector.  If zero, the vector will be doubled
   *                          in size.
   */
  public DoubleVector( int initialCapacity, int capacityIncrement )
  {
    super();
    // A negative capacity throws NegativeArraySizeException from the array creation.
    this._elementData = new double[ initialCapacity ];
    this._capacityIncrement = capacityIncrement;
  }

  /**
   * Constructs an empty DoubleVector with the specified initial capacity.
   *
   *@param initialCapacity  Initial number of doubles in the vector.
   */
  public DoubleVector( int initialCapacity )
  {
    this( initialCapacity, 0 );
  }

  /**
   * Constructs an empty DoubleVector with capacity of size 10.
   */
  public DoubleVector()
  {
    this( /* default size */ 10 );
  }

  /**
   * Trims the vector to its current size.  This method can be used as an
   * optimization to minimize storage.
   */
  final public synchronized void trimToSize()
  {
    int oldCapacity = this._elementData.length;

    if ( this._elementCount < oldCapacity )
    {
      double oldData[] = this._elementData;
      this._elementData = new double[ this._elementCount ];
      System.arraycopy( oldData, 0, this._elementData, 0, this._elementCount );
    }
  }

  /**
   * Ensures that the vector can hold up to minCapacity elements without
   * needing to grow.
   */
  private void ensureCapacity( int minCapacity )
  {
    int oldCapacity = this._elementData.length;
    double oldData[] = this._elementData;

    // Example: capacity 10 grows to 20 with increment 0, or to 15 with increment 5. A capacity of
    // 0 doubles to 0, so the minCapacity check below supplies the room.
    int newCapacity = (this._capacityIncrement > 0) ?
      (oldCapacity + this._capacityIncrement)
      :
      ( oldCapacity * 2 );

    if ( newCapacity < minCapacity )
      newCapacity = minCapacity;

    this._elementData = new double[ newCapacity ];
    // Only the counted elements are copied. The new spare slots start at 0.0.
    System.arraycopy( oldData, 0, this._elementData, 0, this._elementCount );
  }

  /**
   * Returns the number of doubles in this vector.
   */
  final public int size()
  {
    return this._elementCount;
  }

  /**
   * Returns an enumeration of the doubles in this vector.
   */
  private final synchronized DoubleVectorIterator iterator()
  {
    return new DoubleVectorIterator( this );
  }

  /**
   * Returns the double at the specified index in this vector.
   *
   *@param index  The index
   *
   *@exception ArrayIndexOutOfBoundsException  If the index is less than zero
   *                                           or greater than the number
   *                                           of elements less one.
   */
  public double get(int index)
  {
    return elementAt(index);
  }
  
  final public synchronized double elementAt( int index )
  {
    // The upper bound is checked against the count, not the capacity, so stale spare slots are
    // never returned. A negative index fails in the array access and is rethrown with a "< 0"
    // message.
    if ( index >= this._elementCount )
      throw new ArrayIndexOutOfBoundsException( index + " >= "
          + this._elementCount );

    try
    {
      return this._elementData[ index ];
    }
    catch ( ArrayIndexOutOfBoundsException ex )
    {
      throw new ArrayIndexOutOfBoundsException( index + " < 0" );
    }
  }

  /**
   * Inserts the specified double into this vector.
   *
   *@param obj  The double to be inserted
   */
  public void add( double obj )
  {
    addElement(obj);
  }
  
  final public synchronized void addElement( double obj )
  {
    int newcount = this._elementCount + 1;
    if ( newcount > this._elementData.length )
      ensureCapacity( newcount );

    // Stores at the old count, then increments it.
    this._elementData[ this._elementCount++ ] = obj;
  }

  /**
   * Clones the vector.
   *
   *@return A deep copy of the double vector.
   */
  public synchronized Object clone()
  {
    try
    {
      DoubleVector v = (DoubleVector) super.clone();
      // The clone's array is sized to the count, so the clone has no spare room and its first add
      // grows it.
      v._elementData = new double[ this._elementCount ];
      System.arraycopy( this._elementData, 0, v._elementData, 0, this._elementCount );
      return v;
    }
    catch ( CloneNotSupportedException e )
    {
      // this shouldn't happen, since we are Cloneable
      throw new InternalError();
    }
  }

  public double getMax()
  {
    DoubleVectorIterator iterator = iterator();
    // An empty vector returns negative infinity. Math.max lets a NaN element win.
    double max = Double.NEGATIVE_INFINITY;
    while(iterator.hasNext())
    {
      max = Math.max(iterator.nextDouble(), max);
    }    
    return max;
  }

  /**
   * Returns the sum of the elements in the vector.
   */
  public double elementTotal()
  {
    DoubleVectorIterator iterator = iterator();
    // An empty vector sums to 0.
    double sum = 0;
    while(iterator.hasNext())
    {
      sum += iterator.nextDouble();
    }
    
    return sum;
  }

  /**
   * Returns a String representation of the DoubleVector.
   */
  public final synchronized String toString()
  {
    int maxpt = size() - 1;
    StringBuffer sb = new StringBuffer();
    DoubleVectorIterator iterator = iterator();
    sb.append( "[" );
    double val;
    
    for ( int i = 0; i <= maxpt; ++i )
    {
      val = iterator.nextDouble();
      // NEGATIVE_INFINITY prints as nothing, so {1, -inf, 3} shows as "[1.0, , 3.0]".
      sb.append( (val == Double.NEGATIVE_INFINITY)
        ? ""
        : Double.toString( val ) );
      
      if ( i < maxpt )
        sb.append( ", " );
    }
    sb.append( "]" );

    return sb.toString();
  }


  /**
   * Reflection accessors for AsciiSerializable. Access failures return null or false; other
   * exceptions from Field.get propagate.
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
