/*
 * Creates the client sockets for RMI calls. Without a PortRange, a plain socket is opened. With
 * one, the local ports are tried from low to high and the first that binds is used.
 */
package rma.rmi.server;

import java.io.IOException;
import java.io.Serializable;
import java.net.BindException;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

/**
 * Client sockets of the RMI stubs. When a PortRange is set, each connection is made from a
 * free local port inside it.
 */
public class LimitedPortServerSocketFactory implements RMIClientSocketFactory, Serializable {

	private static boolean debug = false;

	public static void setDebug(boolean on) {
		debug = on;
	}

	public Socket createSocket(String host, int port) throws IOException {
		int[] range = PortRange.getRange();
		if (range == null)
			return connected(new Socket(host, port), host);
		BindException last = null;
		for (int p = range[0]; p <= range[1]; p++) {
			try {
				return connected(new Socket(host, port, null, p), host);
			} catch (BindException e) {
				// A port already in use moves on to the next one; any other IOException ends the
				// attempt at once.
				last = e;
			}
		}
		// Reached only when every port of the range failed to bind; the last BindException is
		// thrown.
		throw last;
	}

	private Socket connected(Socket s, String host) {
		if (debug)
			System.out.println("LimitedPortServerSocketFactory: " + s.getLocalPort() + " -> " + host + ":" + s.getPort());
		return s;
	}

	@Override
	public boolean equals(Object o) {
		// All instances count as equal, so RMI sees their endpoints as the same and can share
		// connections between them.
		return o != null && o.getClass() == getClass();
	}

	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
}
