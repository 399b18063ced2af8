/*
 * A socket-factory server ref that also records an application type, which toString appends to its
 * text.
 */
package rma.rmi.server;

import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

import sun.rmi.server.UnicastServerRef2;

/**
 * The server ref PortableRmiObject exports objects with through socket factories.
 */
public class RMAUnicastServerRef2 extends UnicastServerRef2 implements AppTypeHolder {

	private String appType;

	public RMAUnicastServerRef2(int port, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) {
		super(port, csf, ssf);
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	@Override
	public String toString() {
		// With an application type set, " for " and that type are added to the text.
		return super.toString() + (appType != null ? " for " + appType : "");
	}
}
