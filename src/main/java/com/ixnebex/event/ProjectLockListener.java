package com.ixnebex.event;

import com.ixnebex.model.Project;

import java.util.EventListener;

/**
 * Told when this session takes or gives up the lock of a project.
 */
public interface ProjectLockListener extends EventListener
{
	public void projectLocked(Project project);

	public void projectUnlocked(Project project);
}
