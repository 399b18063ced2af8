/*
 * Checks RMAIO's static helpers on plain values: parsing with defaults, number formatting,
 * splitting and relating paths, and expanding variables in paths. A number that cannot be parsed
 * gives negative infinity for a double and Integer.MIN_VALUE for an int. toTable turns those
 * undefined markers back into empty text.
 */
package rma.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The number and path rules the rest of the program reads its files with.
 */
public class RMAIOTest
{
	@Test
	public void parsesNumbersWithUndefinedDefaults()
	{
		assertEquals(1.5, RMAIO.parseDouble(" 1.5 "), 0);
		// A unit expression is not a number, so it yields negative infinity rather than an
		// exception.
		assertEquals(Double.NEGATIVE_INFINITY, RMAIO.parseDouble("Arg 0|2|*"), 0);
		assertEquals(75, RMAIO.parseDouble("", 75), 0);
		// parseInt truncates 12.7 to 12 rather than rounding it.
		assertEquals(12, RMAIO.parseInt("12.7"));
		assertEquals(Integer.MIN_VALUE, RMAIO.parseInt("ten"));
		assertEquals(-1, RMAIO.parseInt(null, -1));
		// The text is split at the first separator and the spaces around it are trimmed, so the
		// value keeps its own equals sign. Text with no separator gives an empty value.
		assertEquals("key", RMAIO.getType("key = a=b", "="));
		assertEquals("a=b", RMAIO.getParam("key = a=b", "="));
		assertEquals("", RMAIO.getParam("novalue", "="));
	}

	@Test
	public void formatsNumbers()
	{
		// setPrecision pads to the number of digits asked for, while setPrecision2 drops trailing
		// zeros. Both round: 2.6 to no digits gives 3, and -0.001 to two digits gives 0.00 with no
		// minus sign.
		assertEquals("1.50", RMAIO.setPrecision(1.5, 2));
		assertEquals("1.5", RMAIO.setPrecision2(1.5, 2));
		assertEquals("3", RMAIO.setPrecision2(2.6, 0));
		assertEquals("0.00", RMAIO.setPrecision(-0.001, 2));
		assertEquals("", RMAIO.toTable(Double.NEGATIVE_INFINITY));
		assertEquals("12", RMAIO.toTable(12.0));
		assertEquals("", RMAIO.toTable(Integer.MIN_VALUE));
	}

	@Test
	public void splitsAndRelatesPaths()
	{
		// The dot in the folder name a.b is not taken for an extension.
		assertEquals(".dss", RMAIO.getFileExtension("/data/a.b/flows.dss"));
		assertEquals("", RMAIO.getFileExtension("/data/a.b/flows"));
		// Backslash paths are split as well, whatever the platform's separator is.
		assertEquals("flows", RMAIO.getFileNameNoExtension("C:\\data\\flows.dss"));
		assertEquals("/data", RMAIO.getDirectoryFromPath("/data/flows.dss"));
		String base = new File("target").getAbsolutePath();
		String inside = base + File.separator + "maps" + File.separator + "a.map";
		assertTrue(RMAIO.isRelativePathTo(base, inside));
		// base plus x shares base as a string prefix but is not a parent folder, so a plain prefix
		// match would give the wrong answer.
		assertFalse(RMAIO.isRelativePathTo(base + "x", inside));
		assertEquals("maps" + File.separator + "a.map", RMAIO.getRelativePath(base, inside));
		// The .. segments are resolved before the two paths are compared.
		assertTrue(RMAIO.pathsEqual(base + "/maps/../maps/a.map", inside));
		assertEquals("My_Project_1", RMAIO.userNameToFileName("My Project/1"));
	}

	@Test
	public void expandsVariablesInPaths()
	{
		// A system property counts as a variable for $NAME. An unknown name stays as written, and
		// the $ inside a UNC share name is left alone.
		System.setProperty("RMAIO_TEST_HOME", "/opt/home");
		assertEquals("/opt/home/jar/server.jar", RMAIO.parsePathName("$RMAIO_TEST_HOME/jar/server.jar"));
		assertEquals("$NO_SUCH_VARIABLE_X/a", RMAIO.parsePathName("$NO_SUCH_VARIABLE_X/a"));
		assertEquals("\\\\server\\c$\\data", RMAIO.parsePathName("\\\\server\\c$\\data"));
	}
}
