package ralmeZo;

import hec.heclib.util.doubleContainer;

/**
 * provides functionality related to the Green-Ampt loss
 */
public class LossGreenAmpt
{
    /**
     * Computes Green-Ampt loss through the native routine. precipitationExcess and
     * cumulativeInfiltration receive the results, and the native error code is returned.
     */
    public static synchronized int computeGreenAmpt(int count, double interval,
        doubleContainer precipitationExcess, double conductivityRate,
        double soilSuction, double availableVoid,
        double distributionParameter, doubleContainer cumulativeInfiltration,
        double time, int dataCount, double[] precipitationRate,
        double[] precipitationTime, StringBuffer errorMessage)
    {
        double[] pExcess = new double[1];
        double[] infiltration = new double[1];
        int[] errorCode = new int[1];

        jniLossGreenAmpt(count, interval, pExcess, conductivityRate,
            soilSuction, availableVoid, distributionParameter, infiltration,
            time, dataCount, precipitationRate, precipitationTime, errorCode,
            errorMessage);
        // Both outputs are written whatever the error code, so a failed call still overwrites the
        // caller's containers.
        precipitationExcess.value = pExcess[0];
        cumulativeInfiltration.value = infiltration[0];
        return errorCode[0];
    }

    private static native void jniLossGreenAmpt(int nCounter,
        double interval, double[] precipitationExcess, double conductivityRate,
        double soilSuction, double availableVoid, double distributionFactor,
        double[] cumulativeInfiltration, double time, int dataCount,
        double[] precipitationRate, double[] precipitationTime,
        int[] errorCode, StringBuffer errorMessage);
}
