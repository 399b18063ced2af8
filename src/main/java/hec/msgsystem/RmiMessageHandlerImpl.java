package hec.msgsystem;

import hec.csinterface.MessageHandler;
import hec.server.PortableRmiObject;

import java.rmi.RemoteException;

/**
 * Remote message box: messages a server sends go to the local MessageHandle, or to standard
 * output when there is none.
 */
public class RmiMessageHandlerImpl extends PortableRmiObject implements MessageHandler, MessageHandle {

	private MessageHandle handle;

	public RmiMessageHandlerImpl(MessageHandle handle) throws RemoteException {
		this.handle = handle;
	}

	public void RmiErrMsgBox(Msg msg) {
		errMsgBox(msg);
	}

	public void errMsgBox(Msg msg) {
		if (handle != null)
			handle.errMsgBox(msg);
		else
			System.out.println(msg);
	}
}
