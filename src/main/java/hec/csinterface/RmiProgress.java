package hec.csinterface;

import java.rmi.Remote;

public interface RmiProgress extends Remote {

  /**
   * Progress is given as a whole-number percent.
   */
  public void setProgress(int percent);

  public void printMessage(String message);

  public void printStatus(String message);

  public void printErrorMessage(String message);

  public void printLogMessage(String message);

}
