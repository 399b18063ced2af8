package hms.gui.basin;

import hms.model.basin.sediment.ErosionLimitMethod;

/**
 * Selects the erosion limit of a reach's sediment options on the event thread.
 */
final class ErosionLimitTask extends ChoiceSelectTask {
	ErosionLimitTask(SedimentOptionsPanel owner, ErosionLimitMethod method) {
		super(owner, () -> owner.erosionLimitBox,
				method.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH) ? "HUE_ErosionLimit_LDRatio"
						: method.equals(ErosionLimitMethod.NONE) ? "HUE_ErosionLimit_None" : null);
	}
}
