/*
 * Yearly repeat interval with no fields of its own. Cloning and state come from the superclass.
 * The reflective get and set work on this object and fall back to the superclass when access is
 * refused or, for set, the value does not fit the field.
 */
package hec.model;

import java.lang.reflect.Field;

/**
 * This class is to be
 * used for to describe a repeating interval which is yearly.
 */
public class YearlyRepeatInterval extends RepeatInterval
{
  public YearlyRepeatInterval()
  {
    super();
  }

  public synchronized Object clone() throws CloneNotSupportedException
  {
    YearlyRepeatInterval ri = (YearlyRepeatInterval) super.clone();
    return ri;
  }

  public String toString()
  {
    return "Yearly";
  }

  public Object getFieldObject(Field f)
  {
    try
    {
      return f.get(this);
    }
    catch(IllegalAccessException iae)
    {
      return super.getFieldObject(f);
    }
  }

  public boolean setFieldObject(Field f, Object obj)
  {
    try
    {
      // On success this returns true, even when the field is declared in a superclass.
      f.set(this, obj);
      return true;
    }
    catch(IllegalAccessException iae)
    {
      return super.setFieldObject(f, obj);
    }
    catch(IllegalArgumentException iae)
    {

      return super.setFieldObject(f, obj);
    }
  }
}
