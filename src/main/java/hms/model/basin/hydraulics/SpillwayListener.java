package hms.model.basin.hydraulics;

import hms.ParamValue;

/**
* Spillway component listener.
*/
public class SpillwayListener extends HydraulicObserver
{
	/**
	* Constructor
	*/
	public SpillwayListener(Spillway c)
	{
		// Every hook is an empty default. Spillway casts each observer to this type and skips
		// observers of other types.
		super(c);
	}

	/**
	* onCrestLengthChanged Event Notification.
	*/
	public void onCrestLengthChanged(ParamValue arg)
	{
	}
	
	/**
	* onCrestElevationChanged Event Notification.
	*/
	public void onCrestElevationChanged(ParamValue arg)
	{
	}
	
	/**
	* onGateAdded Event Notification.
	*/
	public void onGateAdded(SpillwayElement arg)
	{
		
	}
	
	/**
	* onGateChanged Event Notification.
	*/
	public void onGateChanged(SpillwayElement arg)
	{
		
	}
	
	/**
	* onGateRemoved Event Notification.
	*/
	public void onGateRemoved(SpillwayElement arg)
	{
		
	}
	
	/**
	* onGateUpdated Event Notification.
	*/
	public void onGateUpdated(SpillwayElement arg)
	{
		
	}
}
