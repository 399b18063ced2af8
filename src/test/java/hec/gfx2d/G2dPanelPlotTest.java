package hec.gfx2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * A time series or paired data plotted in a G2dPanel and drawn to an image has its lines where the
 * values say; saved plot defaults are read back.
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
		return colorNear(img, x, y, RED);
	}

	static boolean colorNear(BufferedImage img, int x, int y, int rgb) {
		for (int dx = -2; dx <= 2; dx++)
			for (int dy = -2; dy <= 2; dy++)
				if (img.getRGB(x + dx, y + dy) == rgb) return true;
		return false;
	}

	static G2dLineProperties line(Color c) {
		G2dLineProperties p = new G2dLineProperties();
		p.setLineColor(c);
		p.setLineWidth(2f);
		return p;
	}

	/** Types text into the next input dialog shown and presses its OK button. */
	static void answerInput(final String text) {
		new Thread() {
			public void run() {
				for (int i = 0; i < 100; i++) {
					for (final Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing()) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									// the text field comes before the buttons
									for (Component c : all((Container) w))
										if (c instanceof JTextField) ((JTextField) c).setText(text);
										else if (c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText())) ((AbstractButton) c).doClick();
								}
							});
							return;
						}
					try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				}
			}
		}.start();
	}

	static Vector<Component> all(Container c) {
		Vector<Component> v = new Vector<Component>();
		for (Component k : c.getComponents()) {
			v.add(k);
			if (k instanceof Container) v.addAll(all((Container) k));
		}
		return v;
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

	@Test
	public void pairedDataCurvesAreDrawnWhereTheirValuesAreAndBreakAtMissingValues() {
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.xOrdinates = new double[] { 0, 10, 20, 30, 40 };
		pdc.yOrdinates = new double[][] { { 0, 100, 200, -Float.MAX_VALUE, 400 }, { 400, 300, 200, 100, 0 } };
		pdc.numberCurves = 2;
		pdc.numberOrdinates = 5;
		pdc.xunits = "ft";
		pdc.yunits = "cfs";
		pdc.xparameter = "STAGE";
		pdc.yparameter = "FLOW";
		pdc.location = "LOC";
		G2dPanel panel = new G2dPanel();
		Vector data = new Vector();
		data.add(pdc);
		Vector lines = new Vector();
		lines.add(line(Color.red));
		panel.buildComponents(data, lines, false, false);
		panel.setSize(800, 600);
		panel.doLayout();
		Viewport vp = panel.getViewports()[0];
		assertTrue(vp.getGlyphVector().get(0) instanceof PairedDataGlyph);
		G2dGlyph glyph = (G2dGlyph) vp.getGlyphVector().get(0);
		assertEquals(2, glyph.getCurveCount());
		glyph.getLine(1).setProperties(line(Color.blue));

		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		panel.paint(g);
		g.dispose();
		Rectangle vb = vp.getBounds();
		Scale s = vp.getScale();
		int blue = Color.blue.getRGB();
		// curve 1 (blue) at x 15, y 250, on its line
		assertTrue(colorNear(img, vb.x + s.e2x(15), vb.y + s.n2y(250), blue));
		assertFalse(redNear(img, vb.x + s.e2x(15), vb.y + s.n2y(250)));
		// curve 0 (red) at x 15, y 150, and no red where 20..40 would join across the missing value
		assertTrue(redNear(img, vb.x + s.e2x(15), vb.y + s.n2y(150)));
		assertFalse(redNear(img, vb.x + s.e2x(35), vb.y + s.n2y(350)));
	}

	@Test
	public void timeSeriesAbovePairedDataKeepsItsTimeAxis() {
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.xOrdinates = new double[] { 0, 10 };
		pdc.yOrdinates = new double[][] { { 0, 100 } };
		pdc.numberCurves = 1;
		pdc.numberOrdinates = 2;
		pdc.xparameter = "STAGE";
		pdc.yparameter = "STORAGE";
		G2dPanel panel = new G2dPanel();
		Vector data = new Vector();
		data.add(series());
		data.add(pdc);
		panel.buildComponents(data, null, false, false);
		Viewport[] vps = panel.getViewports();
		assertEquals(2, vps.length);
		assertTrue(panel.getViewportAxisTics(vps[0], 0) instanceof TSAxisTics);
		assertNotNull(panel.getViewportAxisTics(vps[1], 0));
	}

	@Test
	public void popupPlotKeepsTheCurveStylesAndHasItsOwnTicSettings() {
		G2dPanel panel = new G2dPanel();
		Vector data = new Vector();
		data.add(series());
		Vector lines = new Vector();
		lines.add(line(Color.red));
		panel.buildComponents(data, lines, false, true);
		AxisTicsDrawProp tics = panel.getViewportAxisTics(panel.getViewports()[0], 2).getProperties();
		int size = tics.fontSize;
		G2dDialog popup = new DefaultPopupPlotCreator().createPopupPlot(panel);
		try {
			Viewport vp = popup.getPlotpanel().getViewports()[0];
			assertEquals(Color.red, ((G2dGlyph) vp.getGlyphVector().get(0)).getLine().getProperties().getLineColor());
			popup.getPlotpanel().getViewportAxisTics(vp, 2).getProperties().fontSize = size + 4;
			assertEquals(size, tics.fontSize);
		}
		finally {
			popup.dispose();
		}
	}

	@Test
	public void pairedDataWithAZeroOrdinateOnALogXAxisIsStillDrawn() {
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.xOrdinates = new double[] { 0, 1, 10, 100 };
		pdc.yOrdinates = new double[][] { { 10, 20, 30, 40 } };
		pdc.numberCurves = 1;
		pdc.numberOrdinates = 4;
		pdc.xtype = "LOG";
		pdc.location = "LOC";
		G2dPanel panel = new G2dPanel();
		Vector data = new Vector();
		data.add(pdc);
		Vector lines = new Vector();
		lines.add(line(Color.red));
		panel.buildComponents(data, lines, false, false);
		panel.setSize(800, 600);
		panel.doLayout();
		Viewport vp = panel.getViewports()[0];
		Scale s = vp.getScale();
		assertEquals(1, s.getAxis(0).getActMin(), 1e-9);
		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		panel.paint(g);
		g.dispose();
		Rectangle vb = vp.getBounds();
		assertTrue(redNear(img, vb.x + s.e2x(10), vb.y + s.n2y(30)));
	}

	@Test
	public void savedPlotDefaultsAreReadBack() {
		G2dPanelProp before = new G2dPanelProp();
		String panel = "Panel Begin\n   hasToolbar=false\n   legendPosition=right\nPanel End\n";
		assertTrue(PlotDefaults.loadDefaults(new BufferedReader(new StringReader(panel)), G2dPanelProp.class));
		G2dPanelProp p = new G2dPanelProp();
		assertFalse(p.hasToolbar);
		assertEquals(G2dPanelProp.RIGHT, p.legendPosition);
		G2dPanelProp.setDefaults(before);

		String title = "Label Begin\n   drawTitle=true\n   text=Flow\u0001Stage\n   fontSize=20\nLabel End\n";
		assertTrue(PlotDefaults.loadDefaults(new BufferedReader(new StringReader(title)), TitleDrawProp.class));
		TitleDrawProp t = new TitleDrawProp();
		assertTrue(t.drawTitle);
		assertEquals("Flow\nStage", t.text);
		assertEquals(20, t.fontSize);
		assertEquals(12, new G2dLabelDrawProp().fontSize);
	}

	@Test(timeout = 20000)
	public void aTypedYMarkerOnATimeSeriesPlotIsANumberAndEditingThePropertiesKeepsOneMarker() {
		G2dPanel panel = new G2dPanel();
		Vector data = new Vector();
		data.add(series());
		Vector lines = new Vector();
		lines.add(line(Color.red));
		panel.buildComponents(data, lines, false, true);
		Viewport vp = panel.getViewports()[0];
		answerInput("120");
		vp.addYAxisMarker();
		assertEquals(1, vp.getAxisMarkers().size());
		assertEquals(120, ((G2dMarkerLine) vp.getAxisMarkers().get(0)).getProperties().markerValue, 1e-9);
		vp.setProperties(vp.getProperties());
		vp.setProperties(vp.getProperties());
		assertEquals(1, vp.getAxisMarkers().size());
	}

	@Test
	public void aPolygonGivenNewPointsIsHitInsideTheNewShape() {
		G2dPolygon polygon = new G2dPolygon();
		polygon.setPolygonData(new int[] { 0, 10, 10, 0 }, new int[] { 0, 0, 10, 10 }, 4);
		assertTrue(polygon.contains(new LocalPt(5, 5)));
		polygon.setPolygonData(new int[] { 100, 110, 110, 100 }, new int[] { 100, 100, 110, 110 }, 4);
		assertTrue(polygon.contains(new LocalPt(105, 105)));
	}

	@Test(timeout = 20000)
	public void aPolygonOnAPlotInABorderlessWindowOpensItsPropertiesDialog() throws Exception {
		G2dPanel panel = new G2dPanel();
		Vector data = new Vector();
		data.add(series());
		panel.buildComponents(data, new Vector(), false, true);
		final JWindow window = new JWindow();
		window.getContentPane().add(panel);
		final G2dGlyph glyph = (G2dGlyph) panel.getViewports()[0].getGlyphVector().get(0);
		final JDialog[] dlg = new JDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			glyph._polygon.editProperties();
			for (Window w : Window.getWindows())
				if (w instanceof G2dPropertiesDlg && w.isShowing()) dlg[0] = (JDialog) w;
		});
		assertNotNull("no properties dialog", dlg[0]);
		SwingUtilities.invokeAndWait(() -> { dlg[0].dispose(); window.dispose(); });
	}

	@Test(timeout = 20000)
	public void loadingASymbolColorThatIsNoPresetOpensNoColorChooser() {
		G2dLineProperties p = new G2dLineProperties();
		p.setSymbolLineColor(new Color(0, 128, 0));
		new PointPropertiesPanel().setData(p);
		for (Window w : Window.getWindows())
			assertFalse(w.isShowing() && w instanceof JDialog && "Choose A Color".equals(((JDialog) w).getTitle()));
	}

	static JMenuItem menuItem(JDialog d, String text) {
		for (int i = 0; i < d.getJMenuBar().getMenuCount(); i++)
			for (Component c : d.getJMenuBar().getMenu(i).getMenuComponents())
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
		return null;
	}

	@Test(timeout = 20000)
	public void configurePlotAddsAViewportMovesTheStageAxisBesideTheFlowAxisAndCloses() throws Exception {
		TimeSeriesContainer stage = series();
		stage.parameter = "STAGE";
		stage.units = "ft";
		stage.fullName = "/A/B/STAGE//1HOUR/F/";
		Vector data = new Vector();
		data.add(series());
		data.add(stage);
		final G2dDialog plot = new G2dDialog(null, "", false, data);
		final LayoutPlotDialog layout = new LayoutPlotDialog(plot, false);
		final DefaultMutableTreeNode root = (DefaultMutableTreeNode) layout.tree.getModel().getRoot();
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					layout.setVisible(true);
					menuItem(layout, "Add Viewport").doClick();
				}
			});
			assertEquals(3, root.getChildCount());
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					layout.tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(1).getChildAt(0)).getPath()));
					layout.spinUpButton.doClick();
					for (Component c : all(layout))
						if (c instanceof AbstractButton && "Apply".equals(((AbstractButton) c).getText())) ((AbstractButton) c).doClick();
				}
			});
			// the stage axis is the right axis of the flow viewport; the empty viewports are dropped
			Viewport[] vps = plot.getPlotpanel().getViewports();
			assertEquals(1, vps.length);
			assertEquals(2, vps[0].getGlyphVector().size());
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					menuItem(layout, "Close").doClick();
				}
			});
			assertFalse(layout.isShowing());
		}
		finally {
			layout.dispose();
			plot.dispose();
		}
	}
}
