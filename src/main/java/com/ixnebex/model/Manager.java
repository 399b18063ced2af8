package com.ixnebex.model;

import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.MapWindow;
import com.ixnebex.client.MessageTaker;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.RmaFile;

import java.util.List;
import java.util.Observer;

import rma.lang.Modifiable;

/**
 * A concept of a manager which returns it's data files
 * Instances of this data manager would typically own
 * a data file.
 *
 */
public interface Manager extends Modifiable
{
	
	/**
	 * Set the name of this manager
	 * @param n String - the typical name is the name or description
	 * of the item it manages.
	 */
	public abstract void setName(String n);
	
	/**
	 * Get the name of this manager
	 * @return String
	 */
	public abstract String getName();
	
	/**
	 * The description of this manager
	 * @param d String
	 */
	public void setDescription(String d);
	
	/**
	 * Get the String description of this object
	 * @return String
	 */
	public String getDescription();
	
	/**
	 * Implement specific functionality to save data to disk
	 */
	public boolean saveData();
	
	/**
	 * Save data To a selected File
	 */
	public boolean saveData(RmaFile f);
	
	/**
	 * Implement specific functionality to read data from the disk.
	 */
	public boolean readData();
	
	/**
	 * AbstractManager ignores null and duplicate listeners.
	 */
	public void removeModifiableListener(ModifiableListener l);
	public void addModifiableListener(ModifiableListener l);

	/**
	 * Each manager contains a reference to the Project that
	 * it participates it.
	 * 
	 * @return Project - the Project object that this Manager belongs to.
	 */
	public Project getProject();

	/**
	 * Setting the project object should establish a link between this 
	 * manager and the project object which it belongs to.  This is could
	 * be implemented as simply as setting the local pointer reference
	 * or if needed, registering resource's with the project to 
	 * help in property change events, resource management, etc.
	 * 
	 * @param p Project - the Project object that this Manager belongs to.
	 */
	public void setProject(Project p);

	/**
	 * The File that this manager uses.  Most manager's
	 * read and write a single ascii data file.
	 * 
	 * @see com.ixnebex.io.RmaFile
	 * @return RmaFile - the File that the manager uses, may be relative to project.
	 */
	public RmaFile getFile();
	
	/**
	 * Set the File associated with this Manager.
	 * 
	 * @see com.ixnebex.io.RmaFile
	 */
	public void setFile(RmaFile f);

	/**
	 * A MessageTaker is an object that can accept messages sent back
	 * from a ModelManager object, such as when the user saves an object.
	 * could send back a success or failure message about the save or other operation.
	 * @param mt
	 */
	public void setMessageTaker(MessageTaker mt);
	
	/**
	 * A Manager may own another Manager.  Dependent Managers
	 * should be included when saving data to disk.
	 * @return List - the Managers that this Manager owns.
	 */
	public List getDependentManagers();
	
	/**
	 * A Manager can provide MapTooling ability by implementing this method.
	 * 
	 * Callers will typically using the GUI for their Manager and wish
	 * to add mouse listeners to the map using what ever tool strategy is in
	 * use.  For example, a Manager may already handle mouse.down, up, etc for
	 * editing within the Map, the caller can add this class of mouse listeners
	 * to the MapWindow or removeMapMouseHandlers(mw) when done.
	 * 
	 * @param mw
	 */
	public void addMapMouseHandlers(MapWindow mw);

	/**
	 * A Manager can provide custom mouse/mapping we sometimes
	 * use multiple ways to edit an object
	 */
	public void removeMapMouseHandlers(MapSchematic ms);
	
	/**
	 * In some environments, such as when reading a file from
	 * an sde database, read only is a typical scenario.  
	 * @return boolean - True when the underlying file/object should not be modified
	 */
	public boolean isReadOnly();
	
	/**
	 * In environments where a file based Model database or 
	 * other SDE database cannot be checked out or in in 
	 * a versioning sense, the read only property can be
	 * set to signify this.
	 * @param b
	 */
	public void setReadOnly(boolean b);
	
	/**
	 * @param b
	 * @see rma.lang.Modifiable#setModified(boolean)
	 */
	public void setModified(boolean b);

	/**
	 * @return boolean
	 * @see rma.lang.Modifiable#isModified()
	 */
	public boolean isModified();
	
	/**
	 * Whether this manager is currently locked.
	 * @return
	 */
	public boolean isLocked();

	/**
	 * AbstractManager passes event names such as "FILE_CHANGED" and "LASTMODIFIED_CHANGED" to its
	 * observers.
	 */
	public void addObserver(Observer o);
	public void deleteObserver(Observer o);	
	
	/**
	 * A no-op in AbstractManager, so subclasses must override it to clean up.
	 */
	public void deleting();
	
	/**
	 * AbstractManager also relinks this manager's parent ManagerProxy in the project, which needs
	 * getProject() to be non-null.
	 */
	public void setParentManager(Manager m);
	public Manager getParentManager();
	
	public boolean isTransitory();

	
	/**
	 * An opaque string set when displayed in the ProjectTree
	 * based on a unique ManagerType returned at runtime.
	 * The string is useful to distinguish this Manager
	 * from others when used
	 * without the benefit of ManagerProxy. 
	 * @return String
	 */
	public String getManagerType();
	
	/**
	 * In AbstractManager this is Long.MAX_VALUE until set, and setModified(true) stamps the
	 * current time in milliseconds.
	 */
	public long getLastModifiedTime();
	public void setLastModifiedTime(long time);
	
	
	/**
	 * In AbstractManager each of these setters marks the manager modified and notifies observers.
	 */
	public String getCreatedBy();
	public void setCreatedBy(String username);

	public String getModifiedBy();
	public void setModifiedBy(String username);

	/**
	 * Long.MAX_VALUE in AbstractManager until set.
	 */
	public long getCreatedDate();
	public void setCreatedDate(long time);
	
}
