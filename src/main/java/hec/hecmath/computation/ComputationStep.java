package hec.hecmath.computation;

/** Represents a step of a computation: an optional condition, a math
	expression and a quality operation, parsed from their text forms.
*//*package private*/ class ComputationStep
{
	Condition condition;
	MathExpression expression;
	QualityOperation qualityOperation;
	final Computation computation;

	/** Create a computation step.
	*	
	*	@param computation The enclosing Computation object, cannot be null.
	*	@param conditionText The string representation of the condition,
	*	can be null or empty.
	*	@param expressionText The associated expression or null if none.  
	*	@param qualityText The string representation of the quality operation,
	*	can be null or empty.
	*	@throws ComputationException If both expressionText and qualityText are null.
	*/
	ComputationStep(Computation computation, String conditionText, String expressionText, String qualityText)
	throws ComputationException
	{
		this.computation = computation;
		this.condition = null;
		this.expression = null;
		this.qualityOperation = null;
		
		// Only null is rejected here. Two empty strings pass and leave both expression and
		// qualityOperation null.
		if(expressionText==null && qualityText==null)
		{ throw new ComputationException("A math expression or quality operation must be provided."); }
		
			// Each part is parsed against computation.variables, so all three share the
			// computation's Variable set.
			if(conditionText != null && conditionText.length() > 0)
			{ this.condition = new Condition(conditionText, computation.variables); }
			
			if(expressionText != null && expressionText.length() > 0)
			{ this.expression = new MathExpression(expressionText, computation.variables); }
			
			if(qualityText != null && qualityText.length() > 0)
			{
				// computation.result must be non-null whenever quality text is given. A parse
				// failure propagates and no step is created.
				this.qualityOperation = new QualityOperation(qualityText, computation.variables, computation.result.getName());
			}
		}

	Condition getCondition()
	{
		return this.condition;
	}

	MathExpression getExpression()
	{
		return this.expression;
	}

	QualityOperation getQualityOperation()
	{
		return this.qualityOperation;
	}
}
