/*
 * Spreads a named precipitation grid from the data cache over gridded subbasins, in one of two
 * ways. compute walks the run window period by period, reads each period's grid moved back by
 * timeShift, adds it to every GriddedAverageSeries and writes the series at the end. processCells
 * handles a single period for a list of basin computations and records how many periods had a grid
 * and when the first one was missing. The start, end and interval come from setTimeWindow, which
 * also tells the DataSourceListeners. reset should come before a run's processCells calls, because
 * it clears the counters.
 */
package hms.model.precip;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.ParameterType2;
import hms.util.AppShutdown;
import hms.util.HmsUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Gridded precipitation: each period the precipitation grid is read and averaged over the cells
 * of every gridded subbasin.
 */
public class M3GridMethod extends PrecipMethod2 implements DataSource {
	protected String gridName;
	protected String gridCellFile;
	protected int timeShift;
	/**
	 * Counts the periods for which processCells got a grid; getErrorCount returns it.
	 */
	private int periodsFound;
	/**
	 * Stays at startTime after reset until a period is missing before any grid has been found.
	 * Example: hourly from 00:00 with no grid for 01:00 records 01:00, and later misses leave it
	 * alone.
	 */
	private HecTime firstMissing = new HecTime();
	private List sourceListeners;

	public M3GridMethod(BasinModel context) {
		super(context);
		gridName = "";
		gridCellFile = "";
		sourceListeners = new ArrayList();
	}

	/**
	 * Copies the grid name, cell file and time shift; the counters and listeners start empty.
	 */
	public M3GridMethod(M3GridMethod src, BasinModel context) {
		super(src, context);
		gridName = src.gridName;
		gridCellFile = src.gridCellFile;
		timeShift = src.timeShift;
		sourceListeners = new ArrayList();
	}

	@Override
	public void dispose() {
		// Each reset removes the listener from its source (for listeners registered here, this
		// list), so the loop walks a copy.
		for (Iterator i = new ArrayList(sourceListeners).iterator(); i.hasNext();) {
			((DataSourceListener) i.next()).reset();
		}
		super.dispose();
	}

	@Override
	public StormType getMethodType() {
		return StormType.griddedPrecipitation;
	}

	public synchronized String getDataName() {
		return gridName;
	}

	/** Names the precipitation grid. */
	public synchronized void setDataName(String name) {
		// A null name, or one the collator finds equal to the current name, leaves the method
		// unmodified.
		if (name == null || ModelSettings.getCollator().equals(gridName, name)) {
			return;
		}
		gridName = name;
		markModified();
	}

	@Override
	public AbstractSeriesMethod createElement(String name) {
		return new GriddedAverageSeries(name, getUnitSystem());
	}

	@Override
	public AbstractSeriesMethod createElement(String name, AbstractSeriesMethod original) {
		AbstractSeriesMethod element = new GriddedAverageSeries((GriddedAverageSeries) original);
		element.setName(name);
		return element;
	}

	public void addListener(DataSourceListener listener) {
		synchronized (sourceListeners) {
			sourceListeners.add(listener);
		}
	}

	public void removeListener(DataSourceListener listener) {
		synchronized (sourceListeners) {
			sourceListeners.remove(listener);
		}
	}

	public void setStale(boolean stale) {
		setNeedsCompute(stale);
	}

	public int getTimeShift() {
		return timeShift;
	}

	/** Shifts the grid times behind the run's times by the minutes. */
	public void setTimeShift(int minutes) {
		// Marks the method modified only when the shift actually changes.
		if (timeShift != minutes) {
			timeShift = minutes;
			markModified();
		}
	}

	public void reset() {
		periodsFound = 0;
		firstMissing = new HecTime(startTime);
	}

	public int getErrorCount() {
		return periodsFound;
	}

	public HecTime getRange() {
		return firstMissing;
	}

	/**
	 * Reads the grid of the period that ends at the time, shifted by the cells' time shift, and
	 * hands it to every computation; a period without a grid gives the cells missing values.
	 */
	public int processCells(List computations, HecTime time, int minutes) {
		DataItem grid = DataCache.getGrid(gridName, ParameterType2.precipitation);
		GridData data = null;
		if (grid != null) {
			HecTime end = new HecTime(time);
			// Uses the GridCell shift here, while compute uses the timeShift field. Example: time
			// 06:00, shift 60 and 60 minutes read 04:00 to 05:00.
			end.addMinutes(-hms.model.basin.GridCell.getTimeShift());
			HecTime start = new HecTime(end);
			start.addMinutes(-minutes);
			intContainer failure = new intContainer();
			data = grid.read(start, end, 2, failure);
			// A negative failure code is handled the same way as an absent grid.
			if (failure.value < 0) {
				data = null;
			}
		}
		// firstMissing still equal to startTime means no miss has been recorded yet.
		if (data == null && periodsFound == 0 && !firstMissing.greaterThan(startTime)) {
			firstMissing = new HecTime(time);
		}
		if (data != null) {
			periodsFound++;
		}
		for (Iterator i = computations.iterator(); i.hasNext();) {
			hms.model.basin.BasinComputation computation = (hms.model.basin.BasinComputation) i.next();
			// Without a grid, each computation gets checkValue with a fixed value instead of a
			// grid; the first negative status stops the loop.
			int status = (data != null) ? computation.processGrid(data, factor, time) : computation.checkValue(-3.4028234663852886E38, time);
			if (status < 0) {
				return status;
			}
		}
		return 0;
	}

	/**
	 * Gives each gridded subbasin of the list its cells, for its gridded series and for the
	 * gridded snowmelt and evapotranspiration elements.
	 *
	 * @return 0, or the first negative status.
	 */
	public int assignSource(List subbasins, String cellFile) {
		// The cell file is stored even when a subbasin then fails; subbasins not found in the
		// context are skipped.
		gridCellFile = cellFile;
		for (Iterator i = subbasins.iterator(); i.hasNext();) {
			hms.model.basin.Subbasin basinSubbasin = (hms.model.basin.Subbasin) i.next();
			Subbasin sub = context.getSubbasin(basinSubbasin.getName());
			if (sub == null) {
				continue;
			}
			AbstractSeriesMethod element = sub.getPrecipElement();
			if (element instanceof GriddedAverageSeries) {
				int status = ((GriddedAverageSeries) element).applyParameters(basinSubbasin);
				if (status < 0) {
					// Only a failure of the gridded series reports an error; a failure of
					// sub.applyParameters returns its status with no report.
					ErrorProcessor.notifyError(20101, new Object[] {sub.getName(), cellFile}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					return status;
				}
			}
			int status = sub.applyParameters(basinSubbasin);
			if (status < 0) {
				return status;
			}
		}
		return 0;
	}

	@Override
	public void setTimeWindow(HecTime start, HecTime end, int minutes) {
		// The superclass is updated first, so listeners see the new window; each listener gets the
		// start and then the end.
		super.setTimeWindow(start, end, minutes);
		HmsUtil.notifyEach(sourceListeners, (DataSourceListener listener) -> {
			listener.startTimeChanged(start);
			listener.endTimeChanged(end);
		});
	}

	/**
	 * Sets the window of the precipitation grid for the run and starts reading its grids ahead.
	 */
	public int prepareCompute(List elements, HecTime start, int minutes) {
		DataItem grid = DataCache.getGrid(gridName, ParameterType2.precipitation);
		if (grid == null) {
			ErrorProcessor.notifyError(20102, new Object[] {gridName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		grid.getTimeWindow().setWindowStart(start);
		// The end comes from the endTime field, not an argument, so setTimeWindow must run first.
		grid.getTimeWindow().setWindowEnd(endTime);
		grid.getTimeWindow().setStepMinutes(minutes);
		AppShutdown.register(grid.getTimeWindow());
		return 0;
	}

	/**
	 * Reads the grid of each period and adds it to the series of every gridded subbasin.
	 */
	@Override
	public int compute(List elements, String originator) {
		// When no compute is needed, returns 0 and leaves the series untouched.
		if (!isComputeRequired(true, elements, originator)) {
			return 0;
		}
		DataItem grid = DataCache.getGrid(gridName, ParameterType2.precipitation);
		if (grid == null) {
			ErrorProcessor.notifyError(20102, new Object[] {gridName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		// Every element must be a GriddedAverageSeries, as the casts require.
		for (Iterator i = elements.iterator(); i.hasNext();) {
			((GriddedAverageSeries) i.next()).initialize();
		}
		HecTime previous = new HecTime(startTime);
		HecTime current = new HecTime(startTime);
		current.addMinutes(interval);
		intContainer failure = new intContainer();
		// Example: start 00:00, interval 60 and end 03:00 read the periods ending at 01:00, 02:00
		// and 03:00; a 30-minute shift reads 23:30 to 00:30 first. An interval of 0 or less reads
		// nothing and goes straight to writing.
		while (interval > 0 && current.compareTimes(endTime) <= 0) {
			HecTime readStart = new HecTime(previous);
			readStart.addMinutes(-timeShift);
			HecTime readEnd = new HecTime(current);
			readEnd.addMinutes(-timeShift);
			GridData data = grid.read(readStart, readEnd, 2, failure);
			// One unreadable period ends the compute with -1, before any series is written and
			// with needsCompute unchanged.
			if (failure.value < 0 || data == null) {
				ErrorProcessor.notifyError(20103, new Object[] {gridName, current.toString()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			for (Iterator i = elements.iterator(); i.hasNext();) {
				int status = ((GriddedAverageSeries) i.next()).accumulateGrid(data, current, factor);
				if (status < 0) {
					return status;
				}
			}
			previous.set(current);
			current.addMinutes(interval);
			Thread.yield();
		}
		for (Iterator i = elements.iterator(); i.hasNext();) {
			int status = ((GriddedAverageSeries) i.next()).writeSeries();
			if (status < 0) {
				return status;
			}
		}
		// Cleared only after every series has been written.
		needsCompute = false;
		return 0;
	}

	@Override
	public int checkMissingData(List elements) {
		// Adds one error when the grid name is empty or the cache has no precipitation grid of
		// that name.
		int errors = super.checkMissingData(elements);
		if (gridName == null || gridName.length() == 0 || DataCache.getGrid(gridName, ParameterType2.precipitation) == null) {
			ErrorProcessor.notifyError(20102, new Object[] {gridName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		return errors;
	}

	@Override
	public void addOwnedItems(OwnedItemCollection items) {
		super.addOwnedItems(items);
		// An empty grid name adds no entry.
		if (gridName != null && gridName.length() > 0) {
			items.add(new NamedEntry(items, gridName, ParameterType2.precipitation));
		}
	}

	@Override
	public synchronized int write(PrintWriter out) {
		out.println();
		out.println("Precip Method Parameters: Gridded Precipitation");
		if (gridName != null && gridName.length() > 0) {
			out.println("     Precip Grid Name: " + gridName);
		}
		if (timeShift != 0) {
			out.println("     Time Shift: " + timeShift);
		}
		out.println("End:");
		return super.write(out);
	}
}
