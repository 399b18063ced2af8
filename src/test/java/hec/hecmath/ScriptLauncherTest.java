/*
 * Runs Jython scripts through ScriptLauncher and checks the code that execute returns. For one
 * script it also checks the data written into a DSS file, which the test first fills using
 * TimeSeriesMathTest's hourly helper.
 */
package hec.hecmath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * A command-line script opens a data file with DSS.open, reads a series, does math on it and
 * writes the result back.
 */
public class ScriptLauncherTest
{
	// script errors are reported in a dialog unless headless; the test answers none
	static { System.setProperty("java.awt.headless", "true"); }

	/**
	 * M marks a missing value, so the expected arrays can hold it.
	 */
	static final double M = HecMath.UNDEFINED;

	@Test
	public void scriptDoesMathOnADataFile() throws Exception
	{
		// The temp file only reserves a unique name; deleting it and then making directories turns
		// that name into a folder.
		File dir = File.createTempFile("script", "");
		dir.delete();
		dir.mkdirs();
		// The path is pasted into a Python string literal, where a backslash would start an
		// escape, so backslashes become slashes.
		String dssFile = new File(dir, "data.dss").getPath().replace('\\', '/');
		DSSFile dss = DSS.open(dssFile);
		dss.put(TimeSeriesMathTest.hourly("INST-VAL", 1, M, 3));
		dss.close();

		File script = new File(dir, "add.py");
		FileWriter w = new FileWriter(script);
		w.write("from hec.hecmath import DSS\n"
			+ "dss = DSS.open('" + dssFile + "')\n"
			+ "flow = dss.get('/BASIN/OUTLET/FLOW//1HOUR/OBS/')\n"
			+ "result = flow.multiply(2.).add(1.)\n"
			+ "result.setPathname('/BASIN/OUTLET/FLOW//1HOUR/SCRIPT/')\n"
			+ "dss.put(result)\n"
			+ "dss.close()\n");
		w.close();

		assertEquals(0, new ScriptLauncher(false, new String[] { "data.dss", script.getPath() }).execute());
		TimeSeriesContainer tsc = (TimeSeriesContainer)DSS.open(dssFile).get("/BASIN/OUTLET/FLOW//1HOUR/SCRIPT/").getData();
		// Each value is doubled and then one is added: 1 gives 3, 3 gives 7, and the missing value
		// stays missing.
		assertArrayEquals(new double[] { 3, M, 7 }, tsc.values, 1e-6);
		assertEquals(60, tsc.interval);
	}

	@Test
	public void failingScriptReturnsOne() throws Exception
	{
		File script = File.createTempFile("fail", ".py");
		FileWriter w = new FileWriter(script);
		w.write("from hec.hecmath import DSS\nDSS.open('')\n");
		w.close();
		// The failing DSS.open call inside the script makes execute return 1.
		assertEquals(1, new ScriptLauncher(false, new String[] { script.getPath() }).execute());
	}

	@Test
	public void scriptExitStatusIsReturned() throws Exception
	{
		File script = File.createTempFile("exit", ".py");
		FileWriter w = new FileWriter(script);
		w.write("import sys\nsys.exit(3)\n");
		w.close();
		// The script's own sys.exit status comes back as the return value.
		assertEquals(3, new ScriptLauncher(false, new String[] { script.getPath() }).execute());
	}
}
