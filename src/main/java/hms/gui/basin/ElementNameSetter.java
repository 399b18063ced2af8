package hms.gui.basin;

/**
 * Shows the new name of a Muskingum reach in its editor on the event thread.
 */
final class ElementNameSetter implements Runnable {
	final HmuPanel owner;
	private final String name;

	ElementNameSetter(HmuPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.nameLabel.setText(name);
	}
}
