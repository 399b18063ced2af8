/*
 * Remote login service that logs users out, keeps one LoginCallback per user ID, lists logged-in
 * users, looks up full names and the authorization type, posts an Action with data, and accepts
 * RmiLoginListener listeners.
 */
package hec.csinterface;

import hec.lang.Action;

public interface RmiLogin extends ControllableServer{

  public boolean logout(String userId, String pwd) throws java.rmi.RemoteException;

  public boolean registerCallback(String userId, LoginCallback callbackObject) throws java.rmi.RemoteException;

  public String[] getLoggedInUsers() throws java.rmi.RemoteException;

  public LoginCallback getCallbackForUserId(String userId) throws java.rmi.RemoteException;

  public String getUserFullName(String userId) throws java.rmi.RemoteException;

  public int getAuthorizationType() throws java.rmi.RemoteException;

  public void postAction(String JavaRmiServer, Action action, Object data) throws java.rmi.RemoteException;

  public void addRmiLoginListener(RmiLoginListener listener) throws java.rmi.RemoteException;
}
