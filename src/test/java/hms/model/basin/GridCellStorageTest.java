package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;

import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.transform.TransformModel;

import org.junit.Test;

/**
 * The modified Clark storage of a grid cell: a cell's excess reaches the outlet after its share of
 * the time of concentration and leaves through the linear reservoir with all its volume.
 */
public class GridCellStorageTest
{
	private static final TransformModel CLARK = new TransformModel() {
		public ParamValue getTimeOfConcentration() {
			return new ParamValue(ParameterType2.CLARK_TC, 2, 4.0);
		}

		public ParamValue getStorageCoefficient() {
			return new ParamValue(ParameterType2.CLARK_R, 2, 2.0);
		}
	};

	/** Routes 10 mm in the first hour over a 4 km2 cell half way to the outlet. */
	private static double[] route(StorageState cell, int steps)
	{
		cell.updateStorage(false);
		HecTime time = new HecTime("01Jan2000", "0100");
		double[] q = new double[steps];
		for (int i = 0; i < steps; i++) {
			q[i] = cell.computeOutflow(i == 0 ? 10.0 : 0.0, time);
			time.addMinutes(60);
		}
		return q;
	}

	@Test
	public void excessIsDelayedByTravelTimeAndKeepsItsVolume()
	{
		StorageState cell = new StorageState();
		cell.initialize(CLARK, 5.0, 10.0, 4.0, 60);
		double[] q = route(cell, 200);
		// half of a 4 hour time of concentration: nothing leaves before the second hour
		assertEquals(0.0, q[0], 0.0);
		assertEquals(0.0, q[1], 0.0);
		assertTrue(q[2] > 0.0);
		double volume = 0.0;
		for (int i = 0; i < q.length; i++) {
			volume += q[i] * 3600.0;
		}
		// 10 mm over 4 km2 is 40000 m3
		assertEquals(40000.0, volume, 1.0);
		assertEquals(0.0, cell.getStorage(), 1e-6);
	}

	@Test
	public void withoutStorageTheTranslatedExcessLeavesAtOnce()
	{
		StorageState cell = new StorageState();
		TransformModel translation = new TransformModel() {
			public ParamValue getTimeOfConcentration() {
				return new ParamValue(ParameterType2.CLARK_TC, 2, 3.0);
			}
		};
		cell.initialize(translation, 10.0, 10.0, 3.6, 60);
		double[] q = route(cell, 5);
		// 10 mm over 3.6 km2 in an hour is 10 m3/s, arriving 3 hours later
		assertEquals(10.0, q[3], 1e-9);
		assertEquals(0.0, q[2] + q[4], 1e-9);
	}
}
