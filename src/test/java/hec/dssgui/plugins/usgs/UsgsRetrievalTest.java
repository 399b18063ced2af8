/*
 * Checks the USGS retrieval against the local test service. Each test gets a fresh
 * UsgsControlFrame, created after setUp has put the date range and DSS file in its preferences.
 * retrieve writes a one-station list of a given retrieval mode, reads it into the frame, retrieves
 * through its panel and returns the closed message box's text. The tests then read the stored
 * series, tabulate them in a workbook, or compare the message for an unknown station.
 */
package hec.dssgui.plugins.usgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.dssgui.plugins.RetrievalTestSupport;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.Before;
import org.junit.Test;

public class UsgsRetrievalTest extends RetrievalTestSupport
{
	File dir, dss;
	UsgsControlFrame frame;

	@Before
	public void setUp() throws Exception
	{
		dir = Files.createTempDirectory("usgs").toFile();
		dss = new File(dir, "usgs.dss");
		Preferences prefs = Preferences.userNodeForPackage(UsgsControlFrame.class);
		prefs.put("StartDate", "02MAR2024");
		// 02MAR2024 to 04MAR2024 covers three days, so a daily series holds three values, the
		// first stamped 2400 of 02MAR2024.
		prefs.put("EndDate", "04MAR2024");
		prefs.put("DssFile", dss.getPath());
		frame = new UsgsControlFrame();
	}

	/** Opens a station list file of the given retrieval mode with one checked station and retrieves its data. */
	String retrieve(int mode, String station) throws Exception
	{
		// The file name carries the mode, so a second retrieval in one test writes a new list
		// instead of overwriting the first.
		File list = new File(dir, "stations" + mode + ".usgs");
		FileWriter out = new FileWriter(list);
		out.write("USGS Data Retrieval\nRetrieval Mode=" + mode + "\n\nStation ID=" + station
			+ "\nA Part=POTOMAC\nB Part=LITTLE FALLS\nF Part=USGS\nImport=true\n");
		out.close();
		assertTrue(frame.readFile(list));
		assertTrue(frame._usgsPanel.retrieveData());
		return nextMessage();
	}

	@Test
	public void dailyAndInstantaneousSeriesAreStored() throws Exception
	{
		assertEquals("1 out of 1 stations retrieved.", retrieve(1, "01646500"));
		TimeSeriesContainer flow = read(dss, "/POTOMAC/LITTLE FALLS/FLOW//1DAY/USGS/");
		assertEquals("CFS", flow.units);
		assertEquals(3, flow.numberValues);
		assertEquals(new HecTime("02MAR2024", "2400").value(), flow.times[0]);
		assertEquals(10900, flow.values[0], 1e-6);
		assertEquals(10100, flow.values[2], 1e-6);
		// A value that is not a number ("Eqp") is missing.
		TimeSeriesContainer stage = read(dss, "/POTOMAC/LITTLE FALLS/STAGE//1DAY/USGS/");
		assertEquals("FT", stage.units);
		assertTrue(stage.values[1] < -1e38);
		assertEquals(3.95, stage.values[2], 1e-6);

		// Mode 5 stores into the same DSS file as mode 1, under an IR-MONTH pathname.
		assertEquals("1 out of 1 stations retrieved.", retrieve(5, "01646500"));
		flow = read(dss, "/POTOMAC/LITTLE FALLS/FLOW//IR-MONTH/USGS/");
		assertEquals("CFS", flow.units);
		assertEquals(5, flow.numberValues);
		// The second value falls 15 minutes into 02MAR2024, at 0015.
		assertEquals(new HecTime("02MAR2024", "0015").value(), flow.times[1]);
		assertEquals(11200, flow.values[1], 1e-6);
		assertEquals(new HecTime("04MAR2024", "0000").value(), flow.times[4]);
		assertEquals(10000, flow.values[4], 1e-6);
	}

	@Test
	public void retrievedStationsAreTabulatedInAWorkbook() throws Exception
	{
		assertEquals("1 out of 1 stations retrieved.", retrieve(1, "01646500"));
		File temp = new File(System.getProperty("java.io.tmpdir"));
		// Listing the temporary folder before tabulating lets the new hecdata file be told apart
		// from files already there.
		java.util.List<File> before = java.util.Arrays.asList(temp.listFiles());
		frame.tabulateExcelAction();
		File written = null;
		for (File f : temp.listFiles())
			if (f.getName().startsWith("hecdata") && !before.contains(f))
				written = f;
		assertTrue("no workbook written", written != null);
		jxl.Workbook book = jxl.Workbook.getWorkbook(written);
		// jxl takes the column first, then the row. Column 2, row 3 holds 10900, the first daily
		// flow value also checked in the other test.
		assertEquals(10900, ((jxl.NumberCell) book.getSheet(0).getCell(2, 3)).getValue(), 1e-6);
		book.close();
	}

	@Test
	public void unknownStationIsReported() throws Exception
	{
		assertEquals("No data found for station 99999999\n0 out of 1 stations retrieved.", retrieve(1, "99999999"));
	}
}
