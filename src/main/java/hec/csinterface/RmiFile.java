/*
 * Remote handle on a single file or directory. It reports name, relative and true paths, type,
 * size, modified time, permissions and the owning host and port. It reads and writes content as
 * byte arrays, either whole or by index and length, and appends or overwrites under a flag. It
 * also manages FileLock locks, per-user reference counts and the edit-lock holder, and lets
 * RmiFileCallBack listeners register for notification strings.
 */
package hec.csinterface;

import hec.io.FileLock;

import java.io.IOException;
import java.rmi.Remote;

public interface RmiFile extends Remote {

  public String getFileName() throws java.rmi.RemoteException;

  public boolean getIsDirectory() throws java.rmi.RemoteException;

  public String getRelativePath() throws java.rmi.RemoteException; 

  public String getTruePath() throws java.rmi.RemoteException;

  public boolean closeAndUnlock(FileLock lock) throws java.rmi.RemoteException;

  public String getUser() throws java.rmi.RemoteException;

  public byte[] getByteArray(boolean rawImage) throws java.rmi.RemoteException;

  /**
   * Partial read that starts at index and covers length elements; the overload above reads the
   * whole file, and both carry the rawImage flag.
   */
  public byte[] getByteArray(int index, int length, boolean rawImage) throws java.rmi.RemoteException;

  public boolean setByteArray(byte[] b, boolean overWrite) throws java.rmi.RemoteException;

  public boolean appendByteArray(byte[] b, boolean overWrite) throws java.rmi.RemoteException;

  /**
   * Listeners registered here are RmiFileCallBack remote objects, so notifying them is itself a
   * remote call.
   */
  public void setCallBack(RmiFileCallBack listener) throws java.rmi.RemoteException;

  public void removeCallBack(RmiFileCallBack listener) throws java.rmi.RemoteException;

  public boolean canReadFile() throws java.rmi.RemoteException;

  public String getEditLockedBy() throws java.rmi.RemoteException;

  public void addRefCount( String userid) throws java.rmi.RemoteException;

  public boolean fileExists() throws java.rmi.RemoteException;

  public boolean getIsFile() throws java.rmi.RemoteException;

  public boolean canWriteFile() throws java.rmi.RemoteException;

  public boolean fmkdirs() throws java.rmi.RemoteException;

  public String lnSeparator() throws java.rmi.RemoteException;

  public long modifiedTime() throws java.rmi.RemoteException;

  public long fileSize() throws java.rmi.RemoteException;

  public String getHostAndPort() throws java.rmi.RemoteException;

  public boolean addLock(FileLock lock) throws java.rmi.RemoteException;

  public boolean unlock(FileLock lock) throws java.rmi.RemoteException;   

  public void append() throws java.rmi.RemoteException;   

  /**
   * writeFloat and writeBytes declare IOException, not RemoteException. RMI accepts this because
   * RemoteException is a subclass of IOException, so callers must catch the broader type.
   */
  public void writeFloat(long startPos, float fillValue)
      throws IOException ;

  public void writeBytes(long startPos, byte[] newArray)
              throws IOException ;

  

}
