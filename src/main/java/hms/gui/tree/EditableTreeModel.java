package hms.gui.tree;

import hms.SettingsHolder;
import hms.util.AppShutdown;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementKind;

import java.util.concurrent.Future;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree model that pushes user renames into the model through background tasks before it repaints
 * the edited node.
 */
public class EditableTreeModel
	extends DefaultTreeModel
{
    // the editable model keeps the gui consistent w/ the model after
    // updates.
    
    public EditableTreeModel(TreeNode r)
    {
        super(r);
    }

    /**
     * Called when an edit is committed in the tree. The node is repainted in every case, so a
     * refused rename shows the stored name again.
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        boolean update_gui = true;
        
        // a user has changed the value of a node in the tree
        // so, this is in response to a user changing a node
        // in the gui. these changes need to be reflected in
        // the actual model.
                
        // getting the node and the node type
        ProjectTreeNode aNode = (ProjectTreeNode)path.getLastPathComponent();
        SettingsHolder uo   = (SettingsHolder)aNode.getUserObject();
        
        String name     = uo.getSettings().getName();
        String newName  = newValue.toString();
             
        if(newValue instanceof String)
        {
            // Names the collator treats as equal count as unchanged, and no task is submitted for
            // them.
            if(ModelSettings.getCollator().compare(newName, name) == 0)
            {
                // nothing changed
                update_gui = true;
            } else
            if(commitRename(path, name, newName))
            {
                // update the node name
                if(newValue instanceof SettingsHolder)
                    aNode.setUserObject(newValue);
                else
                    uo.getSettings().setName(newValue.toString());
                    
                update_gui = true;
            }

        } else
        {
            // a complicated object has changed
            aNode.setUserObject(newValue);
        }
        
        // update the gui        
        
        if(update_gui)
            nodeChanged(aNode);
    }
        
    /**
     * Commit the change to the model. This is done after a rename event
     * has occured in the gui, but this change has not been reflected
     * in the model.
     *
     * @param path The TreePath to the node which changed values.
     * @param oldName The name in the gui/model before it was changed.
     * @param newName The new name given by the user.
     * @return <code>true<code> if the model was successfully changed, otherwise
     * <code>false</code>.
     */
    protected boolean commitRename(TreePath path, String oldName, String newName)
    {
        // Only one branch runs, checked in this order: reassignable, name editable, value
        // editable. A node of another type, or one with none of these flags, yields false.
        boolean status = false;
        
        if(path.getLastPathComponent() instanceof ProjectTreeNode)
        {
	        ProjectTreeNode node = (ProjectTreeNode)path.getLastPathComponent();
    	    if(node.isBasinNode())
        	{
           		Integer ret_code = null;

           		// The caller blocks on get until the task finishes. An interrupt maps to -1 and a
           		// task failure to -2. Only 0 counts as success.
           		Future future = AppShutdown.submit(new hms.tasks.ReassignTask(oldName, newName));

           		try {
           			ret_code = (Integer)future.get();
           		} catch(java.lang.InterruptedException irex) {
           			ret_code = new Integer(-1);
           		} catch(java.util.concurrent.ExecutionException exex) {
           			ret_code = new Integer(-2);
           		}
    
           		if(ret_code.intValue() == 0)
           		{
               		status = true;
           		} else
           			status = false;
        	} else
        	if(node.isRunNode())
        	{
	        	Integer ret_code = null;

    	   		Future future = AppShutdown.submit(new hms.tasks.UpdateNameTask(oldName, newName));
    
				try {
					ret_code = (Integer)future.get();
				} catch(java.lang.InterruptedException irex) {
					ret_code = new Integer(-1);
				} catch(java.util.concurrent.ExecutionException exex) {
					ret_code = new Integer(-2);
				}
    
    	   		if(ret_code.intValue() == 0)
    	   		{
    	   			status = true;
        		} else
           			status = false;
    		} else
    		if(node.isObjectNode())
    		{
	        	Integer ret_code = null;

    	   		// A value edit passes the old and new text as a VALUE kind change.
    	   		Future future = AppShutdown.submit(new hms.tasks.SetValueTask(oldName, newName, ElementKind.VALUE));
    
				try {
					ret_code = (Integer)future.get();
				} catch(java.lang.InterruptedException irex) {
					ret_code = new Integer(-1);
				} catch(java.util.concurrent.ExecutionException exex) {
					ret_code = new Integer(-2);
				}
    
    	   		if(ret_code.intValue() == 0)
    	   		{
    	   			status = true;
        		} else
           			status = false;
    		}
		}
        
        return status;
    }


}
