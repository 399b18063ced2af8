/*
 * Sets the run tree's selection to the stored path, reaching the tree through the chain of owner
 * fields that starts at the NodeExpandTask it was built with. The selection model is cast to
 * DefaultTreeSelectionModel before setSelectionPath replaces any current selection.
 */
package hms.gui.tree;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

final class SelectPathTask implements Runnable {
    final NodeExpandTask owner;
    private final TreePath path;

    SelectPathTask(NodeExpandTask task, TreePath path) {
        super();
        owner = task;
        this.path = path;
    }

    @Override
    public void run() {
        DefaultTreeSelectionModel model;
        model = (DefaultTreeSelectionModel)owner.owner.owner.runTree.getSelectionModel();
        model.setSelectionPath(path);
    }
}
