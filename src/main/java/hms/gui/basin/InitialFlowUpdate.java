package hms.gui.basin;

/**
 * Shows the initial flow of a Modified Puls reservoir reach on the event thread.
 */
final class InitialFlowUpdate implements Runnable {
	final ReservoirPanel owner;
	private final String text;

	InitialFlowUpdate(ReservoirPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.initialFlowField.resetText(text);
	}
}
