package hec.server;

import hec.csinterface.RmiWkspCallBack;
import hec.csinterface.WkspCallBack;

import java.rmi.RemoteException;

/**
 * Remote callback a client workspace registers with its server side workspace; it holds the
 * client's WkspCallBack.
 */
public class RmiWkspCallBackImpl extends PortableRmiObject implements RmiWkspCallBack {

	private WkspCallBack callBack;

	public RmiWkspCallBackImpl(WkspCallBack callBack) throws RemoteException {
		this.callBack = callBack;
	}
}
