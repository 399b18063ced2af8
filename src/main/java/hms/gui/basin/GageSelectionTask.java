package hms.gui.basin;

/**
 * Selects the water temperature gage of a reach's sediment options on the event thread; an unknown or empty name selects none.
 */
final class GageSelectionTask extends NameSelectTask {
	GageSelectionTask(SedimentOptionsPanel owner, String name) {
		super(owner, () -> owner.tempGageBox, name, "HUE_TempGage_None");
	}
}
