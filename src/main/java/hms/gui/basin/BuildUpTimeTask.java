package hms.gui.basin;

/**
 * Shows the build-up time of a subbasin's street solids wash-off on the event thread.
 */
final class BuildUpTimeTask extends PanelTask {
	BuildUpTimeTask(ElementSedimentPanel owner, String text) {
		super(owner, () -> owner.buildUpTimeField.resetText(text));
	}
}
