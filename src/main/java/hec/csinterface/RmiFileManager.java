/*
 * Remote server that opens and creates files by name and Identifier, and lists remote files and
 * drives under a relative path. It manages locks, lockers, the edit-lock holder and per-user
 * references for each Identifier, and deletes or checks files by absolute path. As a
 * ControllableServer it also answers status, jar version, memory and property queries.
 */
package hec.csinterface;

import hec.io.FileLock;
import hec.io.Identifier;

import java.util.Vector;

public interface RmiFileManager extends ControllableServer {

  public Identifier openFile(String fileName, Identifier ID) throws java.rmi.RemoteException;

  public Identifier newFile(String fileName, Identifier ID) throws java.rmi.RemoteException;

  /**
   * The overload below takes a single extension string where this one takes a raw Vector of
   * extensions.
   */
  public Vector getRemoteFileIDList(String relativePathName, String filePattern,
                                    Vector extensions) throws java.rmi.RemoteException;

  public Vector getRemoteFileIDList(String relativePathName, String filePattern,
                                    String extension) throws java.rmi.RemoteException;

  public Vector getRemoteDriveIDList(String relativePath) throws java.rmi.RemoteException;

  public boolean isAlive() throws java.rmi.RemoteException;

  /**
   * Locks are keyed by the file's Identifier here, whereas deleteFile and fileExists take an
   * absolute path.
   */
  public boolean lockFile(Identifier ID, FileLock lock) throws java.rmi.RemoteException;

  public boolean unlockFile(Identifier ID, FileLock lock) throws java.rmi.RemoteException;

  public void unlockAll(String userId) throws java.rmi.RemoteException;

  public Vector getLockers(Identifier ID) throws java.rmi.RemoteException;

  public String getEditLockedBy(Identifier ID) throws java.rmi.RemoteException;

  public boolean deleteFile(String absolutePath) throws java.rmi.RemoteException;

  public boolean fileExists(String absolutePath) throws java.rmi.RemoteException;

  public boolean removeReference(Identifier ID, String userId) throws java.rmi.RemoteException;

}
