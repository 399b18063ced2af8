package hms.gui.basin;

/**
 * Shows the fixed opening of a spillway gate on the event thread.
 */
final class FixedOpeningUpdate extends PanelTask {
	FixedOpeningUpdate(SpillwayEditor owner, String text) {
		super(owner, () -> owner.fixedOpeningField.resetText(text));
	}
}
