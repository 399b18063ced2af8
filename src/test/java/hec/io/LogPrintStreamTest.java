/*
 * Checks that lines written while a plain file blocks the log folder are dropped, and that once
 * that file is deleted the stream creates the folder and writes later lines to a single log file.
 */
package hec.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogPrintStreamTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aLogThatCannotBeOpenedIsWrittenOnceItsFolderCanBeMade() throws Exception
	{
		// a file stands where the log folder should go
		File blocker = folder.newFile("logs");
		File logs = new File(blocker.getPath());
		// Autoflush passes each println straight through, so the first line arrives while the
		// folder still cannot be made.
		PrintStream out = new PrintStream(new LogPrintStream(logs.getPath(), "server", "dy", true, false), true);
		out.println("lost");
		out.flush();
		assertTrue(blocker.delete());
		out.println("kept");
		out.close();
		File[] files = logs.listFiles();
		assertEquals(1, files.length);
		assertEquals("kept\n", new String(Files.readAllBytes(files[0].toPath())).replace("\r\n", "\n"));
	}
}
