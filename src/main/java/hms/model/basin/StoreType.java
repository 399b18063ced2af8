package hms.model.basin;

/**
 * <p>Identifies a type of storage.</p>
 */
public class StoreType
{
    private static int nextOrdinal = 0;
    /**
     * Ordinals follow declaration order: Unspecified 0, Canopy 1, Surface 2, Soil 3, Groundwater
     * 4. Reordering these lines changes which constants equal instances made through the public
     * constructor.
     */
    public static final StoreType UnspecifiedStore = new StoreType(nextOrdinal++);
    public static final StoreType CanopyStore = new StoreType(nextOrdinal++);
    public static final StoreType SurfaceStore = new StoreType(nextOrdinal++);
    public static final StoreType SoilStore = new StoreType(nextOrdinal++);
    public static final StoreType GroundwaterStore = new StoreType(nextOrdinal++);
    
    /**Ordinal value sequentially assigned from 0 by the next ordinal static variable.*/
    protected int ordinal;

    /**
     * Constructor.
     *
     * @param newOrdinal    the ordinal value of the instance to create.
     */
    public StoreType(int newOrdinal)
    {
        // Equality depends on the ordinal alone, so new StoreType(1) equals CanopyStore.
        ordinal = newOrdinal;
    }
    
    /**
     * Checks if the ordinal values are equal for two store objects; determines if two store types are equal.
     *
     * @param o    the store type object to check equality.
     * @see java.lang.Object#equals(java.lang.Object)
     * @return true if the ordinal values of this and the argument instance are equal; false otherwise.
     */
    @Override
    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        try
        {
            StoreType castObject = (StoreType)o;
            if(ordinal != castObject.ordinal)
                return false;
            else
                return true;
        }
        catch(ClassCastException e)
        {
            // A non-StoreType argument falls back to identity comparison.
            return super.equals(o);
        }
    }
    /**
     * Hash code consistent with equals; based on the ordinal value alone.
     *
     * @see java.lang.Object#hashCode()
     * @return the ordinal value of this store type.
     */
    @Override
    public int hashCode()
    {
        return ordinal;
    }
    /**
     * A descriptive phrase to identify the StoreType.
     *
     * @see java.lang.Object#toString()
     * @return the name of the store type.
     */
    @Override
    public String toString()
    {
        String toString;
        if(CanopyStore.equals(this))
            toString = new String("Canopy Store");
        else if(GroundwaterStore.equals(this))
            toString = new String("Groundwater Store");
        else if(SoilStore.equals(this))
            toString = new String("Soil Store");
        else if(SurfaceStore.equals(this))
            toString = new String("Surface Store");
        else
            toString = new String("Undefined");
        // UnspecifiedStore, and any ordinal outside 1 to 4, prints "Undefined".
        return toString;
    }
}
