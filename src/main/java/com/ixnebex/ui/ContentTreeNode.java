package com.ixnebex.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.MutableTreeNode;

/**
 * A node of the content tree: the object it shows, and what selecting it does.
 */
public interface ContentTreeNode extends MutableTreeNode
{
	public Object getContent();

	public void nodeSelected(TreeSelectionEvent event);
}
