/*
 * Runs the reservoir plug-in's client and server as separate processes, skipped without a display.
 * One test creates a watershed, checks its workspace file, closes it and opens it again. The other
 * creates two watersheds in turn, then reopens the first while the second is open.
 */
package hec2.wat.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnebex.client.BrowserProject;
import com.ixnebex.io.FileManagerImpl;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;

import org.junit.Assume;
import org.junit.Test;

/**
 * The reservoir plug-in: its client starts the server process on a loopback port, whose program
 * creates the study's watershed, closes it and opens it again.
 */
public class ResSimPluginTest
{
	@Test
	public void createCloseAndOpenTheWatershedThroughTheServer() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Names the server class under the property the client reads for its start line, before
		// the client starts it.
		System.setProperty("ressimserver.exe", "hec2.wat.plugin.ResSimPluginServer");
		int port = hec.server.FileManagerTest.freePort();
		File study = new File(Files.createTempDirectory("study").toFile(), "Upper");
		study.mkdirs();
		BrowserProject project = new BrowserProject(
			FileManagerImpl.getFileManager().getFile(new File(study, "Upper.wat").getPath()));

		ResSimPluginClient client = new ResSimPluginClient(port);
		try {
			assertTrue(client.createProject(project));
			assertEquals("Upper", client.getProjectName());
			assertTrue(new File(study, "Upper.wksp").isFile());
			assertTrue(client.close(false));
			// After close(false) this client reports null as the name, where the other plug-in's
			// client reports an empty string.
			assertNull(client.getProjectName());

			assertTrue(client.openProject(project));
			assertEquals("Upper", client.getProjectName());
		} finally {
			try {
				client.close(true);
			} finally {
				// The nested finally destroys the server process and waits for it even when close
				// throws, so no server is left holding the port.
				client._serverProcess.destroy();
				client._serverProcess.waitFor();
			}
		}
	}

	@Test
	public void opensTheRequestedWatershedWhileAnotherIsOpen() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		System.setProperty("ressimserver.exe", "hec2.wat.plugin.ResSimPluginServer");
		File base = Files.createTempDirectory("study").toFile();
		File upper = new File(base, "Upper"), lower = new File(base, "Lower");
		upper.mkdirs();
		lower.mkdirs();
		BrowserProject first = new BrowserProject(
			FileManagerImpl.getFileManager().getFile(new File(upper, "Upper.wat").getPath()));
		BrowserProject second = new BrowserProject(
			FileManagerImpl.getFileManager().getFile(new File(lower, "Lower.wat").getPath()));

		ResSimPluginClient client = new ResSimPluginClient(hec.server.FileManagerTest.freePort());
		try {
			assertTrue(client.createProject(first));
			// Creating the second watershed makes it the open one, which is why the name read next
			// is Lower.
			assertTrue(client.createProject(second));
			assertEquals("Lower", client.getProjectName());
			assertTrue(client.openProject(first));
			assertEquals("Upper", client.getProjectName());
		} finally {
			try {
				client.close(true);
			} finally {
				client._serverProcess.destroy();
				client._serverProcess.waitFor();
			}
		}
	}
}
