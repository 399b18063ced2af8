package ralmeZo;

import hec.heclib.util.intContainer;

/**
 * Provides functionality related to Clark unitgraphs.
 */
public class ClarkUnitgraph extends Unitgraph
{
	/**
	 * Produce ordinates for the Clark unitgraph corresponding to the specified
	 * parameters.
	 *
	 * @param computationInterval time interval used to compute the loss, in
	 *        minutes.
	 * @param timeOfConcentration time of concentration, in hours.
	 * @param storageCoefficient watershed storage coefficient, in hours.
	 * @param drainageArea watershed area in square kilometres.
	 * @param outputInterval time interval of the output, in minutes; at or below the
	 *        computation interval the output is at the computation interval.
	 * @param timeRatioCount number of time ratios; 0 uses the synthetic time-area curve.
	 * @param timeRatios the time ratios--the fraction of the time of
	 *        concentration at which each equal step of cumulative area is reached.
	 * @param dischargeRatioCount number of elements in the discharge ratios.
	 * @param ordinateCount number of output ordinates (return value).
	 * @param dischargeRatios the ordinates (return value), in m3/s for 1 mm of excess.
	 * @param errorMessage the error message.
	 * @return the error code.
	 */
	public static synchronized int computeClarkUnitgraph(int computationInterval,
			double timeOfConcentration, double storageCoefficient,
			double drainageArea, int outputInterval, int timeRatioCount,
			double[] timeRatios, int dischargeRatioCount,
			intContainer ordinateCount, double[] dischargeRatios,
			StringBuffer errorMessage)
	{
		// Locks on ClarkUnitgraph.class, not Unitgraph.class, so this can overlap
		// convoluteUnitgraph or unitgraphSize. The one-element arrays carry the native outputs,
		// since the callee cannot change a Java int argument.
		int[] errorCode = new int[1];
		int[] ordinateCount2 = new int[1];

		jniUnitgraphClark(computationInterval, timeOfConcentration,
				storageCoefficient, drainageArea, outputInterval,
				timeRatioCount, timeRatios, dischargeRatioCount, ordinateCount2,
				dischargeRatios, errorCode, errorMessage);
		// Copied back even when the error code is nonzero. Check the returned code before trusting
		// the count.
		ordinateCount.value = ordinateCount2[0];
		return errorCode[0];
	}

	/**
	 * Compute ordinates for the Clark unitgraph. This is a JNI method.
	 */
	private static native void jniUnitgraphClark(int computationInterval,
			double timeOfConcentration, double storageCoefficient,
			double drainageArea, int outputInterval, int timeRatioCount,
			double[] timeRatios, int dischargeRatioCount, int[] ordinateCount,
			double[] dischargeRatios, int[] errorCode, StringBuffer errorMessage);
}
