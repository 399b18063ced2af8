package hec.gfx2d;

/**
 *  <P>
 *  Title: Pattern
 * <p>
 */

public class Pattern {

	PatternType[] patternTypes = new PatternType[0];
	/**
	 * This is fixed from the array length when the instance is built and is currently 0.
	 */
	public final int NUM_PATTERN_TYPES = patternTypes.length;


	

	//shared instance
	static final Pattern instance = new Pattern();
}
