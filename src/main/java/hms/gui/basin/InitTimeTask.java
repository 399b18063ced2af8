package hms.gui.basin;

/**
 * Shows the initial build-up time of a subbasin's street solids wash-off on the event thread.
 */
final class InitTimeTask extends PanelTask {
	InitTimeTask(ElementSedimentPanel owner, String text) {
		super(owner, () -> owner.initTimeField.resetText(text));
	}
}
