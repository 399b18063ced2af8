package hec.data.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import org.junit.Test;

import rma.util.RMAConst;

/**
 * The verify dialog's table model: estimates entered in the table become the revised values that
 * are stored, and only while estimates are in use.
 */
public class VerifyDataTest
{
	static TimeSeriesContainer series()
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		HecTime t = new HecTime("01Jan2000", "0100");
		int n = 5;
		tsc.times = new int[n];
		tsc.values = new double[n];
		for (int i = 0; i < n; i++) {
			tsc.times[i] = t.value() + 60 * i;
			tsc.values[i] = 10 * (i + 1);
		}
		tsc.values[2] = RMAConst.UNDEFINED_DATA;
		tsc.numberValues = n;
		tsc.interval = 60;
		tsc.type = "INST-VAL";
		tsc.units = "cfs";
		tsc.fullName = "/A/B/FLOW//1HOUR/F/";
		return tsc;
	}

	@Test
	public void estimatesBecomeTheStoredRevisedValues()
	{
		TimeSeriesContainer tsc = series();
		TimeSeriesEditorDataSet ds = new TimeSeriesEditorDataSet(1, 0, tsc);
		assertEquals(5, ds.getRowCount());
		assertEquals("(cfs)", ds.getColumnName(1));
		assertTrue(ds.isValueMissing(2));
		assertTrue(ds.isCellEditable(2, 2));
		assertFalse(ds.isCellEditable(2, 1));
		// as for data from a transaction, the gap gets the estimate between its neighbours
		ds.fillInEstimates(ds.getTimes(), ds.getEstimateData());
		assertEquals("30", ds.getValueAt(2, 2));

		ds.setValueAt("33.5", 2, 2);
		ds.setValueAt("abc", 3, 2);
		assertEquals("", ds.getValueAt(2, 1));
		assertEquals("33.5", ds.getValueAt(2, 3));
		assertEquals("40", ds.getValueAt(3, 3));

		TimeSeriesContainer stored = ds.storeRevisedDssData();
		assertNotSame(tsc, stored);
		assertEquals(33.5, stored.values[2], 0);
		assertEquals(RMAConst.UNDEFINED_DATA, tsc.values[2], 0);
		assertEquals(tsc.times[4], stored.times[4]);

		ds.setUseEstimates(false);
		assertEquals("", ds.getValueAt(2, 3));
		assertFalse(RMAConst.isValidValue(ds.storeRevisedDssData().values[2]));
		// a blank estimate is missing again, so the value stays even with estimates in use
		ds.setUseEstimates(true);
		ds.setValueAt("", 2, 2);
		assertFalse(RMAConst.isValidValue(ds.getRevisedData()[2]));
	}
}
