/*
 * Removes the meteorology-manager entry whose name compares equal to the given one from the
 * top-level meteorology group, stopping at the first match. The group node is removed too when it
 * had exactly one child before the search. Nothing is done if the group cannot be found.
 */
package hms.gui.tree;

import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;

final class RemoveMetNodeTask implements Runnable {
    final ModelTreePane owner;

    private final String name;

    RemoveMetNodeTask(final ModelTreePane owner, final String name) {
        this.owner = owner;
        this.name = name;
    }

    public void run() {
        EditableTreeModel2 model =
                (EditableTreeModel2) owner.basinTree.getModel();
        ProjectTreeNode metManagersNode =
                owner.findTopLevelNode(Messages.getMessage("PE1_Met"));
        if (metManagersNode != null) {
            int numChildren = metManagersNode.getChildCount();
            ProjectTreeNode nextChild;
            SettingsHolder sh;
            for (int i = 0; i < numChildren; i++) {
                nextChild = (ProjectTreeNode) metManagersNode.getChildAt(i);
                sh = (SettingsHolder) nextChild.getUserObject();
                if (ModelSettings.getNameComparator().compare(name,
                        sh.getSettings().getName()) == 0) {
                    // Loading is switched on just for the removal call and off again immediately
                    // after.
                    owner.setLoading(true);
                    model.removeNodeFromParent(nextChild);
                    owner.setLoading(false);
                    break;
                }
            }

            // if deleted node was only node, also delete parent node
            if (numChildren == 1) {
                // Uses the child count from before the loop, not the count after the removal.
                model.removeNodeFromParent(metManagersNode);
            }
        }
    }
}
