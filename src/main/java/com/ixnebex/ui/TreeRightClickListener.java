/*
 * When a right-button or popup-trigger mouse release happens over the content tree, selects the
 * row under the pointer and, if that node supports popups, shows its menu.
 */
package com.ixnebex.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * right mouse click listener for the tree
 */
final class TreeRightClickListener extends MouseAdapter
{
	final ContentTree tree;


	TreeRightClickListener(ContentTree tree)
	{
		this.tree = tree;
	}

	@Override
	public void mouseReleased(MouseEvent event)
	{
		if ( SwingUtilities.isRightMouseButton(event) ||
				 event.isPopupTrigger() )
		{
			// activate the node
			TreePath path = tree.getPathForLocation(event.getX(), event.getY());
			// Releases over empty space beside or below the rows return without changing the
			// selection.
			if (path == null)
				return;
			// Selecting first makes the clicked node the tree's current selection before its menu
			// acts.
			tree.setSelectionPath(path);
			Object node = path.getLastPathComponent();

			// show the menu
			if (node instanceof PopupMenuTreeNode)
				((PopupMenuTreeNode)node).displayPopupMenu(tree, event);
		}
	}

}
