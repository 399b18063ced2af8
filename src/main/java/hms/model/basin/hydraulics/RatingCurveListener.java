package hms.model.basin.hydraulics;

/**
* Rating Curve Spillway listener.
*
*/
public class RatingCurveListener extends SpillwayListener
{
	/**
	* Constructor
	*/
	public RatingCurveListener(RatingCurveSpillway spillway)
	{
		// Receives rating-curve name changes in addition to every SpillwayListener event.
		super(spillway);
	}

	/**
	* onNameChanged Event Notification.
	*/
	public void onNameChanged(String arg)
	{
	}
}
