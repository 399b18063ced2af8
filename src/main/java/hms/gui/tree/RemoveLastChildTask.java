/*
 * Removes the last child of the optimization-trial node found for name in the run tree. In view
 * mode 1, if any children remain, the first of them is selected and scrolled into view.
 */
package hms.gui.tree;

import javax.swing.tree.TreePath;

final class RemoveLastChildTask implements Runnable {
    final ModelTreePane owner;
    private final String name;

    RemoveLastChildTask(ModelTreePane owner, String name) {
        super();
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        ProjectTreeNode node = owner.findOptTrialNode(name);
        if (node != null) {
            EditableTreeModel model;
            model = (EditableTreeModel)owner.runTree.getModel();
            model.removeNodeFromParent((ProjectTreeNode)node.getLastChild());
            if (owner.viewMode == 1 && node.getChildCount() > 0) {
                // select the first remaining child
                ProjectTreeNode top = (ProjectTreeNode)node.getFirstChild();
                TreePath path = new TreePath(model.getPathToRoot(top));
                owner.runTree.setSelectionPath(path);
                owner.runTree.scrollPathToVisible(path);
            }
        }
    }
}
