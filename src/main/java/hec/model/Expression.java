package hec.model;

/**
 * An expression is either a Boolean constant(true, false) 
 * or a boolean expression which returns a boolean value ex: (x > y).
 * Expression takes the Operand class and adds a boolean expressionValue
 * which by default is true.  To evaluate, it delegates to its conditional item.
 */
public class Expression extends Operand
{
	
	//member variables	
	private boolean expressionValue = true;
	/**
	 * evaluate and toString delegate here when set; otherwise expressionValue is used.
	 */
	private ConditionalItem conditionalItem = null;
	
	/**
	* Evaluates expression and returns true if it can be evaluated (ie. 3.5 > 2.5) 
	* false otherwise (ie. 3.5 > 4.5)
	*/
	public boolean evaluate(RunTimeStep runtime)
	{ 
		if (conditionalItem == null)
			return expressionValue;
		return conditionalItem.evaluate(runtime); 
	}
   /**
	* Sets the value stored for this expression.
	* @param  value  True or False
	*/
   public void setExpressionValue(boolean value)
   {
      expressionValue = value;
   }   
   	public String toString()
	{
		if (conditionalItem == null)
			return String.valueOf(expressionValue);
		return conditionalItem.expressionString();
	}

}
