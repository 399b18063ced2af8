/*
 * Tests a small ClientApp subclass. The tests cover the recent workspace list, cached file paths,
 * watershed locations, creating and opening workspaces with and without a window, and clearing the
 * cache. privateHome points user.home and the preferences root at a fresh temporary folder before
 * any test, so stored settings stay out of the real account. Some tests capture System.out to
 * check what the application printed, restoring it in a finally block. The GUI tests are skipped
 * on headless machines and poll the open windows through answer and showing.
 */
package hec.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.model.WatershedLocation;
import hec.properties.HECRemoteProperties;
import hec.rss.server.RssAppServer;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The application's list of recently used workspaces, the place a file is cached at and the clearing
 * of the cache.
 */
public class ClientAppTest {

	/** Application properties that start empty. */
	public static class Props extends HECRemoteProperties {
		public Props() {
			super("clientAppTest.properties", 1);
		}
	}

	static class App extends ClientApp {
		App() {
			super("Test");
		}

		@Override
		public String getPropertiesClassString() {
			// Points the application at Props as its properties class.
			return Props.class.getName();
		}
	}

	@BeforeClass
	public static void privateHome() throws Exception {
		String home = Files.createTempDirectory("clientapp").toString();
		System.setProperty("user.home", home);
		// Both properties are set before any ClientApp exists, so its settings land in the
		// temporary home.
		System.setProperty("java.util.prefs.userRoot", home);
	}

	@Test
	public void recentWorkspacesKeepTheNewestFirstAndMoveOneUsedAgainToTheFront() {
		ClientApp app = new App();
		String[] names = {"A", "B", "C", "D", "E"};
		// Adding A through E keeps only the newest four, newest first: E, D, C, B.
		for (String n : names)
			app.setLastWorkspace(n, "/w/" + n + "/" + n + ".wksp");
		assertArrayEquals(new String[] {"E", "D", "C", "B"}, app.getLastWorkspaceNames());
		// Using C again moves it to the front rather than adding a second copy.
		app.setLastWorkspace("C", "/w/C/C.wksp");
		assertArrayEquals(new String[] {"C", "E", "D", "B"}, app.getLastWorkspaceNames());
		assertEquals("/w/C/C.wksp", app.getLastWorkspacePath(0));
		assertEquals("/w/E/E.wksp", app.getLastWorkspacePath(1));
		// the same name in another folder is another workspace
		app.setLastWorkspace("D", "/elsewhere/D.wksp");
		// The new D goes to the front, and the first D stays at index 3, now the oldest entry.
		assertArrayEquals(new String[] {"D", "C", "E", "D"}, app.getLastWorkspaceNames());
		assertEquals("/w/D/D.wksp", app.getLastWorkspacePath(3));
	}

	@Test
	public void aCachedFileKeepsItsPathBelowTheLongestFolderItSharesWithTheStartFolder() throws Exception {
		ClientApp app = new App();
		String cache = Files.createTempDirectory("cache").toString();
		app.setAppStartDir("/data/proj/");
		// With networking and caching both off, no cached path is given.
		assertNull("caching is off", app.getCachedFilePath("/data/proj/maps/a.dss"));
		app.networked = true;
		app.setCachingEnabled(true, cache);
		String watershed = cache + File.separator + "Watershed";
		// With start folder /data/proj/, the file /data/proj/maps/a.dss keeps maps/a.dss under the
		// cache's Watershed folder. The file /data/other/x.dss shares only /data/ and keeps
		// other/x.dss, while /elsewhere shares no folder and gets null.
		assertEquals(watershed + "/maps/a.dss", app.getCachedFilePath("/data/proj/maps/a.dss"));
		assertEquals(watershed + "/other/x.dss", app.getCachedFilePath("/data/other/x.dss"));
		assertNull(app.getCachedFilePath("/elsewhere/x.dss"));
		// a file the server can't give leaves no empty copy for later opens to take for it
		Identifier gone = new Identifier("/data/proj/maps/gone.dss");
		// The identifier carries a file object for a path that does not exist on disk.
		gone.setFile(new HecFileImpl(new FilePath(gone.getPath())));
		assertSame(gone, app.openCachedFile(gone, false));
		// The second open must also return the identifier itself, not a cached copy.
		assertSame(gone, app.openCachedFile(gone, false));
	}

	@Test
	public void aWatershedLocationOfTheOptionsIsWhereANewWorkspaceIsMadeAndOpened() throws Exception {
		App app = new App();
		// The app is given its own RssAppServer to work with.
		app._appServer = new RssAppServer();
		String dir = Files.createTempDirectory("locations").toString();
		Vector locations = new Vector();
		locations.add(new WatershedLocation("Local", dir));
		app.setWatershedLocations(locations);
		// the options tab shows the application's own locations, not the workspace server's
		OptionsDirectoryPanel options = new OptionsDirectoryPanel();
		options.fillForm(app.getAppServer());
		assertEquals(dir, ((WatershedLocation) options.getWatershedLocations().get(0)).getDirectory());
		// Saving the panel writes its locations back to the app, which are read again here with
		// getWatershedLocations(true).
		assertTrue(options.savePanel());
		assertEquals(dir, ((WatershedLocation) app.getWatershedLocations(true).get(0)).getDirectory());

		// The name Demo One becomes the folder and file name Demo_One, under base in the chosen
		// location.
		assertTrue(app.newWorkspace(dir, "Demo One", "first", 1, 0));
		assertTrue(new File(dir, "base/Demo_One/Demo_One.wksp").isFile());
		// The new workspace becomes the current one.
		assertEquals("Demo_One", ClientApp.Workspace().getName());
	}

	@Test
	public void aNewWorkspaceOfATakenNameReportsTheWatershedAndWhereItIs() throws Exception {
		App app = new App();
		app._appServer = new RssAppServer();
		String dir = Files.createTempDirectory("taken").toString();
		assertTrue(app.newWorkspace(dir, "Demo Two", "first", 1, 0));
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true));
		try {
			// A second workspace with the same name is refused.
			assertFalse(app.newWorkspace(dir, "Demo Two", "second", 1, 0));
		} finally {
			System.setOut(out);
		}
		// The refusal is printed to System.out, naming the watershed and the location folder.
		assertTrue(printed.toString(), printed.toString().contains("Watershed Demo_Two already exists at " + dir));
	}

	@Test
	public void theOpeningWorkspaceWindowClosesItselfOnceTheWatershedIsOpen() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		String dir = Files.createTempDirectory("location").toString();
		RssAppServer server = new RssAppServer();
		Identifier shed = new Identifier();
		shed.setName("Shed");
		// The workspace is created and saved through the server first, so a real Shed.wksp exists
		// under dir for openWorkspace to read.
		server.newWorkspace("user", shed, dir, 1, 0).saveWorkspace("user");
		App app = new App();
		app._appServer = server;
		ClientApp._clientFrame = new HecClientFrame("Test");
		// The current workspace is cleared, so the loop below can tell when the open has finished.
		ClientApp.setWorkspace(null);
		shed.setPath(new File(dir, "Shed/Shed.wksp").getPath());

		assertTrue(app.openWorkspace(shed));
		// Polls every 100 ms, up to 200 times (about 20 seconds), until a workspace is current and
		// no progress dialog is showing.
		for (int i = 0; i < 200 && (ClientApp.Workspace() == null || showing(RMIProgressDialog.class)); i++)
			Thread.sleep(100);
		assertEquals("Shed", ClientApp.Workspace().getName());
		assertFalse(showing(RMIProgressDialog.class));
	}

	@Test
	public void aWatershedThatFailsToOpenWithoutAWindowHasTheFailureReported() throws Exception {
		String dir = Files.createTempDirectory("unreadable").toString();
		File wksp = new File(dir, "Shed/Shed.wksp");
		wksp.getParentFile().mkdirs();
		// The file holds only a name and a unit system; opening it is expected to fail with a
		// NumberFormatException.
		Files.write(wksp.toPath(), "Name=Shed\nUnitSystem=SI\n".getBytes());
		App app = new App();
		app._appServer = new RssAppServer();
		ClientApp.setWorkspace(null);
		Identifier shed = new Identifier(wksp.getPath());
		shed.setName("Shed");
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true));
		try {
			// This open must print its failure to System.out as an ERROR line.
			app.openWorkspace(shed, true);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("ERROR: Run failed: java.lang.NumberFormatException"));
	}

	@Test
	public void closingTheWarningThatAFolderIsNoCacheKeepsTheFolder() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File folder = new File("target/clientAppTest/keep").getAbsoluteFile();
		// Skipped when the folder path contains cache, temp or tmp, because the test needs a
		// folder that brings up the Unrecognized Directory warning.
		Assume.assumeFalse(folder.getPath().toLowerCase().matches(".*(cache|temp|tmp).*"));
		folder.mkdirs();
		File kept = new File(folder, "data.txt");
		kept.createNewFile();
		new App();
		OptionsCachePanel panel = new OptionsCachePanel();
		panel.cacheDirField.setText(folder.getPath());
		// Runs deleteCache on the event thread with invokeLater, because it shows modal messages.
		// The answers below handle them in order: confirm the clearing, close the Unrecognized
		// Directory warning, then close an untitled message.
		SwingUtilities.invokeLater(panel::deleteCache);
		answer("Clear Local Cache", JOptionPane.YES_OPTION);
		answer("Unrecognized Directory", null);
		answer("", null);
		// Closing the warning instead of answering it must leave the folder's file in place.
		assertTrue(kept.exists());
	}

	/** Answers the message with that title, or closes it with the window's close control. */
	static void answer(String title, Object value) throws Exception {
		// Polls every 100 ms, up to 100 times (about 10 seconds), for a showing dialog with
		// exactly this title. The sleep in the loop update sets the pace.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					// Takes the content pane's first component to be the option pane.
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					SwingUtilities.invokeLater(() -> {
						// A null value closes the window the way its close control would; any
						// other value is set on the pane as the chosen answer.
						if (value == null)
							w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
						else
							pane.setValue(value);
					});
					// Gives the event thread time to act on the answer before the next message is
					// looked for.
					Thread.sleep(300);
					return;
				}
		fail("no message " + title);
	}

	/**
	 * Returns true if any window of the class is showing.
	 */
	static boolean showing(Class c) {
		for (Window w : Window.getWindows())
			if (c.isInstance(w) && w.isShowing())
				return true;
		return false;
	}
}
