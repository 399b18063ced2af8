package hms.model.basin.hydraulics;

import hms.ParamValue;

/**
* Weir component listener.
*
*/
public class WeirListener extends SpillwayListener
{
	/**
	* Constructor
	*/
	public WeirListener(SpillwayElement2 c)
	{
		// The coefficient hook is empty; subclasses override only the events they need.
		super(c);
	}
	
	/**
	* onCoefficientChanged Event Notification.
	*/
	public void onCoefficientChanged(ParamValue arg)
	{
	}
}
