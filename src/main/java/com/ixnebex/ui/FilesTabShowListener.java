package com.ixnebex.ui;

import com.ixnebex.client.Browser;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Internal component that listens for show events on the FilesTab. This 
 * component will refresh the tab whenever the it becomes visible again to that
 * changes in the current project will be reflected in the tree.
 *
 */
final class FilesTabShowListener extends ComponentAdapter {
	final FilesTab filesTab;
	FilesTabShowListener(FilesTab filesTab){
		this.filesTab = filesTab;
	}
	/**
	 * Rebuilds the whole tree from the browser's current project every time the tab is shown, so
	 * project changes made while hidden appear.
	 */
	public void componentShown(ComponentEvent e){
		filesTab.fillPanel(Browser.getBrowserFrame().getCurrentProject());
	}
}
