package hec.io;

/**
 * Conversions used when copying record values between containers.
 */
public class Conversion {

	/**
	 * The double a float was written from: 0.1F gives 0.1, not 0.10000000149. The undefined float
	 * (-Float.MAX_VALUE) gives the undefined double.
	 */
	public static double toDouble(float value) {
		if (value == -Float.MAX_VALUE) return -3.4028234663852886E38;
		if (Float.isNaN(value) || Float.isInfinite(value)) return value;
		return Double.parseDouble(Float.toString(value));
	}

	/** Equal strings, null counting as "". */
	public static boolean equivalentStrings(String a, String b) {
		return (a == null ? "" : a).equals(b == null ? "" : b);
	}
}
