package hms.gui.basin;

/**
 * Shows the active bed depth factor of a reach's sediment options on the event thread.
 */
final class ActiveFactorTask extends PanelTask {
	ActiveFactorTask(SedimentOptionsPanel owner, String text) {
		super(owner, () -> owner.activeFactorField.resetText(text));
	}
}
