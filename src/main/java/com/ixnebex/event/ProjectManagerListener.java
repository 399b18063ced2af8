package com.ixnebex.event;

import com.ixnebex.model.ManagerProxy;

import java.util.EventListener;

/**
 * Told when a manager is added to or deleted from a project. getManagerClass narrows the managers
 * a listener is told of; null means all of them.
 */
public interface ProjectManagerListener extends EventListener
{
	public void managerAdded(ManagerProxy proxy);

	public void managerDeleted(ManagerProxy proxy);

	public Class getManagerClass();
}
