package com.ixnebex.model;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.MessageTaker;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectLockListener;
import com.ixnebex.event.ProjectManagerListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.LockFile;
import com.ixnebex.io.RmaFile;
import com.ixnebex.ui.MapContainerNode;
import com.ixnebex.ui.MapNode;
import com.ixnebex.ui.ProjectTree;
import com.ixnebex.ui.ProjectTreeNode;

import hec.appInterface.Workspace;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * A project: a file listing the project's managers (through their proxies) and maps, kept in the
 * project's folder with the managers' own files. A user holds the project's lock while it is open
 * for writing; to any other user it is then read only.
 * <pre>
 * ProjectBegin
 * Name=..., Description=... (one entry a line), CreatedBy=..., CreatedOn=..., UnitSystem=...
 * MapBegin / Path=... / Class=... / MapEnd       (one block a map)
 * ManagerBegin ... ManagerEnd                    (one block a manager, see ManagerProxy)
 * ProjectEnd
 * </pre>
 */
public class Project extends NamedType implements Workspace, LockableObject
{
	private static final Project noProject = new UnmodifiableProject();
	private static Project currentProject;
	private static final List staticProjectListeners = new ArrayList();

	private Project parent;
	private RmaFile projectFile;
	private LockFile lock;
	private final List childProjects = new ArrayList();
	private final List containerList = new ArrayList();
	private MapContainerNode mapContainerNode;
	private final List managerProxies = new ArrayList();
	private final List maps = new ArrayList();
	private final List managerListeners = new ArrayList();
	private final List lockListeners = new ArrayList();
	private final List modifiableListeners = new ArrayList();
	private MessageTaker messageTaker;
	private String creator;
	private Date creationDate;
	private int unitSystem;
	private WorldRect extents = new WorldRect();
	private boolean growToExtents = true;
	/** XY in U.S. Feet until set, as in the modelling program's workspace: the map scale needs its units. */
	private CoordinateInfo coordSys = new XYCoordinateInfo("U.S. Feet");
	/** Held here because the file monitor holds its listeners weakly. */
	private ProjectFileListener lockFileListener;

	/** Set while reading when a manager's file was found somewhere else. */
	boolean _managerFileChanged;

	/**
	 * The empty project shown while none is open.
	 */
	Project()
	{
		setName("");
	}

	/**
	 * A project kept in the given file; an existing file is read.
	 */
	public Project(Project parent, RmaFile projectFile)
	{
		this.parent = parent;
		this.projectFile = projectFile;
		if (projectFile != null)
		{
			lock = new LockFile(projectFile);
			setName(RMAIO.getFileNameNoExtension(projectFile.getName()));
		}
		addContainerNodes();
		if (projectFile != null && projectFile.exists())
			readProject();
		setModified(false);
	}

	/**
	 * Subclasses put their container nodes (and the map container) here.
	 */
	protected void addContainerNodes()
	{
	}

	// ---- the current project and its listeners ----

	public static Project getNoProject()
	{
		return noProject;
	}

	/** The open project; the empty project while none is open. */
	public static Project getCurrentProject()
	{
		return currentProject == null ? noProject : currentProject;
	}

	public static void setCurrentProject(Project project)
	{
		currentProject = project;
	}

	public boolean isNoProject()
	{
		return this == noProject;
	}

	public static void addStaticProjectListener(ProjectListener listener)
	{
		if (listener != null && !staticProjectListeners.contains(listener))
			staticProjectListeners.add(listener);
	}

	/** Tells the project listeners; what is 0 opened, 1 loaded, 2 saved, 3 closed, 4 child opened. */
	public static void fireProjectEvent(Project project, int what)
	{
		ProjectEvent e = new ProjectEvent(project);
		Object[] listeners = staticProjectListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			ProjectListener l = (ProjectListener)listeners[i];
			switch (what)
			{
			case 0: l.projectOpened(e); break;
			case 1: l.projectLoaded(e); break;
			case 2: l.projectSaved(e); break;
			case 3: l.projectClosed(e); break;
			default: l.childProjectOpened(e);
			}
		}
	}

	// ---- files ----

	public RmaFile getProjectFile()
	{
		return projectFile;
	}

	/** The folder of the project file; null without one. */
	public String getProjectDirectory()
	{
		if (projectFile == null)
			return null;
		return projectFile.getAbsoluteFile().getParent();
	}

	public String getWorkspacePath()
	{
		return getProjectDirectory();
	}

	/** The path relative to the project folder when it lies below it, else the path itself. */
	public String getRelativePath(String path)
	{
		if (path == null || getProjectDirectory() == null)
			return path;
		return RMAIO.getRelativePath(getProjectDirectory(), path);
	}

	/** The path resolved against the project folder. */
	public String getAbsolutePath(String path)
	{
		if (path == null || RMAIO.isFullPath(path) || getProjectDirectory() == null)
			return path;
		return new File(getProjectDirectory(), path).getAbsolutePath();
	}

	/** The file a manager of the given name gets in the folder, e.g. folder/My_Name.ext. */
	public String getManagerFileName(String folder, String name, String extension)
	{
		String ext = extension == null || extension.length() == 0 ? ""
			: (extension.startsWith(".") ? extension : "." + extension);
		return folder + File.separator + RMAIO.userNameToFileName(name) + ext;
	}

	/**
	 * Gives the proxy its file. When the file is missing and a frame is showing, the user may pick
	 * it elsewhere; true then, as the project must be saved with the new path.
	 */
	public boolean getManagerFile(ManagerProxy proxy, String path)
	{
		if (path == null)
			return false;
		RmaFile file = FileManagerImpl.getFileManager().getFile(path);
		proxy.setFile(file);
		proxy.setFound(file.exists());
		BrowserFrame frame = Browser.getBrowserFrame();
		if (file.exists() || frame == null || !frame.isVisible())
			return false;
		RmaFile other = frame.askForMissingFile(proxy.getName(), file);
		if (other == null)
			return false;
		proxy.setFile(other);
		proxy.setFound(true);
		return true;
	}

	// ---- reading and writing ----

	protected void readProject()
	{
		BufferedReader br = projectFile.getBufferedReader();
		if (br == null)
			return;
		StringBuffer description = new StringBuffer();
		try
		{
			String line;
			while ((line = br.readLine()) != null)
			{
				String t = RMAIO.getType(line, "=");
				String p = RMAIO.getParam(line, "=");
				if (t.equalsIgnoreCase("Name"))
					setName(p);
				else if (t.equalsIgnoreCase("Description"))
					description.append(description.length() == 0 ? "" : "\n").append(p);
				else if (t.equalsIgnoreCase("CreatedBy"))
					creator = p;
				else if (t.equalsIgnoreCase("CreatedOn"))
					creationDate = new Date(RMAIO.parseLong(p, 0));
				else if (t.equalsIgnoreCase("UnitSystem"))
					unitSystem = RMAIO.parseInt(p, 0);
				else if (t.equalsIgnoreCase("GrowToExtents"))
					growToExtents = Boolean.valueOf(p).booleanValue();
				else if (t.equalsIgnoreCase("Extents"))
				{
					StringTokenizer st = new StringTokenizer(p, ",");
					if (st.countTokens() == 4)
						extents = new WorldRect(RMAIO.parseDouble(st.nextToken()), RMAIO.parseDouble(st.nextToken()),
							RMAIO.parseDouble(st.nextToken()), RMAIO.parseDouble(st.nextToken()));
				}
				else if (t.equalsIgnoreCase("MapBegin"))
					readMap(br);
				else if (t.equalsIgnoreCase("ManagerBegin") || t.equalsIgnoreCase("ManagerRefBegin"))
				{
					ManagerProxy proxy = t.equalsIgnoreCase("ManagerBegin") ? new ManagerProxy()
						: new ManagerProxyReference();
					proxy.setProject(this);
					proxy.read(br);
					addManagerProxy(proxy);
				}
				else
					handleAdditionalEntry(t, p, br);
			}
		}
		catch (IOException e)
		{
			System.out.println("readProject:error reading " + projectFile + " " + e);
			_managerFileChanged = false;
		}
		finally
		{
			try
			{
				br.close();
			}
			catch (IOException e)
			{
			}
		}
		setDescription(description.toString());
		if (Browser.getBrowserFrame() != null)
			fillContainers();
		if (_managerFileChanged)
		{
			_managerFileChanged = false;
			saveProject();
		}
	}

	/** Puts the managers read into the containers (of the project tree) that hold their kind. */
	private void fillContainers()
	{
		for (int i = 0; i < managerProxies.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy)managerProxies.get(i);
			for (int j = 0; j < containerList.size(); j++)
			{
				Object c = containerList.get(j);
				if (c instanceof ManagerContainer && ((ManagerContainer)c).canHoldManager(proxy))
					((ManagerContainer)c).addManager(proxy);
			}
		}
	}

	/** Subclasses read their own entries here. */
	protected void handleAdditionalEntry(String key, String value, BufferedReader br) throws IOException
	{
	}

	private void readMap(BufferedReader br) throws IOException
	{
		String line, path = null, className = null;
		while ((line = br.readLine()) != null && line.indexOf("MapEnd") < 0)
		{
			String t = RMAIO.getType(line, "=");
			if (t.equalsIgnoreCase("Path"))
				path = getAbsolutePath(RMAIO.getParam(line, "="));
			else if (t.equalsIgnoreCase("Class"))
				className = RMAIO.getParam(line, "=");
		}
		if (path == null)
			return;
		MapIdentifier id = new MapIdentifier(path);
		id.setClassName(className);
		id.setFile(FileManagerImpl.getFileManager().getFile(path));
		MapObject map = MapObjectFactory.newMapObject(this, id);
		if (map != null)
			addMapObject(map);
	}

	/**
	 * Writes the project file; false when it can't be written (or the project is read only).
	 */
	public boolean saveProject()
	{
		if (projectFile == null || isReadOnly())
			return false;
		BufferedWriter bw = projectFile.getBufferedWriter();
		if (bw == null)
			return false;
		try
		{
			RMAIO.fout(bw, "ProjectBegin");
			RMAIO.fout(bw, "Name=" + getName());
			StringTokenizer st = new StringTokenizer(getDescription() == null ? "" : getDescription(), "\n");
			while (st.hasMoreTokens())
				RMAIO.fout(bw, "Description=" + st.nextToken());
			if (creator != null)
				RMAIO.fout(bw, "CreatedBy=" + creator);
			if (creationDate != null)
				RMAIO.fout(bw, "CreatedOn=" + creationDate.getTime());
			RMAIO.fout(bw, "UnitSystem=" + unitSystem);
			RMAIO.fout(bw, "GrowToExtents=" + growToExtents);
			if (extents.isValid())
				RMAIO.fout(bw, "Extents=" + extents.w + "," + extents.n + "," + extents.e + "," + extents.s);
			writeAdditionalEntries(bw);
			for (int i = 0; i < maps.size(); i++)
			{
				MapIdentifier id = ((MapObjectInterface)maps.get(i)).getMapIdentifier();
				RMAIO.fout(bw, "MapBegin");
				RMAIO.fout(bw, "Path=" + getRelativePath(id.getPath()));
				if (id.getClassName() != null)
					RMAIO.fout(bw, "Class=" + id.getClassName());
				RMAIO.fout(bw, "MapEnd");
			}
			for (int i = 0; i < managerProxies.size(); i++)
				((ManagerProxy)managerProxies.get(i)).write(bw);
			RMAIO.fout(bw, "ProjectEnd");
			bw.close();
		}
		catch (IOException e)
		{
			System.out.println("saveProject:error writing " + projectFile + " " + e);
			try
			{
				bw.close();
			}
			catch (IOException ex)
			{
			}
			return false;
		}
		setModified(false);
		fireProjectEvent(this, 2);
		return true;
	}

	/** Subclasses write their own entries here. */
	protected void writeAdditionalEntries(BufferedWriter bw)
	{
	}

	// ---- the lock ----

	/**
	 * Takes the project's lock for this user; false when another user holds it. While it is
	 * held elsewhere, the lock file is watched so the lock is taken once it is given up.
	 */
	public boolean lockFile()
	{
		if (lock == null)
			return false;
		boolean wasLocked = lock.isLocked();
		if (lock.lockFile())
		{
			if (lockFileListener != null)
			{
				FileManagerImpl.getFileManager().removeFileListener(lock.getLockFile(), lockFileListener);
				lockFileListener = null;
			}
			if (!wasLocked)
				fireLockEvent(true);
			return true;
		}
		if (lockFileListener == null)
		{
			lockFileListener = new ProjectFileListener(this);
			FileManagerImpl.getFileManager().addFileListener(lock.getLockFile(), lockFileListener);
		}
		return false;
	}

	/** Gives up one hold of the lock. */
	public void unlockFile()
	{
		if (lock == null || !lock.isLocked())
			return;
		lock.unlockFile();
		if (!lock.isLocked())
			fireLockEvent(false);
	}

	/** Whether this user holds the project's lock. */
	public boolean isLocked()
	{
		return lock != null && lock.isLocked();
	}

	/** The project's lock; null for a project without a file. */
	public LockFile getLock()
	{
		return lock;
	}

	/** Read only while another user holds the lock or the file can't be written. */
	public boolean isReadOnly()
	{
		if (projectFile == null)
			return true;
		if (lock != null && !lock.isLocked() && lock.isLockedByOther())
			return true;
		return projectFile.exists() && !projectFile.canWrite();
	}

	/** Gives up the lock and stops watching the lock file; the project is no longer used. */
	public void closeProject()
	{
		if (lockFileListener != null)
		{
			FileManagerImpl.getFileManager().removeFileListener(lock.getLockFile(), lockFileListener);
			lockFileListener = null;
		}
		while (isLocked())
			unlockFile();
		for (int i = 0; i < maps.size(); i++)
			((MapObjectInterface)maps.get(i)).unload();
	}

	public void addProjectLockListener(ProjectLockListener l)
	{
		if (l != null && !lockListeners.contains(l))
			lockListeners.add(l);
	}

	public void removeProjectLockListener(ProjectLockListener l)
	{
		lockListeners.remove(l);
	}

	private void fireLockEvent(boolean locked)
	{
		Object[] listeners = lockListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (locked)
				((ProjectLockListener)listeners[i]).projectLocked(this);
			else
				((ProjectLockListener)listeners[i]).projectUnlocked(this);
		}
	}

	// ---- modified state ----

	public void addModifiableListener(ModifiableListener l)
	{
		if (l != null && !modifiableListeners.contains(l))
			modifiableListeners.add(l);
	}

	public void removeModifiableListener(ModifiableListener l)
	{
		modifiableListeners.remove(l);
	}

	public void setModified(boolean modified)
	{
		super.setModified(modified);
		if (modifiableListeners == null)
			return; // while NamedType's constructor names the project
		Object[] listeners = modifiableListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((ModifiableListener)listeners[i]).modifiedStateChanged(this, modified);
	}

	// ---- properties ----

	public Project getParent()
	{
		return parent;
	}

	public List getChildProjects()
	{
		return childProjects;
	}

	/** The node showing this project under the given node. */
	public MutableTreeNode getTreeNode(ProjectTreeNode parentNode)
	{
		return new ProjectTreeNode(this, parentNode);
	}

	public void setMessageTaker(MessageTaker taker)
	{
		messageTaker = taker;
		for (int i = 0; i < managerProxies.size(); i++)
			((ManagerProxy)managerProxies.get(i)).setMessageTaker(taker);
	}

	public String getCreator()
	{
		return creator;
	}

	public void setCreator(String creator)
	{
		this.creator = creator;
		setModified(true);
	}

	public Date getCreationDate()
	{
		return creationDate;
	}

	public void setCreationDate(Date date)
	{
		creationDate = date;
		setModified(true);
	}

	public int getUnitSystem()
	{
		return unitSystem;
	}

	public void setUnitSystem(int units)
	{
		unitSystem = units;
		setModified(true);
	}

	// ---- containers ----

	public List getContainerList()
	{
		return containerList;
	}

	/** Adds a container (a ManagerContainer, a tree node or both) the managers are sorted into. */
	public void addContainer(Object container)
	{
		if (container != null && !containerList.contains(container))
			containerList.add(container);
	}

	public void setMapContainer(MapContainerNode node)
	{
		mapContainerNode = node;
		if (node != null)
		{
			node.removeAllChildren();
			for (int i = 0; i < maps.size(); i++)
				node.add(new MapNode((MapObjectInterface)maps.get(i)));
		}
	}

	public MapContainerNode getMapContainerNode()
	{
		return mapContainerNode;
	}

	public boolean shouldShowMaps()
	{
		return true;
	}

	/** Whether managers no container holds are shown directly under the project. */
	public boolean allowsManagerAtContainerLevel()
	{
		return true;
	}

	/** The proxies no container can hold and that have no parent manager. */
	public List getContainerLessManagerProxies()
	{
		List out = new ArrayList();
		for (int i = 0; i < managerProxies.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy)managerProxies.get(i);
			if (proxy.getParentProxy() != null)
				continue;
			boolean held = false;
			for (int j = 0; j < containerList.size() && !held; j++)
			{
				Object c = containerList.get(j);
				held = c instanceof ManagerContainer && ((ManagerContainer)c).canHoldManager(proxy);
			}
			if (!held)
				out.add(proxy);
		}
		return out;
	}

	// ---- managers ----

	public void addManagerListener(ProjectManagerListener l)
	{
		if (l != null && !managerListeners.contains(l))
			managerListeners.add(l);
	}

	public void removeManagerListener(ProjectManagerListener l)
	{
		managerListeners.remove(l);
	}

	private void fireManagerEvent(ManagerProxy proxy, boolean added)
	{
		Object[] listeners = managerListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			ProjectManagerListener l = (ProjectManagerListener)listeners[i];
			if (!isOfType(proxy, l.getManagerClass()))
				continue;
			if (added)
				l.managerAdded(proxy);
			else
				l.managerDeleted(proxy);
		}
	}

	/**
	 * A new manager of the class, named and described, belonging to this project; null when the
	 * class can't be made.
	 */
	public Manager createManager(String className, String name, String description)
	{
		try
		{
			Manager m = (Manager)Class.forName(className).newInstance();
			m.setName(name);
			m.setDescription(description);
			m.setProject(this);
			m.setMessageTaker(messageTaker);
			if (m instanceof NamedType)
				((NamedType)m).setModified(false);
			return m;
		}
		catch (Exception e)
		{
			System.out.println("createManager:can't create " + className + " " + e);
			return null;
		}
	}

	/**
	 * Adds the manager (a proxy stands for it in the project file) and tells the manager
	 * listeners; a manager already in the project is only given its proxy back.
	 */
	public ManagerProxy addManager(Manager manager)
	{
		if (manager == null)
			return null;
		ManagerProxy proxy = getManagerProxy(manager);
		if (proxy != null && managerProxies.contains(proxy))
			return proxy;
		proxy = new ManagerProxy();
		proxy.setProject(this);
		proxy.setName(manager.getName());
		proxy.setDescription(manager.getDescription());
		proxy.setClassName(manager.getClass().getName());
		proxy.setFile(manager.getFile());
		proxy.setCreatedBy(manager.getCreatedBy() == null ? LockFile.getUser() : manager.getCreatedBy());
		proxy.setCreatedDate(manager.getCreatedDate() == Long.MAX_VALUE ? System.currentTimeMillis()
			: manager.getCreatedDate());
		boolean modified = manager.isModified();
		proxy.setManager(manager);
		manager.setModified(modified);
		manager.setMessageTaker(messageTaker);
		if (manager.getParentManager() != null)
			proxy.setParentProxy(getManagerProxy(manager.getParentManager()));
		addManagerProxy(proxy);
		setModified(true);
		fireManagerEvent(proxy, true);
		return proxy;
	}

	private void addManagerProxy(ManagerProxy proxy)
	{
		proxy.setProject(this);
		proxy.setIndex(managerProxies.size());
		proxy.setMessageTaker(messageTaker);
		managerProxies.add(proxy);
	}

	/**
	 * Takes the manager out of the project and tells the manager listeners; false when it is not
	 * in the project.
	 */
	public boolean removeManager(Manager manager)
	{
		ManagerProxy proxy = getManagerProxy(manager);
		if (proxy == null || !managerProxies.remove(proxy))
			return false;
		if (manager != null)
			manager.deleting();
		setModified(true);
		fireManagerEvent(proxy, false);
		return true;
	}

	/** Whether deleting the manager also deletes its file. */
	public boolean removeFileOnDelete(Manager manager)
	{
		return true;
	}

	public ManagerProxy getManagerProxy(Manager manager)
	{
		if (manager == null)
			return null;
		for (int i = 0; i < managerProxies.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy)managerProxies.get(i);
			if (proxy.getManager() == manager)
				return proxy;
		}
		return getManagerProxy(manager.getName(), manager.getClass().getName());
	}

	public ManagerProxy getManagerProxy(String name, String className)
	{
		if (name == null)
			return null;
		for (int i = 0; i < managerProxies.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy)managerProxies.get(i);
			if (name.equals(proxy.getName()) && (className == null || className.equals(proxy.getClassName())))
				return proxy;
		}
		return null;
	}

	/** The proxy of the named manager of the class or a subclass. */
	public ManagerProxy getManagerProxy(String name, Class type)
	{
		if (name == null)
			return null;
		for (int i = 0; i < managerProxies.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy)managerProxies.get(i);
			if (name.equals(proxy.getName()) && isOfType(proxy, type))
				return proxy;
		}
		return null;
	}

	/** The named manager, loaded; null when the project has none. */
	public Manager getManager(String name, String className)
	{
		ManagerProxy proxy = getManagerProxy(name, className);
		return proxy == null ? null : proxy.loadManager();
	}

	public Manager getManager(String name, Class type)
	{
		ManagerProxy proxy = getManagerProxy(name, type);
		return proxy == null ? null : proxy.loadManager();
	}

	public List getManagerProxyList()
	{
		return new ArrayList(managerProxies);
	}

	/** The proxies of the managers of the class (or its subclasses). */
	public List getManagerProxyListForType(Class type)
	{
		List out = new ArrayList();
		for (int i = 0; i < managerProxies.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy)managerProxies.get(i);
			if (type != null && isOfType(proxy, type))
				out.add(proxy);
		}
		return out;
	}

	/** The proxies of the managers of the named class. */
	public List getManagerProxyListForType(String className)
	{
		List out = new ArrayList();
		for (int i = 0; i < managerProxies.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy)managerProxies.get(i);
			if (className != null && className.equals(proxy.getClassName()))
				out.add(proxy);
		}
		return out;
	}

	/** The managers of the class (or its subclasses), loaded. */
	public List getManagerListForType(Class type)
	{
		List proxies = getManagerProxyListForType(type);
		List out = new ArrayList();
		for (int i = 0; i < proxies.size(); i++)
		{
			Manager m = ((ManagerProxy)proxies.get(i)).loadManager();
			if (m != null)
				out.add(m);
		}
		return out;
	}

	private static boolean isOfType(ManagerProxy proxy, Class type)
	{
		if (type == null)
			return true;
		if (type.getName().equals(proxy.getClassName()))
			return true;
		try
		{
			return proxy.getClassName() != null && type.isAssignableFrom(Class.forName(proxy.getClassName()));
		}
		catch (ClassNotFoundException e)
		{
			return false;
		}
	}

	// ---- maps ----

	public List getMaps()
	{
		return new ArrayList(maps);
	}

	public MapObject findMap(MapIdentifier id)
	{
		if (id == null)
			return null;
		for (int i = 0; i < maps.size(); i++)
		{
			MapObject map = (MapObject)maps.get(i);
			if (map.mapIdentifierEquals(id) || RMAIO.pathsEqual(map.getMapIdentifier().getPath(), id.getPath()))
				return map;
		}
		return null;
	}

	/** The map of the file at the path (relative to the project or full); null when none. */
	public MapObjectInterface getMap(String path)
	{
		return path == null ? null : findMap(new MapIdentifier(getAbsolutePath(path)));
	}

	/** Adds the map of the identifier; false when it is already there or can't be made. */
	public boolean addMap(MapIdentifier id)
	{
		if (id == null || findMap(id) != null)
			return false;
		MapObject map = MapObjectFactory.newMapObject(this, id);
		if (map == null)
			return false;
		addMapObject(map);
		setModified(true);
		return true;
	}

	private void addMapObject(MapObject map)
	{
		maps.add(map);
		if (mapContainerNode != null)
		{
			MapNode node = new MapNode(map);
			mapContainerNode.add(node);
			ProjectTree tree = getProjectTree();
			if (tree != null)
				tree.nodesWereInserted(mapContainerNode, new TreeNode[] {node});
		}
	}

	public boolean removeMap(MapIdentifier id)
	{
		MapObject map = findMap(id);
		if (map == null)
			return false;
		maps.remove(map);
		if (mapContainerNode != null)
		{
			for (int i = 0; i < mapContainerNode.getChildCount(); i++)
			{
				TreeNode child = mapContainerNode.getChildAt(i);
				if (child instanceof MapNode && ((MapNode)child).getMap() == map)
				{
					ProjectTree tree = getProjectTree();
					if (tree != null)
						tree.nodesWereRemoved(mapContainerNode, new TreeNode[] {child});
					mapContainerNode.remove(i);
					break;
				}
			}
		}
		setModified(true);
		return true;
	}

	private ProjectTree getProjectTree()
	{
		BrowserFrame frame = Browser.getBrowserFrame();
		return frame == null || getCurrentProject() != this ? null : frame.getProjectTree();
	}

	// ---- FileOpener ----

	/** The identifier of an existing file, with its file set; null when there is no such file. */
	public Identifier openFile(Identifier id, boolean makeActive)
	{
		Identifier out = fileIdentifier(id);
		return out != null && ((File)out.getFile()).exists() ? out : null;
	}

	/** The identifier with its file (resolved against the project folder) set. */
	private Identifier fileIdentifier(Identifier id)
	{
		if (id == null || id.getPath() == null)
			return null;
		String path = getAbsolutePath(id.getPath());
		id.setPath(path);
		id.setFile(FileManagerImpl.getFileManager().getFile(path));
		return id;
	}

	public Identifier createFile(Identifier id)
	{
		Identifier out = fileIdentifier(id);
		if (out != null)
		{
			File parentDir = ((File)out.getFile()).getAbsoluteFile().getParentFile();
			if (parentDir != null)
				parentDir.mkdirs();
		}
		return out;
	}

	/** Takes the lock on the file through the file manager; false when another user holds it. */
	public boolean lockFile(Identifier id, FileLock fileLock)
	{
		return FileManagerImpl.getFileManager().lockFile(id, fileLock);
	}

	public boolean unlockFile(Identifier id, FileLock fileLock)
	{
		return FileManagerImpl.getFileManager().unlockFile(id, fileLock);
	}

	public List getFileList(String directory, String filter)
	{
		WildCardFileFilter wcff = new WildCardFileFilter(filter == null ? "*" : filter);
		return FileManagerImpl.getFileManager().list(getAbsolutePath(directory), wcff);
	}

	public List getDriveList()
	{
		List out = new ArrayList();
		File[] roots = File.listRoots();
		for (int i = 0; roots != null && i < roots.length; i++)
			out.add(roots[i].getPath());
		return out;
	}

	// ---- Workspace ----

	/** Puts the maps in the given order (the maps of the list first). */
	public boolean setMapOrder(List order)
	{
		if (order == null)
			return false;
		List sorted = new ArrayList();
		for (int i = 0; i < order.size(); i++)
		{
			Object o = order.get(i);
			MapObject map = o instanceof MapIdentifier ? findMap((MapIdentifier)o)
				: (o instanceof MapObjectInterface ? findMap(((MapObjectInterface)o).getMapIdentifier()) : null);
			if (map != null && !sorted.contains(map))
				sorted.add(map);
		}
		for (int i = 0; i < maps.size(); i++)
		{
			if (!sorted.contains(maps.get(i)))
				sorted.add(maps.get(i));
		}
		maps.clear();
		maps.addAll(sorted);
		setModified(true);
		return true;
	}

	/** Puts the manager proxies in the given order (proxies or managers of the list first). */
	public boolean setManagerOrder(List order)
	{
		if (order == null)
			return false;
		List sorted = new ArrayList();
		for (int i = 0; i < order.size(); i++)
		{
			Object o = order.get(i);
			ManagerProxy proxy = o instanceof ManagerProxy ? (ManagerProxy)o
				: (o instanceof Manager ? getManagerProxy((Manager)o) : null);
			if (proxy != null && managerProxies.contains(proxy) && !sorted.contains(proxy))
				sorted.add(proxy);
		}
		for (int i = 0; i < managerProxies.size(); i++)
		{
			if (!sorted.contains(managerProxies.get(i)))
				sorted.add(managerProxies.get(i));
		}
		managerProxies.clear();
		managerProxies.addAll(sorted);
		setModified(true);
		return true;
	}

	public boolean getGrowToExtents()
	{
		return growToExtents;
	}

	public boolean setGrowToExtents(boolean b)
	{
		growToExtents = b;
		setModified(true);
		return true;
	}

	public boolean setExtents(WorldRect rect)
	{
		if (rect == null)
			return false;
		extents = new WorldRect(rect);
		setModified(true);
		return true;
	}

	public WorldRect getExtents()
	{
		return extents;
	}

	public String getTitleName()
	{
		return getName();
	}

	public CoordinateInfo getCoordSys()
	{
		return coordSys;
	}

	public boolean setCoordSys(CoordinateInfo ci)
	{
		coordSys = ci;
		setModified(true);
		return true;
	}

	/** The lock file of the project (see LockFile). */
	public RmaFile getLockFile()
	{
		return lock == null ? null : lock.getLockFile();
	}

	public String toString()
	{
		return getName();
	}
}
