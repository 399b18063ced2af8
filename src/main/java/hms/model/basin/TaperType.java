package hms.model.basin;

public class TaperType
{
	/**
	 * Ordinals follow declaration order: UNKNOWN 0, NONE 1, STEP 2, LINEAR 3.
	 */
	private int ordinal; private static int counter = 0;
	public static final TaperType UNKNOWN = new TaperType(counter++);
	public static final TaperType NONE = new TaperType(counter++);
	public static final TaperType STEP = new TaperType(counter++);
	public static final TaperType LINEAR = new TaperType(counter++);
	
	public TaperType(int newOrdinal)
	{
		ordinal = newOrdinal;
	}

	/**
	 * Compares two objects
	 * @param obj object to compare
	 * @return true: equal, false: otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		
		// Equality compares ordinals only, so any instance built with ordinal 3 equals LINEAR.
		if (obj == null) {
			return false;
		}
		try {
			TaperType otherType = (TaperType) obj;
			if (this.ordinal != otherType.ordinal) {
				return false;
			}
			return true;
		}
		catch (ClassCastException cce) {
			return super.equals(obj);
		}
	}

	/**
	 * Return string representation of this object
	 * @return string representation of this object
	 */
	@Override
	public String toString() {

		String result;
		if (LINEAR.equals(this)) {
			result = new String("Linear Taper");
		}
		else {
			if (STEP.equals(this)) {
				result = new String("Step");
			}
			else if (NONE.equals(this)) {
				result = new String("None");
			}
			else {
				result = new String("Unknown");
			}
		}
		return result;
	}
	
	/**
	 * Return item for string name
	 * @param name item name
	 * @return item
	 */
	public static TaperType parse(String name) {

		// Matches the toString text ignoring case, so "linear taper" parses but "Linear" gives
		// UNKNOWN. A null name throws NullPointerException.
		if (name.compareToIgnoreCase(LINEAR.toString()) == 0) {
			return LINEAR;
		}
		if (name.compareToIgnoreCase(STEP.toString()) == 0) {
			return STEP;
		}
		if (name.compareToIgnoreCase(NONE.toString()) == 0) {
			return NONE;
		}
		return UNKNOWN;
	}
}
