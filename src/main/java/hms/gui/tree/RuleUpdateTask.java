package hms.gui.tree;

/**
 * A run was renamed: its node in the results tree is replaced by one under the new name, in name
 * order. The results below it are built again when the node is opened.
 */
final class RuleUpdateTask implements Runnable {
	final ModelTreePane owner;
	private final String oldName, newName;

	RuleUpdateTask(ModelTreePane owner, String oldName, String newName) {
		this.owner = owner;
		this.oldName = oldName;
		this.newName = newName;
	}

	public void run() {
		new RemoveRunChildTask(owner, oldName).run();
		new RunInserter(owner, newName).run();
	}
}
