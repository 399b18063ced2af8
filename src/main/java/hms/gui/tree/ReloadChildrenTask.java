/*
 * Rebuilds the meteorology node for the given basin model in the basin tree: all of its current
 * children are removed, then the owner loads them again from the model. If no node exists for the
 * model's name, the task returns without changes.
 */
package hms.gui.tree;

final class ReloadChildrenTask implements Runnable {
    final ModelTreePane owner;
    private final hms.model.precip.BasinModel node;

    ReloadChildrenTask(ModelTreePane owner, hms.model.precip.BasinModel node) {
        super();
        this.owner = owner;
        this.node = node;
    }

    @Override
    public void run() {
        ProjectTreeNode met = owner.findMetNode(node.getName());
        if (met == null) {
            return;
        }
        
        int count = met.getChildCount();
        if (count > 0 ) {
            EditableTreeModel2 model;
            model = (EditableTreeModel2)owner.basinTree.getModel();
            // The count is fixed before the loop, and each pass removes the current first child.
            for (int i = 0, in = count; i < in; i++) {
                model.removeNodeFromParent(
                    (ProjectTreeNode)met.getFirstChild());
            }
        }

        owner.loadModelChildren(met, node, false);
    }
}
