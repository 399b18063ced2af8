package hms.model.basin;

/**
 * Binder class for cross section shape type
 */
public class CrossSectionShape
{

    /** Static sequential ordinal for next used value.*/
    public static int nextOrdinal = 0;

    /**Trapezoid Cross Section Shape*/
    public static final CrossSectionShape trapezoid =
            new CrossSectionShape(nextOrdinal++);

    /**Rectangle Cross Section Shape*/
    public static final CrossSectionShape rectangle =
            new CrossSectionShape(nextOrdinal++);

    /**Deep Cross Section Shape*/
    public static final CrossSectionShape deep =
            new CrossSectionShape(nextOrdinal++);

    /**Circular Cross Section Shape*/
    public static final CrossSectionShape circular =
            new CrossSectionShape(nextOrdinal++);

    /** Eight Point Cross Section Shape*/
    public static final CrossSectionShape eightPoint =
            new CrossSectionShape(nextOrdinal++);

    /** Triangular Cross Section Shape*/
    public static final CrossSectionShape triangle =
            new CrossSectionShape(nextOrdinal++);

    /** Unspecified Cross Section Shape*/
    public static final CrossSectionShape unspecifiedShape =
            new CrossSectionShape(nextOrdinal++);

    /**
     * Ordinals follow declaration order, trapezoid 0 through unspecifiedShape 6. nextOrdinal is
     * public, so later instances from the public constructor can take any ordinal.
     */
    private int ordinal;

    /**
     * Constructor. Creates object of type.
     */
    public CrossSectionShape(int ord)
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
        CrossSectionShape test;
        try
        {
            // Equality is by ordinal only; another type fails the cast and falls back to identity,
            // which is false.
            test = (CrossSectionShape) o;
            if (ordinal != test.ordinal)
            {
                return false;
            } else
            {
                return true;
            }
        } catch (ClassCastException e)
        {
            return super.equals(o);
        }
    }

    /**
     * Hash code consistent with equals, based on ordinal only
     */
    @Override
    public int hashCode()
    {
        return ordinal;
    }

    /**
     * Return an HMS-friendly name for this object
     */
    @Override
    public String toString()
    {
        String retVal;
        // Any ordinal not listed, unspecifiedShape included, prints as Unspecified. This class has
        // no parse.
        if (circular.equals(this))
        {
            retVal = new String("Circular");
        } else if (deep.equals(this))
        {
            retVal = new String("Deep");
        } else if (eightPoint.equals(this))
        {
            retVal = new String("Eight Point");
        } else if (trapezoid.equals(this))
        {
            retVal = new String("Trapezoid");
        } else if (rectangle.equals(this))
        {
            retVal = new String("Rectangle");
        } else if (triangle.equals(this))
        {
            retVal = new String("Triangle");
        } else
        {
            retVal = new String("Unspecified");
        }

        return (retVal);
    }
}
