/*
 * Keeps a watershed in a java.util.Properties file. The File constructor loads it when the file
 * exists, and saveWorkspace writes the name, description, unit system, GMT offset, the Mapping.
 * entries and numbered Map./MapShown. entries back to the same file. Map paths are stored relative
 * to the file's folder by getRelativePath and resolved against that folder by makeAbsolutePath,
 * which openFile, newFile and getRemoteFileIDList also use; the Map.n entries are read from 0 up
 * to the first missing index. Managers, extents, coordinate system, grow flag, manager order,
 * modified times and callbacks live only in fields and are never written.
 */
package hec.rss.server;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.RmiWorkspace;
import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.server.RemoteWrapper;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the reservoir simulation program's watershed on its workspace server: the
 * watershed's folder and its .wksp file, which keeps the name, description, unit system, time zone
 * offset, workspace mappings (Mapping.<path>=<class>) and maps (Map.<n>=<path>, MapShown.<n>). The
 * managers and extents live only while it is open; its files are local.
 */
public class AutoLoadRssRmiWorkspaceImpl implements RmiWorkspace
{
	private File file;
	private String name = "";
	private String description = "";
	private int unitSystem;
	private int gmtOffset;
	private final Properties mappings = new Properties();
	private final ManagerProxyList managers = new ManagerProxyList();
	{ managers.setRmiWorkspace(this); }
	private Vector maps = new Vector();
	private final List callBacks = new ArrayList();
	private final Map modifiedTimes = new HashMap();
	private List managerOrder = new ArrayList();
	private WorldRect extents;
	/** XY in U.S. Feet until set, as the other programs' workspaces: the map scale needs its units. */
	private CoordinateInfo coordSys = new XYCoordinateInfo("U.S. Feet");
	private boolean growToExtents;

	public AutoLoadRssRmiWorkspaceImpl()
	{
	}

	/** The watershed of the file, read when it exists. */
	public AutoLoadRssRmiWorkspaceImpl(File file)
	{
		this.file = file;
		name = file.getName().replaceFirst("\\.wksp$", "");
		if (!file.isFile()) return;
		Properties p = new Properties();
		try (Reader r = new FileReader(file)) {
			p.load(r);
		} catch (IOException e) {
			System.out.println("AutoLoadRssRmiWorkspaceImpl:failed to read " + file + " " + e);
		}
		name = p.getProperty("Name", name);
		description = p.getProperty("Description", "");
		unitSystem = Integer.parseInt(p.getProperty("UnitSystem", "0"));
		gmtOffset = Integer.parseInt(p.getProperty("GmtOffset", "0"));
		for (Iterator it = p.stringPropertyNames().iterator(); it.hasNext();) {
			String key = (String)it.next();
			if (key.startsWith("Mapping.")) mappings.setProperty(key.substring(8), p.getProperty(key));
		}
		for (int i = 0; p.getProperty("Map." + i) != null; i++) {
			MapIdentifier map = new MapIdentifier(makeAbsolutePath(p.getProperty("Map." + i)));
			map.setMapShown(Boolean.parseBoolean(p.getProperty("MapShown." + i, "true")));
			maps.add(map);
		}
	}

	void setUp(String name, String description, int unitSystem, int gmtOffset)
	{
		this.name = name;
		this.description = description == null ? "" : description;
		this.unitSystem = unitSystem;
		this.gmtOffset = gmtOffset;
	}

	public Identifier getIdentifier()
	{
		Identifier id = new Identifier(getWorkspaceFile());
		id.setName(name);
		id.setDescription(description);
		return id;
	}

	public int getUnitSystem() { return unitSystem; }

	public int getGmtOffset() { return gmtOffset; }

	public RmiFileManager getFileManager() { return null; }

	public RemoteWrapper getDSSFileManager() { return null; }

	/** The identifier's file (a relative path taken from the watershed's folder); null when missing. */
	public Identifier openFile(String user, Identifier fileID)
	{
		fileID.setPath(makeAbsolutePath(fileID.getPath()));
		if (!new File(fileID.getPath()).exists()) return null;
		fileID.setFile(new HecFileImpl(new FilePath(fileID.getPath())));
		return fileID;
	}

	public Identifier newFile(String user, Identifier fileID)
	{
		File f = new File(makeAbsolutePath(fileID.getPath()));
		f.getParentFile().mkdirs();
		try {
			f.createNewFile();
		} catch (IOException e) {
			System.out.println("newFile:failed to create " + f + " " + e);
			return null;
		}
		fileID.setPath(f.getPath());
		fileID.setFile(new HecFileImpl(new FilePath(f.getPath())));
		return fileID;
	}

	/** The files in the folder whose names start with the pattern and end with the extension. */
	public Vector getRemoteFileIDList(String relPath, String pattern, String extension)
	{
		Vector v = new Vector();
		File[] files = new File(makeAbsolutePath(relPath)).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String n = files[i].getName();
			if (files[i].isFile() && (pattern == null || n.startsWith(pattern))
				&& (extension == null || n.endsWith(extension)))
				v.add(new Identifier(files[i].getPath()));
		}
		return v;
	}

	public String getName() { return name; }

	public Vector getUsers() { return new Vector(); }

	/** Writes the .wksp file. */
	public void saveWorkspace(String user)
	{
		Properties p = new Properties();
		p.setProperty("Name", name);
		p.setProperty("Description", description);
		p.setProperty("UnitSystem", String.valueOf(unitSystem));
		p.setProperty("GmtOffset", String.valueOf(gmtOffset));
		for (Iterator it = mappings.stringPropertyNames().iterator(); it.hasNext();) {
			String key = (String)it.next();
			p.setProperty("Mapping." + key, mappings.getProperty(key));
		}
		for (int i = 0; i < maps.size(); i++) {
			MapIdentifier map = (MapIdentifier)maps.get(i);
			p.setProperty("Map." + i, getRelativePath(map.getPath()));
			p.setProperty("MapShown." + i, String.valueOf(map.getMapShown()));
		}
		try (Writer w = new FileWriter(file)) {
			p.store(w, "watershed " + name);
		} catch (IOException e) {
			System.out.println("saveWorkspace:failed to write " + file + " " + e);
		}
	}

	public void closeWorkspace(String user)
	{
		callBacks.clear();
	}

	/** The watershed's folder, which its files' relative paths start from. */
	public String getWorkspacePath() { return file == null ? null : file.getParent().replace('\\', '/'); }

	public RmiWorkspace getChildWorkspace(String childName)
	{
		return childName == null || childName.length() == 0 || "main".equals(childName) ? this : null;
	}

	public void addManager(String managerName, ManagerProxy manager) { managers.add(manager); }

	public ManagerProxyList getManagers() { return managers; }

	public WorldRect getExtents() { return extents; }

	public CoordinateInfo getCoordSys() { return coordSys; }

	public boolean getGrowToExtents() { return growToExtents; }

	public boolean setExtents(String name, WorldRect extents)
	{
		this.extents = extents;
		return true;
	}

	public boolean setCoordSys(String name, CoordinateInfo info)
	{
		coordSys = info;
		return true;
	}

	public boolean setGrowToExtents(String name, boolean value)
	{
		growToExtents = value;
		return true;
	}

	public boolean addMap(String mapPath, MapIdentifier mapID) { return maps.add(mapID); }

	public boolean removeMap(String mapPath, MapIdentifier mapID) { return maps.remove(mapID); }

	public Vector getMaps() { return maps; }

	public boolean setMaps(String mapPath, Vector maps)
	{
		this.maps = new Vector(maps);
		return true;
	}

	public void addCallBack(RmiWkspCallBack n) { callBacks.add(n); }

	public void removeCallBack(RmiWkspCallBack n) { callBacks.remove(n); }

	public String makeAbsolutePath(String theF)
	{
		if (theF == null || new File(theF).isAbsolute()) return theF;
		return new File(file.getParentFile(), theF).getPath();
	}

	public String getRelativePath(String theF)
	{
		String dir = file.getParentFile().getPath() + File.separator;
		return theF != null && theF.startsWith(dir) ? theF.substring(dir.length()) : theF;
	}

	public String getTitleName() { return name; }

	public long getCurrentTime() { return System.currentTimeMillis(); }

	public boolean setManagersModifiedTime(String managerPath, Identifier identifier, long time)
	{
		modifiedTimes.put(identifier.getPath(), Long.valueOf(time));
		return true;
	}

	public long getManagersModifiedTime(Identifier identifier)
	{
		Long t = (Long)modifiedTimes.get(identifier.getPath());
		return t == null ? 0 : t.longValue();
	}

	/** The watershed has no data lists. */
	public RmiDataListContainer getDataList()
	{
		return new RmiDataListContainer() {
			public RmiDataList[] getDataLists() { return new RmiDataList[0]; }
		};
	}

	public boolean setManagerOrder(String userID, List mgrList)
	{
		managerOrder = new ArrayList(mgrList);
		return true;
	}

	public List getManagerOrder() { return managerOrder; }

	public String getWorkspaceFile() { return file == null ? null : file.getPath().replace('\\', '/'); }

	/** Maps a workspace path to the class that loads it; kept in the .wksp file. */
	public void addWorkspaceMapping(String path, String identifier)
	{
		mappings.setProperty(path, identifier);
	}
}
