/*
 * Removes one child from a meteorology category node, found by name through the owning pane. The
 * child removed is the first one whose name the model collator calls equal to the given item name.
 * Afterwards the task clears the pane's tabs when it is in view mode 0.
 */
package hms.gui.tree;

import hms.SettingsHolder;
import hms.model.data.ModelSettings;

/**
 * Removes a named child from a meteorology node of the tree.
 */
final class RemoveChildTask
	implements Runnable
{
	final ModelTreePane owner;
    private final String categoryName;
    private final String itemName;
    
    RemoveChildTask(ModelTreePane owner, String categoryName, String itemName)
    {
    	this.owner = owner;
        this.categoryName = categoryName;
        this.itemName = itemName;
    }    
    
    public void run()
    {
        ProjectTreeNode parent = owner.findMetNode(this.categoryName);
        // A missing category changes nothing, and the tabs are also left alone.
        if(parent == null)
            return; // fail silently
        
        // find the named child and remove it from the tree model
        int n = parent.getChildCount();
        for(int i = 0; i < n; i++)
        {
            ProjectTreeNode sub = (ProjectTreeNode)parent.getChildAt(i);
            SettingsHolder holder = (SettingsHolder)sub.getUserObject();
            
            if(ModelSettings.getCollator().compare(holder.getSettings().getName(), this.itemName) == 0)
            {
                hms.gui.tree.EditableTreeModel2 treemodel = (hms.gui.tree.EditableTreeModel2)owner.basinTree.getModel();
                
                // Loading is true exactly while the model removes the node and fires its removal
                // events.
                owner.setLoading(true);
                treemodel.removeNodeFromParent(sub);
                owner.setLoading(false);
        
                // Stops after the first match, so later children with the same name stay in the
                // tree.
                break;
            }
        }
    
        // update the tree view
    
        if(owner.viewMode == 0)
        	owner.removeAllTabs();
    }
}
