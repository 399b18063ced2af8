/*
 * Feeds JarReport and CodeReport a small report file and checks what they print. Each line of the
 * file holds pipe-separated fields: a source folder, a file name, a date with an optional time, a
 * comment and, in most lines, a developer. run swaps System.out for a buffer while a tool's filter
 * runs and restores it in a finally block, so a failing tool does not leave output captured. The
 * last test starts each tool's main in a JVM of its own to read its exit status.
 */
package rma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The two report tools on a report file made here: only comments after the date are listed, under
 * their jar or their developer.
 */
public class ReportToolsTest
{
	private static File reportFile() throws IOException
	{
		// Each call makes a new temp file that is deleted when the JVM exits, so the tests never
		// share report contents.
		File f = File.createTempFile("report", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		// The second line is older than the cutoff the tests use. The third is later but is
		// expected in neither report. Only this first line should be listed.
		w.write("C: \\src\\rma\\util|RMAIO.java|03/05/2004 10:00|Fixed path parsing|jdoe\n");
		w.write("C: \\src\\hec\\heclib|Unit.java|01/02/1999|Old comment|jdoe\n");
		w.write("C: \\src\\rma\\awt|RmaJTable.java|06/07/2005|Initial Version|asmith\n");
		w.close();
		return f;
	}

	private static String run(Runnable r)
	{
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try
		{
			r.run();
		}
		finally
		{
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	public void jarReportListsLaterCommentsByJar() throws IOException
	{
		final String path = reportFile().getPath();
		String out = run(new Runnable()
		{
			@Override
			public void run()
			{
				new JarReport(path, "01/01/2000").filter();
			}
		});
		// The line from the rma source folder is listed under rma.jar.
		assertTrue(out, out.contains("Jar File rma.jar"));
		assertTrue(out, out.contains("Fixed path parsing"));
		assertTrue(out, out.contains("File:RMAIO.java"));
		assertFalse(out, out.contains("Old comment"));
		assertFalse(out, out.contains("Initial Version"));
	}

	@Test
	public void codeReportListsLaterCommentsByDeveloper() throws IOException
	{
		final String path = reportFile().getPath();
		String out = run(new Runnable()
		{
			@Override
			public void run()
			{
				new CodeReport(path, "01/01/2000").filter();
			}
		});
		assertTrue(out, out.contains("Developer: jdoe"));
		assertTrue(out, out.contains("Fixed path parsing"));
		assertFalse(out, out.contains("Old comment"));
		// The third line is the only one from its developer, so that developer's name should not
		// appear at all.
		assertFalse(out, out.contains("asmith"));
	}

	@Test
	public void codeReportSkipsCommentsBeforeTheFirstDeveloper() throws IOException
	{
		File f = reportFile();
		// Rewrites the file so that its first line has no developer field. That line must be
		// skipped without ending the report, and the later line must still be listed.
		FileWriter w = new FileWriter(f);
		w.write("C: \\src\\hec\\heclib|Unit.java|03/05/2004|Units read from a file\n");
		w.write("C: \\src\\rma\\util|RMAIO.java|03/05/2004 10:00|Fixed path parsing|jdoe\n");
		w.close();
		final String path = f.getPath();
		String out = run(new Runnable()
		{
			@Override
			public void run()
			{
				new CodeReport(path, "01/01/2000").filter();
			}
		});
		assertTrue(out, out.contains("Developer: jdoe"));
		assertTrue(out, out.contains("Fixed path parsing"));
	}

	@Test
	public void aCutoffThatIsNoDateIsBadUsage() throws Exception
	{
		String path = reportFile().getPath();
		String[] tools = {"rma.util.JarReport", "rma.util.CodeReport"};
		for(int i = 0; i < tools.length; i++)
		{
			// A cutoff without slashes is not accepted as a date. Each tool must print its usage
			// text and exit with status 1. Error output is merged into standard output, so the
			// usage text is caught on either stream.
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), tools[i], path, "20000101").redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes());
			assertEquals(out, 1, p.waitFor());
			assertTrue(out, out.contains("USAGE"));
		}
	}
}
