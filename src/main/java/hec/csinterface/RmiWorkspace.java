/*
 * Remote view of one workspace. It covers identity, unit system, GMT offset, paths and title; the
 * file and DSS managers; named child workspaces; and registered manager proxies with their order
 * and modified times. It also holds map extents, coordinate system, grow-to-extents flag, map list
 * and data lists. Each set method takes a name, path or user ID first and returns a boolean.
 * Workspace callbacks are added and removed as RmiWkspCallBack remote objects.
 */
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

  public Identifier getIdentifier() throws java.rmi.RemoteException;

  public int getUnitSystem() throws java.rmi.RemoteException;

  public int getGmtOffset() throws java.rmi.RemoteException;

  public RmiFileManager getFileManager() throws java.rmi.RemoteException;

  /**
   * Unlike getFileManager, this returns the generic RemoteWrapper type, not a typed remote
   * interface.
   */
  public RemoteWrapper getDSSFileManager() throws java.rmi.RemoteException;

  /**
   * openFile and newFile take a relative pathname plus an Identifier and return an Identifier.
   */
  public Identifier openFile(String relPathname, Identifier fileID) throws java.rmi.RemoteException;

  public Identifier newFile(String relPathname, Identifier fileID) throws java.rmi.RemoteException;

  public Vector getRemoteFileIDList(String relPath, String pattern,
                                    String extension) throws java.rmi.RemoteException;

  public String getName() throws java.rmi.RemoteException;

  public Vector getUsers() throws java.rmi.RemoteException;

  public void saveWorkspace(String directory) throws java.rmi.RemoteException;

  public void closeWorkspace(String name) throws java.rmi.RemoteException;

  public String getWorkspacePath() throws java.rmi.RemoteException;

  /**
   * Returns another RmiWorkspace looked up by name, so workspaces can nest.
   */
  public RmiWorkspace getChildWorkspace(String childName) throws java.rmi.RemoteException;

  public void addManager(String managerName, ManagerProxy manager) throws java.rmi.RemoteException;

  public ManagerProxyList getManagers() throws java.rmi.RemoteException;

  public WorldRect getExtents() throws java.rmi.RemoteException;

  public CoordinateInfo getCoordSys() throws java.rmi.RemoteException;

  public boolean getGrowToExtents() throws java.rmi.RemoteException;

  /**
   * The three setters below pass a name along with the new extents, coordinate system or flag, and
   * report a boolean.
   */
  public boolean setExtents(String name, WorldRect extents) throws java.rmi.RemoteException;

  public boolean setCoordSys(String name, CoordinateInfo info) throws java.rmi.RemoteException;

  public boolean setGrowToExtents(String name, boolean value) throws java.rmi.RemoteException;

  /**
   * addMap and removeMap change one MapIdentifier under a map path, while setMaps passes a whole
   * raw Vector for a path.
   */
  public boolean addMap(String mapPath, MapIdentifier mapID) throws java.rmi.RemoteException;

  public boolean removeMap(String mapPath, MapIdentifier mapID) throws java.rmi.RemoteException;

  public Vector getMaps() throws java.rmi.RemoteException;

  public boolean setMaps(String mapPath, Vector maps) throws java.rmi.RemoteException;

  public void addCallBack(RmiWkspCallBack n) throws java.rmi.RemoteException;

  public void removeCallBack(RmiWkspCallBack n) throws java.rmi.RemoteException;

  /**
   * Convert the path name into a usable location
   */
  public String makeAbsolutePath(String theF) throws java.rmi.RemoteException;

  /**
   * Return the user's portion of the path name
   */
  public String getRelativePath(String theF) throws java.rmi.RemoteException;

  public String getTitleName() throws java.rmi.RemoteException;

  public long getCurrentTime() throws java.rmi.RemoteException;

  /**
   * Takes a manager path, an Identifier and a long time, whereas getManagersModifiedTime below
   * takes the Identifier alone.
   */
  public boolean setManagersModifiedTime(String managerPath, 
                                         Identifier identifier, long time) throws java.rmi.RemoteException;

  public long getManagersModifiedTime(Identifier identifier) throws java.rmi.RemoteException;

  public RmiDataListContainer getDataList() throws java.rmi.RemoteException;

  /**
   * setManagerOrder takes a user ID and a raw List; getManagerOrder returns a raw List and takes
   * no user.
   */
  public boolean setManagerOrder(String userID, List mgrList) throws java.rmi.RemoteException;

  public List getManagerOrder() throws java.rmi.RemoteException;

  public String getWorkspaceFile() throws java.rmi.RemoteException;

  public void addWorkspaceMapping(String path, String identifier) throws java.rmi.RemoteException;
}
