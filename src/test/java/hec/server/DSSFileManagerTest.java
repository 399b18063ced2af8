/*
 * Starts a DSSFileManager RMI server on a free loopback port with the temporary folder as its
 * workspace. It points HecDataManagerRemote at that server so the remote reader and writer classes
 * reach it. The tests write a three-value hourly series and read the series and the catalog back.
 * They also check that relative file names resolve under the workspace, that the status call lists
 * open files, that a missing record reads as -1, and that a rating written on the server lands
 * under the workspace. All tests share one server, which is unexported after the last.
 */
package hec.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecDSSFileData;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.dss.HecTimeSeriesRemote;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A data file read and written from a client through a DSSFileManager on a loopback port.
 */
public class DSSFileManagerTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static DSSFileManager server;
	private static String fileName;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int port = FileManagerTest.freePort();
		server = new DSSFileManager(port);
		// Set before any write, so names such as "relative.dss" and "rating.dss" resolve to files
		// in the temporary folder.
		server._workspacePath = folder.getRoot().getPath();
		server.rebindServer("//127.0.0.1:" + port + "/");
		// Clients look the server up as DssFileManager under the same base URL given to
		// rebindServer.
		HecDataManagerRemote.setDSSManagerUrl("//127.0.0.1:" + port + "/DssFileManager");
		fileName = new File(folder.getRoot(), "remote.dss").getPath();
	}

	@AfterClass
	public static void stop() throws Exception {
		// force=true unexports even while calls are in progress, freeing the port.
		java.rmi.server.UnicastRemoteObject.unexportObject(server, true);
	}

	/**
	 * Times step by the 60-unit interval from 0100, so the three values fall at 0100, 0200 and
	 * 0300, inside the window the readers ask for.
	 */
	private static TimeSeriesContainer series(String fileName) {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/BASIN/GAGE/FLOW/01JAN2020/1HOUR/OBS/";
		tsc.fileName = fileName;
		tsc.interval = 60;
		tsc.units = "CFS";
		tsc.type = "INST-VAL";
		tsc.values = new double[] { 10, 12.5, 15 };
		tsc.numberValues = 3;
		int start = new HecTime("01JAN2020 0100").value();
		tsc.times = new int[] { start, start + 60, start + 120 };
		return tsc;
	}

	@Test
	public void writesASeriesAndReadsItAndTheCatalogBack() throws Exception {
		TimeSeriesContainer tsc = series(fileName);

		HecTimeSeriesRemote ts = new HecTimeSeriesRemote(HecDataManagerRemote.getDSSManager());
		ts.setDSSFileName(fileName);
		// A return of 0 means the write succeeded.
		assertEquals(0, ts.write(tsc));

		HecDSSUtilitiesRemote util = HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote();
		// The write used the full path, while this and the reader use "remote.dss"; both name the
		// same file only because relative names resolve under the workspace.
		util.setDSSFileName("remote.dss");
		assertTrue(util.recordExists(tsc.fullName));
		assertTrue(Arrays.asList(util.getPathnameList(false)).contains(tsc.fullName));

		HecTimeSeriesRemote reader = new HecTimeSeriesRemote(HecDataManagerRemote.getDSSManager());
		reader.setDSSFileName("remote.dss");
		reader.setPathname(tsc.fullName);
		reader.setTimeWindow(new HecTime("01JAN2020 0100"), new HecTime("01JAN2020 0300"));
		TimeSeriesContainer back = new TimeSeriesContainer();
		assertEquals(0, reader.read(back, true));
		// back.values can be longer than numberValues, so only the first numberValues entries are
		// compared.
		assertArrayEquals(tsc.values, Arrays.copyOf(back.values, back.numberValues), 1e-9);
		assertEquals("CFS", back.units);
	}

	@Test
	public void aRelativeNameIsWrittenUnderTheWorkspace() throws Exception {
		assertEquals(0, new HecTimeSeriesRemote(HecDataManagerRemote.getDSSManager()).write(series("relative.dss")));
		assertTrue(new File(folder.getRoot(), "relative.dss").exists());
		assertTrue(HecDataManagerRemote.doesDSSFileExist("relative.dss"));
	}

	@Test
	public void theStatusListsTheFilesInUse() throws Exception {
		// This test writes the file itself, so it does not depend on another test having opened
		// remote.dss first.
		assertEquals(0, new HecTimeSeriesRemote(HecDataManagerRemote.getDSSManager()).write(series(fileName)));
		boolean listed = false;
		// Any one status entry ending in remote.dss is enough to pass.
		for (Object file : HecDataManagerRemote.DssFileManagerStatus())
			listed |= ((HecDSSFileData) file).dssFileName.endsWith("remote.dss");
		assertTrue(listed);
	}

	@Test
	public void aMissingRecordGivesNoSeries() throws Exception {
		HecTimeSeriesRemote reader = new HecTimeSeriesRemote(HecDataManagerRemote.getDSSManager());
		reader.setDSSFileName("remote.dss");
		reader.setPathname("/BASIN/NONE/FLOW/01JAN2020/1HOUR/OBS/");
		reader.setTimeWindow(new HecTime("01JAN2020 0100"), new HecTime("01JAN2020 0300"));
		// A path with no record makes read return -1.
		assertEquals(-1, reader.read(new TimeSeriesContainer(), true));
	}

	@Test
	public void aRatingWithARelativeNameIsWrittenUnderTheWorkspace() throws Exception {
		hec.io.StreamRatingContainer rating = new hec.io.StreamRatingContainer();
		rating.fileName = "rating.dss";
		rating.fullName = "/BASIN/GAGE/STAGE-FLOW///USGS/";
		rating.location = "GAGE";
		rating.measuredParameter = "STAGE";
		rating.ratedParameter = "FLOW";
		rating.effectiveTime = 946684800000L;
		rating.measuredData = new hec.io.RatingValuesContainer();
		rating.measuredData.values = new double[] { 1, 2, 3 };
		rating.ratedData = new hec.io.RatingValuesContainer();
		rating.ratedData.values = new double[] { 10, 40, 90 };
		// Written through the server object directly rather than over RMI, still resolving the
		// relative name under the workspace.
		assertEquals(0, server.write(rating));
		assertTrue(new File(folder.getRoot(), "rating.dss").exists());
	}
}
