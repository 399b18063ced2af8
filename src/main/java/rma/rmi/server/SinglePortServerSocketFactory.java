package rma.rmi.server;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

/**
 * Server sockets for exported objects: an anonymous port (0) becomes the bind port set with
 * setPort (the servers' -b argument), and the socket listens only on the address named by
 * java.rmi.server.hostname when that is set.
 */
public class SinglePortServerSocketFactory implements RMIServerSocketFactory, Serializable {

	private static int bindPort = 0;

	public static void setPort(int port) {
		bindPort = port;
	}

	public ServerSocket createServerSocket(int port) throws IOException {
		if (port == 0)
			port = bindPort;
		String host = System.getProperty("java.rmi.server.hostname");
		return new ServerSocket(port, 50, host == null ? null : InetAddress.getByName(host));
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass();
	}

	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
}
