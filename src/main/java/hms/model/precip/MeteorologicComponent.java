/*
 * Defines a fixed set of shared meteorologic component instances, each holding a distinct integer
 * assigned in declaration order from a static counter. Equality compares only those integers, so
 * an instance built elsewhere with the same integer is equal to the shared constant. toString
 * finds the label by testing each shared constant for equality with this instance in turn.
 */
package hms.model.precip;

public class MeteorologicComponent
{

    /**
     * The constructor does not touch the static counter, so any integer may be given, including
     * one already held by a constant; the new instance then equals that constant and shares its
     * label.
     */
    public MeteorologicComponent(int i)
    {
        ordinal = i;
    }

    @Override
    public boolean equals(Object obj)
    {
        // A null argument is never equal, and the null check must run first because the cast alone
        // would let null through and the field read would then throw.
        if(obj == null)
            return false;
        try
        {
            // Another class makes the cast throw, and the catch falls back to Object identity,
            // which is false for an object of another class.
            MeteorologicComponent other = (MeteorologicComponent)obj;
            if(ordinal != other.ordinal)
                return false;
        }
        catch(ClassCastException e)
        {
            // Only reached for objects of another class; a failed ordinal match returns false
            // above without coming here.
            return super.equals(obj);
        }
        return true;
    }

    @Override
    public String toString()
    {
        // The label stays at its default when no constant matches, which is always the case for
        // the unspecified constant (it has no branch) and for integers outside the range of the
        // constants.
        String s = new String("Unspecified Meteorologic Component");
        // Because ordinals are distinct, the branches can be tested in any order; this order
        // differs from the declaration order without changing results.
        if(frequencyPrecipitation.equals(this))
            s = new String("Frequency-Based Precipitation");
        else
        if(griddedSubbasinPrecipitation.equals(this))
            s = new String("Gridded Subbasin Precipitation");
        else
        if(inverseDistancePrecipitation.equals(this))
            s = new String("Inverse Distance Precipitation");
        else
        if(monthlyEvapotranspiration.equals(this))
            s = new String("Monthly Evapotranspiration");
        else
        if(monthlyEvaporationZone.equals(this))
            s = new String("Monthly Evaporation Zone");
        else
        if(priestleyTaylorEvapotranspiration.equals(this))
            s = new String("Priestley Taylor Evapotranspiration");
        else
        if(griddedPriestleyTaylorEvapotranspiration.equals(this))
            s = new String("Gridded Priestley Taylor Evapotranspiration");
        else
        if(scsStormPrecipitation.equals(this))
            s = new String("SCS Storm Precipitation");
        else
        if(specifiedAveragePrecipitation.equals(this))
            s = new String("Specified Average Precipitation");
        else
        if(standardProjectStormPrecipitation.equals(this))
            s = new String("Standard Project Storm Precipitation");
        else
        if(temperatureIndexSnow.equals(this))
            s = new String("Temperature Index Snow");
        else
        if(griddedTemperatureIndexSnow.equals(this))
            s = new String("Gridded Temperature Index Snow");
        else
        if(unknownEvapotranspiration.equals(this))
            s = new String("Unknown Evapotranspiration");
        else
        if(unknownPrecipitation.equals(this))
            s = new String("Unknown Precipitation");
        else
        if(unknownSnow.equals(this))
            s = new String("Unknown Snow");
        else
        if(weightedGagesPrecipitation.equals(this))
            s = new String("Weighted Gages Precipitation");
        return s;
    }

    /**
     * Static fields initialize in textual order, so the counter is 0 before the first constant is
     * built and each constant takes the next value: frequencyPrecipitation gets 0,
     * standardProjectStormPrecipitation 1, and so on up to unspecified at 16.
     */
    private static int nextOrdinal = 0;
    /**
     * Inserting, removing or reordering any of these lines changes the integers of every constant
     * below it, and with them the equality of instances built from stored integers.
     */
    public static final MeteorologicComponent frequencyPrecipitation = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent standardProjectStormPrecipitation = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent weightedGagesPrecipitation = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent inverseDistancePrecipitation = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent specifiedAveragePrecipitation = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent griddedSubbasinPrecipitation = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent unknownPrecipitation = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent scsStormPrecipitation = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent monthlyEvaporationZone = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent unknownSnow = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent temperatureIndexSnow = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent griddedTemperatureIndexSnow = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent unknownEvapotranspiration = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent monthlyEvapotranspiration = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent priestleyTaylorEvapotranspiration = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent griddedPriestleyTaylorEvapotranspiration = new MeteorologicComponent(nextOrdinal++);
    public static final MeteorologicComponent unspecified = new MeteorologicComponent(nextOrdinal++);
    /**
     * Set only by the constructor and compared only by equals; toString reads it only through
     * those equality tests.
     */
    private int ordinal;

}
