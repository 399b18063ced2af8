package hms.model.basin.transform;

import hms.ParamValue;

/**
 * Observer of a Snyder transform: told of each new lag time (Tp) and peaking coefficient (Cp).
 */
public class SnyderListener extends Observer2 {

	public SnyderListener(SnyderTransform2 snyder) {
		super(snyder);
	}

	public void tpChanged(ParamValue value) {
	}

	public void cpChanged(ParamValue value) {
	}
}
