package ralmeZo;

/**
 * provides functionality for using the Puls reservoir model to 
 * route the flow through a reservoir having horizontal water 
 * surface and inactive discharge.
 */
public class PulsReservoir
{
	// Loads the library of the native routines below: Util, which loads it too, may not have run yet.
	static {
		System.loadLibrary("jniRalmeZo");
	}

    /**
     * Route the inflow through the reservoir (modified Puls), returning the outflow
     * and storage computed.
     *
     * @param computationInterval the computaion interval in minutes.
     * @param tableCount number of points in the storage-outflow table.
     * @param tableStorage the table's storages (m3), increasing.
     * @param tableOutflow the table's outflows (m3/s) at those storages.
     * @param initialStorage the storage (m3) at the first inflow.
     * @param inflowCount the number of inflow values.
     * @param inflowValues the inflows (m3/s), one per interval.
     * @param outflowValues the outflows computed (m3/s).
     * @param storageValues the storages computed (m3).
     * @param errorMessage the error message.
     * @return the error code.
     */
    public static synchronized int routePulsReservoir(
    	int computationInterval, int tableCount, double[] tableStorage,
    	double[] tableOutflow, double initialStorage, int inflowCount,
    	double[] inflowValues, double[] outflowValues, double[] storageValues,
    	StringBuffer errorMessage)
    {
    	// Only the error code needs a holder here. The native routine gets the caller's arrays
    	// directly, so anything it writes into them reaches the caller with no copy-back step.
    	int[] errorCode = new int[1];
    	
    	// Serialized on PulsReservoir.class. Other ralmeZo wrappers use their own monitors or
    	// locks and may run at the same time.
    	jniRoutePulsReservoir(computationInterval, tableCount, tableStorage,
    		tableOutflow, initialStorage, inflowCount, inflowValues, 
    		outflowValues, storageValues, errorCode, errorMessage);
    	return errorCode[0];
    }
    
    private static native void jniRoutePulsReservoir(
    	int computationInterval, int tableCount, double[] tableStorage,
    	double[] tableOutflow, double initialStorage, int inflowCount,
    	double[] inflowValues, double[] outflowValues, double[] storageValues,
    	int[] errorCode, StringBuffer errorMessage);
}
