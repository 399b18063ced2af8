/*
 * Remote progress sink: a percentage, plus separate channels for general, status, error and log
 * messages.
 */
package hec.csinterface;

import java.rmi.Remote;

public interface RmiProgress extends Remote {

  public void setProgress(int percent) throws java.rmi.RemoteException;

  public void printMessage(String message) throws java.rmi.RemoteException;

  public void printStatus(String message) throws java.rmi.RemoteException;

  public void printErrorMessage(String message) throws java.rmi.RemoteException;

  public void printLogMessage(String message) throws java.rmi.RemoteException;

}
