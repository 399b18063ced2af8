package hms.gui.tree;

/**
 * A run was removed: its node leaves the compute tree, and the runs group with it when empty.
 */
final class RefreshMetTask implements Runnable {
	final ModelTreePane owner;
	private final String name;

	RefreshMetTask(ModelTreePane owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		RunTreeNodes.remove(owner, owner.findRunNode(name));
	}
}
