/*
 * Builds a subbasin's transform ordinates from a user unit hydrograph kept as a UNIT_HYDROGRAPH
 * time pattern. loadFromPattern fills patternOrdinates, interval and localUnits from the cached
 * pattern. When the cache has none under the name, it reads a pattern from DSS using the subbasin
 * name and model path parts and stores it under a new catalog name. checkParameters and
 * getOrdinateCount both load first, and computeOrdinates copies the loaded ordinates, resampling
 * them when the pattern interval differs from the output interval. The name and interval setters
 * notify superclass observers and pass the new values to SnyderTransform observers.
 */
package hms.model.basin.transform;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimePattern;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataType;
import hms.model.data.TimePattern;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Interpolation;

public class UnitHydrographTransform extends Transform
{
    /**
     * Name of the UNIT_HYDROGRAPH pattern; empty means none, and an empty name at the end of
     * readParameters starts a DSS read.
     */
    protected String unitHydrographName;
    /**
     * Pattern time step, compared with the output interval; it starts at 0, which checkParameters
     * reports as 42362 until a pattern supplies a value.
     */
    protected ParamValue interval;
    /**
     * Ordinates of the loaded pattern; null until loadFromPattern runs, and computeOrdinates needs
     * them loaded.
     */
    protected HecDoubleArray patternOrdinates;
    /**
     * Unit system the ordinates are in; 0 until a pattern is loaded, and the value 1 makes
     * checkParameters and computeOrdinates convert them.
     */
    protected int localUnits;
    private BasinChangeListener observer;

    public UnitHydrographTransform(Subbasin2 elem)
    {
        super(elem);
        unitHydrographName = "";
        interval = new ParamValue(ParameterType2.TIME_SPAN, subbasin.getUnitSystem());
        interval.parseValue("0");
        localUnits = 0;
        observer = null;
    }

    public UnitHydrographTransform(UnitHydrographTransform c, Subbasin2 p)
    {
        super(p);
        // Only name, units and interval are copied; patternOrdinates stays null until this
        // transform loads a pattern.
        unitHydrographName = new String(c.unitHydrographName);
        localUnits = c.localUnits;
        interval = new ParamValue(c.interval);
        observer = null;
        if(unitHydrographName != null && unitHydrographName.length() > 0)
        {
            // The listener is found here through the paired-data manager's record, while
            // setUnitHydrographName looks it up as a time pattern.
            DssRecord r = DataCache.getPairedDataManager().getRecord(
                unitHydrographName, PairedDataType.UNIT_HYDROGRAPH);
            if(r != null)
                observer = new BasinChangeListener(this, this, r);
        }
    }

    public void release()
    {
        super.release();
        if(observer != null)
        {
            observer.unlink();
            observer = null;
        }
        // Ordinates and interval are dropped along with the listener.
        patternOrdinates = null;
        interval = null;
    }

    public synchronized void setUnitHydrographName(String str)
    {
        // Returns early only when both names are non-null and equal under the model's name
        // comparator; otherwise the listener is relinked to the pattern if it is cached, and
        // observers are notified.
        if(unitHydrographName != null && str != null)
            if(ModelSettings.getNameComparator().compare(unitHydrographName, str) == 0)
                return;
        unitHydrographName = str;
        if(observer != null)
        {
            observer.unlink();
            observer = null;
        }
        if(unitHydrographName != null && unitHydrographName.length() > 0)
        {
            TimePattern uh = DataCache.getTimePattern(
                unitHydrographName, PairedDataType.UNIT_HYDROGRAPH);
            if(uh != null)
                observer = new BasinChangeListener(this, this, uh);
        }
        notifyNameChanged();
    }

    public synchronized int setIntervalText(String text)
    {
        // Text equal to the current interval, ignoring case, returns 0 with no notification;
        // otherwise observers are notified whatever status parseValue returns.
        if (interval.toString().compareToIgnoreCase(text) == 0)
            return 0;
        int status = interval.parseValue(text);
        notifyIntervalChanged();
        return status;
    }

    public synchronized void setUnitSystem(int us)
    {
        // Loaded ordinates are converted as flow values from localUnits to the new system only
        // when localUnits is nonzero and differs; localUnits then records the new system, so a
        // repeat call converts nothing.
        if (localUnits != us && localUnits != 0 && patternOrdinates != null)
        {
            ParamValue flow = new ParamValue(ParameterType2.FLOW, subbasin.getUnitSystem());
            flow.setUnitSystem( localUnits );
            int count = patternOrdinates.numberElements();
            for(int i=0; i<count; ++i)
            {
                flow.setHecValue( patternOrdinates.element(i) );
                patternOrdinates.element(i).set( flow.convert(us) );
            }
            localUnits = us;
        }
        interval.setUnitSystem(us);
        super.setUnitSystem(us);
    }

    public TransformMethod getMethod()
    {
        return TransformMethod.userUnitHydrograph;
    }

    public synchronized String getName()
    {
        return unitHydrographName;
    }

    public int getOrdinateCount()
    {
        // Returns loadFromPattern's status, 0 on success or -1, not the number of ordinates.
        return loadFromPattern();
    }

    public int checkParameters()
    {
        // The pattern is reloaded first, so the checks below see the current ordinates and
        // interval.
        loadFromPattern();
        int count = 0;

        // Each error adds one to the returned count; the volume mismatch below is only a warning
        // and adds nothing.
        if (unitHydrographName == null || unitHydrographName.length() < 1)
        {
            Object[] args = new Object[1];
            args[0] = subbasin.getName();
            ErrorProcessor.notifyError(42367, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        else
        {
            if (patternOrdinates == null || patternOrdinates.numberElements() == 0)
            {
                Object[] args = new Object[2];
                args[0] = unitHydrographName;
                args[1] = subbasin.getName();
                ErrorProcessor.notifyError(42360, args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                count++;
            }
            else
            {
                // Missing elements are checked before invalid ones, and the size check runs only
                // when all elements are valid; fewer than 3 ordinates gives 42368.
                if (patternOrdinates.numberMissingElements() > 0)
                {
                    Object[] args = new Object[2];
                    args[0] = unitHydrographName;
                    args[1] = subbasin.getName();
                    ErrorProcessor.notifyError(42365, args,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    count++;
                }
                else if (patternOrdinates.numberElements() !=
                    patternOrdinates.numberValidElements())
                {
                    Object[] args = new Object[2];
                    args[0] = unitHydrographName;
                    args[1] = subbasin.getName();
                    ErrorProcessor.notifyError(42366, args,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    count++;
                }
                else if (patternOrdinates.numberElements() < 3)
                {
                    Object[] args = new Object[2];
                    args[0] = unitHydrographName;
                    args[1] = subbasin.getName();
                    ErrorProcessor.notifyError(42368, args,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    count++;
                }
                else
                {
                    TimePattern uh = DataCache.getTimePattern(unitHydrographName,
                        PairedDataType.UNIT_HYDROGRAPH);
                    if (uh != null)
                    {
                        // Errors found by the pattern's own validate are added to the count.
                        count += uh.validate();

                        // Volume check: the ordinate sum times interval times 60 is compared with
                        // subbasin area times 1000; a sum of 10 at interval 60 gives 36000, area
                        // 40 gives 40000, so percentError = (1 - 0.9) * 100 = 10 and a warning is
                        // raised.
                        double[] depth = new double[1];
                        depth[0] = 0.0;
                        for (int i = 0; i < patternOrdinates.numberElements(); ++i)
                            depth[0] += patternOrdinates.element(i).value();
                        depth[0] *= (interval.getIntValue() * 60.0);
                        // For unit system 1 the depth goes through a unit conversion and a
                        // division by 25.4 before the comparison.
                        if (localUnits == 1)
                        {
                            HecDataConversion.convertDoubleUnits(depth, 1,
                                220, 120);
                            depth[0] /= 25.4;
                        }
                        double expectedDepth = 
                            subbasin.getArea().getMetricValue().value() * 1000.0;
                        // Values below 1 are raised to 1, so the division below never divides by
                        // zero.
                        if(expectedDepth < 1)
                            expectedDepth=1;
                        double percentError = (1 - (depth[0] / expectedDepth)) * 100.0;

                        // Only differences beyond 2 percent either way are reported, as warning
                        // 42361 carrying the formatted percentage.
                        if (percentError > 2 || percentError < -2)
                        {
                            HecDouble err = new HecDouble(percentError, 1);
                            Object[] args = new Object[3];
                            args[0] = unitHydrographName;
                            args[1] = subbasin.getName();
                            args[2] = err.string();
                            ErrorProcessor.notifyError(42361, args,
                                ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        }
                    }
                    else
                    {
                        Object[] args = new Object[1];
                        args[0] = subbasin.getName();
                        ErrorProcessor.notifyError(42369, args,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        count++;
                    }
                }
            }
        }

        // The interval is checked whatever the hydrograph checks found, so one call can report
        // both.
        if(interval.getIntValue() <= 0)
        {
            Object[] args = new Object[1];
            args[0] = subbasin.getName();
            ErrorProcessor.notifyError(42362, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }

        return count;
    }

    public int writeParameters(PrintWriter pw)
    {
        // A nonzero superclass status is returned before any details or the closing line are
        // written.
        int status = super.writeParameters(pw);
        if(status != 0)
            return status;
        writeDetails(pw);
        pw.println("  End Transform:");
        return 0;
    }

    public void readParameters(List r)
    {
        ParameterEntry entry;
        int i, numItems = r.size();
        ParamValue temp = new ParamValue();
        temp.setParseMode(3);
        for (i = 0; i < numItems; i++)
        {
            entry = (ParameterEntry)r.get(i);
            if(entry.processed)
                continue;
            // Keys match without regard to case; an unprocessed method keyword ends the loop and
            // leaves the rest for the next method's reader.
            if (entry.key.compareToIgnoreCase("UnitHydrographName") == 0)
            {
                // Name and interval go through their setters, so the listener and observers are
                // updated as values are read.
                entry.processed = true;
                setUnitHydrographName(entry.value);
            }
            else if(entry.key.compareToIgnoreCase(
                "UnitHydrographTimeInterval") == 0)
            {
                entry.processed = true;
                setIntervalText(entry.value);
            }
            else if(entry.key.compareToIgnoreCase("UnitHydrographInDSS") == 0)
            {
                // This key is consumed and otherwise ignored.
                entry.processed = true;
            }
            else if(BasinFileReader.isMethodKeyword(entry.key))
                break;
        }
        // When no name was read, getOrdinateCount runs loadFromPattern, which with no cached
        // pattern reads from DSS at the read interval and names a new pattern, or returns -1 if
        // the interval is not positive.
        if(getName() == null || getName().length() < 1)
            getOrdinateCount();
    }

    public void collectReferences(OwnedItemCollection collection)
    {
        super.collectReferences(collection);
        if (unitHydrographName != null && unitHydrographName.length() > 0)
            collection.add(new NamedEntry(collection, unitHydrographName, PairedDataType.UNIT_HYDROGRAPH));
    }

    public synchronized void writeDetails(PrintWriter pw)
    {
        super.writeDetails(pw);
        // Only a non-empty name is written.
        if (unitHydrographName.length() > 0)
        {
			pw.println("     Unit Hydrograph Name: " + unitHydrographName);
        }
    }

    public boolean isOutOfDate(HecTime time, String fPart)
    {
        boolean isSet = super.isOutOfDate(time, fPart);
        if(isSet)
            return isSet;

        // Also true when the cached pattern was modified after time.
        if(unitHydrographName != null)
        {
            TimePattern uh = DataCache.getTimePattern(unitHydrographName,
                PairedDataType.UNIT_HYDROGRAPH);
            if(uh != null)
                isSet = time.lessThan(uh.getModifiedTime());
        }
        return isSet;
    }

    public synchronized void copyParameters(Transform c)
    {
        // Only another userUnitHydrograph transform is copied from; other methods leave this one
        // unchanged.
        if (c.getMethod().equals(TransformMethod.userUnitHydrograph))
        {
            UnitHydrographTransform c2 = (UnitHydrographTransform) c;
            localUnits = c2.localUnits;
            // Copies the other transform's ParamValue, so later edits to the interval through
            // either transform do not affect the other. Units and interval are set before the
            // name, whose setter notifies observers.
            interval = new ParamValue(c2.interval);
            setUnitHydrographName(c2.unitHydrographName);
        }
    }

    public int computeOrdinates(boolean showError)
    {
        // Requires patternOrdinates to be loaded; an empty pattern returns -1.
        if(patternOrdinates.numberElements() == 0)
            return -1;

        int controlInt = outputSeries.interval();
        if (ordinates != null)
            ordinates = null;

        // When the pattern interval equals the output interval the ordinates are copied as they
        // are; otherwise they are resampled onto the output interval.
        if (controlInt == interval.getIntValue())
        {
            ordinateCount = patternOrdinates.numberElements();
            ordinates = new double[ordinateCount];
            for (int i = 0; i < ordinateCount; ++i)
            {
                ordinates[i] = patternOrdinates.element(i).value();
            }
        }
        else
        {
            HecDoubleArray temp = new HecDoubleArray();
            resampleOrdinates(patternOrdinates, interval.getIntValue(), controlInt, temp);
            ordinateCount = temp.numberElements();
            ordinates = new double[ordinateCount];
            for (int i = 0; i < ordinateCount; ++i)
            {
                ordinates[i] = temp.element(i).value();
            }
        }


        // Unit system 1 ordinates get the same conversion and division by 25.4 as the volume check
        // in checkParameters.
        if(localUnits == 1)
        {
            HecDataConversion.convertDoubleUnits(ordinates, ordinateCount,
                220, 120);
            for(int i=0; i<ordinateCount; ++i)
                ordinates[i] /= 25.4;
        }

        return finishOrdinates(showError);
    }

    protected int loadFromPattern()
    {
        // Returns 0 after loading from the cache or building a pattern from DSS, and -1 when the
        // interval is not positive or the DSS read returns no values.
        TimePattern uh = DataCache.getTimePattern(
            unitHydrographName, PairedDataType.UNIT_HYDROGRAPH);
        if(uh != null)
        {
            if(patternOrdinates == null)
                patternOrdinates = new HecDoubleArray();
            uh.getOrdinates(patternOrdinates);
            // The interval is taken from the pattern as text, replacing any value read from the
            // basin file.
            interval.parseValue( String.valueOf(uh.getInterval()));
            localUnits = uh.localUnitSystem();
        }
        else
        {
            HecTimePattern read;
            // Without a cached pattern, a positive interval is needed to form the DSS path;
            // otherwise -1 is returned with no error reported.
            if(interval.getIntValue() <= 0)
                return -1;
            read = new HecTimePattern();
            // The pattern path uses the subbasin name as B part and the model's C and F parts.
            read.setBPart(subbasin.getName());
            read.setCPart(ModelSettings.getCPart());
            read.setInterval(interval.getIntValue());
            read.setFPart(ModelSettings.getFPart());
            if(patternOrdinates == null)
                patternOrdinates = new HecDoubleArray();
            int status = read.read(patternOrdinates);
            // A status of zero or less is reported as 42360.
            if(status <= 0)
            {
                Object[] args = new Object[1];
                args[0] = subbasin.getName();
                ErrorProcessor.notifyError(42360, args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            localUnits = read.localUnitSystem();

            DataCatalog catalog = DataCache.getPairedDataManager();
            // The name is set directly rather than through setUnitHydrographName, so no listener
            // is linked and no SnyderTransform observer is told; the subbasin is marked changed
            // instead.
            unitHydrographName = catalog.nextName( PairedDataType.UNIT_HYDROGRAPH );
            String description = subbasin.getName() + " (" +
                ModelSettings.getFPart() + ")";

            // An existing pattern under the new name is reused before one is created; if neither
            // works, the name is cleared to empty.
            uh = catalog.findPattern( unitHydrographName, PairedDataType.UNIT_HYDROGRAPH );
            if(uh == null)
                uh = catalog.createPattern( unitHydrographName, PairedDataType.UNIT_HYDROGRAPH );
            if(uh != null)
            {
                uh.setDescription(description);
                uh.setUnits(read.units(), false);
                // The read units and ordinates are stored with the current interval.
                uh.setOrdinates(interval.getIntValue(), patternOrdinates);
                subbasin.notifyChanged();
                subbasin.setModified(true);
            }
            else
                unitHydrographName = "";
        }
        return 0;
    }

//  if interval changes, we need to change the ordinates
    protected int resampleOrdinates(HecDoubleArray rawOrdinates,
                                    int rawInterval,
                                    int simInterval, HecDoubleArray newOrdinates)
    {
        // Only ordinates up to lastDefined are used, and their rates are accumulated into volumes:
        // ordinates 0, 2, 4, 2, 0 at interval 30 give rawOut 0, 60, 180, 240, 240 at times 0 to
        // 120.
        int lastOrdinate = rawOrdinates.lastDefined();
        int newSize = lastOrdinate + 1;
        double[] rawOut = new double[newSize];
        double[] rawTime = new double[newSize];
        int i;

        for (i = 0; i < newSize; i++)
        {
            if(i > 0)
                rawOut[i] = rawOut[i - 1] + rawOrdinates.element(i).value() *
                    rawInterval;
            else
                rawOut[i] = rawOrdinates.element(i).value() * rawInterval;
            rawTime[i] = i * rawInterval;
        }

        double lastTime = lastOrdinate * rawInterval;
        // With lastTime 120 and simInterval 15 this gives ceil(8) + 1 = 9 samples.
        int numSamples = (int) Math.ceil(lastTime / simInterval) + 1;
        double[] out = new double[numSamples + 1];
        double[] y2 = new double[newSize];
        StringBuffer errorBuffer = new StringBuffer();
        int[] pLoop = new int[1];
        // y2 is filled by this first call and passed back, with the raw curve, on every later
        // call.
        Interpolation.a(newSize, rawTime, rawOut, y2, errorBuffer, pLoop);

// interpolate the ordinates
        double _time = 0.0;
        doubleContainer y = new doubleContainer();
        for (i = 0; i < numSamples + 1; ++i)
        {
            // Samples past lastTime keep the final accumulated volume.
            if(_time <= lastTime)
            {
                Interpolation.a(newSize, rawTime, rawOut, y2, _time, y,
                    errorBuffer, pLoop);
                out[i] = y.value;
            }
            else
                out[i] = rawOut[lastOrdinate];
            _time += (double) simInterval;
        }

// now we just have to loop through my sampled values and set my ordinates
        newOrdinates.resize(numSamples);
        // Each new ordinate is the volume gained over one simInterval divided by simInterval, and
        // the first is always 0; in the example the second is (out[1] - out[0]) / 15.
        for (i = 0; i < numSamples; i++)
        {
            if(i > 0)
                newOrdinates.element(i).set((out[i] - out[i-1]) / simInterval);
            else
                newOrdinates.element(i).set(0.0);
        }

        return 0;
    }

    private void notifyNameChanged()
    {
        super.notifyChanged();

        List templist;
        synchronized (observers)
        {
            templist = new ArrayList(observers);
        }
        // Only SnyderTransform observers receive the new name, and others fall through the
        // ClassCastException.
        Iterator iter = templist.iterator();
        Observer2 listener;
        while (iter.hasNext())
        {
            listener = (Observer2) iter.next();
            try
            {
                SnyderTransform older = (SnyderTransform) listener;
                older.setLabel(unitHydrographName);
            }
            catch (java.lang.ClassCastException e)
            {
            }
        }
    }

    private void notifyIntervalChanged()
    {
        super.notifyChanged();

        List templist;
        synchronized (observers)
        {
            templist = new ArrayList(observers);
        }
        // One copy of the interval is shared by all SnyderTransform observers.
        ParamValue temp = new ParamValue(interval);
        Iterator iter = templist.iterator();
        Observer2 listener;
        while (iter.hasNext())
        {
            listener = (Observer2) iter.next();
            try
            {
                SnyderTransform older = (SnyderTransform) listener;
                older.setValues(temp);
            }
            catch (java.lang.ClassCastException e)
            {
            }
        }
    }

    public int renamePairedDataReference( String oldName, String newName, PairedDataType type )
    {
        int count = super.renamePairedDataReference(oldName, newName, type );
        if(type.equals(PairedDataType.UNIT_HYDROGRAPH))
        {
            // A comparator match renames through setUnitHydrographName, which relinks the listener
            // to the pattern under the new name if it is cached, and adds one to the count.
            if(ModelSettings.getNameComparator().equals( oldName, getName()))
            {
                setUnitHydrographName(newName);
                ++count;
            }
        }
        return count;
    }

    public int removePairedDataReference( String name, PairedDataType type )
    {
        int count = super.removePairedDataReference(name, type );
        if(type.equals(PairedDataType.UNIT_HYDROGRAPH))
        {
            if(ModelSettings.getNameComparator().equals( name, getName()))
            {
                // The name becomes empty, so no listener is linked and checkParameters then
                // reports 42367.
                setUnitHydrographName("");
                ++count;
            }
        }
        return count;
    }
}
