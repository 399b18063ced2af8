/*
 * Tests of the gage manager. Each test first creates a project in a temporary folder and then
 * takes the gage manager from DataCache. Some tests read error or warning counts from
 * hms.ErrorProcessor just before and just after a call, so only what that call adds is checked.
 */
package hms.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;

import hms.model.ModelManager;
import hms.model.ProjectManager;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GageManagerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs once, before any test in the class.
	 */
	@BeforeClass
	public static void startMessages()
	{
		hms.Messages.startLoader();
	}

	@Test
	public void gagesWrittenToTheGageFileAreReadBack() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Castro", folder.getRoot().getPath(), "test");
		GageManager gages = DataCache.getTimeSeriesManager();
		Gage gage = gages.addGage("Gage 1", "Castro Valley", SeriesCategory.PRECIPITATION);
		gage.getLatitude().setDegrees(37.7);
		gage.getLongitude().setDegrees(-122.1);
		gage.setTimeWindow(new HecTime("01Jan2000", "0000"), new HecTime("02Jan2000", "0000"));
		assertEquals(0, gages.writeFile(gages.getFilePath()));

		// A second manager, built on the same folder, reads the gage file that was just written,
		// so every value it has came from the file.
		GageManager read = new GageManager(project, folder.getRoot().getPath(), new HashMap());
		// The gage was added as "Gage 1", so looking up "gage 1" expects the name match to ignore
		// case.
		Gage back = read.findGage("gage 1", SeriesCategory.PRECIPITATION);
		assertNotNull(back);
		assertEquals(gage, back);
		assertEquals("Castro Valley", back.getDescription());
		assertEquals(37.7, back.getLatitude().getDegrees(), 1e-6);
		assertEquals(gage.getPathname(), back.getPathname());
		// Exactly one time window was set, so exactly one must be read back.
		assertEquals(1, back.getTimeWindows().size());
		assertEquals(gage.getTimeWindows().get(0), back.getTimeWindows().get(0));
	}

	@Test
	public void gageListenersHearOfGagesAddedRenamedAndRemoved() throws Exception
	{
		new ProjectManager(false).createProject("Events", folder.getRoot().getPath(), "");
		GageManager gages = DataCache.getTimeSeriesManager();
		final java.util.List<String> events = new java.util.ArrayList<String>();
		// The anonymous subclass is built on gages and is expected to hear its events. Each
		// override logs a string, so both the order and the kind of each event can be checked.
		new EventDataSet(gages) {
			public void addItem(Gage gage) { events.add("added " + gage.getName()); }
			public void removeItem(Gage gage) { events.add("removed " + gage.getName()); }
			public void addNamedItem(String name, Gage gage) { events.add(name + " -> " + gage.getName()); }
		};
		gages.addGage("G1", "", SeriesCategory.FLOW);
		gages.renameGage("G1", "G2", SeriesCategory.FLOW);
		gages.removeGage("G2", SeriesCategory.FLOW);
		assertEquals("[added G1, G1 -> G2, removed G2]", events.toString());
	}

	@Test
	public void aRenamedGageIsRenamedInABasinModelThatIsNotOpen() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Closed", folder.getRoot().getPath(), "");
		GageManager gages = DataCache.getTimeSeriesManager();
		gages.addGage("G1", "", SeriesCategory.FLOW);
		project.createBasin("Basin 1", "", false).addElement("Junction-1", hms.model.optimization.ElementType.JUNCTION).setObservedFlowGage("G1");
		project.saveBasin();
		// The basin is saved and closed before the rename, so the new name can only reach it by
		// editing the basin file on disk.
		project.closeBasin(false, true);
		gages.renameGage("G1", "G2", SeriesCategory.FLOW);
		String file = new String(java.nio.file.Files.readAllBytes(folder.getRoot().toPath().resolve("Basin_1.basin")));
		// The file's contents are the failure message, so a failing run shows what was written.
		assertTrue(file, file.contains("Observed Hydrograph Gage: G2"));
	}

	/** As the gage's editor applies Manual Entry and 1 Hour to a new crop coefficient gage of the Time-Series Data Manager. */
	@Test
	public void aCropCoefficientGageEnteredByHandHasItsDataType() throws Exception
	{
		new ProjectManager(false).createProject("Crops", folder.getRoot().getPath(), "");
		Gage gage = DataCache.getTimeSeriesManager().addGage("CC1", "", SeriesCategory.CROP_COEFFICIENT);
		gage.setTimeWindow(new HecTime("01Jan2000", "0000"), new HecTime("02Jan2000", "0000"));
		gage.setRemote(false);
		gage.setInterval(60, true);
		// Errors are counted before validate; an equal count afterwards shows that validate
		// reported none.
		int errors = hms.ErrorProcessor.numberErrors();
		gage.validate();
		assertEquals(hms.ErrorProcessor.messageList().toString(), errors, hms.ErrorProcessor.numberErrors());
	}

	@Test
	public void aNewGageHasNoTimeWindowToFindWithoutAWarning() throws Exception
	{
		new ProjectManager(false).createProject("Found", folder.getRoot().getPath(), "");
		Gage gage = DataCache.getTimeSeriesManager().addGage("Forecast", "", SeriesCategory.PRECIPITATION);
		int warnings = hms.ErrorProcessor.numberWarnings();
		// A gage with no time window returns null here.
		assertEquals(null, gage.findTimeWindow(new HecTime("01Jan2000", "0000"), new HecTime("02Jan2000", "0000")));
		assertEquals(hms.ErrorProcessor.messageList().toString(), warnings, hms.ErrorProcessor.numberWarnings());
	}

	/** A gage entered by hand in a project whose results go to another data file: its records follow a rename and go with a removal. */
	@Test
	public void theRecordsOfAGageEnteredByHandAreRenamedAndRemovedWithIt() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Stored", folder.getRoot().getPath(), "");
		// Results go to a separate DSS file, so the gage's records are stored apart from the
		// project's default file.
		project.setDssFileName(new java.io.File(folder.getRoot(), "Results.dss").getPath());
		GageManager gages = DataCache.getTimeSeriesManager();
		Gage gage = gages.addGage("G1", "", SeriesCategory.FLOW);
		HecTime start = new HecTime("01Jan2000", "0100"), end = new HecTime("01Jan2000", "0300");
		gage.setTimeWindow(start, end);
		// Hourly values from 0100 to 0300 include both ends, which makes three points: 1, 2 and 3.
		assertEquals(0, gage.storeValues(start, end, 60, new hec.heclib.util.HecDoubleArray(new double[] {1, 2, 3})));
		gages.renameGage("G1", "G2", SeriesCategory.FLOW);
		hec.heclib.util.doubleArrayContainer values = new hec.heclib.util.doubleArrayContainer();
		gages.findGage("G2", SeriesCategory.FLOW).computeValues(start, end, 60, 2, 0, values);
		// Index 1 is the 0200 value, which is 2.0. Reading it through the name G2 shows that the
		// stored records followed the rename.
		assertEquals(2.0, values.array[1], 1e-9);
		hec.heclib.dss.HecDSSUtilities file = new hec.heclib.dss.HecDSSUtilities();
		// The file name is taken from the gage object before removal, so the file can still be
		// opened afterwards.
		file.setDSSFileName(gage.getDssFileName());
		gages.removeGage("G2", SeriesCategory.FLOW);
		// No pathnames are left, so removing the gage deleted every record it had in that file.
		assertEquals(0, file.getPathnameList(false).length);
	}
}
