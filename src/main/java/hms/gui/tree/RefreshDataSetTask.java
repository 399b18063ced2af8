package hms.gui.tree;

import hms.ElementType;

import javax.swing.tree.DefaultTreeModel;

/**
 * An optimization trial was added: its node goes into the compute tree's trials group, made first
 * when missing, and the tree starts following the trial.
 */
final class RefreshDataSetTask implements Runnable {
	final ModelTreePane owner;
	private final String name;

	RefreshDataSetTask(ModelTreePane owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		if (owner.findOptTrialNode(name) == null) {
			ProjectTreeNode group = RunTreeNodes.group(owner, RunTreeNodes.trials());
			RunTreeNodes.insert((DefaultTreeModel) owner.runTree.getModel(), group, ElementType.OptimizationTrial, name);
		}
		owner.addModelHandle(name);
	}
}
