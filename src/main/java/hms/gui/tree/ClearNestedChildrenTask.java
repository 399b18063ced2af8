/*
 * Walks three levels of the third tree: it finds the depth-area node for name, then that node's
 * child matching childName, then that child's child matching grandChildName, and removes every
 * child of the grandchild. Names are matched with the model collator, where a compare result of
 * zero means equal. If either the child or the grandchild is not found, nothing is removed.
 */
package hms.gui.tree;

import hms.SettingsHolder;
import hms.model.data.ModelSettings;

final class ClearNestedChildrenTask implements Runnable {
    final ModelTreePane owner;
    private final String name;
    private final String childName;
    private final String grandChildName;

    ClearNestedChildrenTask(ModelTreePane owner, String name, String childName,
            String grandChildName) {
        super();
        this.owner = owner;
        this.name = name;
        this.childName = childName;
        this.grandChildName = grandChildName;
    }

    @Override
    public void run() {
        CalibrationTreeModel tmodel;
        tmodel = (CalibrationTreeModel)owner.thirdTree.getModel();

        // find the child and grandchild by name
        ProjectTreeNode depth, child, grand;
        SettingsHolder hold;
        depth = owner.findDepthAreaNode(name);

        int i, count;
        count = depth.getChildCount();
        child = null;
        for (i = 0; i < count; i++) {
            child = (ProjectTreeNode)depth.getChildAt(i);
            hold = (SettingsHolder)child.getUserObject();
            if (ModelSettings.getCollator().compare(childName,
                    hold.getSettings().getName()) == 0) {
                // found the matching child
                break;
            }
            // Reset on each miss so that child is non-null after the loop only when the break was
            // taken; without it, the last child checked would be treated as a match.
            child = null;
        }

        if (child != null) {
            count = child.getChildCount();
            grand = null;
            for (i = 0; i < count; i++) {
                grand = (ProjectTreeNode)child.getChildAt(i);
                hold = (SettingsHolder)grand.getUserObject();
                if (ModelSettings.getCollator().compare(grandChildName,
                        hold.getSettings().getName()) == 0) {
                    // found the matching grandchild
                    break;
                }
                // Same reset as in the child scan, applied to the grandchild.
                grand = null;
            }

            if (grand != null) {
                count = grand.getChildCount();
                for (i = 0; i < count; i++) {
                    // Always removes the first child, because the list shrinks by one each pass;
                    // count was captured before the loop.
                    tmodel.removeNodeFromParent(
                            (ProjectTreeNode)grand.getFirstChild());
                }
            }
        }
    }
}
