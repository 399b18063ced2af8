package hms.gui.basin;

/**
 * Shows the auxiliary fixed tailwater stage of a reservoir on the event thread.
 */
final class AuxTailwaterStageRefresh implements Runnable {
	final ReservoirElementPanel owner;
	private final String text;

	AuxTailwaterStageRefresh(ReservoirElementPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.auxFixedStageField.resetText(text);
	}
}
