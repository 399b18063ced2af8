package ralmeZo;

import hec.heclib.util.intContainer;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Provides support functions backed by the jniRalmeZo native library.
 */
public class Util
{
	static {
		// Runs once, when Util is first initialized. If loading fails, Util cannot be initialized
		// and none of its methods can be used.
		System.loadLibrary("jniRalmeZo");
	}

    /**
     * One lock per native routine: calls to the same routine are serialized, while different
     * routines may run at the same time. These locks are separate from the class monitors used by
     * the unitgraph and loss wrappers.
     */
    private static ReentrantLock reservoirLock = new ReentrantLock();
    private static ReentrantLock distanceLock = new ReentrantLock();
    private static ReentrantLock errorCodeLock = new ReentrantLock();
    private static ReentrantLock timeIntervalLock = new ReentrantLock();
    private static ReentrantLock irregularLock = new ReentrantLock();

	public static void decodeErrorCode(int code, StringBuffer errorMessage,
		intContainer errorType, intContainer errorCode)
	{
		// Locked before the holder arrays exist and released in finally, so an exception from the
		// native call cannot leave the lock held.
		errorCodeLock.lock();
		
		try {
			int[] errorType2 = new int[1];
			int[] errorCode2 = new int[1];

			jniDecodeErrorCode(code, errorMessage, errorType2, errorCode2);
	
			// Both outputs are copied only after the native call returns normally.
			errorType.value = errorType2[0];
			errorCode.value = errorCode2[0];
		}
		finally {
			errorCodeLock.unlock();
		}
	}

	private static native void jniDecodeErrorCode(int code,
		StringBuffer errorMessage, int[] errorType, int[] errorCode);
		
    /**
     * Package-private and called without any of the locks above, unlike the wrappers in this
     * class.
     */
    static native int jniEncodeErrorCode(int errorType, int errorCode, int dataType);

    /**
     * Change the period and offset (in days) for regular interval data.
     * 
     * @param periodTime   time interval (period) in days.
     * @param offsetTime   time interval (offset) in days.
     * @param periodDays   period (in days) for new time series.
     * @param offsetDays   offset (in days) for new time series.
     * @param oldValues    existing time series values.
     * @param newValues    new time series values.
     */
    public static void changeTimeInterval(double periodTime, double offsetTime,
        int periodDays, int offsetDays, double[] oldValues, double[] newValues)
    {
        timeIntervalLock.lock();

        try {
            // Results come back through the caller's arrays; nothing is copied here.
            jniChangeTimeInterval(periodTime, offsetTime, periodDays,
                offsetDays, oldValues, newValues);
        }
        finally {
            timeIntervalLock.unlock();
        }
    }

    private static native void jniChangeTimeInterval(double periodTime,
        double offsetTime, int periodDays, int offsetDays, double[] oldValues,
        double[] newValues);

    /**
     * Convert irregular interval time series data to regular interval by
     * computing instantaneous values at regular intervals based on the 
     * irregular interval data.  
     * 
     * @param tsType     time series type
     * @param interval   time interval in minutes
     * @param errorMessage the error message
     */
    public static void irregularToRegular(
    	String tsType, int interval, int intervalOffset, int[] timeIrregular,
    	double[] valueIrregular, int countIrregular, int countRegular,
    	int beginDate, int endDate, intContainer recordsProcessed,
    	double[] valueRegular, StringBuffer errorMessage, int[] timeRegular)
    {
        irregularLock.lock();

        try {
        	int[] recordsProcessed2 = new int[1];

            // The native signature takes timeRegular before errorMessage, the reverse of this
            // method's parameter order. Keep the two in step when either changes.
            jniIrregularToRegular(
            	tsType, interval, intervalOffset, timeIrregular, valueIrregular, 
            	countIrregular, countRegular, beginDate, endDate,
            	recordsProcessed2, valueRegular, timeRegular, 
            	errorMessage);

            // Reached only if the native call returns normally. On an exception the caller's
            // container keeps its old value.
            recordsProcessed.value = recordsProcessed2[0];
        }
        finally {
            irregularLock.unlock();
        }
    }

    private static native void jniIrregularToRegular(
    	String tsType, int interval, int intervalOffset, int[] timeIrregular,
    	double[] valueIrregular, int countIrregular, int countRegular,
    	int beginDate, int endDate, int[] recordsProcessed,
    	double[] valueRegular, int[] timeRegular, StringBuffer errorMessage);

    /**
     * Calculates the distance between two latitude, longitude pairs
     *
     * @param lat1: latitude for first point
     * @param lon1: longitude for first point
     * @param lat2: latitude for second point
     * @param lon2: longitude for second point
     *
     * @param distance the output return variable for the distance in miles
     */
    public static void computeEarthDistance(double lat1, double lon1, 
		double lat2, double lon2, double[] distance)
    {
        distanceLock.lock();

        try {
            // distance needs at least one element, and only element 0 is set.
            distance[0] = jniEarthDistance(lat1, lon1, lat2, lon2);
        } finally {
            distanceLock.unlock();
        }
    }
    private static native double jniEarthDistance(
		double lat1, double lon1, double lat2, double lon2);

    /**
     * Build volume table from Elevation Area table
     *
     * @param count		Number of elements in each array
     * @param elev		Elevations (in feet or meters)
     * @param area		Surface Areas
     * @param volume	Volume values generated into this array
     * @param errorMessage	the error message
     * @param errorCode	the error code is returned in the first element
     */
    public static void reservoirCapacity(
        int count, double[] elev, double[] area,
        double[] volume, StringBuffer errorMessage, int[] errorCode)
    {
        reservoirLock.lock();
        try {
            // Unlike the other wrappers, errorCode is the caller's array rather than a local
            // one-element holder. The code is read from its first element.
            jniReservoirCapacity(count, elev, area, volume, errorCode, 
				errorMessage);
        }
        finally {
            reservoirLock.unlock();
        }
    }

    private static native void jniReservoirCapacity(
        int count, double[] elev, double[] area, double[] volume, int[] errorCode,
		StringBuffer errorMessage);
}
