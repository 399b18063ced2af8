package hms.model.basin;

/**
 * Binder class for elevation function type
 */
public class ElevationFunctionType
{

    /** Static sequential ordinal for next used value.*/
    private static int nextOrdinal = 0;

    /**Unspecified Elevation Function Type*/
    public static final ElevationFunctionType unspecifiedKind =
            new ElevationFunctionType(nextOrdinal++);

    /**Storage-Outflow Elevation Function Type*/
    public static final ElevationFunctionType storageOutflow =
            new ElevationFunctionType(nextOrdinal++);

    /**Elevation-Storage-Outflow Elevation Function Type*/
    public static final ElevationFunctionType elevationStorageOutflow =
            new ElevationFunctionType(nextOrdinal++);

    /**Elevation-Area-Outflow Elevation Function Type*/
    public static final ElevationFunctionType elevationAreaOutflow =
            new ElevationFunctionType(nextOrdinal++);

    /**Elevation-Storage Elevation Function Type*/
    public static final ElevationFunctionType elevationStorage =
            new ElevationFunctionType(nextOrdinal++);

    /**Elevation-Area Elevation Function Type*/
    public static final ElevationFunctionType elevationArea =
            new ElevationFunctionType(nextOrdinal++);
    

    /**
     * Ordinals follow declaration order: unspecifiedKind 0, storageOutflow 1,
     * elevationStorageOutflow 2, elevationAreaOutflow 3, elevationStorage 4, elevationArea 5.
     * Reordering renumbers them.
     */
    private int ordinal;

    /**
     * Constructor. Creates object of type.
     */
    public ElevationFunctionType(int ord)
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
        ElevationFunctionType test;
        try
        {
            // Equality is by ordinal only; another type fails the cast and falls back to identity,
            // which is false.
            test = (ElevationFunctionType) o;
            if (ordinal != test.ordinal)
            {
                return false;
            }
            else
            {
                return true;
            }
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
        String retVal;
        // Any ordinal not listed, unspecifiedKind included, prints as Unspecified.
        if (elevationArea.equals(this))
        {
            retVal = new String("Elevation-Area");
        } else if (elevationAreaOutflow.equals(this))
        {
            retVal = new String("Elevation-Area-Outflow");
        } else if (elevationStorage.equals(this))
        {
            retVal = new String("Elevation-Storage");
        } else if (elevationStorageOutflow.equals(this))
        {
            retVal = new String("Elevation-Storage-Outflow");
        } else if (storageOutflow.equals(this))
        {
            retVal = new String("Storage-Outflow");
        } else
        {
            retVal = new String("Unspecified");
        }

        return (retVal);
    }
}
