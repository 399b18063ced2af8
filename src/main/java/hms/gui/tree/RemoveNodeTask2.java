/*
 * Removes the child found through the owning pane by category and item name. When that node was
 * selected, the selection moves to its former parent.
 */
package hms.gui.tree;

import javax.swing.tree.TreePath;

/**
 * Removes a node from the tree. If the node was selected, its parent is
 * selected afterwards.
 */
final class RemoveNodeTask2
	implements Runnable
{
	final ModelTreePane owner;
    private final String categoryName;
    private final String itemName;
    
    RemoveNodeTask2(ModelTreePane owner, String categoryName, String itemName)
    {
    	this.owner = owner;
        this.categoryName = categoryName;
        this.itemName = itemName;
    }    
    
    public void run()
    {
        ProjectTreeNode n = owner.findTempIndexChild(this.categoryName, this.itemName);
        if(n != null)
        {
            hms.gui.tree.EditableTreeModel2 treemodel2 = (hms.gui.tree.EditableTreeModel2)owner.basinTree.getModel();
            // Both paths are built before the removal, while the node can still reach the root
            // through its parents.
            TreePath removed_path = new TreePath(treemodel2.getPathToRoot(n));
            TreePath selected_path;
            if(owner.basinTree.isPathSelected(removed_path))
            {
                ProjectTreeNode pn = (ProjectTreeNode)n.getParent();
                selected_path = new TreePath(treemodel2.getPathToRoot(pn));
            } else
            {
                selected_path = null;
            }
            treemodel2.removeNodeFromParent(n);
            // In view mode 0 the pane is reset after the removal and before the new selection is
            // applied.
            if(owner.viewMode == 0)
                owner.resetAll();
            if(selected_path != null)
                owner.basinTree.setSelectionPath(selected_path);
        }
    }

}
