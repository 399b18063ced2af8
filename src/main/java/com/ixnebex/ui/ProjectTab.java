/*
 * Puts the project tree, linked to the given content tree, in a scroll pane that fills the tab. A
 * component listener on the tab reacts when it is shown.
 */
package com.ixnebex.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The tab holding the project tree.
 */
public class ProjectTab extends JPanel
{
	private final ProjectTree projectTree;

	public ProjectTab(ContentTree contentTree)
	{
		super(new BorderLayout());
		projectTree = new ProjectTree(contentTree);
		add(new JScrollPane(projectTree), BorderLayout.CENTER);
		addComponentListener(new ProjectTabShownListener(this));
	}

	public ProjectTree getProjectTree()
	{
		return projectTree;
	}
}
