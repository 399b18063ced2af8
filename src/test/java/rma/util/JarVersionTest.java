/*
 * Builds jars that hold only a manifest in a temporary folder, then checks how JarVersion reads
 * them. jar writes an empty jar whose manifest carries a specification version and an
 * implementation string. check constructs JarVersion on the folder through its String constructor,
 * reached by reflection, so each call scans the folder as it stands at that moment. The rule gives
 * each test a new folder, so the jars of one test never reach the other.
 */
package rma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * JarVersion checking the manifests of the jars in a folder, as its main does.
 */
public class JarVersionTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private void jar(String name, String version) throws IOException
	{
		Manifest mf = new Manifest();
		mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		mf.getMainAttributes().put(Attributes.Name.SPECIFICATION_VERSION, version);
		mf.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "12/01/2004");
		// Closing the stream right after the manifest leaves a valid jar with no entries.
		new JarOutputStream(new FileOutputStream(new File(folder.getRoot(), name)), mf).close();
	}

	private JarVersion check() throws Exception
	{
		Constructor c = JarVersion.class.getDeclaredConstructor(String.class);
		c.setAccessible(true);
		return (JarVersion)c.newInstance(folder.getRoot().getPath());
	}

	@Test
	public void readsTheVersionsAndFindsAMismatch() throws Exception
	{
		jar("hec.jar", "2.1b");
		jar("rma.jar", "2.1b");
		jar("other.jar", "9.9");
		JarVersion jv = check();
		// Only hec.jar and rma.jar are counted, so other.jar is not one of the jars checked.
		// Versions come back upper-cased, and the implementation string is stored as the jar's
		// date.
		assertEquals(2, jv.getJarsList().size());
		JarInfo rma = (JarInfo)jv.getJarsList().get("rma.jar");
		assertEquals("2.1B", rma.jarVersion);
		assertEquals("12/01/2004", rma.jarDate);
		// The two listed jars share a version and checkJarVersions returns false. Adding
		// heclib.jar with another version makes it return true, so true reports a mismatch.
		assertFalse(jv.checkJarVersions());
		jar("heclib.jar", "2.2");
		assertTrue(check().checkJarVersions());
	}

	@Test
	public void readsTheVersionAfterTheVendorId() throws Exception
	{
		// Here the vendor id attribute comes before the specification version. The version must
		// still be read, and the vendor comes back upper-cased.
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		a.put(Attributes.Name.IMPLEMENTATION_VERSION, "12/01/2004");
		a.put(new Attributes.Name("Implementation-Vendor-Id"), "gov.example");
		a.put(Attributes.Name.IMPLEMENTATION_VENDOR, "Builder");
		a.put(Attributes.Name.SPECIFICATION_VERSION, "2.1b");
		new JarOutputStream(new FileOutputStream(new File(folder.getRoot(), "hec.jar")), mf).close();
		JarInfo hec = (JarInfo)check().getJarsList().get("hec.jar");
		assertEquals("2.1B", hec.jarVersion);
		assertEquals("BUILDER", hec.jarVendor);
	}
}
