package hms.model.optimization;

import hec.heclib.util.doubleArrayContainer;

/** Objective Function class that sums the absolute error
 * between the target and the computed values */
public class SumAbsoluteError extends ObjectiveFunction3
{
	/** Tells the ObjectiveFunction to compute its value.
	  * Target values that are undefined are skipped.
	  ***/
	@Override
	public double evaluate()
	{
		doubleArrayContainer theVals = new doubleArrayContainer();
		// Both series are reset before reading so each read starts from the beginning.
		computed.reset();
		computed.read( theVals );
		doubleArrayContainer theTargetVals = new doubleArrayContainer();
		observed.reset();
		observed.read( theTargetVals );
		
		int initDate = getStartIndex();
		int finalDate = getEndIndex();

		double objectiveValue = 0;
		// The range is inclusive at both ends, and both arrays must reach the end index. Only
		// undefined targets are skipped. For targets {1, undefined, 3} and computed {2, 5, 1} the
		// sum is 1 + 2 = 3.
		for (int t = initDate;  t <= finalDate;  t++) {
			if (theTargetVals.array[t] != -3.4028234663852886E38)
			objectiveValue +=
			   Math.abs( theVals.array[t] - theTargetVals.array[t]);
		}
		
		return(  objectiveValue );
	}
	
	/*** getType
	 * @return the objective function type
	 ***/
	@Override
	public ObjectiveFunctionType getType()
	{
		return ObjectiveFunctionType.SUM_ABS_RESIDUALS;
	}
}
