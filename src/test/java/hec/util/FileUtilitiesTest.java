/*
 * Checks two file helpers against real temporary files: a copy onto an existing, longer file must
 * leave exactly the source's bytes, and deleting a directory must remove a nested tree with files
 * at two levels.
 */
package hec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Copying a file (a backup before a save) and deleting a folder tree (clearing the cache).
 */
public class FileUtilitiesTest {

	@Test
	public void copyReplacesTheTargetWithTheSourcesBytes() throws Exception {
		File from = File.createTempFile("from", ".txt");
		File to = File.createTempFile("backup", ".bak");
		Files.write(from.toPath(), "new contents".getBytes());
		// The backup starts longer than the new contents, so a copy that wrote over it without
		// truncating would leave trailing bytes and fail the comparison.
		Files.write(to.toPath(), "an older and longer backup".getBytes());
		FileUtilities.copyFile(from.getPath(), to.getPath());
		assertEquals("new contents", new String(Files.readAllBytes(to.toPath())));
	}

	@Test
	public void deletesAFolderWithEverythingInIt() throws Exception {
		File dir = Files.createTempDirectory("cache").toFile();
		File sub = new File(dir, "Watershed/maps");
		assertTrue(sub.mkdirs());
		Files.write(new File(sub, "a.dss").toPath(), new byte[10]);
		Files.write(new File(dir, "b.txt").toPath(), new byte[1]);
		assertTrue(FileUtilities.deleteDirectory(dir));
		assertFalse(dir.exists());
	}
}
