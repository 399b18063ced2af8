package hec.csinterface;

import hec.io.Identifier;
import hec.server.RemoteWrapper;

import java.util.Vector;

public interface RmiApp extends ControllableServer {

  public RmiWorkspace openWorkspace(String userId, Identifier workspaceID,
                                    String domain, RemoteWrapper feedbackClient);

  /**
   * Same as the shorter overload plus a vector of workspace options.
   */
  public RmiWorkspace openWorkspace(String userId, Identifier workspaceID,
                                    String domain, RemoteWrapper feedbackClient,
                                    Vector wkspOptions);

  /**
   * The unit set and GMT offset are given only at creation; RmiWorkspace has getters for them but
   * no setters.
   */
  public RmiWorkspace newWorkspace(String userId, Identifier workspaceID,
                                   String domain, int unitSet, int gmtOffset);

  public boolean workspaceExists(Identifier workspaceId, String domain);

  public Vector getWorkspaces(String userId, String domain);

  public String[] getBindingSites();

  /**
   * setError replaces the text that getError returns.
   */
  public String getError();

  public void setError(String error);

  public RmiFileManager getFileManager();

  public RMIScheduler getScheduler();

  public boolean setWatershedLocations(Vector locations);

  public Vector getWatershedLocations(boolean selectedOnly);
}
