package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.ErosionLimitMethod;

/**
 * Selects the erosion limit of a reservoir's sediment on the event thread.
 */
final class ErosionLimitSelectTask implements Runnable {
	final SedimentPanel owner;
	private final ErosionLimitMethod method;

	ErosionLimitSelectTask(SedimentPanel owner, ErosionLimitMethod method) {
		this.owner = owner;
		this.method = method;
	}

	public void run() {
		if (owner.disposed)
			return;
		String key;
		if (method.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH))
			key = "HLR_ErosionLimit_LDRatio";
		else if (method.equals(ErosionLimitMethod.NONE))
			key = "HLR_ErosionLimit_None";
		else
			return;
		owner.erosionLimit.setSelectedItem(Messages.getMessage(key));
		owner.erosionLimit.setText(Messages.getMessage(key));
	}
}
