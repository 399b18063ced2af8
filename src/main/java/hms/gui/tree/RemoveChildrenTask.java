/*
 * Under the runs node found for name in the third tree, finds the child whose name equals prefix
 * by collator and removes all of that child's children, keeping the child itself. If no child
 * matches, nothing changes.
 */
package hms.gui.tree;

import hms.SettingsHolder;
import hms.model.data.ModelSettings;

final class RemoveChildrenTask implements Runnable {
    final ModelTreePane owner;
    private final String name;
    private final String prefix;

    RemoveChildrenTask(ModelTreePane owner, String name, String prefix) {
        super();
        this.owner = owner;
        this.name = name;
        this.prefix = prefix;
    }

    @Override
    public void run() {
        int i, count;
        ProjectTreeNode node2, node3;
        SettingsHolder hold;
        CalibrationTreeModel tmodel;
        tmodel = (CalibrationTreeModel)owner.thirdTree.getModel();
        ProjectTreeNode node = owner.findRunsNode(name);

        count = node.getChildCount();
        node3 = null;
        for (i = 0; i < count; i++) {
            node2 = (ProjectTreeNode)node.getChildAt(i);
            hold = (SettingsHolder)node2.getUserObject();
            if (ModelSettings.getCollator().compare(prefix,
                    hold.getSettings().getName()) == 0) {
                node3 = node2;
                break;
            }
            // Reset after a miss so that node3 stays non-null only when a match caused the break.
            node3 = null;
        }

        if (node3 != null) {
            count = node3.getChildCount();
            for (i = 0; i < count; i++) {
                // Removes the first child count times; count was read before any removal, so every
                // original child goes.
                tmodel.removeNodeFromParent(
                        (ProjectTreeNode)node3.getFirstChild());
            }
        }
    }
}
