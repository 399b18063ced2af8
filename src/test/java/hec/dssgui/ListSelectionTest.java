/*
 * Drives the data viewer's main window through its own calls on a DSS file written before each
 * test. setUp writes two hourly series and a rating, opens the window on the event thread and
 * loads the file. tearDown disposes every window and closes every DSS file. Modal dialogs are
 * answered by one DialogAnswerer thread shared by all tests; a test sets its input or new parts
 * first and reads the messages it kept afterwards. onEdt runs a task on the event thread and hands
 * back its result or exception, and waitFor polls for work that finishes later on that thread.
 */
package hec.dssgui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecDSSFileDataManager;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the data viewer, through the calls of its main window on a file the test writes.
 * Dialogs are answered by a DialogAnswerer as a user would.
 */
public class ListSelectionTest
{
	/**
	 * AMERICAN and AMERICAN_FEB are the two monthly blocks that 60 days of hourly AMERICAN flow
	 * fill.
	 */
	static final String AMERICAN = "/BASIN/AMERICAN/FLOW/01JAN2000/1HOUR/OBS/";
	static final String AMERICAN_FEB = "/BASIN/AMERICAN/FLOW/01FEB2000/1HOUR/OBS/";
	/**
	 * BEAR's 31 days fit in the January block alone.
	 */
	static final String BEAR = "/BASIN/BEAR/FLOW/01JAN2000/1HOUR/OBS/";
	static final String RATING = "/BASIN/AMERICAN/STAGE-FLOW///RATING/";

	/**
	 * The home folder is shared by the whole class, while dir and file are new for each test.
	 */
	static File home;
	File dir;
	String file;
	ListSelection ls;
	/**
	 * A single answerer thread serves every test in the class, so a test must set its input and
	 * newParts before the call that shows the dialog.
	 */
	static DialogAnswerer answerer;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		// These properties are set before any window exists, so settings and scripts go to the
		// temporary home.
		home = Files.createTempDirectory("dssvue-home").toFile();
		System.setProperty("user.home", home.getPath());
		System.setProperty("hec.script.dir", new File(home, "scripts").getPath());
		answerer = new DialogAnswerer();
	}

	/** Hourly flows from 01JAN2000 0100 (a value of 100 + the hour's index). */
	static TimeSeriesContainer series(String pathname, int hours)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = pathname;
		int start = new HecTime("01JAN2000", "0100").value();
		tsc.numberValues = hours;
		tsc.times = new int[hours];
		tsc.values = new double[hours];
		for (int i = 0; i < hours; i++) {
			tsc.times[i] = start + 60 * i;
			// The 0.25 fraction makes rounding visible: index 1 holds 101.25, which the math test
			// expects to round to 101.
			tsc.values[i] = 100 + i + 0.25;
		}
		tsc.interval = 60;
		tsc.units = "CFS";
		tsc.type = "INST-VAL";
		// Start and end are the first and last times.
		tsc.startTime = tsc.times[0];
		tsc.endTime = tsc.times[hours - 1];
		return tsc;
	}

	static PairedDataContainer rating()
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = RATING;
		pdc.numberCurves = 1;
		pdc.numberOrdinates = 3;
		pdc.xOrdinates = new double[] {1, 2, 3};
		pdc.yOrdinates = new double[][] {{10, 40, 90}};
		pdc.xunits = "FEET";
		pdc.yunits = "CFS";
		pdc.xtype = "LINEAR";
		pdc.ytype = "LINEAR";
		return pdc;
	}

	@Before
	public void setUp() throws Exception
	{
		dir = Files.createTempDirectory("dssvue").toFile();
		file = new File(dir, "test.dss").getPath();
		CombinedDataManager dm = new CombinedDataManager(false);
		dm.setDSSFileName(file, false);
		// 24·60 hours from 01JAN2000 0100 end at 29FEB2000 2400, so AMERICAN takes two blocks.
		// With BEAR and the rating, the file holds 4 records.
		assertEquals(0, dm.writeData(series(AMERICAN, 24 * 60)));
		assertEquals(0, dm.writeData(series(BEAR, 24 * 31)));
		assertEquals(0, dm.writeData(rating()));
		dm.close();
		// The window is built and shown on the event thread, as Swing requires.
		ls = onEdt(new Callable<ListSelection>() {
			public ListSelection call()
			{
				ListSelection l = new ListSelection("", 2, true, false, false);
				l.setVisible(true);
				return l;
			}
		});
		assertTrue(ls.openDSSFile(file));
		// The catalog the opening posts to the event thread is shown before a test selects in it.
		onEdt(new Callable<Object>() {
			public Object call()
			{
				return null;
			}
		});
	}

	@After
	public void tearDown() throws Exception
	{
		// Windows left from one test would add to the window counts and the dialogs seen by the
		// next one.
		for (java.awt.Window w : java.awt.Window.getWindows())
			w.dispose();
		HecDSSFileDataManager.closeAllFiles();
	}

	/**
	 * Any exception from the task comes back on the calling thread. An Error such as a failed
	 * assertion inside the task is not caught here, so invokeAndWait reports it wrapped in an
	 * InvocationTargetException.
	 */
	static <T> T onEdt(final Callable<T> c) throws Exception
	{
		final Object[] result = new Object[1];
		final Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				try {
					result[0] = c.call();
				}
				catch (Exception e) {
					error[0] = e;
				}
			}
		});
		if (error[0] != null)
			throw error[0];
		return (T) result[0];
	}

	/** Waits up to 20 seconds for a condition. */
	static void waitFor(Callable<Boolean> condition) throws Exception
	{
		// This polls every 100 ms up to 200 times, about 20 seconds. The final check fails the
		// test with a message if the condition still does not hold.
		for (int i = 0; i < 200 && !condition.call(); i++)
			Thread.sleep(100);
		assertTrue("condition not met in time", condition.call());
	}

	boolean exists(String pathname)
	{
		// This asks the file through the data manager, not the catalog, so it sees writes before
		// the catalog is refreshed.
		return ls.getDataManager().recordExists(pathname);
	}

	/** Whether the catalog shows the record (a rename or duplicate ends by clearing the selection, then this). */
	boolean inCatalog(String pathname)
	{
		// getPathnameList is null while nothing is loaded, so that case counts as not shown.
		String[] shown = ls._selectionAndFilterPanel.getPathnameList();
		return shown != null && java.util.Arrays.asList(shown).contains(pathname);
	}

	@Test
	public void catalogShowsTheRecordsCondensedAndFilters() throws Exception
	{
		SelectionAndFilterPanel panel = ls._selectionAndFilterPanel;
		assertEquals(4, ls.getDataManager().numberRecords());
		// The list keeps all four records while only three rows are displayed.
		assertEquals(4, panel.getPathnameList().length);
		// the two blocks of AMERICAN flow make one row of the condensed catalog
		assertEquals(3, panel.getPathnamesDisplayedSize());
		PathnameFilterPanel filter = panel._currentPathnamePanel._filterPanel;
		filter.searchField.setText("bear");
		// The lower-case "bear" finds the BEAR row, so the text search ignores case.
		filter.searchByText();
		assertEquals(1, panel.getPathnamesDisplayedSize());
		filter.searchField.setText("");
		filter.searchByText();
		ls.selectAll();
		// Selecting all gives 4 pathnames because the condensed AMERICAN row selects both of its
		// blocks.
		assertEquals(4, ls.getNumberSelectedPathnames());
		ls.clearSelection();
		onEdt(new Callable<Object>() {
			public Object call()
			{
				// Checking the pathname list box shows one row per record, 4 instead of 3; it runs
				// on the event thread because it fires Swing listeners.
				ls.pathnameListCheckBox.setSelected(true);
				return null;
			}
		});
		assertEquals(4, panel.getPathnamesDisplayedSize());
	}

	@Test
	public void aTimeWindowLimitsTheDataReadAndACondensedRowReadsAllItsBlocks() throws Exception
	{
		ls.addToSelection(AMERICAN);
		// Although AMERICAN names the January block, a window on 01 February reads that day's 24
		// values from the February block.
		ls.setTimeWindow(new HecTime("01FEB2000", "0100"), new HecTime("01FEB2000", "2400"), true);
		Vector[] data = ls.readData();
		TimeSeriesContainer tsc = (TimeSeriesContainer) data[0].firstElement();
		assertEquals(24, tsc.numberValues);
		assertEquals(new HecTime("01FEB2000", "0100").value(), tsc.times[0]);

		ls.clearSelection();
		// Empty times with false turn the time window off again, so the full read below is not cut
		// to one day.
		ls.setTimeWindow(new HecTime(), new HecTime(), false);
		DataReferenceSet all = ls._selectionAndFilterPanel._currentPathnamePanel.getAllPathnames();
		DataReference american = (DataReference) all.firstElement();
		assertEquals(2, american.size());
		// The read returns time series in element 0 and paired data in element 1. The condensed
		// AMERICAN reference reads both blocks, 24·60 values in all, and the rating is the one
		// paired record.
		data = ls.readData(all, false);
		assertEquals(24 * 60, ((TimeSeriesContainer) data[0].firstElement()).numberValues);
		assertEquals(1, data[1].size());
	}

	@Test
	public void plotAndTabulateOpenWindowsForTheSelection() throws Exception
	{
		ls.addToSelection(BEAR);
		ls.addToSelection(RATING);
		onEdt(new Callable<Object>() {
			public Object call()
			{
				// Plot and tabulate run on the event thread as menu actions would; each adds to
				// the count of windows the viewer keeps.
				ls.plot();
				return null;
			}
		});
		assertEquals(2, ls.checkNumberOpenWindows());
		onEdt(new Callable<Object>() {
			public Object call()
			{
				ls.tabulate();
				return null;
			}
		});
		assertEquals(4, ls.checkNumberOpenWindows());
	}

	@Test
	public void recordsAreDuplicatedRenamedDeletedAndUndeleted() throws Exception
	{
		ls.addToSelection(BEAR);
		answerer.newParts.clear();
		// Key 5 is the F part field of the new-parts dialog, which the answerer fills in before
		// pressing OK.
		answerer.newParts.put(5, "DUP");
		ls.duplicateRecords(false);
		// The catalog is refreshed only after the job ends, so the test polls for the new name.
		waitFor(new Callable<Boolean>() {
			public Boolean call()
			{
				return inCatalog("/BASIN/BEAR/FLOW/01JAN2000/1HOUR/DUP/");
			}
		});
		// A duplicate keeps the source record, while the rename below removes its old name.
		assertTrue(exists(BEAR));

		ls.clearSelection();
		ls.addToSelection("/BASIN/BEAR/FLOW/01JAN2000/1HOUR/DUP/");
		answerer.newParts.put(5, "REN");
		ls.renameRecords(false);
		waitFor(new Callable<Boolean>() {
			public Boolean call()
			{
				return inCatalog("/BASIN/BEAR/FLOW/01JAN2000/1HOUR/REN/");
			}
		});
		assertFalse(exists("/BASIN/BEAR/FLOW/01JAN2000/1HOUR/DUP/"));

		ls.clearSelection();
		ls.addToSelection(BEAR);
		ls.delete(false);
		assertFalse(exists(BEAR));
		// undo restores the last deletion, and undeleteAll restores every deleted record.
		ls.undo();
		assertTrue(exists(BEAR));
		ls.addToSelection(BEAR);
		ls.delete(false);
		ls.undeleteAll();
		assertTrue(exists(BEAR));
	}

	@Test
	public void squeezeAndIntegrityCheckLeaveTheRecords() throws Exception
	{
		ls.addToSelection(BEAR);
		ls.delete(false);
		// The squeeze is checked through its closing message. Afterwards the deleted BEAR is no
		// longer counted, leaving 3 of the 4 records.
		ls.squeeze();
		assertTrue(answerer.last(), answerer.last().endsWith("squeezed."));
		assertEquals(0, ls.getDataManager().zinqir("DELE"));
		assertEquals(3, ls.getDataManager().numberRecords());
		// The integrity check reports later, so the test waits for its closing message and then
		// looks for the no-errors text in it.
		ls.fileCheck();
		waitFor(new Callable<Boolean>() {
			public Boolean call()
			{
				return answerer.last().startsWith("Database integrity check completed.");
			}
		});
		assertTrue(answerer.last().indexOf("No errors detected.") > 0);
	}

	@Test
	public void filesAreMergedAndCompared() throws Exception
	{
		String second = new File(dir, "second.dss").getPath();
		CombinedDataManager dm = new CombinedDataManager(false);
		dm.setDSSFileName(second, false);
		// An empty second file is created and closed so the merge has a target; all 4 records are
		// copied into it.
		dm.close();
		ls.mergeFiles(second, true);
		assertEquals("Files merged.", answerer.last());
		CombinedDataManager merged = ls.getSecondDataManager();
		assertEquals(4, merged.numberRecords());
		CompareFiles.compareFiles(ls, ls.getFirstDataManager(), merged);
		assertEquals("Files Identical", answerer.last());
	}

	@Test
	public void aGroupKeepsTheSelection() throws Exception
	{
		ls.addToSelection(BEAR);
		ls.addToSelection(RATING);
		// The answerer types this name into the prompt that groupAdd shows.
		answerer.input = "Two";
		ls.groupAdd();
		ls.clearSelection();
		assertEquals(0, ls.getNumberSelectedPathnames());
		ls.groupGet("Two");
		assertEquals(2, ls.getNumberSelectedPathnames());
		// A new GroupManager loading from the application folder sees the group, which shows that
		// it was written there.
		GroupManager reloaded = new GroupManager(ls, ls._appDirectory);
		reloaded.load();
		assertEquals(2, reloaded.getGroup("Two").size());
	}

	@Test
	public void dataEnteredByHandIsSaved() throws Exception
	{
		final TimeSeriesContainer tsc = series("/BASIN/CACHE/FLOW/01JAN2000/1HOUR/MANUAL/", 5);
		Boolean saved = onEdt(new Callable<Boolean>() {
			public Boolean call()
			{
				TimeSeriesDataEntry entry = new TimeSeriesDataEntry(ls, ls.getDataManager(), tsc);
				entry._panel.saveData();
				PairedDataEntry pairs = new PairedDataEntry(ls, ls.getDataManager());
				// D and E are left empty, as for the paired rating.
				String[] parts = {"BASIN", "CACHE", "STAGE-FLOW", "", "", "MANUAL"};
				for (int i = 0; i < 6; i++)
					pairs._partFields[i].setText(parts[i]);
				int first = ((hec.dataTable.PairedDataModel) pairs._table.getTableModel()).getNumberHeaderRows();
				pairs._table.setRowSelectionInterval(first, first);
				pairs._table.setColumnSelectionInterval(1, 1);
				// Pasting at the first data row and column 1 fills two rows of x and y. Row 0,
				// column 2 then sets the curve's label.
				pairs._table.paste("1\t5\n2\t7\n");
				pairs._table.setValueAt("Main", 0, 2);
				return pairs.save();
			}
		});
		// The messages kept by the answerer are the assertion text, so a failed save shows what it
		// reported.
		assertTrue(answerer.messages.toString(), saved);
		assertTrue(answerer.messages.toString(), exists(tsc.fullName));
		ls.addToSelection("/BASIN/CACHE/STAGE-FLOW///MANUAL/");
		PairedDataContainer pdc = (PairedDataContainer) ls.readData()[1].firstElement();
		assertArrayEquals(new double[] {1, 2}, pdc.xOrdinates, 0.);
		assertArrayEquals(new double[] {5, 7}, pdc.yOrdinates[0], 0.);
		assertEquals("Main", pdc.labels[0]);
	}

	@Test
	public void aSixHourSeriesImportedWithoutAPathnameIsEnteredAsSixHour() throws Exception
	{
		final TimeSeriesContainer tsc = series(null, 3);
		// Times 360 minutes apart give a 6-hour series. With no pathname, the entry panel derives
		// its E part from that interval.
		for (int i = 0; i < 3; i++)
			tsc.times[i] = tsc.startTime + 360 * i;
		tsc.interval = 360;
		tsc.endTime = tsc.times[2];
		assertEquals("6HOUR", onEdt(new Callable<String>() {
			public String call()
			{
				return new TimeSeriesDataEntry(ls, ls.getDataManager(), tsc)._panel.getDSSPathname().ePart();
			}
		}));
	}

	@Test
	public void aPairedDataRecordHasItsRecordInfo() throws Exception
	{
		ls.addToSelection(RATING);
		// With these flags the paired container carries a HecDSSRecordInfo in otherInfo.
		PairedDataContainer pdc = (PairedDataContainer) ls.readData(true, false)[1].firstElement();
		assertEquals(200, ((hec.heclib.dss.HecDSSRecordInfo) pdc.otherInfo).recordType);
		assertEquals(1, ((hec.heclib.dss.HecDSSRecordInfo) pdc.otherInfo).version);
	}

	@Test
	public void aMathResultIsComputedAndSaved() throws Exception
	{
		ls.addToSelection(BEAR);
		final MathFrame2 frame = onEdt(new Callable<MathFrame2>() {
			public MathFrame2 call()
			{
				ls.math();
				MathFrame2 f = ls._mathFrame;
				// The second tab is the general one; rounding turns 101.25 into 101.0.
				GeneralTab tab = (GeneralTab) f._tabs[1];
				f._tabbedPane.setSelectedComponent(tab);
				tab._opCombo.setSelectedItem("Round to Nearest Whole Number");
				for (Component c : tab._cardPanel.getComponents()) {
					// Only the card for the chosen operation is visible, so only its list is
					// touched.
					if (c.isVisible())
						((MathPanel.DataSetListPanel) c).getDataSetList().setSelectedIndex(0);
				}
				assertTrue(f.compute());
				// Saving writes the result under BEAR's pathname, so the stored value read back
				// after reselecting BEAR is also 101.
				f.saveAction();
				return f;
			}
		});
		assertEquals(101.0, ((TimeSeriesContainer) frame.getSelectedDataSet()).values[1], 0.);
		ls.clearSelection();
		ls.addToSelection(BEAR);
		TimeSeriesContainer stored = (TimeSeriesContainer) ls.readData()[0].firstElement();
		assertEquals(101.0, stored.values[1], 0.);
	}

	@Test
	public void aUnitsConversionLeavesADataSetOfNoUnitSystemAsItIs() throws Exception
	{
		TimeSeriesContainer other = series("/BASIN/OTHER/FLOW/01JAN2000/1HOUR/OBS/", 24);
		// "FOO" belongs to no unit system, so a conversion must leave this set alone.
		other.units = "FOO";
		assertEquals(0, ls.getDataManager().writeData(other));
		ls.addToSelection(BEAR);
		ls.addToSelection(other.fullName);
		ls.addToSelection(AMERICAN);
		final MathFrame2 frame = onEdt(new Callable<MathFrame2>() {
			public MathFrame2 call()
			{
				ls.math();
				MathFrame2 f = ls._mathFrame;
				GeneralTab tab = (GeneralTab) f._tabs[1];
				f._tabbedPane.setSelectedComponent(tab);
				tab._opCombo.setSelectedItem("Units Conversion");
				// the card lists the two data sets in CFS; their indices 0 and 1 are taken as
				// those of the window's data sets, the second being the one in FOO
				for (Component c : tab._cardPanel.getComponents()) {
					if (c.isVisible())
						((UnitConversionPanel) c).dataSetsList.setSelectedIndices(new int[] {0, 1});
				}
				assertTrue(f.compute());
				return f;
			}
		});
		// Element 1 is the FOO set; its first value is still 100.25 and its units are unchanged.
		TimeSeriesContainer left = (TimeSeriesContainer) frame.getDataSets().elementAt(1);
		assertEquals(other.fullName, left.fullName);
		assertEquals("FOO", left.units);
		assertEquals(100.25, left.values[0], 0.);
	}

	@Test
	public void shefExportIsImportedAgain() throws Exception
	{
		ls.addToSelection(BEAR);
		Vector containers = ls.readData()[0];
		String shef = new File(dir, "bear.shef").getPath();
		ls.exportShef(shef, containers);
		List<String> lines = Files.readAllLines(new File(shef).toPath());
		// The first line holds the station, the date and the first two values, 100.25 and 101.25.
		assertTrue(lines.get(0), lines.get(0).startsWith(".E BEAR 20000101 Z DH0100/QR/DIH01/100.25/101.25"));

		String other = new File(dir, "other.dss").getPath();
		CombinedDataManager dm = new CombinedDataManager(false);
		dm.setDSSFileName(other, false);
		dm.close();
		// An empty file is opened for the import, so reading back cannot pick up the BEAR record
		// written in setUp.
		assertTrue(ls.openDSSFile(other));
		stringContainer message = new stringContainer();
		// All 24·31 values come back, stored under an IR-MONTH pathname with an empty A part and
		// the station as its B part.
		assertEquals(24 * 31, ls.importShef(new File[] {new File(shef)}, false, message));
		ls.addToSelection("//BEAR/FLOW/01JAN2000/IR-MONTH//");
		TimeSeriesContainer imported = (TimeSeriesContainer) ls.readData()[0].firstElement();
		assertEquals(((TimeSeriesContainer) containers.firstElement()).values[30], imported.values[30], 1e-6);
	}

	@Test
	public void aFileIsKeptAsARecordAndWrittenBack() throws Exception
	{
		File notes = new File(dir, "notes.txt");
		Files.write(notes.toPath(), "river notes\n".getBytes());
		// The imported file is found among all references as the pathname that holds "/FILE/".
		ls.importFiles(new File[] {notes}, false);
		DataReferenceSet all = ls._selectionAndFilterPanel._currentPathnamePanel.getAllPathnames();
		String stored = null;
		for (int i = 0; i < all.size(); i++) {
			String p = ((DataReference) all.get(i)).pathname();
			if (p.indexOf("/FILE/") > 0)
				stored = p;
		}
		assertNotNull(stored);
		assertEquals(600, ls.getDataManager().recordType(stored));
		File out = new File(dir, "out");
		out.mkdir();
		// Exporting into an empty folder must produce exactly one file with the original bytes.
		assertEquals(0, ls.getDataManager().exportFile(stored, null, out.getPath()));
		File[] written = out.listFiles();
		assertEquals(1, written.length);
		assertEquals("river notes\n", new String(Files.readAllBytes(written[0].toPath())));
	}

	@Test
	public void severalFilesAreKeptAsARecordEach() throws Exception
	{
		File out = new File(dir, "out");
		out.mkdir();
		File[] files = {new File(dir, "a.txt"), new File(dir, "b.txt")};
		for (File f : files)
			Files.write(f.toPath(), f.getName().getBytes());
		ls.importFiles(files, false);
		for (File f : files)
			assertEquals(0, ls.getDataManager().exportFile("///" + f.getName() + "/FILE/TXT//", null, out.getPath()));
		assertEquals("a.txt", new String(Files.readAllBytes(new File(out, "a.txt").toPath())));
	}

	@Test
	public void aShefImportOfTwoFilesCountsBoth() throws Exception
	{
		File[] shef = {new File(dir, "bear.shef"), new File(dir, "american.shef")};
		ls.exportShef(shef[0].getPath(), new Vector(java.util.Arrays.asList(series(BEAR, 24))));
		ls.exportShef(shef[1].getPath(), new Vector(java.util.Arrays.asList(series(AMERICAN, 48))));
		stringContainer message = new stringContainer();
		// The two files hold 24 + 48 values, and the message counts both the values and the two
		// data sets.
		assertEquals(72, ls.importShef(shef, false, message));
		assertEquals("72 values stored in 2 data sets.", message.string);
	}

	@Test
	public void aNewScriptIsSavedAndTestedInTheViewersFolder() throws Exception
	{
		final File ran = new File(dir, "ran.txt");
		onEdt(new Callable<Object>() {
			public Object call()
			{
				// An anonymous subclass with an instance initializer reaches the editor's fields
				// as soon as it is built, all on the event thread.
				return new ScriptEditor(ls, false) {
					{
						tree.setSelectionRow(1);
						_newMenuItem.doClick();
						_labelDisplayText.setText("Flow Report");
						_scriptNameText.setText("Flow Report");
						_fileNameText.setText(getFileName("Flow Report"));
						_scriptText.setText("open(r'" + ran.getPath() + "', 'w').write('ran')\n");
						// The test button runs the script, which writes ran.txt; the file's
						// existence shows that the script ran.
						_testButton.doClick();
					}
				};
			}
		});
		assertTrue(ran.exists());
	}

	@Test
	public void aNewScriptKeepsItsSaveWhenTheFocusComesBackToTheTree() throws Exception
	{
		final boolean[] saveEnabled = new boolean[1];
		onEdt(new Callable<Object>() {
			public Object call()
			{
				return new ScriptEditor(ls, false) {
					{
						tree.setSelectionRow(1);
						_newMenuItem.doClick();
						// saved without a label: after the message the folder's tree gets the focus again
						_saveMenuItem.doClick();
						// The focus listeners are called directly to stand for the focus returning
						// to the tree without a real focus change.
						for (java.awt.event.FocusListener l : tree.getFocusListeners())
							l.focusGained(new java.awt.event.FocusEvent(tree, java.awt.event.FocusEvent.FOCUS_GAINED));
						saveEnabled[0] = _saveButton.isEnabled();
					}
				};
			}
		});
		assertEquals("Please enter a label for the script", answerer.last());
		assertTrue(saveEnabled[0]);
	}

	@Test
	public void aNewScriptIsNotSavedOverOneOfTheSameName() throws Exception
	{
		onEdt(new Callable<Object>() {
			public Object call()
			{
				return new ScriptEditor(ls, false) {
					{
						// Both scripts have the same name, so the second save is refused with the
						// uniqueness message.
						for (String text : new String[] {"x = 1\n", "x = 2\n"}) {
							tree.setSelectionRow(1);
							_newMenuItem.doClick();
							_labelDisplayText.setText("Gage Check");
							_scriptNameText.setText("Gage Check");
							_scriptText.setText(text);
							_saveMenuItem.doClick();
						}
					}
				};
			}
		});
		assertEquals("Script Name must be unique.", answerer.last());
	}

	@Test
	public void theRemoteOpenDialogStartsInTheServersFolder() throws Exception
	{
		int port = hec.server.FileManagerTest.freePort();
		// The server runs in this JVM, so the folder its dialog starts in is this JVM's user.dir.
		// The hostname property makes the server's address 127.0.0.1.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		hec.server.DSSFileManager server = new hec.server.DSSFileManager(port);
		server.rebindServer("//127.0.0.1:" + port + "/");
		// This property tells the viewer where the file manager is found, so the open dialog is
		// the remote one.
		System.setProperty("DSSFileManager", "//127.0.0.1:" + port + "/DssFileManager");
		onEdt(new Callable<String>() {
			public String call()
			{
				// The answerer keeps the text of the remote dialog's folder field and cancels the
				// dialog.
				return ls.openDSSFileDialog(true, "Open");
			}
		});
		// Unexporting with force frees the server's port even though the test has finished with
		// it.
		java.rmi.server.UnicastRemoteObject.unexportObject(server, true);
		assertEquals(System.getProperty("user.dir"), answerer.last());
	}

	@Test
	public void anExcelExportIsWrittenAndAWorksheetRangeImported() throws Exception
	{
		ls.addToSelection(BEAR);
		File exported = new File(dir, "export.xls");
		new hec.dataTable.HecDataTableToExcel().createExcelFile(ls.readData(), exported.getPath());
		jxl.Workbook book = jxl.Workbook.getWorkbook(exported);
		jxl.Sheet values = book.getSheet(0);
		int row = 0;
		// Header rows are skipped up to the first numeric cell in the last column; from there, the
		// 24·31 values follow.
		while (!(values.getCell(values.getColumns() - 1, row) instanceof jxl.NumberCell))
			row++;
		assertEquals(100.25, ((jxl.NumberCell) values.getCell(values.getColumns() - 1, row)).getValue(), 1e-9);
		assertEquals(24 * 31, values.getRows() - row);
		book.close();

		File sheetFile = new File(dir, "flows.xls");
		jxl.write.WritableWorkbook out = jxl.Workbook.createWorkbook(sheetFile);
		jxl.write.WritableSheet sheet = out.createSheet("Flows", 0);
		// A cleared GMT calendar set to 01 January 2000 01:00 gives three hourly rows, matching
		// the 60-minute interval expected.
		java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
		c.clear();
		c.set(2000, 0, 1, 1, 0);
		for (int r = 0; r < 3; r++) {
			sheet.addCell(new jxl.write.DateTime(0, r, c.getTime(), jxl.write.DateTime.GMT));
			sheet.addCell(new jxl.write.Number(1, r, 10 * (r + 1)));
			c.add(java.util.Calendar.HOUR_OF_DAY, 1);
		}
		out.write();
		out.close();
		hec.dssgui.excel.ExcelToDSSImportCmd command = new hec.dssgui.excel.ExcelToDSSImportCmd(sheetFile, "Flows", "A1..B3");
		assertTrue(command.importData());
		TimeSeriesContainer tsc = command.getTimeSeriesContainer();
		assertEquals(3, tsc.numberValues);
		assertEquals(60, tsc.interval);
		assertEquals(new HecTime("01JAN2000", "0100").value(), tsc.times[0]);
		assertArrayEquals(new double[] {10, 20, 30}, tsc.values, 0.);
	}

	@Test
	public void anExcelExportOfTwoSeriesIsImportedBackWithItsDates() throws Exception
	{
		ls.addToSelection(BEAR);
		ls.addToSelection(AMERICAN);
		final String exported = new File(dir, "two.xls").getPath();
		new hec.dataTable.HecDataTableToExcel().createExcelFile(ls.readData(), exported);
		final TimeSeriesContainer[] imported = new TimeSeriesContainer[1];
		// importFile shows a modal dialog and blocks, so it is posted with invokeLater while the
		// test drives the dialog from this thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				imported[0] = new hec.dssgui.excel.ImportExcel(ls).importFile(exported);
			}
		});
		final java.awt.Window dialog = com.ixnebex.client.CloseProjectTest.waitFor(hec.dssgui.excel.ExcelDialog.class);
		onEdt(new Callable<Object>() {
			public Object call()
			{
				// the date column and the first series' values, on the first two rows under the names, units and types
				javax.swing.JTable table = com.ixnebex.ui.MapTabTest.find(dialog, hec.dssgui.excel.ExcelTable.class);
				// Rows 3 and 4 are the first two value rows, and columns 2 and 3 hold the date
				// column and the first series, as the comment above says.
				table.setRowSelectionInterval(3, 4);
				table.setColumnSelectionInterval(2, 3);
				com.ixnebex.ui.MapTabTest.find(dialog, rma.awt.ButtonCmdPanel.class).getButton(rma.awt.ButtonCmdPanel.OK).doClick();
				return null;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call()
			{
				return imported[0] != null;
			}
		});
		// The imported series is given a pathname so that saving it has a name to store it under.
		imported[0].fullName = "/BASIN/EXCEL/FLOW/01JAN2000/1HOUR/XL/";
		onEdt(new Callable<Boolean>() {
			public Boolean call()
			{
				return new TimeSeriesDataEntry(ls, ls.getDataManager(), imported[0])._panel.saveData();
			}
		});
		ls.clearSelection();
		ls.addToSelection(imported[0].fullName);
		TimeSeriesContainer stored = (TimeSeriesContainer) ls.readData()[0].firstElement();
		// Only the two selected rows are stored, with BEAR's first two values and its first time.
		assertEquals(2, stored.numberValues);
		assertEquals(new HecTime("01JAN2000", "0100").value(), stored.times[0]);
		assertArrayEquals(new double[] {100.25, 101.25}, stored.values, 1e-6);
	}
}
