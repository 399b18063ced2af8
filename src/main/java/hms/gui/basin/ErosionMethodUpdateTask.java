package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.ErosionLimitMethod;

/**
 * Selects the erosion limit of a reach's sediment parameters on the event thread.
 */
final class ErosionMethodUpdateTask implements Runnable {
	final SedimentParamsPanel owner;
	private final ErosionLimitMethod method;

	ErosionMethodUpdateTask(SedimentParamsPanel owner, ErosionLimitMethod method) {
		this.owner = owner;
		this.method = method;
	}

	public void run() {
		if (owner.disposed)
			return;
		String key;
		if (method.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH))
			key = "HVR_ErosionLimit_LDRatio";
		else if (method.equals(ErosionLimitMethod.NONE))
			key = "HVR_ErosionLimit_None";
		else
			return;
		owner.erosionLimitBox.setSelectedItem(Messages.getMessage(key));
		owner.erosionLimitBox.setText(Messages.getMessage(key));
	}
}
