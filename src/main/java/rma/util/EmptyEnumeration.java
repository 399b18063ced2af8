/*
 * An Enumeration with no elements: hasMoreElements always returns false and nextElement always
 * throws NoSuchElementException.
 */
package rma.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
  * Provides an empty enumeration.
 */
class EmptyEnumeration implements Enumeration
{
  public boolean hasMoreElements()
  {
    return false;
  }
  public Object nextElement()
  {
    throw new NoSuchElementException( "RMAHashtable Enumerator" );
  }
}
