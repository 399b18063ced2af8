package hms.gui.tree;

import hms.ElementType;
import hms.SettingsHolder;

/**
 * Sediment was switched off in the open basin model: the sediment-method nodes that
 * SedimentNodesUpdater appends under its subbasins and reaches are removed.
 */
final class RefreshSelectionTask implements Runnable {
	final ModelTreePane tree;

	RefreshSelectionTask(ModelTreePane tree) {
		this.tree = tree;
	}

	public void run() {
		if (tree.model == null || tree.model.getBasinModel() == null)
			return;
		ProjectTreeNode basin = tree.findBasinNode(tree.model.getBasinModel().getName());
		if (basin == null)
			return;
		EditableTreeModel2 model = (EditableTreeModel2) tree.basinTree.getModel();
		for (int i = 0; i < basin.getChildCount(); i++) {
			ProjectTreeNode element = (ProjectTreeNode) basin.getChildAt(i);
			for (int j = element.getChildCount() - 1; j >= 0; j--) {
				ProjectTreeNode child = (ProjectTreeNode) element.getChildAt(j);
				ElementType type = ((SettingsHolder) child.getUserObject()).getContext();
				if (type.matches(ElementType.Reserved1) || type.matches(ElementType.Reserved3))
					model.removeNodeFromParent(child);
			}
		}
	}
}
