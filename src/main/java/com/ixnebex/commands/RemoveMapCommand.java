/*
 * Command that removes a set of map identifiers from a Project and from the map panel of every
 * open schematic. It records which maps the Project actually removed, so undo re-adds only those,
 * and the message and allMapsRemoved report on them.
 */
package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import hec.map.MapIdentifier;

import java.util.ArrayList;
import java.util.List;

public class RemoveMapCommand extends AbstractCommand
{
	private MapIdentifier[] maps;
	private MapIdentifier[] removedMaps;
	private Project project;

	/**
	 * Remove the given MapIdentifiers from the given Project. Any and all MapSchematics that are open
	 * will remove the maps as well.
	 */
	public RemoveMapCommand(MapIdentifier[] maps, Project project)
	{
		this.maps	 = maps;
		this.project = project;
	}

	public boolean doCommand()
	{
		// With nothing to remove it still reports success and leaves removedMaps null, so undo
		// does nothing and the message counts zero.
		if (maps == null || project == null)
			return true;
	
		List schematics =
			Browser.getBrowserFrame().getMapSchematicList();

		int count = 0;
		List removed = new ArrayList();
		
		for (int i = 0; i < maps.length; i++)
		{
			// A map the Project does not remove is only logged and skipped, and it stays in the
			// schematics.
			if (project.removeMap(maps[i]))
			{
				//	remove the map from all the active schematics that are open
				for(int j = 0; j < schematics.size(); j++)
				{
					MapSchematic schematic = (MapSchematic)schematics.get(j);					
					schematic.getMapPanel().removeMap(maps[i]);
				}
				
				removed.add(maps[i]);
				
			}
			else
			{
				System.out.println("removeMap:failed to remove map " + maps[i] + " from Project");
			}
		}
		removedMaps = new MapIdentifier[removed.size()];
		removed.toArray(removedMaps);
		return true;
	}

	public boolean undoCommand()
	{
		if (removedMaps == null)
			return false;

		for (int i = 0; i < removedMaps.length; i++)
		{
			if (removedMaps[i] != null)
			{
				project.addMap(removedMaps[i]);
			}
		}
		return true;
	}

	public String getCommandMessage()
	{
		int count = removedMaps == null ? 0 : removedMaps.length;
		// For example, removing three of four maps gives the plural message with "3", while
		// exactly one removed map gives the single-map message naming its identifier.
		if(count == 1)
			return I18n.getI18n("Browser.MapRemovedMessage").format(removedMaps[0]);
		return I18n.getI18n("Browser.MapsRemovedMessage").format(
			String.valueOf(count));
	}
	
	public boolean allMapsRemoved()
	{
		if((removedMaps == null ? 0 : removedMaps.length) == (maps == null ? 0 : maps.length))
			return true;
		return false;
	}
	
}
