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
	public void muskingumCungeChanged(boolean isFa) {
	}
	/**
	 * @param isFa  flag status changed to cleared
	 */
	public void routeUpstreamChanged(boolean isFa) {
	}
	/**
	 * @param s  KinematicWave name changed
	 */
	public void crossSectionNameChanged(String s) {
	}
	/**
	 * @param newParam  param value changed
	 */
	public void leftOverbankNChanged(ParamValue newParam) {
	}
	/**
	 * @param updateValue  param value updated
	 */
	public void mainChannelNChanged(ParamValue updateValue){
	}
	/**
	 * @param p  param value removed
	 */
	public void rightOverbankNChanged(ParamValue p) {
	}
	/**
	 * @param l  mapIndex changed
	 */
	public void planeChanged(int l) {
	}
	/**
	 * @param unitSystemIndex  unitSystemIndex changed
	 */
	public void channelChanged(int unitSystemIndex) {
	}

}
