/*
 * Base for a precipitation method that belongs to a basin model and works on that model's element
 * list, its own ValueSeries children and its TimeListeners. Two flags drive its cycle: enabled
 * means a compute is needed and dataEnabled means modified. The setters push each flag down to the
 * children and elements, and isComputeRequired and isModified check the flag first before polling
 * those objects. compute checks every valid element's getValueCount, stops at the first nonzero
 * one and clears enabled on success. resetCompute and resetData set the flags again, notify a
 * snapshot of the listeners and fire an update on the parent.
 */
package hms.model.precip;

import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinComputation;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class PrecipMethod3 {
    protected BasinModel parent;
    /**
     * True means a compute is needed; isComputeRequired answers true at once while it is set, and
     * a successful compute clears it.
     */
    protected boolean enabled;
    /**
     * Modified flag; isModified answers true at once while it is set, and a successful write
     * clears it.
     */
    protected boolean dataEnabled;
    protected boolean evaluated;
    protected Vector children;
    /**
     * Guarded by its own monitor in every method that changes or copies it.
     */
    protected List listeners;

    public PrecipMethod3(final BasinModel parent) {
        this.evaluated = false;
        this.parent = parent;
        this.enabled = true;
        this.dataEnabled = true;
        this.children = new Vector();
        this.listeners = new ArrayList();
    }

    public PrecipMethod3(final PrecipMethod3 other, final BasinModel parent) {
        // Nothing is taken from other; the copy starts with no children or listeners and with both
        // flags set.
        this.evaluated = false;
        this.parent = parent;
        this.enabled = true;
        this.dataEnabled = true;
        this.children = new Vector();
        this.listeners = new ArrayList();
    }

    public void dispose() {
        // Once parent is null, getUnitSystem and getMethodList can no longer be used.
        this.parent = null;
        this.children.clear();
        if (this.listeners != null && this.listeners.size() > 0) {
            synchronized (this.listeners) {
                // Walks a copy so the list is not changed while it is being walked; afterwards the
                // list is cleared.
                final Iterator iterator = new ArrayList(this.listeners).iterator();
                while (iterator.hasNext()) {
                    ((TimeListener)iterator.next()).dispose();
                }

                this.listeners.clear();
            }
        }
    }

    public void addListener(final TimeListener o) {
        synchronized (this.listeners) {
            this.listeners.add(o);
        }
    }

    public void removeListener(final TimeListener o) {
        synchronized (this.listeners) {
            this.listeners.remove(o);
        }
    }

    public int getUnitSystem() {
        return this.parent.getUnitSystem();
    }

    /**
     * Sets the window of the inputs the method reads for the run; gridded methods override it.
     */
    public void setWindow(final HecTime start, final HecTime end, final int interval) {
    }

    /**
     * Prepares the inputs for a compute of the given elements from the start time on.
     */
    public int prepareCompute(final List elements, final HecTime start, final int minutes) {
        return 0;
    }

    /**
     * Clears the modified flag of the elements of the named subbasins and returns their count.
     */
    public int clearDirty(final List names) {
        // Names are matched with the ModelSettings collator, and the break counts each element at
        // most once. Example: names A and B against elements A and C give 1.
        int count = 0;
        for (final AbstractDssSeriesComponent element : (List<AbstractDssSeriesComponent>) this.getMethodList()) {
            for (final Object name : names) {
                if (ModelSettings.getCollator().equals((String) name, element.getName())) {
                    element.setDirty(false);
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Makes certain the stored series of the elements are current.
     */
    public void storeTimeSeries(final HecTime warmup, final HecTime earliest, final int days) {
        // Only warmup is used, and recomputing is judged with an empty F part; earliest and days
        // are not read.
        if (this.requiresRecompute(warmup, this.getMethodList(), "")) {
            this.compute(this.getMethodList(), "");
        }
    }

    /** Only the monthly method needs no time series of inputs. */
    public boolean requiresTimeSeries() {
        return !this.getMethodType().equals(ElementKind.monthly);
    }

    /**
     * Moves the settings of the data read from an older file into the elements.
     */
    public void reset() {
    }

    /**
     * Sets the modified flag on this method, on every child and on every element; a null element
     * list is skipped.
     */
    public void setModified(final boolean dataEnabled) {
        this.dataEnabled = dataEnabled;
        final Iterator<ValueSeries> iterator = (Iterator<ValueSeries>)this.children.iterator();
        while (iterator.hasNext()) {
            iterator.next().setDirty(dataEnabled);
        }
        final List etSeries = this.getMethodList();
        if (etSeries != null) {
            final Iterator<AbstractDssSeriesComponent> methodIterator = (Iterator<AbstractDssSeriesComponent>)etSeries.iterator();
            while (methodIterator.hasNext()) {
                methodIterator.next().setDirty(dataEnabled);
            }
        }
    }

    public void setNeedsCompute(final boolean enabled) {
        this.enabled = enabled;
        final Iterator<ValueSeries> iterator = (Iterator<ValueSeries>)this.children.iterator();
        while (iterator.hasNext()) {
            iterator.next().setValid(enabled);
        }

        final List etSeries = this.getMethodList();
        if (etSeries != null) {
            final Iterator<AbstractDssSeriesComponent> methodIterator = (Iterator<AbstractDssSeriesComponent>)etSeries.iterator();
            while (methodIterator.hasNext()) {
                methodIterator.next().setValid(enabled);
            }
        }
    }

    public void setNeedsCompute(final List list, final boolean enabled) {
        // Unlike the single-argument form, only the listed elements are marked; the children are
        // not.
        this.enabled = enabled;
        for (AbstractDssSeriesComponent seriesComponent : (List<AbstractDssSeriesComponent>) list) {
            seriesComponent.setValid(enabled);
        }

    }

    public synchronized void setUnitSystem(final int precision) {
        // Only the children get the new precision; the elements are not changed.
        for (final ValueSeries valueSeries : (Vector<ValueSeries>) this.children) {
            valueSeries.setPrecision(precision);
        }
    }

    public boolean requiresRecompute(final HecTime time, final List list, final String fPart) {
        // Returns true when the method is available without the list check, or when any list item
        // is valid at time.
        if (this.isComputeRequired(false, list, fPart)) {
            return true;
        }
        final Iterator<AbstractDssSeriesComponent> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isValid(time)) {
                return true;
            }
        }
        return false;
    }

    public void charge(final HecTime time, final List list, final String fPart) {
        // A single answer is applied to every item, so when any item calls for a recompute, all of
        // them are marked valid.
        final boolean required = this.requiresRecompute(time, list, fPart);
        for (AbstractDssSeriesComponent seriesComponent : (List<AbstractDssSeriesComponent>) list) {
            seriesComponent.setValid(required);
        }
    }

    abstract public ElementKind getMethodType();

    abstract public void attachList(final List elements);

    public boolean isComputeRequired(final boolean checkList, final List list, final String fPart) {
        // Enabled alone returns true. Otherwise any child valid for fPart returns true. The list is
        // consulted only when checkList is true, and then it must not be null.
        if (this.enabled) {
            return true;
        }
        for (final ValueSeries valueSeries : (Vector<ValueSeries>) this.children) {
            if (valueSeries.isValid(fPart)) {
                return true;
            }
        }

        if (checkList) {
            for (int size = list.size(), i = 0; i < size; ++i) {
                if (((AbstractDssSeriesComponent)list.get(i)).isValid(fPart)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isComputeRequired(final boolean checkList, final String fPart) {
        return this.isComputeRequired(checkList, this.getMethodList(), fPart);
    }

    public boolean isModified() {
        if (this.dataEnabled) {
            return true;
        }
        final Iterator<ValueSeries> iterator = (Iterator<ValueSeries>)this.children.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isDirty()) {
                return true;
            }
        }
        // getMethodList is called again on every pass through the loop.
        for (int size = this.getMethodList().size(), i = 0; i < size; ++i) {
            if (((AbstractDssSeriesComponent)this.getMethodList().get(i)).isDirty()) {
                return true;
            }
        }
        return false;
    }

    public int countItems(final List list) {
        int count = 0;
        // A null list falls back to the size of the method's own element list.
        if (list != null) {
            count += list.size();
        }
        else {
            count += this.getMethodList().size();
        }
        return count;
    }

    public abstract AbstractDssSeriesComponent createElement(final String name);

    public abstract AbstractDssSeriesComponent createElement(final String name, final AbstractDssSeriesComponent original);

    public int computeIncremental(final List list, final HecTime time, final int minutes) {
        // Each item's increment covers the given minutes ending at time. Example: 12:00 with 15 minutes
        // gives 11:45 to 12:00. The missing flag is passed on unconverted.
        final HecTime endTime = new HecTime(time);
        final HecTime startTime = new HecTime(endTime);
        startTime.subtractMinutes(minutes);
        final intContainer container = new intContainer();
        int checkValue = 0;
        for (int size = list.size(), i = 0; i < size; ++i) {
            final BasinComputation basinComputation = (BasinComputation)list.get(i);
            final HmsTimeSeries series = basinComputation.getSettings().getMeteorologySeries();
            // The container receives the read status from incrementalValue.
            double increment = series.incrementalValue(startTime, endTime, container);
            // Convert inches to millimeters.
            if (series.getUnitSystem() == 1 && increment != -3.4028234663852886E38) {
                increment *= 25.4;
            }
            // Returns the first nonzero check result and stops there; an empty list returns 0.
            checkValue = basinComputation.checkValue(increment, time);
            if (checkValue != 0) {
                return checkValue;
            }
        }
        return checkValue;
    }

    public void addOwnedItems(final OwnedItemCollection ownedItemCollection) {
        // Reads the parent's list directly, the same list that getMethodList returns.
        for (final AbstractDssSeriesComponent seriesComponent : (List<AbstractDssSeriesComponent>) this.parent.getEtSeries()) {
            seriesComponent.addDisplayItems(ownedItemCollection);
        }
    }

    public int compute(final List list, final String fPart) {
        if (!this.isComputeRequired(true, list, fPart)) {
            return 0;
        }
        // The list must be non-null and hold AbstractDssSeriesComponent items.
        for (int size = list.size(), i = 0; i < size; ++i) {
            final AbstractDssSeriesComponent seriesComponent = (AbstractDssSeriesComponent)list.get(i);
            if (seriesComponent.isValid(fPart)) {
                final int valueCount = seriesComponent.getValueCount();
                if (valueCount != 0) {
                    ErrorProcessor.notifyError(20005, new Object[] { seriesComponent.getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return valueCount;
                }
                // Yields after each valid element that passes.
                Thread.yield();
            }
        }
        // Cleared only when every valid element passes, so after a failure the next call checks
        // the elements again.
        this.enabled = false;
        return 0;
    }

    public int checkMissingData(final List list) {
        int total = 0;
        for (AbstractDssSeriesComponent seriesComponent : (List<AbstractDssSeriesComponent>) list) {

            // The base getOffset is zero, so the total counts only offsets that subclasses define.
            total += seriesComponent.getOffset();
        }
        return total;
    }

    public synchronized int write(final PrintWriter printWriter) {
        for (final ValueSeries valueSeries : (Vector<ValueSeries>) this.children) {
            printWriter.println();
            // Stops at the first nonzero report and leaves dataEnabled set; only a full pass
            // clears the modified and evaluated flags.
            final int printReport = valueSeries.printReport(printWriter);
            if (printReport != 0) {
                return printReport;
            }
        }

        this.dataEnabled = false;
        this.setEvaluated(false);
        return 0;
    }

    public boolean isEvaluated() {
        return this.evaluated;
    }

    public void setEvaluated(final boolean evaluated) {
        this.evaluated = evaluated;
    }

    // Get the methodKey list.
    public List getMethodList() {
        return this.parent.getEtSeries();
    }

    public void setTimeWindow(final HecTime start, final HecTime end, final int minutes) {
    }

    public void finishRun() {
    }

    protected boolean hasChildNamed(final String name) {
        final Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            final ValueSeries valueSeries = (ValueSeries)iterator.next();
            // Uses the ModelSettings name comparator, not the collator that clearDirty uses.
            if (ModelSettings.getNameComparator().equals(name, valueSeries.getName())) {
                return true;
            }
        }
        return false;
    }

    public void resetCompute() {
        // Marks this method, every child and every element as needing a compute before the
        // listeners hear of it.
        this.setNeedsCompute(true);
        List list;
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }
        for (final TimeListener timeListener : (List<TimeListener>) list) {
            timeListener.onComputeReset();
        }
        this.parent.fireUpdate("", false);
    }

    protected void resetData() {
        // Marks everything modified as well as needing a compute, then notifies onDataReset on a
        // snapshot of the listeners.
        this.setModified(true);
        this.setNeedsCompute(true);
        List list;
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }
        for (final TimeListener timeListener : (List<TimeListener>) list) {
            timeListener.onDataReset();
        }
        this.parent.fireUpdate("", false);
    }
}
