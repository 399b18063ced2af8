package hec.gfx2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.geometry.Scale;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

/**
 * A time series plotted in a G2dPanel and drawn to an image has its line where the values say.
 */
public class G2dPanelPlotTest {
	static final int RED = Color.red.getRGB();

	static TimeSeriesContainer series() {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		HecTime t = new HecTime("01Jan2020", "0100");
		int n = 24;
		tsc.times = new int[n];
		tsc.values = new double[n];
		for (int i = 0; i < n; i++) {
			tsc.times[i] = t.value() + 60 * i;
			tsc.values[i] = i < 12 ? 100 : 500;
		}
		tsc.numberValues = n;
		tsc.startTime = tsc.times[0];
		tsc.endTime = tsc.times[n - 1];
		tsc.type = "INST-VAL";
		tsc.units = "cfs";
		tsc.parameter = "FLOW";
		tsc.fullName = "/A/B/FLOW//1HOUR/F/";
		tsc.fileName = "test.dss";
		return tsc;
	}

	static boolean redNear(BufferedImage img, int x, int y) {
		for (int dx = -2; dx <= 2; dx++)
			for (int dy = -2; dy <= 2; dy++)
				if (img.getRGB(x + dx, y + dy) == RED) return true;
		return false;
	}

	@Test
	public void timeSeriesLineIsDrawnWhereItsValuesAre() {
		TimeSeriesContainer tsc = series();
		G2dPanel panel = new G2dPanel();
		G2dLineProperties red = new G2dLineProperties();
		red.setLineColor(Color.red);
		red.setLineWidth(2f);
		Vector data = new Vector();
		data.add(tsc);
		Vector lines = new Vector();
		lines.add(red);
		panel.buildComponents(data, lines, false, true);
		panel.setSize(800, 600);
		panel.doLayout();

		Viewport vp = panel.getViewports()[0];
		Rectangle vb = vp.getBounds();
		assertTrue(vb.width > 300 && vb.height > 200);
		assertNotNull(panel.getViewportAxisTics(vp, 0));
		assertNotNull(panel.getViewportAxisTics(vp, 2));

		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		panel.paint(g);
		g.dispose();

		Scale s = vp.getScale();
		// the flat parts at 100 and 500, and no line in between away from the step
		int xLow = vb.x + s.e2x(tsc.times[5]);
		int xHigh = vb.x + s.e2x(tsc.times[18]);
		int yLow = vb.y + s.n2y(100);
		int yHigh = vb.y + s.n2y(500);
		assertTrue(yHigh < yLow);
		assertTrue(redNear(img, xLow, yLow));
		assertTrue(redNear(img, xHigh, yHigh));
		assertTrue(!redNear(img, xLow, yHigh));
		assertTrue(!redNear(img, xHigh, yLow));
		// the y axis reaches both values: 100..500 padded rounds out to 0..600
		assertEquals(0, s.getAxis(1).getActMin(), 1e-9);
		assertEquals(600, s.getAxis(1).getActMax(), 1e-9);
	}
}
