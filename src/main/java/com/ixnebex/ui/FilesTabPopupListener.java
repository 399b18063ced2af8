/*
 * Shows a one-item Properties popup when a file or folder node in the FilesTab tree is
 * right-clicked. Choosing the item sends an action event back to FilesTab, which opens the
 * properties editor for that file.
 */
package com.ixnebex.ui;

import com.ixnebex.io.RmaFile;
import com.ixnebex.util.I18n;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import rma.awt.RMAObjectJMenuItem;

/**
 * Internal component for handling popup menu events on the FilesTab.
 *
 */
final class FilesTabPopupListener extends MouseAdapter {
	final FilesTab filesTab;
	
	FilesTabPopupListener(FilesTab filesTab){
		this.filesTab = filesTab;
	}
	
	public void mouseClicked( MouseEvent e )
	{
		// Either a platform popup trigger or a right-button click opens the menu; any other click
		// is ignored.
		if( !e.isPopupTrigger() && !SwingUtilities.isRightMouseButton(e))
		{
			return;
		}
		TreePath path = filesTab.tree.getPathForLocation(e.getX(), e.getY());
		if( path == null )
		{
			return;
		}
		Object pathObj = path.getLastPathComponent();
		RmaFile file = null;
		if( pathObj instanceof FileNode )
		{
			FileNode fileNode = (FileNode) pathObj;
			file = fileNode.getFile();
		}
		else if( pathObj instanceof DirectoryNode )
		{
			DirectoryNode folderNode = (DirectoryNode) pathObj;
			file = folderNode.getFile();
		}
		
		// Placeholder nodes, such as an unknown-file entry, hold no file and get no menu.
		if( file == null )
		{
			return;
		}
		
		JPopupMenu pop = new JPopupMenu();
		// The item carries the file so FilesTab.actionPerformed can read it back with getObject.
		JMenuItem menuItem = new RMAObjectJMenuItem(I18n.getI18n("Properties.MenuItem").getText(), file);
		menuItem.setActionCommand( "properties" );
		menuItem.addActionListener( filesTab );
		pop.add(menuItem);
		
		pop.show( filesTab.tree, e.getX(), e.getY() );
	}
}
