package hms.gui.tree;

import hms.Messages;
import hms.model.data.PairedDataType;

/**
 * Removes one paired data table node. It then drops the table type folder when that folder is
 * left empty, and drops the Paired Data node once it has no folders left.
 */
final class RemovePairedDataNode implements Runnable {
	final ModelTreePane controller;
	private final PairedDataType tableType;
	private final String tableName;

	RemovePairedDataNode(ModelTreePane treePane, PairedDataType type, String name) {
		controller = treePane;
		tableType = type;
		tableName = name;
	}

	@Override
	public void run() {
		EditableTreeModel2 adapter = (EditableTreeModel2)controller.basinTree.getModel();
		ProjectTreeNode node = controller.findPairedDataNode(tableName, tableType);
		if (node == null) {
			return;
		}
		ProjectTreeNode typeNode = (ProjectTreeNode)node.getParent();
		controller.setLoading(true);
		adapter.removeNodeFromParent(node);
		controller.setLoading(false);
		if (typeNode.getChildCount() == 0) {
			adapter.removeNodeFromParent(typeNode);
			ProjectTreeNode pdNode = controller.findTopLevelNode(Messages.getMessage("PE1_PD"));
			if (pdNode != null && pdNode.getChildCount() == 0) {
				adapter.removeNodeFromParent(pdNode);
			}
		}
	}
}
