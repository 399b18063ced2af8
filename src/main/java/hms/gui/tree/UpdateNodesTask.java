/*
 * Replaces a basin element node under a given parent after the element's name changes. It removes
 * the first child matching firstName and then the first matching secondName, both compared
 * case-insensitively, and inserts a new node named secondName at its collator-sorted position. The
 * node's type and detail children come from the element's kind. If either removed node was
 * selected, the selection moves to the new node, and in view mode 0 the new node is also scrolled
 * into view. parentNode must be non-null, and no duplicate check is needed because matching
 * children were already removed.
 */
package hms.gui.tree;

import javax.swing.tree.TreePath;

import hms.ElementType;
import hms.SettingsHolder;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ModelEntry;

final class UpdateNodesTask
    implements Runnable
{

    // constructor
    UpdateNodesTask(ModelTreePane tree, ProjectTreeNode parentNode, String firstName, String secondName,
        BasinElement2 item, BasinModel owner)
    {
        this.tree = tree;

        this.parentNode = parentNode;
        this.firstName = firstName;
        this.secondName = secondName;
        this.item = item;
        this.owner = owner;
    }

    final ModelTreePane tree;

    private final ProjectTreeNode parentNode;

    private final String firstName;

    private final String secondName;

    private final BasinElement2 item;

    private final BasinModel owner;

    public void run()
    {
        int i, idx, count;
        ModelEntry entry;
        ProjectTreeNode child = null, node;
        SettingsHolder holder;
        boolean select = false;
        TreePath path;

        EditableTreeModel2 model =
            (EditableTreeModel2)tree.basinTree.getModel();

        child = null;

        // Check for existence of first name.
        // Find node on parent that has name.
        for (i = 0; i < parentNode.getChildCount(); i++)
        {
            node = (ProjectTreeNode)parentNode.getChildAt(i);
            holder = (SettingsHolder)node.getUserObject();
            // Lookup uses equalsIgnoreCase while placement uses the collator, so "Reach1" matches
            // a child named "REACH1". Only the first such child is removed.
            if (holder.getSettings().getName().equalsIgnoreCase(firstName))
            {
                child = node;
                break;
            }
        }

        // Delete node if found.
        if (child != null)
        {
            // Selection is tested before removal, because removeNodeFromParent takes the node, and
            // with it this path, out of the tree.
            path = new TreePath(model.getPathToRoot(child));
            if (tree.basinTree.isPathSelected(path))
            {
                select = true;
            }
            // Remove old node.
            model.removeNodeFromParent(child);
        }

        // Check for existence of duplicate name.
        child = null;
        // Find node on parent that has name.
        for (i = 0; i < parentNode.getChildCount(); i++)
        {
            // The second search runs over the children left after the first removal, so a node
            // already removed cannot match again. If the two names differ only in case, a second
            // node with that name is also removed.
            node = (ProjectTreeNode)parentNode.getChildAt(i);
            holder = (SettingsHolder)node.getUserObject();
            if (holder.getSettings().getName().equalsIgnoreCase(secondName))
            {
                child = node;
                break;
            }
        }

        // Delete node if found.
        if (child != null)
        {
            path = new TreePath(model.getPathToRoot(child));
            if (tree.basinTree.isPathSelected(path))
            {
                select = true;
            }
            // Remove old node.
            model.removeNodeFromParent(child);
        }

        // Now add node.
        // Find location to add.
        count = parentNode.getChildCount();

        // idx defaults to the end of the remaining children; for example, children "J1" and "R2"
        // with secondName "J5" give idx 1, since "J5" sorts before "R2" but not before "J1".
        idx = count;
        for (i = 0; i < count; i++)
        {
            node = (ProjectTreeNode)parentNode.getChildAt(i);
            holder = (SettingsHolder)node.getUserObject();
            if (ModelSettings.getCollator().compare(secondName,
                holder.getSettings().getName()) < 0)
            {
                idx = i;
                break;
            }
        }

        // Create model entry and set name to element name.
        entry = new ModelEntry();
        // Only the name is set on the new entry; no description is copied from the element here.
        entry.setName(secondName);

        ProjectTreeNode newNode = null;

        // Subbasin, Reach and Reservoir nodes get their children from the pane before insertion,
        // so the subtree is complete when the model fires its event. Diversion, Junction, Source
        // and Sink nodes are inserted bare.
        if (item.getElementType().equals(ElementKind.Subbasin))
        {
            newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Subbasin, entry));
            // Now add any other nodes stored on this class.
            tree.addBasinElements(newNode, owner, item);
        }
        else if (item.getElementType().equals(ElementKind.Reach))
        {
            newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Reach, entry));
            // Now add any other nodes stored on this class.
            tree.addBasinDetailNodes(newNode, owner, item);
        }
        else if (item.getElementType().equals(ElementKind.Reservoir))
        {
            newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Reservoir, entry));
            // Now add any other nodes stored on this class.
            tree.addReservoirNodes(newNode, item);
        }
        else if (item.getElementType().equals(ElementKind.Diversion))
            newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Diversion, entry));
        else if (item.getElementType().equals(ElementKind.Junction))
            newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Junction, entry));
        else if (item.getElementType().equals(ElementKind.Source))
            newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Source, entry));
        else if (item.getElementType().equals(ElementKind.Sink))
            newNode = new ProjectTreeNode(new SettingsHolder(ElementType.Sink, entry));

        // After both removals idx lies in 0..count of the remaining children, so the node lands in
        // sorted order and the basin JTree is notified.
        model.insertNodeInto(newNode, parentNode, idx);

        // Only in view mode 0 is the selection moved to the new node and its path scrolled into
        // view; in other modes any selection on the removed nodes is not restored.
        if (tree.viewMode == 0)
        {
            path = new TreePath(model.getPathToRoot(newNode));
            if (select)
            {
                tree.basinTree.setSelectionPath(path);
            }
            tree.basinTree.scrollPathToVisible(path);
        }

    }
}
