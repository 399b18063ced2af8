package com.ixnebex.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTree;

/**
 * A tree node that shows its own popup menu when right clicked.
 */
public interface PopupMenuTreeNode
{
	public void displayPopupMenu(JTree tree, MouseEvent event);
}
