/*
 * Handles file change notices for one project by logging the file and, when the project's lockFile
 * returns true, refreshing the browser frame's locked state for it.
 */
package com.ixnebex.model;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileListener;

import java.io.File;

public class ProjectFileListener implements FileListener {
	private Project project;
	
	public ProjectFileListener(Project aProject) {
		super();
		project = aProject;
	}

	/**
	 * @see com.ixnebex.io.FileListener#fileChanged(File)
	 */
	@Override
	public void fileChanged(File aFile) {
		if(aFile == null)
			return;
		System.out.println("fileChanged:"+aFile);
		if(project.lockFile()){
			Browser.getBrowserFrame().updateProjectLockedState(project);
		}
	}

}
