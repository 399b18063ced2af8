package hms.gui.tree;

import javax.swing.tree.DefaultTreeModel;

/**
 * Lists the objective-function and parameter nodes of an optimization trial again, from the
 * trial's current parameters.
 */
final class RefreshPairedNodesTask implements Runnable {
	final ModelTreePane owner;
	private final String name;

	RefreshPairedNodesTask(ModelTreePane owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		ProjectTreeNode node = owner.findOptTrialNode(name);
		if (node == null)
			return;
		DefaultTreeModel model = (DefaultTreeModel) owner.runTree.getModel();
		while (node.getChildCount() > 0)
			model.removeNodeFromParent((ProjectTreeNode) node.getFirstChild());
		owner.addObjectiveNodes(node);
	}
}
