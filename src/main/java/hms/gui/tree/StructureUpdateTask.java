package hms.gui.tree;

/**
 * An optimization trial was renamed: its node in the results tree is replaced by one under the
 * new name, in name order.
 */
final class StructureUpdateTask implements Runnable {
	final ModelTreePane owner;
	private final String oldName, newName;

	StructureUpdateTask(ModelTreePane owner, String oldName, String newName) {
		this.owner = owner;
		this.oldName = oldName;
		this.newName = newName;
	}

	public void run() {
		new OptTrialRemover(owner, oldName).run();
		new OptTrialInserter(owner, newName).run();
	}
}
