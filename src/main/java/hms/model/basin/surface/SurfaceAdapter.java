/*
 * Observer with empty storage-update and storage-reset callbacks for subclasses to override.
 */
package hms.model.basin.surface;

import hms.ParamValue;

public class SurfaceAdapter extends SurfaceObserver
{

	public void onStorageUpdated(ParamValue newStorage)
	{
		
	}
	public void onStorageReset(ParamValue newStorage)
	{
		
	}
}
