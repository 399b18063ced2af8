/*
 * Removes the named entry from the depth-area folder of the third tree. When the folder started
 * with one child, it also removes the folder, and then removes the folder's parent if that leaves
 * the parent empty. In view mode 3 the owner resets all views afterwards. If the folder is not
 * found, the task returns without changes.
 */
package hms.gui.tree;

import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;

final class RemoveDepthAreaTask implements Runnable {
    final ModelTreePane owner;
    private final String name;

    RemoveDepthAreaTask(ModelTreePane owner, String name) {
        super();
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        int i, count;
        ProjectTreeNode node2, node3;
        SettingsHolder hold;
        CalibrationTreeModel tmodel;
        tmodel = (CalibrationTreeModel)owner.thirdTree.getModel();
        node2 = owner.findAnalysesNode(Messages.getMessage("PE3_DepthArea"));

        if (node2 == null) {
            return;
        }

        count = node2.getChildCount();
        for (i = 0; i < count; i++) {
            node3 = (ProjectTreeNode)node2.getChildAt(i);
            hold = (SettingsHolder)node3.getUserObject();
            if (ModelSettings.getCollator().compare(name,
                    hold.getSettings().getName()) == 0) {
                // The loading flag is held only around the removal of the matched node.
                owner.setLoading(true);
                tmodel.removeNodeFromParent(node3);
                owner.setLoading(false);
                break;
            }
        }

        // count holds the child total from before the scan, so this is true when the folder
        // started with exactly one child.
        if (count == 1) {
            node3 = (ProjectTreeNode)node2.getParent();
            tmodel.removeNodeFromParent(node2);
            // The parent is removed as well once the folder's removal leaves it with no children.
            if (node3.getChildCount() < 1) {
                tmodel.removeNodeFromParent(node3);
            }
        }

        if (owner.viewMode == 3) {
            owner.resetAll();
        }
    }
}
