package hms.model.basin.reach;

/**
 * Holds a set of five missing-value markers.
 */
public class MissingValues
{
    // Each value starts out as the undefined marker.
    double first = -Float.MAX_VALUE;
    /**
     * The float marker widens exactly to double, so equality tests against -Float.MAX_VALUE in
     * double still match.
     */
    double second = -Float.MAX_VALUE;
    double third = -Float.MAX_VALUE;
    double fourth = -Float.MAX_VALUE;
    double fifth = -Float.MAX_VALUE;

}
