package hms.gui.basin;

/**
 * Shows the element's values in its element tab on the event thread, or the basin model's new
 * name when one is given.
 */
final class ElementRefreshTask implements Runnable {
	final ElementPanel owner;
	private final String basinName;

	ElementRefreshTask(ElementPanel owner) {
		this(owner, null);
	}

	ElementRefreshTask(ElementPanel owner, String basinName) {
		this.owner = owner;
		this.basinName = basinName;
	}

	public void run() {
		if (owner.disposed)
			return;
		if (basinName != null)
			owner.basinField.setText(basinName);
		else
			owner.refreshBase();
	}
}
