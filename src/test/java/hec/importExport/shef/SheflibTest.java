/*
 * Writes time series as SHEF text with Sheflib.ToShef and imports one back into a DSS file through
 * HecDSSUtilities.importShef. Before each test, setUp writes a parameters file and a sensors file
 * into a temp folder and loads them with LoadParam. write opens a Fortran unit on a file, lets
 * ToShef write into it and closes it before reading the lines back.
 */
package hec.importExport.shef;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import hec.heclib.dss.HecDSSFileDataManager;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * SHEF messages written from time series, and read back by the data file's SHEF import.
 */
public class SheflibTest
{
	File dir;
	File parameters;
	File sensors;

	@Before
	public void setUp() throws Exception
	{
		dir = Files.createTempDirectory("shef").toFile();
		parameters = new File(dir, "parameters.txt");
		// The HG line carries factor 0.5, and the written values come out divided by it, so 2 is
		// written as 4.
		Files.write(parameters.toPath(), Arrays.asList("* PE, Part C, units, type, factor",
				"HG STAGE                     FEET     INST-VAL 0.5"));
		sensors = new File(dir, "sensors.txt");
		// The messages name this line's GAGE1 as the location for the BASIN, RIVER and OBS parts.
		Files.write(sensors.toPath(), Arrays.asList("GAGE1   HG   60 BASIN            RIVER            OBS"));
		Sheflib.LoadParam(6, parameters.getPath(), sensors.getPath());
	}

	List<String> write(String pathname, int interval, float[] values, int[] times) throws Exception
	{
		File out = new File(dir, "out.shef");
		// The unit number ties the open, ToShef and close calls together, and closing before the
		// read lets the file hold every line.
		Heclib.fortranOpen(out.getPath(), 31);
		Sheflib.ToShef(31, 6, pathname, interval, values, times, values.length, "FEET");
		Heclib.fortranClose(31);
		return Files.readAllLines(out.toPath());
	}

	static int[] hours(String date, String time, int n)
	{
		int[] t = new int[n];
		int start = new HecTime(date, time).value();
		for (int i = 0; i < n; i++)
			t[i] = start + 60 * i;
		return t;
	}

	@Test
	public void aRegularSeriesIsWrittenAsDailyEMessagesWithContinuationLines() throws Exception
	{
		float[] values = new float[25];
		for (int i = 0; i < values.length; i++)
			values[i] = i;
		// -901 is written as M in the message.
		values[1] = -901f;
		List<String> lines = write("/BASIN/RIVER/STAGE/01JAN2000/1HOUR/OBS/", 60, values, hours("01JAN2000", "0100", 25));
		// The first day's 24 hourly values form one .E message with increment DIH01, ten per line,
		// continued on .E1 and .E2; the 25th value, at 0100 the next day, starts a new message.
		assertEquals(".E GAGE1 20000101 Z DH0100/HG/DIH01/0/M/4/6/8/10/12/14/16/18", lines.get(0));
		assertEquals(".E1 20/22/24/26/28/30/32/34/36/38", lines.get(1));
		assertEquals(".E2 40/42/44/46", lines.get(2));
		assertEquals(".E GAGE1 20000102 Z DH0100/HG/DIH01/48", lines.get(3));
	}

	@Test
	public void anIrregularSeriesIsWrittenAsAMessages() throws Exception
	{
		List<String> lines = write("/X/STATION9/STAGE/01JAN2000/IR-MONTH//", 0, new float[] {1.5f, 3f},
				new int[] {new HecTime("03JAN2000", "1215").value(), new HecTime("03JAN2000", "2400").value()});
		// Irregular values go one per .A line, each stamped with its own time; 1.5 and 3 are
		// written as 3 and 6. The location written is the pathname's B part, STATION9.
		assertEquals(Arrays.asList(".A STATION9 20000103 Z DH1215/HG 3", ".A STATION9 20000103 Z DH2400/HG 6"), lines);
	}

	@Test
	public void theImportReadsBackTheSeries() throws Exception
	{
		float[] values = {2, 4, 6, 8};
		File out = new File(dir, "round.shef");
		Heclib.fortranOpen(out.getPath(), 32);
		Sheflib.ToShef(32, 6, "/BASIN/RIVER/STAGE/01JAN2000/1HOUR/OBS/", 60, values, hours("01JAN2000", "2200", 4), 4, "FEET");
		Heclib.fortranClose(32);
		File parm = new File(dir, "SHEFPARM");
		Files.write(parm.toPath(), Arrays.asList("SHEFPARM", "HG 1.0"));
		HecDSSUtilities dss = new HecDSSUtilities();
		dss.setDSSFileName(new File(dir, "shef.dss").getPath());
		int[] stored = new int[1];
		int[] sets = new int[1];
		dss.importShef(out.getPath(), 6, parm.getPath(), sensors.getPath(), parameters.getPath(), false, stored, sets);
		assertEquals(4, stored[0]);
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(dss.DSSFileName());
		ts.setPathname("/BASIN/RIVER/STAGE/01JAN2000/1HOUR/OBS/");
		ts.setTimeWindow(new HecTime("01JAN2000", "2200"), new HecTime("02JAN2000", "0100"));
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		assertEquals(0, ts.read(tsc, true));
		// The values read back are 2, 4, 6, 8, the originals rather than the doubled figures in
		// the message.
		assertArrayEquals(new double[] {2, 4, 6, 8}, Arrays.copyOf(tsc.values, 4), 1e-6);
		HecDSSFileDataManager.closeAllFiles();
	}
}
