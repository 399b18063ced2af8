package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A grid record of the project: a series of grids (precipitation, temperature, ...) or one
 * parameter grid (storage capacity, curve number, ...), kept in a data file under a pathname and
 * listed in the project's grid file. A series keeps the A, B, C and F parts of its pathname and
 * takes the D and E parts from the time of each grid; a parameter grid is read under its whole
 * pathname.
 */
public class DataItem extends RecordManager.Item
{
	protected ParameterType2 type;
	/** The parameter grid, null until read. */
	protected GridData values;
	protected List observers = new ArrayList();
	/** Reads the grids of a time window ahead of the compute; null until asked for. */
	protected GridProducer producer;
	/** Grids read ahead by the producer, taken in order by read. */
	final BlockingQueue gridQueue = new LinkedBlockingQueue(4);

	public DataItem(String name, ParameterType2 type)
	{
		this.name = name;
		this.type = type;
	}

	public DataItem(DataItem source, String newName)
	{
		this(newName, source.type);
		description = source.description;
		dssFile = source.dssFile;
		pathname = source.pathname;
		modified = true;
	}

	public String getGridName() { return name; }

	public void setName(String newName)
	{
		String old = name;
		name = newName;
		setModified(true);
		HmsUtil.notifyEach(observers, (Observer2 o) -> o.onRename(old));
	}

	public void setDescription(String text)
	{
		description = (text == null) ? "" : text;
		setModified(true);
		fireUpdated();
	}

	public ParameterType2 getParameterType() { return type; }

	/** Moves the record to another data file; with notify the observers hear of it. */
	public void setDssFileName(String file, boolean notify)
	{
		dssFile = (file == null) ? "" : file;
		values = null;
		setModified(true);
		if (notify) fireUpdated();
	}

	public String getPathname() { return pathname; }
	public String getPath() { return pathname; }

	public void setPathname(String path)
	{
		pathname = (path == null) ? "" : path;
		values = null;
		setModified(true);
		fireUpdated();
	}

	public void addObserver(Observer2 o)
	{
		synchronized (observers) {
			if (!observers.contains(o)) observers.add(o);
		}
	}

	public void removeObserver(Observer2 o)
	{
		synchronized (observers) {
			observers.remove(o);
		}
	}

	private void fireUpdated()
	{
		HmsUtil.notifyEach(observers, (Observer2 o) -> o.onUpdated(name));
	}

	/** Tells the observers that the record left its manager. */
	void fireRemoved()
	{
		HmsUtil.notifyEach(observers, (Observer2 o) -> o.onRemoved(name));
	}

	private String resolvedFile()
	{
		return HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), dssFile);
	}

	/**
	 * Reads the grid of a time: mode 1 the grid of the instant start, otherwise the grid of the
	 * period from start to end. status is 0 for a grid read, -1 when there is none, -2 when the
	 * record is not a grid.
	 */
	public GridData readGrid(HecTime start, HecTime end, int mode, intContainer status)
	{
		GriddedData data = new GriddedData();
		data.setDSSFileName(resolvedFile());
		DSSPathname path = new DSSPathname(pathname);
		data.setGriddedPathnameParts(path.aPart(), path.bPart(), path.cPart(), path.fPart());
		if (mode == 1) {
			data.setGridTime(start);
		}
		else {
			data.setGriddedTimeWindow(start, end);
		}
		GridData grid = new GridData();
		int[] result = new int[1];
		GridInfo info = data.retrieveGriddedData(true, grid, result);
		data.done();
		status.value = result[0];
		return (info == null) ? null : grid;
	}

	public GridData readDirect(HecTime start, HecTime end, int mode, intContainer status)
	{
		return readGrid(start, end, mode, status);
	}

	/** The grid of the instant (mode 1) or of the period ending at the time, read now. */
	public GridData getGrid(HecTime time, int mode, intContainer status)
	{
		return readGrid(time, time, mode, status);
	}

	/**
	 * The grid of the period from start to end: taken from those read ahead when the producer of
	 * this record was set up, read now otherwise.
	 */
	public GridData read(HecTime start, HecTime end, int mode, intContainer status)
	{
		if (producer == null) {
			return readGrid(start, end, mode, status);
		}
		try {
			SedimentParameterListener next = (SedimentParameterListener) gridQueue.take();
			status.value = next.status;
			return next.grid;
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			status.value = -1;
			return null;
		}
	}

	/** The producer that reads the grids of a window ahead; set its window, then run it. */
	public GridProducer getTimeWindow()
	{
		if (producer == null) {
			producer = new GridProducer(this);
		}
		return producer;
	}

	/** Reads the parameter grid when not yet held; null when it cannot be read. */
	protected GridData loadValues()
	{
		if (values == null && new File(resolvedFile()).exists()) {
			GriddedData data = new GriddedData();
			data.setDSSFileName(resolvedFile());
			data.setPathname(pathname);
			GridData grid = new GridData();
			int[] result = new int[1];
			if (data.retrieveGriddedData(true, grid, result) != null) values = grid;
			data.done();
		}
		return values;
	}

	/** Whether the record can be read; with reload a parameter grid is read again. */
	public boolean isValid(boolean reload)
	{
		if (reload) values = null;
		if (pathname.length() == 0 || !new File(resolvedFile()).exists()) return false;
		return loadValues() != null;
	}

	public boolean verify(boolean reload) { return isValid(reload); }
	public boolean isAvailable(boolean reload) { return isValid(reload); }

	/** The value of a cell as stored, or -Float.MAX_VALUE when the grid cannot be read. */
	public double getRawValue(int x, int y)
	{
		GridData grid = loadValues();
		return (grid == null) ? -Float.MAX_VALUE : grid.getValueAt(x, y);
	}

	public double getValue(int x, int y) { return getRawValue(x, y); }

	/** The value of a cell, depths converted to the unit system (1 English, 2 metric). */
	public double getValue(int x, int y, int unitSystem)
	{
		double value = getRawValue(x, y);
		if (value == -Float.MAX_VALUE || value == -3.4028234663852886E38) return value;
		String units = values.getGridInfo().getDataUnits();
		int stored = PairedDataTable.unitSystemOf(units);
		if (stored == 2 && unitSystem == 1 && units.toUpperCase().startsWith("MM")) return value / 25.4;
		if (stored == 1 && unitSystem == 2 && units.toUpperCase().startsWith("IN")) return value * 25.4;
		return value;
	}

	/** Start of the parameter grid's period; undefined when it cannot be read. */
	public HecTime getStartTime()
	{
		GridData grid = loadValues();
		HecTime t = new HecTime();
		if (grid != null) t.set(grid.getGridInfo().getStartTime());
		return t;
	}

	/** End of the parameter grid's period; undefined when it cannot be read. */
	public HecTime getEndTime()
	{
		GridData grid = loadValues();
		HecTime t = new HecTime();
		if (grid != null) t.set(grid.getGridInfo().getEndTime());
		return t;
	}

	public HecTime getTime() { return getEndTime(); }

	/** Drops the grid held in memory and the grids read ahead. */
	public void reset()
	{
		values = null;
		gridQueue.clear();
		producer = null;
	}

	/** Writes the record's block of the grid file. */
	public void printRecord(PrintWriter out)
	{
		out.println("Grid: " + name);
		out.println("     Grid Type: " + type);
		printCommon(out);
		out.println("     DSS File Name: " + HmsUtil.stripBaseDirectory(dssFile));
		out.println("     DSS Pathname: " + pathname);
		out.println("End:");
		out.println();
		modified = false;
	}

	protected boolean readEntry(ParameterEntry e)
	{
		if (e.key.equalsIgnoreCase("dssfilename")) dssFile = e.value;
		else if (e.key.equalsIgnoreCase("dsspathname")) pathname = e.value;
		else return false;
		return true;
	}

	public int compareTo(Object o)
	{
		return ModelSettings.getNameComparator().compare(name, ((DataItem) o).name);
	}
}
