package com.ixnebex.event;

import java.util.EventListener;

/**
 * Told of the life of a project: opened (made current), loaded (its managers read), saved, closed,
 * and a child project opened under it.
 */
public interface ProjectListener extends EventListener
{
	public void projectOpened(ProjectEvent e);

	public void projectClosed(ProjectEvent e);

	public void projectLoaded(ProjectEvent e);

	public void childProjectOpened(ProjectEvent e);

	public void projectSaved(ProjectEvent e);
}
