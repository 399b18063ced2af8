/*
 * Tests the model rules under the catalog and the selection. It checks how the blocks of one time
 * series are condensed into a single row whose D part spans their dates, how text and part
 * searches narrow the displayed rows, and how a set of references counts, expands and removes
 * single records. It also checks how a condensed reference lists the blocks a DSS file actually
 * holds within its span, and how the new-parts dialog rewrites only the parts that were changed.
 */
package hec.dssgui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecDSSFileDataManager;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The rules the catalog and the selection rest on: condensing the blocks of a time series into
 * one row, searching, and the sets of references with their records.
 */
public class CatalogTest
{
	/**
	 * JAN and FEB are two monthly blocks of one hourly series and differ only in the D part.
	 */
	static final String JAN = "/A/GAGE/FLOW/01JAN2000/1HOUR/OBS/";
	static final String FEB = "/A/GAGE/FLOW/01FEB2000/1HOUR/OBS/";
	/**
	 * DAILY differs from JAN in the E part, so it forms a series, and a row, of its own.
	 */
	static final String DAILY = "/A/GAGE/FLOW/01JAN2000/1DAY/OBS/";
	/**
	 * PAIRED has an empty D part; the "(blank)" part search further down matches it.
	 */
	static final String PAIRED = "/A/GAGE/STAGE-FLOW///RATING/";

	@Test
	public void theBlocksOfASeriesMakeOneCondensedRowInDateOrder()
	{
		// With true the model condenses, so the four pathnames below make three rows.
		PathnamePartsTableModel model = new PathnamePartsTableModel(true);
		model.setPathnameList(new String[] {FEB, PAIRED, JAN, DAILY});
		assertEquals(3, model.getRowCount());
		// Column 4 is the D part. The condensed row spans from the earliest to the latest block
		// even though FEB was given first.
		assertEquals("01JAN2000 - 01FEB2000", model.getValueAt(0, 4));
		assertEquals("01JAN2000", model.getValueAt(2, 4));
		assertEquals(4, model.getPathnameList().length);
		// The reference of the condensed row holds both blocks, and its pathname() is the first of
		// them, JAN.
		DataReference ref = model.getDataReference(0, "f.dss");
		assertEquals(2, ref.size());
		assertEquals(JAN, ref.pathname());
		assertEquals(1, model.getDataReference(1, "f.dss").size());
	}

	@Test
	public void searchesKeepTheRowsWhenNothingMatchesAndBlankMatchesAnEmptyPart()
	{
		PathnamePartsTableModel model = new PathnamePartsTableModel(false);
		model.setPathnameList(new String[] {JAN, PAIRED});
		// No match gives false and leaves all rows displayed instead of an empty list.
		assertFalse(model.searchByString("SNOW"));
		assertEquals(2, model.getPathnamesDisplayedSize());
		assertTrue(model.searchByString("RATING"));
		assertEquals(1, model.getPathnamesDisplayedSize());
		// Only the D part (index 3) is searched, and "(blank)" matches an empty part, which only
		// PAIRED has.
		model.searchByParts(true, new boolean[] {false, false, false, true, false, false},
				new String[] {"", "", "", "(blank)", "", ""});
		assertEquals(PAIRED, model.getDisplayedPathname(0));
		assertEquals(1, model.getPathnamesDisplayedSize());
	}

	static DataReferenceSet set()
	{
		DataReferenceSet set = new DataReferenceSet();
		String nominal = "/A/GAGE/FLOW/01JAN2000 - 01FEB2000/1HOUR/OBS/";
		set.add(new DataReference(nominal, "one.dss", new CondensedReference(nominal, new Vector<String>(Arrays.asList(JAN, FEB)))));
		set.add(new DataReference(PAIRED, "two.dss"));
		return set;
	}

	@Test
	public void aSetCountsExpandsAndDropsSingleRecords()
	{
		DataReferenceSet set = set();
		// The count is of records, not references: the two blocks of the condensed one plus PAIRED
		// make 3.
		assertEquals(3, set.numberPathnames());
		assertEquals(Arrays.asList(JAN, FEB, PAIRED), set.getPathnameSet());
		DataReferenceSet expanded = set.expand();
		assertEquals(3, expanded.size());
		assertEquals(FEB, ((DataReference) expanded.get(1)).pathname());
		Vector files = new Vector();
		Vector pathnames = new Vector();
		// There is one file entry per reference, and each pathname entry is the list of that
		// reference's blocks.
		assertEquals(3, set.getFilesAndPathnames(files, pathnames));
		assertEquals(Arrays.asList("one.dss", "two.dss"), files);
		assertEquals(Arrays.asList(JAN, FEB), pathnames.get(0));
		// Indices run over the blocks across the whole set. Removing FEB leaves JAN; removing JAN
		// then empties the condensed reference, and it leaves the set. After that, index 1 is out
		// of range and gives false.
		assertTrue(set.removePathname(1));
		assertEquals(Arrays.asList(JAN, PAIRED), set.getPathnameSet());
		assertTrue(set.removePathname(0));
		assertEquals(1, set.size());
		assertFalse(set.removePathname(1));
	}

	@Test
	public void aCondensedReferenceSpansItsBlocksAndListsThoseInTheFile() throws Exception
	{
		String nominal = "/A/GAGE/FLOW/01JAN2000 - 01FEB2000/1HOUR/OBS/";
		CondensedReference ref = new CondensedReference(nominal);
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		// The span comes from the D part alone: from the first minute of January to the end of
		// February 2000, a leap year, hence 29FEB.
		ref.getPathnameTimes(null, start, end);
		assertEquals(new HecTime("01JAN2000", "0001").value(), start.value());
		assertEquals(new HecTime("29FEB2000", "2400").value(), end.value());

		File file = new File(Files.createTempDirectory("catalog").toFile(), "c.dss");
		CombinedDataManager dm = new CombinedDataManager(false);
		dm.setDSSFileName(file.getPath(), false);
		// 24·91 hourly values starting 01JAN2000 0100 run to the end of March. The file therefore
		// holds blocks past February, yet only JAN and FEB, which lie inside the reference's span,
		// are listed.
		hec.io.TimeSeriesContainer tsc = ListSelectionTest.series("/A/GAGE/FLOW/01JAN2000/1HOUR/OBS/", 24 * 91);
		assertEquals(0, dm.writeData(tsc));
		HecDSSUtilities utilities = (HecDSSUtilities) dm.dataManager();
		ref.generatePathnameList(utilities, false);
		assertEquals(Arrays.asList(JAN, FEB), ref.getPathnameVector());
		ref.generatePathnameList(utilities, true);
		assertEquals(2, ref.size());
		dm.close();
		HecDSSFileDataManager.closeAllFiles();
	}

	@Test
	public void newPartsReplaceOnlyThePartsChanged()
	{
		Vector pathnames = new Vector(Arrays.asList(JAN, "/A/OTHER/FLOW/01JAN2000/1HOUR/OBS/"));
		NewPartsDialog dialog = new NewPartsDialog("Rename", pathnames);
		// The A part of the dialog shows what all pathnames share: part 1 differs between GAGE and
		// OTHER, so it is blank, while part 2 is the shared FLOW.
		assertEquals("", dialog._partFields[1].getText());
		assertEquals("FLOW", dialog._partFields[2].getText());
		// Only the F part is changed; the lower-case text is stored upper-cased, and every other
		// part of each pathname is kept.
		dialog._partFields[5].setText("rev");
		dialog.ok();
		assertArrayEquals(new Object[] {"/A/GAGE/FLOW/01JAN2000/1HOUR/REV/", "/A/OTHER/FLOW/01JAN2000/1HOUR/REV/"},
				dialog.getNewPathnames().toArray());
		dialog.dispose();
	}
}
