package com.ixnebex.ui;

import com.ixnebex.client.Browser;

import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;

import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import rma.util.RMAIO;

/**
 * This class represents a MapGlyph in a Map.
 */

public class MapNode
	extends DefaultMutableTreeNode implements PopupMenuTreeNode
{
	MapObjectInterface map;

public MapNode( MapObjectInterface map )
{
	super(map);
	this.map = map;
}
/**
 * Returns a string that can be displayed in an editing component.
 */
public String toString()
{
	// Only the file-name part of the map's name is shown as the label.
	return RMAIO.getFileFromPath( map.getName() );
}
/**
 * Get the MapGlyph associated with this node.
 * @return MapObjectInterface
 */
public MapObjectInterface getMap()
{
	return map;
}
/**
 * Display the popup menu for this TreeNode.
 * @param tree JTree
 * @param event MouseEvent
 */
public void displayPopupMenu(JTree tree, MouseEvent event )
{
	JPopupMenu menu = new JPopupMenu();
	Action action = Browser.getBrowserFrame().getAction( "removeMapAction" );
	// Without the remove action no menu is shown.
	if( action == null )
	{
		System.out.println ("displayPopupMenu:failed to find removeMapAction" );		
		return;
	}
	menu.add(action);
	
	menu.show( tree, event.getX(), event.getY() );
}
/*
 * Return the path of the map.
 */
public String getToolTipText()
{
	// No identifier means no tooltip.
	MapIdentifier mapID = map.getMapIdentifier();
	if( mapID != null )
	{
		return mapID.getPath();
	}
	return null;
}
}
