package hec.hecmath.computation;

/**
 * test() declares no checked exception, so failures arrive unchecked.
 */
public interface Testable {
	/** Test for true or false values.
	 * 
	 * @return true or false boolean
	 * @throws ComputationException for fatal error in Testable calculation
	 */
	public boolean test();
	public String toString();
}
