package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.DepositionLimitMethod;

/**
 * Selects the deposition limit of a reservoir's sediment on the event thread.
 */
final class DepositionLimitSelectTask implements Runnable {
	final SedimentPanel owner;
	private final DepositionLimitMethod method;

	DepositionLimitSelectTask(SedimentPanel owner, DepositionLimitMethod method) {
		this.owner = owner;
		this.method = method;
	}

	public void run() {
		if (owner.disposed)
			return;
		String key;
		if (method.equals(DepositionLimitMethod.FALL_VELOCITY))
			key = "HLR_DepositionLimit_EffDepth";
		else if (method.equals(DepositionLimitMethod.NONE))
			key = "HLR_DepositionLimit_None";
		else
			return;
		owner.depositionLimit.setSelectedItem(Messages.getMessage(key));
		owner.depositionLimit.setText(Messages.getMessage(key));
	}
}
