package rma.rmi.server;

import sun.rmi.server.UnicastServerRef;

/**
 * The server ref PortableRmiObject exports objects with when it has no socket factories.
 */
public class RMAUnicastServerRef extends UnicastServerRef implements AppTypeHolder {

	private String appType;

	public RMAUnicastServerRef(int port) {
		super(port);
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	@Override
	public String toString() {
		return super.toString() + (appType != null ? " for " + appType : "");
	}
}
