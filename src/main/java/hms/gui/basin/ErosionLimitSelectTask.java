package hms.gui.basin;

import hms.model.basin.sediment.ErosionLimitMethod;

/**
 * Selects the erosion limit of a reservoir's sediment on the event thread.
 */
final class ErosionLimitSelectTask extends ChoiceSelectTask {
	ErosionLimitSelectTask(SedimentPanel owner, ErosionLimitMethod method) {
		super(owner, () -> owner.erosionLimit,
				method.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH) ? "HLR_ErosionLimit_LDRatio"
						: method.equals(ErosionLimitMethod.NONE) ? "HLR_ErosionLimit_None" : null);
	}
}
