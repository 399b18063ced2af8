/*
 * Tree used by FilesTab that shows the full path of the directory or file node under the mouse as
 * its tooltip.
 */
package com.ixnebex.ui;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree for the FilesTab.
 *
 */
final class FilesTree extends JTree {
	final FilesTab filesTab;
	FilesTree(FilesTab filesTab, TreeModel model){
		super(model);
		this.filesTab = filesTab;
	}
	
	public String getToolTipText(MouseEvent mouseEvent){
		// filesTab.tree is this same tree; empty space and other node types give no tooltip.
		TreePath path = filesTab.tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
		if (path == null)
			return null;
		Object obj = path.getLastPathComponent();
		if (obj instanceof DirectoryNode)
			return	((DirectoryNode)obj).getFilePath();
		if (obj instanceof FileNode)
			return	((FileNode)obj).getFilePath();
		return null;
	}
}
