package ralmeZo;

import hec.heclib.util.doubleContainer;

/**
 * provides functionality related to the SCS curve number loss
 * function for computing loss
 */
public class LossScs
{
    /**
     * Computes SCS curve number loss through the native routine. cumulativeLoss receives the
     * result, and the native error code is returned.
     */
    public static synchronized int computeScsCurveNumber(
        double curveNumber, double tolerance, double maxIterations,
        doubleContainer cumulativeLoss, double lossAtPrecipitation,
        int dataCounter, double[] incremental, double[] cumulative,
        StringBuffer errorMessage)
    {
        int[] errorCode = new int[1];
        double[] loss = new double[1];

        jniLossScsCurveNumber(curveNumber, tolerance, maxIterations, loss,
            lossAtPrecipitation, dataCounter, incremental, cumulative, errorCode,
            errorMessage);
        // Written even when the error code is nonzero.
        cumulativeLoss.value = loss[0];
        return errorCode[0];
    }

    private static native void jniLossScsCurveNumber(double curveNumber,
        double tolerance, double maxIterations, double[] cumulativeLoss, 
        double lossAtPrecipitation, int dataCounter,
        double[] incremental, double[] cumulative,
        int[] errorCode, StringBuffer errorMessage);
}
