package ralmeZo;

import hec.heclib.util.intContainer;

/**
 * Provides functionality related to unitgraphs.
 */
public class Unitgraph
{
	// Loads the library of the native routines below: Util, which loads it too, may not have run yet.
	static {
		System.loadLibrary("jniRalmeZo");
	}

	/**
	 * Convolute an excess hydrograph and unitgraph, returning the result as a
	 * discharge hydrograph.
	 *
	 * @param count number of time intervals in the input hyetograph.
	 * @param excessHyetograph the excess hyetograph, depth (mm) per interval.
	 * @param hyetographTimes the evenly spaced times ending the excess intervals.
	 * @param baseflow the baseflow ordinates; the last one holds for later times.
	 * @param baseflowCount number of baseflow ordinates.
	 * @param unitgraphOrdinates the unitgraph ordinates, ordinate 0 at the start of the excess.
	 * @param unitgraphCount number of unitgraph ordinates.
	 * @param discharge the discharge hydrograph at the hyetograph times (return value).
	 * @param errorMessage the error message.
	 * @return the error code.
	 */
	public static synchronized int convoluteUnitgraph(int count,
			double[] excessHyetograph, double[] hyetographTimes,
			double[] baseflow, int baseflowCount, double[] unitgraphOrdinates,
			int unitgraphCount, double[] discharge, StringBuffer errorMessage)
	{
		// discharge is the caller's array and the native routine writes the hydrograph into it, so
		// nothing is copied back here.
		int[] errorCode = new int[1];

		// Synchronized on Unitgraph.class. The subclass methods lock their own class objects, so a
		// convolution can overlap a unitgraph computation.
		jniConvoluteUnitgraph2(count, excessHyetograph, hyetographTimes,
				baseflow, baseflowCount, unitgraphOrdinates, unitgraphCount,
				discharge, errorCode, errorMessage);
		return errorCode[0];
	}

	/**
	 * Convolute an excess hydrograph and unitgraph, returning the result as a
	 * discharge hydrograph.
	 */
	private static native void jniConvoluteUnitgraph2(int count,
			double[] excessHyetograph, double[] hyetographTimes,
			double[] baseflow, int baseflowCount, double[] unitgraphOrdinates,
			int unitgraphCount, double[] discharge, int[] errorCode,
			StringBuffer errorMessage);

	/**
	 * Get the number of ordinates required for a unitgraph. This is a wrapper
	 * for a native method in the jniRalmeZo library.
	 *
	 * @param duration time interval in minutes.
	 * @param unitgraphType the unitgraph type: CLARK, SCS or SNYDER.
	 * @param timeParameter time of concentration (CLARK) or lag time (SCS, SNYDER), in hours.
	 * @param shapeParameter storage coefficient in hours (CLARK) or peaking coefficient (SNYDER).
	 * @param ordinateCount number of unitgraph ordinates (return value).
	 * @param errorMessage the error message.
	 * @return the error code.
	 */
	public static synchronized int unitgraphSize(int duration,
			String unitgraphType, double timeParameter, double shapeParameter,
			intContainer ordinateCount, StringBuffer errorMessage)
	{
		// Holders for the native count and error code.
		int[] ordinateCount2 = new int[1];
		int[] errorCode = new int[1];

		// The native side receives the caller's StringBuffer, so any message it writes ends up
		// there.
		jniUnitgraphSize(duration, unitgraphType, timeParameter, shapeParameter,
				ordinateCount2, errorCode, errorMessage);
		// Written even when the error code is nonzero. Test the return value before sizing arrays
		// from this count.
		ordinateCount.value = ordinateCount2[0];
		return errorCode[0];
	}

	/**
	 * Get the number of ordinates required for a unitgraph. This is a wrapper
	 * for a native method in the jniRalmeZo library.
	 */
	private static native void jniUnitgraphSize(int duration,
			String unitgraphType, double timeParameter, double shapeParameter,
			int[] ordinateCount, int[] errorCode, StringBuffer errorMessage);
}
