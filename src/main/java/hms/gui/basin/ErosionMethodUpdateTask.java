package hms.gui.basin;

import hms.model.basin.sediment.ErosionLimitMethod;

/**
 * Selects the erosion limit of a reach's sediment parameters on the event thread.
 */
final class ErosionMethodUpdateTask extends ChoiceSelectTask {
	ErosionMethodUpdateTask(SedimentParamsPanel owner, ErosionLimitMethod method) {
		super(owner, () -> owner.erosionLimitBox,
				method.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH) ? "HVR_ErosionLimit_LDRatio"
						: method.equals(ErosionLimitMethod.NONE) ? "HVR_ErosionLimit_None" : null);
	}
}
