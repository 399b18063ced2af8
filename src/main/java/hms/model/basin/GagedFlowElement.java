package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.BasinListener;
import hms.model.basin.sediment.SedimentTimeSeriesGroup;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.SeriesCategory;
import hms.model.optimization.ElementType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Supplies a basin flow from either a flow gage time series or a constant value, scaled by an
 * optional flow ratio and multiplier. It accepts no upstream elements and does no routing;
 * compute() writes the whole series at once.
 */
public class GagedFlowElement extends BasinElement2
{

    /** A flag to indicate if the model should use the constant value. */
    protected boolean          useConstant;

    /** The constant flow value. */
    protected ParamValue       constantValue;

    /** The flow ratio value. */
    protected ParamValue       flowRatio;

    /**
     * A multiplying factor for what would otherwise be the gage value.
     */
    protected double           multiplier;
    
    /** A flag to allow missing flow values. */
    protected boolean          allowMissing;

    /** The name of the flow gage. */
    protected String           flowGage;
    private PairedTableLink gageLink;

    /**
     * Creates a new GagedFlowElement with the given basin-relative location,
     * index, name, sediment manager, and scaling factors.
     * 
     * @param name
     *                   the element's name
     * @param index
     *                   the element's index
     * @param sediments
     *                   the element's sediment manager
     * @param xLoc
     *                   the unscaled x location relative to the left edge
     * @param yLoc
     *                   the unscaled y location relative to the top edge
     * @param xScale
     *                   the x-coordinate scaling factor
     * @param yScale
     *                   the y-coordinate scaling factor
     */
    public GagedFlowElement(String name, int index, SedimentManager sediments, double xLoc,
            double yLoc, double xScale, double yScale)
    {
        super(name, index, sediments, xLoc, yLoc, xScale, yScale);
        this.constantValue = new ParamValue(ParameterType2.FLOW, this.unitSystem);
        this.flowRatio = new ParamValue(ParameterType2.RATIO, this.unitSystem);
        // -Float.MAX_VALUE marks the multiplier as unset, and compute() then leaves it out of the
        // scaling factor.
        this.multiplier = -Float.MAX_VALUE;
        this.useConstant = false;
        this.allowMissing = false;
        this.flowGage = new String();
        this.gageLink = null;
    }
    
    /**
     * The gage link is never shared with the source. A new one is made by looking the gage name up
     * in DataCache, and it stays null when the name is empty or the gage is not found.
     */
    public GagedFlowElement(GagedFlowElement other)
    {
        super(other);
        this.useConstant = other.useConstant;
        this.allowMissing = other.allowMissing;
        this.constantValue = new ParamValue(other.constantValue);
        this.flowRatio = new ParamValue(other.flowRatio);
        this.multiplier = other.multiplier;
        this.flowGage = new String(other.flowGage);
        this.gageLink = null;
        if (this.flowGage != null && this.flowGage.length() > 0)
        {
            Gage gage = DataCache.getTimeSeries(this.flowGage,
                    SeriesCategory.FLOW);
            if (gage != null)
            {
                this.gageLink = new PairedTableLink(this, this, gage);
            }
        }
    }
    
    /**
     * Disposes of this object including contained parameters.
     */
    @Override
    public void dispose()
    {
        // Unlink before dropping the reference so the gage record stops notifying this element.
        if (this.gageLink != null)
        {
            this.gageLink.unlink();
            this.gageLink = null;
        }
        this.constantValue = null;
        this.flowRatio = null;
        super.dispose();
    }

    /**
     * Sets the new constant value from a string.
     * 
     * @param t
     *                    the string representation of the value
     * @return 0 if the value is unchanged, otherwise the status of parsing
     *                    the value
     */
    public synchronized int setConstantValueText(String t)
    {
        // Check for equality and return
        if (this.useConstant && this.constantValue.toString().equalsIgnoreCase(t))
        {
            return 0;
        }

        int r = 0;
        r = constantValue.parseValue(t);
        // Any parse switches to constant mode, whatever status parseValue returned. The gage name
        // and its link are kept.
        this.useConstant = true;
        notifyConstantChanged();
        return r;
    }

    /**
     * Sets the new constant value.
     * 
     * @param t
     *                    the new value
     * @return 0 if the value is unchanged, otherwise the status of setting
     *                    the value
     */
    public synchronized int setConstantValue(HecDouble t)
    {
        // Check for equality and return
        if (this.useConstant && this.constantValue.equals(t))
        {
            return 0;
        }

        int r = 0;
        r = this.constantValue.setHecValue(t);
        this.useConstant = true;
        notifyConstantChanged();
        return r;
    }

    /**
     * Sets the new flow ratio from a string.
     * 
     * @param t
     *                    the string representation of the value
     * @return 0 if the value is unchanged, otherwise the status of parsing
     *                    the value
     */
    public synchronized int setFlowRatioText(String t)
    {
        // Check for equality and return
        if (this.flowRatio.toString().compareToIgnoreCase(t) == 0)
        {
            return 0;
        }

        int r = 0;
        r = this.flowRatio.parseValue(t);
        // The flow ratio applies in both modes, so useConstant is not touched here.
        notifyFlowRatioChanged();
        return r;
    }

    /**
     * Sets the new flow ratio value.
     * 
     * @param t
     *                    the new value
     * @return 0 if the value is unchanged, otherwise the status of setting
     *                    the value
     */
    public synchronized int setFlowRatio(HecDouble t)
    {
        // Check for equality and return
        if (this.flowRatio.equals(t))
        {
            return 0;
        }

        int r = 0;
        r = this.flowRatio.setHecValue(t);
        notifyFlowRatioChanged();
        return r;
    }
    
    /**
     * Sets the multiplying factor applied to the computed flow.
     * 
     * @param t
     *            the new value
     */
    public void setMultiplier(double t)
    {
        // No change notification and no recompute flag are raised here. A value of 1.0 or
        // -Float.MAX_VALUE makes compute() ignore the factor.
        this.multiplier = t;
    }

    /**
     * Sets the new flow gage name. An empty string clears the flow gage.
     * 
     * @param s
     *                    the new gage name
     * @return 0
     */
    public synchronized int setFlowGage(String s)
    {
        // Check for equality and return
        if (!this.useConstant
                && ModelSettings.getNameComparator().compare(this.flowGage, s) == 0)
        {
            return 0;
        }

        this.flowGage = s;
        this.useConstant = false;
        // The old link is released first so the previous gage no longer invalidates this element.
        if (this.gageLink != null)
        {
            this.gageLink.unlink();
            this.gageLink = null;
        }
        // An empty name or a gage not in DataCache leaves no link, but the name is still stored
        // and the change still notified.
        if (this.flowGage != null && this.flowGage.length() > 0)
        {
            Gage gage = DataCache.getTimeSeries(this.flowGage,
                    SeriesCategory.FLOW);
            if (gage != null)
            {
                this.gageLink = new PairedTableLink(this, this, gage);
            }
        }
        notifyFlowGageChanged();
        return 0;
    }

    /**
     * Allow missing values (default: do not allow).
     * 
     * @param allow true to allow, false to disallow
     */
    public synchronized void setAllowMissing(boolean allow) {
    	// Returning early keeps an unchanged setting from forcing a recompute.
    	if (allowMissing == allow) return;
    	allowMissing = allow;
    	invalidate(true);
    }
    
    /**
     * Sets the new unit system.
     * 
     * @param newSystem
     *                    the new unit system
     */
    @Override
    public synchronized void setUnitSystem(int newSystem)
    {
        // Only the constant flow is given the new unit system here.
        constantValue.setUnitSystem(newSystem);
        super.setUnitSystem(newSystem);
    }

    /**
     * Returns whether this element is using a constant value.
     * 
     * @return the true to use constant, false to use gage
     */
    public synchronized boolean isUseConstant()
    {
        return this.useConstant;
    }

    /**
     * Returns the constant value.
     * 
     * @return A ParamValue object that represents the value.
     */
    public synchronized ParamValue getConstantValue()
    {
        // Callers get a new ParamValue rather than the stored field, so changes go through the
        // setters that notify listeners.
        return new ParamValue(this.constantValue);
    }

    /**
     * Returns the flow ratio.
     * 
     * @return A ParamValue object that represents the value.
     */
    public synchronized ParamValue getFlowRatio()
    {
        return new ParamValue(this.flowRatio);
    }

    /** The flow gage the element reads; null when it names none that exists. */
    public Gage getGage()
    {
        return DataCache.getTimeSeries(flowGage, SeriesCategory.FLOW);
    }

    /**
     * Returns the name of the current flow gage, or the empty string if none.
     * 
     * @return the name of the flow gage
     */
    public synchronized String getFlowGage()
    {
        return this.flowGage;
    }

    /**
     * Returns the element type of this object.
     * 
     * @return The value ElementType.GAGED_FLOW
     */
    @Override
    public ElementType getElementType()
    {
        return ElementType.SOURCE;
    }

    /**
     * Tests if an element can be added upstream of this element.
     * 
     * @return Always false
     */
    @Override
    public boolean canAddUpstream(BasinElement2 e2)
    {
        return false;
    }

    /**
     * Validates the element data for consistency.
     * 
     * @return the number of validation errors
     */
    @Override
    public int validate()
    {
        // Each failed check adds one. In gage mode a found gage adds its own validation count
        // instead.
        int count = 0;

        Object[] args = new Object[1];
        args[0] = this.name;
        if (this.useConstant)
        {
            if (!this.constantValue.hasValue())
            {
                ErrorProcessor.notifyError(42160, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                count++;
            }
            else if (this.constantValue.checkRange() != 0)
            {
                ErrorProcessor.notifyError(42161, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                count++;
            }
        }
        else
        {
            if (this.flowGage.length() == 0)
            {
                ErrorProcessor.notifyError(42162, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                count++;
            }
            else
            {
                Gage p = DataCache.getTimeSeries(this.flowGage,
                        SeriesCategory.FLOW);
                if (p == null)
                {
                    ErrorProcessor.notifyError(42163, args, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    count++;
                }
                else
                {
                    count += p.validate();
                }
            }
        }

        return count;
    }

    /**
     * Gaged flow doesn't use this method.
     * 
     * @param date
     *                    the starting or ending date for the computation
     * @param starting
     *                    flag for starting or ending computation
     * @return 0
     */
    @Override
    public int computeFlow(HecTime date, boolean starting)
    {
        // Flow comes from compute(), which writes the whole time window.
        return 0;
    }

    /**
     * Adds the metdata for this object to the supplied list.
     * 
     * @param entries
     *                    the OwnedItemCollection to add the entries to
     */
    @Override
    public void addDataObjects(OwnedItemCollection entries)
    {
        super.addDataObjects(entries);

        if (this.flowGage != null && this.flowGage.length() > 0)
        {
            entries.add(new NamedEntry(entries,
                    this.flowGage, SeriesCategory.FLOW));
        }
    }

    /**
     * Computes the flow from the gage or constant.
     * 
     * @return the status of the call to write time series data.
     */
    @Override
    public synchronized int compute()
    {
        // When the stored results have no missing data, the element is marked computed and nothing
        // is rewritten. In that case 1 is returned instead of a write status.
        if (!hasMissingData(""))
        {
            setNeedsUpdate(false);

            /* Successful, no need to do anything. */
            return 1;
        }

        int status = 0;

        this.clearCaches();
        onReset();
        doubleArrayContainer localFlows = null;
        double flow = 0.0, conv = 1.0;
        // nValues sizes both the gage loop and the constant fill, so the gage array is read for
        // this many values.
        int nValues = this.series.timeWindowNumber();
        this.series.setUnits(this.unitSystem == 2 ? "M3/S" : "CFS");
        this.series.setType("INST-VAL");
        if (!this.useConstant)
        {
            if (this.flowGage.length() <= 0)
            {
                Object[] args = new Object[1];
                args[0] = this.name;
                ErrorProcessor.notifyError(42168, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                return -1;
            }
            Gage gage = DataCache.getTimeSeries(this.flowGage,
                    SeriesCategory.FLOW);
            if (gage != null)
            {
                localFlows = new doubleArrayContainer();
                status = gage.computeValues(this.series.startTime(),
                        this.series.endTime(), this.series.interval(),
                        this.unitSystem, 0, localFlows);
                // A status below 1 from computeValues is treated as a failed read.
                if (status >= 1)
                {
                    int numMissing = 0;
                    // Allow, but nullify, missing values, if any
                    for (int i = 0; i < nValues; i++)
                    {
                        // -Float.MAX_VALUE is the missing value marker. With allowMissing each one
                        // becomes 0 and is counted; without it the first one stops the compute
                        // with -1.
                        if (localFlows.array[i] == -Float.MAX_VALUE)
                        {
                            if (allowMissing)
                            {
                                localFlows.array[i] = 0.;
                                numMissing++;
                            }
                            else {
                            	Object[] args = new Object[2];
                            	args[0] = this.flowGage;
                            	args[1] = this.name;
                            	ErrorProcessor.notifyError(42169, args, ErrorLevel.ERROR,
                            			ErrorDestination.DISPLAYLIST);
                                return -1;
                            }
                        }
                    }
                    // The count is reported as a note, not an error, and the compute goes on.
                    if (numMissing > 0) {
                    	Object[] args = new Object[2];
                    	args[0] = String.valueOf(numMissing);
                    	args[1] = this.name;
	                    ErrorProcessor.notifyError(42166, args, ErrorLevel.NOTE,
	                            ErrorDestination.DISPLAYLIST);
                    }
                }
                else
                {
                    Object[] args = new Object[2];
                    args[0] = this.flowGage;
                    args[1] = this.name;
                    ErrorProcessor.notifyError(42170, args, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    return -1;
                }
            }
            else
            {
                Object[] args = new Object[2];
                args[0] = this.name;
                args[1] = this.flowGage;
                ErrorProcessor.notifyError(42164, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                return -1;
            }
            /*
             * Compute multiplier (flowRatio * multiplier) using initial value
             * of 'conv', which defaults to 1.0.
             */
            if (flowRatio.hasValue() && flowRatio.getDoubleValue() != 1.0)
                conv *= this.flowRatio.getDoubleValue();
            // conv is the ratio times the multiplier, each skipped when unset or 1.0. For example,
            // ratio 0.8 and multiplier 1.5 give 1.2, so 100 becomes 120. Ratio 0.5 and multiplier
            // 2 give 1.0, so the loop is skipped. Zeroed missing values stay 0.
            if (multiplier != -Float.MAX_VALUE && multiplier != 1.0)
                conv *= multiplier;
            /*
             * Apply the conversion should the consequent factor equal anything
             * BUT 1.0
             */
            if (conv != 1.0)
            {
                for (int i = 0; i < nValues; i++)
                {
                    localFlows.array[i] *= conv;
                }
            }
            /*
             * Write value computed from the flow gage to the series. Set the
             * store doubles flag.
             */
            series.setStoreDoubles(true);
            series.setLocalUnitSystem(this.unitSystem);
            status = series.write(localFlows.array, nValues,
                    true);
            localFlows = null;
        }
        else
        {
            // Unit system 2 takes the metric value; any other value takes the English one.
            if (this.unitSystem == 2)
            {
                flow = constantValue.getMetricValue().value();
            }
            else
            {
                flow = constantValue.getEnglishValue().value();
            }

            /*
             * Compute multiplier (flowRatio * multiplier) using initial value
             * of 'flow', which is the stored constant flow.
             */
            if (flowRatio.hasValue() && flowRatio.getDoubleValue() != 1.0)
                flow *= this.flowRatio.getDoubleValue();
            // This is the same scaling as in the gage branch, applied once to the constant before
            // it fills every time step.
            if (multiplier != -Float.MAX_VALUE && multiplier != 1.0)
                flow *= multiplier;
                            
            double[] values = new double[nValues];
            for (int i = 0; i < nValues; i++)
            {
                values[i] = flow;
            }
            /*
             * Write the constant value. Set the store doubles flag.
             */
            series.setStoreDoubles(true);
            series.setLocalUnitSystem(this.unitSystem);
            status = series.write(values, values.length, true);
            values = null;
        }

        Thread.yield();

        if (status < 0)
        {
            return status;
        }

        if (this.pairedTable != null)
        {
            // This runs after the flow processor step. A negative status stops the compute before
            // sediment is updated.
            status = computePairedSeries();
            if (status < 0)
            {
                return status;
            }
        }

        Thread.yield();

        if (isSedimentEnabled())
        {
            updateSediment();
            Thread.yield();
        }

        // The element is marked computed before residuals are formed. It stays marked even if
        // cancellation then returns -1.
        setNeedsUpdate(false);

        if (this.observedFlowGage != null
                && this.observedFlowGage.length() > 0)
        {
            this.computeResidualFlow();
        }
        // Residual stage is formed only when a paired table is present as well as an observed
        // stage gage.
        if (this.pairedTable != null && this.observedStageGage != null
                && this.observedStageGage.length() > 0)
        {
            this.computeResidualStage();
        }

        if (isCancelled())
            return -1;

        Thread.yield();

        return status;
    }

    /**
     * Clears the sediment curve and writes it in this element's unit system.
     */
    private void updateSediment() {
        // This is called only when sediment is enabled. The curve is cleared before writing so no
        // earlier values remain.
        SedimentTimeSeriesGroup sedGroup = getSedimentCurve();		
		sedGroup.clearValues();
		sedGroup.setUnitSystem(getUnitSystem());			
		sedGroup.write2(getUnitSystem());   	
    }    

    /**
     * If this element uses a gage as input, determines if the given time step
     * lies before the last point entered in the gage.
     * 
     * @param t
     *                    current time step
     * @param s
     *                    description of data for error messages
     * @return true if the model date lies before the end date, or false if not
     */
    @Override
    public boolean isBeforeData(HecTime time, String fPart)
    {
        // A true result from the superclass is returned as is.
        boolean beforeData = super.isBeforeData(time, fPart);

        if (beforeData)
        {
            return beforeData;
        }

        // In constant mode, or when the gage is not in DataCache, the superclass result stands.
        // Otherwise time is compared with the gage's getLastModified() value.
        if (!this.useConstant && this.flowGage != null)
        {
            Gage g = DataCache.getTimeSeries(this.flowGage,
                    SeriesCategory.FLOW);

            if (g != null)
            {
                beforeData = time.lessThan(g.getLastModified());
            }
        }

        return beforeData;
    }

    /**
     * Copies value/attributes from the specified object
     * 
     * @param source
     *                    the object to copy information from.
     */
    @Override
    public synchronized int copyFrom(BasinElement2 source)
    {
        // A source of another element type leaves this element unchanged and still returns 0.
        if (!source.getElementType().equals(ElementType.SOURCE))
        {
            return 0;
        }

        super.copyFrom(source);

        GagedFlowElement sourceEl = (GagedFlowElement) source;

        this.flowRatio.copyFrom(sourceEl.flowRatio);

        if (sourceEl.useConstant)
        {
            // setFlowGage sets useConstant to false, so the flag is restored after clearing the
            // gage.
            this.setFlowGage("");
            this.useConstant = sourceEl.useConstant;
            this.constantValue.copyFrom(sourceEl.constantValue);
        }
        else
        {
            this.constantValue.copyFrom(sourceEl.constantValue);
            // useConstant is set before setFlowGage. A source gage name equal to this one
            // therefore returns early in setFlowGage without notifying listeners.
            this.useConstant = sourceEl.useConstant;
            this.setFlowGage(sourceEl.flowGage);
        }

        return 0;
    }

    /**
     * Writes the details of this element.
     * 
     * @param sw
     *                    a PrintWriter for the output stream
     */
    @Override
    public synchronized void printDetails(PrintWriter sw)
    {
        super.printDetails(sw);
        sw.println();

        if (this.useConstant)
        {
            if (this.constantValue != null)
            {
                if (this.constantValue.hasValue())
                {
                    sw.println("     Constant Value: "
                            + this.constantValue.format(3));
                }
                else
                {
                    sw.println("     Constant value:");
                }
            }
        }

        if (this.flowRatio.hasValue())
        {
            sw.println("     Flow Ratio: " + this.flowRatio.format(3));
        }

        if (!this.useConstant && flowGage != null)
        {
            sw.println("     Flow Gage: " + this.flowGage);
        }

        // Writing the details clears the modified flag.
        setModified(false);
    }

    /**
     * Flow gage element does no routing.
     * 
     * @param insByLevel
     *                    the inflows arranged by level
     * @return 0
     */
    @Override
    public int routeInflows(List insByLevel)
    {
        return 0;
    }

    /**
     * Writes the header information.
     * 
     * @param bw
     *                    a PrintWriter for the output stream
     * @return 0
     */
    @Override
    public int writeHeader(PrintWriter bw)
    {
        return 0;
    }

    /**
     * Notify each listener that a given flow ratio has been changed, and
     * clear all current results for this element.
     * */
    private void notifyFlowRatioChanged()
    {
        // Clear last time series computation and force this element to be
        // re-computed
        setModified(true);
        setNeedsUpdate(true);

        /* This element's flowRatio has changed. */
        invalidate(true);
        // The listener list is copied under its lock so callbacks run without holding it. Changes
        // to the list during a callback then do not disturb this loop.
        ArrayList<BasinListener> listeners;
        synchronized (this.listeners)
        {
            listeners = new ArrayList<BasinListener>(this.listeners);
        }
        
        for (Iterator<BasinListener> iter = listeners.iterator(); iter.hasNext();)
        {
            try
            {                
                // Listeners that are not a SedimentPropertyHolder fail the cast and are skipped.
                SedimentPropertyHolder l = (SedimentPropertyHolder)iter.next();
                l.onFlowRatioChange(flowRatio.getHecValue());
            }
            catch (ClassCastException exc)
            {
            }
        }
    }
    
    /**
     * Notify each listener that a given flow gage has been changed, and
     * clear all current results for this element.
     * */
    private void notifyFlowGageChanged()
    {
        // Clear last time series computation and force this element to be
        // re-computed
        setModified(true);
        setNeedsUpdate(true);

        /* This element's flowGage has changed. */
        invalidate(true);
        ArrayList<BasinListener> listeners;
        synchronized (this.listeners)
        {
            listeners = new ArrayList<BasinListener>(this.listeners);
        }
        
        for (Iterator<BasinListener> iter = listeners.iterator(); iter.hasNext();)
        {
            try
            {                
                SedimentPropertyHolder l = (SedimentPropertyHolder)iter.next();
                l.onFlowGageChange(flowGage);
            }
            catch (ClassCastException exc)
            {
            }
        }
    }
    
    /**
     * Notify each listener that the constant value has been changed, and
     * clear all current results for this element.
     * */
    private void notifyConstantChanged()
    {
        // Clear last time series computation and force this element to be
        // re-computed
        setModified(true);
        setNeedsUpdate(true);

        /* This element's constant value has changed. */
        invalidate(true);
        ArrayList<BasinListener> listeners;
        synchronized (this.listeners)
        {
            listeners = new ArrayList<BasinListener>(this.listeners);
        }
        
        for (Iterator<BasinListener> iter = listeners.iterator(); iter.hasNext();)
        {
            try
            {                
                SedimentPropertyHolder l = (SedimentPropertyHolder)iter.next();
                l.onConstantValueChange(this.constantValue.getHecValue());
            }
            catch (ClassCastException exc)
            {
            }
        }
    }
    
    /**
	 * Changes the name of the given source to the given destination if its
	 * pathname exists in this element.
	 * 
	 * @param source
	 *            the old identifier
	 * @param destination
	 *            the new identifier
	 * @param category
	 *            the category of path identifier
	 * @return the number of modifications made including child elements
	 */
	@Override
	public int replaceSeriesName(String source, String destination, SeriesCategory category)
	{
		int changes = super.replaceSeriesName(source, destination, category);
		// Only FLOW names are matched, using the model's name comparator. setFlowGage also sets
		// useConstant to false.
		if (category.equals(SeriesCategory.FLOW) && ModelSettings.getNameComparator().equals(source, this.getFlowGage()))
		{
			setFlowGage(destination);
			changes++;
		}
		return changes;
	}
	
	/**
	 * Clears the given pathname if it exists in this element.
	 * 
	 * @param pathName
	 *            the identifier to clear
	 * @param category
	 *            the category of the identifier to clear
	 * @return the number of modifications made including child elements
	 */
	@Override
	public int clearSeriesName(String pathName, SeriesCategory category)
	{
		int changes = super.clearSeriesName(pathName, category);
		// Clearing goes through setFlowGage, which leaves the element in gage mode with no gage.
		// validate() and compute() then report the empty name.
		if (category.equals(SeriesCategory.FLOW) && ModelSettings.getNameComparator().equals(pathName, this.getFlowGage()))
		{
			setFlowGage("");
			changes++;
		}
		return changes;
	}
}
