/*
 * Remote list of stored objects attached to a workspace. It returns its objects, saves one object
 * or the whole list under a description, reloads by description and tracks RmiDataCallback
 * listeners, with each change reporting a boolean.
 */
package hec.csinterface;

import java.rmi.Remote;

public interface RmiDataList extends Remote {
  public Object[] getObjects() throws java.rmi.RemoteException;

  public boolean saveObject(Object obj, String descrip) throws java.rmi.RemoteException;

  public boolean save(String descrip) throws java.rmi.RemoteException;

  public boolean addListener(RmiDataCallback listener) throws java.rmi.RemoteException;

  public boolean removeListener(RmiDataCallback listener) throws java.rmi.RemoteException;

  public String getDataListType() throws java.rmi.RemoteException;

  public RmiWorkspace getWorkspace() throws java.rmi.RemoteException;

  public boolean isShown() throws java.rmi.RemoteException;

  public boolean reload(String descrip) throws java.rmi.RemoteException;

}
