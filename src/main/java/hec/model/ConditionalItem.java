/*
 * Holds one "left operator right" comparison plus a logical operator. It evaluates the comparison
 * for a run time step by handing both values to the ConditionalOperator, and it renders the
 * comparison as text. clone copies each part through that part's own clone. The reflective field
 * accessors let an ASCII serializer read and write the private fields.
 */
package hec.model;

import hec.io.AsciiSerializable;

import java.lang.reflect.Field;

/**
 * ConditionalItem holds a conditional expression.
 *
 * a simple expression string follows the form
 * A comparison B
 *  example, B is some time series
 *           "Stage B" <= 90.
 *
 */
public class ConditionalItem implements AsciiSerializable, Cloneable
{
	private LogicalOperator         logicalOperator;
	private ConditionalValue        leftValue             = new ConditionalValue();
        private ConditionalValue        rightValue            = new ConditionalValue();
	private ConditionalOperator     operator;
	
	
	public Object clone()
	{
		ConditionalItem rval = null;
		try 
		{
			rval = (ConditionalItem)super.clone();
		} 
		catch(Exception e)
		{
			return null;
		}
		// Each part is cloned separately so that changing the copy's operator or values leaves the
		// original alone. Null parts stay null.
		rval.logicalOperator = (logicalOperator != null) ? (LogicalOperator)logicalOperator.clone() : null;
		rval.operator = (operator != null) ? (ConditionalOperator)operator.clone() : null;
		rval.leftValue = (leftValue != null) ? (ConditionalValue)leftValue.clone() : null;
		rval.rightValue = (rightValue != null) ? (ConditionalValue)rightValue.clone() : null;
	
 		return rval;
		
	}


	/**
	 * evaluates the expression for the given time step.
	 */
	public boolean evaluate(RunTimeStep step)
	{
        // Requires the operator to be set; unlike expressionString, there is no null check here.
        return operator.compare(leftValue, rightValue, step);
			
	}



	public String expressionString()
	{
		String leftText = "";
		String rightText = "";
		String operatorText = "";

		if (leftValue != null)
			leftText = leftValue.toString();
		if (rightValue != null)
			rightText = rightValue.toString();
		if (operator != null)
			operatorText = operator.toString();
			
			
		// Missing parts show as empty text between the single spaces.
		return leftText + " " +  operatorText + " " + rightText;		
	}

	// ascii serializable interface's members
    public Object getFieldObject(Field f)
    {
        try
        {
             // Returns null for an inaccessible field, so a null result can also mean the field
             // holds null.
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
            // Gives false when the field is inaccessible or the value has the wrong type.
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
