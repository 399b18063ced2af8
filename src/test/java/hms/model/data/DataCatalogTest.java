package hms.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class DataCatalogTest
{
	@Test
	public void listenersHearOfTablesAddedRenamedAndRemoved()
	{
		final List events = new ArrayList();
		DataCatalog catalog = new DataCatalog(null, "", new HashMap());
		GridDataSet listener = new GridDataSet(catalog) {
			public void addItem(DssRecord record) { events.add("added " + record.getName()); }
			public void removeItem(DssRecord record) { events.add("removed " + record.getName()); }
			public void addNamedItem(String name, DssRecord record) { events.add(name + " -> " + record.getName()); }
		};
		catalog.addPairedData("Curve 1", "", PairedDataType.STORAGE_OUTFLOW);
		catalog.create("Curve 1", "Curve 2", PairedDataType.STORAGE_OUTFLOW);
		catalog.removePairedData("Curve 2", PairedDataType.STORAGE_OUTFLOW);
		assertEquals("[added Curve 1, Curve 1 -> Curve 2, removed Curve 2]", events.toString());
		// reload() is how a listener lets go of the catalog
		listener.reload();
		catalog.addPairedData("Curve 3", "", PairedDataType.STORAGE_OUTFLOW);
		assertEquals(3, events.size());
	}

	/** As the Paired Data Manager's New makes it: the reservoir's compute reads its unit system from its units. */
	@Test
	public void aNewTableHasTheUnitsOfItsType()
	{
		PairedDataTable table = new DataCatalog(null, "", new HashMap()).addPairedData("Curve 1", "", PairedDataType.STORAGE_OUTFLOW);
		assertEquals("AC-FT", table.getXUnits());
		assertEquals("CFS", table.getUnits());
		assertEquals(1, table.localUnitSystem());
	}

	/** Import with overwrite into a project whose files cannot be edited: the table or grid already there stays the only one of its name. */
	@Test
	public void anImportThatCannotReplaceARecordAddsNoSecondOfItsName()
	{
		DataCatalog catalog = new DataCatalog(null, "", new HashMap());
		PairedDataTable table = catalog.addPairedData("Curve 1", "", PairedDataType.STORAGE_OUTFLOW);
		catalog.setWritable(false);
		catalog.importPairedData(new PairedDataTable(table, "Curve 1"), true);
		assertEquals(1, catalog.getTables(PairedDataType.STORAGE_OUTFLOW).size());
		DataSet grids = new DataSet(null, "", new HashMap());
		DataItem grid = grids.addGrid("Grid 1", "", ParameterType2.precipitation);
		grids.setWritable(false);
		grids.importGrid(new DataItem(grid, "Grid 1"), true);
		assertEquals(1, grids.getGrids(ParameterType2.precipitation).size());
	}

	/** A file that the disk cannot take in full is not reported saved, and its changes stay pending. */
	@Test
	public void aTableFileThatCannotBeWrittenIsNotReportedSaved()
	{
		DataCatalog catalog = new DataCatalog(null, "", new HashMap());
		catalog.addPairedData("Curve 1", "", PairedDataType.STORAGE_OUTFLOW);
		assertEquals(-1, catalog.writeFile("/dev/full"));
		assertTrue(catalog.hasPendingChanges());
	}

	/** The paired data lists' order: tables of two types sort the same whichever comes first. */
	@Test
	public void tablesOfTwoTypesSortTheSameFromEitherOrder()
	{
		DataCatalog catalog = new DataCatalog(null, "", new HashMap());
		PairedDataTable storage = catalog.addPairedData("Curve 1", "", PairedDataType.STORAGE_OUTFLOW);
		PairedDataTable stage = catalog.addPairedData("Curve 2", "", PairedDataType.STAGE_FLOW);
		List first = new ArrayList(Arrays.asList(storage, stage));
		List second = new ArrayList(Arrays.asList(stage, storage));
		Collections.sort(first, new KeyComparator());
		Collections.sort(second, new KeyComparator());
		assertEquals(first, second);
	}
}
