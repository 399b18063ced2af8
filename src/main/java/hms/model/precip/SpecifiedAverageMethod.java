/*
 * Precipitation method of the specified-average kind; its elements are PrecipitationGage objects,
 * and it has two options, allowDepthOverride and missingAsZero. compute passes each valid gage the
 * shared factor and the missingAsZero choice, and stops at the first nonzero result. Turning the
 * override off resets each gage's storm total. Every change to an option marks the method modified
 * and notifies listeners that are SnowStateComponent. write prints both options before the
 * superclass report.
 */
package hms.model.precip;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpecifiedAverageMethod extends PrecipMethod2 {
    protected boolean allowDepthOverride;
    protected boolean missingAsZero;

    public SpecifiedAverageMethod(final BasinModel basinModel) {
        super(basinModel);
        this.allowDepthOverride = false;
        // Missing data is treated as zero unless this is changed.
        this.missingAsZero = true;
    }

    // Copy constructor.
    public SpecifiedAverageMethod(final SpecifiedAverageMethod specifiedAverageMethod, final BasinModel basinModel) {
        super(specifiedAverageMethod, basinModel);
        this.allowDepthOverride = specifiedAverageMethod.allowDepthOverride;
        this.missingAsZero = specifiedAverageMethod.missingAsZero;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    // Get the StormType identifier for this precip method.
    public StormType getMethodType() {
        return StormType.specifiedAverage;
    }

    public synchronized boolean isAllowDepthOverride() {
        return this.allowDepthOverride;
    }

    public synchronized boolean isMissingAsZero() {
        return this.missingAsZero;
    }

    public synchronized void setAllowDepthOverride(final boolean allowDepthOverride) {
        // Setting the current value returns early, so no modification is marked and no listener is
        // notified.
        if (this.allowDepthOverride == allowDepthOverride) {
            return;
        }
        this.allowDepthOverride = allowDepthOverride;
        if (!this.allowDepthOverride) {
            // The same new HecDouble object is passed to every gage as its storm total.
            final HecDouble hecDouble = new HecDouble();
            for (final PrecipitationGage precipitationGage : (List<PrecipitationGage>) this.getElements()) {
                precipitationGage.setStormTotal(hecDouble);
            }
        }
        this.notifyAllowDepth();
    }

    public synchronized void setMissingAsZero(final boolean missingAsZero) {
        if (this.missingAsZero == missingAsZero) {
            return;
        }
        this.missingAsZero = missingAsZero;
        this.notifyMissingZero();
    }

    @Override
    public AbstractSeriesMethod createElement(final String name)
    {
        // The new gage takes this method's unit system.
        final PrecipitationGage precipitationGage = new PrecipitationGage(name, this.getUnitSystem());
        if (precipitationGage == null) {
            ErrorProcessor.notifyError(20601, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        return precipitationGage;
    }

    @Override
    public AbstractSeriesMethod createElement(final String name, final AbstractSeriesMethod original) {
        // original must be a PrecipitationGage or the cast throws; the copy is renamed after it is
        // built.
        final PrecipitationGage precipitationGage = new PrecipitationGage((PrecipitationGage)original);
        precipitationGage.setName(name);
        if (precipitationGage == null) {
            ErrorProcessor.notifyError(20601, new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        return precipitationGage;
    }

    protected void clearDescription(final String s) {
    }

    @Override
    public int compute(final List list, final String originator) {
        if (!this.isComputeRequired(true, list, originator)) {
            return 0;
        }
        // Read once through the synchronized getter, so every gage in this run sees the same
        // setting.
        final boolean missingAsZero = this.isMissingAsZero();
        for (final PrecipitationGage precipitationGage : (List<PrecipitationGage>) list) {
            if (precipitationGage.isValid(originator)) {
                final int result = precipitationGage.applyGageData(this.factor, missingAsZero);
                if (result != 0) {
                    return result;
                }
            }
            // Yields after every gage, whether or not it was valid.
            Thread.yield();
        }
        // Cleared only when every valid gage succeeds.
        this.needsCompute = false;
        return 0;
    }

    @Override
    public synchronized int write(final PrintWriter printWriter) {
        printWriter.println();
        printWriter.println("Precip Method Parameters: Specified Average");
        if (this.allowDepthOverride) {
            printWriter.println("     Allow Depth Override: Yes");
        }
        else {
            printWriter.println("     Allow Depth Override: No");
        }
        if (this.missingAsZero) {
            printWriter.println("     Set Missing Data to Zero: Yes");
        }
        else {
            printWriter.println("     Set Missing Data to Zero: No");
        }
        printWriter.println("End:");
        // The superclass write follows the options block, and its result is returned.
        return super.write(printWriter);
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
                ((SnowStateComponent)iterator.next()).notifyStructureChanged(this.allowDepthOverride);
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
                ((SnowStateComponent)iterator.next()).notifyDataChanged(this.missingAsZero);
            }
            catch (ClassCastException ex) {}
        }
    }
}
