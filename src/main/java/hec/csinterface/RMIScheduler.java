/*
 * Remote job scheduler. Jobs are submitted as SchedulableJob objects, fetched or deleted by their
 * string ID, and listed as a raw Vector of statuses, alongside a log directory lookup.
 */
package hec.csinterface;

import hec.model.SchedulableJob;

import java.rmi.Remote;
import java.util.Vector;

public interface RMIScheduler extends Remote {

  public boolean scheduleJob(hec.model.SchedulableJob job) throws java.rmi.RemoteException;

  public boolean deleteJob(String jobID) throws java.rmi.RemoteException;

  public Vector jobsStatus() throws java.rmi.RemoteException;

  public SchedulableJob getJob(String jobID) throws java.rmi.RemoteException;

  public String  getLogDirectory() throws java.rmi.RemoteException;
}
