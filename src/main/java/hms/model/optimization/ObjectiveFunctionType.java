package hms.model.optimization;

import hms.model.LabelEnum;

import java.util.ArrayList;
import java.util.List;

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
public class ObjectiveFunctionType extends LabelEnum {
    private static final List registry = new ArrayList();

    /** unspecified objective function */
    public static final ObjectiveFunctionType UNSPECIFIED =
    new ObjectiveFunctionType("Unspecified Objective Function");
    /**
     * Root mean square of residuals, weighted by peak value.
     */
    public static final ObjectiveFunctionType PEAK_WEIGHTED_RMS =
    new ObjectiveFunctionType("Peak-Weighted RMS Error");

    /**
     * sum of squared residuals
     */
    public static final ObjectiveFunctionType SUM_SQUARED_RESIDUALS =
    new ObjectiveFunctionType("Sum of Squared Residuals");

    /**
     * sum of the absolute values of residuals
     */
    public static final ObjectiveFunctionType SUM_ABS_RESIDUALS =
    new ObjectiveFunctionType("Sum of Absolute Residuals");

    /**
     * percent error in peak discharges
     */
    public static final ObjectiveFunctionType PEAK_FLOW_PERCENT_ERROR =
    new ObjectiveFunctionType("Percent Error in Peak Flow");

    /**
     * percent error in volume
     */
    public static final ObjectiveFunctionType VOLUME_PERCENT_ERROR =
    new ObjectiveFunctionType("Percent Error in Volume");

    /**
     * root mean square error, weighted by time
     */
    public static final ObjectiveFunctionType TIME_WEIGHTED_RMS =
    new ObjectiveFunctionType("Time-Weighted RMS Error");

    /**
     * sum of squared logs
     */
    public static final ObjectiveFunctionType SUM_SQUARED_LOGS =
    new ObjectiveFunctionType("Sum of Squared Logs");

    private ObjectiveFunctionType(String label) {
        super(label, registry);
    }

    /**
     * Returns the <code>ObjectiveFunctionType</code> constant whose string
     * representation matches the given <code>String</code>, ignoring case.
     * If the <code>String</code> does not represent an
     * <code>ObjectiveFunctionType</code>,
     * the method returns <code>UNSPECIFIED</code>.
     * @param s The <code>String</code> representation of a
     * <code>ObjectiveFunctionType</code>.
     * @return an <code>ObjectiveFunctionType</code>.
     */
    public static ObjectiveFunctionType fromString(String s) {
        return (ObjectiveFunctionType) find(registry, s, UNSPECIFIED);
    }

}
