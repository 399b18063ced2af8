package hec2.wat.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnebex.client.BrowserProject;
import com.ixnebex.io.FileManagerImpl;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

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
		System.setProperty("hmsserver.exe", "hec2.wat.plugin.HmsPluginServer");
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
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
			assertTrue(client.close(true));
		}
	}
}
