package hec.util;

import java.text.DecimalFormat;

/**
 * This class contains static methods to compute elapsed time.  One start method must be called
 * to establish the start time and the last time.  Thereafter, either
 * or both of the two elapsed time methods can be used to get a text output of 
 * the elapsed time.  Times are measured with System.nanoTime().
 */
public class ElapsedTime {
	/**
	 * Both times are shared by every caller of this class; a start time of 0 means the timer has
	 * not been started.
	 */
	protected static long _lastTime = 0;
	protected static long _startTime = 0;
	
	protected static DecimalFormat fm2 = new DecimalFormat("00");
	protected static DecimalFormat fm3 = new DecimalFormat("000");
	
	/**
	 * elapsedTime tests whether the ElapsedTimer is started and then formats the elapsed time either
	 * as the elapsed time since the last call to elapsedTime or as the elapsed time since the start time.
	 * @param sinceLast - if true, return elapsed time since last call to this method.  Else return
	 * elapsed time since start of ElapsedTimer
	 * @return String for elapsed time.  If not started, return the string "Begin elapsed time"
	 */
	public static String elapsedTime(boolean sinceLast) {
		// The first call only starts the timer, so it reports no duration.
		if (_startTime == 0) {
			startElapsedTime();
			return "Begin elapsed time";
		}
		
		long dt;
		
		if (sinceLast) {
			dt = elapsedTimeDiffMils();
		}
		else {
			dt = elapsedTimeMils();
		}
		
		// Example: dt = 3723456 ms gives 3723 s and 456 ms, then 62 min and 3 s, then 1 hr and 2
		// min, formatted as "01:02:03.456".
		long elapSec = dt / 1000;
		
		long elapMilS = dt - elapSec * 1000;
		
		long elapMin = elapSec / 60;

		long elapS = elapSec - elapMin * 60;

		long elapHr = elapMin / 60;
		
		elapMin -= 60 * elapHr;
		// The "00" pattern sets only a minimum width, so 100 hours or more print with extra
		// digits.
		String elapTime = fm2.format(elapHr) + ":" + fm2.format(elapMin) + ":" + fm2.format(elapS) + "." + fm3.format(elapMilS);
		return elapTime;
	}
	
	/**
	 * elapsedTimeDescription tests whether the ElapsedTimer is started and then formats the elapsed time either
	 * as the elapsed time since the last call to elapsedTime or as the elapsed time since the start time.
	 * @param sinceLast - if true, return elapsed time since last call to this method.  Else return
	 * elapsed time since start of ElapsedTimer
	 * @return String for elapsed time with the text "Elapsed time =".  If not started, return the string "Begin elapsed time"
	 */
	public static String elapsedTimeDescription(boolean sinceLast) {
		// This check is needed here as well, so an unstarted timer is not reported as "Elapsed
		// time = Begin elapsed time".
		if (_startTime == 0) {
			startElapsedTime();
			return "Begin elapsed time";
		}
		return "Elapsed time = " + elapsedTime(sinceLast);
	}

	/**
	 * startElapsedTime initializes the ElapsedTimer.
	 */
	public static void startElapsedTime() {
		_startTime = System.nanoTime();
		_lastTime = _startTime;
	}
	
	/**
	 * elapsedTimeNanos returns the elapsed time in nanoseconds.
	 * @param sinceLast - if true, return elapsed time since last call to this method.  Else return
	 * elapsed time since start of ElapsedTimer
	 * @return time change in nanoseconds.
	 */
	public static long elapsedTimeNanos(boolean sinceLast) {
		long dt;
		
		long temp = System.nanoTime();
		
		if (sinceLast)
			dt = temp - _lastTime;
		else
			dt = temp - _startTime;

		_lastTime = temp;
		
		return dt;
	}
	
	/**
	 * elapsedTimeMils returns the elapsed time in Milliseconds since the start of the ElapsedTimer.
	 * @return time change in milliseconds.
	 */
	public static long elapsedTimeMils() {
		// Integer division truncates, so 1999999 ns reports as 1 ms.
		return elapsedTimeNanos(false)/1000000;
	}

	/**
	 * elapsedTimeDiffMils returns the elapsed time in Milliseconds since the last call of either method in this class.
	 * @return time change in milliseconds.
	 */
	public static long elapsedTimeDiffMils() {
		return elapsedTimeNanos(true)/1000000;
	}
}
