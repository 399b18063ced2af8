package hms.gui.tree;

import hms.Messages;
import hms.model.data.ParameterType2;

/**
 * Removes one grid node. It then drops the grid type folder when that folder is left empty, and
 * drops the Grid Data node once it has no folders left.
 */
final class RemoveGridDataNode implements Runnable {
	final ModelTreePane controller;
	private final ParameterType2 gridType;
	private final String gridName;

	RemoveGridDataNode(ModelTreePane treePane, ParameterType2 type, String name) {
		controller = treePane;
		gridType = type;
		gridName = name;
	}

	@Override
	public void run() {
		EditableTreeModel2 adapter = (EditableTreeModel2)controller.basinTree.getModel();
		ProjectTreeNode node = controller.findGridDataNode(gridName, gridType);
		if (node == null) {
			return;
		}
		ProjectTreeNode typeNode = (ProjectTreeNode)node.getParent();
		controller.setLoading(true);
		adapter.removeNodeFromParent(node);
		controller.setLoading(false);
		if (typeNode.getChildCount() == 0) {
			adapter.removeNodeFromParent(typeNode);
			ProjectTreeNode gridNode = controller.findTopLevelNode(Messages.getMessage("PE1_GRID"));
			if (gridNode != null && gridNode.getChildCount() == 0) {
				adapter.removeNodeFromParent(gridNode);
			}
		}
	}
}
