/*
 * Removes every child of the depth-area node found for the name in the third tree, keeping the
 * node itself. When the owner's view mode is 2, it then asks the owner to reset all views. A
 * missing node leaves the tree and the views untouched.
 */
package hms.gui.tree;

final class ClearNodeChildrenTask implements Runnable {
    final ModelTreePane owner;
    private final String name;

    ClearNodeChildrenTask(ModelTreePane owner, String name) {
        super();
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        CalibrationTreeModel tmodel;
        tmodel = (CalibrationTreeModel)owner.thirdTree.getModel();

        // find the node whose children are cleared
        ProjectTreeNode node2;
        node2 = owner.findDepthAreaNode(name);

        // delete its children
        if (node2 != null) {
            int i, count;
            count = node2.getChildCount();
            for (i = 0; i < count; i++) {
                tmodel.removeNodeFromParent(
                        (ProjectTreeNode)node2.getFirstChild());
            }

            // The reset runs only after a node was found and emptied.
            if (owner.viewMode == 2) {
                owner.resetAll();
            }              
        }
    }
}
