/*
 * Moves a renamed paired data table's node to its new name. It removes the old node and any node
 * already listed under the new name, then inserts a fresh node into the same type folder in name
 * order. The new node is selected if either removed node was selected, and scrolled into view, but
 * only when viewMode is 0.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataType;
import hms.model.optimization.ModelEntry;

import javax.swing.tree.TreePath;

/** Replaces a renamed paired data table's node and keeps its selection. */
final class AddPairedDataNode implements Runnable {

	AddPairedDataNode(ModelTreePane owner, PairedDataType type, String oldName, String newName) {
		this.owner = owner;
		this.tableType = type;
		this.oldName = oldName;
		this.newName = newName;
	}

	public void run() {
		EditableTreeModel2 model = (EditableTreeModel2) owner.basinTree.getModel();
		ProjectTreeNode oldNode = owner.findPairedDataNode(oldName, tableType);
		// Without the old node the table is added as a new one.
		if (oldNode == null) {
			new InsertPairedDataTask(owner, tableType, newName).run();
			return;
		}
		ProjectTreeNode typeNode = (ProjectTreeNode) oldNode.getParent();
		// The selection is read before removal, because the removed path is no longer selected
		// afterwards.
		boolean isSelected = owner.basinTree.isPathSelected(new TreePath(model.getPathToRoot(oldNode)));
		model.removeNodeFromParent(oldNode);
		// A node already under the new name is dropped so the table is not listed twice, and its
		// selection carries over.
		ProjectTreeNode newNode = owner.findPairedDataNode(newName, tableType);
		if (newNode != null) {
			isSelected |= owner.basinTree.isPathSelected(new TreePath(model.getPathToRoot(newNode)));
			model.removeNodeFromParent(newNode);
		}

		int childCount = typeNode.getChildCount();
		// Children A and C with new name B give index 1; with no later name, the node is appended.
		int index = childCount;
		for (int i = 0; i < childCount; i++) {
			SettingsHolder holder = (SettingsHolder) ((ProjectTreeNode) typeNode.getChildAt(i)).getUserObject();
			if (ModelSettings.nameComparator().compare(newName, holder.getSettings().getName()) < 0) {
				index = i;
				break;
			}
		}
		ModelEntry entry = new ModelEntry();
		entry.setName(newName);
		ProjectTreeNode tableNode = new ProjectTreeNode(new SettingsHolder(ElementType.PairedDataTable, entry));
		model.insertNodeInto(tableNode, typeNode, index);

		if (owner.viewMode == 0) {
			TreePath path = new TreePath(model.getPathToRoot(tableNode));
			if (isSelected) owner.basinTree.setSelectionPath(path);
			owner.basinTree.scrollPathToVisible(path);
		}
	}

	private final String oldName;
	private final String newName;
	private final PairedDataType tableType;
	final ModelTreePane owner;
}
