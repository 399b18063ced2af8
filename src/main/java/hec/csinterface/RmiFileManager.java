package hec.csinterface;

import hec.io.FileLock;
import hec.io.Identifier;

import java.util.Vector;

public interface RmiFileManager extends ControllableServer {

  /**
   * newFile has the same signature and also returns an Identifier.
   */
  public Identifier openFile(String fileName, Identifier ID);

  public Identifier newFile(String fileName, Identifier ID) ;

  /**
   * One overload filters by a vector of extensions, the other by a single extension.
   */
  public Vector getRemoteFileIDList(String relativePathName, String filePattern,
                                    Vector extensions);

  public Vector getRemoteFileIDList(String relativePathName, String filePattern,
                                    String extension);

  public Vector getRemoteDriveIDList(String relativePath);

  public boolean isAlive();

  public boolean lockFile(Identifier ID, FileLock lock);

  public boolean unlockFile(Identifier ID, FileLock lock);

  public void unlockAll(String userId);

  public Vector getLockers(Identifier ID);

  public String getEditLockedBy(Identifier ID);

  public boolean deleteFile(String absolutePath) ;

  public boolean fileExists(String absolutePath);

  /**
   * Removes a reference per user id, matching RmiFile.addRefCount.
   */
  public boolean removeReference(Identifier ID, String userId);

}
