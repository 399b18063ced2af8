package hec.csinterface;

import java.rmi.Remote;

/**
 * Implemented on the client and called by the server, so every method here is a server-to-client
 * call.
 */
public interface LoginCallback extends Remote {

  // -------------------------------------------------------------------------
  // ping
  // To determine if the client is still alive;
  //--------------------------------------------------------------------------
  public boolean ping() throws java.rmi.RemoteException;

  // -------------------------------------------------------------------------
  // getUrl
  // Returns the url of the client. This server, the client, uses this
  // url/interface to notify the client(via post of messages)
  //--------------------------------------------------------------------------
  public String getUrl() throws java.rmi.RemoteException;

  // -------------------------------------------------------------------------
  // unbind
  // Release the RMI port that the client user was occupying on the server. Call
  // this
  // as a remote before shutting down the client--otherwise, the RMI port for
  // the
  // client will continue to be occupied, keeping other clients from accessing
  // Also--This should call the logout sequence back to the server.
  //--------------------------------------------------------------------------
  public void unbind() throws java.rmi.RemoteException;

  /**
   * Type, subject and message text are separate strings; threadType is handed over as a plain int.
   */
  public void postMessage(String type, String subject, String message,
                          int threadType) throws java.rmi.RemoteException;
}
