package hms.model.basin.sediment;

import hms.ParamValue;

////////////////////////////////////////////////////////////////////////////////
/**
 * Listener adapter for CohesiveTransport parameter changes.
 *
 */
public class CohesiveListener extends SedimentModelLink
{
	////////////////////////////////////////////////////////////////////////////
	public CohesiveListener( CohesiveTransport links )
	{
		// CohesiveTransport casts each registered listener to this type, so only instances of it
		// receive the four callbacks below. Others are skipped.
		super( links );
	}
	
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Handle an update to the cohesive shear threshold parameter.
	 * 
	 * This is an empty method, intended to be overridden.
	 */
	public void onValueChanged( ParamValue ignore )
	{ /* stub method */ }
	
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Handle an update to the cohesive mass erosion threshold parameter.
	 *
	 * This is an empty method, intended to be overridden.
	 */
	public void onThresholdChanged( ParamValue ignore )
	{ /* stub method */ }
	
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Handle an update to the cohesive erosion rate parameter.
	 * 
	 * This is an empty method, intended to be overridden.
	 */
	public void onRateChanged( ParamValue ignore )
	{ /* stub method */ }
	
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Handle an update to the cohesive mass erosion rate parameter.
	 * 
	 * This is an empty method, intended to be overridden.
	 */
	public void onMassRateChanged( ParamValue ignore )
	{ /* stub method */ }
	
}
