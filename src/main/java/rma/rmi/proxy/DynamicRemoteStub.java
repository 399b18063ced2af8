package rma.rmi.proxy;

import java.rmi.Remote;
import java.rmi.server.RemoteRef;

/**
 * A remote object that keeps the server ref PortableRmiObject exports it with.
 */
public interface DynamicRemoteStub extends Remote {

	public void setRef(RemoteRef ref);
}
