/*
 * Wraps a DataCallBack in a PortableRmiObject so it can be handed out as an RmiDataCallback; the
 * callback is set once, in the constructor.
 */
package hec.server;

import hec.csinterface.DataCallBack;
import hec.csinterface.RmiDataCallback;

import java.rmi.RemoteException;

/**
 * Remote callback that holds a DataCallBack.
 */
public class RmiDataCallbackImpl extends PortableRmiObject implements RmiDataCallback {

    private DataCallBack callBack;

    public RmiDataCallbackImpl(DataCallBack callBack) throws RemoteException {
        this.callBack = callBack;
    }


}
