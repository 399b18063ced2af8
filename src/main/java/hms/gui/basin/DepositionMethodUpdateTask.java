package hms.gui.basin;

import hms.model.basin.sediment.DepositionLimitMethod;

/**
 * Selects the deposition limit of a reach's sediment parameters on the event thread.
 */
final class DepositionMethodUpdateTask extends ChoiceSelectTask {
	DepositionMethodUpdateTask(SedimentParamsPanel owner, DepositionLimitMethod method) {
		super(owner, () -> owner.depositionLimitBox,
				method.equals(DepositionLimitMethod.FALL_VELOCITY) ? "HVR_DepositionLimit_EffDepth"
						: method.equals(DepositionLimitMethod.NONE) ? "HVR_DepositionLimit_None" : null);
	}
}
