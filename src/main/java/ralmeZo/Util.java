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

	/**
	 * Splits a library error code: errorMessage receives the name of the routine that reported it,
	 * errorNumber the error number, severity 1 (note), 2 (warning) or 3 (error); all 0 for code 0.
	 */
	public static void decodeErrorCode(int code, StringBuffer errorMessage,
		intContainer errorNumber, intContainer severity)
	{
		// Locked before the holder arrays exist and released in finally, so an exception from the
		// native call cannot leave the lock held.
		errorCodeLock.lock();
		
		try {
			int[] errorNumber2 = new int[1];
			int[] severity2 = new int[1];

			jniDecodeErrorCode(code, errorMessage, errorNumber2, severity2);
	
			// Both outputs are copied only after the native call returns normally.
			errorNumber.value = errorNumber2[0];
			severity.value = severity2[0];
		}
		finally {
			errorCodeLock.unlock();
		}
	}

	private static native void jniDecodeErrorCode(int code,
		StringBuffer errorMessage, int[] errorNumber, int[] severity);
		
    /**
     * Package-private and called without any of the locks above, unlike the wrappers in this
     * class. Gives the code that decodeErrorCode splits; routine is the library routine's number.
     */
    static native int jniEncodeErrorCode(int errorNumber, int severity, int routine);

    /**
     * Change the time interval of regular interval data of instantaneous values, interpolating
     * linearly between the old values; the last old value holds past the old series.
     * 
     * @param oldInterval  time interval of the existing series.
     * @param newInterval  time interval of the new series, in the same unit.
     * @param oldCount     number of existing values.
     * @param newCount     number of new values.
     * @param oldValues    existing time series values.
     * @param newValues    new time series values.
     */
    public static void changeTimeInterval(double oldInterval, double newInterval,
        int oldCount, int newCount, double[] oldValues, double[] newValues)
    {
        timeIntervalLock.lock();

        try {
            // Results come back through the caller's arrays; nothing is copied here.
            jniChangeTimeInterval(oldInterval, newInterval, oldCount,
                newCount, oldValues, newValues);
        }
        finally {
            timeIntervalLock.unlock();
        }
    }

    private static native void jniChangeTimeInterval(double oldInterval,
        double newInterval, int oldCount, int newCount, double[] oldValues,
        double[] newValues);

    /**
     * Convert irregular interval time series data to regular interval by
     * computing values at regular intervals based on the irregular interval
     * data: instantaneous types are interpolated, PER-CUM and PER-AVER types
     * are taken from the series' mass curve over each new interval.
     * 
     * @param tsType     time series type
     * @param allDataValid 0 to skip missing values (-901, -902, -Float.MAX_VALUE)
     * @param countIrregular number of irregular values
     * @param timeIrregular increasing times of the irregular values, in minutes
     * @param valueIrregular the irregular values
     * @param interval   time interval in minutes
     * @param intervalOffset offset of the regular times, in minutes
     * @param begin      time of the first regular value, in minutes
     * @param countRegular number of regular values wanted
     * @param recordsProcessed number of regular values computed, from the first
     * @param valueRegular the regular values
     * @param errorMessage the error message
     * @param errorCode  the error code is returned in the first element
     */
    public static void irregularToRegular(
    	String tsType, int allDataValid, int countIrregular, int[] timeIrregular,
    	double[] valueIrregular, int interval, int intervalOffset,
    	int begin, int countRegular, intContainer recordsProcessed,
    	double[] valueRegular, StringBuffer errorMessage, int[] errorCode)
    {
        irregularLock.lock();

        try {
        	int[] recordsProcessed2 = new int[1];

            // The native signature takes errorCode before errorMessage, the reverse of this
            // method's parameter order. Keep the two in step when either changes.
            jniIrregularToRegular(
            	tsType, allDataValid, countIrregular, timeIrregular, valueIrregular, 
            	interval, intervalOffset, begin, countRegular,
            	recordsProcessed2, valueRegular, errorCode, 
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
    	String tsType, int allDataValid, int countIrregular, int[] timeIrregular,
    	double[] valueIrregular, int interval, int intervalOffset,
    	int begin, int countRegular, int[] recordsProcessed,
    	double[] valueRegular, int[] errorCode, StringBuffer errorMessage);

    /**
     * Calculates the distance between two latitude, longitude pairs
     *
     * @param lat1: latitude for first point, in radians
     * @param lon1: longitude for first point, in radians
     * @param lat2: latitude for second point, in radians
     * @param lon2: longitude for second point, in radians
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
    /**
     * Calculates the distance between two latitude, longitude pairs (radians) into distance[0],
     * in kilometres.
     */
    public static void computeDistance(double lat1, double lon1,
		double lat2, double lon2, double[] distance)
    {
        computeEarthDistance(lat1, lon1, lat2, lon2, distance);
        distance[0] *= 1.609344;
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
