/*
 * Models an SMA canopy as a bucket: each computeStep adds channelLoss to storage, removes up to
 * loss from it and spills anything above capacity, leaving the step's amounts in the inherited
 * limit fields. writeOutput adds those amounts to running totals, storeStep records the totals and
 * current storage per step, and checkHeight converts and writes the three output series.
 * updateCapacity derives capacity and starting storage from the maximum and initial percent
 * parameters, scaled by the area and percent factors, and the parameter setters notify
 * CanopyParameterObserver listeners.
 */
package hms.model.basin.canopy;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StorageCanopy extends Canopy
{

    /**
     * Both factors start at 1, so updateCapacity uses the maximum and initial percent unscaled
     * until setAreaFactor or setPercentFactor changes them.
     */
    public StorageCanopy(Subbasin2 owner)
    {
        super(owner);
        secondarySeries = new HmsTimeSeries();
        instantSeries = new HmsTimeSeries();
        primarySeries = new HmsTimeSeries();
        int displaySettings = owner.getUnitSystem();
        initialStorage = new ParamValue(ParameterType2.CANOPY_PERCENT_CAPACITY, displaySettings);
        maximumStorage = new ParamValue(ParameterType2.SMA_CANOPY_STORAGE, displaySettings);
        percentFactor = 1.0D;
        areaFactor = 1.0D;
    }

    /**
     * The copy takes both parameters but resets the factors to 1 rather than copying them, and
     * starts with empty series.
     */
    public StorageCanopy(StorageCanopy other, Subbasin2 owner)
    {
        super(other, owner);
        secondarySeries = new HmsTimeSeries();
        instantSeries = new HmsTimeSeries();
        primarySeries = new HmsTimeSeries();
        initialStorage = new ParamValue(other.initialStorage);
        maximumStorage = new ParamValue(other.maximumStorage);
        percentFactor = 1.0D;
        areaFactor = 1.0D;
    }

    @Override
    public CanopyType getMethod()
    {
        return CanopyType.SMA;
    }

    @Override
    public void clearSeries()
    {
        // Each call discards any previous accumulator and its sums.
        accumulator = new CanopyFullAccumulator(this);
    }

    @Override
    public List getTimeSeriesList()
    {
        List list = new ArrayList();
        HmsTimeSeries series = new HmsTimeSeries(primarySeries);
        series.setType(DataDescriptor.fromCode(43));
        list.add(series);
        HmsTimeSeries series2 = new HmsTimeSeries(secondarySeries);
        series2.setType(DataDescriptor.fromCode(44));
        list.add(series2);
        HmsTimeSeries series3 = new HmsTimeSeries(instantSeries);
        series3.setType(DataDescriptor.fromCode(38));
        list.add(series3);
        return list;
    }

    public void updateCapacity()
    {
        // Example: maximum 2 in metric units, areaFactor 0.5, initial 40% and percentFactor 1 give
        // capacity 1.0 and currentValue 0.01 * 40 * 1.0 * 1 = 0.4.
        capacity = maximumStorage.getMetricValue().value() * areaFactor;
        currentValue = 0.01D * initialStorage.getDoubleValue() * capacity * percentFactor;
    }

    @Override
    public int updateStorage(boolean reset)
    {
        updateCapacity();
        // With reset, the storage read by readProperties replaces the initial-percent value just
        // computed; capacity still comes from updateCapacity.
        if(reset)
            currentValue = loadedStorage;
        return 0;
    }

    @Override
    public int computeStep(double duration, double channelLoss, double loss)
    {
        // limitH and limitI are cleared first so a step reports only its own spill and draw.
        limitH = 0.0D;
        limitI = 0.0D;
        // Without any capacity the canopy passes everything through.
        if(capacity == 0.0D)
        {
            limitI = 0.0D;
            // All of channelLoss goes to limitH and all of loss to limitJ, and currentValue is
            // left as it is.
            limitH = channelLoss;
            limitJ = loss;
            return 0;
        }
        boolean limitSet = false;
        // A positive channelLoss raises storage and, unless frozen is set, skips the loss draw for
        // this step.
        if(channelLoss > 0.0D)
        {
            limitSet = true;
            currentValue += channelLoss;
        }
        if(!limitSet || frozen)
            if(loss > 0.0D)
                if(currentValue > loss)
                {
                    // When storage exceeds loss the whole loss is met; otherwise storage is
                    // emptied and the shortfall goes to limitJ. Example: currentValue 0.3 and loss
                    // 0.5 give limitI 0.3, currentValue 0 and limitJ 0.2.
                    limitI = loss;
                    currentValue -= limitI;
                    limitJ = 0.0D;
                } else
                {
                    limitI = currentValue;
                    currentValue = 0.0D;
                    limitJ = loss - limitI;
                }
        // Spill is checked after both changes. Example: capacity 2, currentValue 1.5, channelLoss
        // 1, not frozen: storage becomes 2.5 with no draw, then limitH is 0.5 and storage is back
        // to 2.
        if(currentValue > capacity)
        {
            limitH = currentValue - capacity;
            currentValue = capacity;
        } else
        {
            limitH = 0.0D;
        }
        return 0;
    }

    @Override
    public double getRate(double duration)
    {
        // Storage at or below 0.001, or a non-positive duration, gives positive infinity instead
        // of dividing. Example: currentValue 0.6 over duration 3 gives 0.2.
        if(duration > 0.0D && currentValue > 0.001D)
            return currentValue / duration;
        else
            return (1.0D / 0.0D);
    }

    @Override
    public double getInitialValue()
    {
        // Returns the capacity, not the current storage.
        return capacity;
    }

    @Override
    public double getLoss()
    {
        // getLoss reports the running spill total and getLimitRate the running draw total, both
        // built by writeOutput.
        return accumulatedExcess;
    }

    @Override
    public double getLimitRate()
    {
        return accumulatedEvap;
    }

    @Override
    public void writeOutput()
    {
        // Must run once per step after computeStep, or that step's amounts are lost or counted
        // twice; validate zeroes the totals.
        accumulatedExcess += limitH;
        accumulatedEvap += limitI;
    }

    @Override
    public void validate()
    {
        accumulatedExcess = 0.0D;
        accumulatedEvap = 0.0D;
    }

    @Override
    public void storeStep()
    {
        // Needs the arrays from setPrecision; heightCount grows by one per call, so more than
        // ntimes calls throw ArrayIndexOutOfBoundsException, and instant values sit one slot after
        // slot 0's starting state.
        primaryValues[heightCount] = accumulatedExcess;
        secondaryValues[heightCount] = accumulatedEvap;
        instantValues[heightCount + 1] = currentValue;
        heightCount++;
    }

    @Override
    public int checkParameters()
    {
        // Counts at most one error for each of the two parameters, checking range only on a valid
        // value.
        int count = 0;
        Object barr[] = {
            owner.getName()
        };
        if(!initialStorage.isValid())
        {
            count++;
            ErrorProcessor.notifyError(43020, barr, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        } else
        if(initialStorage.checkRange() != 0)
        {
            count++;
            ErrorProcessor.notifyError(43021, barr, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        if(!maximumStorage.isValid())
        {
            count++;
            ErrorProcessor.notifyError(43022, barr, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        } else
        if(maximumStorage.checkRange() != 0)
        {
            count++;
            ErrorProcessor.notifyError(43023, barr, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return count;
    }

    @Override
    public synchronized void setUnitSystem(int unitSystem)
    {
        initialStorage.setUnitSystem(unitSystem);
        maximumStorage.setUnitSystem(unitSystem);
    }

    @Override
    public synchronized void copyParameters(Canopy canopy)
    {
        // Only another StorageCanopy is copied from; factors, capacity and storage are left alone.
        if(canopy instanceof StorageCanopy)
        {
            StorageCanopy other = (StorageCanopy)canopy;
            initialStorage.copyFrom(other.initialStorage);
            maximumStorage.copyFrom(other.maximumStorage);
        }
    }

    @Override
    public int writeSummary(PrintWriter writer)
    {
        super.writeSummary(writer);
        writer.println((new StringBuilder()).append("    Canopy Storage: ").append(Double.toString(currentValue)).toString());
        writer.println("  End Canopy:");
        return 0;
    }

    @Override
    public int readProperties(List wordList)
    {
        List words = wordList;
        int size = words.size();
        for(int i = 0; i < size; i++)
        {
            ParameterEntry word = (ParameterEntry)words.get(i);
            if(!word.processed)
                if(word.key.equalsIgnoreCase("CanopyStorage"))
                {
                    // The value is kept in loadedStorage and applied only by updateStorage(true);
                    // a malformed number throws NumberFormatException.
                    loadedStorage = Double.parseDouble(word.value);
                    word.processed = true;
                } else
                if(word.key.equalsIgnoreCase("EndCanopy"))
                {
                    word.processed = true;
                    return 0;
                }
        }

        return 0;
    }

    @Override
    public synchronized int writeParameters(PrintWriter writer)
    {
        super.writeParameters(writer);
        // Invalid parameters are omitted, while the end marker is always written.
        if(initialStorage.isValid())
            writer.println((new StringBuilder()).append("     Initial Canopy Storage Percent: ").append(initialStorage.format(3)).toString());
        if(maximumStorage.isValid())
            writer.println((new StringBuilder()).append("     Canopy Maximum Storage: ").append(maximumStorage.format(3)).toString());
        writer.println("     End Canopy:");
        return 0;
    }

    @Override
    public void readSettings(List wordList)
    {
        List words = wordList;
        ParamValue paramValue = new ParamValue();
        // One ParamValue in parse mode 3 serves both entries, so each is parsed and then passed on
        // as its HecDouble.
        paramValue.setParseMode(3);
        int size = words.size();
        // The loop reads every entry; EndCanopy is marked processed without ending it.
        for(int i = 0; i < size; i++)
        {
            ParameterEntry word = (ParameterEntry)words.get(i);
            if(!word.processed)
                if(word.key.equalsIgnoreCase("InitialCanopyStoragePercent"))
                {
                    word.processed = true;
                    paramValue.parseValue(word.value);
                    setInitialStorage(paramValue.getHecValue());
                } else
                if(word.key.equalsIgnoreCase("CanopyMaximumStorage"))
                {
                    word.processed = true;
                    paramValue.parseValue(word.value);
                    setMaximumStorage(paramValue.getHecValue());
                } else
                if(word.key.equalsIgnoreCase("EndCanopy"))
                    word.processed = true;
        }

    }

    @Override
    public void setNames(String basinPart, String filePart)
    {
        String str = new String(basinPart);
        // A canopyNumber of 1 or 2 appends -1 or -2 to the basin part, and any other number leaves
        // it unchanged. Example: basin part Sub1 with canopyNumber 2 gives Sub1-2.
        if(canopyNumber == 1)
            str = str.concat("-1");
        else
        if(canopyNumber == 2)
            str = str.concat("-2");
        primarySeries.setBPart(str);
        primarySeries.setCPart(ModelSettings.getPrimaryCPart());
        primarySeries.setFPart(filePart);
        primarySeries.setType("PER-CUM ");
        secondarySeries.setBPart(str);
        secondarySeries.setCPart(ModelSettings.getSecondaryCPart());
        secondarySeries.setFPart(filePart);
        secondarySeries.setType("PER-CUM ");
        instantSeries.setBPart(str);
        instantSeries.setCPart(ModelSettings.getInstantCPart());
        instantSeries.setFPart(filePart);
        instantSeries.setType("INST-VAL");
    }

    @Override
    public void setTimeWindow(HecTime startTime, HecTime endTime, int intervalMinutes)
    {
        // Period series start one interval after startTime, and the instant series starts at
        // startTime itself.
        HecTime st = new HecTime(startTime);
        st.addMinutes(intervalMinutes);
        primarySeries.setStartTime(st);
        primarySeries.setEndTime(endTime);
        primarySeries.setInterval(intervalMinutes);
        primarySeries.resetArrayTime();
        secondarySeries.setStartTime(st);
        secondarySeries.setEndTime(endTime);
        secondarySeries.setInterval(intervalMinutes);
        secondarySeries.resetArrayTime();
        instantSeries.setStartTime(startTime);
        instantSeries.setEndTime(endTime);
        instantSeries.setInterval(intervalMinutes);
        instantSeries.resetArrayTime();
    }

    @Override
    public void setPrecision(int ntimes)
    {
        nstep = ntimes;
        primaryValues = new double[nstep];
        secondaryValues = new double[nstep];
        instantValues = new double[nstep + 1];
        // Slot 0 of the instant array gets the storage at the start, and heightCount restarts so
        // storeStep fills from index 0.
        instantValues[0] = currentValue;
        heightCount = 0;
    }

    @Override
    public void checkHeight()
    {
        primarySeries.setLocalUnitSystem(owner.getUnitSystem());
        secondarySeries.setLocalUnitSystem(owner.getUnitSystem());
        instantSeries.setLocalUnitSystem(owner.getUnitSystem());
        // Any unit system but 2 converts all three arrays in place with HecDataConversion and
        // labels them IN; unit system 2 keeps MM.
        if(owner.getUnitSystem() != 2)
        {
            HecDataConversion.convertDoubleUnits(primaryValues, nstep, 101, 201);
            primarySeries.setUnits("IN");
            HecDataConversion.convertDoubleUnits(secondaryValues, nstep, 101, 201);
            secondarySeries.setUnits("IN");
            HecDataConversion.convertDoubleUnits(instantValues, nstep + 1, 101, 201);
            instantSeries.setUnits("IN");
        } else
        {
            primarySeries.setUnits("MM");
            secondarySeries.setUnits("MM");
            instantSeries.setUnits("MM");
        }
        primarySeries.setStoreDoubles(true);
        primarySeries.write(primaryValues, nstep, true);
        // Arrays are freed after writing, so setPrecision must run before storeStep is called
        // again.
        primaryValues = null;
        secondarySeries.setStoreDoubles(true);
        secondarySeries.write(secondaryValues, nstep, true);
        secondaryValues = null;
        instantSeries.setStoreDoubles(true);
        instantSeries.write(instantValues, nstep + 1, true);
        instantValues = null;
    }

    public synchronized int parse(String value)
    {
        // Matching text, ignoring case, returns 0 silently; any other text is parsed and listeners
        // are notified whatever the parse result.
        if(initialStorage.toString().compareToIgnoreCase(value) == 0)
        {
            return 0;
        } else
        {
            int result = 0;
            result = initialStorage.parseValue(value);
            fireStorageChanged();
            return result;
        }
    }

    public synchronized int setInitialStorage(HecDouble value)
    {
        if(initialStorage.getHecValue().equals(value))
        {
            return 0;
        } else
        {
            int result = 0;
            // Unlike setMaximumStorage, this leaves capacity and currentValue unchanged until
            // updateCapacity runs.
            result = initialStorage.setHecValue(value);
            fireStorageChanged();
            return result;
        }
    }

    public synchronized ParamValue getInitialStorage()
    {
        return new ParamValue(initialStorage);
    }

    public synchronized int setMaximumStorage(String value)
    {
        if(maximumStorage.toString().compareToIgnoreCase(value) == 0)
        {
            return 0;
        } else
        {
            int result = 0;
            result = maximumStorage.parseValue(value);
            // Capacity follows the new maximum at once without areaFactor, or drops to 0 if the
            // value is invalid, which makes computeStep pass everything through; updateCapacity
            // later applies areaFactor.
            if(maximumStorage.isValid())
                capacity = maximumStorage.getMetricValue().value();
            else
                capacity = 0.0D;
            fireValueChanged();
            return result;
        }
    }

    public synchronized int setMaximumStorage(HecDouble value)
    {
        if(maximumStorage.getHecValue().equals(value))
        {
            return 0;
        } else
        {
            int result = 0;
            result = maximumStorage.setHecValue(value);
            if(maximumStorage.isValid())
                capacity = maximumStorage.getMetricValue().value();
            else
                capacity = 0.0D;
            fireValueChanged();
            return result;
        }
    }

    public synchronized ParamValue getMaximumStorage()
    {
        return new ParamValue(maximumStorage);
    }

    public void setPercentFactor(double factor)
    {
        percentFactor = factor;
        // Only updateCapacity reads the factor, so storage and capacity keep their old values
        // until it runs; the owner is flagged as needing an update.
        owner.setNeedsUpdate(true);
    }

    public void setAreaFactor(double factor)
    {
        areaFactor = factor;
        owner.setNeedsUpdate(true);
    }

    private void fireStorageChanged()
    {
        notifyChanged();
        List listeners = null;
        // Listeners are copied under the lock on series and called outside it; entries that are
        // not CanopyParameterObserver are skipped through the failed cast.
        synchronized(series)
        {
            listeners = new ArrayList(series);
        }
        ParamValue newStorage = new ParamValue(initialStorage);
        Iterator li = listeners.iterator();
        do
        {
            if(!li.hasNext())
                break;
            try
            {
                CanopyParameterObserver listener = (CanopyParameterObserver)li.next();
                // Initial storage goes out through onStart, and in fireValueChanged the maximum
                // goes out through onEnd.
                listener.onStart(newStorage);
            }
            catch(ClassCastException e) { }
        } while(true);
    }

    private void fireValueChanged()
    {
        notifyChanged();
        List listeners = null;
        synchronized(series)
        {
            listeners = new ArrayList(series);
        }
        ParamValue newMax = new ParamValue(maximumStorage);
        Iterator li = listeners.iterator();
        do
        {
            if(!li.hasNext())
                break;
            try
            {
                CanopyParameterObserver listener = (CanopyParameterObserver)li.next();
                listener.onEnd(newMax);
            }
            catch(ClassCastException e) { }
        } while(true);
    }

    private HmsTimeSeries secondarySeries;
    private HmsTimeSeries instantSeries;
    private HmsTimeSeries primarySeries;
    double primaryValues[];
    private int nstep;
    double secondaryValues[];
    double instantValues[];
    private ParamValue maximumStorage;
    private ParamValue initialStorage;
    private double loadedStorage;
    protected double percentFactor;
    protected double areaFactor;
    /**
     * Running spill and draw totals, zeroed by validate and grown by writeOutput.
     */
    private double accumulatedExcess;
    private double accumulatedEvap;
    /**
     * Set by updateCapacity or the maximum setters; 0 makes computeStep pass everything through.
     */
    private double capacity;
    /**
     * Next index storeStep writes; reset to 0 by setPrecision.
     */
    private int heightCount;
}
