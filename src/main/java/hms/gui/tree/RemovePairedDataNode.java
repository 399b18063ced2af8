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
		removeTypedNode(controller, controller.findPairedDataNode(tableName, tableType), "PE1_PD");
	}

	/**
	 * Removes the node, if any, then its type folder when that is left empty, and the top-level
	 * node named by topKey once it has no folders left.
	 */
	static void removeTypedNode(ModelTreePane controller, ProjectTreeNode node, String topKey) {
		EditableTreeModel2 adapter = (EditableTreeModel2)controller.basinTree.getModel();
		if (node == null) {
			return;
		}
		ProjectTreeNode typeNode = (ProjectTreeNode)node.getParent();
		controller.setLoading(true);
		adapter.removeNodeFromParent(node);
		controller.setLoading(false);
		if (typeNode.getChildCount() == 0) {
			adapter.removeNodeFromParent(typeNode);
			ProjectTreeNode topNode = controller.findTopLevelNode(Messages.getMessage(topKey));
			if (topNode != null && topNode.getChildCount() == 0) {
				adapter.removeNodeFromParent(topNode);
			}
		}
	}
}
