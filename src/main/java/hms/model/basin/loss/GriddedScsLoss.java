/*
 * Holds the gridded curve number parameters of a subbasin and serves cell lookups of the curve
 * number grid; compute itself only reports an error, since the cells do the loss work. The grid's
 * data item is cached in curveNumberData, filled lazily by getCurveNumberValue and cleared by
 * setCurveNumberGrid, refresh and release. setCurveNumberGrid also attaches a StringEventListener
 * to the grid's data item when the grid is found. Parameters come in through readParameters or
 * copyParameters and go out through writeParameters, with checkParameters counting problems before
 * a run.
 */
package hms.model.basin.loss;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

/**
 * Gridded SCS curve number loss: a curve number grid, an initial abstraction ratio (0.2 when
 * unset) and a potential retention scale factor (1 when unset). Each grid cell computes its own
 * SCS loss (ScsLoss) with the grid computation of the subbasin.
 */
public class GriddedScsLoss extends LossMethod
{
    /**
     * An empty name means no grid is chosen: checkParameters reports it, and collectReferences and
     * writeParameters skip it.
     */
    protected String curveNumberGrid = "";
    protected ParamValue ratio;
    protected ParamValue factor;
    /**
     * Volatile so the unlocked first read in getCurveNumberValue sees a value that was stored
     * under the lock.
     */
    private volatile DataItem curveNumberData;
    /**
     * Null when no grid is named or the named grid was not found in DataCache.
     */
    private StringEventListener gridListener;

    public GriddedScsLoss(Subbasin2 subbasin)
    {
        super(subbasin);
        ratio = new ParamValue(ParameterType2.SCS_INITIAL_ABSTRACTION_RATIO, basin.getUnitSystem());
        factor = new ParamValue(ParameterType2.SCALE_FACTOR, basin.getUnitSystem());
    }

    public GriddedScsLoss(GriddedScsLoss source, Subbasin2 subbasin)
    {
        super(source, subbasin);
        ratio = new ParamValue(source.ratio);
        factor = new ParamValue(source.factor);
        // The new object starts with an empty name, so a named source grid differs and gets its
        // own listener, while an empty source name returns early at the equality test.
        setCurveNumberGrid(source.curveNumberGrid);
    }

    public LossMethod2 getMethod()
    {
        return LossMethod2.GRIDDED_SCS;
    }

    public void clearSeries()
    {
        // Replaces the accumulator with a fresh LossAccumulator bound to this method.
        processor = new LossAccumulator(this);
    }

    public void release()
    {
        if (gridListener != null)
        {
            // The listener is detached before the cache is dropped and the base release runs.
            gridListener.detach();
            gridListener = null;
        }
        curveNumberData = null;
        super.release();
    }

    public synchronized String getCurveNumberGrid()
    {
        return curveNumberGrid;
    }

    public synchronized void setCurveNumberGrid(String name)
    {
        // Null is treated as empty, so the comparisons below never see null.
        if (name == null)
            name = "";
        // Skips only when the name is unchanged and either a listener exists or the name is empty;
        // the same name with no listener falls through and looks the grid up again.
        if (name.equals(curveNumberGrid) && (gridListener != null || name.length() == 0))
            return;
        curveNumberGrid = name;
        // Dropped so the next getCurveNumberValue reads the newly named grid.
        curveNumberData = null;
        if (gridListener != null)
        {
            gridListener.detach();
            gridListener = null;
        }
        // When the grid is not found no listener is attached, but listeners are still notified.
        DataItem item = DataCache.getGrid(curveNumberGrid, hms.model.data.ParameterType2.curveNumber);
        if (item != null)
            gridListener = new StringEventListener(this, this, item);
        notifyListeners();
    }

    public synchronized ParamValue getRatio()
    {
        // Returns a copy, so callers cannot change the stored value.
        return new ParamValue(ratio);
    }

    public synchronized ParamValue getFactor()
    {
        return new ParamValue(factor);
    }

    public synchronized int parseRatio(String s) { return setParameter(ratio, s); }

    public synchronized int parseFactor(String s) { return setParameter(factor, s); }

    /** The grid changed: the cached data is dropped so the next read looks it up again. */
    void refresh()
    {
        synchronized (this)
        {
            // Only the field is cleared under the lock; listeners are notified after it is
            // released.
            curveNumberData = null;
        }
        notifyListeners();
    }

    /** The curve number of a cell, or the missing value when the grid cannot be read. */
    public double getCurveNumberValue(int x, int y)
    {
        // Reads the volatile field once; only when it is null does it lock and check again, so
        // concurrent callers share one lookup, and the local copy stays usable if refresh clears
        // the field meanwhile.
        DataItem data = curveNumberData;
        if (data == null)
        {
            synchronized (this)
            {
                if (curveNumberData == null)
                    curveNumberData = DataCache.getGrid(curveNumberGrid, hms.model.data.ParameterType2.curveNumber);
                data = curveNumberData;
            }
        }
        // The same missing-value marker that InitialConstantLoss2 tests precipitation against;
        // callers must check for it.
        if (data == null)
            return -3.4028234663852886E38;
        return data.getRawValue(x, y);
    }

    public synchronized void setUnitSystem(int unitSystem)
    {
        ratio.setUnitSystem(unitSystem);
        factor.setUnitSystem(unitSystem);
        super.setUnitSystem(unitSystem);
    }

    public boolean isComplete()
    {
        return true;
    }

    public int checkParameters()
    {
        // Each problem found adds one to the base count.
        int errors = super.checkParameters();
        Object[] args = {basin.getName()};
        // An empty name reports 42550; a named grid that DataCache cannot find reports 42551 with
        // the grid and subbasin names.
        if (curveNumberGrid.length() == 0)
        {
            ErrorProcessor.notifyError(42550, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else if (DataCache.getGrid(curveNumberGrid, hms.model.data.ParameterType2.curveNumber) == null)
        {
            Object[] gridArgs = {curveNumberGrid, basin.getName()};
            ErrorProcessor.notifyError(42551, gridArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        // Ratio and factor are range-checked only when defined, so unset values pass.
        if (ratio.isDefined() && ratio.checkRange() != 0)
        {
            ErrorProcessor.notifyError(42552, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        if (factor.isDefined() && factor.checkRange() != 0)
        {
            ErrorProcessor.notifyError(42553, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        return errors;
    }

    /** The cells compute this method with the grid of the subbasin, under the modified Clark transform. */
    public int compute()
    {
        Object[] args = {basin.getName()};
        // Always reports 42289 for the subbasin and returns -1.
        ErrorProcessor.notifyError(42289, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
    }

    public boolean isOutOfDate(HecTime time, String fPart)
    {
        DataItem item = DataCache.getGrid(curveNumberGrid, hms.model.data.ParameterType2.curveNumber);
        // True only when the grid exists and the time is before the grid's start time; a missing
        // grid gives false.
        return item != null && time.lessThan(item.getStartTime());
    }

    public void collectReferences(OwnedItemCollection items)
    {
        if (curveNumberGrid.length() > 0)
            items.add(new NamedEntry(items, curveNumberGrid, hms.model.data.ParameterType2.curveNumber));
    }

    public synchronized void copyParameters(LossMethod source)
    {
        // A source of another method type is ignored; the grid name goes through
        // setCurveNumberGrid so the listener follows it.
        if (source.getMethod().equals(LossMethod2.GRIDDED_SCS))
        {
            GriddedScsLoss other = (GriddedScsLoss) source;
            ratio.copyFrom(other.ratio);
            factor.copyFrom(other.factor);
            setCurveNumberGrid(other.curveNumberGrid);
        }
    }

    public synchronized int writeParameters(PrintWriter out)
    {
        int status = super.writeParameters(out);
        // A nonzero status from the base write is returned before any of this method's lines are
        // written.
        if (status != 0)
            return status;
        if (curveNumberGrid.length() > 0)
            out.println("     Curve Number Grid: " + curveNumberGrid);
        if (ratio.isDefined())
            out.println("     Initial Abstraction Ratio: " + ratio.format(3));
        if (factor.isDefined())
            out.println("     Potential Retention Scale Factor: " + factor.format(3));
        return 0;
    }

    public boolean readParameters(List list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            ParameterEntry entry = (ParameterEntry) list.get(i);
            // Entries already taken by another reader are skipped; recognized keys are matched
            // ignoring case and marked processed.
            if (entry.processed)
                continue;
            if (entry.key.compareToIgnoreCase("CurveNumberGrid") == 0)
            {
                entry.processed = true;
                setCurveNumberGrid(entry.value);
            }
            else if (entry.key.compareToIgnoreCase("InitialAbstractionRatio") == 0)
            {
                entry.processed = true;
                parseRatio(entry.value);
            }
            else if (entry.key.compareToIgnoreCase("PotentialRetentionScaleFactor") == 0)
            {
                entry.processed = true;
                parseFactor(entry.value);
            }
            else if (BasinFileReader.isMethodKeyword(entry.key))
                return false;
        }
        return false;
    }

    /** The cells set their own state with the grid computation. */
    public int computeRetention(boolean cumulative)
    {
        // Returns 0 without doing any work.
        return 0;
    }

    public int setCumulativeProperties(List list)
    {
        return 0;
    }
}
