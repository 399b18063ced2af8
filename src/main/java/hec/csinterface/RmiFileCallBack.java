/*
 * Remote listener that receives notification strings, with equals and getCBHashCode declared as
 * remote calls.
 */
package hec.csinterface;

import java.rmi.Remote;

public interface RmiFileCallBack extends Remote {

  public void notify(String notifyString) throws java.rmi.RemoteException;

  public void removeCallbackInterface() throws java.rmi.RemoteException;

  /**
   * Overloads rather than overrides Object.equals, so a call through a static Object type picks
   * Object.equals instead.
   */
  public boolean equals(RmiFileCallBack remoteObject) throws java.rmi.RemoteException;

  public int getCBHashCode() throws java.rmi.RemoteException;
}
