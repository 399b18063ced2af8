/*
 * Runs the data viewer's main in a child JVM on a command file and checks its combined output.
 * start() writes the commands one per line and launches the viewer with this JVM's class path,
 * library path and a temporary home folder. dataFile() writes a 48-hour BEAR series into a fresh
 * DSS file using ListSelectionTest's helper. readUntil() collects the output up to a line that
 * holds a given text. The tests check the exit code, that text after "#" is printed, that no
 * exception appears, and that windows left open keep the process running.
 */
package hec.dssgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecDSSFileDataManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The batch command file of the data viewer, run as the program is: java hec.dssgui.HecDssVue
 * commands.txt.
 */
public class BatchCommandFileTest
{
	static Process start(File dir, String... commands) throws Exception
	{
		File commandFile = new File(dir, "commands.txt");
		// Files.write with a list writes each command followed by a line separator.
		Files.write(commandFile.toPath(), Arrays.asList(commands));
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + dir.getPath(), "-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", System.getProperty("java.class.path"), "hec.dssgui.HecDssVue", commandFile.getPath());
		// Standard error is merged into the output, so stack traces show up in the text the tests
		// search for "Exception".
		pb.redirectErrorStream(true);
		return pb.start();
	}

	static File dataFile(File dir)
	{
		String file = new File(dir, "batch.dss").getPath();
		CombinedDataManager dm = new CombinedDataManager(false);
		dm.setDSSFileName(file, false);
		dm.writeData(ListSelectionTest.series(ListSelectionTest.BEAR, 48));
		dm.close();
		// Closes every DSS file this JVM has open after the write.
		HecDSSFileDataManager.closeAllFiles();
		return new File(file);
	}

	/** Reads the output until a line holds the text; returns the output read. */
	static String readUntil(Process p, String text) throws Exception
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		StringBuilder out = new StringBuilder();
		String line;
		while ((line = in.readLine()) != null) {
			out.append(line).append('\n');
			// Reading stops at the first line that holds the text. If none does, it goes on until
			// the child closes its output.
			if (line.indexOf(text) >= 0)
				break;
		}
		return out.toString();
	}

	@Test
	public void aBatchOpensSelectsAndEndsWithFinish() throws Exception
	{
		File dir = Files.createTempDirectory("dssvue-batch").toFile();
		File data = dataFile(dir);
		Process p = start(dir, "op " + data.getPath(), "ti 01JAN2000 0100 01JAN2000 2400",
				"pat " + ListSelectionTest.BEAR, "* a comment", "# selected the series", "fi");
		// No line holds "no such line", so this reads the whole output until the process ends it.
		String out = readUntil(p, "no such line");
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(out, 0, p.exitValue());
		// The text after "#" appears in the output, so a "#" line is echoed.
		assertTrue(out, out.indexOf("selected the series") >= 0);
		assertTrue(out, out.indexOf("Exception") < 0);
	}

	@Test
	public void aBatchWithoutFinishEndsAtTheEndOfTheFile() throws Exception
	{
		File dir = Files.createTempDirectory("dssvue-batch").toFile();
		// The file holds only a "#" line and no "fi", so the run must end by itself at the end of
		// the file, with exit code 0.
		Process p = start(dir, "# no finish");
		try {
			assertTrue(p.waitFor(60, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		}
		finally {
			// destroy in finally ensures a child that hangs does not outlive the test.
			p.destroy();
		}
	}

	@Test
	public void aBatchPlotsAndTabulates() throws Exception
	{
		File dir = Files.createTempDirectory("dssvue-batch").toFile();
		File data = dataFile(dir);
		Process p = start(dir, "op " + data.getPath(), "pat " + ListSelectionTest.BEAR, "pl",
				"pat " + ListSelectionTest.BEAR, "ta", "wa 1", "# shown", "fi");
		try {
			String out = readUntil(p, "shown");
			// Reading stops at the "shown" echo, so the process is checked while the plot and
			// table are still up.
			assertTrue(out, out.indexOf("shown") >= 0);
			assertTrue(out, out.indexOf("Exception") < 0);
			// the plot and the table stay open, so the program waits at "fi"
			assertTrue(p.isAlive());
		}
		finally {
			// The child is still waiting at "fi", so it has to be destroyed.
			p.destroy();
		}
	}
}
