package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.optimization.ModelEntry;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A parameter was added to an optimization trial: a parameter node is appended under the trial's
 * node once its children are listed (the objective function first, then the parameters numbered
 * from 1). The twin of RemoveLastChildTask.
 */
final class RefreshPairedTask implements Runnable {
	final ModelTreePane owner;
	private final String name;

	RefreshPairedTask(ModelTreePane owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		ProjectTreeNode node = owner.findOptTrialNode(name);
		// A trial whose children were never listed gets them all when it is opened.
		if (node == null || node.getChildCount() == 0)
			return;
		DefaultTreeModel model = (DefaultTreeModel) owner.runTree.getModel();
		ModelEntry entry = new ModelEntry();
		entry.setName(Messages.getMessage("PE2_Param") + " " + node.getChildCount());
		ProjectTreeNode child = new ProjectTreeNode(new SettingsHolder(ElementType.OptimizationParameter, entry));
		model.insertNodeInto(child, node, node.getChildCount());
		if (owner.viewMode == 1) {
			TreePath path = new TreePath(model.getPathToRoot(child));
			owner.runTree.setSelectionPath(path);
			owner.runTree.scrollPathToVisible(path);
		}
	}
}
