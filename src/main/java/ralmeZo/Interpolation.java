package ralmeZo;

import hec.heclib.util.doubleContainer;

/**
 * Provides table interpolation: linear in a table whose x values do not decrease, and natural
 * cubic splines. The status arrays receive a library error code (see Util.decodeErrorCode).
 */
public class Interpolation
{
	private static final int ROUTINE_INTERP = 13;
	private static final int ROUTINE_SPLINE = 14;
	private static final int NOTE = 1, WARNING = 2, ERROR = 3;
	private static final int OUT_OF_ORDER = 6, OUT_OF_RANGE = 7;

	private static int fail(int routine, int severity, int number, String text,
		StringBuffer message, int[] status)
	{
		int code = Util.jniEncodeErrorCode(number, severity, routine);
		message.append(text);
		status[0] = code;
		return code;
	}

	/** Index of the first of two or more x values that decrease, or 0. */
	private static int disorder(int count, double[] x, boolean strict)
	{
		for (int i = 1; i < count; i++) {
			if (x[i] < x[i - 1] || (strict && x[i] == x[i - 1])) return i;
		}
		return 0;
	}

	/**
	 * Interpolate y at xValue in the table of count (x, y) points. Outside the table the end
	 * segments are extended and a warning is returned; where x repeats, the first point is used.
	 */
	public static void interpolate(int count, double[] x, double[] y, double xValue,
		doubleContainer result, StringBuffer message, int[] status)
	{
		status[0] = 0;
		if (count < 1 || disorder(count, x, false) > 0) {
			fail(ROUTINE_INTERP, ERROR, OUT_OF_ORDER, "table needs points with x not decreasing",
				message, status);
			return;
		}
		if (count == 1) {
			result.value = y[0];
			return;
		}
		int j = 0;
		while (j < count && x[j] < xValue) j++;
		if (j < count && x[j] == xValue) {
			result.value = y[j];
			return;
		}
		// below or above the table the first or last segment of some length is extended
		if (j == 0) {
			j = 1;
			while (j < count - 1 && x[j] == x[0]) j++;
		}
		else if (j == count) {
			j = count - 1;
			while (j > 1 && x[j - 1] == x[count - 1]) j--;
		}
		if (x[j] == x[j - 1]) {
			result.value = y[j - 1];
		}
		else {
			result.value = y[j - 1] + (y[j] - y[j - 1]) * (xValue - x[j - 1]) / (x[j] - x[j - 1]);
		}
		if (xValue < x[0] || xValue > x[count - 1]) {
			fail(ROUTINE_INTERP, WARNING, OUT_OF_RANGE, "value outside the table; extrapolated",
				message, status);
		}
	}

	/**
	 * Interpolate y at each of the newCount values of newX in the table of count (x, y) points,
	 * into newY. The status holds the most severe code met.
	 */
	public static void interpolateCurve(int count, double[] x, double[] y, int newCount,
		double[] newX, double[] newY, StringBuffer message, int[] status)
	{
		doubleContainer result = new doubleContainer();
		int[] pointStatus = new int[1];
		status[0] = 0;
		for (int i = 0; i < newCount; i++) {
			interpolate(count, x, y, newX[i], result, message, pointStatus);
			if ((pointStatus[0] / 1000) % 10 == ERROR) {
				status[0] = pointStatus[0];
				return;
			}
			newY[i] = result.value;
			if (status[0] == 0) status[0] = pointStatus[0];
		}
	}

	/**
	 * Prepare a natural cubic spline through count points with x increasing: y2 receives the
	 * second derivatives that the evaluation below uses.
	 */
	public static void a(int count, double[] x, double[] y, double[] y2,
		StringBuffer message, int[] status)
	{
		status[0] = 0;
		if (count < 2 || disorder(count, x, true) > 0) {
			fail(ROUTINE_SPLINE, ERROR, OUT_OF_ORDER, "spline needs two points or more with x increasing",
				message, status);
			return;
		}
		double[] u = new double[count];
		y2[0] = 0.0;
		for (int i = 1; i < count - 1; i++) {
			double sig = (x[i] - x[i - 1]) / (x[i + 1] - x[i - 1]);
			double p = sig * y2[i - 1] + 2.0;
			y2[i] = (sig - 1.0) / p;
			double d = (y[i + 1] - y[i]) / (x[i + 1] - x[i]) - (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
			u[i] = (6.0 * d / (x[i + 1] - x[i - 1]) - sig * u[i - 1]) / p;
		}
		y2[count - 1] = 0.0;
		for (int k = count - 2; k >= 0; k--) {
			y2[k] = y2[k] * y2[k + 1] + u[k];
		}
	}

	/**
	 * Evaluate at xValue the cubic spline prepared by a(count, x, y, y2, message, status). Outside
	 * the points the end pieces are extended and a note is returned.
	 */
	public static void a(int count, double[] x, double[] y, double[] y2, double xValue,
		doubleContainer result, StringBuffer message, int[] status)
	{
		status[0] = 0;
		if (count < 2) {
			fail(ROUTINE_SPLINE, ERROR, OUT_OF_ORDER, "spline needs two points or more", message, status);
			return;
		}
		int lo = 0, hi = count - 1;
		while (hi - lo > 1) {
			int mid = (hi + lo) / 2;
			if (x[mid] > xValue) hi = mid;
			else lo = mid;
		}
		double h = x[hi] - x[lo];
		double a = (x[hi] - xValue) / h, b = (xValue - x[lo]) / h;
		result.value = a * y[lo] + b * y[hi]
			+ ((a * a * a - a) * y2[lo] + (b * b * b - b) * y2[hi]) * h * h / 6.0;
		if (xValue < x[0] || xValue > x[count - 1]) {
			fail(ROUTINE_SPLINE, NOTE, OUT_OF_RANGE, "value outside the spline; extended", message,
				status);
		}
	}
}
