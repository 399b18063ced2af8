package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.ParameterEntry;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.channelloss.ChannelLossModel;
import hms.model.basin.channelloss.ConstantChannelLoss;
import hms.model.basin.channelloss.KinematicRouteModel;
import hms.model.basin.channelloss.PercolationLoss;
import hms.model.basin.reach.BasinElement;
import hms.model.basin.reach.DssSeriesElement;
import hms.model.basin.reach.ElementShape;
import hms.model.basin.reach.LagRoute;
import hms.model.basin.reach.KinematicWaveReach;
import hms.model.basin.reach.LagStraddleRoute;
import hms.model.basin.reach.MuskingumRoute;
import hms.model.basin.reach.OutflowWriter;
import hms.model.basin.reach.ReachRouting;
import hms.model.basin.reach.ReservoirReach;
import hms.model.basin.reach.SubreachTable;
import hms.model.basin.sediment.SedimentManager;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.sediment.SedimentTimeSeriesGroup;
import hms.model.optimization.ElementType;
import hms.model.optimization.ProjectSettings;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesCategory;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A sediment reach element
 */
public class SedimentReach extends SedimentMethodListener 
{
	/**
	 * The channel routing method of this reach
	 */
	protected BasinElement routingMethod = null;

	/**
	 * The channel loss method of this reach
	 */
	protected ChannelLossModel channelLoss;
	/**
	 * If the sediment is being computed or not
	 */
	private boolean routeSediment;
	/**
	 * The sediment routing model being used for this reach
	 */
	private hms.model.basin.sediment.SedimentManager sedimentRoute;

	/**
	 * Creates a new chnnel routing element
	 * 
	 * @param name The default name of the element
	 * @param settings The preferences to set the element with 
	 * @param elementId The id of the element
	 * @param parent The Basin model for this element
	 * @param lat The latitude of the element 
	 * @param lon The longitude of the element
	 * @param scale The current map scaling factor
	 * @param scaleFromOld The change in map scaling factor
	 */
	public SedimentReach(String name, ProjectSettings settings,
		int elementId, hms.model.basin.SedimentManager parent, double lat, double lon,
		double scale, double scaleFromOld)
	{
		// The routing and channel loss methods come from the project settings' defaults.
		// Sediment routing starts off, and no SedimentManager exists until
		// setRouteSediment(true) or initialize creates one.
		super(name, elementId, parent, lat, lon, scale, scaleFromOld);
		setRoutingMethod(settings.getRouteMethod());
		setChannelLossMethod(settings.getGainLossMethod());

		this.routeSediment = false;
		sedimentRoute = null;
	}
	
	/**
	 * Creates a copy of a reach element
	 * @param source The object to copy
	 */
	public SedimentReach (SedimentReach source) {
		super(source);
		// The routing and sediment methods are rebuilt through their copy constructors bound to
		// this element. A new SedimentManager is built from the source's and owned by this reach.
		copyRoutingMethod(source.routingMethod);
		copyChannelLossMethod(source.channelLoss);
		routeSediment = source.routeSediment;
		
		if (source.sedimentRoute == null) {
			sedimentRoute = null;
		} else {
			sedimentRoute = new SedimentManager(source.sedimentRoute, this);
		}
	}
	
	/**
	 * Deletes all subcomponents of this object and drops references to
	 * any other objects so that they may also be collected
	 */
	@Override
	public void dispose() 
	{
		// Each child is disposed before its reference is dropped. The base class is disposed last.
		if (routingMethod != null) {
			routingMethod.dispose();
			routingMethod = null;
		}
		if (channelLoss != null) {
			channelLoss.dispose();
			channelLoss = null;
		}
		if (sedimentRoute != null) {
			sedimentRoute.dispose();
			sedimentRoute = null;
		}
		super.dispose();
	}
	
	/**
	 * Checks the state of the element after computation
	 * 
	 * @return True if the computation is to be reported as failed, false otherwise 
	 */
	@Override
	public boolean hasErrors() {
		return super.hasErrors();
	}
	
	/**
	 * Sets the channel routing computation for the element 
	 * 
	 * @param routeType The routing type to use for computation
	 * 
	 * @return The new routing model to use
	 */
	public synchronized BasinElement setRoutingMethod(RouteType routeType)
	{
		// When the type is unchanged, the existing object is kept with its parameters, and no
		// listener is notified.
		if (routingMethod != null && routingMethod.getRouteType().equals(routeType))
			return routingMethod;
		
		if (routingMethod != null) {
			routingMethod.dispose();
			routingMethod = null;
			// getTimeSeries caches the old method's series, so the cache must be cleared when the
			// method is replaced.
			clearCaches();
		}

		// A type that matches no branch leaves routingMethod null.
		if (routeType.equals(RouteType.KINEMATIC_WAVE)) {
			routingMethod = new KinematicWaveReach(this, timeSeries, series);
		} else if (routeType.equals(RouteType.MUSKINGUM)) {
			routingMethod = new MuskingumRoute(this, timeSeries, series);
		} else if (routeType.equals(RouteType.LAG)) {
			routingMethod = new LagRoute(this, timeSeries, series);
		} else if (routeType.equals(RouteType.MODIFIED_PULS)) {
			routingMethod = new ReservoirReach(this, timeSeries, series);
		} else if (routeType.equals(RouteType.MUSKINGUM_CUNGE)) {
			routingMethod = new ReachRouting(this, timeSeries, series);
		} else if (routeType.equals(RouteType.STRADDLE_STAGGER)) {
			routingMethod = new LagStraddleRoute(this, timeSeries, series);
		} else if (routeType.equals(RouteType.NONE)) {
			routingMethod = new DssSeriesElement(this, timeSeries, series);
		}
		// Listeners are told after the new object is assigned, so they read the new route type
		// from routingMethod.
		notifyRoutingSet();

		return routingMethod;
	}
	
	/**
	 * Sets the sediment method to compute
	 * 
	 * @param type The sediment method to compute
	 * 
	 * @return The sediment computation object to use
	 */
	public synchronized ChannelLossModel setChannelLossMethod(ChannelLossType type) 
	{
		// An unchanged type keeps the existing object and sends no notification.
		if (channelLoss != null && channelLoss.getLossType().equals(type))
			return channelLoss;
		
		if (channelLoss != null) {
			channelLoss.dispose();
			channelLoss = null;
			clearCaches();
		}
		
		// Any type other than constant, percolation and kinematic wave produces the no-loss model, so the
		// channel loss is never left null here.
		if (type.equals(ChannelLossType.CONSTANT)){
			channelLoss = new ConstantChannelLoss(this);			
		} else if (type.equals(ChannelLossType.PERCOLATION)){
			channelLoss = new PercolationLoss(this);			
		} else if (type.equals(ChannelLossType.KINEMATIC_WAVE)){
			channelLoss = new KinematicRouteModel(this);
		} else {
			channelLoss = new ChannelLossModel(this);
		}
		
		notifySedimentTypeSet();
		return channelLoss;
	}

	/**
	 * Sets if the sediment is being computed
	 * 
	 * @param status Whether the sediment is to be computed
	 */
	public void setRouteSediment(boolean status)
	{
		// Nothing happens when the flag is unchanged, so listeners are not notified twice.
		if (routeSediment == status) return;
		
		this.routeSediment = status;
		// Turning sediment off also reports a route method change. Because getSediment() is null
		// by then, listeners receive UNSPECIFIED. Both directions end with an enabled-state
		// notification.
		if (routeSediment) {
			createSediment();
		} else {
			removeSediment();
			notifyRouteMethodChanged();
		}

		notifySedimentRouteChanged();
	}
	
	/**
	 * Gets if the reach element is computing sediment 
	 * 
	 * @return True if sediment is being computed, false otherwise
	 */
	public boolean isRouteSediment()
	{
		return routeSediment;
	}
	
	/**
	 * Creates a new sediment object for the sediment element
	 */
	private void createSediment()
	{
		// An existing manager, for example one made by initialize, is kept rather than replaced.
		if (sedimentRoute == null) {
			sedimentRoute = new SedimentManager(this);
			notifySedimentCreated();
		}
	}
	
	/**
	 * Removes the sediment object for the sediment element
	 */
	private void removeSediment()
	{
		// Listeners are notified before dispose, so getSediment() still hands them the live
		// manager.
		if (sedimentRoute != null) {
			notifySedimentRemoved();
			sedimentRoute.dispose();
			sedimentRoute = null;
		}
	}

	/**
	 * Gets the sediment object associated with this element
	 * 
	 * @return The object used to compute sediment
	 */
	public SedimentManager getSediment()
	{
		return sedimentRoute;
	}

	/**
	 * Checks if this element is configured for sediment 
	 * 
	 * @return True if sediment is configured
	 */
	@Override
	public boolean isSedimentEnabled()
	{
		// Sediment counts as valid only when the base class accepts it and sediment routing is
		// switched on.
		if (super.isSedimentEnabled() && isRouteSediment()) 
			return true;
		else
			return false;
	}

	/**
	 * Sets the computation interval for the model
	 * 
	 * @param interval The new time interval
	 */
	@Override
	public synchronized void setUnitSystem(int unitSystem)
	{
		super.setUnitSystem(unitSystem);
		// The base unit system is set first. Only existing children are updated and notified.
		if (this.routingMethod != null) {
			routingMethod.setUnitSystem(unitSystem);
			notifyRoutingChanged();
		}
		if (channelLoss != null) {
			channelLoss.setUnitSystem(unitSystem);
			notifySedimentTypeChanged();
		}
	}
	
	/**
	 * Sets the element's name
	 * 
	 * @param name The new name of the element
	 */
	@Override
	public void setName(String name)
	{
		String oldName = getName();
		super.setName(name);
		if (routingMethod != null) {
			// All children keep their record identifiers in step with the element and basin names.
			routingMethod.setPathParts(name, series.fPart());
		}
		if (sedimentRoute != null) {
			sedimentRoute.setRecordIdentifiers(name, series.fPart());
		}
		List copy;
		synchronized (this.listeners) {
			copy = new ArrayList(this.listeners);
		}
		for (Iterator iter = copy.iterator(); iter.hasNext();) {
			Object listener = iter.next();
			if (listener instanceof ListenerAdapter) {
				((ListenerAdapter) listener).onValueChanged(oldName, name);
			}
		}
	}
	
	/** The routing method's own series (water surface, pool elevation) take the run's F part with the element's. */
	@Override
	public void setFPart(String f)
	{
		super.setFPart(f);
		if (routingMethod != null) {
			routingMethod.setPathParts(getName(), f);
		}
		if (sedimentRoute != null) {
			sedimentRoute.setRecordIdentifiers(getName(), f);
		}
	}
	
	/**
	 * Sets the computation time window
	 * 
	 * @param startTime The first computation interval
	 * @param endTime The last computation interval 
	 * @param interval The computation interval
	 */
	@Override
	public void setTimeWindow(HecTime startTime, HecTime endTime, int interval)
	{
		super.setTimeWindow(startTime, endTime, interval);
		if (routingMethod != null) {
			routingMethod.setTimeWindow(startTime, endTime, interval);
		}
		if (sedimentRoute != null) {
			// The sediment manager trims its existing records to the new window instead of taking
			// the window itself.
			sedimentRoute.trimRecords(startTime, endTime, interval);
		}
	}

	/**
	 * Removes the routing method when it is of the given type.
	 *
	 * @return the removed method, or null when the reach routes with another method
	 */
	public synchronized BasinElement removeRoute(RouteType routeType)
	{
		if (routingMethod == null || !routingMethod.getRouteType().equals(routeType))
			return null;
		BasinElement removed = routingMethod;
		removed.dispose();
		routingMethod = null;
		clearCaches();
		notifyRoutingChanged();
		return removed;
	}

	/**
	 * Removes the channel loss method when it is of the given type; the reach then loses nothing.
	 *
	 * @return the removed method, or null when the reach uses another method
	 */
	public synchronized ChannelLossModel removeChannelLoss(ChannelLossType type)
	{
		if (channelLoss == null || !channelLoss.getLossType().equals(type))
			return null;
		ChannelLossModel removed = channelLoss;
		removed.dispose();
		channelLoss = new ChannelLossModel(this);
		clearCaches();
		notifySedimentTypeChanged();
		return removed;
	}

	/**
	 * Gets the routing method associated with this element
	 * 
	 * @return The object used to compute flow routing
	 */
	public synchronized BasinElement getRoutingMethod()
	{
		return routingMethod;
	}
	
	/**
	 * Gets the type of routing used for this element
	 * 
	 * @return The method of channel routing used
	 */
	public synchronized RouteType getRoutingMethodType()
	{
		// With no routing method this reports NONE rather than null.
		if (routingMethod != null)
			return routingMethod.getRouteType();
		else
			return RouteType.NONE;
	}

	/**
	 * Gets the method used to route sediment for this element
	 * 
	 * @return The object used to compute sediment
	 */
	public synchronized ChannelLossModel getSedimentMethodObject() {
		return channelLoss;
	}

	/** The channel loss method, under the name the routing methods use. */
	public ChannelLossModel getChannelLossModel() {
		return getSedimentMethodObject();
	}

	/**
	 * Gets the type of object used to compute sediment for this element
	 * 
	 * @return The method used to route sediment for this element
	 */
	public synchronized ChannelLossType getSedimentType() {
		// With no channel loss method this reports NONE rather than null.
		if (channelLoss != null)
			return channelLoss.getLossType();
		else
			return ChannelLossType.NONE;
	}
	
	/**
	 * Creates a list of all data sets used by the element
	 * 
	 * @return All data sets including from child objects 
	 */
	@Override
	public List getSeriesList()
	{
		// The list is built once and kept until clearCaches. Its order is base series, the added
		// series, routing, sediment method, then sediment inflows and records. The cached list
		// itself is returned, so changes made by callers persist.
		if (seriesCache == null) {
			List m= super.getSeriesList();
			HmsTimeSeries addedSeries = new HmsTimeSeries(timeSeries);
			addedSeries.setType(DataDescriptor.fromCode(5));
			m.add(addedSeries);
			if (routingMethod != null) {
				m.addAll(routingMethod.getSeriesList());
			}
			if (sedimentRoute != null) {
				m.addAll(getSedimentSeries().getSeriesList());
				m.addAll(sedimentRoute.getAllRecords());
			}
			seriesCache = m;
		}
		return seriesCache;
	}
	
	/**
	 * Copies the data containers into this element 
	 * 
	 * @param data The data objects to copy	 
	 */
	@Override
	public void addDataObjects(OwnedItemCollection data)
	{
		// The sediment manager is told the data changed rather than being given the data.
		super.addDataObjects(data);
		if (routingMethod != null) {
			routingMethod.addDataObjects(data);
		}
		if (sedimentRoute != null) {
			sedimentRoute.notifyDataChanged(data);
		}
	}

	/**
	 * Gets the type of this element
	 * 
	 * @return The type of River Element
	 */
	@Override
	public ElementType getElementType()
	{
		return ElementType.REACH;
	}

	/**
	 * Checks the element for computation errors 
	 * 
	 * @return The number of errors detected
	 */
	@Override
	public int validate()
	{
		int error = 0;

		// A missing routing method or sediment method counts as one error each.
		if( routingMethod != null ) {
			error += this.routingMethod.validate();	
		} else {
			ErrorProcessor.notifyError(41420,
				new Object[] { name }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			error++;	
		}
		if (channelLoss != null) {
			// An incompatible pairing counts as a single error and skips the channel loss method's
			// own check.
			if(this.routingMethod != null
					&& this.routingMethod.isUnsupported(getSedimentType())) {			
				ErrorProcessor.notifyError(41422, 
					new Object[]{
						getSedimentType().toString(),
						getRoutingMethodType().toString(),
						getName()},
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				error++;	
			} else {
				error += channelLoss.validate();
			}
		} else {
			ErrorProcessor.notifyError(41421, 
				new Object[]{ name },
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			error++;

		}

		// The shape is required for sediment only when routing is not DSS_SERIES, because
		// routeSediment builds the ordinate table from it.
		if(isSedimentEnabled()) {
			if(routingMethod != null
					&& !routingMethod.getRouteType().equals(RouteType.NONE)){
				if(routingMethod.getShape() == null){
					ErrorProcessor.notifyError(41423, 
						new Object[]{ name },
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
					error++;
				}
			}
			// isSedimentValid implies the flag is on, and both setRouteSediment(true) and
			// initialize create the manager.
			assert sedimentRoute != null;
			error += sedimentRoute.validate();
		}
		return error;
	}
	
	/**
	 * Gets the number of computation elements for this reach element
	 * 
	 * @param testTime The current time being computed 
	 * @param nonRunningOnly If only components not currently computing 
	 * should be counted
	 * 
	 * @return The number of computation elements running at the given time
	 */
	@Override
	public int computeFlow(HecTime testTime, boolean nonRunningOnly) {
		int count = 0;
		// Without a routing method the count is 0.
		if(routingMethod != null) {
			count = routingMethod.initialize(nonRunningOnly);
		}
		return count;
	}

	/**
	 * Runs the model computations for the reach element 	 
	 * 
	 * @return 	1: If the results already exist 
	 *  		0: If the element computed without error 
	 * 			-1: If the element had errors 
	 */
	@Override
	public synchronized int compute() 
	{
		// A negative base result aborts. A result of 1 reuses existing results only when
		// hasMissingData reports nothing missing; otherwise the element is recomputed.
		int error = super.compute();
		if (error < 0) {
			return error;
		} else if (error == 1 && !hasMissingData("")) {
			setNeedsUpdate(false);
			return 1;
		}
		
		// Caches and results are cleared before routing so that series from an earlier run are not
		// reused.
		clearCaches();
		
		invalidate(false);
		
		// A writer exists only when sediment will be routed. The same writer given to the routing
		// method is later passed to the sediment manager.
		OutflowWriter outflowWriter = null;
		if (isSedimentEnabled()) {
			outflowWriter = new OutflowWriter();
		}
		
		// compute requires a routing method, and checkErrors reports its absence.
		routingMethod.setOutflowWriter(outflowWriter);
		
		error = routingMethod.route();
		if (error < 0) {
			routingMethod.setOutflowWriter(null);
			return error;
		}
		// Yielding between stages lets other threads run during long computations.
		Thread.yield();
		
		if (pairedTable != null) {
			error = computePairedSeries();
			if (error < 0) {
				routingMethod.setOutflowWriter(null);
				return error;
			}
		}
		Thread.yield();
		
		// Sediment runs after flow routing and the paired series, using the writer the routing
		// method was given.
		if (isSedimentEnabled()) {
			error = routeSediment(outflowWriter);
			if (error < 0) {
				routingMethod.setOutflowWriter(null);
				return error;
			} else
				Thread.yield();
		}
		// The writer is detached so the routing method keeps no reference after the run.
		routingMethod.setOutflowWriter(null);

		// Results are marked computed before the residuals and validation. A failed validation
		// still returns -1.
		setNeedsUpdate(false);

		// Residuals are computed only for a non-empty gage name. Stage residuals also require a
		// paired table.
		if (observedFlowGage != null && observedFlowGage.length() > 0) {
			computeResidualFlow();
		}
		if (pairedTable != null
				&& observedStageGage != null
				&& observedStageGage.length() > 0) {
			computeResidualStage();
		}
		
		if (hasErrors()) {
			return -1;
		}
		Thread.yield();
		
		return 0;
	}
	
	@Override
	protected void onReset() {
		// This guarantees a manager whenever sediment is valid, even when the flag was set without
		// createSediment.
		super.onReset();
		if (isSedimentEnabled()) {
			if (sedimentRoute == null) {
				sedimentRoute = new SedimentManager(this);
			}
		}
	}
	
	/**
	 * Routes sediment for the element
	 * @param outflow The flows routed from upstream
	 * 
	 * @return -1 if there was a calculation error, 0 if successful
	 */
	private int routeSediment(OutflowWriter outflow)
	{
		int error = 0;
		SedimentTimeSeriesGroup inflows = getSedimentSeries();
		SedimentTimeSeriesGroup outflows = getSedimentCurve();
		// DSS_SERIES has no channel geometry, so it takes the pass-through branch.
		if (!routingMethod.getRouteType().equals(RouteType.NONE)){
			ElementShape routMethodShape = routingMethod.getShape();
			// The ordinate table is rebuilt from the current routing shape on every run.
			SubreachTable ordinateTable = new SubreachTable(routMethodShape);
			sedimentRoute.setSubreachTable(ordinateTable);
			sedimentRoute.setOutflowWriter(outflow);
			// Exceptions and Errors both become -1, so a sediment failure ends compute with an
			// error code instead of unwinding. The finally block detaches the writer and the table
			// in every case.
			try {
				error = sedimentRoute.routeSediment();
			}  catch (Exception err) { 
				error = -1; 
				err.printStackTrace();	
			}catch (Error err) { 
				error = -1; 
				err.printStackTrace();	
			} finally {
				sedimentRoute.setOutflowWriter(null);
				sedimentRoute.setSubreachTable(null);
			}
		}else {
			// Sediment passes through unchanged
			outflows.clearValues();
			// The inflows are added to the cleared outflows and written in the element's units.
			outflows.setUnitSystem(unitSystem);
			outflows.addValues(inflows);
			outflows.write2(unitSystem);
		}
		return error;	
	}
	
	/**
	 * Accepts a new source of data for the element 
	 * 
	 * @param startTime The start time of the data set 
	 * @param fullName The DSS path of the series to compute with
	 * 
	 * @return True if this element uses the data set, false otherwise
	 */
	@Override
	public boolean isBeforeData( HecTime startTime, String fullName) {
		// The first match wins, checked in order: base, routing method, sediment manager.
		boolean didMatch = super.isBeforeData( startTime, fullName);
		if(didMatch) {
			return didMatch;
		}
		if (routingMethod != null) {
			didMatch = routingMethod.isBeforeData(startTime, fullName);
			if (didMatch) {
				return didMatch;
			}
		}
		if (sedimentRoute != null) {
			didMatch = sedimentRoute.hasValueAt(startTime, fullName);
			if (didMatch) {
				return didMatch;
			}	
		}
		return didMatch;
	}

	/**
	 * Copies all the values from another element into this one
	 *
	 * @param source The object to copy from	 
	 * 
	 * @return Error codes if the copy failed
	 */
	@Override
	public synchronized int copyFrom(BasinElement2 source) {
		// Sources of any other element type are ignored and still return 0. A REACH source is
		// assumed to be a SedimentReach.
		if (source.getElementType().equals(ElementType.REACH)) {
			SedimentReach typedSource = (SedimentReach)source;
			super.copyFrom(source);
			//if source has no routing defined, drop ours
			if (typedSource.routingMethod != null) {
				//if it does have routing defined and we are different types,
				//create a routing method
				if (routingMethod == null || !(this.routingMethod.getRouteType()
						.equals(typedSource.getRoutingMethodType()))) {
					// The routing method is replaced only when the type differs. Its parameters
					// are then copied either way.
					setRoutingMethod(
						typedSource.getRoutingMethodType());
				}
				if (routingMethod != null) {
					routingMethod.copyParameters(
						typedSource.routingMethod);
					notifyRoutingChanged();
				}
			} else {
				if (routingMethod != null) {
					routingMethod.dispose();
				}
				routingMethod = null;
				clearCaches();
			}
			if (typedSource.channelLoss != null) {
				// The same reuse rule applies to the channel loss method.
				if (channelLoss == null || !(this.channelLoss.getLossType()
						.equals(typedSource.getSedimentType()))) {
					setChannelLossMethod(
						typedSource.getSedimentType());
				}
				if (channelLoss != null) {
					channelLoss.copyFrom(
							typedSource.channelLoss);
					notifySedimentTypeChanged();
				}
			} else {
				if (channelLoss != null) {
					channelLoss.dispose();
				}
				channelLoss = null;
				clearCaches();
			}
		}
		return 0;
	}

	/**
	 * Writes all properties of the element to a file
	 * 
	 * @param printfile The file to write values to
	 */
	@Override
	public synchronized void printDetails(PrintWriter printfile)
	{
		// A routing method must exist to write. The modified and updated flags are cleared
		// afterward because the file now matches memory.
		super.printDetails(printfile);
		routingMethod.printParameters(printfile);
		if (channelLoss != null) {
			channelLoss.printParameters(printfile);
		}
		printfile.println();
		printfile.println("     Route Sediment: " + 
				(isRouteSediment()?"Yes":"No"));

		if (sedimentRoute != null) {
			sedimentRoute.printSummary(printfile);
		}	
		setModified(false);
		setUpdated(false);
	}
	
	/**
	 * Reads a set of property bindings for a reach element
	 * 
	 * @param elementKeys The binding values to set
	 * 
	 * @return 0: If values are read with no error 
	 * 			-1: If an invalid member is found
	 */
	@Override
	public int readState(List elementKeys)
	{
		int error = 0;
		String verb;
		
		int maxKey = elementKeys.size();
		// Entries already processed are skipped. Keys are matched case-insensitively.
		for( int KeyIndex = 0; KeyIndex < maxKey; KeyIndex++) {	
			ParameterEntry Parameters = (ParameterEntry)elementKeys.get( KeyIndex);
				
			if(Parameters.processed) {
				continue;
			}
			verb = Parameters.key;
			
			//Get Route Type
			if( verb.compareToIgnoreCase( "Route") == 0)
			{
				// The Route value must equal the current routing type name, otherwise reading
				// stops with -1. The routing method then reads its own entries from the same list.
				if( Parameters.value.compareToIgnoreCase(
					getRoutingMethodType().toString()) != 0 ){
					return -1; 
				}
				Parameters.processed = true;
				error = routingMethod.readRouteData( elementKeys );
			}
			else if( verb.compareToIgnoreCase( "End") == 0 )
			{
				// An End entry stops the scan.
				Parameters.processed = true;
				break;
			}
		}
		
		return error;
	}
	
	/**
	 * Writes all dss files used by the model to a file
	 * 
	 * @param printfile The file to write data set paths to
	 * 
	 * @return 0: If paths written without error 
	 * 			1: If a file error occurred
	 */
	@Override
	public int writeHeader(PrintWriter printfile)
	{
		// Writing stops at the first non-zero result. "End:" is written only after every part
		// succeeds.
		int iVal = super.writeHeader( printfile );
		if( iVal != 0 ) return iVal;
		iVal = routingMethod.writeRouteData( printfile );
		if( iVal != 0 ) return iVal;
		printfile.println("End:");
		return iVal;
	}
	
	/**
	 * Notifies all children that the computation method has changed for this reach
	 */
	public void notifyRoutingChanged() {
		// Every notify method marks the element modified and its results stale. Each also copies
		// the listener list under its lock, so callbacks run outside the lock and may add or
		// remove listeners. Listeners of the wrong type are skipped through the caught
		// ClassCastException.
		setModified(true);
		setNeedsUpdate(true);
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);			
		}
			
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			try {
				ListenerAdapter adapted = (ListenerAdapter)iter.next();
				adapted.visit(routingMethod);
			} catch (ClassCastException err) { ; }
		}
		setChanged(false);
	}
	/**
	 * Notifies all listeners that computation for this sediment type has changed
	 */
	public void notifySedimentTypeChanged() {
		setModified(true);
		setNeedsUpdate(true);
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);			
		}
			
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
				try {
					ListenerAdapter adapted = (ListenerAdapter)iter.next();
					adapted.onComponentChange(channelLoss);
				} catch (ClassCastException err) { ; }
			}
		setChanged(false);
	}
	/**
	 * Notifies all listeners of the sediment route method of this reach
	 */
	public void notifyRouteMethodChanged() {
		setModified(true);
		setNeedsUpdate(true);
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);			
		}
			
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
				try {
					// When there is no manager, for example right after removeSediment, listeners
					// receive UNSPECIFIED.
					BasinVisitor adapted = (BasinVisitor)iter.next();
					SedimentManager sediment = getSediment();
					if (sediment != null)
						adapted.visit(sediment.getRouteMethod().getRouteMethod());
					else
						adapted.visit(SedimentRouteMethod.UNSPECIFIED);
	
				} catch (ClassCastException err) { ; }
			}
		setChanged(false);
	}
	/**
	 * Notifies all listeners that computation for this sediment type has been set
	 */
	private void notifySedimentTypeSet() {
		setModified(true);
		setNeedsUpdate(true);
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);			
		}
			
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
				try {
					BasinVisitor adapted = (BasinVisitor)iter.next();
					// Only BasinVisitor listeners receive the new sediment type.
					adapted.visit(channelLoss.getLossType());
				} catch (ClassCastException err) { ; }
			}
		setChanged(false);
	}
	/**
	 * Notifies all listeners that computation for this routing type has been set
	 */
	private void notifyRoutingSet() {
		setModified(true);
		setNeedsUpdate(true);
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);			
		}
			
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
				try {
					BasinVisitor adapted = (BasinVisitor)iter.next();
					// Only BasinVisitor listeners receive the new route type.
					adapted.visit(routingMethod.getRouteType());
				} catch (ClassCastException err) { ; }
			}
		setChanged(false);
	}

	/**
	 * Notifies all listeners that sediment computation has been created
	 */
	private void notifySedimentCreated() {
		setModified(true);
		setNeedsUpdate(true);
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
			
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
				try {
					ListenerAdapter adapted = (ListenerAdapter)iter.next();
					// Listeners receive the manager that was just created.
					adapted.onSediment(getSediment());
				} catch (ClassCastException err) { ; }
			}
		setChanged(false);
	}
	/**
	 * Notifies all listeners that sediment computation has been removed
	 */
	private void notifySedimentRemoved() {
		setModified(true);
		setNeedsUpdate(true);
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);			
		}
			
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
				try {
					ListenerAdapter adapted = (ListenerAdapter)iter.next();
					// Listeners receive the manager before it is disposed.
					adapted.onSedimentRemoved(getSediment());
				} catch (ClassCastException err) { ; }
			}
		setChanged(false);
	}
	/**
	 * Notifies all listeners that sediment computation has changed
	 */
	private void notifySedimentRouteChanged() {
		setModified(true);
		setNeedsUpdate(true);
		List listeners;
		synchronized (this.listeners) {
			listeners = new ArrayList(this.listeners);			
		}
		
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			try {
				ListenerAdapter adapted = (ListenerAdapter)iter.next();
				// Listeners receive the current routing flag, whichever way it changed.
				adapted.setEnabled(isRouteSediment());
			} catch (ClassCastException err) { ; }
		}
		setChanged(false);
	}

	/**
	 * copies a routing method from one element to another
	 * 
	 * @param source The source object to be copied
	 * 
	 * @return The object copied to this one
	 */
	public synchronized BasinElement copyRoutingMethod (BasinElement source)
	{
		// The current method is disposed first. Unlike setRoutingMethod, no listener is notified.
		if (routingMethod != null ) {
			routingMethod.dispose();
			routingMethod = null;
			clearCaches();
		}
		
		// source must be non-null, and its class must match its route type for the cast. Any type
		// without a branch leaves routingMethod null.
		RouteType type = source.getRouteType();
		if (type.equals(RouteType.KINEMATIC_WAVE)) {
			routingMethod = new KinematicWaveReach((KinematicWaveReach)source, this, timeSeries, series);
		} else if (type.equals(RouteType.MUSKINGUM)) {
			routingMethod = new MuskingumRoute((MuskingumRoute)source, this, timeSeries, series);
		} else if (type.equals(RouteType.LAG)) {
			routingMethod = new LagRoute((LagRoute)source, this, timeSeries, series);
		} else if (type.equals(RouteType.MODIFIED_PULS)) {
			routingMethod = new ReservoirReach((ReservoirReach) source, this, timeSeries, series);
		} else if (type.equals(RouteType.MUSKINGUM_CUNGE)) {
			routingMethod = new ReachRouting((ReachRouting)source, this, timeSeries, series);
		} else if (type.equals(RouteType.STRADDLE_STAGGER)) {
			routingMethod = new LagStraddleRoute((LagStraddleRoute)source, this, timeSeries, series);
		} else if (type.equals(RouteType.NONE)) {
			routingMethod = new DssSeriesElement( (DssSeriesElement) source, this, timeSeries, series);
		} else {
			routingMethod = null;
		}
		
		return routingMethod;
	}

	/**
	 * copies sediment method from one element to another
	 * 
	 * @param source The source object to be copied
	 * 
	 * @return The object copied to this one
	 */
	public synchronized ChannelLossModel copyChannelLossMethod(ChannelLossModel source) {
		// The current method is disposed first, and no listener is notified.
		if (channelLoss != null) {
			channelLoss.dispose();
			channelLoss = null;
			clearCaches();
		}
		
		// source must be non-null, and its class must match its type.
		ChannelLossType type = source.getLossType();
		if (type.equals(ChannelLossType.CONSTANT)){
			channelLoss = new ConstantChannelLoss((ConstantChannelLoss)source, this);				
		}else if(type.equals(ChannelLossType.PERCOLATION)){
			channelLoss = new PercolationLoss((PercolationLoss)source, this);
		}else if(type.equals(ChannelLossType.KINEMATIC_WAVE)){
			channelLoss = new KinematicRouteModel((KinematicRouteModel)source, this);
		}else {
			channelLoss = new ChannelLossModel(source, this);
		}
		
		return channelLoss;
	}

	/**
	 * Renames all data sets associated with the element 
	 * 
	 * @param oldPath The data set path to change 
	 * @param newPath The new path to change to
	 * @param category The category of data set used by this element
	 * 
	 * @return The number of data sets the element changed
	 */
	@Override
	public int replaceSeriesName(String oldPath, String newPath, SeriesCategory category)
	{
		// The count is the base count plus the sediment manager's count.
		int count = super.replaceSeriesName(oldPath, newPath, category);
		if (sedimentRoute != null) {
			count += sedimentRoute.onDataSetRenamed(oldPath, newPath, category);
		}
		return count;
	}

	/**
	 * Removes all uses related to a data set
	 * 
	 * @param name The name of the data set to delete 
	 * @param category The category of data set to look for 
	 * 
	 * @return The number of data sets deleted
	 */
	@Override
	public int clearSeriesName(String name, SeriesCategory category)
	{
		int count = super.clearSeriesName(name, category);
		if (sedimentRoute != null) {
			count += sedimentRoute.onDataSetDeleted(name, category);
		}
		return count;	
	}
	
	/**
	 * Gets the number of properties updated by renaming properties
	 * 
	 * @param oldPath The name of the data set to change 
	 * @param newPath The new name of the data set to use
	 * @param type The type of paired data table used by the element
	 * 
	 * @return The number of times properties of the element were changed
	 */
	@Override
	public int replacePairedDataName(String oldPath, String newPath,
		PairedDataType type)
	{
		// The base, routing method and sediment manager each add their own count.
		int count = super.replacePairedDataName(oldPath, newPath, type);
		if (routingMethod != null) {
			count += routingMethod.replacePairedDataName(
				oldPath, newPath, type);
		}
		if (sedimentRoute != null) {
			count += sedimentRoute.renamePairedData(
					oldPath, newPath, type);
		}
		return count;
	}
	
	/**
	 * Removes all uses related to a paired data table
	 * 
	 * @param name The name of the paired data to delete 
	 * @param pairedDataType The type of paired data table to look for 
	 * 
	 * @return The number of paired data tables deleted
	 */
	@Override
	public int clearPairedDataName(String name, PairedDataType pairedDataType)
	{
		int count = super.clearPairedDataName(name, pairedDataType);
		if (routingMethod != null) {
			count += routingMethod.clearPairedDataName(name, pairedDataType);
		}
		if (sedimentRoute != null) {
			count += sedimentRoute.deletePairedData(name, pairedDataType);
		}
		return count;
	}
}
