package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.DepositionLimitMethod;

/**
 * Selects the deposition limit of a reach's sediment options on the event thread.
 */
final class DepositionLimitTask implements Runnable {
	final SedimentOptionsPanel owner;
	private final DepositionLimitMethod method;

	DepositionLimitTask(SedimentOptionsPanel owner, DepositionLimitMethod method) {
		this.owner = owner;
		this.method = method;
	}

	public void run() {
		if (owner.disposed)
			return;
		String key;
		if (method.equals(DepositionLimitMethod.FALL_VELOCITY))
			key = "HUE_DepositionLimit_EffDepth";
		else if (method.equals(DepositionLimitMethod.NONE))
			key = "HUE_DepositionLimit_None";
		else
			return;
		owner.depositionLimitBox.setSelectedItem(Messages.getMessage(key));
		owner.depositionLimitBox.setText(Messages.getMessage(key));
	}
}
