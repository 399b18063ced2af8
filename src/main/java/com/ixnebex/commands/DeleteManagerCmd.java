package com.ixnebex.commands;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import hec.map.MapObjectInterface;

import java.io.File;
import java.util.List;

/**
 * The delete manager command deletes any Manager derived object from a Project.
 * The manager is also deleted as the underlying file if the Project returns true to it's
 * removeFileOnDelete() method. 
 * 
 * <pre>
 * 	If the Manager is a MapObjectInterface it is removed from all MapSchematics.
 * 
 * </pre> 
 * 
 * <br> 
 */
public class DeleteManagerCmd extends AbstractCommand
{
	/**
	 * Set by the constructor taking the manager. When it is null the command does nothing.
	 */
	protected Manager _mgr;
	protected boolean _deleted;	//	true if mgr was deleted

	public DeleteManagerCmd()
	{
	}

	/**
	 * Deletes the manager at once (DeleteManagerFactory makes the command with this).
	 */
	public DeleteManagerCmd(Manager mgr)
	{
		_mgr = mgr;
		cmdManager.invokeCommand(this);
	}
	
	/**
	 * With no project, the manager is still taken off the schematics and marked deleted, but its
	 * backing file is kept. The project is saved only when the backing file was actually deleted.
	 * The false result keeps this command off the undo list, and CommandManager then clears the
	 * undo history.
	 */
	public boolean doCommand()
	{
		if(_mgr ==  null)
			return false;
			
		if(!okToDeleteManager())
			return false;
		
		//	remove the Manager from its Project
		Project project = this._mgr.getProject();
		if(project != null)
			project.removeManager(_mgr);

		//	if Manager is MapObjectInterface, remove it from all Maps
		if(_mgr instanceof MapObjectInterface)
		{
			List schematics =
				Browser.getBrowserFrame().getMapSchematicList();
			for(int i = 0; i < schematics.size(); i++)
			{
				MapSchematic schematic = (MapSchematic)schematics.get(i);
				schematic.getMapPanel().removeManagerMap((MapObjectInterface)_mgr);
			}
		}

		//	delete the manager's backing file only if projects requires it
		boolean deletedBackingFile = false;
		if(project != null && project.removeFileOnDelete(_mgr))
		{
			File file = _mgr.getFile();
			if(file != null)
				deletedBackingFile = file.delete();
		}
		
		//	mark this command has being ran successfully
		_deleted = true;
		
		//	save the project with file referecnes removed
		//	if the file was removed successfuly
		if(project != null && deletedBackingFile)
			project.saveProject();
		
		//	may b needed by sublcass of DeleteManagerCmd
		postDeleteCleanup();
		
		return false;
	}
	
	/**
	 * Sublcass my override this function to check prerequistes before deleting the
	 * manager. If the manager can't be removed return false.
	 */
	protected boolean okToDeleteManager()
	{
		return true;
	}

	/**
	 * Some type of managers may have addition data to remove when the manager was deleted.
	 */
	protected void postDeleteCleanup()
	{
	}
	
	public boolean undoCommand()
	{
		return false;
	}
	
	public String getCommandMessage()
	{
		// The message is built only after doCommand passed its checks.
		if(_deleted)
			return I18n.getI18n("Manager.DeletedMessage").format(_mgr);
		return "";
	}
}
