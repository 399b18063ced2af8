/*
 * Checks the CDEC retrieval against the local test service. retrieve writes a station list, sets
 * the date range and output file in the frame's preferences, builds a CdecControlFrame, reads the
 * list, selects the stations and retrieves, returning the text of the message box that follows.
 * The tests then read the stored series back, or compare the message for a station with no data.
 */
package hec.dssgui.plugins.cdec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.dssgui.plugins.RetrievalTestSupport;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.Test;

public class CdecRetrievalTest extends RetrievalTestSupport
{
	/**
	 * Set by each call to retrieve and used afterwards to find the cdec.dss file written there.
	 */
	File dir;

	/** Retrieves the stations of a station list file (blocks: id, sensor, duration) from 02JUN2004 to 05JUN2004. */
	String retrieve(String... stations) throws Exception
	{
		dir = Files.createTempDirectory("cdec").toFile();
		File list = new File(dir, "stations.cdec");
		FileWriter out = new FileWriter(list);
		out.write("CDEC Data Retrieval\n");
		// Takes the arguments three at a time, one station block each, so their count must be a
		// multiple of three or the loop reads past the array.
		for (int i = 0; i < stations.length; i += 3)
			out.write("\nStation Name=MOSSDALE\nBasin Name=SAN JOAQUIN\nStation ID=" + stations[i] + "\nSensor Name= \n"
				+ "Version Name= CDEC\nSensor Number=" + stations[i + 1] + "\nDuration Code=" + stations[i + 2] + "\n");
		out.close();
		// Written before the frame is created; the range 02JUN2004 to 05JUN2004 spans four days,
		// which gives the four daily values checked below.
		Preferences prefs = Preferences.userNodeForPackage(CdecControlFrame.class);
		prefs.put("StartDate", "02JUN2004");
		prefs.put("EndDate", "05JUN2004");
		prefs.put("DssFile", new File(dir, "cdec.dss").getPath());
		CdecControlFrame frame = new CdecControlFrame();
		frame.readFile(list);
		frame.selectAction(true);
		assertTrue(frame.retrieveData());
		return nextMessage();
	}

	@Test
	public void dailyAndHourlySeriesAreStored() throws Exception
	{
		assertEquals("2 out of 2 data sets retrieved.", retrieve("MSD", "20", "Daily", "MSD", "1", "Hourly"));
		File dss = new File(dir, "cdec.dss");

		// Daily values are stamped 0000 of their date and stored at its end; -99999 is missing.
		TimeSeriesContainer daily = read(dss, "/SAN JOAQUIN/MOSSDALE/FLOW//1DAY/CDEC/");
		assertEquals("CFS", daily.units);
		assertEquals(4, daily.numberValues);
		assertEquals(new HecTime("02JUN2004", "2400").value(), daily.times[0]);
		assertEquals(1490, daily.values[0], 1e-6);
		assertEquals(1475, daily.values[1], 1e-6);
		assertTrue(daily.values[2] < -1e38);
		assertEquals(1440, daily.values[3], 1e-6);

		TimeSeriesContainer hourly = read(dss, "/SAN JOAQUIN/MOSSDALE/STAGE//1HOUR/CDEC/");
		assertEquals("FT", hourly.units);
		assertEquals(4, hourly.numberValues);
		// Hourly values keep their own hour: the four of them run 0000, 0100, 0200 and 0300 on
		// 02JUN2004.
		assertEquals(new HecTime("02JUN2004", "0000").value(), hourly.times[0]);
		assertEquals(new HecTime("02JUN2004", "0300").value(), hourly.times[3]);
		assertEquals(7.2, hourly.values[1], 1e-6);
	}

	@Test
	public void unknownStationIsReported() throws Exception
	{
		// The no-data line and the count arrive together in one message box.
		assertEquals("No data found for XYZ, sensor 20 (), Daily\n0 out of 1 data sets retrieved.",
			retrieve("XYZ", "20", "Daily"));
	}
}
