package com.ixnebex.ui;

import javax.swing.JMenuItem;

/**
 * A reopen menu item: it shows the project's name and keeps its file's path as its name.
 */
public class ProjectMenuItem extends JMenuItem
{
	public ProjectMenuItem(String projectName, String path)
	{
		super(projectName);
		setName(path);
		setToolTipText(path);
	}
}
