/*
 * Starts an RmiFileManagerImpl bound as FileManager on a free loopback port and reaches it through
 * an RMI naming lookup, as a client would. One test creates a file as one user, writes two lines,
 * lists the folder with a *.txt filter, and reads the file back as another user. The other test
 * checks how write locks of two users interact. freePort is also used by the other server tests.
 */
package hec.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Files of the file server opened, listed, written, read and locked by clients.
 */
public class FileManagerTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static RmiFileManagerImpl server;
	private static RmiFileManager fm;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int port = freePort();
		server = new RmiFileManagerImpl(port);
		server.setName("FileManager");
		server.rebindServer("//127.0.0.1:" + port + "/");
		fm = (RmiFileManager) Naming.lookup("//127.0.0.1:" + port + "/FileManager");
	}

	@AfterClass
	public static void stop() throws Exception {
		// force=true unexports at once so the port is freed after the class.
		UnicastRemoteObject.unexportObject(server, true);
	}

	/** A port of this machine that nothing listens on. */
	public static int freePort() throws java.io.IOException {
		// Binding port 0 lets the system choose a port; closing the socket on return frees it for
		// the server to bind.
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static String path(File dir, String name) {
		return new File(dir, name).getPath();
	}

	@Test
	public void aNewFileIsWrittenListedAndReadBack() throws Exception {
		File dir = folder.newFolder("list");
		// openFile returns null for a file that does not exist yet.
		assertNull(fm.openFile("ann", new Identifier(path(dir, "notes.txt"))));
		Identifier created = fm.newFile("ann", new Identifier(path(dir, "notes.txt")));
		try (BufferedWriter w = created.getFile().getBufferedWriter()) {
			w.write("first\nsecond\n");
		}
		assertTrue(new File(dir, "data.dss").createNewFile());
		assertTrue(new File(dir, "sub").mkdir());

		Vector list = fm.getRemoteFileIDList("ann", dir.getPath(), "*.txt");
		// The filter drops data.dss but the directory sub is listed anyway; entries print as their
		// names.
		assertEquals("[notes.txt, sub]", list.toString());
		assertTrue(((Identifier) list.get(1)).isDirectory());

		Identifier opened = fm.openFile("bob", new Identifier(path(dir, "notes.txt")));
		try (BufferedReader r = opened.getFile().getBufferedReader()) {
			assertEquals("first", r.readLine());
			assertEquals("second", r.readLine());
		}
		// "first\nsecond\n" is 5 + 1 + 6 + 1 = 13 bytes.
		assertEquals(13, opened.getFile().length());
	}

	@Test
	public void aWriteLockIsHeldByOneUserAtATime() throws Exception {
		Identifier id = fm.newFile("ann", new Identifier(path(folder.getRoot(), "locked.txt")));
		assertTrue(fm.lockFile(id, new FileLock("ann", 4)));
		// While ann's lock stands, bob is granted a lock with value 3 but refused one with value
		// 4.
		assertTrue(fm.lockFile(id, new FileLock("bob", 3)));
		assertFalse(fm.lockFile(id, new FileLock("bob", 4)));
		assertTrue(fm.unlockFile(id, new FileLock("ann", 5)));
		// Once ann unlocks, bob's lock with value 4 is granted.
		assertTrue(fm.lockFile(id, new FileLock("bob", 4)));
		fm.unlockAll("bob");
		// unlockAll("bob") leaves no lockers on the file.
		assertEquals(0, fm.getLockers(id).size());
	}
}
