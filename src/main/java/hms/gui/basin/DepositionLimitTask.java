package hms.gui.basin;

import hms.model.basin.sediment.DepositionLimitMethod;

/**
 * Selects the deposition limit of a reach's sediment options on the event thread.
 */
final class DepositionLimitTask extends ChoiceSelectTask {
	DepositionLimitTask(SedimentOptionsPanel owner, DepositionLimitMethod method) {
		super(owner, () -> owner.depositionLimitBox,
				method.equals(DepositionLimitMethod.FALL_VELOCITY) ? "HUE_DepositionLimit_EffDepth"
						: method.equals(DepositionLimitMethod.NONE) ? "HUE_DepositionLimit_None" : null);
	}
}
