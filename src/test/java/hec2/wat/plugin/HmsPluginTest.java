/*
 * Drives the plug-in end to end. The client starts the server as another process on a free port,
 * creates a project for the study folder, closes it, and checks its file exists before opening it
 * again. A second test, skipped when headless, runs the server in-process and waits for its
 * display call to show the program's window with that project.
 */
package hec2.wat.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnebex.client.BrowserProject;
import com.ixnebex.io.FileManagerImpl;

import hms.Hms;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Test;

/**
 * The hms plug-in: its client starts the server process on a loopback port, which creates the
 * modelling program's project for the study and then opens its .hms file.
 */
public class HmsPluginTest
{
	@Test
	public void createOpenAndCloseThroughTheServer() throws Exception
	{
		// The server class to launch is looked up under this property name, so it is set before
		// the client is built.
		System.setProperty("hmsserver.exe", "hec2.wat.plugin.HmsPluginServer");
		int port = hec.server.FileManagerTest.freePort();
		File study = Files.createTempDirectory("study").toFile();
		BrowserProject project = new BrowserProject(
			FileManagerImpl.getFileManager().getFile(new File(study, "Upper.wat").getPath()));

		HmsPluginClient client = new HmsPluginClient(port);
		try {
			assertTrue(client.createProject(project));
			assertEquals("Upper", client.getProjectName());
			assertTrue(client.close(false));
			assertEquals("", client.getProjectName());
			assertTrue(new File(study, "hms/Upper.hms").isFile());

			assertTrue(client.openProject(project));
			assertEquals("Upper", client.getProjectName());
		} finally {
			// This runs even after a failed assertion; the earlier close(false) left the client
			// usable for the reopen that follows it.
			assertTrue(client.close(true));
		}
	}

	@Test
	public void theProgramsMenuEntryShowsTheModellingProgramsWindowWithTheStudysProject() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File study = Files.createTempDirectory("study").toFile();
		HmsPluginServer server = new HmsPluginServer();
		assertTrue(server.createProject("Upper", study.getPath(), 2, 0));
		try {
			server.displayApplication();
			// Polls up to 100 times at 100 ms, about ten seconds, because the window may show only
			// after the display call returns.
			for (int i = 0; i < 100 && (Hms.hmsFrame() == null || !Hms.hmsFrame().isShowing()); i++)
				Thread.sleep(100);
			assertTrue(Hms.hmsFrame().isShowing());
			assertEquals("Upper", Hms.hmsEngine().project().getName());
		} finally {
			Hms.shutdownInterface();
			server.closeProject();
		}
	}
}
