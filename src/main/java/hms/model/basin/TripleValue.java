package hms.model.basin;

/**
 * <p>
 * Maintains three values: a lower, a middle and an upper value.
 * </p>
 * 
 */
public class TripleValue
{
    /**
     * The lower value.
     */
    public double lowerValue;
    
    /**
     * The middle value.
     */
    public double middleValue;
    
    /**
     * The upper value.
     */
    public double upperValue;
}
