/*
 * Empties the child node the owner finds for the given name and prefix in the third tree, leaving
 * the node itself in place; nothing happens when no such node exists.
 */
package hms.gui.tree;

final class ClearChildrenTask implements Runnable {
    final ModelTreePane owner;
    private final String name;
    private final String prefix;

    ClearChildrenTask(ModelTreePane owner, String name, String prefix) {
        super();
        this.owner = owner;
        this.name = name;
        this.prefix = prefix;
    }

    @Override
    public void run() {
        CalibrationTreeModel tmodel;
        tmodel = (CalibrationTreeModel)owner.thirdTree.getModel();

        // find the node whose children are cleared
        ProjectTreeNode node2;
        node2 = owner.findDepthAreaChild(name, prefix);

        // delete its children
        if (node2 != null) {
            int i, count;
            // The count is read once, and the first child is removed that many times, since each
            // removal shifts the remaining children down to index zero.
            count = node2.getChildCount();
            for (i = 0; i < count; i++) {
                tmodel.removeNodeFromParent(
                        (ProjectTreeNode)node2.getFirstChild());
            }
        }
    }
}
