package hec.csinterface;

import java.rmi.Remote;
import java.util.Hashtable;

/**
 * Base for remote servers that report status, jar versions, memory use and system properties.
 */
public interface ControllableServer extends Remote {
  
  /**
   * infoID picks which status text is returned.
   */
  public String getStatusString(int infoID) throws java.rmi.RemoteException;

  /**
   * goes throur the registered jars and returns the version for each
   */
  public Hashtable getJarVersions() throws java.rmi.RemoteException;
  /**
   * returns an array of long numbers Their is 3 long values long[0] Current
   * memory in use by the heap long[1] Maximum memory the heap can grow to
   * (Same as -Xmx) long[2] Total memory allocated to the heap currently
   * (Can grow to get to maxmem)
   * 
   * @return long[3]
   */
  public long[] getMemoryUsage() throws java.rmi.RemoteException;

  /**
   * returns on of the runtime java system properties such as 
   * java.class.path etc.
   */
  public String getServerProperty(String key) throws java.rmi.RemoteException;
  
}
