package ralmeZo;

import hec.heclib.util.intContainer;

/**
 * Provides functionality related to SCS unitgraphs.
 */
public class ScsUnitgraph extends Unitgraph
{
	/**
	 * Produce the SCS unitgraph ordinates based on the SCS equation for any
	 * drainage area, lag time, and duration.
	 *
	 * @param computationInterval time interval in minutes used in the
	 *        computation of loss.
	 * @param lagTime the watershed lag time in hours.
	 * @param drainageArea drainage area in square kilometres.
	 * @param ratioCount number ordinate ratios to return.
	 * @param ordinateCount the number ordinate ratios returned.
	 * @param ordinateRatios the returned ordinates, in m3/s for 1 mm of excess.
	 * @param errorMessage the error message.
	 * @return the error code.
	 */
	public static synchronized int computeScsUnitgraph(int computationInterval,
			double lagTime, double drainageArea, int ratioCount, 
			intContainer ordinateCount, double[] ordinateRatios,
			StringBuffer errorMessage)
	{
		// Holders for the native outputs. This method locks ScsUnitgraph.class, which does not
		// exclude calls on Unitgraph itself.
		int[] errorCode = new int[1];
		int[] ordinateCount2 = new int[1];

		jniUnitgraphScs(computationInterval, lagTime, drainageArea, ratioCount, 
			ordinateCount2, ordinateRatios, errorCode, errorMessage);
		// Copied back even when the error code is nonzero. Check the return value before using the
		// count.
		ordinateCount.value = ordinateCount2[0];
		return errorCode[0];
	}

	/**
	 * Compute ordinates for the SCS unitgraph. This is a JNI method.
	 */
	private static native void jniUnitgraphScs(
			int computationInterval, double lagTime, double drainageArea, int ratioCount, 
			int[] ordinateCount, double[] ordinateRatios, 
			int[] errorCode, StringBuffer errorMessage);

}
