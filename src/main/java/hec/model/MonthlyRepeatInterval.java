/*
 * A RepeatInterval whose only added behavior is its display text "Monthly". Cloning comes from the
 * superclass, and the reflective field accessors try this class first, falling back to
 * RepeatInterval when access or the value's type is rejected.
 */
package hec.model;

public class MonthlyRepeatInterval extends RepeatInterval
{
	public MonthlyRepeatInterval()
	{
		super();
	}

	public synchronized Object clone() throws CloneNotSupportedException
	{
		return (MonthlyRepeatInterval) super.clone();
	}

    public String toString()
	{
		String s = "Monthly";
		return s;
	}

  public Object getFieldObject(java.lang.reflect.Field field) {
    try {
      return field.get(this);
    }
    catch (IllegalAccessException ex) {
      //do not have to handle
    }
    return super.getFieldObject(field);
  }

  public boolean setFieldObject(java.lang.reflect.Field field, Object value) {
    try {
      field.set(this,value);
      return true;
    }
    catch (IllegalAccessException ex) {
      //do not have to handle
    }
    catch (IllegalArgumentException ex1) {
      //do not have to handle
    }
    return super.setFieldObject(field, value);
  }


}
