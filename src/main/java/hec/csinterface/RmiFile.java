package hec.csinterface;

import hec.io.FileLock;

import java.io.IOException;
import java.rmi.Remote;

public interface RmiFile extends Remote {

  public String getFileName();

  public boolean getIsDirectory();

  public String getRelativePath(); 

  public String getTruePath();

  public boolean closeAndUnlock(FileLock lock);

  public String getUser();

  public byte[] getByteArray(boolean rawImage) ;

  /**
   * Reads a range given by index and length; the other overload takes no range.
   */
  public byte[] getByteArray(int index, int length, boolean rawImage) ;

  /**
   * Both set and append take the same overWrite switch.
   */
  public boolean setByteArray(byte[] b, boolean overWrite) ;

  public boolean appendByteArray(byte[] b, boolean overWrite) ;

  public void setCallBack(RmiFileCallBack listener) ;

  public void removeCallBack(RmiFileCallBack listener) ;

  public boolean canReadFile();

  public String getEditLockedBy();

  public void addRefCount( String userid);

  public boolean fileExists();

  public boolean getIsFile();

  public boolean canWriteFile();

  public boolean fmkdirs() ;

  public String lnSeparator() ;

  public long modifiedTime() ;

  public long fileSize();

  public String getHostAndPort();

  /**
   * Locks are passed in as FileLock objects; unlock and closeAndUnlock take the same type.
   */
  public boolean addLock(FileLock lock);

  public boolean unlock(FileLock lock);   

  public void append();   

  /**
   * Writes at a long position; only these two methods declare IOException.
   */
  public void writeFloat(long startPos, float fillValue)
      throws IOException ;

  public void writeBytes(long startPos, byte[] newArray)
              throws IOException ;

  

}
