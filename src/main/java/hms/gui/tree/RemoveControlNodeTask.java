/*
 * Removes the control-specifications entry whose name compares equal to the given name under the
 * model-settings comparator, then removes the top-level control group itself when it held a single
 * child. At most one entry is removed because the loop stops at the first match. When the group is
 * absent nothing happens.
 */
package hms.gui.tree;

import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;

final class RemoveControlNodeTask implements Runnable {
    final ModelTreePane owner;

    private final String name;

    RemoveControlNodeTask(final ModelTreePane owner, final String name) {
        this.owner = owner;
        this.name = name;
    }

    public void run() {
        EditableTreeModel2 model =
                (EditableTreeModel2) owner.basinTree.getModel();
        ProjectTreeNode controlSpecsNode =
                owner.findTopLevelNode(Messages.getMessage("PE1_Control"));
        if (controlSpecsNode != null) {
            int numChildren = controlSpecsNode.getChildCount();
            ProjectTreeNode nextChild;
            SettingsHolder sh;
            for (int i = 0; i < numChildren; i++) {
                nextChild = (ProjectTreeNode) controlSpecsNode.getChildAt(i);
                sh = (SettingsHolder) nextChild.getUserObject();
                if (ModelSettings.getNameComparator().compare(name,
                        sh.getSettings().getName()) == 0) {
                    // The owner's loading flag is set only while the node is removed and is
                    // cleared right after.
                    owner.setLoading(true);
                    model.removeNodeFromParent(nextChild);
                    owner.setLoading(false);
                    break;
                }
            }

            // if deleted node was only node, also delete parent node
            if (numChildren == 1) {
                // numChildren still holds the count taken before the loop, so this tests the
                // group's size before the removal.
                model.removeNodeFromParent(controlSpecsNode);
            }
        }
    }
}
