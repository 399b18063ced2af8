/*
 * Points user.home at a temporary directory so that preference files are written under it, then
 * exercises three kinds of settings. A Drawing subclass supplies a default width of 6 through
 * createProperties. Its first load finds no file, so the object is marked new and takes the
 * default; a save then writes .hec/drawing.properties, which a second instance reads back.
 * HECGlobalProperties does the same with a file given by its path. SystemProperties.load copies
 * the keys of cwms.properties under CWMS_HOME into the system properties but keeps keys already
 * set.
 */
package hec.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Settings loaded from and saved to their files: the preference file found at its level, the
 * machine's global file, and the server's file going into the system properties.
 */
public class HECPropertiesTest {

	/**
	 * Set once in privateHome before any test, and shared by all three tests.
	 */
	static File home;

	static class Drawing extends HECRemoteProperties {
		Drawing() {
			super("drawing.properties", 1);
		}

		@Override
		public Properties createProperties(Properties p) {
			p.put("width", "6");
			return p;
		}
	}

	@BeforeClass
	public static void privateHome() throws Exception {
		home = Files.createTempDirectory("props").toFile();
		// Must be set before any Drawing loads or saves, or the file lands in the real home
		// directory.
		System.setProperty("user.home", home.getPath());
	}

	@Test
	public void aNewFileStartsFromTheDefaultsAndASavedOneIsReadBack() {
		Drawing d = new Drawing();
		d.loadProperties();
		assertTrue(d.isLoaded());
		assertTrue(d._newFile);
		assertEquals("6", d.getProp("width"));
		d.setProp("width", "9");
		d.setProp("color", "red");
		d.saveProperties();
		assertTrue(new File(home, ".hec/drawing.properties").isFile());

		Drawing again = new Drawing();
		again.loadProperties();
		assertFalse(again._newFile);
		assertEquals("9", again.getProp("width"));
		assertEquals("red", again.getProp("color"));
		// A null value removes the key, so the two-argument getProp falls back to its default.
		again.setProp("color", null);
		assertNull(again.getProp("color"));
		assertEquals("blue", again.getProp("color", "blue"));
	}

	@Test
	public void globalSettingsAreReadBackFromTheirFile() {
		File f = new File(home, "app/global.properties");
		HECGlobalProperties g = new HECGlobalProperties(f.getPath());
		g.loadProperties();
		// A global file that does not exist yet loads with no keys.
		assertNull(g.getProp("client.showConfirmOnExit"));
		g.setProp("client.showConfirmOnExit", "false");
		g.saveProperties();
		HECGlobalProperties again = new HECGlobalProperties(f.getPath());
		again.loadProperties();
		assertEquals("false", again.getProp("client.showConfirmOnExit"));
	}

	@Test
	public void serverSettingsFillTheSystemPropertiesWithoutReplacingOnesGiven() throws Exception {
		File dir = new File(home, "cwms/config/properties");
		// mkdirs returns false if the folders already exist, so this expects a fresh home.
		assertTrue(dir.mkdirs());
		try (FileWriter w = new FileWriter(new File(dir, "cwms.properties"))) {
			w.write("test.server.url=//127.0.0.1:10101\ntest.server.given=fromfile\n");
		}
		System.setProperty("CWMS_HOME", new File(home, "cwms").getPath());
		// Set before load, so the file's value for the same key must not replace it.
		System.setProperty("test.server.given", "fromcommandline");
		SystemProperties.load();
		assertEquals("//127.0.0.1:10101", System.getProperty("test.server.url"));
		assertEquals("fromcommandline", System.getProperty("test.server.given"));
	}
}
