/*
 * Removes the child named name from the basin node found for parent, matched with the
 * model-settings name comparator. At most one child is removed because the loop stops at the first
 * match. When the removed child was selected, its former parent receives the selection and is
 * scrolled into view, and in view mode 0 the owner's resetAll runs first.
 */
package hms.gui.tree;

import hms.SettingsHolder;
import hms.model.data.ModelSettings;

import javax.swing.tree.TreePath;

final class RemoveNodeTask implements Runnable {
    final ModelTreePane owner;

    private final String parent;

    private final String name;

    RemoveNodeTask(final ModelTreePane owner, String parent, String name) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
    }

    public void run() {
        ProjectTreeNode parentNode = owner.findBasinNode(parent);
        if (parentNode != null) {
            int numChildren = parentNode.getChildCount();
            ProjectTreeNode actualParent = null;
            ProjectTreeNode nextChild;
            SettingsHolder sh;
            EditableTreeModel2 model =
                    (EditableTreeModel2) owner.basinTree.getModel();
            for (int i = 0; i < numChildren; i++) {
                nextChild = (ProjectTreeNode) parentNode.getChildAt(i);
                sh = (SettingsHolder) nextChild.getUserObject();
                if (ModelSettings.getNameComparator().compare(name,
                        sh.getSettings().getName()) == 0) {
                    // Selection is checked before removal, while the path still exists.
                    // actualParent stays null when the child was not selected, and that skips both
                    // follow-up steps below.
                    TreePath path = new TreePath(model.getPathToRoot(nextChild));
                    if (owner.basinTree.isPathSelected(path)) {
                        // The parent is read before the removal detaches the child.
                        actualParent = (ProjectTreeNode) nextChild.getParent();
                    }
                    owner.setLoading(true);
                    model.removeNodeFromParent(nextChild);
                    owner.setLoading(false);
                    break;
                }
            }
            // resetAll runs only in view mode 0 and only for a selected child, before the
            // selection moves to the parent.
            if (owner.viewMode == 0) {
                if (actualParent != null) {
                    owner.resetAll();
                }
            }
            if (actualParent != null) {
                TreePath path = new TreePath(model.getPathToRoot(actualParent));
                owner.basinTree.setSelectionPath(path);
                owner.basinTree.scrollPathToVisible(path);
            }
        }
    }
}
