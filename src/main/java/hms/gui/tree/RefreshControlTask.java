package hms.gui.tree;

/**
 * An optimization trial was removed: its node leaves the compute tree, with the trials group when
 * empty, and the tree stops following the trial.
 */
final class RefreshControlTask implements Runnable {
	final ModelTreePane owner;
	private final String name;

	RefreshControlTask(ModelTreePane owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		owner.removeModelHandle(name);
		RunTreeNodes.remove(owner, owner.findOptTrialNode(name));
	}
}
