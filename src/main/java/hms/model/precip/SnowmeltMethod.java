package hms.model.precip;

import hms.Messages;
import hms.model.data.ModelSettings;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Enumeration describing the possible snowmelt methods.
 */
public class SnowmeltMethod {

	// used for ensuring unique ordinal numbers on creation
	private static int ordinalCounter = 0;

	// set used for matching label to snowmeltMethod
	private static Set registry = new HashSet();

	/**
	 * Ordinals follow the declaration order of the constants below: griddedTempIndex 0, none 1,
	 * tempIndex 2, undefined 3. Reordering the constants changes the results of equals and
	 * hashCode.
	 */
	private int ordinal;

	private String label;

	private boolean gridded = false;

	/**
	 * Uses Gridded Temperature Index method for snowmelt.
	 */
	public static final SnowmeltMethod griddedTempIndex = new SnowmeltMethod(ordinalCounter++, "Gridded Temperature Index", true);

	/**
	 * Do no snowmelt modeling computations.
	 */
	public static final SnowmeltMethod none = new SnowmeltMethod(ordinalCounter++, "None", false);

	/**
	 * Uses Temperature Index method for snowmelt.
	 */
	public static final SnowmeltMethod tempIndex = new SnowmeltMethod(ordinalCounter++, "Temperature Index",false);

	/**
	 * Undefined snowmelt method.
	 */
	public static final SnowmeltMethod undefined = new SnowmeltMethod(ordinalCounter++, "Undefined", false);


	private SnowmeltMethod(int ordinal, String label, boolean gridded) {
		this.ordinal = ordinal;
		this.label = label;
		this.gridded = gridded;
		// ordinalCounter and registry are declared above the constants, so they are initialised
		// before any constant is built. If they were declared below, registry would still be null
		// here.
		registry.add(this);
	}

	/**
	 * Returns true if the two snowmelt methods have the same ordinal.
	 */
	public boolean equals(Object aObject)
	{
		if (aObject == null)
			return false;

		try {
			SnowmeltMethod gsmObject = (SnowmeltMethod) aObject;
			if (this.ordinal != gsmObject.ordinal) {
				return false;
			}
		}
		catch (java.lang.ClassCastException cce) {
			// An object of another type is compared by identity, so it never equals a
			// SnowmeltMethod.
			return super.equals(aObject);
		}

		return true;

	} // -- end of equal

	/**
	 * returns a unique integer value for this type of snowmelt method
	 */
	public int hashCode() {
		return ordinal;
	}

	/**
	 * Answers whether this snowmelt method is a gridded one.
	 *
	 * @return  <tt>true</tt> if it is gridded, <tt>false</tt> otherwise
	 */
	public boolean isGridded() {
		return gridded;
	}

	public String toString() {
		return label;
	}

	/**
	 * returns the appropriate SnowmeltMethod instance corresponding to the symbolic name,
	 * or the undefined method if none matches.
	 */
	public static SnowmeltMethod fromLabel(String label) {
		Iterator iter = registry.iterator();
		SnowmeltMethod testMethod;

		while (iter.hasNext()) {
			testMethod = (SnowmeltMethod) iter.next();
			// Matching ignores case, and a null label throws. Labels are distinct, so the set's
			// unordered iteration never has to choose between two matches.
			if (label.equalsIgnoreCase(testMethod.label)) {
				return testMethod;
			}
		}
		return SnowmeltMethod.undefined;
	}


		/**
		 * returns a vector of valid string values.
		 */
		public static Vector getDisplayNames() {
			Vector result = new Vector(ordinalCounter);
			result.add(Messages.getMessage("TempIndex_Name"));
			result.add(Messages.getMessage("GridTempIndex_Name"));

			// Only the two method names are sorted. The no-snowmelt name is added afterwards so it
			// always comes first. Undefined has no display name.
			Collections.sort(result, ModelSettings.getComparator());

			// force the no snowmelt name to the 0 position
			result.add(0, Messages.getMessage("No_Snowmelt_Name"));

			return result;
		}

		/** Returns the displayable name for this snowmelt method.
		 * @return The displayable name.
		 */
		public String getDisplayName() {
		  // Both none and undefined get the no-snowmelt name.
		  String name = Messages.getMessage("No_Snowmelt_Name");
		  if (this.equals(tempIndex)) {
			name = Messages.getMessage("TempIndex_Name");
		  }
		  else if (this.equals(griddedTempIndex)) {
			name = Messages.getMessage("GridTempIndex_Name");
		  }
		  return name;
		}

		/**
		 * Returns the enum associated with the given displayable name.
		 * @param name Displayable name to use.
		 * @return The matching method, or the undefined method if none matches.
		 */
		public static SnowmeltMethod fromDisplayName(String name) {
		  // The no-snowmelt name yields none. A null
		  // name throws.
		  SnowmeltMethod method = SnowmeltMethod.undefined;

		  if (name.equalsIgnoreCase(Messages.getMessage("TempIndex_Name"))) {
			  method = SnowmeltMethod.tempIndex;
		  }
		  else if (name.equalsIgnoreCase(Messages.getMessage("GridTempIndex_Name"))) {
			  method = SnowmeltMethod.griddedTempIndex;
		  }
		  else if (name.equalsIgnoreCase(Messages.getMessage("No_Snowmelt_Name"))) {
			  method = SnowmeltMethod.none;
		  }

		  return method;
		}


}
