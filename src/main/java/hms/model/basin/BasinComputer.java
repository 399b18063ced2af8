package hms.model.basin;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ComputeControl;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementType;
import hms.model.precip.DataSource;
import hms.model.precip.StormType;
import hms.model.precip.TimeStepProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Runs the prepared cells step by step over the simulation time window.
public class BasinComputer
{
	/**
	 * True until loadCells has run once. While true, isValidFor accepts every element and
	 * prepareCells always rebuilds.
	 */
	private boolean cellsEmpty;
	private HecTime startTime;
	private HecTime endTime;
	protected int stepCount;
	// computations prepared for the run
	protected List cells;
	protected DataSource modelRun;
    // meteorologic model set by setOwner
	protected hms.model.precip.BasinModel owner;
	// bounding corners of the loaded cells

	protected HRAP minCorner;
	protected HRAP maxCorner;


	// listeners notified before and after each time step
	protected List listeners;


    /**
     * Starts with no cells, no owner and fresh times, so the first prepareCells call always loads
     * cells.
     */
    public BasinComputer()
    {
        cells = new ArrayList();
        minCorner = new HRAP();
        maxCorner = new HRAP();
        listeners = new ArrayList();
        startTime = new HecTime();
        endTime = new HecTime();
        cellsEmpty = true;
        owner = null;
        modelRun = null;
    }

	/// <summary>
	/// Copy like constructor
	/// </summary>
	public BasinComputer(BasinComputer otherComputer)
	{
		// The copy gets its own empty cell and listener lists and cellsEmpty true, so its first
		// prepareCells reloads cells. Only the data source, the corner values and the time window
		// carry over.
		cells = new ArrayList();
		minCorner = new HRAP();
		maxCorner = new HRAP();
		listeners = new ArrayList();
		cellsEmpty = true;
		owner = null;

		// share the precipitation data source
		modelRun = otherComputer.modelRun;

		//no longer attach to listener as owned by the earlier entity

		minCorner.x = otherComputer.minCorner.x;
		minCorner.y = otherComputer.minCorner.y;

		maxCorner.x = otherComputer.maxCorner.x;
		maxCorner.y = otherComputer.maxCorner.y;


		// A null time in the source, as after dispose, gives the copy a fresh HecTime, like the
		// default constructor uses.
		if (otherComputer.startTime != null)
		{
        		startTime = new HecTime(otherComputer.startTime);
		}
		else
		{
			startTime = new HecTime();
		}

		if (otherComputer.endTime != null)
		{
                endTime = new HecTime(otherComputer.endTime);
		}
		else
		{
			endTime = new HecTime();
		}
    }

	/// <summary>
	/// Free up Handler resource
	/// </summary>

	public void dispose()
	{
		// Handlers are closed from a copy of the list. After dispose every field is null, so any
		// further call on this computer throws NullPointerException.
		if (listeners != null && listeners.size() > 0)
		{
			synchronized (listeners)
			{
				List aListeners = new ArrayList(listeners);
				for (Iterator i = aListeners.iterator(); i.hasNext();)
				{
					TimeWatcher handler = (TimeWatcher) i.next();
					handler.close();
				}
				listeners.clear();
			}
		}

		// dispose the loaded cells
		for (Iterator j = cells.iterator(); j.hasNext();)
		{
			BasinComputation gc = (BasinComputation) j.next();
			gc.dispose();
		}

		cells.clear();
		cells = null;
		startTime = null;
		endTime = null;
		modelRun = null;
		owner = null;
        minCorner = null;
        maxCorner = null;
	}

	/// <summary>
	/// Check whether any cell accepts the named element (always true before cells are loaded).
	/// </summary>

	public boolean isValidFor(String elementName)
	{
		// No cells have been loaded yet, so every element name is accepted.
		if (cellsEmpty)
		{
			return true;
		}

		for (Iterator i = cells.iterator(); i.hasNext();)
		{
			BasinComputation gc = (BasinComputation) i.next();
			if (gc.shouldProcess(elementName))
			{
				return true;
			}
		}

		return false;
	}

	/// <summary>
	/// Set the meteorologic model used by the computer
	/// </summary>
	public void setOwner(hms.model.precip.BasinModel precipProcessor)
	{
		owner = precipProcessor;

		// cache the dataSource source
		if (owner != null && owner.getPrecipMethodType().equals(StormType.griddedPrecipitation))
		{
			// modelRun is kept only for gridded precipitation. For other storm types it stays
			// null, and loadCells then skips the time shift.
			modelRun = (DataSource) owner.getPrecipMethod();
		}
		else
		{
			modelRun = null;
		}
	}

	/// <summary>
	/// Instantiate a Computer cell for each selected Schematic object
	/// </summary>
	/// <param name="rList">list of Schematic reaches linked to Subbasins.</param>
	/// <param name="meshFilePath">Path to watershed mesh source.</param>
	/// <returns>0 after loading, a negative value if loading failed, -1 if the loaded cells are up to date.</returns>

	public int prepareCells(List rList, String meshFilePath)
	{
		// see if existing cells are up to date

		boolean rebuild = false;
		// Rebuild when any reach in rList has no loaded cell or has a routing model with no
		// prepared element.
		if (!cellsEmpty) {
			int count = rList.size();
			for (int i = 0; i < count; ++i) {
				BasinElement2 node = (BasinElement2) rList.get(i);
				if (node.getElementType().equals(ElementType.REACH)) {
					// Assumes every element of type REACH in rList is a Subbasin2.
					Subbasin2 hms = (Subbasin2) node;

					if (!containsCell(hms) || !isActiveCell(hms)) {
						rebuild = true;
						break;
					}
				}
			}
		}
		else {
			rebuild = true;
		}

		// for each Reach, construct a Cell

		if (rebuild) {
			int cellCount = loadCells(rList, meshFilePath);
			// A positive cell count maps to 0. A count of 0 also returns 0. A negative load error
			// passes through unchanged.
			return cellCount > 0 ? 0 : cellCount;
		}

		// No rebuild needed. -1 means the loaded cells are current and the reaches carry cells; 0
		// means no reach has any.
		int count = rList.size();
		int cellCount = 0;
		for (int i = 0; i < count; ++i) {
			BasinElement2 el = (BasinElement2) rList.get(i);
			if (el.getElementType() == ElementType.REACH) {
				if (((Subbasin2) el).hasRouting()) {
					cellCount += ((Subbasin2) el).getComputation().getCellCount();
				}
			}
		}

		return cellCount > 0 ? -1 : 0;
	}

    private boolean containsCell(Subbasin2 matchCell)
	{
		boolean isFound = false;
		for (Iterator i = cells.iterator(); i.hasNext();)
		{
			BasinComputation hms = (BasinComputation) i.next();
			if (matchCell.equals(hms.basin))
			{
				isFound = true;
				break;
			}
		}

		return isFound;
	}

    /**
     * Active means the reach has a routing model and that model reports hasElement.
     */
    private boolean isActiveCell(Subbasin2 matchCell)
	{
		boolean isFound = false;
		BasinComputation mc = matchCell.getComputation();
		if (mc != null && mc.hasElement())
		{
          isFound = true;
		}

		return isFound;
	}

	/// <summary>
	/// Read the cell file and prepare a cell for each reach with a routing model.
	/// </summary>
    private int loadCells(List rList, String boundaryMeshFilePath)
	{
		// remove exiting cells from the list
		cells.clear();

		// also set the overall bounds
		float minX, minY, maxX, maxY;
		// Bounds start inverted so the first loaded cell sets them. If no cell loads, the corners
		// keep their old values.
		minX = minY = Float.MAX_VALUE;
		maxX = maxY = -Float.MAX_VALUE;

		BasinFileReader reader = new BasinFileReader();
		// null means the reader has already reported the error.
		List meshList = reader.readBasinFile(boundaryMeshFilePath);

		if (meshList == null) {
			// error was displayed by the reader
			return -1;
		}

		int meshCount = meshList.size();

		int rCount = rList.size();
		for (int i = 0; i < rCount; ++i) {
			BasinElement2 node = (BasinElement2) rList.get(i);

			if (node.getElementType() == ElementType.REACH && ((Subbasin2) node).hasRouting()) {

				Subbasin2 rchElm = (Subbasin2) node;
				BasinComputation basinC = rchElm.getComputation();

				// load source information for this element

				int handlerIndex = -1;
				for (int j = 0; j < meshCount; ++j) {
					Subbasin hms = (Subbasin) meshList.get(j);
					// Names are matched with the model's name comparator. The first matching mesh
					// entry wins.
					if (ModelSettings.getNameComparator().compare(basinC.getName(), hms.getName()) == 0) {
						handlerIndex = basinC.prepareElement(hms);
						break;
					}
				}

				// successfully load the source info into the cell
				if (handlerIndex >= 0) {
					cells.add(basinC);

					// get the bounds
					HRAP minXY = basinC.getLowerLeftHrap();
					HRAP maxXY = basinC.getUpperRightHrap();

					float x = (float) minXY.x;
					float y = (float) minXY.y;
					if (x < minX)
						minX = x;
					if (y < minY)
						minY = y;

					x = (float) maxXY.x;
					y = (float) maxXY.y;
					if (x > maxX)
						maxX = x;
					if (y > maxY)
						maxY = y;
				}
				else {
					// handlerIndex is -1 when no mesh name matched; otherwise it is
					// prepareElement's negative result. The whole load stops here, but cells added
					// earlier stay in the list and cellsEmpty is left unchanged.
					Object[] args = new Object[1];
					args[0] = basinC.getName();
					ErrorProcessor.notifyError(40441, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return handlerIndex;
				}
			}
			else if (node.getElementType() == ElementType.REACH && (owner.getSnowmeltType().isGridded() || owner.getEtType().isGridded())) {
				Subbasin2 diversion = (Subbasin2) node;
				for (int j = 0; j < meshCount; ++j) {
					Subbasin hms = (Subbasin) meshList.get(j);
					if (ModelSettings.getNameComparator().compare(diversion.getName(), hms.getName()) == 0) {
						diversion.applyParameters(hms);
						break;
					}
				}
			}
		}

		if (cells.size() > 0) {
			minCorner.x = minX;
			minCorner.y = minY;
			maxCorner.x = maxX;
			maxCorner.y = maxY;

			// apply the precipitation source's time shift to the grid cells
			if (modelRun != null) {
				// The time shift is static on GridCell, so it applies to every grid cell, not only
				// this computer's.
				GridCell.setTimeShift(modelRun.getTimeShift());
			}
		}
		// Cleared even when no cell loaded, so isValidFor from now on checks the actual cells.
		cellsEmpty = false;
		return cells.size();
	}

	/// <summary>
	/// Return the number of Cells prepared for simulation.
	/// </summary>

	public int getCellCount()
	{
		return cells.size();
	}

	protected void setCellsEmpty(boolean isEmpty)
	{
		cellsEmpty = isEmpty;
	}

	/// <summary>
	/// Define the start and end of the simulation.
	/// </summary>
	/// <param name="start">Start time.</param>
	/// <param name="end">End time.</param>

	public void setTimeWindow(HecTime start, HecTime end)
	{
		// The values are copied into this computer's own HecTime objects, so the caller's objects
		// are not kept.
		startTime.set(start);
		endTime.set(end);
	}

	/// <summary>
	/// Initialize the time step.
	/// </summary>
	/// <param name="timeStep">Time step passed to each cell.</param>

	public void setTimeStep(int timeStep)
	{
		for (int i = 0, n = cells.size(); i < n; ++i)
		{
			BasinComputation gc = (BasinComputation) cells.get(i);
			gc.setTimeStep(timeStep);
		}
	}

	/// <summary>
	/// Return the total number of output interval.
	/// </summary>
	/// <returns>Interval count, or 0 if the time span has not been set.</returns>

	public int getIntervalCount()
	{
		// The span is divided by the default series interval. Integer division drops any trailing
		// partial interval.
		if (!startTime.isDefined() || !endTime.isDefined())
		{
			return 0;
		}
		else
		{
			HecTimeSeriesBase ts = new HecTimeSeriesBase();
			int intervalTime = ts.interval();
			HecTime time = new HecTime(endTime);
			time.subtract(startTime);
			return time.value() / intervalTime;
		}
	}

	/// <summary>
	/// Exclude the specified cell from the subsequent simulation.
	/// </summary>
	/// <param name="sourceRef">The element to remove.</param>

	public void removeCell(Subbasin2 sourceRef)
	{
		cells.remove(sourceRef.getComputation());
	}

	/// <summary>
	/// Run the simulation over the time window.
	/// </summary>
	/// <param name="replaceNotify">Set true to process every cell.</param>
	/// <param name="elementName">If specified, attempts to accept a computer with a matching element.</param>

	public int runSimulation(boolean replaceNotify, String elementName)
	{
		// Without replaceNotify, a name that no cell accepts returns 0 without running.
		if (!replaceNotify && !isValidFor(elementName)) return 0;

		if (!startTime.isDefined() || !endTime.isDefined())
		{
			// need time span first
			ErrorProcessor.notifyError(40442, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -2;
		}

		// end run; setup/run each cell in list

		int n = cells.size();

		// Each selected cell is ended, then reinitialized. The first nonzero initialize result is
		// returned, and later cells are left untouched.
		for (int i = 0; i < n; ++i)
		{
			BasinComputation gc = (BasinComputation) cells.get(i);
			if (replaceNotify || gc.shouldProcess(elementName))
			{
				gc.endRun();

				int resultCode = gc.initialize();
				if (resultCode != 0)
				{
					return resultCode;
				}
			}
		}

		if (owner.getSnowmeltType().isGridded())
		{
			TimeStepProcessor snowmeltP = (TimeStepProcessor) owner.getSnowmeltMethod();
			snowmeltP.finish();
		}

        DataCache.getGridManager().clear();

		// count of steps processed
		int iterator = 0;

		HecTimeSeriesBase ts = new HecTimeSeriesBase();
		int intervalTime = ts.interval();
		// stepCount is reset for every run.
		stepCount = 0;

		DataSource precipSeries = (DataSource) owner.getPrecipMethod();
		// The precipitation source is reset before the first step.
		precipSeries.reset();

		// loop through until the ending time
		owner.setTimeWindow(startTime, endTime, intervalTime);

		// The first step is one interval after the start, and the loop includes the end time. With
		// start 00:00, end 01:00 and a 15-minute interval, it steps at 00:15, 00:30, 00:45 and
		// 01:00.
		HecTime processingTime = new HecTime(startTime);
		processingTime.addMinutes(intervalTime);
		// From the second step on, GridCell.missingValue is forced to 0.0 unless it is -1.0.
		while (processingTime.compareTimes(endTime) <= 0)
		{
			// zero out any missing data values for this step after the first
			if (iterator > 0 && GridCell.missingValue != -1.0)
				GridCell.missingValue = 0.0;

			// increment the iterator
			iterator++;

			// Only a negative stepTo result stops the loop, and the run then returns -1.
			int result = stepTo(processingTime, intervalTime, elementName);
			if (result < 0)
			{
				return -1; // error flag set by stepTo
			}

			// increment the time step
			processingTime.addMinutes(intervalTime);
			
			Thread.yield(); // pause to allow other threads to have timeslice
		}

		if (precipSeries.getErrorCount() == 0)
		{
            Object[] errorMessageArgs = new Object[5];
            errorMessageArgs[0] = precipSeries.getRange().year();
            errorMessageArgs[1] = precipSeries.getRange().month();
            errorMessageArgs[2] = precipSeries.getRange().day();
            errorMessageArgs[3] = precipSeries.getRange().hour();
            errorMessageArgs[4] = precipSeries.getRange().minute();
            ErrorProcessor.notifyError(40443, errorMessageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -2;
		}

		// verify the results of each processed cell
		for (int i = 0; i < n; ++i)
		{
			BasinComputation gc = (BasinComputation) cells.get(i);
			if (gc.shouldProcess(elementName))
			{
				gc.verify();
			}
		}

		// Reached only on success. Every early return leaves the owner's suspended state
		// unchanged.
		owner.resume();

		return 0;
	}

	/// <summary>
	/// Execute a simulation step for the specified time stamp in minutes.
	/// </summary>
	/// <param name="currentTime">Time stamp for the calculations.</param>
	/// <param name="timeInterval">Time step in minutes.</param>
	/// <param name="elementName">If specified, attempts to accept a computer with a matching element.</param>

	private int stepTo(HecTime currentTime, int timeInterval, String elementName)
	{
		// Step order: listeners start, the owner processes the accepting cells, each accepting
		// cell accumulates, listeners end, then the abort check. Any failure before the end skips
		// notifyAfterStep.
		notifyBeforeStep(currentTime);
		List l = cellsAccepting(elementName);
		int status = owner.process(l, currentTime, timeInterval);

		if (status < 0)
		{
			return status;
		}

		for (int i = 0, n = cells.size(); i < n; ++i)
		{
			BasinComputation gc = (BasinComputation) cells.get(i);
			if (gc.shouldProcess(elementName))
			{
				status = gc.accumulate(currentTime, timeInterval);
				if (status != 0)
				{
					return status;
				}
			}
		}

		notifyAfterStep(currentTime);
		// Abort is checked only after a whole step has finished.
		status = checkAbortFlag();

		if (status < 0)
		{
			return status;
		}

		return 0;
	}

	/// <summary>
	/// return a List containing the Cells qualifying for accumulation
	/// at the specified elements.
	/// </summary>
	/// <param name="elementName">If specified, attempts to accept a computer
	/// with a matching element.</param>

	private List cellsAccepting(String elementName)
	{
		List l = new ArrayList();
		for (Iterator i = cells.iterator(); i.hasNext();)
		{
			BasinComputation gc = (BasinComputation) i.next();
			if (gc.shouldProcess(elementName))
			{
				l.add(gc);
			}
		}

		return l;
	}

	/// <summary>
	/// Add a new TimeWatcher to the list of classes to receive step events.
	/// </summary>
	/// <param name="handler">The TimeWatcher to add.</param>
	public void addListener(TimeWatcher handler)
	{		
		synchronized(listeners)
		{
			listeners.add(handler);
		}
	}

	/// <summary>
	/// Remove the specified TimeWatcher from the notification list.
	/// </summary>
	/// <param name="handler">The TimeWatcher to remove.</param>
	public void removeListener(TimeWatcher handler)
	{		
		synchronized(listeners)
		{
			listeners.remove(handler);
		}
	}

	/// <summary>
	/// Notify all listeners of a starting time step.
	/// </summary>
	/// <param name="currentTime">Time stamp for this step.</param>
	private void notifyBeforeStep(HecTime currentTime)
	{
		List aListeners;
	
		synchronized(listeners)
		{
			// The copy is taken under the lock, so handlers run outside it and may add or remove
			// listeners during the callback.
			aListeners = new ArrayList(listeners);
		}
	
		for (Iterator i = aListeners.iterator(); i.hasNext(); )
		{
			TimeWatcher handler = (TimeWatcher) i.next();
			handler.notifyStart(currentTime);
		}
	}
	
	/// <summary>
	/// Notify all listeners of a completed time step.
	/// </summary>
	/// <param name="currentTime">Time stamp for this step.</param>
	private void notifyAfterStep(HecTime currentTime)
	{
		List aListeners;

		synchronized (listeners)
		{
			aListeners = new ArrayList(listeners);
		}

		for (Iterator i = aListeners.iterator(); i.hasNext();)
		{
			TimeWatcher handler = (TimeWatcher) i.next();
			handler.notifyEnd(currentTime);
		}
	}
	
	// Check the simulation abort flag.
	private int checkAbortFlag()
	{
		// Abort is reported as a note, and runSimulation turns the -1 into its own -1.
		if (ComputeControl.isAborted())
		{
			ErrorProcessor.notifyError(40446, (Object[])null, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		return 0;
	}
	
}
