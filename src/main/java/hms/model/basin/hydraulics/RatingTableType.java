/*
 * Fixed set of rating table kinds, each with an integer code and a label. The private constructor
 * registers every constant so that fromLabel can look it up.
 */
package hms.model.basin.hydraulics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class represents a RatingTableType.
 *
 */

public class RatingTableType {

    /**
     * Hands out codes 0 to 3 in the order the constants are declared, so reordering them changes
     * their codes. registry must stay above the constants because the constructor adds to it
     * during static initialization.
     */
    private static int nextOrdinal = 0;
    private static Set registry = new HashSet();

    private int code;
    private String label;

    public static final RatingTableType UNKNOWN = new RatingTableType(
            nextOrdinal++, "Unknown");
    public static final RatingTableType WS_ELEVATION = new RatingTableType(
            nextOrdinal++,
            "W.S. Elevation");
    public static final RatingTableType WS_ELEVATION_AND_DURATION =
            new RatingTableType(nextOrdinal++, "W.S. Elevation and Duration");
    public static final RatingTableType TIME = new RatingTableType(nextOrdinal++,
            "Time");

    /**
     * Just instantiates this RatingTableType
     */
    private RatingTableType(int code, String label) {
        this.code = code;
        this.label = label;

        registry.add(this);
    }

    /**
     * Equals method compares the codes on the RatingTableTypes
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Equality needs the exact same class and the same code.
        if (this.getClass() == other.getClass()) {
            RatingTableType that = (RatingTableType) other;
            return this.code == that.code ? true : false;
        }
        else {
            return false;
        }
    }

    /**
     * Hashcode returns the code.
     */
    @Override
    public int hashCode() {
        return this.code;
    }

    /**
     * toStrings returns the label of this RatingTableType
     */
    @Override
    public String toString() {
        return this.label;
    }


    /**
     * Case-insensitive label lookup. Unmatched labels give UNKNOWN, and a null label throws
     * NullPointerException.
     */
    public static RatingTableType fromLabel(String label) {
        for (Iterator iter = registry.iterator(); iter.hasNext(); ) {
            RatingTableType type = (RatingTableType) iter.next();
            if (label.equalsIgnoreCase(type.label)) {
                return type;
            }
        }
        return UNKNOWN;
    }

}
