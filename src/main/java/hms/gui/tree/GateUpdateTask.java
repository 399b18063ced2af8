package hms.gui.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * An optimization trial was renamed: its compute-tree node is replaced by one under the new name,
 * in name order, and stays selected when it was.
 */
final class GateUpdateTask implements Runnable {
	final ModelTreePane owner;
	private final String oldName, newName;

	GateUpdateTask(ModelTreePane owner, String oldName, String newName) {
		this.owner = owner;
		this.oldName = oldName;
		this.newName = newName;
	}

	public void run() {
		DefaultTreeModel model = (DefaultTreeModel) owner.runTree.getModel();
		ProjectTreeNode oldNode = owner.findOptTrialNode(oldName);
		boolean selected = oldNode != null && owner.runTree.isPathSelected(new TreePath(model.getPathToRoot(oldNode)));
		new RefreshControlTask(owner, oldName).run();
		new RefreshDataSetTask(owner, newName).run();
		ProjectTreeNode node = owner.findOptTrialNode(newName);
		if (node != null && owner.viewMode == 1) {
			TreePath path = new TreePath(model.getPathToRoot(node));
			if (selected) owner.runTree.setSelectionPath(path);
			owner.runTree.scrollPathToVisible(path);
		}
	}
}
