/*
 * Shared constants: the default probabilities for new groups, in descending order, and the
 * required parameter names.
 */
package hec.map.inundation;

public interface InundationConst
{
    public static final double DEFAULT_EXCEEDENCE_PROBABILITIES[] = { 0.5, 0.2, 0.1, 0.04, 0.02, 0.01, 0.004, 0.002 };
    public static final double REQUIRED_EXCEEDENCE_PROBABILITIES[] = {  };
    public static final String REQUIRED_PARAMETERS[] = {"WSE"};
}
