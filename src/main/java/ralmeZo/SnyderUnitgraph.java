package ralmeZo;

import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

/**
 * Provides functionality related to Snyder unitgraphs.
 */
public class SnyderUnitgraph extends Unitgraph
{
	/**
	 * Produce unitgraph ordinates for the Snyder synthetic unitgraph corresponding to
	 * the specified parameters.
	 *
	 * @param computationInterval time interval in minutes used in the
	 *        computation of loss.
	 * @param lagTime the Snyder lag time tp, in hours.
	 * @param peakingCoefficient the Snyder peaking coefficient Cp.
	 * @param drainageArea drainage area in square kilometres.
	 * @param outputInterval time interval of the output, in minutes; at or below the
	 *        computation interval the output is at the computation interval.
	 * @param ratioCount number of dischargeRatios
	 * @param dischargeRatios the peak unit discharge ratios of the Snyder 
	 * 							unitgraph (0.0 - 1.0). 
	 * 							The peak is assumed to be located in the middle 
	 * 							of the array. The times corresponding to the 
	 *        					ratios are returned in the dischargeRatios array.
	 * @param ordinateCount number of unitgraph ordinates.
	 * @param ordinateCount2 number of output ordinates (return value).
	 * @param unitGraphRatios the unitgraph ordinates, in m3/s for 1 mm of excess
	 * @param peakDischarge the unitgraph peak discharge in m3/s
	 * @param baseTime the unitgraph base time in days
	 * @param errorMessage the error message.
	 * @return the error code.
	 */
	public static synchronized int computeSnyderUnitgraph(int computationInterval,
			double lagTime, double peakingCoefficient, double drainageArea,
			int outputInterval, int ratioCount, 
			double[] dischargeRatios, int ordinateCount,
			intContainer ordinateCount2, double[] unitGraphRatios, 
			doubleContainer peakDischarge, doubleContainer baseTime,
			StringBuffer errorMessage)
	{
		// Each output gets its own one-element array. ordinateCount is an input and goes to the
		// native routine as is; ordinateCount2 receives the output count.
		int[] errorCode = new int[1];
		int[] ordinateCount3 = new int[1];
		double[] peakDischarge2 = new double[1];
		double[] baseTime2 = new double[1];

		// Synchronized on SnyderUnitgraph.class, which does not exclude calls on Unitgraph or on
		// the other unitgraph classes.
		jniUnitgraphSnyder(computationInterval, lagTime, peakingCoefficient, drainageArea,
			outputInterval, ratioCount, dischargeRatios, ordinateCount,
			ordinateCount3, unitGraphRatios, peakDischarge2, baseTime2, errorCode, errorMessage);
		// All three outputs are copied back whatever the error code. A failed call therefore still
		// overwrites the caller's count, peak and base time.
		ordinateCount2.value = ordinateCount3[0];
		peakDischarge.value = peakDischarge2[0];
		baseTime.value = baseTime2[0];
		return errorCode[0];
	}

	/**
	 * Compute ordinates for the given watershed & meteorologic conditions for the Snyder 
	 * synthetic unitgraph. This is a wrapper for a native method in the
	 * jniRalmeZo library.
	 */
	private static native void jniUnitgraphSnyder(int computationInterval,
			double lagTime, double peakingCoefficient, double drainageArea,
			int outputInterval, int ratioCount, 
			double[] dischargeRatios, int ordinateCount,
			int[] ordinateCount2, double[] unitGraphRatios, 
			double[] peakDischarge, double[] baseTime,
			int[] errorCode, StringBuffer errorMessage);
}
