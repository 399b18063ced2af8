package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.ErosionLimitMethod;

/**
 * Selects the erosion limit of a reach's sediment options on the event thread.
 */
final class ErosionLimitTask implements Runnable {
	final SedimentOptionsPanel owner;
	private final ErosionLimitMethod method;

	ErosionLimitTask(SedimentOptionsPanel owner, ErosionLimitMethod method) {
		this.owner = owner;
		this.method = method;
	}

	public void run() {
		if (owner.disposed)
			return;
		String key;
		if (method.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH))
			key = "HUE_ErosionLimit_LDRatio";
		else if (method.equals(ErosionLimitMethod.NONE))
			key = "HUE_ErosionLimit_None";
		else
			return;
		owner.erosionLimitBox.setSelectedItem(Messages.getMessage(key));
		owner.erosionLimitBox.setText(Messages.getMessage(key));
	}
}
