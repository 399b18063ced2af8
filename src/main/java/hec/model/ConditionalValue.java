package hec.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * ConditionalValue holds the left or right side of the conditional expression used in a
 * ConditionalItem.  It also holds a left or right paren for parenthetical nesting.
 * 
 *
 */
public class ConditionalValue implements AsciiSerializable, Cloneable
{
    /**
     * 0 number, 1 date/time, 2 current time step, 3 time series, 4 "(", 5 ")", 6 ddMMM date.
     */
    private int type;
    
    /**
     * the value part could be a reference to a time series or
     * just a plain value.
     */
    protected Object _value;
    
    
    
    /**
     * get function for type property
     */
    public int getType()    {   return type;   }
    
    /**
     * Shallow copy: the clone shares _value with the original.
     */
    public Object clone()
    {
    	ConditionalValue rval = null;
    	try
    	{
    		rval = (ConditionalValue)super.clone();
    	}
    	catch(Exception e)
    	{
    		return null;
    	}
    	
    	rval.type = type;
    	rval._value = _value;
 		return rval;
    	
    }

    
    public Object getValue() { return _value; }
    
    public String toString()
    {
    	
        String rval = "";
        // Types 2, 4 and 5 ignore _value. Unknown types render as an empty string.
        switch (type)
        {
            case 0:
            case 3:
            	if (_value == null)
            		rval = "";
            	else
            		rval = _value.toString();
                 break;
            case 1:
            case 6:
            	if (_value == null)
            		rval = "";
            	else
            		rval = _value.toString();
                break;
            case 2:
            	rval = "Current Time Step";
            	break;
            case 4:
                rval = "(";
                break;
            case 5:
                rval = ")";
                break;
        }
        
        return rval;
    }
    
    
    // ascii serializable interface's members
    public Object getFieldObject(Field f)
    {
        try
        {
             return f.get(this);
        }
        catch (IllegalAccessException ex)
        {
             return null;
        }
    }
    
    public boolean setFieldObject(Field f, Object o)
    {
        try
        {
            f.set(this, o);
            return true;
        }
        catch (IllegalAccessException ex)
        {
            return false;
        }
        catch (IllegalArgumentException ey)
        {
            return false;
        }
    }

}
