/*
 * Precipitation method whose elements are CompositeSubbasin objects drawing on a shared
 * ElementGroup of Gage2 gages, controlled by four options. Its flag setters and checks mirror each
 * change onto the gage group: modified maps to the group's visibility, needing a compute maps to
 * its activity, and a ready group also makes a compute required. compute sets the group's time
 * window, refreshes it, then computes each valid subbasin's hydrograph with the factor and
 * missingAsZero, and finally clears its own compute flag and the group's. Turning indexing or
 * depth override off resets the matching gage values, and updateFlags turns those options on when
 * loaded values are defined.
 */
package hms.model.precip;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.ElementGroup;
import hms.model.data.Gage2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeightedGagesMethod extends PrecipMethod2
{
    protected boolean useHec1Weighting;
    protected boolean allowDepthOverride;
    protected boolean missingAsZero;
    protected boolean useIndexing;
    /**
     * Shared with the calculator and with every CompositeSubbasin made here; dispose sets it to
     * null, after which the overriding flag methods cannot be called.
     */
    private ElementGroup gageData;
    private GageWeightCalculator calculator;

    public WeightedGagesMethod(final BasinModel basinModel, final ElementGroup gageData) {
        super(basinModel);
        this.gageData = gageData;
        this.calculator = new GageWeightCalculator(this, this, this.gageData);
        this.useHec1Weighting = true;
        this.useIndexing = false;
        this.allowDepthOverride = false;
        this.missingAsZero = true;
        // setVerbose is called on the Gage2 class, so the missingAsZero of the latest method built
        // or changed applies to every gage.
        Gage2.setVerbose(this.missingAsZero);
    }

    // Copy constructor.
    public WeightedGagesMethod(final WeightedGagesMethod weightedGagesMethod, final ElementGroup gageData, final BasinModel basinModel) {
        super(weightedGagesMethod, basinModel);
        // The copy takes the gage group passed in, not the original method's group; all four
        // options are copied.
        this.gageData = gageData;
        this.calculator = new GageWeightCalculator(this, this, this.gageData);
        this.useHec1Weighting = weightedGagesMethod.useHec1Weighting;
        this.useIndexing = weightedGagesMethod.useIndexing;
        this.allowDepthOverride = weightedGagesMethod.allowDepthOverride;
        this.missingAsZero = weightedGagesMethod.missingAsZero;
        Gage2.setVerbose(this.missingAsZero);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The null check lets dispose run more than once.
        if (this.calculator != null) {
            this.calculator.dispose();
            this.calculator = null;
        }
        this.gageData = null;
    }

    @Override
    public void setModified(final boolean valid) {
        super.setModified(valid);
        this.gageData.setVisible(valid);
    }

    @Override
    public void setNeedsCompute(final boolean visible) {
        super.setNeedsCompute(visible);
        // The group's active state follows the needs-compute flag.
        this.gageData.setActive(visible);
    }

    @Override
    public void setNeedsCompute(final List list, final boolean enabled) {
        super.setNeedsCompute(list, enabled);
        this.gageData.setActive(enabled);
    }

    public synchronized void setUseHec1Weighting(final boolean useHec1Weighting) {
        // Unlike the other setters, this one neither marks the method modified nor notifies
        // listeners.
        this.useHec1Weighting = useHec1Weighting;
    }

    public synchronized void setMissingAsZero(final boolean missingAsZero) {
        if (this.missingAsZero == missingAsZero) {
            return;
        }
        this.missingAsZero = missingAsZero;
        Gage2.setVerbose(this.missingAsZero);
        this.notifyMissingZero();
    }

    public synchronized void setUseIndexing(final boolean useIndexing) {
        if (this.useIndexing == useIndexing) {
            return;
        }
        this.useIndexing = useIndexing;
        // Turning indexing off gives every gage's index and every subbasin's value the same new
        // HecDouble; listeners are told of the change in either direction.
        if (!this.useIndexing) {
            final List elements = this.gageData.getElements();
            final HecDouble hecDouble = new HecDouble();
            for (int i = 0; i < elements.size(); ++i) {
                ((Gage2)elements.get(i)).setGageIndex(hecDouble);
            }
            final List stations = this.getElements();
            for (int size = stations.size(), j = 0; j < size; ++j) {
                ((CompositeSubbasin)stations.get(j)).updateValue(hecDouble);
            }
        }
        this.notifyIndexing();
    }

    public synchronized void setAllowDepthOverride(final boolean allowDepthOverride) {
        if (this.allowDepthOverride == allowDepthOverride) {
            return;
        }
        this.allowDepthOverride = allowDepthOverride;
        // Turning the override off gives every gage's total precipitation the same new HecDouble.
        if (!this.allowDepthOverride) {
            final List elements = this.gageData.getElements();
            final HecDouble hecDouble = new HecDouble();
            for (int i = 0; i < elements.size(); ++i) {
                ((Gage2)elements.get(i)).setTotalPrecip(hecDouble);
            }
        }
        this.notifyAllowDepth();
    }

    @Override
    public boolean isComputeRequired(final boolean overwrite, final String starting) {
        // A ready gage group makes a compute required even when the base flags say no.
        return super.isComputeRequired(overwrite, starting) || this.gageData.isReady();
    }

    public boolean isAvailableForList(final List list, final String starting) {
        // Also checks the given list, because checkList is true; compute uses this check.
        return super.isComputeRequired(true, list, starting) || this.gageData.isReady();
    }

    @Override
    public boolean isModified() {
        // A finished gage group also counts as modified.
        return super.isModified() || this.gageData.isFinished();
    }

    public synchronized boolean isUseHec1Weighting() {
        return this.useHec1Weighting;
    }

    public synchronized boolean isMissingAsZero() {
        return this.missingAsZero;
    }

    public synchronized boolean isUseIndexing() {
        return this.useIndexing;
    }

    public synchronized boolean isAllowDepthOverride() {
        return this.allowDepthOverride;
    }

    // Get the StormType identifier for this precip method.
    @Override
    public StormType getMethodType() {
        return StormType.weightedGages;
    }

    // Implementation to make the appropriate class of precip gage.
    @Override
    public AbstractSeriesMethod createElement(final String name)
    {
        final CompositeSubbasin compositeSubbasin = new CompositeSubbasin(name, this.getUnitSystem(), this, this.gageData);
        if (compositeSubbasin == null) {
            ErrorProcessor.notifyError(21301, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        return compositeSubbasin;
    }

    @Override
    public AbstractSeriesMethod createElement(final String name, final AbstractSeriesMethod original) {
        final CompositeSubbasin compositeSubbasin = new CompositeSubbasin((CompositeSubbasin)original, this, this.gageData);
        compositeSubbasin.setName(name);
        if (compositeSubbasin == null) {
            ErrorProcessor.notifyError(21301, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        return compositeSubbasin;
    }

    @Override
    public void updateFlags() {
        // Only switches options on, never off; a defined gage index or subbasin value turns on
        // indexing. No modification is marked and no listener is notified.
        for (final Gage2 gage2 : (List<Gage2>) this.gageData.getElements()) {
            if (gage2.getGageIndex().isDefined()) {
                this.useIndexing = true;
                break;
            }
        }

        for (final CompositeSubbasin compositeSubbasin : (List<CompositeSubbasin>) this.getElements()) {
            if (compositeSubbasin.copyValue().isDefined()) {
                this.useIndexing = true;
                break;
            }
        }

        // Any gage with a defined total precipitation turns on depth override.
        for (final Gage2 gage2 : (List<Gage2>) this.gageData.getElements()) {
            if (gage2.getTotalPrecip().isDefined()) {
                this.allowDepthOverride = true;
                break;
            }
        }
    }

    @Override
    public int checkMissingData(final List compositeSubbasins) {
        int totalLength = 0;
        // Adds the group's total length to the subbasins' offsets. Example: a length of 3 with two
        // zero offsets gives 3.
        totalLength += this.gageData.getTotalLength();
        totalLength += super.checkMissingData(compositeSubbasins);
        return totalLength;
    }

    @Override
    public int compute(final List list, final String originator) {
        if (!this.isAvailableForList(list, originator)) {
            return 0;
        }
        final HecTimeSeriesBase hecTimeSeriesBase = new HecTimeSeriesBase();
        // The group's window comes from a newly built HecTimeSeriesBase; one HecTime is set to the
        // start, passed to the group, then set to the end and passed again.
        final HecTime hecTime = new HecTime(hecTimeSeriesBase.startTime());
        this.gageData.setTime(hecTime);
        hecTime.set(hecTimeSeriesBase.endTime());
        this.gageData.setEndTime(hecTime);
        // The group is refreshed before any subbasin computes.
        this.gageData.refresh();
        for (final CompositeSubbasin compositeSubbasin : (List<CompositeSubbasin>) list) {
            if (compositeSubbasin.isValid(originator)) {
                // Reads the missingAsZero field directly rather than through the synchronized
                // getter.
                final int result = compositeSubbasin.computeHydrograph(this.factor, this.missingAsZero);
                if (result != 0) {
                    return result;
                }
            }
            Thread.yield();
        }

        // Both flags are cleared only when every valid subbasin succeeds.
        this.needsCompute = false;
        this.gageData.setActive(false);
        return 0;
    }

    @Override
    public synchronized int write(final PrintWriter printWriter) {
        printWriter.println();
        printWriter.println("Precip Method Parameters: Weighted Gages");
        if (this.useHec1Weighting) {
            printWriter.println("     Use HEC1 Weighting Scheme: Yes");
        }
        else {
            printWriter.println("     Use HEC1 Weighting Scheme: No");
        }
        if (this.missingAsZero) {
            printWriter.println("     Set Missing Data to Zero: Yes");
        }
        else {
            printWriter.println("     Set Missing Data to Zero: No");
        }
        if (this.useIndexing) {
            printWriter.println("     Use Indexing: Yes");
        }
        else {
            printWriter.println("     Use Indexing: No");
        }
        if (this.allowDepthOverride) {
            printWriter.println("     Allow Depth Override: Yes");
        }
        else {
            printWriter.println("     Allow Depth Override: No");
        }
        printWriter.println("End:");
        // The superclass write follows the four options, and its result is returned.
        return super.write(printWriter);
    }

    protected void clearDescription(final String s) {
    }

    private void notifyAllowDepth() {
        this.markModified();
        List list;
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            try {
                ((ChangeAdapter)iterator.next()).onStep(this.allowDepthOverride);
            }
            catch (ClassCastException ex) {}
        }
    }

    private void notifyMissingZero() {
        this.markModified();
        List list;
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            try {
                ((ChangeAdapter)iterator.next()).onEnd(this.missingAsZero);
            }
            catch (ClassCastException ex) {}
        }
    }

    private void notifyIndexing() {
        this.markModified();
        List list;
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            try {
                ((ChangeAdapter)iterator.next()).onBegin(this.useIndexing);
            }
            catch (ClassCastException ex) {}
        }
    }
}
