/*
 * Replaces the basin tree's selection with the stored path, reaching the tree through the owner
 * chain; the selection model must be a DefaultTreeSelectionModel, or the cast fails.
 */
package hms.gui.tree;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Selects the given path in the basin tree.
 */
final class SelectPathTask2
	implements Runnable
{
	final NodeSelectTask owner;
    private final TreePath path;
    
    SelectPathTask2(NodeSelectTask owner, TreePath path)
    {
    	this.owner = owner;
        this.path = path;
    }
    
    public void run()
    {
        ((DefaultTreeSelectionModel)owner.owner.owner.basinTree.getSelectionModel()).setSelectionPath(this.path);
    }

}
