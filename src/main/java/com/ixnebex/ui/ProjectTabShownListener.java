/*
 * Each time the project tab is shown, queues a ProjectTabRunnable on the Swing event queue, so its
 * work runs after the current show event has been handled.
 */
package com.ixnebex.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 * listener for when the component is shown
 */
final class ProjectTabShownListener extends ComponentAdapter
{
	final ProjectTab tab;

	ProjectTabShownListener(ProjectTab tab)
	{
		this.tab = tab;
	}
	@Override
	public void componentShown(ComponentEvent event)
	{
		SwingUtilities.invokeLater(new ProjectTabRunnable(this));
	}

}
