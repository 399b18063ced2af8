/*
 * Renames a grid in the basin tree. It resolves the per-type folder from the parameter type,
 * removes any node found under the old or the new name, and inserts one Grid leaf under the new
 * name at its sorted place in that folder. If either removed node was selected, the new leaf
 * becomes the selection, and it is scrolled into view, but both happen only while viewMode is 0.
 * Unlike GridInserter, it creates neither the grid root nor the folder, so the folder must already
 * exist before run is called.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;
import hms.model.data.ParameterType2;
import hms.model.optimization.ModelEntry;

import javax.swing.tree.TreePath;

/** Replaces a grid tree node and preserves selection state. */
final class GridReplacer implements Runnable {

	GridReplacer(ModelTreePane owner, ParameterType2 parType, String oldName, String newName) {
		this.owner = owner;
		this.gridType = parType;
		this.oldName = oldName;
		this.newName = newName;
	}

	public void run() {
		EditableTreeModel2 model = (EditableTreeModel2) owner.basinTree.getModel();

		ProjectTreeNode typeNode = null;

		// Retrieve depending on the grid type.
		if (gridType.equals(ParameterType2.precipitation)) {
			// These are the same message keys GridInserter uses to label folders, so a folder
			// created there is found here. A type with no branch leaves typeNode null.
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Precip"));
		} else if (gridType.equals(ParameterType2.temperature)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Temp"));
		} else if (gridType.equals(ParameterType2.solarRadiation)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Solar"));
		} else if (gridType.equals(ParameterType2.cropCoefficient)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Crops"));
		} else if (gridType.equals(ParameterType2.storageCapacity)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_StorageCapacity"));
		} else if (gridType.equals(ParameterType2.percolationRate)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_PercRate"));
		} else if (gridType.equals(ParameterType2.storageCoefficient)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_StorageCoef"));
		} else if (gridType.equals(ParameterType2.curveNumber)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_ScsCurve"));
		} else if (gridType.equals(ParameterType2.moistureDeficit)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_MoistureDef"));
		} else if (gridType.equals(ParameterType2.percentImpervious)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Impervious"));
		} else if (gridType.equals(ParameterType2.elevation)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Elev"));
		} else if (gridType.equals(ParameterType2.coldContent)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_Cold"));
		} else if (gridType.equals(ParameterType2.coldContentAti)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_ColdAti"));
		} else if (gridType.equals(ParameterType2.meltRateAti)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_MeltAti"));
		} else if (gridType.equals(ParameterType2.liquidWaterContent)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_LiquidWater"));
		} else if (gridType.equals(ParameterType2.snowWaterEquivalent)) {
			typeNode = owner.findGridParent(Messages.getMessage("PE1_Grid_SnowWater"));

		}

		// One flag covers both removals, so a selection on either the old node or an existing
		// new-name node carries over to the replacement.
		boolean isSelected = false;
		ProjectTreeNode oldNode = owner.findGridDataNode(oldName, gridType);
		if (oldNode != null) {
			// The path is built before removal, since the selection check needs the node's place
			// under the root.
			TreePath path = new TreePath(model.getPathToRoot(oldNode));
			if (owner.basinTree.isPathSelected(path)) isSelected = true;
			model.removeNodeFromParent(oldNode);
		}

		// A node already named newName is removed, so inserting the replacement never leaves two
		// leaves with that name.
		ProjectTreeNode newNode = owner.findGridDataNode(newName, gridType);
		if (newNode != null) {
			TreePath path = new TreePath(model.getPathToRoot(newNode));
			if (owner.basinTree.isPathSelected(path)) isSelected = true;
			model.removeNodeFromParent(newNode);
		}

		// Find the sorted insertion index for the new name.
		int childCount = typeNode.getChildCount();
		// The index is computed after the removals, so it refers to the folder's remaining
		// children. It defaults to the end when no child sorts after the new name.
		int index = childCount;

		for (int i = 0; i < childCount; i++) {

			ProjectTreeNode child = (ProjectTreeNode) typeNode.getChildAt(i);
			SettingsHolder holder = (SettingsHolder) child.getUserObject();

			if (ModelSettings.nameComparator().compare(newName,
					holder.getSettings().getName()) < 0) {
				index = i;
				break;
			}
		}

		// Create the new grid.
		ModelEntry entry = new ModelEntry();
		entry.setName(newName);
		SettingsHolder set = null;

		// This uses the Grid element type for every parameter type, matching the leaves
		// GridInserter creates.
		set = new SettingsHolder(ElementType.Grid, entry);

		ProjectTreeNode newGridNode = new ProjectTreeNode(set);
		model.insertNodeInto(newGridNode, typeNode, index);

		// Restore the selection.
		if (owner.viewMode == 0) {
			TreePath path = new TreePath(model.getPathToRoot(newGridNode));
			if (isSelected) owner.basinTree.setSelectionPath(path);
			owner.basinTree.scrollPathToVisible(path);
		}

	}

	/**
	 * This is the name looked up and removed before the replacement goes in.
	 */
	private final String oldName;
	/**
	 * This is the replacement's name and its sort key within the folder.
	 */
	private final String newName;
	private final ParameterType2 gridType;
	final ModelTreePane owner;

}
