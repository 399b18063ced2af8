package hms.model.basin;

/**
 * Binder class for the pattern source describing the type of pattern to use
 * for computing.
 */
public class PatternSourceType
{

    /** Static sequential ordinal for next used value.*/
    private static int nextOrdinal = 0;

    /** Default case*/
    public static final PatternSourceType noPattern =
            new PatternSourceType(nextOrdinal++);

    /** Use inflow as pattern source*/
    public static final PatternSourceType useInflow =
            new PatternSourceType(nextOrdinal++);

    /** Use a user-specified pattern as the source*/
    public static final PatternSourceType usePattern =
            new PatternSourceType(nextOrdinal++);

    /** Use observed data as the source*/
    public static final PatternSourceType useObserved =
            new PatternSourceType(nextOrdinal++);

    /**
     * Ordinals follow declaration order: noPattern 0, useInflow 1, usePattern 2, useObserved 3.
     * Reordering the constants renumbers them.
     */
    private int ordinal;
    /**
     * Constructor. Create an object of this type
     */
    public PatternSourceType(int ord)
    {
        ordinal = ord;
    }

    /**
     * Equality test. Returns True if the input is both the same type and the same ordinal
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        PatternSourceType test;
        try
        {
            // Equality is by ordinal only, so an instance from the public constructor with the
            // same ordinal equals the matching constant. Another type fails the cast and falls
            // back to identity, which is false.
            test = (PatternSourceType) o;
            if (ordinal != test.ordinal)
            {
                return false;
            }
            return true;
        } catch (ClassCastException e)
        {
            return super.equals(o);
        }
    }

    /**
     * Return an HMS-friendly name for this object
     */
    @Override
    public String toString()
    {
        if( equals( useInflow ) )
            return "Use Inflow";

        if( equals( useObserved ) )
            return "Use Observed";

        if( equals( usePattern ) )
            return "Use Pattern";

        // Any ordinal not matched above prints as No Pattern.
        return "No Pattern";
    }

    /**
     * Parse a string for a valid pattern source
     */
    public static PatternSourceType parse( String candidate )
    {
        // Matches toString ignoring case, so parse("use inflow") gives useInflow. Unmatched text
        // gives noPattern; null throws.
        if( candidate.compareToIgnoreCase( PatternSourceType.useInflow.toString() )==0 )
            return PatternSourceType.useInflow;

        if( candidate.compareToIgnoreCase( PatternSourceType.useObserved.toString() )==0 )
            return PatternSourceType.useObserved;

        if( candidate.compareToIgnoreCase( PatternSourceType.usePattern.toString() )==0 )
            return PatternSourceType.usePattern;

        return PatternSourceType.noPattern;
    }

}
