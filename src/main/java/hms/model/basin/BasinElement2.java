/*
 * Models one node of a basin network as an abstract element. The node owns a computed outflow
 * series and is linked to its neighbours: inflow connections from upstream, at most one downstream
 * connection and one diversion. Around that outflow it keeps optional observed flow and stage
 * gages, a stage-flow paired table, and lazily built observed, residual and paired-stage series,
 * all aligned to the outflow's window and path parts. Setters that change an input mark the
 * element modified, invalidate it, disable it and everything downstream, drop the series cache,
 * and then notify those listeners that are also visitors. Subclasses supply compute, and call
 * wraps it so the element can be submitted as a Callable that reports through a latch and a shared
 * failure flag.
 */
package hms.model.basin;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.BasinListener;
import hms.model.ComputeControl;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.SedimentProperties;
import hms.model.basin.sediment.SedimentSegmentSource;
import hms.model.basin.sediment.SedimentTimeSeriesGroup;
import hms.model.basin.sediment.SedimentTransport;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.Gage;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesCategory;
import hms.model.optimization.ElementType;
import hms.util.HmsUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Elements order by name through the project name comparator. The network walks below recurse
 * through inflows, so the upstream graph must stay acyclic, and canAddUpstream guards that before
 * links are added.
 */
public abstract class BasinElement2 extends ComputeControl implements Comparable, Callable {

    /**
     * Outgoing main link; null marks the outlet of the network. An element has at most one,
     * because setDownstreamLink and addDownstream refuse to replace an existing link.
     */
    protected Connection downstream;
    /**
     * Separate outgoing link for diverted flow. In this class it is only compared, disconnected
     * and reported to listeners.
     */
    protected BasinLink diversion;

    /**
     * Incoming connections in the order they were added; addLink ignores a link already present.
     * Merged connections are listed only when listUpstream is asked to include diversions, and
     * getTotalArea skips them.
     */
    protected List inflows = new Vector();
    /**
     * Computed outflow that subclasses fill in compute. Its window, interval, F part and unit
     * system are the template every derived series copies before it is written.
     */
    protected HmsTimeSeries series = new HmsTimeSeries();

    protected ParamValue referenceFlow;
    protected String referenceFlowLabel;
    protected String referencePicture;
    protected ParamValue area;
    protected BlendProcessor routing;

    /**
     * Sediment settings passed in at construction and handed to copies by reference. The sediment
     * getters below forward to it, so they must not be called after dispose sets it to null.
     */
    private SedimentManager sedimentParams;
    /**
     * Sediment output series, created on demand by setFPart while sediment is enabled and kept on
     * the same window by setTimeWindow.
     */
    private SedimentTimeSeriesGroup sedimentCurve;

    // Simulation controls
    protected String observedFlowGage;
    /**
     * Gage values resampled onto the outflow window by computeObservedFlow. The object is kept
     * between calls and refilled only while observedFlowValid is false.
     */
    protected HmsTimeSeries observedFlow;
    /**
     * Computed minus observed flow, built lazily by getResidualFlow and dropped when the flow gage
     * changes.
     */
    protected HmsTimeSeries residualFlow;
    /**
     * True only after the gage was read successfully for the current window, path parts and units.
     * Any change to those sets it back to false, so the next request rereads the gage.
     */
    protected boolean observedFlowValid = false;
    protected String observedStageGage;
    protected HmsTimeSeries observedStage;
    protected HmsTimeSeries residualStage;
    protected boolean observedStageValid = false;

    /**
     * Holder of the stage-flow table. setPairedDataName creates it for a non-blank name and
     * disposes it when the name is cleared.
     */
    protected GageHolder pairedTable;

    protected String pairedDataName;
    protected boolean pairedTableSet;
    /**
     * Stage series derived from the outflow through the paired table; null means getPairedSeries
     * recomputes it on the next request.
     */
    protected HmsTimeSeries pairedSeries;
    /**
     * Cached result of getSeriesList; null means stale. Input changes reset it through
     * clearCaches.
     */
    protected List seriesCache = null;

    /**
     * Bindings to the gages currently named, created only when the data cache finds the gage. Each
     * is unlinked before it is replaced or dropped.
     */
    protected PairedTableLink observedFlowBinding;
    protected PairedTableLink observedStageBinding;

    /**
     * Set through setLatch before call. call counts it down once and clears it, so a repeated call
     * cannot count twice.
     */
    private CountDownLatch latch;
    /**
     * Failure flag shared with other tasks; call sets it after a negative compute status and never
     * clears it.
     */
    private AtomicBoolean completionFlag;

    /**
     * Changed only through setUpdated; nothing else in this class reads or writes it.
     */
    protected boolean updated = false;

    /**
     * Starts with no links, blank gage and table names and no derived series. Area and reference
     * flow are created in the unit system that the superclass constructor leaves in unitSystem.
     */
    public BasinElement2(String name, int type, SedimentManager sediment,
                         double x, double y, double width, double height) {
        super(name, type, x, y, width, height);
        sedimentParams = sediment;

        downstream = null;

        observedFlowGage = "";
        observedFlow = null;
        residualFlow = null;
        observedStageGage = "";
        observedStage = null;
        residualStage = null;
        pairedTableSet = false;

        pairedDataName = "";
        diversion = null;

        routing = null;

        referenceFlow = new ParamValue(ParameterType2.FLOW, unitSystem);
        referenceFlowLabel = "";
        referencePicture = "";
        area = new ParamValue(ParameterType2.AREA, unitSystem);

        pairedTable = null;

        pairedSeries = null;
        observedFlowBinding = null;
        observedStageBinding = null;

        sedimentCurve = null;
    }

    /**
     * Copy constructor. Does not copy any time series except for paired stage-flow data and
     * routing data
     *
     * @param o Object to copy
     */

       public BasinElement2(BasinElement2 o) {
        super(o);
        sedimentParams = o.sedimentParams;
        unitSystem = o.unitSystem;
        // Links are never copied, so the copy starts detached from the network even though its
        // gage and table names match the original's.
        downstream = null;
        diversion = null;
        referenceFlow = new ParamValue(o.referenceFlow);
        referenceFlowLabel = o.referenceFlowLabel;
        referencePicture = o.referencePicture;
        // The area is built in the copy's unit system first and then takes the original's value.
        area = new ParamValue(ParameterType2.AREA, unitSystem);
        area.copyFrom(o.area);
        observedFlowGage = new String(o.observedFlowGage);
        observedFlow = null;
        residualFlow = null;
        observedStageGage = new String(o.observedStageGage);
        observedStage = null;
        residualStage = null;
        routing = null;
        pairedTable = null;
        pairedTableSet = o.pairedTableSet;
        pairedDataName = o.pairedDataName;
        pairedSeries = null;
        sedimentCurve = null;
        // copy routing information if it exists
        if (o.routing != null) {
            // Routing is rebuilt against this element and this element's own outflow series, so
            // the copy's routing writes into the copy's series.
            routing = new BlendProcessor(o.routing, this, series);
        }
        // copy paired data series if it exists
        if (o.pairedSeries != null) {
            // Only the reference is taken, so both elements hold the same paired series object. A
            // recompute that writes into it changes what both see until one side sets its own
            // field to null.
            pairedSeries = o.pairedSeries;
        }
        // A binding is recreated only for a gage present in the data cache; a name whose gage is
        // absent stays stored without a binding.
        observedFlowBinding = null;
        if (observedFlowGage != null && observedFlowGage.length() > 0) {
            Gage ts = DataCache.getTimeSeries(observedFlowGage, SeriesCategory.FLOW);
            if (ts != null) {
                observedFlowBinding = new PairedTableLink(this, this, ts);
            }
        }
        observedStageBinding = null;
        if (observedStageGage != null && observedStageGage.length() > 0) {
            Gage ts = DataCache.getTimeSeries(observedStageGage, SeriesCategory.STAGE);
            if (ts != null) {
                observedStageBinding = new PairedTableLink(this, this, ts);
            }
        }
    }

    @Override
    public void dispose() {
        // Teardown unlinks the gage bindings first, then disconnects every link, then drops the
        // derived data, and calls the superclass last.
        if (observedFlowBinding != null) {
            observedFlowBinding.unlink();
            observedFlowBinding = null;
        }
        if (observedStageBinding != null) {
            observedStageBinding.unlink();
            observedStageBinding = null;
        }
        if (downstream != null) {
            downstream.disconnect();
            downstream = null;
        }
        if (diversion != null) {
            diversion.disconnect();
            diversion = null;
        }
        if (inflows != null) {
            // The loop always takes the first entry and ends only once each disconnect shrinks the
            // inflow list, so disconnect must remove the link from this element's inflows.
            while (inflows.size() > 0) {
                Connection link = (Connection)inflows.get(0);
                link.disconnect();
            }
            inflows.clear();
            inflows = null;
        }
        area = null;
        referenceFlow = null;

        observedFlow = null;
        residualFlow = null;
        observedStage = null;
        residualStage = null;
        pairedTableSet = false;
        pairedSeries = null;
        routing = null;

        // pairedTable and seriesCache may already be null here; the caught exception then skips
        // the dispose or clear.
        try {
            pairedTable.dispose();
            pairedTable = null;
        } catch (NullPointerException npe) {}

        try {
            seriesCache.clear();
            seriesCache = null;
        } catch (NullPointerException npe) {}

        sedimentParams = null;

        super.dispose();
    }

    /**
     * The text form is compared case-insensitively, so re-entering the shown value does nothing.
     * Any other text is parsed, and the change is announced even when parseValue returns a nonzero
     * status.
     */
    public int setArea(String s) {
        int status = 0;
        if (area.toString().compareToIgnoreCase(s) != 0) {
            status = area.parseValue(s);
            fireAreaChanged();
        }
        return status;
    }

    /**
     * Same as setArea for a numeric value; an equal HecDouble leaves the element untouched and
     * returns 0.
     */
    public int setAreaValue(HecDouble value) {
        int status = 0;
        if (!area.getHecValue().equals(value)) {
            status = area.setHecValue(value);
            fireAreaChanged();
        }
        return status;
    }

    /**
     * Same pattern as setArea, but announces through fireReferenceFlowChanged, so visitors receive
     * the flow together with its label.
     */
    public int setReferenceFlow(String s) {
        int status = 0;
        if (referenceFlow.toString().compareToIgnoreCase(s) != 0) {
            status = referenceFlow.parseValue(s);
            fireReferenceFlowChanged();
        }
        return status;
    }

    public int setReferenceFlowValue(HecDouble value) {
        int status = 0;
        if (!referenceFlow.getHecValue().equals(value)) {
            status = referenceFlow.setHecValue(value);
            fireReferenceFlowChanged();
        }
        return status;
    }

    /**
     * A null label is ignored, and a label that differs only in letter case counts as unchanged.
     * The result is always 0.
     */
    public int setReferenceFlowLabel(String s) {
        if (s != null && referenceFlowLabel.compareToIgnoreCase(s) != 0) {
            referenceFlowLabel = s;
            fireReferenceFlowChanged();
        }
        return 0;
    }

    /**
     * With relativePath set, a path containing no file separator, such as a bare file name, is
     * resolved against the project directory before comparing. A path that already contains a
     * separator is kept as given. Only a real change marks the element modified, and it does not
     * invalidate results.
     */
    public int setReferencePicture(String path, boolean relativePath) {
        int status = 0;
        if (relativePath && path.indexOf(System.getProperty("file.separator")) < 0) {
            path = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), path);
        }
        if (path != null && referencePicture.compareToIgnoreCase(path) != 0) {
            referencePicture = path;
            firePictureChanged();
            setModified(true);
        }
        return status;
    }

    public int setObservedFlowGage(String s) {
        // nothing to do if the gage name does not change
        int status = 0;
        // A name equal under the project comparator leaves every cached series intact and returns
        // 0.
        if ((observedFlowGage != null) && (s != null) && (ModelSettings.getNameComparator().compare(
                observedFlowGage, s) == 0)) {
            return status;
        }
        // Null and empty both clear the gage to an empty name.
        if ((s != null) && s.length() > 0) {
            observedFlowGage = s;
        } else {
            observedFlowGage = "";
        }
        // Observed and residual results and the cached list are discarded, and the element is
        // invalidated, so results are recomputed against the new gage.
        observedFlowValid = false;
        observedFlow = null;
        residualFlow = null;
        setModified(true);
        invalidate(true);
        clearCaches();

        // The old binding is unlinked before a new one is made, so at most one flow binding exists
        // at a time.
        if (observedFlowBinding != null) {
            observedFlowBinding.unlink();
            observedFlowBinding = null;
        }
        if (observedFlowGage != null && observedFlowGage.length() > 0) {
            Gage ts = DataCache.getTimeSeries(observedFlowGage, SeriesCategory.FLOW);
            if (ts != null) {
                observedFlowBinding = new PairedTableLink(this, this, ts);
            }
        }

        /* fire listeners */
        List l_;
        // Listeners are copied under the lock and notified outside it, so a listener may add or
        // remove itself without disturbing the loop. Listeners that are not visitors throw
        // ClassCastException on the cast and are skipped; the fire methods below use the same
        // pattern.
        synchronized (listeners) {
            l_ = new ArrayList(listeners);
        }
        Iterator i;
        BasinListener listener;
        BasinVisitor visitor;
        for (i = l_.iterator(); i.hasNext(); ) {
            try {
                listener = (BasinListener)i.next();
                visitor = (BasinVisitor)listener;
                // Visitors first get whether the gage currently resolves, then the stored name,
                // which is empty after a clear.
                visitor.visitFlag(hasObservedFlow());
                visitor.visitName(observedFlowGage);
            } catch (ClassCastException cce) {
            }
        }
        return status;
    }

    /**
     * Mirrors setObservedFlowGage for the stage gage and reports through visitOption and
     * visitLabel instead.
     */
    public int setObservedStageGage(String s) {
        int status = 0;
        // see if the new value if truly different
        if ((observedStageGage != null) && (s != null) && (ModelSettings.getNameComparator().compare(
                observedStageGage, s) == 0)) {
            return status;
        }
        if ((s != null) && (s.length() > 0)) {
            observedStageGage = s;
        } else {
            observedStageGage = "";
        }
        observedStageValid = false;
        observedStage = null;
        residualStage = null;
        setModified(true);
        invalidate(true);
        clearCaches();

        if (observedStageBinding != null) {
            observedStageBinding.unlink();
            observedStageBinding = null;
        }
        if (observedStageGage != null && observedStageGage.length() > 0) {
            Gage ts = DataCache.getTimeSeries(observedStageGage, SeriesCategory.STAGE);
            if (ts != null) {
                observedStageBinding = new PairedTableLink(this, this, ts);
            }
        }

        /* fire listeners */
        List l_;
        synchronized (listeners) {
            l_ = new ArrayList(listeners);
        }
        Iterator i;
        BasinListener listener;
        BasinVisitor visitor;
        for (i = l_.iterator(); i.hasNext(); ) {
            try {
                listener = (BasinListener)i.next();
                visitor = (BasinVisitor)listener;
                visitor.visitOption(hasObservedStage());
                visitor.visitLabel(observedStageGage);
            } catch (ClassCastException cce) {
            }
        }
        return status;

    }

    /**
     * The latch must be set before call for the countdown to happen; call clears it afterwards.
     */
    public void setLatch(CountDownLatch dnclatch) {
        latch = dnclatch;
    }

    public void setCompletionFlag(AtomicBoolean b) {
        completionFlag = b;
    }

    @Override
    public Integer call() {
        // Runs the subclass compute, counts the latch down once and raises the shared failure flag
        // on a negative status. For example, status -3 with the flag false sets it true, while
        // status 0 leaves the flag as other tasks left it.
        int status = compute();

        if (latch != null) {
            latch.countDown();
            latch = null;
        }

        if (completionFlag != null) {
            // compareAndSet lets the first failure set the flag; later failures leave it as it is.
            if (status < 0)
                completionFlag.compareAndSet(false, true); // notify of error
            completionFlag = null;
        }

        return new Integer(status);
    }

    // checks whether the time lies before the data of this element, its gages or any upstream element
    public boolean isBeforeData(HecTime time, String fPart) {
        // Checks run in order: this element's own data start, its paired table, its two gages,
        // then every upstream element recursively. The first one that starts after the given time
        // ends the search with true.
        if (super.isBeforeDataStart(time)) {
            return true;
        }
        if ((pairedTable != null) && (pairedTable.isBeforeTableData(time))) {
            return true;
        }
        // A gage name the data cache cannot find is skipped rather than treated as starting late.
        if ((observedFlowGage != null) && (observedFlowGage.length() > 0)) {
            Gage ts = DataCache.getTimeSeries(observedFlowGage, SeriesCategory.FLOW);
            if (ts != null) {
                if (time.lessThan(ts.getStartTime())) {
                    return true;
                }
            }
        }
        if ((observedStageGage != null) && (observedStageGage.length() > 0)) {
            Gage ts = DataCache.getTimeSeries(observedStageGage, SeriesCategory.STAGE);
            if (ts != null) {
                if (time.lessThan(ts.getStartTime())) {
                    return true;
                }
            }
        }
        // look through inflow links to see if any of them lie before their data
        if (inflows.size() > 0) {
            Iterator i = inflows.iterator();
            Connection l;
            BasinElement2 u;
            while (i.hasNext()) {
                l = (Connection)i.next();
                u = (BasinElement2)l.getStartElement();
                if (u.isBeforeData(time, fPart)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasMissingData(String fPart) {
        // An inactive element counts as missing data. Upstream elements are searched first, and
        // the first one with missing data returns true before this element's own series is read.
        if (super.isInactive()) {
            return true;
        }
        Iterator i;
        Connection l;
        BasinElement2 u;
        boolean b = false;
        if (inflows.size() > 0) {
            i = inflows.iterator();
            while (i.hasNext()) {
                l = (Connection)i.next();
                u = (BasinElement2)l.getStartElement();
                if (u.hasMissingData(fPart)) {
                    b = true;
                    break;
                }
            }
        }
        if (b) {
            return b;
        }

        // check to see if the input data series has missing data during the simulation
        if (DataCache.getProject().checksMissingData()) {
            doubleArrayContainer values = new doubleArrayContainer();
            int status = 0;
            // For a different F part, a temporary series with the same file, pathname and window
            // is read, which leaves the shared series' F part unchanged.
            if (fPart != null && fPart.length() > 0) {
                if (series.fPart().compareToIgnoreCase(fPart) == 0) {
                    status = series.read(values);
                } else {
                    HmsTimeSeries ts = new HmsTimeSeries();
                    ts.setDSSFileName(series.DSSFileName());
                    ts.setPathname(series.pathname());
                    ts.setFPart(fPart);
                    ts.setStartTime(series.startTime());
                    ts.setEndTime(series.endTime());
                    ts.reset();
                    status = ts.read(values);
                }
            } else {
                status = series.read(values);
            }
            // A read status of -2 or below counts as missing data; -1 and above do not.
            if (status <= -2) {
                b = true;
            }
        }
        return b;
    }

    /** A compute is needed: the results no longer hold, here and downstream; or it is done and they hold. */
    @Override
    public void setNeedsUpdate(boolean needed) {
        // Needing an update disables this element and, through setEnabled, everything downstream.
        // Finishing re-enables only this element.
        super.setNeedsUpdate(needed);
        setEnabled(!needed);
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        // Disabling walks the downstream chain recursively. At the outlet the null downstream
        // throws NullPointerException, which ends the walk. Enabling never spreads.
        if (!b) {
            try {
                downstream.getEndElement().setEnabled(false);
            } // recursive call
            catch (NullPointerException npe) {
            }
        }
    }

    public boolean isInactive(boolean considerDownstream) {
        // With the flag true the search follows the inflows upstream recursively, so an inactive
        // element anywhere above makes this one inactive. With the flag false only this element is
        // checked.
        if (isInactive()) {
            return true;
        }
        Iterator i;
        Connection l;
        BasinElement2 u;
        boolean b = false;
        if (considerDownstream && inflows.size() > 0) {
            i = inflows.iterator();
            while (i.hasNext()) {
                l = (Connection)i.next();
                u = (BasinElement2)l.getStartElement();
                if (u.isInactive(true)) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    public BlendProcessor initRouting(TaperType type) {
        // Routing is created once, bound to this element's outflow series; later calls only change
        // its blend method.
        if (routing == null) {
            routing = new BlendProcessor(this, series);
            if (routing == null) {
                Object args[] = {name};
                ErrorProcessor.notifyError(40011, args,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
            }
        }
        routing.setBlendMethod(type);
        return routing;
    }

    public void onLabelChanged(String old) {
    }

    public SedimentSegmentSource getSedimentTransport() {
        // Each sediment accessor forwards one call to the shared sediment settings, under the
        // names those settings use.
        return sedimentParams.getGradeScale();
    }

    public SedimentProperties getSedimentYield() {
        return sedimentParams.getSedimentProperties();
    }

    public boolean isSedimentEnabled() {
        return sedimentParams.isRoutingEnabled();
    }

    public boolean isSedimentCalibrated() {
        return sedimentParams.isCohesiveEnabled();
    }

    public SedimentTransport getSedimentMeasure() {
        return sedimentParams.getTransportPotential();
    }

    public SedimentTransport getSedimentDelivery() {
        return sedimentParams.getCohesiveTransportPotential();
    }

    public FallVelocityMethod getFallVelocityMethod() {
        return sedimentParams.getFallVelocityMethod();
    }

    protected void onReset() {
    }

    /**
     * Converts the area and reference flow to the given unit system, invalidates
     * the element and notifies listeners with the new area.
     *
     * @param i Unit system
     */

    @Override
    public void setUnitSystem(int i) {
        // Area and reference flow convert before the superclass switches units. The observed
        // series are flagged stale because their stored values are in the old units.
        area.setUnitSystem(i);
        referenceFlow.setUnitSystem(i);

        observedFlowValid = false;
        observedStageValid = false;

        super.setUnitSystem(i);

        setModified(true);
        invalidate(true);
        setEnabled(false);

        /* fire listeners with the new unit system */
        List l_;
        synchronized (listeners) {
            l_ = new ArrayList(listeners);
        }
        Iterator i_;
        BasinListener subElement;
        // Visitors receive a new ParamValue built from the area rather than the field itself.
        ParamValue tmp = new ParamValue(area);
        BasinVisitor visitor;
        for (i_ = l_.iterator(); i_.hasNext(); ) {
            try {
                subElement = (BasinListener)i_.next();
                visitor = (BasinVisitor)subElement;
                visitor.visit(tmp);
            } catch (ClassCastException cce) {
            }
        }
    }

    /** The start of the element's time window, from which its meteorology is shown. */
    public HecTime getViewTime() {
        // A series without a start time yields a new HecTime instead of null.
        return series.startTime() == null ? new HecTime() : series.startTime();
    }

    /**
     * Sets start time, end time and interval of the time series of this element
     *
     * @param s Start time
     * @param e End time
     * @param i Interval in minutes
     */

    public void setTimeWindow(HecTime s, HecTime e, int i) {
        // An observed series keeps its values only when start, end and interval are unchanged; any
        // difference marks it for rereading. No observed series at all also counts as invalid.
        if (observedFlow != null) {
            if (observedFlow.startTime().equalTo(s) == false
                    || observedFlow.endTime().equalTo(e) == false
                    || observedFlow.interval() != i) {
                observedFlowValid = false;
            }
            observedFlow.setStartTime(s);
            observedFlow.setEndTime(e);
            observedFlow.setInterval(i);
            observedFlow.resetArrayTime();
        } else {
            observedFlowValid = false;
        }
        // Residual series take the new window without being flagged stale.
        if (residualFlow != null) {
            residualFlow.setStartTime(s);
            residualFlow.setEndTime(e);
            residualFlow.setInterval(i);
            residualFlow.resetArrayTime();
        }
        if (observedStage != null) {
            if (observedStage.startTime().equalTo(s) == false
                    || observedStage.endTime().equalTo(e) == false
                    || observedStage.interval() != i) {
                observedStageValid = false;
            }
            observedStage.setStartTime(s);
            observedStage.setEndTime(e);
            observedStage.setInterval(i);
            observedStage.resetArrayTime();
        } else {
            observedStageValid = false;
        }
        if (residualStage != null) {
            residualStage.setStartTime(s);
            residualStage.setEndTime(e);
            residualStage.setInterval(i);
            residualStage.resetArrayTime();
        }
        series.setStartTime(s);
        series.setEndTime(e);
        series.setInterval(i);
        series.resetArrayTime();
        // The sediment group follows the same window so its series line up with the outflow.
        if (sedimentCurve != null) {
            sedimentCurve.setTimeWindow(s, e, i);
        }
    }

    /**
     * Sets the F part of the time series of this element, its observed and
     * residual series, sediment series and routing
     *
     * @param f Fpart of time series
     */

    public void setFPart(String f) {
        // Only a real F part change drops the cached list. B part, C part and unit system are
        // reapplied every time, so a renamed element also renames its outflow pathname.
        if (series.fPart().compareTo(f) != 0) {
            clearCaches();
        }

        series.setBPart(name);
        series.setCPart(ModelSettings.getFlowCPart());
        series.setLocalUnitSystem(unitSystem);
        series.setFPart(f);

        // check to see if any of the paired data series have changed
        if (observedFlow != null) {
            // Observed flow is reread when the element name or the F part changed, compared
            // case-insensitively.
            if ((observedFlow.bPart().equalsIgnoreCase(name) == false) || (observedFlow.fPart().equalsIgnoreCase(f)) == false) {
                observedFlowValid = false;
            }
            observedFlow.setBPart(name);
            observedFlow.setCPart(ModelSettings.getObservedFlowCPart());
            observedFlow.setLocalUnitSystem(unitSystem);
            observedFlow.setFPart(f);
        }

        if (residualFlow != null) {
            residualFlow.setBPart(name);
            residualFlow.setCPart(ModelSettings.getResidualFlowCPart());
            residualFlow.setLocalUnitSystem(unitSystem);
            residualFlow.setFPart(f);
        }

        if (observedStage != null) {
            if ((observedStage.bPart().equalsIgnoreCase(name) == false) || (observedStage.fPart().equalsIgnoreCase(f)) == false) {
                observedStageValid = false;
            }
            observedStage.setBPart(name);
            observedStage.setCPart(ModelSettings.getObservedStageCPart());
            observedStage.setLocalUnitSystem(unitSystem);
            observedStage.setFPart(f);
        }

        if (residualStage != null) {
            residualStage.setBPart(name);
            residualStage.setCPart(ModelSettings.getResidualStageCPart());
            residualStage.setLocalUnitSystem(unitSystem);
            residualStage.setFPart(f);
        }

        // The sediment curve is created the first time a path is set while sediment is enabled,
        // and is named after the element and the sediment C part.
        if (isSedimentEnabled()) {
            if (sedimentCurve == null) {
                createSedimentCurve();
            }
            sedimentCurve.setPathParts(getName(), ModelSettings.getSedimentCPart(), f);
        }

        // now update routing information
        if (routing != null) {
            routing.setSeriesNames(name, f);
        }
    }

    public void setPairedDataName(String s) {
        // Four cases. Nothing to nothing returns at once. Clearing the name disposes the table and
        // drops the paired and residual stage series. A first name builds a table. A new name
        // retargets the existing table. Every case that changes something clears the cache and
        // announces the change, which invalidates and disables the element.
        if ((pairedTable == null) && ((s == null) || (s.length() < 1))) {
            // nothing to do if there was no previous value and no new value
            return;
        } else if ((pairedTable != null) && ((s == null) || (s.length() < 1))) {
            // remove the paired table if the name is cleared
            pairedTable.dispose();
            pairedTable = null;
            pairedDataName = "";
            pairedTableSet = false;
            pairedSeries = null;
            residualStage = null;
                  /* Reset data */
            clearCaches();
            firePairedDataChanged();
        } else if ((pairedTable == null) && ((s != null) && (s.length() > 0))) {
            // set paired table if a new name is given
            pairedTable = new GageHolder(this);
            pairedTable.setTableName(s);
            pairedDataName = s;
            pairedTableSet = true;
                  /* Reset data */
            clearCaches();
            firePairedDataChanged();
        } else if ((pairedTable != null) && (s != null) && (s.length() > 0)) {
            // check to see if names are the same
            if ((ModelSettings.getNameComparator().compare(pairedDataName, s) == 0)) {
                return;
            }
            // set paired table
            pairedTable.setTableName(s);
            pairedDataName = s;
            pairedTableSet = true;
            pairedSeries = null;
            residualStage = null;
                  /* Reset data */
            clearCaches();
            firePairedDataChanged();
        }
    }

    public BasinElement2 getOutlet() {
        BasinElement2 intman;
        // Follows downstream links recursively to the element that has none; an unlinked element
        // is its own outlet.
        if (downstream == null) {
            intman = this;
        } else {
            intman = getDownstreamElement().getOutlet();
        }
        return intman;
    }

    public String getPairedDataName() {
        return pairedDataName;
    }

    public ParamValue getReferenceFlow() {
        return referenceFlow;
    }

    public String getReferenceFlowLabel() {
        // A null label is read as an empty string.
        if (referenceFlowLabel != null) {
            return referenceFlowLabel;
        } else {
            return new String();
        }
    }

    public String getReferencePicture() {
        return referencePicture;
    }

    public ParamValue getArea() {
        return area;
    }

    public ParamValue getTotalArea() {
        // Subbasins and sources start from their own area; every other type starts from zero, so
        // it only sums its inflows. A source stops there, and an undefined start also stops. Each
        // non-merged inflow then adds its own total recursively, and one undefined upstream total
        // makes the result undefined. Example: an element fed by subbasins of 10 and 5 returns 15;
        // if the second had no area, the result is undefined.
        ParamValue value = new ParamValue(area);
        ElementType type = getElementType();
        if (type.equals(ElementType.SUBBASIN) || type.equals(ElementType.SOURCE)) {
            if (area.getHecValue().isDefined() == false) {
                value.getHecValue().setUndefined();
            }
        } else {
            value.setValue(0.0, -1);
        }
        if (type.equals(ElementType.SOURCE)) {
            return value;
        } else if (value.isDefined() == false) {
            return value;
        }
        Connection l;
        BasinElement2 e;
        ParamValue p2;
        HecDouble newarea;
        for (int i = 0; i < inflows.size(); i++) {
            l = (Connection)inflows.get(i);
            if (l.isMerged()) {
                continue;
            }
            e = l.getStartElement();
            p2 = e.getTotalArea();
            if (p2.isDefined() == false) {
                value.getHecValue().setUndefined();
                break;
            }
            newarea = new HecDouble(value.getHecValue());
            newarea.add(p2.getHecValue());
            value.setHecValue(newarea);
        }

        return value;
    }

    public int readFlow(boolean updateFilename, doubleArrayContainer values) {
        int status;

        // With updateFilename, a dirty series gets its B and C parts refreshed before reset, so
        // the read uses the current element name.
        if (updateFilename) {
            if (series.dirty()) {
                if (name != null) {
                    series.setBPart(name);
                }
                series.setCPart(ModelSettings.getFlowCPart());
            }
            series.reset();
            status = 0;
        }

        status = series.read(values);
        // Statuses below -2 are reported as errors; -2 and above are returned quietly to the
        // caller.
        if (status < -2) {
            Object args[] = {name, series.DSSFileName(), series.pathname()};
            ErrorProcessor.notifyError(40005, args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }

        return status;
    }

    public int readDefault(HecDoubleArray values) {
        doubleArrayContainer temp = new doubleArrayContainer();

        // readFlow's status is treated as a value count. A positive count copies that many values,
        // for example 24 copies 24; anything else empties the target and returns the status.
        int count = readFlow(true, temp);

        if (count > 0) {
            values.setSize(count);
            for (int i = 0; i < count; i++) {
                values.element(i).set(temp.array[i]);
            }
            return count;

        } else {
            values.setSize(0);
        }

        return count;
    }

    public HmsTimeSeries getSeries() {
        return series;
    }

    public SedimentTimeSeriesGroup getSedimentCurve() {
        return sedimentCurve;
    }

    protected SedimentTimeSeriesGroup createSedimentCurve() {
        // Replaces any existing sediment group without disposing it and marks its data type with
        // the string shown.
        sedimentCurve = new SedimentTimeSeriesGroup(getSedimentTransport(),
                DataDescriptor.fromCode(15));
        sedimentCurve.setType("PER-CUM");
        return sedimentCurve;
    }

    public int readSeries(HecDoubleArray hecValues) {
        // A base element provides no series through this call and always reports -1.
        return -1;
    }

    public boolean hasObservedFlow() {
        boolean b = false;
        // A gage counts only when its name is set and the data cache finds it under the flow
        // category.
        if ((observedFlowGage != null) && (observedFlowGage.length() > 0)) {
            Gage ts = DataCache.getTimeSeries(observedFlowGage, SeriesCategory.FLOW);
            if (ts != null) {
                b = true;
            }
        }
        return b;
    }

    public String getObservedFlowGage() {
        return observedFlowGage;
    }

    public int readObservedFlow(doubleArrayContainer flows) {
        int count = 0, status;

        // Returns -1 when no gage resolves. Otherwise it returns the negative status of
        // computeObservedFlow, or the read status of the observed series.
        if (hasObservedFlow()) {
            status = computeObservedFlow();
            if (status == 0) {
                status = observedFlow.read(flows);
            }
        } else {
            return -1;
        }

        return status;
    }

    public int readFlowArray(HecDoubleArray flows) {
        int count;

        doubleArrayContainer temp = new doubleArrayContainer();

        count = readObservedFlow(temp);

        // A -1 from readObservedFlow, the no-gage case, falls back to the container length. A
        // positive count copies that many values into the target.
        if (count == -1) {
            // don't care if nothing was read
            count = temp.length;
        }

        if (count > 0) {
            flows.setSize(count);
            for (int i = 0; i < count; i++) {
                flows.element(i).set(temp.array[i]);
            }
            return count;
        } else {
            flows.setSize(0);
        }

        return count;
    }

    public HmsTimeSeries getObservedFlow() {
        // Refreshes a stale series first. The result can be a series filled with missing values
        // when the gage could not be resampled.
        if (hasObservedFlow() == false) return null;

        computeObservedFlow();
        return observedFlow;
    }

    public HmsTimeSeries getResidualFlow() {
        // A residual is offered only while observed flow is valid. An existing residual is
        // returned as it is, without rechecking the computed outflow.
        if (hasObservedFlow() == false || observedFlowValid == false) return null;

        if (residualFlow == null) {
            computeResidualFlow();
        }
        return residualFlow;
    }

    public HmsTimeSeries getResidualStage() {
        // Like getResidualFlow. The residual is built from the paired series already held, so it
        // is all missing unless a paired series exists.
        if (hasObservedStage() == false || observedStageValid == false) return null;

        if (residualStage == null) {
            computeResidualStage();
        }
        return residualStage;
    }

    public boolean hasObservedStage() {
        boolean b = false;
        if ((observedStageGage != null) && (observedStageGage.length() > 0)) {
            Gage ts = DataCache.getTimeSeries(observedStageGage, SeriesCategory.STAGE);
            if (ts != null) {
                b = true;
            }
        }
        return b;
    }

    public String getObservedStageGage() {
        return observedStageGage;
    }

    public HmsTimeSeries getObservedStage() {
        if (hasObservedStage() == false) return null;

        computeObservedStage();
        return observedStage;
    }

    public int readObservedStage(doubleArrayContainer stages) {
        int count = 0, status;

        if (hasObservedStage()) {
            status = computeObservedStage();
            if (status == 0) {
                status = observedStage.read(stages);
            }
        } else {
            return -1;
        }

        return status;
    }

    public int readObservedStageArray(HecDoubleArray stages) {
        int count;

        doubleArrayContainer temp = new doubleArrayContainer();

        count = readObservedStage(temp);

        if (count == -1) {
            // don't care if nothing was read
            count = temp.length;
        }

        if (count > 0) {
            stages.setSize(count);
            for (int i = 0; i < count; i++) {
                stages.element(i).set(temp.array[i]);
            }
            return count;
        } else {
            stages.setSize(0);
        }

        return count;
    }

    public boolean isPairedTableSet() {
        return pairedTableSet;
    }

    public HmsTimeSeries getPairedSeries() {
        // Computes the stage series on the first request and again after it has been dropped; null
        // whenever no table is set.
        if (pairedTable == null) {
            return null;
        }
        if (pairedSeries == null) {
            computePairedSeries();
        }
        return pairedSeries;
    }

    public TaperType getRoutingType() {
        return routing == null ? TaperType.NONE : routing.getBlendMethod();
    }

    public BlendProcessor getRouting() {
        return routing;
    }

    public HmsTimeSeries findSeries(DataDescriptor desc) {
        HmsTimeSeries ts_, ts = null;

        // Returns the first series in getSeriesList whose type equals desc, building the list if
        // needed; null when none matches.
        List l = getSeriesList();
        for (int i = 0, size = l.size(); i < size; i++) {
            ts_ = (HmsTimeSeries)l.get(i);
            if (desc.equals(ts_.getType())) {
                ts = ts_;
                break;
            }
        }
        return ts;
    }

    public List getSeriesList() {
        // The list is built once and reused until clearCaches. Order: outflow, then observed and
        // residual flow, observed and residual stage, paired stage, and sediment series. Each
        // entry is a new HmsTimeSeries tagged with its own type, so the tag does not touch the
        // element's own fields. Fetching observed or residual series here can trigger their
        // computation and its warnings.
        if (seriesCache == null) {
            List l = new ArrayList();

            HmsTimeSeries ts = new HmsTimeSeries(getSeries());
            ts.setType(DataDescriptor.fromCode(18));

            l.add(ts);

            if (hasObservedFlow()) {
                ts = getObservedFlow();
                if (ts != null) {
                    ts = new HmsTimeSeries(ts);
                    ts.setType(DataDescriptor.fromCode(16));
                    l.add(ts);
                }

                ts = getResidualFlow();
                if (ts != null) {
                    ts = new HmsTimeSeries(ts);
                    ts.setType(DataDescriptor.fromCode(26));
                    l.add(ts);
                }
            }

            if (hasObservedStage()) {
                ts = getObservedStage();
                if (ts != null) {
                    ts = new HmsTimeSeries(ts);
                    ts.setType(DataDescriptor.fromCode(17));
                    l.add(ts);
                }

                ts = getResidualStage();
                if (ts != null) {
                    ts = new HmsTimeSeries(ts);
                    ts.setType(DataDescriptor.fromCode(27));
                    l.add(ts);
                }
            }

            ts = getPairedSeries();
            if (ts != null) {
                ts = new HmsTimeSeries(ts);
                ts.setType(DataDescriptor.fromCode(30));
                l.add(ts);
            }

            SedimentTimeSeriesGroup group = getSedimentCurve();
            if (group != null) {
                l.addAll(group.getSeriesList());
            }

            seriesCache = l;
        }
        return seriesCache;
    }

    public void addDataObjects(OwnedItemCollection data) {
        // Registers each named gage and the paired table as data this element uses, skipping blank
        // names.
        if ((observedFlowGage != null) && (observedFlowGage.length() > 0)) {
            data.add(new hms.model.data.NamedEntry(data, observedFlowGage, SeriesCategory.FLOW));
        }
        if ((observedStageGage != null) && (observedStageGage.length() > 0)) {
            data.add(new hms.model.data.NamedEntry(data, observedStageGage, SeriesCategory.STAGE));
        }
        if ((pairedDataName != null) && (pairedDataName.length() > 0)) {
            data.add(new hms.model.data.NamedEntry(data, pairedDataName, PairedDataType.STAGE_FLOW));

        }
    }

    protected void clearCaches() {
        // The old list is emptied before it is dropped, so callers still holding the list from
        // getSeriesList see it empty rather than stale.
        if (seriesCache != null) {
            seriesCache.clear();
        }
        seriesCache = null;
    }

    @Override
    public void invalidate(boolean updated) {
        super.invalidate(updated);
        // Only an invalidation with updated set flags the observed series for rereading.
        if (updated) {
            observedFlowValid = false;
            observedStageValid = false;
        }
    }

    ///////// Comparable Interface (ordering by element name)

    @Override
    public int compareTo(Object o) {
        // The cast is unchecked, so comparing with any other type throws ClassCastException.
        BasinElement2 e = (BasinElement2)o;
        String me = getName();
        String you = e.getName();
        return ModelSettings.getNameComparator().compare(me, you);
    }

    public List getAllUpstream() {
        // Depth first: each upstream element appears after all of its own upstream elements.
        // Merged inflows are not followed. Example: A feeds B and B feeds this element, giving [A,
        // B].
        List all = new Vector();
        List ups = listUpstream(false);
        for (int i = 0, size = ups.size(); i < size; i++) {
            BasinElement2 e = (BasinElement2)ups.get(i);
            List sub = e.getAllUpstream();
            for (int j = 0, size2 = sub.size(); j < size2; j++) {
                all.add((BasinElement2)sub.get(j));
            }
            sub = null;
            all.add(e);
        }
        ups = null;

        return all;
    }

    ///////// Link management
    public boolean canAddUpstream(BasinElement2 e) {
        // Rejects an element already linked upstream, and any element whose upstream graph holds
        // this element's name, since that link would close a cycle.
        for (int i = 0, size = inflows.size(); i < size; i++) {
            Connection l = (Connection)inflows.get(i);
            if (e.equals(l.getStartElement())) {
                return false;
            }
        }

        // check to see if any of the upstream elements of e have this element's name

        if (e.hasUpstreamNamed(name)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean canAddDownstream(BasinElement2 e) {
        if (downstream != null) {
            return false;
        }
        return e.canAddUpstream(this);
    }

    public boolean hasUpstreamNamed(String n) {
        // The element itself counts, so e.hasUpstreamNamed(name) is true when e carries this
        // element's name.
        if (n == null) return false;
        if (n.equals(name)) {
            return true;
        }
        BasinElement2 e;
        Connection l;
        for (int i = 0, size = inflows.size(); i < size; i++) {
            l = (Connection)inflows.get(i);
            e = (BasinElement2)l.getStartElement();
            if (e.hasUpstreamNamed(n)) {
                return true;
            }
        }
        return false;
    }

    /*
      * Checks all the upstream connections of element
      *     if found none, adds a link
      *        between element and this class
      */

    public int addUpstream(BasinElement2 e, boolean check_cycle) {
        // An existing link returns 0 with no new link and no notification. A possible cycle
        // returns -1 only when check_cycle is set.
        for (int i = 0, size = inflows.size(); i < size; i++) {
            Connection l = (Connection)inflows.get(i);
            if (e.equals(l.getStartElement())) {
                return 0;
            }
        }
        if (check_cycle && !canAddUpstream(e)) {
            return -1;
        }
        ElementType elementType = e.getElementType();
        // A junction is used when e is a reach, or when this is a reach fed by anything other than
        // a subbasin or source; a reach fed by a subbasin gets a plain Connection. This reach's
        // from-location moves to e's location, and an upstream reach's location moves to this
        // element's location.
        if (elementType.equals(ElementType.REACH) ||
                (getElementType().equals(ElementType.REACH) && !(elementType.equals(ElementType.SUBBASIN) ||
                        elementType.equals(ElementType.SOURCE)))) {
            if (getElementType().equals(ElementType.REACH)) {
                canvas.setFromCanvasLocation(e.getCanvasElement().getCanvasX(),
                        e.getCanvasElement().getCanvasY());
            }
            if (elementType.equals(ElementType.REACH)) {
                e.getCanvasElement().setCanvasLocation(canvas.getCanvasX(),
                        canvas.getCanvasY());
            }
            Junction j = new Junction(e, this);
            j.register(this);
        } else new Connection(e, this);

        fireLinksChanged(); // notify listeners

        return 0;
    }

    /*
      * Adds a link to 'element' downstream of this element
      * Checks if the downstream connection already exists
      */

    public int addDownstream(BasinElement2 e, boolean check_cycle) {
        // A second downstream link is refused with an error before any cycle check.
        if (downstream != null) {
            Object args[] = {name, downstream.getEndElement().getName()};
            ErrorProcessor.notifyError(40006, args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        if (check_cycle && !canAddDownstream(e)) {
            return -1;
        }

        ElementType elementType = e.getElementType();
        // Same junction rule as addUpstream, seen from the other end. When both are reaches, this
        // element's location moves to e's from-location. Otherwise an e reach takes this element's
        // location as its from-location, and a reach here takes e's location. Unlike addUpstream,
        // no links notification is fired here.
        if (getElementType().equals(ElementType.REACH) ||
                (elementType.equals(ElementType.REACH) && !(getElementType().equals(ElementType.SUBBASIN) ||
                        getElementType().equals(ElementType.SOURCE)))) {
            if (elementType.equals(ElementType.REACH) && getElementType().equals(ElementType.REACH)) {
                canvas.setCanvasLocation(e.getCanvasElement().getFromCanvasX(),
                        e.getCanvasElement().getFromCanvasY());
            } else {
                if (elementType.equals(ElementType.REACH)) {
                    e.getCanvasElement().setFromCanvasLocation(canvas.getCanvasX(),
                            canvas.getCanvasY());
                }

                if (getElementType().equals(ElementType.REACH)) {
                    canvas.setCanvasLocation(e.getCanvasElement().getCanvasX(),
                            e.getCanvasElement().getCanvasY());
                }
            }
            Junction j = new Junction(this, e);
            j.register(this);
        } else new Connection(this, e);

        return 0;
    }

    /*
      * Remove the link from the element connected downstream/upstream
      *     Check to make sure link is connected to this element, then disconnect
      *     Can be used for upstream, downstream and diversion links
      */

    public int removeConnection(BasinElement2 e) {
        Connection l;
        BasinElement2 elm;
        // Searches the inflows, then the downstream link, then the diversion, and stops at the
        // first match; each branch notifies both ends. With no match it reports an error and
        // returns -1.
        for (int i = 0; i < inflows.size(); i++) {
            l = (Connection)inflows.get(i);
            elm = l.getStartElement();
            if (e.equals(elm)) {
                // The method returns right after the disconnect, so a list change caused by it
                // cannot disturb the loop.
                l.disconnect();
                l = null;
                e.fireDownstreamChanged();
                fireLinksChanged();
                return 0;
            }
        }

        if (downstream != null) {
            elm = (BasinElement2)downstream.getEndElement();
            if (e.equals(elm)) {
                downstream.disconnect();
                downstream = null;
                e.fireLinksChanged();
                fireDownstreamChanged();
                return 0;
            }
        }

        if (diversion != null) {
            elm = (BasinElement2)diversion.getEndElement();
            if (e.equals(elm)) {
                diversion.disconnect();
                diversion = null;
                e.fireLinksChanged();
                fireDiversionChanged();
                return 0;
            }
        }
        Object args[] = {name, e.getName()};
        ErrorProcessor.notifyError(40007, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
    }

    /*
      * Adds link from upstream
      *     checks if it is there first
      */

    protected int addLink(Connection l) {
        // An equal link already present leaves the list unchanged and returns 0 without
        // notification.
        for (int i = 0; i < inflows.size(); i++) {
            if (l.equals((Connection)inflows.get(i))) {
                return 0;
            }
        }

        inflows.add(l);
        fireLinksChanged(); // notify listeners
        return 0;
    }

    /*
      * Adds link to downstream
      *     checks to make sure there isn't a conflict
      */

    protected int setDownstreamLink(Connection l) {
        // An existing downstream link is kept and the new one refused, so an element never has
        // two.
        if (downstream != null) {
            Object args[] = {name, downstream.getEndElement().getName()};
            ErrorProcessor.notifyError(40006, args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        downstream = l;

        fireDownstreamChanged(); // notify listeners

        return 0;
    }

    /*
      * Remove the link from the element connected upstream
      *     Check to make sure link is in inflows
      */

    protected int removeLink(Connection l) {
        // Removes without notifying listeners; a link not in the list reports an error and returns
        // -1.
        if (!inflows.remove(l)) {
            Object args[] = {name, l.getStartElement().getName()};
            ErrorProcessor.notifyError(40007, args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        return 0;
    }

    /*
      * Remove the link from the element connected downstream
      *     Check to make sure link is connected to this element
      */

    protected int removeDownstreamLink(Connection l) {
        // Only the current downstream link is removed. l must be non-null, because the error path
        // reads its end element.
        if (l != null && downstream != null) {
            if (l.equals(downstream)) {
                downstream.disconnect();
                downstream = null;
                setModified(true);
                return 0;
            }
        }
        Object args[] = {name, l.getEndElement().getName()};
        ErrorProcessor.notifyError(40007, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
    }

    /*
      * Remove the diversion link of this element
      *     Check to make sure link is connected to this element
      */

    protected int removeDiversion(BasinLink l) {
        // Same as removeDownstreamLink for the diversion, with its own error report.
        if (l != null && diversion != null) {
            if (l.equals(diversion)) {
                diversion.disconnect();
                diversion = null;
                setModified(true);
                return 0;
            }
        }
        Object args[] = {name, l.getEndElement().getName()};
        ErrorProcessor.notifyError(40008, args,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
    }

    public List listUpstream(boolean include_diversions) {
        List l = new Vector();
        Connection c;

        // Merged connections are included only when diversions are requested; others are always
        // included.
        for (int i = 0; i < inflows.size(); i++) {
            c = (Connection)inflows.get(i);
            if (c.isMerged()) {
                if (include_diversions) {
                    l.add(c.getStartElement());
                }
            } else {
                l.add(c.getStartElement());
            }
        }
        return l;
    }

    public List getUpstreamElements() {
        // Includes merged connections as well.
        return listUpstream(true);
    }

    public BasinElement2 getDownstreamElement() {
        if (downstream != null) {
            BasinElement2 e = (BasinElement2)downstream.getEndElement();
            return e;
        }
        return null;
    }

    public List getInflows() {
        // Returns the live list, so changes by the caller change this element's links.
        return inflows;
    }

    public Connection getDownstreamLink() {
        return downstream;
    }

    @Override
    public void detachLinks() {
        // Each attached link is passed this element before the superclass handling runs.
        if (downstream != null) {
            downstream.onElementAttached(this);
        }
        if (diversion != null) {
            diversion.onElementAttached(this);
        }
        for (int i = 0, size = inflows.size(); i < size; i++) {
            ((Connection)inflows.get(i)).onElementAttached(this);
        }
        super.detachLinks();
    }

    ////// Subclasses must implement these methods

    public abstract int compute();

    public abstract int computeFlow(HecTime time, boolean i);

    public abstract int routeInflows(List inflows);

    public int writeHeader(PrintWriter pw) {
        // Writes a blank line, then the element type and name; always returns 0.
        pw.println();
        pw.println(getElementType().toString() + ": " + name);
        return 0;
    }

    /**
     * Checks the parameters shared by all elements before a compute: a named paired data table
     * must exist and be valid. Returns the number of errors.
     */
    public int validate() {
        // A blank name passes. A named table that is missing or invalid counts as one error.
        if (pairedDataName != null && pairedDataName.length() > 0) {
            PairedDataTable pt = DataCache.getPairedDataTable(pairedDataName, PairedDataType.STAGE_FLOW);
            if (pt == null || !pt.isValid(true, false)) {
                Object args[] = {pairedDataName, name};
                ErrorProcessor.notifyError(40016, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return 1;
            }
        }
        return 0;
    }

    /** Reads the state written by writeHeader; an element without state reads nothing. */
    public int readState(List entries) {
        // Reads nothing and always returns 0.
        return 0;
    }

    /** A compute failed when the computed outflow cannot be read back. */
    public boolean hasErrors() {
        doubleArrayContainer values = new doubleArrayContainer();
        // Resetting before the read keeps earlier read state from hiding a failed compute.
        series.reset();
        return series.read(values) < 0;
    }

    public int copyFrom(BasinElement2 original) {
        // Names are copied through the setters, so bindings, caches and notifications follow them.
        // The picture path and the links are not copied.
        area.copyFrom(original.area);
        referenceFlow.copyFrom(original.referenceFlow);
        referenceFlowLabel = original.referenceFlowLabel;
        setObservedFlowGage(original.observedFlowGage);
        setObservedStageGage(original.observedStageGage);
        setPairedDataName(original.pairedDataName);

        if (original.hasObservedFlow()) {
            setObservedFlowGage(original.getObservedFlowGage());
        }

        return 0;
    }

    @Override
    public void printDetails(PrintWriter pw) {
        super.printDetails(pw);
        if (area.isDefined()) {
            pw.println("     Area: " + area.format(3));
        }
        if (referenceFlow.isDefined()) {
            pw.println("     Reference Flow: " + referenceFlow.format(3));
        }
        if (referenceFlowLabel.length() > 0) {
            pw.println("     Reference Flow Label: " + referenceFlowLabel);
        }
        if (referencePicture.length() > 0) {
            // Example: with project /p, picture /p/img/a.png prints img/a.png; a picture outside
            // the project prints in full.
            if (referencePicture.startsWith(ModelSettings.getProjectDirectory() + java.io.File.separator)) {
                String strUnixBase = ModelSettings.getProjectDirectory();
                String strUnixString = referencePicture.substring(strUnixBase.length() + 1);
                pw.println("     Reference Picture: " + strUnixString);
            } else {
                pw.println("     Reference Picture: " + referencePicture);
            }
        }
        if ((observedFlowGage != null) && (observedFlowGage.length() > 0)) {
            pw.println("     Observed Hydrograph Gage: " + observedFlowGage);
        }
        if ((observedStageGage != null) && (observedStageGage.length() > 0)) {
            pw.println("     Observed Stage Gage: " + observedStageGage);
        }

        if (routing != null) {
            routing.writeSummary(pw);
        }

        if (pairedTable != null) {
            pairedTable.print(pw);
        }
        if (downstream != null) {
            pw.println("     Downstream: " + downstream.getElementName());
        }
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /////// Methods to read and compute necessary time series
    ////// Return value: 0 on success, negative on error

    public int computeObservedFlow() {
        // check to see if the hydrograph is valid
        if (observedFlowValid == true) {
            // A valid series is reused without touching the gage.
            return 0;
        } else if ((observedFlowGage == null) || (observedFlowGage.length() < 1)) {
            // Status -1 means no gage name, -2 means the cache has no such gage, and -3 means the
            // gage reports an error or could not be resampled; 0 is success.
            Object args[] = {name};
            ErrorProcessor.notifyError(40012,
                    args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        Gage ts = DataCache.getTimeSeries(observedFlowGage, SeriesCategory.FLOW);
        if (ts == null) {
            Object args[] = {name};
            ErrorProcessor.notifyError(40012,
                    args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -2;
        } else if (ts.getErrorCode() > 0) {
            // A gage with its own error code returns -3 without a warning and leaves the observed
            // series as it was.
            return -3;
        }

        if (observedFlow == null) {
            observedFlow = new HmsTimeSeries();
        }
        // Path parts, window and interval are copied from the outflow on every refresh, so the
        // observed values line up index by index with the outflow.
        observedFlow.setBPart(name);
        observedFlow.setCPart(ModelSettings.getObservedFlowCPart());
        observedFlow.setLocalUnitSystem(unitSystem);
        observedFlow.setFPart(series.fPart());
        observedFlow.setStartTime(series.startTime());
        observedFlow.setEndTime(series.endTime());
        observedFlow.setInterval(series.interval());

        doubleArrayContainer values = new doubleArrayContainer();

        int status = ts.computeValues(series.startTime(), series.endTime(),
                series.interval(), unitSystem, 0, values);
        int status2 = 0;
        int end = series.startTime().computeNumberIntervals(series.endTime(),
                series.interval());

        // A positive computeValues status counts as success. Missing values are still written but
        // raise a warning.
        if (status > 0) {
            int count = HmsUtil.countMissingValues(values.array);
            observedFlow.setStoreDoubles(true);
            observedFlow.write(values.array, values.length, true);

            observedFlowValid = true;
            if (count > 0) {
                Object args[] = {observedFlowGage, name};
                ErrorProcessor.notifyError(40017, args,
                        ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
        } else {
            // end+1 slots so both ends of the window are filled, for example 6 intervals give 7
            // missing values. The flag stays false, so the next request retries the gage.
            double dblValues[] = new double[end + 1];
            Arrays.fill(dblValues, -Float.MAX_VALUE);
            observedFlow.setStoreDoubles(true);
            observedFlow.write(dblValues, dblValues.length, true);

            observedFlowValid = false;
            status2 = -3;
            Object args[] = {name};
            ErrorProcessor.notifyError(40012,
                    args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return status2;
    }

    // compute residual flow if observed flow changes

    public int computeResidualFlow() {
        // Returns 0 only when every step succeeds. -1 covers inactive elements, a missing gage or
        // an unreadable outflow; -2 an unreadable observed series; negative statuses from
        // computeObservedFlow pass through.
        int status;

        // don't compute residual flow for inactive elements or elements without observed flow

        if (isInactive(true) == true) {
            return -1;
        } else if (hasObservedFlow() == false) {
            return -1;
        }

        // make sure observed and computed flows exist
        status = computeObservedFlow();
        if (status < 0) {
            return status;
        }

        if (residualFlow == null) {
            residualFlow = new HmsTimeSeries();
        }
        residualFlow.setBPart(name);
        residualFlow.setCPart(ModelSettings.getResidualFlowCPart());
        residualFlow.setLocalUnitSystem(unitSystem);
        residualFlow.setFPart(series.fPart());
        residualFlow.setStartTime(series.startTime());
        residualFlow.setEndTime(series.endTime());
        residualFlow.setInterval(series.interval());

        // get the data for the time block
        int size = observedFlow.timeWindowNumber();
        double dblValues[] = new double[size];

        if (hasObservedFlow()) {
            // if there was no error in the provided flow
            doubleArrayContainer TSfull = new doubleArrayContainer();
            doubleArrayContainer TSfull2 = new doubleArrayContainer();
            status = series.read(TSfull);
            if (status >= 0) {
                status = readObservedFlow(TSfull2);
                if (status >= -1) {
                    for (int i = 0; i < size; i++) {
                        // set residuals to missing where the observed
                        // data are missing.
                        if (TSfull2.array[i] == -Float.MAX_VALUE) {
                            dblValues[i] = -Float.MAX_VALUE;

                        }
                        // set residual flow to: computed - observed
                        else {
                            dblValues[i] = TSfull.array[i]
                                    - TSfull2.array[i];
                        }
                    }
                    // now write the residual flows to the time series
                    residualFlow.setStoreDoubles(true);
                    status = residualFlow.write(dblValues, size, true);
                }
                // no observed flow given; leave the output at missing
                else {
                    Arrays.fill(dblValues, -Float.MAX_VALUE);
                    residualFlow.setStoreDoubles(true);
                    residualFlow.write(dblValues, size, true);
                    status = -2;
                }
            }
            // leave output at missing if the computed flows could not be read
            else {
                Arrays.fill(dblValues, -Float.MAX_VALUE);
                residualFlow.setStoreDoubles(true);
                residualFlow.write(dblValues, size, true);
                status = -1;
            }
        }
        // fill time series with missing data if no observed hydrograph is given
        else {
            Arrays.fill(dblValues, -Float.MAX_VALUE);
            residualFlow.setStoreDoubles(true);
            residualFlow.write(dblValues, size, true);
            status = -3;
        }
        // if the residual flows could not be computed, notify the user with a warning
        if (status != 0) {
            Object args[] = {name};
            ErrorProcessor.notifyError(40013,
                    args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return status;
    }

    public int computeObservedStage() {
        // check to see if the stage series is valid
        if (observedStageValid == true) {
            // A valid series is reused without touching the gage.
            return 0;
        } else if ((observedStageGage == null) || (observedStageGage.length() < 1)) {
            Object args[] = {name};
            ErrorProcessor.notifyError(40014,
                    args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // Unlike observed flow, no gage error code is checked here; a gage the cache cannot find
        // returns -2.
        Gage ts = DataCache.getTimeSeries(observedStageGage, SeriesCategory.STAGE);

        if (ts == null) {
            Object args[] = {name};
            ErrorProcessor.notifyError(40014,
                    args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -2;
        }
        if (observedStage == null) {
            observedStage = new HmsTimeSeries();
        }
        observedStage.setBPart(name);
        observedStage.setCPart(ModelSettings.getObservedStageCPart());
        observedStage.setLocalUnitSystem(unitSystem);
        observedStage.setFPart(series.fPart());
        observedStage.setStartTime(series.startTime());
        observedStage.setEndTime(series.endTime());
        observedStage.setInterval(series.interval());
        observedStage.setType(DssDataType.INST_VAL.toString());
        // Unit system 1 sets FT and 2 sets M; any other value leaves the units as they were.
        if (series.getUnitSystem() == 1) {
            observedStage.setUnits("FT");
        } else if (series.getUnitSystem() == 2) {
            observedStage.setUnits("M");
        }

        doubleArrayContainer values = new doubleArrayContainer();

        int status = ts.computeValues(series.startTime(), series.endTime(),
                series.interval(), unitSystem, 0, values);
        int status2 = 0;
        int end = series.startTime().computeNumberIntervals(series.endTime(),
                series.interval());

        // A positive computeValues status counts as success, and missing values warn. On failure
        // the series is filled with missing values and the flag stays false.
        if (status > 0) {
            int count = HmsUtil.countMissingValues(values.array);
            observedStage.setStoreDoubles(true);
            observedStage.write(values.array, values.length, true);
            observedStageValid = true;
            if (count > 0) {
                Object args[] = {observedStageGage, name};
                ErrorProcessor.notifyError(40018, args,
                        ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
        } else {
            double dblValues[] = new double[end + 1];
            Arrays.fill(dblValues, -Float.MAX_VALUE);
            observedStage.setStoreDoubles(true);
            observedStage.write(dblValues, dblValues.length, true);

            observedStageValid = false;
            status2 = -3;
            Object args[] = {name};
            ErrorProcessor.notifyError(40014,
                    args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return status2;
    }

    // compute the time series of stage for the paired data table

    public int computePairedSeries() {
        int status;
        // validPair stays true when no name is set or when the cache returns no table, since
        // isValid is only consulted on a table found.
        boolean validPair = true;
        if (pairedDataName != null && pairedDataName.length() > 0) {
            PairedDataTable pt = DataCache.getPairedDataTable(pairedDataName, PairedDataType.STAGE_FLOW);
            try {
                validPair = pt.isValid(true, false);
            } catch (NullPointerException npe) {
            }
        }
        if (validPair == false) {
            Object args[] = {pairedDataName, name};
            ErrorProcessor.notifyError(40016, args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        if (pairedTable != null) {
            HecDoubleArray flows = new HecDoubleArray();
            // Stages are derived from the computed outflow read through readDefault. If that read
            // finds nothing, the input is zero-length, and the status is overwritten by
            // computeStages.
            status = readDefault(flows);
            int length;
            length = flows.numberElements();
            double flowx[] = flows.getDoubleArray();
            double result[] = new double[length];
            status = pairedTable.computeStages(length, flowx, result);
            flows = null;
            // Only a zero status from computeStages writes the series; the status then becomes the
            // write result.
            if (status == 0) {
                if (pairedSeries == null) {
                    pairedSeries = new HmsTimeSeries();
                }
                pairedSeries.setBPart(name);
                pairedSeries.setCPart(ModelSettings.getPairedStageCPart());
                // The paired series takes its unit system from the outflow series, and FT or M
                // follow that unit system as in computeObservedStage.
                pairedSeries.setLocalUnitSystem(series.getUnitSystem());
                pairedSeries.setStartTime(series.startTime());
                pairedSeries.setEndTime(series.endTime());
                pairedSeries.setInterval(series.interval());
                pairedSeries.setFPart(series.fPart());
                pairedSeries.setType(DssDataType.INST_VAL.toString());
                if (series.getUnitSystem() == 1) {
                    pairedSeries.setUnits("FT");
                } else if (series.getUnitSystem() == 2) {
                    pairedSeries.setUnits("M");
                }
                pairedSeries.setStoreDoubles(true);
                status = pairedSeries.write(result, length, true);
            }
            flowx = null;
            result = null;
        } else {
            Object args[] = {name};
            ErrorProcessor.notifyError(40010, args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        return status;
    }

    // compute the time series of residual stage if paired table or observed
    // stage changes

    public int computeResidualStage() {
        // Same status scheme as computeResidualFlow, with the paired stage in place of the
        // computed outflow.
        int status;

        // don't compute residual stage for inactive elements or elements without observed stage

        int size;
        doubleArrayContainer TSfull, TSfull2;
        double dblValues[];

        if (isInactive(true) == true) {
            return -1;
        } else if (hasObservedStage() == false) {
            return -1;
        }

        // make sure the observed stage exists
        status = computeObservedStage();
        if (status < 0) {
            return status;
        }
        if (residualStage == null) {
            residualStage = new HmsTimeSeries();
        }
        residualStage.setBPart(name);
        residualStage.setCPart(ModelSettings.getResidualStageCPart());
        residualStage.setLocalUnitSystem(unitSystem);
        residualStage.setFPart(series.fPart());
        residualStage.setStartTime(series.startTime());
        residualStage.setEndTime(series.endTime());
        residualStage.setInterval(series.interval());

        // get the data for the time block
        size = observedStage.timeWindowNumber();
        dblValues = new double[size];

        // The paired series is read as held and never computed here, so it must already exist, for
        // example through getPairedSeries; otherwise the result is all missing with -3.
        if (hasObservedStage() && pairedSeries != null) {
            // read the paired series
            TSfull = new doubleArrayContainer();
            TSfull2 = new doubleArrayContainer();
            status = pairedSeries.read(TSfull);
            if (status >= 0) {
                status = readObservedStage(TSfull2);
                if (status >= -1) {
                    for (int i = 0; i < size; i++) {
                        // set residuals to missing where the observed
                        // data are missing.
                        if (TSfull2.array[i] == -Float.MAX_VALUE) {
                            dblValues[i] = -Float.MAX_VALUE;

                        }
                        // set residual stage to: paired - observed
                        else {
                            // Example: paired stage 12.5 and observed 12.0 give 0.5; an observed
                            // missing value stays missing.
                            dblValues[i] = TSfull.array[i]
                                    - TSfull2.array[i];
                        }
                    }
                    // now write the residual stages to the time series
                    residualStage.setStoreDoubles(true);
                    status = residualStage.write(dblValues, size, true);
                }
                // no observed stage given; leave the output at missing
                else {
                    Arrays.fill(dblValues, -Float.MAX_VALUE);
                    residualStage.setStoreDoubles(true);
                    residualStage.write(dblValues, size, true);
                    status = -2;
                }
            }

            // leave output at missing if the paired series could not be read
            else {
                Arrays.fill(dblValues, -Float.MAX_VALUE);
                residualStage.setStoreDoubles(true);
                residualStage.write(dblValues, size, true);
                status = -1;
            }
        }
        // fill time series with missing data if no observed stage or paired series is given
        else {
            Arrays.fill(dblValues, -Float.MAX_VALUE);
            residualStage.setStoreDoubles(true);
            residualStage.write(dblValues, size, true);
            status = -3;
        }

        // if the residual stages could not be computed, notify the user with a warning
        if (status != 0) {
            Object args[] = {name};
            ErrorProcessor.notifyError(40015,
                    args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return status;
    }

    // reciprocal of the total area in volume units per depth unit; -1 if the area is zero
    public double getConversionFactor(int dimension) {
        double area;

        // Example: dimension 1 with a total area of 1.0 gives 1.0 * 2.78784E07 / 12.0 = 2323200,
        // so the factor is about 4.30E-07. Any other dimension with 1.0 gives 1000, so the factor
        // is 0.001.
        if (dimension == 1) {
            area = getTotalArea().getEnglishValue().value() * 2.78784E07 / 12.0;
        } else {
            area = getTotalArea().getSiValue().value() * 1E06 / 1000.0;
        }

        // A zero, undefined-as-negative or tiny area becomes -1, so the factor returned is -1.0
        // rather than a division by zero.
        if (area < 1.0E-6) {
            area = -1.0;
        }

        return 1.0 / area;
    }

    protected void fireAreaChanged() {
        // Marks, invalidates and disables the element and its downstream chain, then sends
        // visitors a new ParamValue built from the area.
        setModified(true);
        invalidate(true);
        setEnabled(false);

        List l_;
        synchronized (listeners) {
            l_ = new ArrayList(listeners);
        }

        Iterator i;
        BasinListener listener;
        ParamValue tmp = new ParamValue(area);
        BasinVisitor visitor;
        for (i = l_.iterator(); i.hasNext(); ) {
            try {
                listener = (BasinListener)i.next();
                visitor = (BasinVisitor)listener;
                visitor.visit(tmp);
            } catch (ClassCastException cce) {
            }
        }
    }

    protected void fireLinksChanged() {
        // Invalidates and disables but does not mark the element modified. Visitors get the live
        // inflow list.
        invalidate(true);
        setEnabled(false);

        List l_;
        synchronized (listeners) {
            l_ = new ArrayList(listeners);
        }

        Iterator i;
        BasinListener listener;
        BasinVisitor visitor;
        for (i = l_.iterator(); i.hasNext(); ) {
            try {
                listener = (BasinListener)i.next();
                visitor = (BasinVisitor)listener;
                visitor.visit(inflows);
            } catch (ClassCastException cce) {
            }
        }
    }

    protected void fireDownstreamChanged() {
        // Only marks the element modified; results are not invalidated by a downstream change.
        setModified(true);

        List l_;
        synchronized (listeners) {
            l_ = new ArrayList(listeners);
        }

        Iterator i;
        BasinListener listener;
        BasinVisitor visitor;
        for (i = l_.iterator(); i.hasNext(); ) {
            try {
                listener = (BasinListener)i.next();
                visitor = (BasinVisitor)listener;
                visitor.visit(downstream);
            } catch (ClassCastException cce) {
            }
        }
    }

    protected void fireDiversionChanged() {
        // Only marks the element modified. Visitors get the current diversion, which is null after
        // a removal.
        setModified(true);

        List l_;
        synchronized (listeners) {
            l_ = new ArrayList(listeners);
        }

        Iterator i;
        BasinListener listener;
        BasinVisitor visitor;
        for (i = l_.iterator(); i.hasNext(); ) {
            try {
                listener = (BasinListener)i.next();
                visitor = (BasinVisitor)listener;
                visitor.visit(diversion);
            } catch (ClassCastException cce) {
            }
        }
    }

    protected void firePairedDataChanged() {
        // Visitors get the current table holder, which is null after the name was cleared.
        setModified(true);
        invalidate(true);
        setEnabled(false);
        List l_;
        synchronized (listeners) {
            l_ = new ArrayList(listeners);
        }

        Iterator i;
        BasinListener listener;
        BasinVisitor visitor;
        for (i = l_.iterator(); i.hasNext(); ) {
            try {
                listener = (BasinListener)i.next();
                visitor = (BasinVisitor)listener;
                visitor.visit(pairedTable);
            } catch (ClassCastException cce) {
            }
        }
    }

    protected void fireReferenceFlowChanged() {
        // Visitors get the reference flow together with its label.
        setModified(true);
        invalidate(true);

        setEnabled(false);

        List l_;
        synchronized (listeners) {
            l_ = new ArrayList(listeners);
        }

        Iterator i;
        BasinListener listener;
        BasinVisitor visitor;
        for (i = l_.iterator(); i.hasNext(); ) {
            try {
                listener = (BasinListener)i.next();
                visitor = (BasinVisitor)listener;
                visitor.visit(referenceFlow, referenceFlowLabel);
            } catch (ClassCastException cce) {
            }
        }
    }

    protected void firePictureChanged() {
        // Only marks the element modified; a picture change does not affect results.
        setModified(true);
        List l_;
        synchronized (listeners) {
            l_ = new ArrayList(listeners);
        }
        Iterator i;
        BasinListener listener;
        BasinVisitor visitor;
        for (i = l_.iterator(); i.hasNext(); ) {
            try {
                listener = (BasinListener)i.next();
                visitor = (BasinVisitor)listener;
                visitor.visitTitle(referencePicture);
            } catch (ClassCastException cce) {
            }
        }
    }

    public int replaceSeriesName(String oldName, String newName, SeriesCategory category) {
        // Returns 1 when the gage of the given category matched and was renamed through its
        // setter, and 0 otherwise; other categories are ignored.
        int count = 0;
        if (category.equals(SeriesCategory.FLOW)) {
            if (ModelSettings.getNameComparator().equals(oldName, getObservedFlowGage())) {
                setObservedFlowGage(newName);
                ++count;
            }
        } else if (category.equals(SeriesCategory.STAGE)) {
            if (ModelSettings.getNameComparator().equals(oldName, getObservedStageGage())) {
                setObservedStageGage(newName);
                ++count;
            }
        }
        return count;
    }

    public int clearSeriesName(String s, SeriesCategory category) {
        // Clearing goes through the setter with an empty name, so the binding is unlinked and
        // listeners are told; returns 1 on a match.
        int count = 0;
        if (category.equals(SeriesCategory.FLOW)) {
            if (ModelSettings.getNameComparator().equals(s, getObservedFlowGage())) {
                setObservedFlowGage("");
                ++count;
            }
        } else if (category.equals(SeriesCategory.STAGE)) {
            if (ModelSettings.getNameComparator().equals(s, getObservedStageGage())) {
                setObservedStageGage("");
                ++count;
            }
        }
        return count;
    }

    public int replacePairedDataName(String oldName, String newName, PairedDataType type) {
        // Only stage-flow tables are handled; a match is renamed through setPairedDataName, which
        // retargets the table and drops the derived stage series.
        int count = 0;
        if (type.equals(PairedDataType.STAGE_FLOW)) {
            if (ModelSettings.getNameComparator().equals(oldName, getPairedDataName())) {
                setPairedDataName(newName);
                ++count;
            }
        }
        return count;
    }

    public int clearPairedDataName(String s, PairedDataType type) {
        // A match clears the name through setPairedDataName, which disposes the table; returns 1
        // on a match and 0 otherwise.
        int count = 0;
        if (type.equals(PairedDataType.STAGE_FLOW)) {
            if (ModelSettings.getNameComparator().equals(s, getPairedDataName())) {
                setPairedDataName("");
                ++count;
            }
        }
        return count;
    }


}
