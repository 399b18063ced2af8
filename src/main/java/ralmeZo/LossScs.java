package ralmeZo;

import hec.heclib.util.doubleContainer;

/**
 * provides functionality related to the SCS curve number loss
 * function for computing loss
 */
public class LossScs
{
	// Loads the library of the native routines below: Util, which loads it too, may not have run yet.
	static {
		System.loadLibrary("jniRalmeZo");
	}

    /**
     * Computes SCS curve number loss through the native routine for dataCounter intervals:
     * incremental precipitation (mm per interval) gives excess (mm per interval), the storm having
     * had cumulativePrecipitation (mm) before. initialAbstraction is in mm, imperviousFraction 0 to
     * 1. cumulativePrecipitationOut receives the cumulative precipitation at the end, and the
     * native error code is returned.
     */
    public static synchronized int computeScsCurveNumber(
        double curveNumber, double initialAbstraction, double cumulativePrecipitation,
        doubleContainer cumulativePrecipitationOut, double imperviousFraction,
        int dataCounter, double[] incremental, double[] excess,
        StringBuffer errorMessage)
    {
        int[] errorCode = new int[1];
        double[] cumulative = new double[1];

        jniLossScsCurveNumber(curveNumber, initialAbstraction, cumulativePrecipitation, cumulative,
            imperviousFraction, dataCounter, incremental, excess, errorCode,
            errorMessage);
        // Written even when the error code is nonzero.
        cumulativePrecipitationOut.value = cumulative[0];
        return errorCode[0];
    }

    private static native void jniLossScsCurveNumber(double curveNumber,
        double initialAbstraction, double cumulativePrecipitation, double[] cumulativeOut,
        double imperviousFraction, int dataCounter,
        double[] incremental, double[] excess,
        int[] errorCode, StringBuffer errorMessage);
}
