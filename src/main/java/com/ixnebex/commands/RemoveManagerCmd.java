/*
 * Undoable command that takes a Manager out of its Project and removes its map layer from the map
 * panel of every open schematic; undo adds the Manager back to the Project.
 */
package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import hec.map.MapObjectInterface;

import java.util.List;

public class RemoveManagerCmd extends AbstractCommand
{
	private Manager manager;
	private boolean wasModified;
	
	/**
	 * Remove a Manager from its Project.
	 */
	public RemoveManagerCmd(Manager manager)
	{
		this.manager = manager;
		cmdManager.invokeCommand(this);
	}
	
	public boolean doCommand()
	{
		Project project = manager.getProject();
		// The flag is read before removal so that undo can clear it again if the project had no
		// changes before this command ran.
		wasModified = project.isModified();		
		project.removeManager(manager);
		
		if(manager instanceof MapObjectInterface)
		{
			List schematics =
				Browser.getBrowserFrame().getMapSchematicList();
			for(int i = 0; i < schematics.size(); i++)
			{
				MapSchematic schematic = (MapSchematic)schematics.get(i);
				schematic.getMapPanel().removeManagerMap((MapObjectInterface)manager);
			}
		}
		return true;
	}
	
	public boolean undoCommand()
	{
		Project project = manager.getProject();
		project.addManager(manager);
		// Undo only clears the flag; a project that was already modified before the command stays
		// modified.
		if(!wasModified)
			project.setModified(false);
		return true;
	}
	
	public String getCommandMessage()
	{
		return I18n.getI18n("Manager.RemovedMessage").format(manager);
	}
}
