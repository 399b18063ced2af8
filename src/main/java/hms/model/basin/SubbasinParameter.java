package hms.model.basin;

/**
 * Binder class for a subbasin's hydrologic parameter
 */
public class SubbasinParameter
{

    /** Static sequential ordinal for next used value.*/
    private static int nextOrdinal = 0;

    /**
     * Default value signaling unknown case.
     */
    public static final SubbasinParameter unknownParameter =
        new SubbasinParameter( nextOrdinal++ );

    /**
     * X-coordinate of subbasin parameter
     */
    public static final SubbasinParameter xCoord =
        new SubbasinParameter( nextOrdinal++ );

    /**
     * Y-coordinate of subbasin parameter
     */
    public static final SubbasinParameter yCoord =
        new SubbasinParameter( nextOrdinal++ );


    /**
     * Travel Length of subbasin parameter
     */
    public static final SubbasinParameter travelLength =
        new SubbasinParameter( nextOrdinal++ );


    /**
     * Area of subbasin parameter
     */
    public static final SubbasinParameter area =
        new SubbasinParameter( nextOrdinal++ );


    /**
     * Curve number of subbasin parameter
     */
    public static final SubbasinParameter scsCurveNumber =
        new SubbasinParameter( nextOrdinal++ );


    /**
     * SMA unit parameter
     */
    public static final SubbasinParameter smaUnit =
        new SubbasinParameter( nextOrdinal++ );

    /** Ordinal of this value.*/
    protected int ordinal;

    /**
     * Constructor. Create an object of this type
     */
    public SubbasinParameter( int ord )
    {
        // Ordinals follow declaration order: unknownParameter 0, xCoord 1, yCoord 2, travelLength
        // 3, area 4, scsCurveNumber 5, smaUnit 6.
        ordinal = ord;
    }

    /**
     * Equality test. Returns True if the input is both the same type and the same ordinal
     */
    @Override
    public boolean equals( Object o )
    {
        if( o == null )
            return false;
        SubbasinParameter test;
        try
        {
            // Equality is by ordinal only; another type fails the cast and falls back to identity,
            // which is false.
            test = ( SubbasinParameter ) o;
            if( ordinal != test.ordinal )
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch( ClassCastException e )
        {
            return super.equals( o );
        }
    }

    /**
     * Return an HMS-friendly name for this object
     */
    @Override
    public String toString()
    {
        // These names must stay distinct ignoring case, since parse matches against them.
        if( equals( xCoord ) )        return "xCoord";
        if( equals( yCoord ) )        return "yCoord";
        if( equals( travelLength ) )  return "TravelLength";
        if( equals( area ) )          return "Area";
        if( equals( scsCurveNumber ) )return "ScsCN";
        if( equals( smaUnit ) )       return "SmaUnit";

        // Any ordinal not listed prints as Unknown.
        return "Unknown";
    }


    /**
     * Reverses toString ignoring case: parse("scscn") gives scsCurveNumber. "Unknown" and any
     * unmatched text give unknownParameter; null throws.
     */
    public static SubbasinParameter parse( String textToParse )
    {
        if( textToParse.compareToIgnoreCase( xCoord.toString() ) == 0 )
        {
            return xCoord;
        }

        if( textToParse.compareToIgnoreCase( yCoord.toString() ) == 0 )
        {
            return yCoord;
        }

        if( textToParse.compareToIgnoreCase( travelLength.toString() ) == 0 )
        {
            return travelLength;
        }

        if( textToParse.compareToIgnoreCase( area.toString() ) == 0 )
        {
            return area;
        }

        if( textToParse.compareToIgnoreCase( scsCurveNumber.toString() ) == 0 )
        {
            return scsCurveNumber;
        }

        if( textToParse.compareToIgnoreCase( smaUnit.toString() ) == 0 )
        {
            return smaUnit;
        }
        return unknownParameter;
    }


}
