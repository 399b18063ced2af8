package hms.gui.tree;

import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;

// Remove the basin node from the tree.
final class RemoveNodeTask3
    implements Runnable
{
    final ModelTreePane tree;
    private final String basinName;

    RemoveNodeTask3(ModelTreePane tree, String basinName)
    {
        this.tree = tree;
        this.basinName = basinName;
    }

    public void run()
    {
        int i, count;
        ProjectTreeNode parent, child;
        SettingsHolder holder;

        EditableTreeModel2 model =
            (EditableTreeModel2)tree.basinTree.getModel();

        parent = (ProjectTreeNode)tree.findTopLevelNode(Messages.getMessage("PE1_Basin"));

        // Nothing happens when there is no Basin group node.
        if (parent != null)
        {
            count = parent.getChildCount();

            // Check all children of Basin.
            for (i = 0; i < count; i++)
            {
                child = (ProjectTreeNode)parent.getChildAt(i);
                holder = (SettingsHolder)child.getUserObject();
                // Names are compared with the shared collator, not by string equality. The loading
                // flag is held only while the matching node is removed, and the loop stops at the
                // first match.
                if (ModelSettings.getCollator().compare(basinName,
                    holder.getSettings().getName()) == 0)
                {
                    // Set loading flag true during remove.
                    tree.setLoading(true);

                    // Remove node from model.
                    model.removeNodeFromParent(child);

                    // Set loading flag false.
                    tree.setLoading(false);
                    break;
                }
            }
            // Remove Basin node if this was the last basin.
            if (count == 1)
            {
                // count was taken before the removal. This runs whenever the group started with
                // exactly one child.
                model.removeNodeFromParent(parent);
            }
        }
    }
}
