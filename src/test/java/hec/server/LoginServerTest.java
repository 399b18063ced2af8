/*
 * Moves any users.dat in the working directory aside and runs AuthenticationServer.main to write a
 * fresh one. It then starts an RmiLoginImpl bound as LoginServer on a free loopback port. Clients
 * register an exported callback: sampleuser, which the generated file holds with full name demo,
 * logs in and out. A name without a profile is refused at both steps. After the tests the
 * generated file is deleted and the saved one is put back.
 */
package hec.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.csinterface.LoginCallback;
import hec.csinterface.RmiLogin;

import java.io.File;
import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Logins to the login server with the profiles of users.dat, written by AuthenticationServer.
 */
public class LoginServerTest {

	/**
	 * Resolved against the working directory, so the test touches the users.dat found there.
	 */
	private static final File USERS = new File("users.dat");
	private static final File SAVED = new File("users.dat.test-saved");
	private static RmiLoginImpl server;
	private static RmiLogin login;

	/** A client's callback. */
	static class Client implements LoginCallback {
		/**
		 * Returning true lets the server's ping through the stored callback succeed.
		 */
		public boolean ping() {
			return true;
		}

		public String getUrl() {
			return "//127.0.0.1/";
		}

		public void unbind() {
		}

		public void postMessage(String type, String subject, String message, int threadType) {
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// The rename is asserted so setup stops before AuthenticationServer overwrites the
		// existing file.
		if (USERS.exists())
			assertTrue(USERS.renameTo(SAVED));
		// Writes users.dat before the login server is created.
		AuthenticationServer.main(new String[0]);
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int port = FileManagerTest.freePort();
		server = new RmiLoginImpl(port);
		server.setName("LoginServer");
		server.rebindServer("//127.0.0.1:" + port + "/");
		login = (RmiLogin) Naming.lookup("//127.0.0.1:" + port + "/LoginServer");
	}

	@AfterClass
	public static void stop() throws Exception {
		UnicastRemoteObject.unexportObject(server, true);
		USERS.delete();
		if (SAVED.exists())
			SAVED.renameTo(USERS);
	}

	private static LoginCallback client() throws Exception {
		// Exporting on port 0 makes the callback remotely callable on an anonymous port, so the
		// server can call back into the client.
		return (LoginCallback) UnicastRemoteObject.exportObject(new Client(), 0);
	}

	@Test
	public void aUserWithAProfileLogsInAndOut() throws Exception {
		assertTrue(login.registerCallback("sampleuser", client()));
		assertArrayEquals(new String[] { "sampleuser" }, login.getLoggedInUsers());
		assertEquals("demo", login.getUserFullName("sampleuser"));
		assertTrue(login.getCallbackForUserId("sampleuser").ping());
		assertTrue(login.logout("sampleuser", null));
		assertEquals(0, login.getLoggedInUsers().length);
	}

	@Test
	public void aUserWithoutAProfileIsRefused() throws Exception {
		assertFalse(login.registerCallback("intruder", client()));
		// Logging out a user who never logged in returns false.
		assertFalse(login.logout("intruder", null));
		assertEquals(0, login.getLoggedInUsers().length);
	}
}
