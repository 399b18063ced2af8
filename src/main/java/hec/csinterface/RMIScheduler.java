package hec.csinterface;

import hec.model.SchedulableJob;

import java.rmi.Remote;
import java.util.Vector;

public interface RMIScheduler extends Remote {

  public boolean scheduleJob(hec.model.SchedulableJob job);

  /**
   * Jobs are addressed by string ID for both delete and lookup.
   */
  public boolean deleteJob(String jobID);

  public Vector jobsStatus();

  public SchedulableJob getJob(String jobID);

  public String  getLogDirectory();
}
