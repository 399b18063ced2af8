/*
 * Observer for gridded storage and capacity-grid changes; both callbacks do nothing by default.
 */
package hms.model.basin.surface;

import hms.ParamValue;

public class SurfaceObserver2 extends SurfaceObserver 
{
	public void onStorageUpdated(ParamValue newStorage)
	{
		
	}
	public void onCapacityGridChanged(String newGridName)
	{
		
	}
}
