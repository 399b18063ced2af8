package hms.gui.tree;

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
		RemovePairedDataNode.removeTypedNode(controller, controller.findGridDataNode(gridName, gridType), "PE1_GRID");
	}
}
