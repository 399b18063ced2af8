package hms.gui.basin;

/**
 * Shows a basin model's new name in a sediment editor's header on the event thread.
 */
final class HeaderComponentTask implements Runnable {
	final BasinElementPanel4 owner;
	private final String text;

	HeaderComponentTask(BasinElementPanel4 owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed || owner.headerComponent == null)
			return;
		owner.headerComponent.setText(text);
	}
}
