package hec.model;

/**
 * A RepeatInterval that does not repeat.
 */
public class NoRepeatInterval extends RepeatInterval
{
	public NoRepeatInterval()
	{
		super();
	}

	/**
	 * It adds no fields, so the superclass clone is a complete copy.
	 */
	public synchronized Object clone() throws CloneNotSupportedException
	{
		return (NoRepeatInterval) super.clone();
	}

    /**
     * "None" is the text shown for an interval that does not repeat.
     */
    public String toString()
	{
		String s = "None";

		return s;
	}

  /**
   * Field access falls back to the superclass when this class cannot reach the field;
   * setFieldObject also falls back on a type mismatch.
   */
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
