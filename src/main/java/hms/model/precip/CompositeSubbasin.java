/*
 * Computes a subbasin's precipitation series by weighting a set of gages, each held as a
 * GageWeight link with a volume weight and a temporal weight. Links are found or created by gage
 * name through the gage store, and each new link gets a SeriesListener; listeners hear of link and
 * subbasin-index changes through the fire methods. computeHydrograph normalizes the weights, then
 * makes a first pass over the links for the volume-weighted storm total and a second pass that
 * spreads that total over the temporal-weighted gage patterns. The shared dirty, valid and
 * precision state is pushed down to every link.
 */
package hms.model.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;

import hms.model.data.ElementGroup;
import hms.model.data.Gage2;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.RecordingMode;
import hms.model.data.SeriesCategory;
import hms.model.data.ValueKind;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CompositeSubbasin extends AbstractSeriesMethod
{
    /**
     * Read only for its isUseHec1Weighting choice in computeHydrograph.
     */
    private WeightedGagesMethod context;
    /**
     * Source of gages by name; when null, no link can be created or added.
     */
    private ElementGroup store;
    /**
     * Subbasin index; when defined and in range, it enables index scaling of each gage total.
     */
    private ParamValue value;
    private Vector links;
    /**
     * One SeriesListener per link, matched back to its link through the listener's parent field in
     * removeLink.
     */
    private Vector watchers;
    /**
     * Exists only when a store was given, and is detached in clearListeners.
     */
    private SeriesBinding binder;

    public CompositeSubbasin(String name, int ordinal, WeightedGagesMethod parent, ElementGroup gageStore)
    {
        super(name, ordinal);
        context = parent;
        store = gageStore;
        // The index starts with this method's current precision.
        value = new ParamValue(ParameterType2.PRECIPITATION_PARAM, getPrecision());
        binder = null;

        // Both vectors must exist before any link is created, because getOrCreateLink appends to
        // each.
        watchers = new Vector();
        links = new Vector();
        if (store != null)
            binder = new SeriesBinding(this, store, this);
    }

    public CompositeSubbasin(CompositeSubbasin other, WeightedGagesMethod parent, ElementGroup gageStore)
    {
        super(other);
        context = parent;
        store = gageStore;
        value = new ParamValue(other.value);
        binder = null;

        // Links are rebuilt by gage name against the new store rather than shared, so each copy
        // owns its own GageWeight and SeriesListener objects; names the new store lacks are
        // reported and skipped.
        Enumeration enume = other.getLinks().elements();
        links = new Vector();
        watchers = new Vector();

        while (enume.hasMoreElements())
        {
            GageWeight old = (GageWeight) enume.nextElement();
            GageWeight weight = getOrCreateLink(old.getGage().getName());
            if (weight != null)
            {
                // Weights pass through their text form, so the copy gets the same parsed values
                // without sharing ParamValue objects.
                weight.setVolumeWeight(old.getVolumeWeight().toString());
                weight.setTemporalWeight(old.getTemporalWeight().toString());
            }
        }
        if (store != null)
            binder = new SeriesBinding(this, store, this);
    }

    @Override
    public void clearListeners()
    {
        // Each link is disposed before the vector is dropped, and the binder is detached before
        // the superclass clears its own listeners.
        int n = links.size();
        for (int index = 0; index < n; ++index)
            ((GageWeight) links.get(index)).dispose();
        links.clear();
        links = null;
        if (binder != null)
        {
            binder.detach();
            binder = null;
        }

        super.clearListeners();
    }

    @Override
    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;

        // The same flag is set on every link so that later isDirty calls agree with this one.
        for (Enumeration e = links.elements(); e.hasMoreElements(); ((GageWeight) e.nextElement()).setActive(dirty));
    }


    @Override
    public void setValid(boolean valid)
    {
        this.valid = valid;

        GageWeight weight;
        for (Enumeration e = links.elements(); e.hasMoreElements(); weight.setValidate(valid))
            weight = (GageWeight) e.nextElement();

    }

    /**
     * Returns 0 and notifies no one when the new value equals the current one; otherwise it
     * returns setHecValue's code and fires a change even when that code is nonzero.
     */
    public synchronized int updateValue(HecDouble value)
    {
        if (this.value.getHecValue().equals(value))
            return 0;
        else
        {
            int rc = this.value.setHecValue(value);
            fireChanged();
            return rc;
        }
    }

    public synchronized int updateLabel(String label)
    {
        // Text that matches the current value ignoring case counts as unchanged, so no listener is
        // told.
        if (value.toString().compareToIgnoreCase(label) == 0)
            return 0;
        else
        {
            int rc = value.parseValue(label);
            fireChanged();
            return rc;
        }
    }

    /**
     * Returns an existing link whose gage name matches, or builds one from the store; null means
     * either no store or an unknown gage name, and each case has its own error report.
     */
    public synchronized GageWeight getOrCreateLink(String gageName)
    {
        if (store == null)
        {
            ErrorProcessor.notifyError(21350, (Object[]) null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }

        GageWeight link;
        for (Enumeration enumeration = links.elements(); enumeration.hasMoreElements();)
        {
            link = (GageWeight) enumeration.nextElement();
            if (ModelSettings.getInstance().equals(link.getGage().getName(), gageName))
                return link;
        }

        Gage2 gage = store.findElement(gageName);
        if (gage == null)
        {
            Object values[] = {
                gageName
            };
            ErrorProcessor.notifyError(21351, values, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }

        link = new GageWeight(gage);
        // The new link is labelled with this method's name, and notification happens only after
        // the link and its listener are both registered.
        link.setLabel(name);
        links.add(link);

        watchers.add(new SeriesListener(this, this, link));
        fireLinkChanged(link, true);

        return link;
    }

    /**
     * Matches by GageWeight.equals instead of by name; a new link is a copy of the argument, so
     * later changes to the argument do not reach the stored link.
     */
    public synchronized GageWeight getOrAddLink(GageWeight other)
    {
        if (store == null)
        {
            ErrorProcessor.notifyError(21350, (Object[]) null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }

        GageWeight link;
        for (Enumeration enumeration = links.elements(); enumeration.hasMoreElements();)
        {
            link = (GageWeight) enumeration.nextElement();
            if (link.equals(other))
                return link;
        }

        link = new GageWeight(other);
        link.setLabel(name);
        links.add(link);

        watchers.add(new SeriesListener(this, this, link));
        fireLinkChanged(link, true);
        return link;
    }

    /**
     * The loop stops at the first link whose gage name matches; -1 means no link matched and
     * nothing changed.
     */
    public synchronized int removeLink(String gageName)
    {
        Enumeration enumeration = links.elements();
        GageWeight link;
        do
        {
            if (!enumeration.hasMoreElements())
                return -1;
            link = (GageWeight) enumeration.nextElement();
        } while (!ModelSettings.getInstance().equals(link.getGage().getName(), gageName));

        links.removeElement(link);
        SeriesListener listen = null;

        // Only the first watcher whose parent is the removed link is detached, and the loop breaks
        // at once because removing shifts the later elements.
        for (int i = 0; i < watchers.size(); ++i)
        {
            listen = (SeriesListener) watchers.elementAt(i);
            if (listen.parent.equals(link))
            {
                watchers.remove(listen);
                listen.detach();
                break;
            }
        }

        listen = null;

        // Listeners get isAdded false for a removal, the same callback getOrCreateLink uses with
        // true.
        fireLinkChanged(link, false);
        return 0;
    }

    @Override
    public synchronized void setPrecision(int precision)
    {
        // The index, every link and the superclass are kept at one precision.
        value.setPrecision(precision);
        for (Enumeration e = links.elements(); e.hasMoreElements(); ((GageWeight) e.nextElement()).setPrecision(precision));
        super.setPrecision(precision);
    }

    public synchronized ParamValue copyValue()
    {
        // A copy is returned so callers cannot change the index without going through updateValue
        // or updateLabel.
        return new ParamValue(value);
    }

    @Override
    public boolean isValid(String confirm)
    {
        // Valid if the superclass says so or if any single link reports isValidate; an empty link
        // list falls back to the superclass alone.
        if (super.isValid(confirm))
            return true;

        GageWeight weight;
        for (Enumeration e = links.elements(); e.hasMoreElements();)
        {
            weight = (GageWeight) e.nextElement();
            if (weight.isValidate())
                return true;
        }

        return false;
    }

    @Override
    public boolean isValid(HecTime timewindow)
    {
        boolean ret = super.isValid(timewindow);
        if (ret)
            return ret;

        // Only recording gages with a source are checked; the result is true as soon as the given
        // time is before one source's last-modified time.
        for (Iterator linkite = getLinks().iterator(); linkite.hasNext();)
        {
            GageWeight link = (GageWeight) linkite.next();
            if (link.getGage().getType().equals(RecordingMode.RECORDING))
            {
                Gage gage = link.getGage().getSource();
                if (gage != null)
                {
                    ret = timewindow.lessThan(gage.getLastModified());
                    if (ret)
                        return ret;
                }
            }
        }

        return ret;
    }

    @Override
    public boolean isDirty()
    {
        // Once any link is active, dirty is set here and stays set until setDirty clears it, for
        // example from printReport.
        if (dirty)
            return true;

        GageWeight weight;
        for (Enumeration e = links.elements(); e.hasMoreElements();)
        {
            weight = (GageWeight) e.nextElement();
            if (weight.isActive())
            {
                dirty = true;
                break;
            }
        }

        return dirty;
    }

    public synchronized GageWeight findLink(String name)
    {
        GageWeight link;
        for (Enumeration enumeration = links.elements(); enumeration.hasMoreElements();)
        {
            link = (GageWeight) enumeration.nextElement();
            // Compares names with the same ModelSettings rule as getOrCreateLink; null means no
            // link matched.
            if (ModelSettings.getInstance().equals(name, link.getGage().getName()))
                return link;
        }

        return null;
    }

    public synchronized Vector getLinks()
    {
        // The live vector itself is returned, so the caller sees later additions and removals.
        return links;
    }

    @Override
    public MeteorologicComponent getType()
    {
        return MeteorologicComponent.weightedGagesPrecipitation;
    }

    /**
     * Returns an error count: an out-of-range index only raises a warning and adds nothing, each
     * link adds its validateWeights count, and one more error is added when no link has a temporal
     * weight, for example two links without temporal weights that each return 0 give 1.
     */
    @Override
    public int getOffset()
    {
        int errors = 0;
        if (value.isDefined() && value.checkRange() != 0)
        {
            Object values[] = {
                name
            };
            ErrorProcessor.notifyError(21352, values, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        boolean need_interval = false;
        GageWeight weight;
        for (Enumeration enumeration = links.elements(); enumeration.hasMoreElements();)
        {
            weight = (GageWeight) enumeration.nextElement();
            errors += weight.validateWeights();
            if (weight.getTemporalWeight().isDefined())
                need_interval = true;
        }

        if (!need_interval)
        {
            Object values[] = {
                name
            };
            ErrorProcessor.notifyError(21355, values, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errors;
        }

        return errors;
    }

    @Override
    public int toIndex(double value)
    {
        // This method has no index mapping, so every input gives -1.
        return -1;
    }

    public int computeHydrograph(double increment, boolean NWSFormat)
    {
        int seriesCount = 0;
        int rc;

        // Returns the superclass's nonzero code unchanged, -2 when weights cannot be normalized or
        // a pattern has missing data outside NWS format, and -1 for a gage without usable data.
        rc = super.initialize();
        if (rc != 0)
            return rc;

        boolean error = false;
        // Index scaling stays on only if the subbasin index and every gage index are defined and
        // in range; one bad gage turns it off for all gages, because the second pass runs only
        // after this first pass finishes.
        boolean normalize = this.value.isDefined() && this.value.checkRange() == 0;
        rc = normalizeWeights();
        if (rc < 0)
            return -2;

        // Volume-weighted storm total: for example scaled volume weights 0.25 and 0.75 on gages
        // with totals 2.0 and 4.0 give 0.5 + 3.0 = 3.5. A gage that is neither recording nor
        // total-storm adds 0.
        double divisor = 0.0D;
        for (Enumeration enumeration = links.elements(); enumeration.hasMoreElements();)
        {
            GageWeight weight = (GageWeight) enumeration.nextElement();
            Gage2 gage = weight.getGage();
            double gagePrecip = 0.0D;

            if (gage.getType().equals(RecordingMode.RECORDING))
            {
                gagePrecip = gage.getPrecipTotal(NWSFormat);
                // -Float.MAX_VALUE marks a missing value
                if (gagePrecip == -3.4028234663852886E+038D)
                {
                    error = true;
                    Object vals[] = {
                        gage.getName()
                    };
                    ErrorProcessor.notifyError(21353, vals, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    break;
                }
            }
            else if (gage.getType().equals(RecordingMode.TOTAL_STORM))
            {
                if (!gage.getTotalPrecip().isDefined())
                {
                    error = true;
                    Object vals[] = {
                        gage.getName()
                    };
                    ErrorProcessor.notifyError(21356, vals, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    break;
                }
                gagePrecip = gage.getTotalPrecip().getHecValue().value();
            }

            if (weight.getVolumeWeight().isDefined())
                divisor += weight.getScaledVolume() * gagePrecip;

            if (normalize && !gage.getGageIndex().isDefined())
            {
                normalize = false;
                Object vals[] = {
                    gage.getName(), name
                };
                ErrorProcessor.notifyError(21357, vals, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                // A missing gage index skips the range check but its volume share has already been
                // added above.
                continue;
            }

            if (normalize && gage.getGageIndex().checkRange() != 0)
            {
                normalize = false;
                Object vals[] = {
                    gage.getName(), name
                };
                ErrorProcessor.notifyError(21358, vals, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
        }

        // The loop breaks on the first bad gage, so the partial divisor is never used.
        if (error)
            return -1;

        // The output is cleared because the second pass only adds into it.
        for (int index = 0; index < count; ++index)
            values[index] = 0.0D;

        double dividerSum = 0.0D;
        for (Enumeration enumeration = links.elements(); enumeration.hasMoreElements();)
        {
            GageWeight weight = (GageWeight) enumeration.nextElement();
            Gage2 gage = weight.getGage();

            if (weight.getTemporalWeight().isDefined())
            {
                // A temporal weight needs a time-series gage, since its values give the timing
                // pattern.
                if (!gage.getCategory().equals(ValueKind.TIME_SERIES))
                {
                    Object vals[] = {
                        gage.getName()
                    };
                    ErrorProcessor.notifyError(21354, vals, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -1;
                }

                // With index scaling, a gage total is divided by subbasin index over gage index;
                // for example an index of 40 against a gage index of 50 gives a scale of 0.8, so a
                // total of 2.0 becomes 2.5.
                double indexScale = 1.0D;
                if (normalize)
                    indexScale = value.getDoubleValue() / gage.getGageIndex().getDoubleValue();

                double total = gage.getTotal(NWSFormat) / indexScale;
                // Gages whose scaled total is zero or less add no pattern, which also keeps the
                // division by total below from using zero.
                if (total > 0.0D)
                {
                    double vals[] = gage.getValues(NWSFormat);
                    if (vals != null)
                        seriesCount = vals.length;
                    else
                        seriesCount = 0;

                    // Only the first count entries are used, so a longer gage series cannot
                    // overrun the output.
                    if (seriesCount > count)
                        seriesCount = count;

                    if (hasMissing(vals) && !NWSFormat)
                        return -2;

                    double gvalue;
                    if (context.isUseHec1Weighting())
                    {
                        // Pattern values are summed here and rescaled as a whole after the loop;
                        // dividerSum holds the matching weighted totals.
                        for (int index = 0; index < seriesCount; ++index)
                            if (vals[index] != -3.4028234663852886E+038D)
                                values[index] += vals[index] * weight.getScaledTemporal();

                        dividerSum += total * weight.getScaledTemporal();
                    }
                    else
                    {
                        // Each gage pattern is rescaled on its own: a divisor of 3.5 and a total
                        // of 2.0 give a factor of 1.75, which is then multiplied by the scaled
                        // temporal weight.
                        gvalue = divisor / total;
                        for (int index = 0; index < seriesCount; ++index)
                            if (vals[index] != -3.4028234663852886E+038D)
                                values[index] += vals[index] * gvalue * weight.getScaledTemporal();

                    }
                }
            }
        }

        if (context.isUseHec1Weighting())
        {
            // The summed patterns are scaled to the volume total: for example one temporal gage
            // with scaled weight 1.0 and total 2.0 gives dividerSum 2.0 and a factor of 3.5 / 2.0
            // = 1.75. A zero dividerSum leaves every value at 0.
            double factor = 0.0D;
            if (dividerSum > 0.0D)
                factor = divisor / dividerSum;
            for (int index = 0; index < count; ++index)
                values[index] *= factor;

        }

        // A factor of exactly 1 is skipped, because multiplying by it would change nothing.
        if (increment != 1.0D)
            for (int index = 0; index < count; ++index)
                values[index] *= increment;


        // The valid flag is cleared on this method and every link before the series is written.
        setValid(false);
        rc = super.writeSeries();
        if (rc < 0)
            return rc;
        return 0;
    }

    @Override
    public void applyData(OwnedItemCollection vector)
    {
        super.applyData(vector);

        GageWeight link;
        for (Iterator linkite = links.iterator(); linkite.hasNext();)
        {
            link = (GageWeight) linkite.next();
            // Only recording gages add a precipitation entry, because total-storm gages have no
            // series to list.
            if (link.getGage().getType().equals(RecordingMode.RECORDING))
                vector.add(new NamedEntry(vector, link.getGage().getName(), SeriesCategory.PRECIPITATION));
        }

    }

    @Override
    public synchronized int printReport(java.io.PrintWriter stream)
    {
        super.printReport(stream);
        // The index is printed only when defined, with three decimals, followed by each link's
        // summary; printing then clears the dirty flag on this method and every link.
        if (value.isDefined())
            stream.println((new StringBuilder("     Subbasin Index: ")).append(value.format(3)).toString());
        for (Enumeration enumeration = links.elements(); enumeration.hasMoreElements();)
        {
            GageWeight weight = (GageWeight) enumeration.nextElement();
            weight.writeSummary(stream);
        }

        setDirty(false);
        return 0;
    }

    // Scales the volume and temporal weights so that each set sums to one.
    private int normalizeWeights()
    {
        // Undefined weights are left out of both the sums and the rescaling, and each factor is
        // the reciprocal of its sum; for example volume weights 1 and 3 sum to 4, so 0.25 is
        // passed to each link. A sum of exactly 1 passes 1. Volume is checked first, so a failed
        // volume check returns -1 before any temporal weight is rescaled.
        double volumeSum = 0.0D;
        double temporalSum = 0.0D;
        for (Enumeration enumeration = links.elements(); enumeration.hasMoreElements();)
        {
            GageWeight weight = (GageWeight) enumeration.nextElement();
            if (weight.getVolumeWeight().isDefined())
                volumeSum += weight.getVolumeWeight().getHecValue().value();
            if (weight.getTemporalWeight().isDefined())
                temporalSum += weight.getTemporalWeight().getHecValue().value();
        }

        if (volumeSum != 1.0D)
        {
            if (volumeSum <= 0.0D)
            {
                Object vals[] = {
                    name
                };
                ErrorProcessor.notifyError(21359, vals, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            volumeSum = 1.0D / volumeSum;
            for (Enumeration enumeration = links.elements(); enumeration.hasMoreElements();)
            {
                GageWeight weight = (GageWeight) enumeration.nextElement();
                if (weight.getVolumeWeight().isDefined())
                    weight.updateScaledVolume(volumeSum);
            }

        }
        else
        {
            for (Enumeration enumeration = links.elements(); enumeration.hasMoreElements();)
            {
                GageWeight weight = (GageWeight) enumeration.nextElement();
                if (weight.getVolumeWeight().isDefined())
                    weight.updateScaledVolume(1.0D);
            }

        }
        if (temporalSum != 1.0D)
        {
            if (temporalSum <= 0.0D)
            {
                Object vals[] = {
                    name
                };
                // A zero temporal sum raises the same error that getOffset raises when no temporal
                // weight is defined.
                ErrorProcessor.notifyError(21355, vals, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }

            temporalSum = 1.0D / temporalSum;
            for (Enumeration enumeration = links.elements(); enumeration.hasMoreElements();)
            {
                GageWeight weight = (GageWeight) enumeration.nextElement();
                if (weight.getTemporalWeight().isDefined())
                    weight.updateScaledTemporal(temporalSum);
            }

        }
        else
        {
            for (Enumeration enumeration = links.elements(); enumeration.hasMoreElements();)
            {
                GageWeight weight = (GageWeight) enumeration.nextElement();
                if (weight.getTemporalWeight().isDefined())
                    weight.updateScaledTemporal(1.0D);
            }

        }

        return 0;
    }

    protected void fireChanged()
    {
        notifyStart();

        List slots;
        // The listener list is copied under its lock so callbacks run without holding it and may
        // change the list. Every sink gets the same copy of the index, and a listener that is not
        // an ItemOutputSink is skipped through the ClassCastException.
        synchronized (listeners)
        {
            slots = new ArrayList(listeners);
        }

        ParamValue copy = new ParamValue(value);
        for (Iterator iterator = slots.iterator(); iterator.hasNext();)
            try
            {
                ((ItemOutputSink) iterator.next()).setValue(copy);
            }
            catch (ClassCastException e) { }

    }

    protected void fireLinkChanged(GageWeight link, boolean isAdded)
    {
        notifyStart();

        List slots;
        synchronized (listeners)
        {
            // The same snapshot pattern is used, so a listener that adds or removes listeners
            // during onItemChanged does not disturb this loop.
            slots = new ArrayList(listeners);
        }

        for (Iterator iterator = slots.iterator(); iterator.hasNext();)
            try
            {
                ((ItemOutputSink) iterator.next()).onItemChanged(link, isAdded);
            }
            catch (ClassCastException e) { }

    }

    protected void fireLinkAdded(GageWeight link)
    {
        notifyStart();

        List slots;
        synchronized (listeners)
        {
            // The same snapshot-and-skip pattern, but this method calls onItemAdded with the link
            // alone.
            slots = new ArrayList(listeners);
        }

        for (Iterator iterator = slots.iterator(); iterator.hasNext();)
            try
            {
                ((ItemOutputSink) iterator.next()).onItemAdded(link);
            }
            catch (ClassCastException e) { }

    }

}
