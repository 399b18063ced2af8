package hms.model.optimization;

/**
 * This class contains the different types of objective
 * functions that can be used in optimization.
 * The following objective functions can be used.
 * <ul>
 * <li> PEAK_WEIGHTED_RMS - the root mean square error, weighted by
 * the peak value
 * <li> PEAK_FLOW_PERCENT_ERROR - percent difference in peak flow
 * <li> VOLUME_PERCENT_ERROR - percent difference in volume
 * <li> SUM_ABS_RESIDUALS - sum of the absolute values of residuals
 * <li> SUM_SQUARED_RESIDUALS - sum of squared residuals
 * <li> TIME_WEIGHTED_RMS - root mean square error, weighted by time
 * <li> SUM_SQUARED_LOGS - sum of squared logs
 * </ul>
 */
public class ObjectiveFunctionType {
    // class variables for setting objective functions
    private static int nextOrdinal = 0;

    /** unspecified objective function */
    public static final ObjectiveFunctionType UNSPECIFIED =
    new ObjectiveFunctionType(nextOrdinal++);
    /**
     * Root mean square of residuals, weighted by peak value.
     */
    public static final ObjectiveFunctionType PEAK_WEIGHTED_RMS =
    new ObjectiveFunctionType(nextOrdinal++);

    /**
     * sum of squared residuals
     */
    public static final ObjectiveFunctionType SUM_SQUARED_RESIDUALS =
    new ObjectiveFunctionType(nextOrdinal++);

    /**
     * sum of the absolute values of residuals
     */
    public static final ObjectiveFunctionType SUM_ABS_RESIDUALS =
    new ObjectiveFunctionType(nextOrdinal++);

    /**
     * percent error in peak discharges
     */
    public static final ObjectiveFunctionType PEAK_FLOW_PERCENT_ERROR =
    new ObjectiveFunctionType(nextOrdinal++);

    /**
     * percent error in volume
     */
    public static final ObjectiveFunctionType VOLUME_PERCENT_ERROR =
    new ObjectiveFunctionType(nextOrdinal++);

    /**
     * root mean square error, weighted by time
     */
    public static final ObjectiveFunctionType TIME_WEIGHTED_RMS =
    new ObjectiveFunctionType(nextOrdinal++);

    /**
     * sum of squared logs
     */
    public static final ObjectiveFunctionType SUM_SQUARED_LOGS =
    new ObjectiveFunctionType(nextOrdinal++);

    /**
     * Set from nextOrdinal in declaration order, so UNSPECIFIED is 0 and SUM_SQUARED_LOGS is 7.
     * Reordering or inserting constants renumbers every later one, and equality and labels depend
     * only on this value.
     */
    private int ordinal;

    /**
     * Public, so callers can build instances with any number. One with ordinal 3 equals
     * SUM_ABS_RESIDUALS, and one outside 0 to 7 reads as unspecified.
     */
    public ObjectiveFunctionType(int ord) {
        ordinal = ord;
    }

    @Override
    public boolean equals(Object o) {
        // null means not equal
        if (o == null) {
            return false;
        }
        // Any other type fails the cast and falls back to Object.equals, which is identity and so
        // false here.
        try {
            ObjectiveFunctionType of = (ObjectiveFunctionType) o;
            if (ordinal != of.ordinal) {
                return false;
            }
            return true;
        } catch (ClassCastException ex) {
            return super.equals(o);
        }
    }

    /**
     * Provides a string representation of this <code>ObjectiveFunctionType</code>.
     * @return a <code>String</code> that represents this
     * <code>ObjectiveFunctionType</code>.
     */
    @Override
    public String toString() {
        String s;
        // Tested with equals, so a separately built instance with a matching ordinal gets the same
        // label.
        if (PEAK_WEIGHTED_RMS.equals(this)) {
            s = "Peak-Weighted RMS Error";
        } else if (PEAK_FLOW_PERCENT_ERROR.equals(this)) {
            s = "Percent Error in Peak Flow";
        } else if (VOLUME_PERCENT_ERROR.equals(this)) {
            s = "Percent Error in Volume";
        } else if (SUM_ABS_RESIDUALS.equals(this)) {
            s = "Sum of Absolute Residuals";
        } else if (SUM_SQUARED_RESIDUALS.equals(this)) {
            s = "Sum of Squared Residuals";
        } else if (TIME_WEIGHTED_RMS.equals(this)) {
            s = "Time-Weighted RMS Error";
        } else if (SUM_SQUARED_LOGS.equals(this)) {
            s = "Sum of Squared Logs";
        } else {
            s = "Unspecified Objective Function";
        }
        return s;
    }

    /**
     * Returns the <code>ObjectiveFunctionType</code> constant whose string
     * representation matches the given <code>String</code>, ignoring case.
     * This is the inverse of <code>toString()</code>.  If the
     * <code>String</code> does not represent an
     * <code>ObjectiveFunctionType</code>,
     * the method returns <code>UNSPECIFIED</code>.
     * @param s The <code>String</code> representation of a
     * <code>ObjectiveFunctionType</code>.
     * @return an <code>ObjectiveFunctionType</code>.
     */
    public static ObjectiveFunctionType fromString(String s) {
        // s must not be null. Matching runs against the toString labels, so editing a label
        // changes what parses. For example, "sum of squared logs" gives SUM_SQUARED_LOGS, while
        // unknown text, including the unspecified label, gives UNSPECIFIED.
        if (s.compareToIgnoreCase(PEAK_WEIGHTED_RMS.toString()) == 0) {
            return PEAK_WEIGHTED_RMS;
        } else if (s.compareToIgnoreCase(PEAK_FLOW_PERCENT_ERROR.toString()) ==
                   0) {
            return PEAK_FLOW_PERCENT_ERROR;
        } else if (s.compareToIgnoreCase(VOLUME_PERCENT_ERROR.toString()) == 0) {
            return VOLUME_PERCENT_ERROR;
        } else if (s.compareToIgnoreCase(SUM_ABS_RESIDUALS.toString()) == 0) {
            return SUM_ABS_RESIDUALS;
        } else if (s.compareToIgnoreCase(SUM_SQUARED_RESIDUALS.toString()) == 0) {
            return SUM_SQUARED_RESIDUALS;
        } else if (s.compareToIgnoreCase(TIME_WEIGHTED_RMS.toString()) == 0) {
            return TIME_WEIGHTED_RMS;
        } else if (s.compareToIgnoreCase(SUM_SQUARED_LOGS.toString()) == 0) {
            return SUM_SQUARED_LOGS;
        } else {
            return UNSPECIFIED;
        }
    }

}
