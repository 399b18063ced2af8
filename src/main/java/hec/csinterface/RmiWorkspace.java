package hec.csinterface;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.server.RemoteWrapper;

import java.rmi.Remote;
import java.util.List;
import java.util.Vector;

public interface RmiWorkspace extends Remote {

  public Identifier getIdentifier();

  /**
   * The unit system and GMT offset are fixed by RmiApp.newWorkspace; this interface has no setters
   * for them.
   */
  public int getUnitSystem();

  public int getGmtOffset();

  public RmiFileManager getFileManager();

  public RemoteWrapper getDSSFileManager();

  public Identifier openFile(String relPathname, Identifier fileID);

  public Identifier newFile(String relPathname, Identifier fileID);

  public Vector getRemoteFileIDList(String relPath, String pattern,
                                    String extension);

  public String getName();

  public Vector getUsers();

  public void saveWorkspace(String directory);

  public void closeWorkspace(String name);

  public String getWorkspacePath();

  public RmiWorkspace getChildWorkspace(String childName);

  public void addManager(String managerName, ManagerProxy manager);

  public ManagerProxyList getManagers();

  public WorldRect getExtents();

  public CoordinateInfo getCoordSys();

  public boolean getGrowToExtents();

  /**
   * Each setter takes a name string with the value and reports the outcome as a boolean.
   */
  public boolean setExtents(String name, WorldRect extents);

  public boolean setCoordSys(String name, CoordinateInfo info);

  public boolean setGrowToExtents(String name, boolean value);

  public boolean addMap(String mapPath, MapIdentifier mapID);

  public boolean removeMap(String mapPath, MapIdentifier mapID);

  public Vector getMaps();

  public boolean setMaps(String mapPath, Vector maps);

  /**
   * Callbacks are added and removed as RmiWkspCallBack objects.
   */
  public void addCallBack(RmiWkspCallBack n);

  public void removeCallBack(RmiWkspCallBack n);

  /**
   * Convert the path name into a usable location
   */
  public String makeAbsolutePath(String theF);

  /**
   * Return the user's portion of the path name
   */
  public String getRelativePath(String theF);

  public String getTitleName();

  public long getCurrentTime();

  /**
   * Modified times are long values of the same kind that getCurrentTime returns.
   */
  public boolean setManagersModifiedTime(String managerPath, 
                                         Identifier identifier, long time);

  public long getManagersModifiedTime(Identifier identifier);

  public RmiDataListContainer getDataList();

  /**
   * The order is set for a user id but read back without one.
   */
  public boolean setManagerOrder(String userID, List mgrList);

  public List getManagerOrder();

  public String getWorkspaceFile();

  public void addWorkspaceMapping(String path, String identifier);
}
