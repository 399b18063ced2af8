/*
 * Checks that axes made by AxisFactory round data extents out to whole tic steps, label their tics
 * and map world values to pixels and back, including after reversal, zooming and scroll-bar
 * events. Two helpers carry the common path: linear builds an axis, sets its world extents and
 * only then computes scaling for a pixel length, and labels steps an iterator over an axis and
 * collects each tic's label.
 */
package hec.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;

import java.awt.event.AdjustmentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollBar;

import org.junit.Test;

/**
 * The tics and labels axes choose for their data, and where values land in pixels.
 */
public class AxisTest {
	/**
	 * Labels are kept in the iterator's order, so the list's size is the tic count for that step.
	 */
	static List labels(Axis axis, double interval) {
		List l = new ArrayList();
		AxisIterator it = AxisFactory.createAxisIterator(axis, interval);
		while (it.next()) l.add(it.getValueString());
		return l;
	}

	static Axis linear(double min, double max, int pixels) {
		Axis a = AxisFactory.createAxis(0, "y");
		a.setWorldExtents(min, max);
		a.computeScaling(pixels);
		return a;
	}

	@Test
	public void linearAxisRoundsDataToWholeTics() {
		Axis a = linear(3, 97, 400);
		assertEquals(0, a.getMin(), 1e-12);
		assertEquals(100, a.getMax(), 1e-12);
		assertEquals(20, a.getMajorTic(), 1e-12);
		assertEquals(5, a.getMinorTic(), 1e-12);
		assertEquals("[0, 20, 40, 60, 80, 100]", labels(a, a.getMajorTic()).toString());
		// Stepping by 5 from 0 to 100 gives 21 minor tics.
		assertEquals(21, labels(a, a.getMinorTic()).size());
	}

	@Test
	public void smallAndNegativeRangesGetDecimalsAndSpanZero() {
		Axis a = linear(0.013, 0.087, 300);
		assertEquals(0.02, a.getMajorTic(), 1e-12);
		assertEquals(2, a.getSigFig());
		assertEquals("[0.00, 0.02, 0.04, 0.06, 0.08, 0.10]", labels(a, a.getMajorTic()).toString());

		Axis b = linear(-7, 42, 300);
		// -7 rounds down to -10 and 42 rounds up to 50, so the labels cross 0.
		assertEquals(-10, b.getMin(), 1e-12);
		assertEquals(50, b.getMax(), 1e-12);
		assertEquals("[-10, 0, 10, 20, 30, 40, 50]", labels(b, b.getMajorTic()).toString());
	}

	@Test
	public void reversedAxisPutsTheMaximumAtPixelZeroAndZoomKeepsTheMapping() {
		Axis a = linear(0, 100, 400);
		a.setReversed(true);
		assertEquals(0, a.w2l(100));
		assertEquals(400, a.w2l(0));
		// On a reversed axis a pixel counts down from the maximum: 400 × (100 − 75) / 100 = 100,
		// and l2w turns pixel 100 back into 75.
		assertEquals(100, a.w2l(75));
		assertEquals(75, a.l2w(100), 1e-9);
		// zooming to pixels 100..300 shows 25..75 over the whole axis
		a.zoomIn(100, 300);
		assertEquals(25, a.getActMin(), 1e-9);
		assertEquals(75, a.getActMax(), 1e-9);
		// The view spans 50 of the 100 units, a zoom of 0.5. Its middle value 50 lands on the
		// middle pixel 200, and the shorter span gets a finer major tic.
		assertEquals(0.5, a.getZoom(), 1e-9);
		assertEquals(200, a.w2l(50));
		assertEquals(10, a.getMajorTic(), 1e-12);
	}

	@Test
	public void timeAxisLabelsDaysForAWeekAndMonthsForAYear() {
		HecTime start = new HecTime("01Jan2020", "0000");
		HecTime end = new HecTime("11Jan2020", "0000");
		TSAxis a = (TSAxis) AxisFactory.createAxis(1, "time");
		a.setWorldExtents(start.value(), end.value());
		a.computeScaling(500);
		assertEquals(1440, a.getMajorTic(), 0);
		assertEquals(1440, a.getTicUnits());
		// a tic one minute into each day, labelled with the day of the month
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", labels(a, a.getMajorTic()).toString());

		HecTime yearEnd = new HecTime("01Jan2021", "0000");
		TSAxis y = (TSAxis) AxisFactory.createAxis(1, "time");
		y.setWorldExtents(start.value(), yearEnd.value());
		y.computeScaling(500);
		// Over a year the tic unit grows well past a day's 1440 minutes, and the labels become
		// month names.
		assertEquals(43920, y.getTicUnits());
		List months = labels(y, y.getMajorTic());
		assertTrue(months.toString(), months.contains("Mar") && months.contains("Jul"));
		assertTrue(months.toString(), !months.contains("Feb"));
	}

	@Test
	public void logAxisKeepsTheLimitsTheUserFixed() {
		Axis a = AxisFactory.createAxis(3, "y");
		AxisProp p = new AxisProp();
		p.automin = false;
		p.min = 5;
		p.automax = false;
		p.max = 500;
		// With automin and automax off, the fixed 5 and 500 are expected to hold, even though the
		// data start at 3, below the fixed minimum.
		a.setAxisProp(p);
		a.setWorldExtents(3, 450);
		a.computeScaling(300);
		assertEquals(5, a.getMin(), 1e-9);
		assertEquals(500, a.getMax(), 1e-9);
	}

	@Test
	public void probabilityAxisScrollPositionGivesBackItsView() {
		// k = 0 runs the round trip on a plain axis and k = 1 on a reversed one.
		for (int k = 0; k < 2; k++) {
			Axis a = AxisFactory.createAxis(4, "x");
			a.setReversed(k == 1);
			a.computeScaling(500);
			a.zoomIn(100, 200);
			double min = a.getActMin(), max = a.getActMax();
			// the scroll bar is set to this position, and its events bring the view back
			a.adjustmentValueChanged(new AdjustmentEvent(new JScrollBar(), AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
				AdjustmentEvent.TRACK, a.computeScrollPosition()));
			assertEquals(min, a.getActMin(), 1e-3);
			assertEquals(max, a.getActMax(), 1e-3);
		}
	}
}
