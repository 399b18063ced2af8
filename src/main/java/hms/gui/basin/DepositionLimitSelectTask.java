package hms.gui.basin;

import hms.model.basin.sediment.DepositionLimitMethod;

/**
 * Selects the deposition limit of a reservoir's sediment on the event thread.
 */
final class DepositionLimitSelectTask extends ChoiceSelectTask {
	DepositionLimitSelectTask(SedimentPanel owner, DepositionLimitMethod method) {
		super(owner, () -> owner.depositionLimit,
				method.equals(DepositionLimitMethod.FALL_VELOCITY) ? "HLR_DepositionLimit_EffDepth"
						: method.equals(DepositionLimitMethod.NONE) ? "HLR_DepositionLimit_None" : null);
	}
}
