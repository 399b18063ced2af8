/*
 * Remote holder that returns its data lists as an array; RmiWorkspace.getDataList hands one out.
 */
package hec.csinterface;

import java.rmi.Remote;

public interface RmiDataListContainer extends Remote {

  public RmiDataList[] getDataLists() throws java.rmi.RemoteException;
}
