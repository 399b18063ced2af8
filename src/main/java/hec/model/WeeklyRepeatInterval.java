/*
 * Weekly repeat interval that keeps one on/off flag for each of seven day slots. clone() copies
 * the flag array so a clone's days change independently. The reflective accessors get or set a
 * field on this object and hand the work to the superclass when access is refused or the value
 * does not fit the field.
 */
package hec.model;

import java.lang.reflect.Field;

/**
* This class is to be
* used for to describe a repeating interval which can be weekly 
* up to infinite number of weeks.
*/
public class WeeklyRepeatInterval extends RepeatInterval
{
  private boolean[] repeatDays;

  public WeeklyRepeatInterval()
  {
    super();
    repeatDays = new boolean[7];
  }


  public synchronized Object clone() throws CloneNotSupportedException
  {
    WeeklyRepeatInterval ri = (WeeklyRepeatInterval) super.clone();
    if (repeatDays != null)
    {
      int length = repeatDays.length;
      ri.repeatDays = new boolean[length];
      System.arraycopy(repeatDays, 0, ri.repeatDays, 0, length);
    }
    return ri;
  }

  public String toString()
  {
    return "Weekly";
  }
  
  public boolean setRepeatDayOfWeek(int day,boolean repeat)
  {
    // Only indices 0 to 6 are accepted. Any other day returns false and leaves the flags
    // unchanged.
    if(day < 0 || day >= repeatDays.length)
      return false;
    else
    {
      repeatDays[day] = repeat;
      return true;
    }  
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
      f.set(this, obj);
      return true;
    }
    catch(IllegalAccessException iae)
    {
      return super.setFieldObject(f, obj);
    }
    catch(IllegalArgumentException iae)
    {

      // A value whose type does not fit the field falls back to the superclass setter.
      return super.setFieldObject(f, obj);
    }
  }
  
}
