/*
 * In view mode 0, clears the basin tree selection when the selected node lies under the named
 * basin node; in every mode it refreshes the named data item when sel is true.
 */
package hms.gui.tree;

import javax.swing.tree.TreePath;

final class ClearSelectionTask implements Runnable {
    final ModelTreePane owner;
    private final boolean sel;
    private final String name;

    ClearSelectionTask(ModelTreePane owner, boolean sel, String name) {
        super();
        this.owner = owner;
        this.sel = sel;
        this.name = name;
    }

    @Override
    public void run() {
        // In any mode other than 0 the selection is left alone, and only the refresh flag matters.
        if (owner.getViewMode() != 0) {
            if (sel) {
                owner.refreshDataItem(name);
            }
        } else {
            TreePath selectionPath = owner.basinTree.getSelectionPath();
            if (null != selectionPath) {
                ProjectTreeNode lastNode;
                lastNode = (ProjectTreeNode)
                        selectionPath.getLastPathComponent();
                // The test uses isNodeAncestor against the node the owner finds for the name.
                if (lastNode.isNodeAncestor(owner.findBasinNode(name))) {
                    owner.basinTree.clearSelection();
                }
            }
            if (sel) {
                owner.refreshDataItem(name);
            }
        }
    }
}
