/*
 * Builds a subbasin's transform ordinates from a user-chosen percentage graph stored as a
 * PERCENT_GRAPH paired-data table, scaled by a lag value. The graph name and lag change only
 * through synchronized setters, which relink a BasinChangeListener to the named table and pass the
 * new label or lag to any ScsTransform observers. checkParameters counts and reports missing or
 * invalid settings. computeOrdinates samples the graph at each control interval and turns the
 * cumulative fractions into incremental ordinates. Renaming or removing a paired-data table
 * updates the stored name through the same setter.
 */
package hms.model.basin.transform;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SGraphTransform extends Transform
{
    /**
     * Name of the PERCENT_GRAPH table; null or empty means none is selected, which checkParameters
     * reports as error 41820.
     */
    protected String graphName;
    protected ParamValue lag;
    /**
     * Listener linked to the table named by graphName; null when there is no name or the cache
     * holds no such table.
     */
    private BasinChangeListener observer;

    public SGraphTransform(Subbasin2 elem)
    {
        super(elem);
        graphName = null;
        lag = new ParamValue(ParameterType2.SGRAPH_LAG, subbasin.getUnitSystem());
        observer = null;
    }

//  copies the settings of another transform for the given subbasin
    public SGraphTransform(SGraphTransform c, Subbasin2 p)
    {
        super(p);
        // Only the name and lag are copied; the listener is linked afresh to this object, and no
        // observers are notified.
        graphName = c.graphName == null ? null : new String(c.graphName);
        lag = new ParamValue(c.lag);
        observer = null;
        if(graphName != null && graphName.length() > 0)
        {
            PairedDataTable sgraphTable = DataCache.getPairedDataTable(graphName,
                PairedDataType.PERCENT_GRAPH);
            if(sgraphTable != null)
                observer = new BasinChangeListener(this, this, sgraphTable);
        }
    }

    public void release()
    {
        super.release();
        // The listener is unlinked after the superclass release and then cleared, so a second
        // release skips it.
        if(observer != null)
        {
            observer.unlink();
            observer = null;
        }
    }

    public synchronized void setGraphName(String str)
    {
        // Returns early only when both names are non-null and equal under the model's name
        // comparator. Otherwise the old observer is dropped, a new one is linked if the table
        // exists, and observers are notified even when nothing resolves.
        if(graphName != null && str != null)
            if(ModelSettings.getNameComparator().compare(graphName, str) == 0)
                return;
        graphName = str;
        if(observer != null)
        {
            observer.unlink();
            observer = null;
        }
        if(graphName != null && graphName.length() > 0)
        {
            PairedDataTable sgraphTable =  DataCache.getPairedDataTable(graphName,
                PairedDataType.PERCENT_GRAPH);
            if(sgraphTable != null)
                observer = new BasinChangeListener(this, this, sgraphTable);
        }
        notifyGraphChanged();
    }

    public synchronized int setLagText(String text)
    {
        // Text equal to the current lag, ignoring case, returns 0 with no notification; otherwise
        // observers are notified whatever status parseValue returns.
        if (lag.toString().compareToIgnoreCase(text) == 0)
            return 0;
        int status = lag.parseValue(text);
        notifyLagChanged();
        return status;
    }

    public synchronized int setLagValue(HecDouble value)
    {
        // An equal value returns 0 without notifying observers; any other value notifies them
        // whatever status setHecValue returns.
        if (lag.getHecValue().equals(value) == true)
            return 0;
        int status = lag.setHecValue(value);
        notifyLagChanged();
        return status;
    }

    public synchronized void setUnitSystem(int us)
    {
        // The lag is moved to the new unit system before the superclass handles the change.
        lag.setUnitSystem(us);
        super.setUnitSystem(us);
    }

    public TransformMethod getMethod()
    {
        return TransformMethod.userSGraph;
    }

    public synchronized String getGraphName()
    {
        return graphName;
    }

    /**
     * Hands out a copy, so callers cannot change the stored lag without going through the setters
     * that notify observers.
     */
    public synchronized ParamValue getLag()
    {
        return new ParamValue(lag);
    }

    public int checkParameters()
    {
        // Returns the number of errors found; each problem is reported to the display list under
        // its own code and adds one, and the table's own countErrors adds its count.
        int count = 0;
        Object[] args = new Object[1];
        args[0] = subbasin.getName();

        if(graphName == null || graphName.length() == 0)
        {
            ErrorProcessor.notifyError(41820, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        else
        {
            if (DataCache.getPairedDataTable(graphName,
                PairedDataType.PERCENT_GRAPH) == null)
            {
                ErrorProcessor.notifyError(41821, args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                count++;
            }
            else
            {
// check validity of S-Graph
//   fewer than 2 ordinates or a failed load makes it invalid
                boolean valid = true;
                HecDoubleArray x = new HecDoubleArray();
                HecDoubleArray y = new HecDoubleArray();
                PairedDataTable table = DataCache.getPairedDataTable(graphName,
                    PairedDataType.PERCENT_GRAPH);
                // Errors counted by the table itself are added to the total before its values are
                // read.
                int status = table.countErrors();
                count += status;
                // A negative size from getValues is reported as 41827 and a size below 2 as 41828;
                // only graphs with at least 2 points reach isValid.
                int size = table.getValues(x, y);
                if(size < 0)
                {
                    Object[] iargs = new Object[2];
                    iargs[0] = graphName;
                    iargs[1] = subbasin.getName();
                    ErrorProcessor.notifyError(41827, iargs,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    count++;
                }
                else if(size < 2)
                {
                    Object[] iargs = new Object[2];
                    iargs[0] = graphName;
                    iargs[1] = subbasin.getName();
                    ErrorProcessor.notifyError(41828, iargs,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    count++;
                }
                else
                {
                    try
                    {
                        // A NullPointerException from isValid leaves valid at true, so the graph
                        // is not reported by this check.
                        valid = table.isValid(true, true);
                    }
                    catch(NullPointerException e)
                    {
                    }
                    if(!valid)
                    {
                        Object[] iargs = new Object[2];
                        iargs[0] = graphName;
                        iargs[1] = subbasin.getName();
                        ErrorProcessor.notifyError(41826, iargs,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        count++;
                    }
                }
            }
        }

        // The lag is checked whatever the graph checks found, so one call can report errors for
        // both.
        if(!lag.isSet())
        {
            ErrorProcessor.notifyError(41822, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        else
        {
            int rangeCheck = lag.checkRange();
            if (rangeCheck != 0)
            {
                ErrorProcessor.notifyError(41823, args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                count++;
            }
        }
        return count;
    }

    public synchronized void writeDetails(PrintWriter pw)
    {
        super.writeDetails(pw);
        
        // An empty name or an unset lag is left out of the written details.
        if(graphName != null && graphName.length() > 0)
        {
        	pw.println("     S-graph: " + graphName);
        }
        
        if(lag.isSet())
        {
        	pw.println("     Lag: " + lag.format(3));
        }
    }

    public void readParameters(List r)
    {
        ParameterEntry entry;
        int i, numItems = r.size();
        for (i = 0; i < numItems; i++)
        {
            entry = (ParameterEntry)r.get(i);
            // Entries already consumed by another reader are skipped.
            if(entry.processed)
                continue;
            // Keys match without regard to case; the loop returns at the first unprocessed method
            // keyword that is neither of these, leaving later entries for the next method's
            // reader.
            if (entry.key.compareToIgnoreCase("s-graph") == 0)
            {
                setGraphName(entry.value);
                entry.processed = true;
            }
            else if(entry.key.compareToIgnoreCase("lag") == 0)
            {
                ParamValue temp = new ParamValue();
                // The lag goes through a scratch ParamValue in parse mode 3, then through
                // setLagValue so observers are notified when it changes.
                temp.setParseMode(3);
                temp.parseValue(entry.value);
                setLagValue(temp.getHecValue());
                entry.processed = true;
            }
            else if(BasinFileReader.isMethodKeyword(entry.key))
                return;
        }
    }

    public int writeParameters(PrintWriter pw)
    {
        // A nonzero superclass status is returned at once, before any details or the closing line
        // are written.
        int status = super.writeParameters(pw);
        if(status != 0)
            return status;
        writeDetails(pw);
        pw.println("  End Transform:");
        return 0;
    }

    public boolean isOutOfDate(HecTime time, String fPart)
    {
        // True when the superclass reports out of date, or when the selected table was modified
        // after time; an unnamed or uncached graph adds nothing.
        boolean isSet = super.isOutOfDate(time, fPart);
        if(isSet)
            return isSet;

        // A table modified after time also makes this transform count as changed before time.
        if(graphName != null)
        {
            PairedDataTable data = DataCache.getPairedDataTable(graphName,
                PairedDataType.PERCENT_GRAPH);
            if(data != null)
                isSet = time.lessThan(data.getModifiedTime());
        }
        return isSet;
    }

    public synchronized void copyParameters(Transform c)
    {
        // Only another userSGraph transform is copied from; any other method leaves this one
        // unchanged.
        if (c.getMethod().equals(TransformMethod.userSGraph))
        {
            SGraphTransform c2 = (SGraphTransform) c;
            setGraphName(c2.graphName);
            // The lag is copied in place and, unlike the name, without calling notifyLagChanged.
            lag.copyFrom(c2.lag);
        }
    }

    public void collectReferences(OwnedItemCollection collection)
    {
        super.collectReferences(collection);
        // The graph is registered as a PERCENT_GRAPH reference only when a name is set.
        if (graphName != null && graphName.length() > 0)
            collection.add(new NamedEntry(collection, graphName, PairedDataType.PERCENT_GRAPH));
    }

    public int computeOrdinates(boolean showError)
    {
        int controlInt = outputSeries.interval();
        String sGraphName = graphName;
        double lagTime = lag.getHecDouble().value();
        PairedDataTable sGraph = DataCache.getPairedDataTable(sGraphName,
            PairedDataType.PERCENT_GRAPH);
        if (sGraph == null)
        {
            Object[] args = new Object[2];
            args[0] = sGraphName;
            args[1] = subbasin.getName();
            ErrorProcessor.notifyError(41824, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        double minutesLag = 60.0 * lagTime;
        double timeToPeak = sGraph.getMaxX();
        // A getMaxX result equal to this constant is treated as an unusable graph and reported as
        // 41824.
        if (timeToPeak == -3.4028234663852886E38)
        {
            Object[] args = new Object[2];
            args[0] = sGraphName;
            args[1] = subbasin.getName();
            ErrorProcessor.notifyError(41824, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // tp is the lag scaled by the graph's greatest x taken as a percentage; lag 2 gives
        // minutesLag 120, and a greatest x of 200 gives tp = 120 * 200 / 100 = 240.
        double tp = minutesLag * timeToPeak / 100.0;

        // The 3 extra slots leave room beyond tp / controlInt for the first ordinate and the
        // appended 1.0; with tp 240 and controlInt 15 there are 19 slots, and 17 are used.
        int nOrds = (int) ((tp / controlInt) + 3.0);
        if (ordinates != null)
            ordinates = null;
        ordinates = new double[nOrds];
        double tempOrd[] = new double[nOrds];

        double timeDelta;
        int outEnd = 1;

        if ((sGraph.interpolate(0.0, (0+2))) == -3.4028234663852886E38)
        {
            Object[] args = new Object[2];
            args[0] = sGraphName;
            args[1] = subbasin.getName();
            ErrorProcessor.notifyError(41824, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        // Graph values are divided by 100, turning the percentages into fractions.
        tempOrd[0] = (sGraph.interpolate(0.0, 0+2)) / 100.0;

        timeDelta = controlInt;
        // Each step samples the graph at the elapsed time as a percent of minutesLag; with
        // minutesLag 120, the step at 30 reads x = 25.
        while (timeDelta < tp)
        {
            tempOrd[outEnd] = (double) sGraph.interpolate(100.0 * timeDelta /
                minutesLag, 0+2) / 100.0;
            timeDelta += controlInt;
            ++outEnd;
        }
        // When the last sampled fraction is below 1.0, a final 1.0 is appended, so the ordinates
        // below sum to volToRunoff times a last fraction of at least 1.0.
        if (tempOrd[outEnd - 1] < 1.0)
            tempOrd[outEnd++] = 1.0;

//      factor from subbasin area to runoff per control interval
        double volToRunoff = subbasin.getArea().getMetricValue().value() * 1000.0 /
        (60.0 * controlInt );
        
        // The first ordinate takes the starting fraction and each later one takes the increase
        // since the step before, turning cumulative fractions into per-interval amounts.
        ordinates[0] = volToRunoff * tempOrd[0];
        ordinateCount = 1;
        for (int i=1; i<outEnd; ++i)
        {
            ordinates[ordinateCount] = volToRunoff * (tempOrd[i]-tempOrd[i-1]);
            ++ordinateCount;
        }
        return finishOrdinates(showError);
    }

    private void notifyGraphChanged()
    {
        super.notifyChanged();
        List templist;
        // The listener list is copied under its lock so labels are set without holding it. Only
        // ScsTransform observers get the label, and others fall through the ClassCastException.
        synchronized (observers)
        {
            templist = new ArrayList(observers);
        }
        Iterator iter = templist.iterator();
        Observer2 listener;
        while (iter.hasNext())
        {
            listener = (Observer2) iter.next();
            try
            {
                ScsTransform older = (ScsTransform) listener;
                older.setLabel(graphName);
            }
            catch (java.lang.ClassCastException e)
            {
            }
        }
    }

    private void notifyLagChanged()
    {
        super.notifyChanged();
        List templist;
        synchronized (observers)
        {
            templist = new ArrayList(observers);
        }
        // A single copy of the lag is handed to every ScsTransform observer; other observers are
        // skipped through the ClassCastException.
        ParamValue temp = new ParamValue(lag);
        Iterator iter = templist.iterator();
        Observer2 listener;
        while (iter.hasNext())
        {
            listener = (Observer2) iter.next();
            try
            {
                ScsTransform older = (ScsTransform) listener;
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
        if(type.equals(PairedDataType.PERCENT_GRAPH))
        {
            // A match under the model's name comparator renames through setGraphName, which
            // relinks the listener to the table now found under the new name, if any, and adds one
            // to the count.
            if(ModelSettings.getNameComparator().equals( oldName, getGraphName()))
            {
                setGraphName(newName);
                ++count;
            }
        }
        return count;
    }

    public int removePairedDataReference( String name, PairedDataType type )
    {
        int count = super.removePairedDataReference(name, type );
        if(type.equals(PairedDataType.PERCENT_GRAPH))
        {
            if(ModelSettings.getNameComparator().equals( name, getGraphName()))
            {
                // The name becomes empty rather than null, so no listener is linked and
                // checkParameters then reports 41820.
                setGraphName("");
                ++count;
            }
        }
        return count;
    }
}
