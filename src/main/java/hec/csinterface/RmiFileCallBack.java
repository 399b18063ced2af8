package hec.csinterface;

import java.rmi.Remote;

public interface RmiFileCallBack extends Remote {

  public void notify(String notifyString) ;

  public void removeCallbackInterface();

  /**
   * An overload, not an override of Object.equals, so it is used only when the argument's static
   * type is RmiFileCallBack.
   */
  public boolean equals(RmiFileCallBack remoteObject);

  public int getCBHashCode();
}
