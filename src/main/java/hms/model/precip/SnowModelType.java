package hms.model.precip;

/**
 * @class SnowModelType
 * Describes which kind of snow model is being implemented.
 *
 * Choices: UNKNOWN, TYPE_I, TYPE_IA, TYPE_II, TYPE_III
 *
 *  Use the method fromString to get the correct type for a string, and
 *  toString to print a model type.
 *  fromString returns UNKNOWN for a string that matches no type.
 */
public class SnowModelType {

    /**
     * Must be declared before the constants. Static fields initialize in the order they are
     * written, so the constants get ordinals 0 to 4 in declaration order.
     */
    private static int nextOrdinal = 0;
    /**
     * Provides a 'default' instance for error conditions or as a place holder
     */
    public static final SnowModelType UNKNOWN = new SnowModelType(nextOrdinal++);
    public static final SnowModelType TYPE_I = new SnowModelType(nextOrdinal++);
    public static final SnowModelType TYPE_IA= new SnowModelType(nextOrdinal++);
    public static final SnowModelType TYPE_II = new SnowModelType(nextOrdinal++);
    public static final SnowModelType TYPE_III = new SnowModelType(nextOrdinal++);

    private int value;

    /**
     * Public, so other ordinals can be created. Any instance is equal to the constant that shares
     * its ordinal.
     */
    public SnowModelType(int ord) {
        value = ord;
    }


    @Override
    public boolean equals(Object obj) {
        SnowModelType t;

        if (obj == null) {
            return false;
        }
        try {
            t = (SnowModelType)obj;
            if (value != t.value) {
                return false;
            }
        } catch(ClassCastException ex) {
            return super.equals(obj);
        }

        return true;

    }

    @Override
    public int hashCode() {
        return value;
    }

    /**
     * Generate a string to represent the enumerated type. 
     * The values of UNKNOWN, TYPE_I, etc are used to create the string. 
     */    
    @Override
    public String toString() {
        String retval;

        if (TYPE_I.equals(this)) {
            retval = new String("Type I");
        } else if (TYPE_IA.equals(this)) {
            retval = new String("Type Ia");
        } else if (TYPE_II.equals(this)) {
            retval = new String("Type II");
        } else if (TYPE_III.equals(this)) {
            retval = new String("Type III");
        } else {
            // Any ordinal outside the four named types prints as "Unknown".
            retval = new String("Unknown");
        }
        return retval;
    }
    
   /**
     * Generate a SnowModelType enum from a string, ignoring case. 
     * @param value the string produced by toString
     */    
    public static SnowModelType fromString(String value) {
        
        // A null argument throws a NullPointerException. "Unknown", like any unmatched text, falls
        // through to UNKNOWN.
        if (value.compareToIgnoreCase(TYPE_I.toString()) == 0) {
            return TYPE_I;
        }
        if (value.compareToIgnoreCase(TYPE_IA.toString()) == 0) {
            return TYPE_IA;
        }
        if (value.compareToIgnoreCase(TYPE_II.toString()) == 0) {
            return TYPE_II;
        }
        if (value.compareToIgnoreCase(TYPE_III.toString()) == 0) {
            return TYPE_III;
        }
        return UNKNOWN;
    }

}
