/*
 * Tests the table model that lays one or more time series out as columns beneath a number of
 * header rows. It covers editing a cell and writing it back, merging the times of several series
 * into one set of rows, refusing an unparsable value, and keeping an edit when a series is added
 * to the frame. series() builds an hourly series from hour offsets after 01Jan2005 0100. Each test
 * sets the data, turns editing on and addresses rows past getNumberHeaderRows(). Edits reach the
 * containers only through updateContainers.
 */
package hec.dataTable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JScrollPane;

import org.junit.Test;

public class TimeSeriesDataModelTest
{
	/**
	 * The value a cell cleared in the table is expected to be stored as in the series.
	 */
	private static final double MISSING = -3.4028234663852886E38;

	private static TimeSeriesContainer series(String name, int[] hours, double[] values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = name;
		HecTime t = new HecTime();
		t.set("01Jan2005 0100");
		tsc.times = new int[hours.length];
		// Times step by 60 for each hour, in the same unit as interval = 60.
		for (int i = 0; i < hours.length; i++) tsc.times[i] = t.value() + 60 * hours[i];
		// The array is cloned, so the edits written back change only the container and never the
		// caller's array.
		tsc.values = values.clone();
		tsc.numberValues = values.length;
		tsc.interval = 60;
		tsc.units = "CFS";
		tsc.type = "INST-VAL";
		return tsc;
	}

	@Test
	public void anEditedCellGoesBackIntoTheTimeSeries()
	{
		TimeSeriesContainer tsc = series("/A/GAGE/FLOW/01JAN2005/1HOUR/OBS/", new int[] {0, 1, 2}, new double[] {10, 20, 30});
		TimeSeriesDataModel model = new TimeSeriesDataModel();
		assertEquals(0, model.setData(Arrays.asList(tsc), false));
		model.setEditable(true);
		int header = model.getNumberHeaderRows();
		assertEquals(3 + header, model.getRowCount());
		// Row header + 1 is the second time, and column 2 holds the first series' values; the next
		// test shows the second series in column 3.
		assertEquals("20", model.getValueAt(header + 1, 2));
		model.setValueAt("12.5", header + 1, 2);
		assertTrue(model.hasDataChanged());
		// Edits stay in the model until updateContainers, which returns 0 here when it has written
		// them.
		assertEquals(0, model.updateContainers(null));
		assertArrayEquals(new double[] {10, 12.5, 30}, tsc.values, 0.);
		model.setValueAt("", header + 2, 2);
		model.updateContainers(null);
		assertEquals(MISSING, tsc.values[2], 0.);
	}

	@Test
	public void rowsAreTheTimesOfAllSeriesAndAnEmptyCellAddsAValue()
	{
		TimeSeriesContainer a = series("/A/X/FLOW//1HOUR/A/", new int[] {0, 1, 2}, new double[] {1, 2, 3});
		TimeSeriesContainer b = series("/A/Y/FLOW//1HOUR/B/", new int[] {0, 2}, new double[] {5, 7});
		TimeSeriesDataModel model = new TimeSeriesDataModel();
		model.setData(Arrays.asList(a, b), false);
		model.setEditable(true);
		int header = model.getNumberHeaderRows();
		// Series b has no value at hour 1, so its cell there is empty. Typing 6 inserts that time
		// into b, which grows from 2 to 3 values in time order.
		assertEquals("", model.getValueAt(header + 1, 3));
		model.setValueAt("6", header + 1, 3);
		model.updateContainers(null);
		assertEquals(3, b.numberValues);
		assertArrayEquals(new int[] {a.times[0], a.times[1], a.times[2]}, b.times);
		assertArrayEquals(new double[] {5, 6, 7}, b.values, 0.);
		assertEquals(3, model.compareDataSets(-1));
	}

	@Test
	public void aWrongNumberIsRefusedAndLeavesTheSeries()
	{
		TimeSeriesContainer tsc = series("/A/GAGE/FLOW//1HOUR/OBS/", new int[] {0, 1}, new double[] {1, 2});
		TimeSeriesDataModel model = new TimeSeriesDataModel();
		model.setData(Arrays.asList(tsc), false);
		model.setEditable(true);
		model.setPasteMode(true);
		// An unparsable number gives −1 and leaves the value that the container had.
		assertEquals(-1, model.setValue("1.2.3x", model.getNumberHeaderRows(), 2));
		model.updateContainers(null);
		assertArrayEquals(new double[] {1, 2}, tsc.values, 0.);
	}

	@Test
	public void aSeriesDroppedOnAnEditedTableLeavesTheEditUnsaved()
	{
		HecDataTableFrame frame = new HecDataTableFrame(null);
		frame.setData(Arrays.asList(series("/A/X/FLOW//1HOUR/A/", new int[] {0, 1}, new double[] {1, 2})));
		frame.allowEditing(true);
		frame.editData(true);
		// The table is the view of the scroll pane at index 1 of the frame's content pane.
		HecDataTable table = (HecDataTable)((JScrollPane)frame.getContentPane().getComponent(1)).getViewport().getView();
		int header = table.getTableModel().getNumberHeaderRows();
		table.setValueAt("5", header, 2);
		// Adding a series after the edit must not reload the table over the typed 5 or clear its
		// changed flag.
		frame.addDataToExistingTable(new Vector(Arrays.asList(series("/A/Y/FLOW//1HOUR/B/", new int[] {0}, new double[] {7}))));
		assertEquals("5", table.getValueAt(header, 2));
		assertTrue(table.hasDataChanged());
	}
}
