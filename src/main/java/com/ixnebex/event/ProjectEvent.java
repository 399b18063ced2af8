package com.ixnebex.event;

import com.ixnebex.model.Project;

import java.util.EventObject;

/**
 * Carries the project that was opened, loaded, saved or closed.
 */
public class ProjectEvent extends EventObject
{
	public ProjectEvent(Project project)
	{
		super(project);
	}

	public Project getProject()
	{
		return (Project)getSource();
	}
}
