package hms.gui.basin;

/**
 * Shows the bed depth of a reach's sediment options on the event thread.
 */
final class BedDepthTask extends PanelTask {
	BedDepthTask(SedimentOptionsPanel owner, String text) {
		super(owner, () -> owner.bedDepthField.resetText(text));
	}
}
