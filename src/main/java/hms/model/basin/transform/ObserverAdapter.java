package hms.model.basin.transform;

import hms.ParamValue;

/**
 * Implementation of an adapter to observer
 */
public class ObserverAdapter extends Observer2{

	/**
	 * Creates an instance of ObserverAdapter attached to the given KinematicWaveReach
	 *
	 * @param s    the observed KinematicWaveReach
	 */
	public ObserverAdapter(KinematicWaveReach s) {
		// The reach is passed to Observer2, so this adapter is registered with that reach as soon
		// as it is built.
		super (s);
	}

	/**
	 * @param isFa  flag status changed to set
	 */
	public void onFlagChanged(boolean isFa) {
	}
	/**
	 * @param isFa  flag status changed to cleared
	 */
	public void onFlagCleared(boolean isFa) {
	}
	/**
	 * @param s  KinematicWave name changed
	 */
	public void onNameChanged(String s) {
	}
	/**
	 * @param newParam  param value changed
	 */
	public void onParamChanged(ParamValue newParam) {
	}
	/**
	 * @param updateValue  param value updated
	 */
	public void onParamUpdated(ParamValue updateValue){
	}
	/**
	 * @param p  param value removed
	 */
	public void onParamRemoved(ParamValue p) {
	}
	/**
	 * @param l  mapIndex changed
	 */
	public void onIndexChanged(int l) {
	}
	/**
	 * @param unitSystemIndex  unitSystemIndex changed
	 */
	public void onUnitSystemChanged(int unitSystemIndex) {
	}

}
