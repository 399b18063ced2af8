/*
 * Turns the surface it is given into a SurfaceStorage for one grid cell. A gridded surface yields
 * new storage whose capacity is read at the cell's grid position, an SMA surface is copied, and
 * other types leave the held storage unchanged; any previous storage is released first.
 */
package hms.model.basin.surface;

import hec.heclib.util.HecDouble;

import hms.model.basin.GridCell;

/* Holds an SMA surface built from the surface given to it.
    */
public class SurfaceSelector extends SurfaceHolder 
{
	public SurfaceSelector(GridCell gridCell)
	{
		super(gridCell);
	}
	/**
	 * Stores an SMA surface built from the given surface, depending on its type.
	 */
	@Override
	public void setStorage(Surface storage) 
	{
		if (storage.getMethod().equals(SurfaceType.GRIDDED_SMA))
		{
			setGriddedSurface((GriddedSurface) storage);
		}
		else if (storage.getMethod().equals(SurfaceType.SMA))
		{
			setSmaSurface((SurfaceStorage) storage);
		}
	}
	private void setSmaSurface(SurfaceStorage from)
	{
		if (this.storage != null)
		{
			this.storage.release();
			this.storage = null;
		}
		this.storage = new SurfaceStorage(from,from.basinContext);
	}

	private void setGriddedSurface(GriddedSurface from)
	{
		SurfaceStorage newSurface = new SurfaceStorage(from.basinContext);
		int i = basin.getGridX();
		int j = basin.getGridY();
		// While the new surface is suspended, its notifyListeners returns without notifying during
		// the setup.
		newSurface.setSuspended(true);
		newSurface.setMaxStorage(new HecDouble(from.getCapacityAt(i,j)));
		newSurface.setInitialStorage(from.getStorage().getValue());
		newSurface.setSuspended(false);
		if (storage != null)
		{
			storage.release();
			storage = null;
		}
		storage = newSurface;
	}
}
