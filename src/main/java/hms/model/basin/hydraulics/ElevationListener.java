package hms.model.basin.hydraulics;

import hms.ParamValue;

/**
* Elevation Listener.
*/
public class ElevationListener extends HydraulicObserver
{
	/**
	* Constructor
	*/
	public ElevationListener(PumpStructure c)
	{
		// Both hooks are empty defaults; a subclass overrides the events it needs.
		super(c);
	}

	/**
	* onElevationChanged Event Notification.
	*/
	public void onElevationChanged(ParamValue arg)
	{
	}

	/**
	* onNameChanged Event Notification.
	*/
	public void onNameChanged(String arg)
	{
	}
}
