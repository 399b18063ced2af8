/*
 * Remote target whose single call, RmiErrMsgBox, takes a Msg.
 */
package hec.csinterface;

import hec.msgsystem.Msg;

import java.rmi.Remote;

public interface MessageHandler extends Remote {

  public void RmiErrMsgBox(Msg msg) throws java.rmi.RemoteException;  
  
 
  
}
