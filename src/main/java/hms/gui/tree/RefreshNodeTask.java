/*
 * Rebuilds the children of the meteorology node for the owner's current data set. It detaches
 * every existing child through the tree model and reloads them with loadModelChildren, then
 * scrolls to the node and, in view mode 0, selects it. Nothing happens when no such node is found.
 */
package hms.gui.tree;

import javax.swing.tree.TreePath;

final class RefreshNodeTask implements Runnable {
    final ModelTreePane owner;

    RefreshNodeTask(ModelTreePane owner) {
        this.owner = owner;
    }

    public void run() {
        String modelName = owner.model.getDataSet().getName();
        ProjectTreeNode metNode = owner.findMetNode(modelName);
        if (metNode != null) {
            EditableTreeModel2 model =
                    (EditableTreeModel2) owner.basinTree.getModel();
            // The count is read once because each removal shrinks the child list; always taking
            // the first child empties it without index shifting.
            int numChildren = metNode.getChildCount();
            for (int i = 0; i < numChildren; i++) {
                model.removeNodeFromParent(
                        (ProjectTreeNode) metNode.getFirstChild());
            }
            TreePath metPath = new TreePath(metNode.getPath());
            owner.loadModelChildren(
                    metNode, owner.model.getDataSet(), false);
            if (owner.viewMode == 0) {
                owner.basinTree.setSelectionPath(metPath);
            }
            owner.basinTree.scrollPathToVisible(metPath);
        }
    }
}
