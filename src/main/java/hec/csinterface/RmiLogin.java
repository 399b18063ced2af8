package hec.csinterface;

import hec.lang.Action;

/**
 * Covers logout, callbacks and user queries; there is no login method here.
 */
public interface RmiLogin extends ControllableServer{

  public boolean logout(String userId, String pwd);

  /**
   * A registered callback is fetched back by user id through getCallbackForUserId.
   */
  public boolean registerCallback(String userId, LoginCallback callbackObject);

  public String[] getLoggedInUsers();

  public LoginCallback getCallbackForUserId(String userId);

  public String getUserFullName(String userId);

  public int getAuthorizationType();

  public void postAction(String JavaRmiServer, Action action, Object data);

  public void addRmiLoginListener(RmiLoginListener listener);
}
