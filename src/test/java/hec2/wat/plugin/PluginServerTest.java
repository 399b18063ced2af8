/*
 * Checks three rules in isolation: how a server picks its port from its arguments, how it picks an
 * existing project file in a folder, and what command line a client builds to start its server.
 */
package hec2.wat.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The rules the plug-in servers start and find projects by.
 */
public class PluginServerTest
{
	@Test
	public void portComesFromTheFirstArgumentElseTheDefault()
	{
		assertEquals(2001, AbstractBasicJavaPluginServer.getRmiPort(new String[] { "2001" }, 1902));
		assertEquals(1902, AbstractBasicJavaPluginServer.getRmiPort(new String[0], 1902));
		// A first argument that is not a number falls back to the default port, as no argument
		// does.
		assertEquals(1902, AbstractBasicJavaPluginServer.getRmiPort(new String[] { "standalone" }, 1902));
	}

	@Test
	public void existingProjectIsTheOneNamedAsTheStudyElseTheFirst() throws Exception
	{
		File dir = Files.createTempDirectory("hms").toFile();
		new File(dir, "Alpha.hms").createNewFile();
		new File(dir, "Upper.hms").createNewFile();
		new File(dir, "Upper.basin").createNewFile();
		// The abstract methods are stubbed because only the inherited getExistingProject is under
		// test.
		AbstractBasicJavaPluginServer server = new AbstractBasicJavaPluginServer() {
			public boolean createProject(String name, String directory, int unitSystem, int option) { return false; }
			public boolean openProject(String name, String directory) { return false; }
			public void closeProject() { }
			public String getProjectName() { return null; }
		};
		// "upper" finds Upper.hms despite the different case, and Upper.basin is passed over
		// because it does not match the given wildcard.
		assertArrayEquals(new String[] { dir.getPath(), "Upper.hms" },
			server.getExistingProject("upper", dir.getPath(), "*.hms"));
		// With no file named as the study, Alpha.hms is returned; a folder with no match throws
		// PluginException.
		assertArrayEquals(new String[] { dir.getPath(), "Alpha.hms" },
			server.getExistingProject("Lower", dir.getPath(), "*.hms"));
		try {
			server.getExistingProject("Upper", dir.getPath(), "*.sty");
			fail("no project file in the folder");
		} catch (PluginException e) {
			assertEquals("No project files found", e.getMessage());
		}
	}

	@Test
	public void serverStartsAsAJavaProcessWhereTheSettingNamesItsClass()
	{
		BasicJavaPluginClient client = new BasicJavaPluginClient(1950) {
			public String getExeFile() { return "testserver.exe"; }
		};
		// Until the property names a server class, the start line begins with cmd; once it is set,
		// the line ends with the class name and then the port.
		assertEquals("cmd", client.getServerStartLine("testserver.exe", 1950)[0]);
		System.setProperty("testserver.exe", "hec2.wat.plugin.HmsPluginServer");
		String[] line = client.getServerStartLine("testserver.exe", 1950);
		assertEquals("hec2.wat.plugin.HmsPluginServer", line[line.length - 2]);
		assertEquals("1950", line[line.length - 1]);
	}
}
