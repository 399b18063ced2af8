package hms.model.basin.transform;

import hms.Messages;
import hms.model.data.ModelSettings;

import java.util.Collections;
import java.util.Vector;

/** An enumeration of the transform methods.
 *
 */
public class TransformMethod {    
    
    /**
     * Must stay declared before the constants at the end of the class. Static fields initialize in
     * textual order, so the constants take ordinals 0 (unspecified) through 9 (noTransform) in
     * declaration order, and this counter ends at 10. Reordering the constants changes every
     * ordinal.
     */
    private static int nextOrdinal = 0;
    private int ordinal;

    /** Creates a transform method with the given ordinal value.
     *  @param order the ordinal value of the new type information object
     */
    public TransformMethod(int order) {
	// The ordinal is not checked, and two instances built with the same ordinal are equal.
	ordinal = order;
    }

    /** Compares this type information object with another object for equality.
     *
     * @return whether this object equals another.
     * @param obj the object to compare this object with
     */
    public boolean equals(Object obj) {
	if (obj == null) {
	   return false;
	}
	// Equality is by ordinal alone. An object of another class fails the cast and falls back to
	// identity comparison, which cannot match it.
	try {
	    TransformMethod type = (TransformMethod) obj;
	    if (ordinal != type.ordinal) {
		return false;
	    }
	} catch (ClassCastException e) {
	    return super.equals(obj);
	}
	return true;
    }

    /** Parse a string to find which type it matches.
     *
     * @return the type that matches the parsed string, unspecified if not found
     * @param name the string to parse for the type
     */
    public static TransformMethod parse(String name) {
	// Matching ignores case and uses the fixed English names from toString, not the localized
	// ones. A null name throws NullPointerException. An unmatched name, including "Unspecified",
	// gives unspecified.
	TransformMethod result = unspecified;

	// Each check runs independently, but the names are distinct, so at most one matches.
	if (name.compareToIgnoreCase(all.toString()) == 0) {
	    result = all;
	}
	if (name.compareToIgnoreCase(snyder.toString()) == 0) {
	    result = snyder;
	}
	if (name.compareToIgnoreCase(clark.toString()) == 0) {
	    result = clark;
	}
	if (name.compareToIgnoreCase(scs.toString()) == 0) {
	    result = scs;
	}
	if (name.compareToIgnoreCase(userUnitHydrograph.toString()) == 0) {
	    result = userUnitHydrograph;
	}
	if (name.compareToIgnoreCase(kinematicWave.toString()) == 0) {
	    result = kinematicWave;
	}
	if (name.compareToIgnoreCase(modifiedClark.toString()) == 0) {
	    result = modifiedClark;
	}
	if (name.compareToIgnoreCase(userSGraph.toString()) == 0) {
	    result = userSGraph;
	}
	if (name.compareToIgnoreCase(noTransform.toString()) == 0) {
	    result = noTransform;
	}

	return result;
    } 

    /** Output the transform's type in a string form.
     *
     * @return the output string
     */
    public String toString() {
	// parse matches against these English names. Renaming one breaks reading text written with the
	// old name, and all the names must stay distinct.
	String name = new String("Unspecified");
	if (all.equals(this)) {
	    name = new String("All");
	} else if (clark.equals(this)) {
	    name = new String("Clark");
	} else if (kinematicWave.equals(this)) {
	    name = new String("Kinematic Wave");
	} else if (modifiedClark.equals(this)) {
	    name = new String("Modified Clark");
	} else if (scs.equals(this)) {
	    name = new String("SCS");
	} else if (snyder.equals(this)) {
	    name = new String("Snyder");
	} else if (userSGraph.equals(this)) {
	    name = new String("User-Specified S-Graph");
	} else if (userUnitHydrograph.equals(this)) {
	    name = new String("User-Specified UH");
	} else if (noTransform.equals(this)) {
	    name = new String("No Transform");
	}

	return name;
    }

    /** Returns a vector containing the string descriptions of each possible type object.
     *
     * @return the generated list of descriptions
     */
    public static Vector listNames() {
	Vector names;

	// The capacity is only a hint. The list ends up holding eight names, and neither all nor
	// unspecified is among them.
	names = new Vector(nextOrdinal);
	names.add(Messages.getMessage("TCL_Name"));
	names.add(Messages.getMessage("TSN_Name"));
	names.add(Messages.getMessage("TSC_Name"));
	names.add(Messages.getMessage("TUH_Name"));
	names.add(Messages.getMessage("TSG_Name"));
	names.add(Messages.getMessage("TKW_Name"));
	names.add(Messages.getMessage("TMO_Name"));
	Collections.sort(names, ModelSettings.getNameComparator());
	// Added after sorting so the no transform name always comes first, whatever order the
	// comparator gives.
	names.add(0, Messages.getMessage("TNN_Name"));

	return names;
    }

    /** Returns the description of this type.
     *
     * @return the description of this type
     */
    public String getName() {
	// Unlike toString, these names come from Messages, except All and Unspecified, which are
	// fixed.
	String name = new String("Unspecified");
	if (all.equals(this)) {
	    name = new String("All");
	} else if (clark.equals(this)) {
	    name = Messages.getMessage("TCL_Name");
	} else if (kinematicWave.equals(this)) {
	    name = Messages.getMessage("TKW_Name");
	} else if (modifiedClark.equals(this)) {
	    name = Messages.getMessage("TMO_Name");
	} else if (scs.equals(this)) {
	    name = Messages.getMessage("TSC_Name");
	} else if (snyder.equals(this)) {
	    name = Messages.getMessage("TSN_Name");
	} else if (userSGraph.equals(this)) {
	    name = Messages.getMessage("TSG_Name");
	} else if (userUnitHydrograph.equals(this)) {
	    name = Messages.getMessage("TUH_Name");
	} else if (noTransform.equals(this)) {
	    name = Messages.getMessage("TNN_Name");
	}

	return name;
    }

    /** Returns the methods type with the given description.
     *  The name is compared against the localized description of each method.
     *
     * @return the method with the given name or unspecified if not found
     * @param name the name of the method to find
     */
    public static TransformMethod fromName(String name) {
	// Compares against the localized names, so it can never return all. Unmatched names give
	// unspecified, and a null name throws NullPointerException.
	TransformMethod result = unspecified;
	if (name.equalsIgnoreCase(Messages.getMessage("TCL_Name"))) {
	    result = clark;
	} else if (name.equalsIgnoreCase(Messages.getMessage("TKW_Name"))) {
	    result = kinematicWave;
	} else if (name.equalsIgnoreCase(Messages.getMessage("TMO_Name"))) {
	    result = modifiedClark;
	} else if (name.equalsIgnoreCase(Messages.getMessage("TSC_Name"))) {
	    result = scs;
	} else if (name.equalsIgnoreCase(Messages.getMessage("TSN_Name"))) {
	    result = snyder;
	} else if (name.equalsIgnoreCase(Messages.getMessage("TSG_Name"))) {
	    result = userSGraph;
	} else if (name.equalsIgnoreCase(Messages.getMessage("TUH_Name"))) {
	    result = userUnitHydrograph;
	} else if (name.equalsIgnoreCase(Messages.getMessage("TNN_Name"))) {
	    result = noTransform;
	}

	return result;
    }

    /** The basin's transform type is unspecified. */
    public static final TransformMethod unspecified = new TransformMethod(nextOrdinal++);
    /** Represents all types of transform methods. */
    public static final TransformMethod all = new TransformMethod(nextOrdinal++);
    /** The basin uses the Snyder transform method. */
    public static final TransformMethod snyder = new TransformMethod(nextOrdinal++);
    /** The basin uses the Clark transform method. */
    public static final TransformMethod clark = new TransformMethod(nextOrdinal++);
    /** The basin uses the SCS transform method. */
    public static final TransformMethod scs = new TransformMethod(nextOrdinal++);
    /** The basin uses the user-specified unit hydrograph method. */
    public static final TransformMethod userUnitHydrograph = new TransformMethod(nextOrdinal++);
    /** The basin uses the Modified Clark transform method. */
    public static final TransformMethod modifiedClark = new TransformMethod(nextOrdinal++);
    /** The basin uses the Kinematic Wave transform method. */
    public static final TransformMethod kinematicWave = new TransformMethod(nextOrdinal++);
    /** The basin uses the user-specified S graph transform method. */
    public static final TransformMethod userSGraph = new TransformMethod(nextOrdinal++);
    /** The basin uses the no transform method. */
    public static final TransformMethod noTransform = new TransformMethod(nextOrdinal++);
}
