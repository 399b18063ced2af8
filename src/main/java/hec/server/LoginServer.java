/*
 * Starts a login RMI server: main initializes dynamic stubs, merges stderr into the wrapped
 * stdout, and sets the RMI port and port prefix before building the server on the bind port taken
 * from args.
 */
package hec.server;

import rma.rmi.proxy.DynamicStubHandler;
import rma.rmi.server.PortRange;

/**
 * Starts the LoginServer remote object server components.
 */

public class LoginServer extends RMIProxyServer {
	private static String portPrefix = "LoginServer";
	
	public LoginServer(int bindPort) {
		this(true, bindPort);
	}

	/**
	 * Constructor for LoginServer.
	 */
	public LoginServer(boolean useRegistry, int bindPort) {
		super("hec.server.RmiLoginImpl", "LoginServer.StatusIntervalMinutes", "LoginServer", bindPort);
	}

	/**
	 * Main method of the LoginServer server
	 * 
	 */
	public static void main(String args[]) {
		DynamicStubHandler.init();

		System.setOut(new RmiUserPrintStream(System.out));
		System.setErr(System.out);
		
		setRmiPort(args);
		
		PortRange.setPrefix(portPrefix);
		
		try {
 			LoginServer ls = new LoginServer(getBindPort(args));
			System.out.println("LoginServer started");
		} catch (Throwable e) {
			System.out.println("exception: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
