/*
 * Remote callback through which a caller sets a compute-canceled flag.
 */
package hec.csinterface;

import java.rmi.Remote;

public interface RMIComputeCanceledCallback extends Remote {

  public abstract void setComputeCanceled(boolean canceled) throws java.rmi.RemoteException;
}
