package hec.util;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;

import rma.util.RMASort;

/** <p><b><i>SortedTable</i></b></p> 
 * <p>
 * A sorted table class
 * <p>
 * <p><b><i>Description</i></b></p> 
 * <p>
 * This class is subclassed to have all the capabilities of a Hashtable.
 * <p>
 * In addition it can return its keys in sorted order.
 */
public class SortedTable extends Hashtable 
          implements AsciiSerializable
{
  public synchronized Object put(Object key,Object value)
  {
    return super.put(key,value);
  }

  /**
   * Get an array of key objects in ascending order.
   * @return a sorted array of key objects.
   */
  public Object[] getSortedKeyObjects()
  {
    return getSortedKeyObjects(true);
  }

  /**
   * Get an array of key objects
   * @return a (possibly) sorted array of key objects.
   */
  public Object[] getSortedKeyObjects(boolean ascending)
  {
    // An empty table yields null rather than an empty array, as does getSortedKeyList.
    if( isEmpty() ) return null;
    Enumeration keysEnumeration = keys();
    Object[] sv = new Object[size()];
    int index = 0;
    while( keysEnumeration.hasMoreElements() )
    {
      sv[index] = keysEnumeration.nextElement();
      ++index;
    }
    // The sort is given the class of the first key, so all keys are expected to share that class.
    RMASort.quickSort(sv[0].getClass(),sv,ascending);
    return sv;
  }
  
  /**
   * Obtention de la liste des clef
   * @return the keys as strings in ascending order, or null if the table is empty
   */
  public String[] getSortedKeyList()
  {
    String[] sortedKeys = null;
    if( isEmpty() ) return null;
		sortedKeys = new String[this.size ()];
		Enumeration e = this.keys ();
  		Object obj = null;
  		String s = "";
  		int pos = 0;
		// The first key seeds the array; each later key is shifted into place among the i keys
		// already sorted.
		sortedKeys[0] = e.nextElement ().toString ();
		
		for( int i = 1; i < this.size (); i++)
		{
			s = e.nextElement ().toString ();
			// Insertion sort on toString values, so order is by text, not value: Double keys 5.0
			// and 10.0 come out as "10.0", "5.0".
			for( pos = 0; pos < i; pos++ ) if( s.compareTo (sortedKeys[pos]) < 0 ) break;
			if( pos < i ) for( int j = i; j > pos; j--)
				sortedKeys[j] = sortedKeys[j-1];
			sortedKeys[pos] = s;

		}
		
		return sortedKeys;
  }
  
  public Object getFieldObject(Field f)
  {
    try
    {
      return f.get(this);
    }
    catch (IllegalAccessException e)
    {
      // A null result means either an inaccessible field or a field whose value is null.
      return null;
    }
  }
  public boolean setFieldObject(Field f,Object value)
  {
    try
    {
      // False covers both an inaccessible field and a value of the wrong type.
      f.set(this,value);
      return true;
    }
    catch (IllegalAccessException e)
    {
      return false;
    }
    catch (IllegalArgumentException e)
    {
      return false;
    }
  }

  public static void main(String[] args)
  {
    SortedTable s = new SortedTable();
    s.put(new Double(0.),"duh0");
    s.put(new Double(10.),"duh10");
    s.put(new Double(15.),"duh15");
    s.put(new Double(20.),"duh20");
    s.put(new Double(5.),"duh5");
    s.put(new Double(25.),"duh25");
    Enumeration i = s.keys();
    while (i.hasMoreElements())
    {
      Object key = i.nextElement();
      System.out.println(key+"  "+s.get(key));
    }

    System.out.println("=========================");

    String[] sk = s.getSortedKeyList();
    for (int j = 0; j < sk.length; ++j)
    {
      System.out.println(sk[j]+"  "+s.get(sk[j]));
    }

    System.out.println("=========================");

    Object[] o = s.getSortedKeyObjects();
    for (int j = 0; j < sk.length; ++j)
    {
      System.out.println(o[j]+"  "+s.get(o[j]));
    }
    
  }
}
