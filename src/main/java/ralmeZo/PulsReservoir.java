package ralmeZo;

/**
 * provides functionality for using the Puls reservoir model to 
 * route the flow through a reservoir having horizontal water 
 * surface and inactive discharge.
 */
public class PulsReservoir
{
    /**
     * Route the inflow through the reservoir, returning the stage, storage,
     * and outflow computed.
     *
     * @param computationInterval the computaion interval in minutes.
     * @param inflowCount number of inflow values.
     * @param inflowValues the inflow values.
     * @param inflowTimes the time values corresponding to the inflow values.
     * @param initialStage the initial stage.
     * @param stageCount the number of stage points defined.
     * @param stageValues the stage values.
     * @param storageValues the storage values corresponding to the stage values.
     * @param outflowValues the outflow values corresponding to the stage and
     *        storage values.
     * @param errorMessage the error message.
     * @return the error code.
     */
    public static synchronized int routePulsReservoir(
    	int computationInterval, int inflowCount, double[] inflowValues,
    	double[] inflowTimes, double initialStage, int stageCount,
    	double[] stageValues, double[] storageValues, double[] outflowValues,
    	StringBuffer errorMessage)
    {
    	// Only the error code needs a holder here. The native routine gets the caller's arrays
    	// directly, so anything it writes into them reaches the caller with no copy-back step.
    	int[] errorCode = new int[1];
    	
    	// Serialized on PulsReservoir.class. Other ralmeZo wrappers use their own monitors or
    	// locks and may run at the same time.
    	jniRoutePulsReservoir(computationInterval, inflowCount, inflowValues,
    		inflowTimes, initialStage, stageCount, stageValues, 
    		storageValues, outflowValues, errorCode, errorMessage);
    	return errorCode[0];
    }
    
    private static native void jniRoutePulsReservoir(
    	int computationInterval, int inflowCount, double[] inflowValues,
    	double[] inflowTimes, double initialStage, int stageCount,
    	double[] stageValues, double[] storageValues, double[] outflowValues,
    	int[] errorCode, StringBuffer errorMessage);
}
