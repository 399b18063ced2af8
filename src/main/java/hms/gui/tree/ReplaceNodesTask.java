/*
 * Swaps a basin node under the Basin top-level node from firstName to secondName. It removes the
 * node with each name if one exists, then inserts a fresh Basin-context node named secondName at
 * its collator-sorted place. If either removed node was selected, the new node is selected
 * instead, and in view mode 0 its path is also scrolled into view. Removing any existing
 * secondName node first keeps the name from appearing twice.
 */
package hms.gui.tree;

import javax.swing.tree.TreePath;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.optimization.ModelEntry;
import hms.model.data.ModelSettings;

// Renames basin node.
final class ReplaceNodesTask
    implements Runnable
{
    final ModelTreePane tree;
    private final String firstName;
    private final String secondName;

    ReplaceNodesTask(ModelTreePane tree, String firstName, String secondName)
    {
        this.tree = tree;
        this.firstName = firstName;
        this.secondName = secondName;
    }

    public void run()
    {
        int i, idx, count;
        SettingsHolder settings;
        ModelEntry entry;
        ProjectTreeNode parent, node, child;
        SettingsHolder holder;
        boolean select;
        TreePath path;

        // Requires the Basin top-level node to exist, because parent is used below with no null
        // check.
        EditableTreeModel2 model =
            (EditableTreeModel2)tree.basinTree.getModel();

        // Top level node will not change.
        parent = (ProjectTreeNode)tree.findTopLevelNode(Messages.getMessage("PE1_Basin"));
        select = false;

        // Check for existence of first name.
        node = tree.findBasinNode(firstName);
        if (node != null)
        {
            // Selection is read before the removal, because the removed node's path no longer
            // belongs to the tree afterwards.
            path = new TreePath(model.getPathToRoot(node));
            if (tree.basinTree.isPathSelected(path))
            {
                select = true;
            }

            // Remove old node.
            model.removeNodeFromParent(node);
        }

        // Check for existence of duplicate name.
        node = tree.findBasinNode(secondName);
        if (node != null)
        {
            path = new TreePath(model.getPathToRoot(node));
            if (tree.basinTree.isPathSelected(path))
            {
                select = true;
            }

            // Remove old node.
            model.removeNodeFromParent(node);
        }

        // Now add node.
        // Find new location.
        count = parent.getChildCount();
        // The new node goes before the first child that sorts after secondName, or at the end; for
        // example, children "Alpha" and "Delta" with secondName "Beta" give idx 1.
        idx = count;
        for (i = 0; i < count; i++)
        {
            child = (ProjectTreeNode)parent.getChildAt(i);
            holder = (SettingsHolder)child.getUserObject();

            if (ModelSettings.getCollator().compare(secondName,
                holder.getSettings().getName()) < 0)
            {
                idx = i;
                break;
            }
        }

        // Create model entry and set name to basin name.
        entry = new ModelEntry();
        entry.setName(secondName);

        // Create settings and save entry.
        settings = new SettingsHolder(ElementType.Basin, entry);

        child = new ProjectTreeNode(settings);
        model.insertNodeInto(child, parent, idx);

        // Selection is restored and the path made visible only when viewMode is 0; in any other
        // mode the new node is inserted without touching the view.
        if (tree.viewMode == 0)
        {
            path = new TreePath(model.getPathToRoot(child));
            if (select)
            {
                tree.basinTree.setSelectionPath(path);
            }
            tree.basinTree.scrollPathToVisible(path);
        }

    }
}
