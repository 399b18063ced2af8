package hms.gui.basin;

/**
 * Shows a basin model's new name in an element editor's header on the event thread.
 */
final class HeaderNameTask implements Runnable {
	final BasinEditorBase owner;
	private final String text;

	HeaderNameTask(BasinEditorBase owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed || owner.headerField == null)
			return;
		owner.headerField.setText(text);
	}
}
