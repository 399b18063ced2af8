/*
 * A RepeatInterval that labels itself "Daily" and adds no fields. clone passes on the superclass's
 * CloneNotSupportedException. The field accessors first try this object reflectively and fall back
 * to RepeatInterval's accessors when access fails.
 */
package hec.model;

import java.lang.reflect.Field;

public class DailyRepeatInterval extends RepeatInterval
{
    
	public synchronized Object clone() throws CloneNotSupportedException
	{
		DailyRepeatInterval rval = null;
		try
		{
			rval = (DailyRepeatInterval) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw e;
		}
		return rval;
	}
    /**
     * toString
     */
    public String toString()
    {
        return "Daily";
    }

    // ascii serializable interface's members
    public Object getFieldObject(Field f)
    {
        Object rval = null;
        try
        {
             rval = f.get(this);
        }
        catch (IllegalAccessException ex)
        {
             // Falls back to the superclass accessor when reflection cannot read the field.
             rval  = super.getFieldObject(f);
        }
        return rval;
    }

    public boolean setFieldObject(Field f, Object o)
    {
        boolean rval = false;
        try
        {
            f.set(this, o);
            rval =  true;
        }
        catch (IllegalAccessException ex)
        {
        	rval = super.setFieldObject(f,o);
        }
        catch (IllegalArgumentException ey)
        {
        	// A value of the wrong type also goes to the superclass setter, which decides the
        	// result.
        	rval = super.setFieldObject(f, o);
        }
        return rval;
    }
  
}
