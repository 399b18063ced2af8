package hms.model.data;

/**
 * Implemented by types that report a fixed numeric code.
 */
public interface Coded {
	/**
	 * ParameterType2 returns 2 for every instance.
	 */
	public int getCode();
}
