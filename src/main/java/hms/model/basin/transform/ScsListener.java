package hms.model.basin.transform;

import hms.ParamValue;

/**
 * Observer of an SCS transform: onStart is told of each new lag.
 */
public class ScsListener extends Observer2 {

	public ScsListener(ScsTransform2 scs) {
		super(scs);
	}

	public void dispose() {
		detach();
	}

	public void onStart(ParamValue lag) {
	}
}
