package hms.model.optimization;

/**  This class is the abstract base class from which all Optimizers derive.
  *
  ************************************************************/

public abstract class Optimizer
{
	/** The error tolerance which will terminate the algorithm */
  	protected double		tolerance;
	/** The maximum number of iterations to perform */
  	protected int			maxIterations;
	/** The maximum value to attempt. */
  	protected double		maxValue;
	/** Listener for progress messages */
  	protected OptimizeBase	listener;

	/*** Optimizer     Abstract  Constructor
	 ***/
	public Optimizer()
	{
		// Defaults stop at tolerance 0.01 or after 300 iterations, with 1e+20 as the largest value
		// tried.
		tolerance = 0.01;
		maxIterations = 300;
		maxValue = (double )1e+20;
		listener = null;
	}
	
	/*** Optimizer     Abstract  Constructor
	 ***/
	public Optimizer(double tol, int maxIter)
	{
		// Values passed here are stored without the checks the setters apply.
		tolerance = tol;
		maxIterations = maxIter;
		maxValue = (double )1e+20;
		listener = null;
	}
	
	/*** Optimizer     Abstract  Constructor
	 ***/
	public Optimizer( Optimizer src)
	{
		tolerance = src.tolerance;
		maxIterations = src.maxIterations;
		maxValue = src.maxValue;
		// The copy shares the same listener object.
		listener = src.listener;
	}
	
	/*** setTolerance 
	 * Sets the new tolerance for the optimizer. 
	 * @param tol double - value to set the tolerance to
	 ***/
	public void setTolerance( double tol)
	{
		// Changes smaller than 1e-06 are ignored, so 0.01 to 0.0100005 keeps 0.01. Zero, negative
		// and Double.MAX_VALUE are rejected silently.
		if (Math.abs( tolerance - tol) < 1e-06)
			return;
		if ((tol > 0) && (tol < Double.MAX_VALUE))
				tolerance = tol;
	}
	
	/*** setMaxIterations 
	 * Sets the new number of iterations allowed for the optimizer. 
	 * @param max int - value to set the iterations to
	 ***/	
	public void setMaxIterations( int max)
	{
		if (maxIterations == max)
			return;
		// Zero, negative and Integer.MAX_VALUE limits are rejected silently, keeping the old
		// limit.
		if ((max > 0) && (max < Integer.MAX_VALUE))
			maxIterations = max;
	}	
	
	/*** setListener 
	 * Sets the new optimizer listener. 
	 * @param newListener OptimizeBase - value to set the listener to
	 ***/	
	public void setListener( OptimizeBase newListener)
	{
		listener = newListener;
	}	
	
	/*** describe 
	 * Returns a description for this optimizer. 
	 * @return description String
	 ***/	
	public String describe()
	{
		// Subclasses that do not override getKind describe themselves as DEFAULT.
		return (getKind().toString());
	}
	
	
	/** Getter for <code>tolerance</code> property.
	 * @return Value of property tolerance.
	 */
	public double getTolerance()
	{
		return tolerance;
	}	
	
	/** Getter for <code>maxIterations</code> property.
	 * @return Value of property maxIterations.
	 */
	public int getMaxIterations()
	{
		return maxIterations;
	}	
	
	/** Getter for <code>maxValue</code> property.
	 * @return Value of property maxValue.
	 */
	public double getMaxValue()
	{
		return maxValue;
	}

	/*** getKind
	 * Returns an enumerated value for this optimiser type
	 * @return the enumerated value for the optimiser type. 
	 ***/	
	public OptimizerKind getKind()
	{
		return (OptimizerKind.DEFAULT);
	}
	
	/*** equals
	 * Tells whether the two optimizers are the same.
	 * @param obj  - object to be compared with
	 * @return true if the two optimizers are the same
	 *         false if the two optimizers are not the same
	 ***/
	@Override
	public boolean equals( Object obj )
	{
		if (obj == null)
			return( false );
		try
		{
			// Optimizers match when kind, iteration limit, tolerance and maxValue agree, with the
			// doubles compared within 1e-08. The listener is not compared, and non-Optimizer
			// objects fall back to Object equality.
			Optimizer other = (Optimizer) obj;
			
			// check optimizer kind
			if (!getKind().equals( other.getKind()))
				return( false );
				
			// check optimiser parameters
			if ( (maxIterations != other.maxIterations) ||
			     !(Math.abs( tolerance - other.tolerance) < 1e-08) ||
			     !(Math.abs( maxValue - other.maxValue) < 1e-08) )
				return( false );
		}
		catch (ClassCastException e)
		{
			return( super.equals( obj ) );
		}
		
		return( true );
	}


	/*** isValid
	 * Returns whether or not all parameters are valid. 
	 * @return whether or not all parameters are valid. 
	 ***/	
	public abstract boolean isValid();


	/*** getResult
	 * gets the result of the last optimize operation.
	 * @return the resulting optimized value.
	 ***/	
	public abstract double getResult();


	/*** optimize 
	 * Tells the Optimizer to perform the optimization.
	 * 
	 * @param params is the array of parameters to be optimized.
	 * @param paramCount is the number of parameters in the params array.
	 * @param eval is the object which will evaluate the parameters. 
	 * @param initialize is true for starting an optimization, false for continuing one.
	 * @return returns a status indicator for the optimization.
	 ***/ 
	public abstract int optimize( BoundedValue[] params, int paramCount, ObjectiveFunction3 eval, boolean initialize );

} // end of Optimizer
