package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.io.FileManager;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;

import java.io.File;
import java.util.List;

import rma.util.RMAIO;

/**
 * Adds a map file to a Project and shows it in every open schematic. With copyFiles set, it first
 * copies a map from outside the project directory into the project's maps folder.
 */
public class AddMapCommand extends AbstractCommand
{
	private Project project;

	private MapIdentifier mapIdentifier;

	private File file;

	private boolean copyFiles;

	/**
	 * Invoke a AddMapCommand for the given Project and map File.
	 */
	public AddMapCommand(Project project, File file, boolean copyFiles)
	{
		this.project = project;
		this.file = file;
		this.copyFiles = copyFiles;

		// With a null project or file the command is never invoked, so doCommand never runs.
		if (this.project == null || this.file == null)
			return;

		this.cmdManager.invokeCommand(this);
	}

	public boolean doCommand()
	{
		//	open the file
		Identifier id = this.project.openFile(new Identifier(file.getPath()), false);
		this.mapIdentifier = new MapIdentifier(id);
		
		if(copyFiles)
		{
			// failed becomes true when the primary file cannot be copied or a relative related
			// file cannot be copied. Only while it stays false is the identifier moved to the
			// copy. On failure the map is still added from its original location.
			boolean failed = false;
			//	if map file is not in projects maps folder, copy the data file (and its related files)
			if(!RMAIO.isRelativePathTo(this.project.getProjectDirectory(), this.mapIdentifier.getPath()))
			{
				//	if the map is already in the project return false
				if (project.findMap(mapIdentifier) != null)
					return false;

				//	mark the map as shown
				mapIdentifier.setMapShown(true, null);
				
				//	make an instance of the new map
				MapObject mapObject = MapObjectFactory.newMapObject(this.project, mapIdentifier);
				if(mapObject == null)
					return false;
				
				//	use the first file in the MapObject's list of related file 
				//	as the primary file of the map
				List v = mapObject.getFilenames();
				// The MapObject must list at least one file; an empty list throws
				// IndexOutOfBoundsException here.
				String oldDataSource = (String)v.get(0);
				// Only the file name is kept, so related files with the same name from different
				// directories map to the same target.
				String newDataSource = getProjectMapPath(oldDataSource);
				if(copyMapFile(oldDataSource, newDataSource))
				{
					//	all files must be copied before the data source is changed
					//	to the project maps folder.
					if(v.size() > 1)		//	copy the rest of the related files
					{
						//	copy all but the first file in v
						for(int i = 1; i < v.size(); i++)
						{
							String oldRelatedFile = (String)v.get(i);
							if(oldRelatedFile != null)
							{
								String newRelatedFile = getProjectMapPath(oldRelatedFile);
								if(RMAIO.isFullPath(oldRelatedFile))
								{
									copyMapFile(oldRelatedFile, newRelatedFile);
								}
								else
								{
									//	related files with relative paths are resolved to a full path
									//	before they are copied
									String tempRelatedFile = resolveFullPath(oldRelatedFile, oldDataSource);
									// A relative related file that cannot be found makes
									// resolveFullPath return null. A failed copy here stops the
									// loop and skips the relocation.
									if(!copyMapFile(tempRelatedFile, newRelatedFile))
									{
										failed = true;
										break;
									}									
								}
							}
						}
					}
				}
				else
					failed = true;
				
				if(!failed)
				{
					//	reset the path to the new location
					if(newDataSource != null)
					{
						Identifier tempIdentifier = new Identifier(newDataSource);
						FileManager manager = FileManagerImpl.getFileManager();
						RmaFile file = manager.getFile(newDataSource);
						tempIdentifier.setFile(file);
						mapIdentifier.setIdentifier(tempIdentifier);	//	reset maps refference
					}
				}
			}
		}

		// If the project refuses the map, the command fails and the schematics are left untouched.
		if (!this.project.addMap(this.mapIdentifier))
			return false;

		//	display the map in all open schematics, or create a schematic if none is open
		MapObject mapObject = this.project.findMap(this.mapIdentifier);
		BrowserFrame browser = Browser.getBrowserFrame();
		List schematics = browser.getMapSchematicList();

		// With no schematic open, a new one is created rather than adding the map to an existing
		// one.
		if (schematics.size() == 0)
		{
			browser.createMapSchematic(null);
		}
		else
		{
			for (int i = 0; i < schematics.size(); i++)
			{
				MapSchematic schematic = (MapSchematic) schematics.get(i);
				schematic.addMap(mapObject);
				schematic.getMapPanel().updateExtents();
				schematic.paintMap();
			}
		}

		return true;
	}

	//	helper function to find path for copying the files
	private String getProjectMapPath(String path)
	{
		// Example: "/data/rivers.shp" becomes "maps" + separator + "rivers.shp", made absolute by
		// the project.
		String filename = RMAIO.getFileFromPath(path);
		String tempPath = "maps" + RmaFile.separator + filename;
		return project.getAbsolutePath(tempPath);
	}

	private boolean copyMapFile(String oldFilename, String newFilename)
	{
		FileManager manager = FileManagerImpl.getFileManager();
		return manager.copyFile(manager.getFile(oldFilename), manager.getFile(newFilename));
	}

	/**
	 * Resolve the related file's name against the directory of the given data source.
	 * Returns null if no such file exists.
	 */
	private String resolveFullPath(String relatedFile, String dataSource)
	{
		// Example: related "rivers.dbf" with data source "/proj/maps/rivers.shp" gives
		// "/proj/maps/rivers.dbf" if that file exists.
		String directory = RMAIO.getDirectoryFromPath(dataSource);
		String file = RMAIO.getFileFromPath(relatedFile);
		String fullPath = directory + RmaFile.separator + file;
		if(FileManagerImpl.getFileManager().fileExists(fullPath))
			return fullPath;
		System.out.println("getFullPath: failed to find file for " + relatedFile);
		return null;
	}	
	
	public boolean undoCommand()
	{
		Browser.getBrowserFrame().removeMap(this.mapIdentifier, this.project);
		return true;
	}

	public String getCommandMessage()
	{
		return I18n.getI18n("Browser.MapAddedMessage").format(this.file.getName());
	}
}
