/*
 * Defines abutment kinds as three shared constants numbered by a static counter, giving
 * UNSPECIFIED, EARTH_ABUTMENT and CONCRETE_ABUTMENT ordinals 0, 1 and 2. Equality rests only on
 * the ordinal. toString maps a constant to its label, and parse maps a label back to its constant.
 */
package hms.model.basin.hydraulics;

/*
 * Implements the different types of abutments available.
 *
 */
public class AbutmentType {

    private static int nextOrdinal = 0;
    public final static AbutmentType UNSPECIFIED = new AbutmentType(nextOrdinal++);
    public final static AbutmentType EARTH_ABUTMENT = new AbutmentType(nextOrdinal++);
    public final static AbutmentType CONCRETE_ABUTMENT = new AbutmentType(nextOrdinal++);

    private int ordinal;

    public AbutmentType(int newOrdinal) {
        ordinal = newOrdinal;
    }

    /**
     * Two instances with the same ordinal are equal even if built separately. A non-AbutmentType
     * reaches the caught cast failure and falls back to identity comparison.
     */
    @Override
    public boolean equals(Object otherObject) {
        if (otherObject == null) {
            return false;
        }

        try {
            AbutmentType otherAbutmentType = (AbutmentType) otherObject;
            if (ordinal != otherAbutmentType.ordinal) {
                return false;
            }
            return true;
        } catch (ClassCastException e) {
            return super.equals(otherObject);
        }
    }

    @Override
    public String toString() {
        String str;

        if (CONCRETE_ABUTMENT.equals(this)) {
            str = new String("Concrete Abutment");
        } else if (EARTH_ABUTMENT.equals(this)) {
            str = new String("Earth Abutment");
        } else {
            str = new String("Unspecified");
        }
        return str;
    }
    
    /**
     * Labels match ignoring case, so "earth abutment" yields EARTH_ABUTMENT. Any unknown text
     * yields UNSPECIFIED, and a null s throws.
     */
    public static AbutmentType parse(String s) {
        if (s.compareToIgnoreCase(EARTH_ABUTMENT.toString()) == 0) {
            return EARTH_ABUTMENT;
        }
        else if (s.compareToIgnoreCase(CONCRETE_ABUTMENT.toString()) == 0) {
            return CONCRETE_ABUTMENT;
        }
        else {
            return UNSPECIFIED;
        }
        
    }
}
