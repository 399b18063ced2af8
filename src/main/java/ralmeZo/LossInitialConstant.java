package ralmeZo;

import hec.heclib.util.doubleContainer;

/**
 * provides functionality related to the Initial & Constant loss
 */
public class LossInitialConstant
{
	// Loads the library of the native routines below: Util, which loads it too, may not have run yet.
	static {
		System.loadLibrary("jniRalmeZo");
	}

    /**
     * Computes initial and constant loss through the native routine. precipitationExcess receives
     * the excess depth (mm) of interval number count (from 0) of the storm whose dataCount
     * precipitation rates (mm/h) end at precipitationTime (minutes); the first interval lasts
     * interval minutes. The initial loss (mm) takes all precipitation until it is filled, then
     * constantRate (mm/h) is lost. The native error code is returned.
     */
    public static synchronized int computeInitialConstant(int count,
        double interval, doubleContainer precipitationExcess, double initialLoss,
        double constantRate, int dataCount, double[] precipitationRate,
        double[] precipitationTime, StringBuffer errorMessage)
    {
        double[] pExcess = new double[1];
        int[] errorCode = new int[1];

        jniLossInitialConstant(count, interval, pExcess, initialLoss,
            constantRate, dataCount, precipitationRate, precipitationTime,
            errorCode, errorMessage);
        // Written regardless of the error code. Test the return value first.
        precipitationExcess.value = pExcess[0];
        return errorCode[0];
    }

    private static native void jniLossInitialConstant(int nCounter,
        double interval, double[] precipitationExcess, double initialLoss,
        double constantRate, int dataCount, double[] precipitationRate,
        double[] precipitationTime, int[] errorCode, StringBuffer errorMessage);
}
