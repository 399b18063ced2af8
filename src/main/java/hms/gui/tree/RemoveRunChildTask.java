/*
 * Removes the named run from the runs folder of the third tree, which is found through the
 * "PE3_Runs" message. It also removes the folder when the folder started with one child. In view
 * mode 3 the owner then resets all views. If the folder is missing, the task ends with no change.
 */
package hms.gui.tree;

import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;

final class RemoveRunChildTask implements Runnable {
    final ModelTreePane owner;
    private final String name;

    RemoveRunChildTask(ModelTreePane owner, String name) {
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

        node2 = owner.findSimulationRootNode(Messages.getMessage("PE3_Runs"));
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

        // count predates the removal, so 1 means the folder had a single child when the task
        // began.
        if (count == 1) {
            tmodel.removeNodeFromParent(node2);
        }

        if (owner.viewMode == 3) {
            owner.resetAll();
        }
    }
}
