package hms.model.precip;

import hec.heclib.util.HecTime;

import java.util.List;

/**
 * A precipitation method fed by grids: it assigns the grid cells of the subbasins and tells its
 * listeners when its data change.
 */
public interface DataSource {
	/** Gives the gridded subbasins of the list their cells, from the grid cell file. */
	public int assignSource(List subbasins, String gridCellFile);

	/** The name of the grid the method reads. */
	public String getDataName();

	/** Marks the computed series out of date. */
	public void setStale(boolean stale);

	public void addListener(DataSourceListener listener);

	public void removeListener(DataSourceListener listener);

	/** Minutes the grid times lie behind the run's times. */
	public int getTimeShift();

	/** Starts a run of the cells: no period read yet. */
	public void reset();

	/** The number of periods of the run whose grid was found. */
	public int getErrorCount();

	/** The first period of the run with no grid; the run's start while none is missing. */
	public HecTime getRange();

	/** Hands the cells of each computation the grid of the period that ends at the time; 0 or a negative status. */
	public int processCells(List computations, HecTime time, int minutes);
}
