package ralmeZo;

import hec.heclib.util.doubleContainer;

/**
 * provides functionality related to the Green-Ampt loss
 */
public class LossGreenAmpt
{
	// Loads the library of the native routines below: Util, which loads it too, may not have run yet.
	static {
		System.loadLibrary("jniRalmeZo");
	}

    /**
     * Computes Green-Ampt loss through the native routine for dataCount intervals of interval
     * minutes: precipitation (mm per interval) gives precipitationExcess (mm per interval). The
     * initial loss (mm) is filled first; moistureDeficit is a volume fraction, suction in mm,
     * conductivity in mm/h, imperviousFraction 0 to 1. remainingInitialLoss and
     * cumulativeInfiltration (mm) receive the state at the end, and the native error code is
     * returned.
     */
    public static synchronized int computeGreenAmpt(int interval, double initialLoss,
        doubleContainer remainingInitialLoss, double moistureDeficit,
        double suction, double conductivity,
        double infiltration, doubleContainer cumulativeInfiltration,
        double imperviousFraction, int dataCount, double[] precipitation,
        double[] precipitationExcess, StringBuffer errorMessage)
    {
        double[] lossOut = new double[1];
        double[] infiltrationOut = new double[1];
        int[] errorCode = new int[1];

        jniLossGreenAmpt(interval, initialLoss, lossOut, moistureDeficit,
            suction, conductivity, infiltration, infiltrationOut,
            imperviousFraction, dataCount, precipitation, precipitationExcess, errorCode,
            errorMessage);
        // Both outputs are written whatever the error code, so a failed call still overwrites the
        // caller's containers.
        remainingInitialLoss.value = lossOut[0];
        cumulativeInfiltration.value = infiltrationOut[0];
        return errorCode[0];
    }

    private static native void jniLossGreenAmpt(int interval,
        double initialLoss, double[] remainingInitialLoss, double moistureDeficit,
        double suction, double conductivity, double infiltration,
        double[] cumulativeInfiltration, double imperviousFraction, int dataCount,
        double[] precipitation, double[] precipitationExcess,
        int[] errorCode, StringBuffer errorMessage);
}
