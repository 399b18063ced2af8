package hms.gui.basin;

/**
 * Lays out the rows of a reach's sediment options for the chosen temperature method, on the event thread.
 */
final class GageLayoutTask extends PanelTask {
	GageLayoutTask(SedimentOptionsPanel owner) {
		super(owner, () -> owner.updateComponents(true));
	}
}
