/*
 * Opens the popup menu of a tree node when the platform's popup gesture lands on a node that
 * implements PopupTreeNode; the node is selected first, and clicks off any node, on other node
 * types, or on nodes with no menu do nothing.
 */
package rma.awt.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Shows the popup menu of the PopupTreeNode clicked with the popup button, selecting it first.
 */
public class PopupNodeListener extends MouseAdapter
{
	private final JTree tree;

	public PopupNodeListener(JTree tree)
	{
		this.tree = tree;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// Both press and release are checked because platforms differ in which one carries the
		// popup trigger.
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		showPopup(e);
	}

	private void showPopup(MouseEvent e)
	{
		if(!e.isPopupTrigger())
			return;
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if(path == null || !(path.getLastPathComponent() instanceof PopupTreeNode))
			return;
		tree.setSelectionPath(path);
		JPopupMenu menu = ((PopupTreeNode)path.getLastPathComponent()).getPopupMenu();
		if(menu != null)
			menu.show(tree, e.getX(), e.getY());
	}
}
