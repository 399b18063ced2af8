/*
 * Empties the named run's node in the runs folder of the third tree, keeping the node itself, and
 * resets the owner's views in view mode 3. If the runs folder is missing, the task returns before
 * the reset. If only the run is missing, nothing is removed but the reset still happens.
 */
package hms.gui.tree;

import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;

final class RemoveRunTask implements Runnable {
    final ModelTreePane owner;
    private final String name;

    RemoveRunTask(ModelTreePane owner, String name) {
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
        node3 = null;
        for (i = 0; i < count; i++) {
            node3 = (ProjectTreeNode)node2.getChildAt(i);
            hold = (SettingsHolder)node3.getUserObject();
            if (ModelSettings.getCollator().compare(name,
                    hold.getSettings().getName()) == 0) {
                break;
            }
            // Reset after a miss so that node3 is non-null only when the break was taken on a
            // collator match.
            node3 = null;
        }

        if (node3 != null) {
            // The child total is read once, and the first child is removed that many times,
            // because the list shifts down after each removal.
            count = node3.getChildCount();
            for (i = 0; i < count; i++) {
                tmodel.removeNodeFromParent(
                        (ProjectTreeNode)node3.getFirstChild());
            }
        }

        if (owner.viewMode == 3) {
            owner.resetAll();
        }
    }
}
