/*
 * Runs the data viewer's file jobs end to end against a real DSS file in a temporary folder, each
 * through a CombinedDataManager opened before and finished after every test. Helpers build hourly
 * series, read records back through a DataReference with an optional time window, and collect
 * catalog matches for a pathname pattern. Tests write with writeData, then check what the reads,
 * searches and record-management calls return, including the status codes the viewer relies on.
 * Some tests close all files and read again, or change the file on disk behind the manager, to see
 * what is kept.
 */
package hec.heclib.dss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.dssgui.CombinedDataManager;
import hec.dssgui.DataReference;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The data-file jobs of the data viewer, through its CombinedDataManager.
 */
public class DataFileTest {

	private static final double MISSING = -3.4028234663852886E38;

	/**
	 * TemporaryFolder gives each test a fresh folder and removes it afterwards, so no file carries
	 * over from one test to the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private CombinedDataManager dm;
	private String fileName;

	@Before
	public void open() {
		fileName = new File(folder.getRoot(), "test.dss").getAbsolutePath();
		dm = new CombinedDataManager(false);
		// A status of 0 is required here even though the file does not exist yet.
		assertEquals(0, dm.setDSSFileName(fileName, false));
	}

	@After
	public void close() {
		// Runs after every test, whether it passed or failed, so each test's manager is finished
		// before the next one opens.
		dm.done();
	}

	private static int t(String dateAndTime) {
		// HecTime values count minutes, which is why the helpers step an hour as 60.
		return new HecTime(dateAndTime).value();
	}

	private TimeSeriesContainer hourly(String pathname, String start, double... values) {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = pathname;
		tsc.interval = 60;
		tsc.units = "CFS";
		tsc.type = "INST-VAL";
		tsc.numberValues = values.length;
		tsc.values = values;
		tsc.times = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			// Values sit one hour apart from the start: with a start of 01JAN2001 0100, i = 3
			// gives 0400.
			tsc.times[i] = t(start) + 60 * i;
		}
		return tsc;
	}

	private TimeSeriesContainer read(String pathname, String window) {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		DataReference ref = window == null ? new DataReference(pathname, fileName)
				: new DataReference(pathname, fileName, window);
		// Any read that does not return 0 fails the test here, so callers only ever get back a
		// successful time-series read.
		assertEquals(0, dm.readData(ref, tsc));
		return tsc;
	}

	private Vector catalog(String pattern) {
		Vector v = new Vector();
		dm.searchDSSPaths(pattern, v);
		return v;
	}

	@Test
	public void regularSeriesOverSeveralBlocksIsReadBackThroughAWindowThatCutsThem() {
		// 1HOUR data is stored in monthly blocks: 31 Jan 2000 22:00 to 1 Mar 2000 01:00 spans three
		double[] values = new double[24 * 29 + 4];
		for (int i = 0; i < values.length; i++) {
			values[i] = i;
		}
		assertEquals(0, dm.writeData(hourly("/BASIN/OUTLET/FLOW//1HOUR/OBS/", "31JAN2000 2200", values)));
		Vector blocks = catalog("/BASIN/OUTLET/FLOW/*/1HOUR/OBS/");
		assertEquals(Arrays.asList("/BASIN/OUTLET/FLOW/01JAN2000/1HOUR/OBS/",
				"/BASIN/OUTLET/FLOW/01FEB2000/1HOUR/OBS/", "/BASIN/OUTLET/FLOW/01MAR2000/1HOUR/OBS/"), blocks);

		TimeSeriesContainer tsc = read("/BASIN/OUTLET/FLOW//1HOUR/OBS/", "31JAN2000 2330 01MAR2000 0000");
		// The first stored time at or after 23:30 is 01 Feb 00:00, which is value index 2. From
		// there to 01 Mar 00:00 is 29 days of 24 hours plus the start, so 697 values = 25 + 24 ×
		// 28, ending at value 2 + 696 = 698.
		assertEquals(25 + 24 * 28, tsc.numberValues);
		assertEquals(t("01FEB2000 0000"), tsc.times[0]);
		assertEquals(2.0, tsc.values[0], 0);
		assertEquals(t("01MAR2000 0000"), tsc.times[tsc.numberValues - 1]);
		assertEquals(2.0 + tsc.numberValues - 1, tsc.values[tsc.numberValues - 1], 0);
		assertEquals("CFS", tsc.units);
		assertEquals("INST-VAL", tsc.type);
		assertEquals(60, tsc.interval);

		// without a window the whole series comes back
		assertEquals(values.length, read("/BASIN/OUTLET/FLOW//1HOUR/OBS/", null).numberValues);
	}

	@Test
	public void missingValuesStayMissing() {
		double[] values = {1.5, MISSING, 3.25, MISSING};
		assertEquals(0, dm.writeData(hourly("/B/LOC/STAGE//1HOUR/F/", "01JAN2001 0100", values)));
		// a window wider than the data gives missing values where nothing is stored
		TimeSeriesContainer tsc = read("/B/LOC/STAGE//1HOUR/F/", "01JAN2001 0000 01JAN2001 0500");
		// Of the six slots from 0000 to 0500, nothing was stored at 0000 or 0500, and 0200 and
		// 0400 were written as missing.
		assertArrayEquals(new double[] {MISSING, 1.5, MISSING, 3.25, MISSING, MISSING}, tsc.values, 0);

		// the viewer's store plan keeps stored values where the new ones are missing
		assertEquals(0, dm.writeData(hourly("/B/LOC/STAGE//1HOUR/F/", "01JAN2001 0100", MISSING, 2.0, MISSING)));
		tsc = read("/B/LOC/STAGE//1HOUR/F/", "01JAN2001 0100 01JAN2001 0400");
		// Of 0100..0300 only 0200 changes, to 2.0. 0400 lies outside the new write and stays
		// missing.
		assertArrayEquals(new double[] {1.5, 2.0, 3.25, MISSING}, tsc.values, 0);
	}

	@Test
	public void irregularSeriesIsStoredByMonthAndMergedOrReplaced() {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/A/GAGE/PRECIP//IR-MONTH/F/";
		tsc.interval = 0;
		tsc.units = "IN";
		tsc.type = "INST-CUM";
		tsc.times = new int[] {t("30JAN2002 0815"), t("31JAN2002 2400"), t("02FEB2002 1304")};
		tsc.values = new double[] {0.1, 0.2, 0.35};
		tsc.numberValues = 3;
		assertEquals(0, dm.writeData(tsc));
		// The three times fall in January and February, and the catalog shows one record per
		// month, two in all.
		assertEquals(2, catalog("/A/GAGE/PRECIP/*/IR-MONTH/F/").size());

		TimeSeriesContainer back = read("/A/GAGE/PRECIP//IR-MONTH/F/", "31JAN2002 0000 03FEB2002 0000");
		// The window from 31 Jan 00:00 to 03 Feb 00:00 drops the 30 January value and keeps the 31
		// Jan 2400 value and the February one.
		assertArrayEquals(new int[] {tsc.times[1], tsc.times[2]}, back.times);
		assertArrayEquals(new double[] {0.2, 0.35}, back.values, 1e-6);

		// the viewer's in-flag replaces what is stored in the span of the new values
		TimeSeriesContainer more = new TimeSeriesContainer();
		more.fullName = tsc.fullName;
		// The new span runs from 30 Jan 00:00 to 31 Jan 00:00 and covers the stored 30 Jan 08:15
		// value, so 0.1 goes. 31 Jan 24:00 and 02 Feb stay, giving 0.05, 0.15, 0.2, 0.35.
		more.times = new int[] {t("30JAN2002 0000"), t("31JAN2002 0000")};
		more.values = new double[] {0.05, 0.15};
		more.numberValues = 2;
		assertEquals(0, dm.writeData(more));
		back = read("/A/GAGE/PRECIP//IR-MONTH/F/", null);
		assertArrayEquals(new double[] {0.05, 0.15, 0.2, 0.35}, back.values, 1e-6);
	}

	@Test
	public void pairedDataRoundTrip() {
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = "/R/DAM/ELEV-STOR///TABLE/";
		pdc.xOrdinates = new double[] {100, 110, 120};
		pdc.yOrdinates = new double[][] {{0, 50.5, 200}, {0, 40, 150}};
		pdc.numberOrdinates = 3;
		pdc.numberCurves = 2;
		pdc.labelsUsed = true;
		pdc.labels = new String[] {"Before", "After"};
		pdc.xunits = "FT";
		pdc.yunits = "AC-FT";
		pdc.xtype = "UNT";
		pdc.ytype = "UNT";
		assertEquals(0, dm.writeData(pdc));
		assertEquals(200, dm.recordType("/R/DAM/ELEV-STOR///TABLE/"));

		PairedDataContainer back = new PairedDataContainer();
		assertEquals(0, dm.readData(new DataReference("/R/DAM/ELEV-STOR///TABLE/", fileName), back));
		assertArrayEquals(pdc.xOrdinates, back.xOrdinates, 0);
		assertArrayEquals(pdc.yOrdinates[1], back.yOrdinates[1], 0);
		assertArrayEquals(pdc.labels, back.labels);
		assertEquals("AC-FT", back.yunits);
		// xparameter was never set before writing, yet it comes back as ELEV, the part of
		// ELEV-STOR before the dash.
		assertEquals("ELEV", back.xparameter);
		// a time series is not read as paired data
		assertEquals(0, dm.writeData(hourly("/B/X/FLOW//1HOUR/F/", "01JAN2001 0100", 1)));
		// The record is a time series, so reading it into a PairedDataContainer gives -1 rather
		// than 0.
		assertEquals(-1, dm.readData(new DataReference("/B/X/FLOW/01JAN2001/1HOUR/F/", fileName), back));
	}

	@Test
	public void textRoundTrip() {
		TextContainer tc = new TextContainer();
		tc.fullName = "/A/B/NOTE///README/";
		tc.text = "First line\nsecond line, with ümlaut";
		assertEquals(0, dm.writeData(tc));
		TextContainer back = new TextContainer();
		// A text record read back gives status 1 where the other reads give 0, and a pathname with
		// no record gives -1.
		assertEquals(1, dm.readData(new DataReference("/A/B/NOTE///README/", fileName), back));
		assertEquals(tc.text, back.text);
		assertEquals(-1, dm.readData(new DataReference("/A/B/NONE///README/", fileName), back));
	}

	@Test
	public void catalogAndWildcardSearch() {
		assertEquals(0, dm.writeData(hourly("/W/UP/FLOW//1HOUR/RUN:A/", "01JAN2001 0100", 1)));
		assertEquals(0, dm.writeData(hourly("/W/DOWN/FLOW//1HOUR/RUN:B/", "01JAN2001 0100", 1)));
		assertEquals(0, dm.writeData(hourly("/W/DOWN/STAGE//1HOUR/RUN:A/", "01JAN2001 0100", 1)));

		assertEquals(3, dm.numberRecords());
		// getPathnameList(true) is expected in sorted order, with each hourly record's D part
		// filled in with its block date, 01JAN2001.
		assertArrayEquals(new String[] {"/W/DOWN/FLOW/01JAN2001/1HOUR/RUN:B/",
				"/W/DOWN/STAGE/01JAN2001/1HOUR/RUN:A/", "/W/UP/FLOW/01JAN2001/1HOUR/RUN:A/"},
				dm.getPathnameList(true));
		// Part matching ignores case: lower-case flow matches both FLOW records.
		assertEquals(2, catalog("/*/*/flow/*/*/*/").size());
		assertEquals(2, catalog("/*/*/*/*/*/RUN:A/").size());
		// Parts can also be given as letter=value pairs. Here B and C must both match, which
		// leaves one record.
		assertEquals(Arrays.asList("/W/DOWN/FLOW/01JAN2001/1HOUR/RUN:B/"), catalog("B=DOWN C=FLOW"));
		// *N* matches any B part that contains N, so it matches DOWN but not UP.
		assertEquals(2, catalog("/W/*N*/*/*/*/*/").size());
		assertTrue(dm.recordExists("/w/up/flow/01jan2001/1hour/run:a/"));
	}

	@Test
	public void renameDeleteAndUndelete() {
		assertEquals(0, dm.writeData(hourly("/A/OLD/FLOW//1HOUR/F/", "01JAN2001 0100", 7)));
		Vector from = new Vector(Arrays.asList("/A/OLD/FLOW/01JAN2001/1HOUR/F/"));
		Vector to = new Vector(Arrays.asList("/A/NEW/FLOW/01JAN2001/1HOUR/F/"));
		assertEquals(1, dm.renameRecords(from, to));
		assertFalse(dm.recordExists("/A/OLD/FLOW/01JAN2001/1HOUR/F/"));
		assertEquals(7.0, read("/A/NEW/FLOW/01JAN2001/1HOUR/F/", null).values[0], 0);
		// a renamed record is gone for good
		assertTrue(dm.undelete(from) != 0);

		assertEquals(1, dm.delete(to));
		assertFalse(dm.recordExists("/A/NEW/FLOW/01JAN2001/1HOUR/F/"));
		assertEquals(to, dm.getLastDeletePathnames());
		// Right after the delete, zinqir reports 1 for DELE. It reports 0 once squeeze has run.
		assertEquals(1, dm.zinqir("DELE"));
		assertEquals(0, dm.undoLastDelete());
		assertEquals(7.0, read("/A/NEW/FLOW/01JAN2001/1HOUR/F/", null).values[0], 0);
		// the single entry "ALL" (the viewer's undelete all) brings back every deleted record
		assertEquals(1, dm.delete(to));
		// Undeleting the renamed pathname gave a non-zero status, while this call returns 0 on
		// success.
		assertEquals(0, dm.undelete(new Vector(Arrays.asList("ALL"))));
		assertTrue(dm.recordExists("/A/NEW/FLOW/01JAN2001/1HOUR/F/"));

		// squeeze drops deleted records, which then can't be undeleted
		assertEquals(1, dm.delete(to));
		assertEquals(0, dm.squeeze());
		assertEquals(0, dm.numberRecords());
		assertTrue(dm.undelete(to) != 0);
		assertEquals(0, dm.zinqir("DELE"));
	}

	@Test
	public void mergeCopiesEveryRecordIntoTheOtherFileAndReportsSuccess() {
		assertEquals(0, dm.writeData(hourly("/A/ONE/FLOW//1HOUR/F/", "01JAN2001 0100", 1, 2)));
		assertEquals(0, dm.writeData(hourly("/A/TWO/FLOW//1HOUR/F/", "01JAN2001 0100", 3)));
		String otherName = new File(folder.getRoot(), "other.dss").getAbsolutePath();
		CombinedDataManager other = new CombinedDataManager(false);
		assertEquals(0, other.setDSSFileName(otherName, false));
		try {
			// the viewer reports an error for any status but 0
			assertEquals(0, dm.copyFile(other, otherName));
			assertEquals(2, other.numberRecords());
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			// The pathname leaves the D part empty, as the writes above do, and still finds the
			// copied record in the other file.
			assertEquals(0, other.readData(new DataReference("/A/TWO/FLOW//1HOUR/F/", otherName), tsc));
			assertEquals(3.0, tsc.values[0], 0);
		}
		finally {
			other.done();
		}
	}

	@Test
	public void aStoredFileIsExportedIntoAFolderUnderItsOwnName() throws Exception {
		File source = folder.newFile("notes.txt");
		java.nio.file.Files.write(source.toPath(), "stored text".getBytes("UTF-8"));
		DSSPathname pathname = new DSSPathname("/A/B/NOTES.TXT//TXT/F/");
		assertEquals(0, dm.writeFile(source, pathname, false));
		File dir = folder.newFolder("out");
		// as the viewer's export to file calls it: no file, the chosen folder as the name
		assertEquals(0, dm.exportFile(pathname.pathname(), null, dir.getPath()));
		assertEquals("stored text", new String(java.nio.file.Files.readAllBytes(new File(dir, "notes.txt").toPath()), "UTF-8"));
	}

	@Test
	public void anImageRecordOfAFileGivenByItsFullPathIsReadForTheViewer() throws Exception {
		File source = folder.newFile("photo.png");
		java.nio.file.Files.write(source.toPath(), "image bytes".getBytes("UTF-8"));
		DSSPathname pathname = new DSSPathname("/A/B/PHOTO.PNG//IMAGE/F/");
		// writeFile takes true here, for an image record, where the text record in the previous
		// test passes false.
		assertEquals(0, dm.writeFile(source, pathname, true));
		hec.util.PhotoViewerInfo pvi = new hec.util.PhotoViewerInfo();
		assertEquals(0, dm.readImage(new DataReference(pathname.pathname(), fileName), pvi));
		// pvi.url is a file URI, and the file it points to holds the bytes that were written.
		assertEquals("image bytes", new String(java.nio.file.Files.readAllBytes(new File(new java.net.URI(pvi.url)).toPath()), "UTF-8"));
	}

	@Test
	public void shefImportStoresTheSeriesOfEachGageAndParameter() throws Exception {
		File shef = folder.newFile("in.shef");
		File parm = folder.newFile("shefparm");
		File sensors = folder.newFile("sensors");
		File parameters = folder.newFile("parameters");
		java.nio.file.Files.write(parm.toPath(), Arrays.asList("SHEFPARM", "HG 0.3048", "PP 25.4"));
		// The sensor line ties BLUO2 to HG, and the parameters file maps HG to STAGE, FT and
		// INST-VAL. RAIN1 has no sensor line.
		java.nio.file.Files.write(sensors.toPath(), Arrays.asList("BLUO2   HG   60 RIVER            BLUE RIVER       OBS"));
		java.nio.file.Files.write(parameters.toPath(), Arrays.asList("HG STAGE                     FT       INST-VAL",
				"PP PRECIP-INC                IN       PER-CUM"));
		java.nio.file.Files.write(shef.toPath(), Arrays.asList(
				".E BLUO2 20030305 Z DH0600/HG/DIH01/5.1/5.2/M",
				".A RAIN1 20030305 Z DH0715/PP 0.25",
				".A1 DH0745/PP 0.10",
				".A RAIN1 20030305 Z DH0800/XX 1"));
		int[] values = new int[1], dataSets = new int[1];
		assertEquals(0, dm.importShef(shef.getPath(), 0, parm.getPath(), sensors.getPath(), parameters.getPath(),
				values, dataSets));
		assertEquals(5, values[0]);
		// Only two data sets come back, BLUO2 stage and RAIN1 precipitation, so the XX line adds
		// none.
		assertEquals(2, dataSets[0]);
		// The A, B and F parts come from the sensor line (RIVER, BLUE RIVER, OBS), and STAGE comes
		// from the parameters file.
		TimeSeriesContainer stage = read("/RIVER/BLUE RIVER/STAGE//1HOUR/OBS/", null);
		// Only 5.1 and 5.2 are stored for the .E line, the first at 06:00.
		assertArrayEquals(new double[] {5.1, 5.2}, stage.values, 1e-6);
		assertEquals(t("05MAR2003 0600"), stage.times[0]);
		// With no sensor line, RAIN1's series is stored with empty A and F parts and an IR-MONTH E
		// part, and its units IN come from the parameters file.
		TimeSeriesContainer rain = read("//RAIN1/PRECIP-INC//IR-MONTH//", null);
		assertArrayEquals(new int[] {t("05MAR2003 0715"), t("05MAR2003 0745")}, rain.times);
		assertEquals("IN", rain.units);
	}

	@Test
	public void aSharedFileEmptiedByAnotherProgramTakesNewRecords() throws Exception {
		// zset is static and outlives the test, so the finally block switches MULT off again for
		// the tests that follow.
		HecDataManager.zset("MULT", "ON", 1);
		try {
			assertEquals(0, dm.writeData(hourly("/A/ONE/FLOW//1HOUR/F/", "01JAN2001 0100", 1, 2)));
			try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(fileName, "rw")) {
				// Emptying the file behind the open manager stands for another program clearing a
				// shared file.
				f.setLength(0);
			}
			assertEquals(0, dm.numberRecords());
			assertEquals(0, dm.writeData(hourly("/A/TWO/FLOW//1HOUR/F/", "01JAN2001 0100", 3)));
			dm.done();
			// Reading after done and closeAllFiles checks that the new record was kept in the file
			// itself.
			HecDataManager.closeAllFiles();
			assertEquals(3.0, read("/A/TWO/FLOW//1HOUR/F/", null).values[0], 0);
		}
		finally {
			HecDataManager.zset("MULT", "OFF", 0);
		}
	}

	@Test
	public void aFileCutShortKeepsItsWholeRecordsAndReportsASevereError() throws Exception {
		assertEquals(0, dm.writeData(hourly("/A/ONE/FLOW//1HOUR/F/", "01JAN2001 0100", 1, 2)));
		// whole is the length with only the first record. The truncation below keeps just 20 bytes
		// of what the second write added, and after reopening only one record is counted.
		long whole = new File(fileName).length();
		assertEquals(0, dm.writeData(hourly("/A/TWO/FLOW//1HOUR/F/", "01JAN2001 0100", 3, 4)));
		dm.done();
		HecDataManager.closeAllFiles();
		try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(fileName, "rw")) {
			f.setLength(whole + 20);
		}
		// catchSevereErrors is called before the damaged file is opened, and clearSevereError
		// drops any flag left from earlier, so checkForSevereError then reflects this file alone.
		HecDSSFileAccess.catchSevereErrors();
		// The old manager is already done. Assigning the field lets close finish this new one.
		dm = new CombinedDataManager(false);
		dm.clearSevereError();
		assertEquals(0, dm.setDSSFileName(fileName, true));
		assertEquals(1, dm.numberRecords());
		assertTrue(dm.checkForSevereError());
		assertEquals(fileName, dm.lastSevereErrorMessage().dssFileName);
		assertArrayEquals(new double[] {1, 2}, read("/A/ONE/FLOW//1HOUR/F/", null).values, 0);
		// what is written after it is read back once the file is opened again
		assertEquals(0, dm.writeData(hourly("/A/TWO/FLOW//1HOUR/F/", "01JAN2001 0100", 5)));
		dm.done();
		HecDataManager.closeAllFiles();
		assertEquals(5.0, read("/A/TWO/FLOW//1HOUR/F/", null).values[0], 0);
		dm.clearSevereError();
		assertFalse(dm.checkForSevereError());
	}
}
