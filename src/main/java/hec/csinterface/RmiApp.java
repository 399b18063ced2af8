/*
 * Remote application entry point that opens, creates, checks and lists workspaces for a user ID
 * and domain, and hands out the file manager and scheduler. It also holds an error string, the
 * binding sites and the watershed location list. As a ControllableServer it answers status, jar
 * version, memory and server property queries too.
 */
package hec.csinterface;

import hec.io.Identifier;
import hec.server.RemoteWrapper;

import java.util.Vector;

public interface RmiApp extends ControllableServer {

  public RmiWorkspace openWorkspace(String userId, Identifier workspaceID,
                                    String domain, RemoteWrapper feedbackClient) throws java.rmi.RemoteException;

  /**
   * Same as the four-argument openWorkspace, with a raw Vector of workspace options added.
   */
  public RmiWorkspace openWorkspace(String userId, Identifier workspaceID,
                                    String domain, RemoteWrapper feedbackClient,
                                    Vector wkspOptions) throws java.rmi.RemoteException;

  /**
   * Unlike openWorkspace, this takes a unit set and GMT offset in place of a feedback client.
   */
  public RmiWorkspace newWorkspace(String userId, Identifier workspaceID,
                                   String domain, int unitSet, int gmtOffset) throws java.rmi.RemoteException;

  public boolean workspaceExists(Identifier workspaceId, String domain) throws java.rmi.RemoteException;

  public Vector getWorkspaces(String userId, String domain) throws java.rmi.RemoteException;

  public String[] getBindingSites() throws java.rmi.RemoteException;

  public String getError() throws java.rmi.RemoteException;

  public void setError(String error) throws java.rmi.RemoteException;

  public RmiFileManager getFileManager() throws java.rmi.RemoteException;

  public RMIScheduler getScheduler() throws java.rmi.RemoteException;

  public boolean setWatershedLocations(Vector locations) throws java.rmi.RemoteException;

  public Vector getWatershedLocations(boolean selectedOnly) throws java.rmi.RemoteException;
}
