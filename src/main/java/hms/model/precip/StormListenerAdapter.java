package hms.model.precip;

import hec.heclib.util.HecDoubleArray;

/**
 * Storm listener with empty implementations of all storm callbacks.
 */
public class StormListenerAdapter extends ElementListener2 {/** Creates a new instance of StormListenerAdapter 
	*@param precip the element subscribed to
	*/
	public StormListenerAdapter(FreqBasedHypPrecip precip) {
		// Every callback in this class does nothing. A subclass overrides only the ones it reacts
		// to, and all other notifications are dropped. The constructor accepts only a
		// FreqBasedHypPrecip, so that is the only element type this adapter can subscribe to. What
		// subscribing involves is left to ElementListener2.
		super(precip);
	}

	/********************************************************************************
	 * Description: callback method to communicate that the SWD method flag has changed.
	 * <p>
	 * @param flag
	 **********************************************************************************/
	public void onUseSwdChanged(boolean flag) {
	}

	/********************************************************************************
	 * Description: callback method to communicate that a flag has changed.
	 * <p>
	 * @param flag
	 **********************************************************************************/
	public void onFlagChanged(boolean flag) {
	}

	/********************************************************************************
	 * Description: callback method to communicate that the index precipitation has changed.
	 * <p>
	 * @param value
	 **********************************************************************************/
	public void onIndexPrecipitationChanged(hms.ParamValue value) {
	}

	/********************************************************************************
	 * Description: callback method to communicate that the storm size has changed.
	 * <p>
	 * @param value - the storm size
	 *
	 **********************************************************************************/
	public void onStormSizeChanged(hms.ParamValue value) {
	}

	/********************************************************************************
	 * Description: callback method to communicate that the SWD distrubution has been set/changed.
	 * <p>
	 * @param value
	 **********************************************************************************/
	public void onDistributionChanged(hms.ParamValue value) {
	}

	/********************************************************************************
	 * Description: callback method to communicate that the total depth has changed.
	 * <p>
	 * @param value - total depth caculation
	 **********************************************************************************/
	public void onDepthChanged(hms.ParamValue value) {
	}

	/********************************************************************************
	 * Description: callback method to communicate that a storm type has been set/changed.
	 * <p>
	 * @param value - the storm type
	 **********************************************************************************/
	public void onStormChanged(hms.ParamValue value) {
	}

	/********************************************************************************
	 * Description: callback method to communicate that a hyetograph has been set/changed.
	 * <p>
	 * @param hyetograph - the hyetograph
	 **********************************************************************************/
	public void onHyetographChanged(HecDoubleArray hyetograph) {
	}


}
