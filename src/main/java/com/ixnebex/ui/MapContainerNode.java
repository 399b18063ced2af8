package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import hec.map.image.ImportImageAction;

import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class represents all the Maps in a Project.
 */

public class MapContainerNode
	extends DefaultMutableTreeNode implements PopupMenuTreeNode
{
/**
 * Folder node for a project's maps. Its label comes from I18n.
 */
public MapContainerNode()
{
	super( I18n.getI18n("ProjectTree.MapNode").getLabel() );
	setAllowsChildren(true);
}
/**
 * This node is never a leaf.
 */
public boolean isLeaf()
{
	// Always reports a non-leaf so it shows as a folder even with no maps.
	return false;
}
/**
 * Display the popup menu for this TreeNode.
 * @param tree JTree
 * @param event MouseEvent
 */
public void displayPopupMenu(JTree tree, MouseEvent event )
{
	JPopupMenu menu = new JPopupMenu();
	Action action = Browser.getBrowserFrame().getAction( "addMapAction" );
	// Without the add action no menu is shown at all. The remove-maps action is optional.
	if( action == null )
	{
		System.out.println ("displayPopupMenu:failed to find addMapAction" );		
		return;
	}
	menu.add(action);
	action = Browser.getBrowserFrame().getAction( "removeMapsFromProjectAction" );
	if( action != null)
		menu.add( action);
	
	menu.add( createImportAction() );
	
	menu.show( tree, event.getX(), event.getY() );
}
/**
 * Create the Import Image Action
 * @return the Action
 */
private Action createImportAction()
{
	ImportImageAction action = new MapImportAction( this );
	// Imports are rooted at the workspace, and images go to "<workspace>/maps".
	String workspacePath = Project.getCurrentProject().getWorkspacePath();
	action.setRootDirctory( workspacePath );
	action.setMapsDirectory( workspacePath +"/maps" );
	return action;
}
}
