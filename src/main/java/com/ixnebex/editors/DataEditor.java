package com.ixnebex.editors;

import com.ixnebex.model.Manager;

/**
 * An editor of one manager; its title is the manager's name.
 */
public class DataEditor extends ProjectEditor
{
	private Manager manager;

	public Manager getManager()
	{
		return manager;
	}

	public void setManager(Manager manager)
	{
		this.manager = manager;
		if (manager != null)
		{
			setTitle(manager.getName());
			setFile(manager.getFile());
		}
	}
}
