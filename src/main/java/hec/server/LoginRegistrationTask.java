package hec.server;

import hec.csinterface.RmiLogin;

import java.rmi.Naming;
import java.util.ArrayList;

/**
 * Registers a server as login listener with the LoginServer at a URL: up to three tries, the
 * given number of seconds apart. A server that registered records the URL.
 */
public class LoginRegistrationTask implements Runnable {

	private final ControllableServerImpl server;
	private final int delay;
	private final String loginUrl;

	public LoginRegistrationTask(ControllableServerImpl server, int delay, String loginUrl) {
		this.server = server;
		this.delay = delay;
		this.loginUrl = loginUrl;
	}

	public void run() {
		for (int i = 0; i < 3; i++) {
			try {
				if (i > 0)
					Thread.sleep(delay * 1000L);
				RmiLogin login = (RmiLogin) Naming.lookup(loginUrl);
				login.addRmiLoginListener(server);
				synchronized (server) {
					if (server._registeredWithLoginServers == null)
						server._registeredWithLoginServers = new ArrayList();
					server._registeredWithLoginServers.add(loginUrl);
				}
				System.out.println(server.getName() + " registered with " + loginUrl);
				return;
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				System.out.println(server.getName() + " can't register with " + loginUrl + ": " + e);
			}
		}
	}
}
