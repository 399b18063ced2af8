package hms.model.precip;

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
}
