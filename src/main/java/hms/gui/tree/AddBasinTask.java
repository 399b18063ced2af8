package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.optimization.ModelEntry;
import hms.model.data.ModelSettings;

final class AddBasinTask
    implements Runnable
{
    final ModelTreePane tree;
    private final String basinName;

    AddBasinTask(ModelTreePane tree, String basinName)
    {
        this.tree = tree;
        this.basinName = basinName;
    }

    /**
     * Adds a basin node under the Basin group node, creating the group first if it is missing. The
     * basin node is placed in collator order.
     */
    public void run()
    {
        int i, count;
        SettingsHolder settings;
        ModelEntry entry;
        ProjectTreeNode parent, node;
        SettingsHolder holder;
        boolean expand;

        EditableTreeModel2 model =
            (EditableTreeModel2)tree.basinTree.getModel();

        parent = (ProjectTreeNode)model.getRoot();

        expand = false;
        // Expand only when the root had no children before this call, so the first basin added
        // becomes visible.
        if (parent.getChildCount() == 0)
        {
            expand = true;
        }

        // If Basin node isn't found, add it.
        if (tree.findTopLevelNode(Messages.getMessage("PE1_Basin")) == null)
        {
            // Create ModelEntry to set the name.
            entry = new ModelEntry();
            entry.setName(Messages.getMessage("PE1_Basin"));

            // Create settings and attach result to ModelEntry.
            settings = new SettingsHolder(ElementType.BasinManager, entry);

            // Make the new node and insert below the root.
            node = new ProjectTreeNode(settings);
            // The group node's position under the root comes from basinIndexOf.
            model.insertNodeInto(node, parent, tree.basinIndexOf(entry.getName()));
        }

        parent = (ProjectTreeNode)tree.findTopLevelNode(
            Messages.getMessage("PE1_Basin"));

        count = parent.getChildCount();

        // find location for the new node
        int idx = count;
        // The first child that sorts after the new name gives the slot, and with no such child the
        // node is appended. A name equal to an existing one goes after it, because equal names are
        // not rejected.
        for (i = 0; i < count; i++)
        {
            node = (ProjectTreeNode)parent.getChildAt(i);
            holder = (SettingsHolder)node.getUserObject();

            if (ModelSettings.getCollator().compare(basinName,
                holder.getSettings().getName()) < 0)
            {
                idx = i;
                break;
            }
        }

        // Create model entry and set name.
        entry = new ModelEntry();
        entry.setName(basinName);

        // Create settings and attach model entry.
        settings = new SettingsHolder(ElementType.Basin, entry);
        node = new ProjectTreeNode(settings);

        model.insertNodeInto(node, parent, idx);

        if (expand)
        {
            // Opens row 0, which is the first top-level node under the root.
            tree.basinTree.expandRow(0);
        }

    }
}
