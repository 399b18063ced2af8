package hms.gui.basin;

/**
 * Shows a message in a reservoir structure editor's status line on the event thread.
 */
final class LabelTextUpdate2 implements Runnable {
	final BasinElementPanel2 owner;
	private final String text;

	LabelTextUpdate2(BasinElementPanel2 owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		if (owner.statusLabel != null)
			owner.statusLabel.setText(text);
	}
}
