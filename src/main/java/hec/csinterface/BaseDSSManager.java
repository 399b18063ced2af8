/*
 * Declares the remote calls for reading and writing DSS records by DSSIdentifier: paired data,
 * time series, stream ratings and generic data containers, plus a path type lookup. Because the
 * interface extends Remote and every method declares RemoteException, an implementation can be
 * exported through Java RMI, and each call can fail on the network as well as in the data layer.
 */
package hec.csinterface;

import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.io.PairedDataContainer;

import java.rmi.Remote;

public interface BaseDSSManager extends Remote {
  public DSSPairedDataContainer readPDContainer(DSSIdentifier pairedData) throws java.rmi.RemoteException;

  public hec.io.TimeSeriesContainer readTS(DSSIdentifier timeseries,
                                           boolean returnData)
      throws java.rmi.RemoteException;

  /**
   * Same as the two-argument readTS, with an added returnFlags switch.
   */
  public hec.io.TimeSeriesContainer readTS(DSSIdentifier timeseries,
                                           boolean returnData,
                                           boolean returnFlags)
      throws java.rmi.RemoteException;

  public PairedDataContainer readPairedDataContainer(DSSIdentifier dssId) throws java.rmi.RemoteException;

  public hec.io.StreamRatingContainer readStreamRatingContainer(
      DSSIdentifier dssId) throws java.rmi.RemoteException;

  public hec.io.StreamRatingSeriesContainer readStreamRatingSeriesContainer(
      DSSIdentifier dssId) throws java.rmi.RemoteException;

  public int write(hec.io.DataContainer dc) throws java.rmi.RemoteException;

  public int writeTS(hec.io.TimeSeriesContainer dc, int overwriteFlag,
                     int quality) throws java.rmi.RemoteException;

  public String getPathType(DSSIdentifier dssID) throws java.rmi.RemoteException;
}
