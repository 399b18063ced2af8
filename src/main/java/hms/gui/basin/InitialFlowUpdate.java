package hms.gui.basin;

/**
 * Shows the initial flow of a Modified Puls reservoir reach on the event thread.
 */
final class InitialFlowUpdate extends PanelTask {
	InitialFlowUpdate(ReservoirPanel owner, String text) {
		super(owner, () -> owner.initialFlowField.resetText(text));
	}
}
