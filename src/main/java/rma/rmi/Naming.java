package rma.rmi;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import rma.util.RMAIO;

/**
 * Registry look-ups by URL, with the host of the URL given as its IP address.
 */
public class Naming {

	public static Remote lookup(String url) throws NotBoundException, java.net.MalformedURLException, RemoteException {
		return java.rmi.Naming.lookup(RMAIO.getIPUrl(url));
	}
}
