package rma.awt.tree;

import javax.swing.JPopupMenu;

/**
 * A tree node with a popup menu of its own.
 */
public interface PopupTreeNode
{
	public JPopupMenu getPopupMenu();
}
