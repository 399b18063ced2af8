package hms.gui.basin;

/**
 * Shows the weir coefficient of a lateral weir diversion on the event thread.
 */
final class CoefFieldUpdater extends PanelTask {
	CoefFieldUpdater(DivertLinearView owner, String text) {
		super(owner, () -> owner.coefField.resetText(text));
	}
}
