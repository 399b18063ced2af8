/*
 * Data enters through addLineData, which copies the points into world-coordinate segments.
 * drawLine turns each segment into pixels through the scale, caches them in pixelSegments, and
 * draws the fill, line and symbols of each segment, then draws the label and callouts once for the
 * whole line. contains and drawLabel read that pixel cache, so they reflect the last drawing,
 * while the nearest-point searches run over the world data and need only a scale. Each popup menu
 * action edits the properties or callouts and then repaints the glyph's viewport and legend.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldPt;
import hec.io.AsciiSerializable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.GeneralPath;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;
import rma.util.FillPatternFactory;
import rma.util.RMAIO;

/**
 * A curve of a glyph: segments of world points drawn through the glyph's scale with its line
 * properties (line, steps, fill, symbols, label), plus callouts showing the values of chosen
 * points. The pixel path of the last drawing is kept for hit tests and tooltips.
 */
public class G2dLine implements AsciiSerializable {
	protected G2dLineProperties properties = new G2dLineProperties();
	protected Scale scale = null;
	protected G2dGlyph glyph = null;
	protected String name = "";
	/** Clip the drawing to the rectangle drawLine is given. */
	protected boolean _clipToBounds = false;
	/** Period data steps: "EOP" gives a value to the interval ending at its time, "BOP" beginning. */
	String periodStepStyle = "EOP";
	/** Each segment is a double[2][] of x and y values. */
	Vector segments = new Vector();
	/**
	 * World points that the callouts point at; addCallout adds each one at the data point nearest
	 * a pixel.
	 */
	Vector callouts = new Vector();
	boolean calloutsVisible = true;
	/**
	 * Holds one int[2][] of pixel x and y values per segment, in the same order as segments. It is
	 * rebuilt on each drawLine, emptied by clearLineData, and transient, so it is left out of Java
	 * serialization.
	 */
	transient Vector pixelSegments = new Vector();
	transient JPopupMenu popupMenu = null;
	/**
	 * The pixel where the popup menu was last opened; Add Callout uses it to find the data point.
	 */
	transient LocalPt popupPoint = null;

	public G2dLine() {
	}

	//------------------------------------------------------------ data
	/** Adds the first n points as a segment of their own: no line joins it to other segments. */
	public void addLineData(double[] x, double[] y, int n) {
		// Null arrays or a count of zero or less add nothing. n must not exceed the length of
		// either array, because the first n values are copied rather than the arrays being kept.
		if (x == null || y == null || n <= 0) return;
		double[][] s = new double[2][n];
		System.arraycopy(x, 0, s[0], 0, n);
		System.arraycopy(y, 0, s[1], 0, n);
		segments.add(s);
	}

	public void addLineSegment(double[] x, double[] y, int n) {
		addLineData(x, y, n);
	}

	public void setLineData(double[] x, double[] y, int n) {
		// Clearing first also drops the old pixel cache, so hit tests find nothing until the next
		// drawLine.
		clearLineData();
		addLineData(x, y, n);
	}

	public void clearLineData() {
		segments.removeAllElements();
		pixelSegments.removeAllElements();
	}

	//------------------------------------------------------------ attributes
	public G2dLineProperties getProperties() { return properties; }
	public void setProperties(G2dLineProperties p) {
		if (p != null) properties = p;
	}
	public void copyCurveProperties(G2dLineProperties p) { properties.copyCurveProperties(p); }
	public Scale getScale() { return scale; }
	public void setScale(Scale s) { scale = s; }
	public G2dGlyph getGlyph() { return glyph; }
	public void setGlyph(G2dGlyph g) { glyph = g; }
	public String getName() { return name; }
	public void setName(String n) { name = n; }
	/**
	 * Only "step", in any letter case, selects step style 1; any other string, null included,
	 * gives 0, a straight line.
	 */
	public void setLineStepStyle(String s) { properties.setLineStepStyle("step".equalsIgnoreCase(s) ? 1 : 0); }
	public void setPeriodStepStyle(String s) { periodStepStyle = s; }
	public void setLineLabelVisible(boolean b) { properties.setHasLabel(b); }
	public void setLabelAlignment(int a) { properties.setLabelAlignment(a); }
	public void setLabelPosition(int p) { properties.setLabelPosition(p); }
	public void setLabelFont(java.awt.Font f) { properties.setLabelFont(f); }
	public void setLabelColor(Color c) { properties.setLabelColor(c); }
	public boolean isCalloutsVisible() { return calloutsVisible; }
	public void setCalloutsVisible(boolean b) { calloutsVisible = b; }
	public void clearCallouts() { callouts.removeAllElements(); }

	/** Adds a callout at the data point nearest the given pixel. */
	public void addCallout(LocalPt pt) {
		WorldPt w = new WorldPt();
		// nearest fills w only when the line has a scale and at least one point; only then is the
		// callout kept and callouts made visible again.
		if (nearest(pt, w) != null) {
			callouts.add(w);
			calloutsVisible = true;
		}
	}

	//------------------------------------------------------------ drawing
	public void drawLine(Graphics g, Rectangle clipBds) {
		// The cache is emptied first so that, with no scale, the line has no pixels left for hit
		// tests or the label.
		pixelSegments.removeAllElements();
		if (scale == null) return;
		Graphics2D g2 = (Graphics2D) g;
		// The clip, stroke, paint and color are saved here and restored at the end, so the
		// caller's Graphics is left as it was.
		Shape oldClip = g.getClip();
		Stroke oldStroke = g2.getStroke();
		Paint oldPaint = g2.getPaint();
		Color oldColor = g.getColor();
		// clipRect intersects with the current clip, so the line's clip can only shrink the
		// viewport's clip, never grow it.
		if (_clipToBounds && clipBds != null) g.clipRect(clipBds.x, clipBds.y, clipBds.width, clipBds.height);
		float res = resolutionFactor();
		for (int k = 0; k < segments.size(); k++) {
			double[][] s = (double[][]) segments.get(k);
			int[][] p = toPixels(s[0], s[1]);
			pixelSegments.add(p);
			// The fill needs the area's edge and at least two points, so it is skipped without a
			// clip rectangle; it is drawn before the line so the line stays on top.
			if (properties.getFillType() != 0 && clipBds != null && p[0].length > 1) {
				fill(g2, p, clipBds);
			}
			if (properties.drawLine() && p[0].length > 1) {
				g2.setColor(properties.getLineColor());
				// Width and dash lengths grow by the resolution factor: width 2 at factor 3 draws
				// 6 pixels wide, and dashes {5, 3} become {15, 9}.
				g2.setStroke(new BasicStroke(properties.getLineWidth() * res, properties._endStyle,
						BasicStroke.JOIN_ROUND, 10f, scalePattern(properties.getLinePattern(), res), 0f));
				g2.draw(path(p));
			}
			if (properties.drawPoints()) {
				boolean[] valid = new boolean[p[0].length];
				java.util.Arrays.fill(valid, true);
				if (properties.getDrawOnPoints()) {
					int step = properties.getSkipPoints() + 1;
					// Symbols go on every step-th point from the offset, so offset 1 with skip 2
					// marks indexes 1, 4, 7 and so on.
					for (int i = 0; i < valid.length; i++) valid[i] = i >= properties.getOffsetPoint() && (i - properties.getOffsetPoint()) % step == 0;
				}
				// Symbols are outlined with the caller's stroke rather than the dashed line stroke
				// set above.
				g2.setStroke(oldStroke);
				Gfx2dDrawUtil.drawPoints(g, p[0], p[1], p[0].length, valid, properties.getSymbolType(),
						properties.getPointLineColor(), properties.getPointFillColor(),
						properties.getSymbolSize() * res, properties.getAutoSkipPoints(), 0, 0);
			}
		}
		g2.setStroke(oldStroke);
		// The label reads the first segment's pixel cache, so it must come after the loop has
		// converted the segments.
		if (properties.hasLabel()) drawLabel(g2, clipBds);
		if (calloutsVisible) drawCallouts(g2);
		g2.setPaint(oldPaint);
		g.setColor(oldColor);
		g.setClip(oldClip);
	}

	float resolutionFactor() {
		if (glyph == null) return 1f;
		// The device resolution divided by PRINTER_SCALE, never below 1, so drawn sizes only grow
		// and never shrink.
		return Math.max(1, glyph.getDeviceResolution() / G2dResolutionConst.PRINTER_SCALE);
	}

	static float[] scalePattern(float[] p, float res) {
		// The pattern is returned as it is when there is nothing to scale; otherwise a new array
		// is made, so the stored pattern is not changed.
		if (p == null || res == 1f) return p;
		float[] q = new float[p.length];
		for (int i = 0; i < p.length; i++) q[i] = p[i] * res;
		return q;
	}

	int[][] toPixels(double[] x, double[] y) {
		int n = x.length;
		int[][] p = new int[2][n];
		for (int i = 0; i < n; i++) {
			p[0][i] = scale.e2x(x[i]);
			p[1][i] = scale.n2y(y[i]);
		}
		return p;
	}

	/** The pixel path; a step line holds each value flat over its period. */
	GeneralPath path(int[][] p) {
		GeneralPath gp = new GeneralPath();
		gp.moveTo(p[0][0], p[1][0]);
		boolean step = properties.getLineStepStyle() == 1;
		// Anything but "BOP", null included, counts as end of period.
		boolean eop = !"BOP".equalsIgnoreCase(periodStepStyle);
		for (int i = 1; i < p[0].length; i++) {
			if (step) {
				// EOP rises at the previous x and then runs to the new point, while BOP runs flat
				// first and then rises. For (0,10) then (5,20), EOP goes (0,10), (0,20), (5,20)
				// and BOP goes (0,10), (5,10), (5,20).
				if (eop) gp.lineTo(p[0][i - 1], p[1][i]);
				else gp.lineTo(p[0][i], p[1][i - 1]);
			}
			gp.lineTo(p[0][i], p[1][i]);
		}
		return gp;
	}

	/** Fills between the line and the top (fill type 1) or bottom (2) of the area. */
	void fill(Graphics2D g2, int[][] p, Rectangle area) {
		GeneralPath gp = path(p);
		// Fill type 1 closes the path along the area's top and any other type along its bottom;
		// with y 20 and height 100, the edge is 20 or 120.
		int edge = properties.getFillType() == 1 ? area.y : area.y + area.height;
		int n = p[0].length;
		gp.lineTo(p[0][n - 1], edge);
		gp.lineTo(p[0][0], edge);
		gp.closePath();
		g2.setPaint(FillPatternFactory.createFillPattern(properties.getFillPattern(), properties.getFillColor()));
		g2.fill(gp);
	}

	/**
	 * Writes the label (the line's name unless a label text is set) along the first segment: at
	 * its left, right or middle (alignment 0, 1, 2), above, below or on the line (position 0, 1, 2).
	 */
	void drawLabel(Graphics2D g2, Rectangle area) {
		if (pixelSegments.isEmpty()) return;
		// An empty label text falls back to the line's name; with neither, nothing is drawn.
		String text = properties.getLabel().length() > 0 ? properties.getLabel() : name;
		if (text == null || text.length() == 0) return;
		int[][] p = (int[][]) pixelSegments.get(0);
		int n = p[0].length;
		int i;
		switch (properties.getLabelAlignment()) {
		case 1: i = n - 1; break;
		// The middle point is index n / 2, so 7 points give index 3.
		case 2: i = n / 2; break;
		default: i = 0;
		}
		g2.setFont(properties.getLabelFont());
		g2.setColor(properties.getLabelColor());
		FontMetrics fm = g2.getFontMetrics();
		int w = fm.stringWidth(text);
		int x = p[0][i];
		if (properties.getLabelAlignment() == 1) x -= w;
		else if (properties.getLabelAlignment() == 2) x -= w / 2;
		// Keeps the label inside the area horizontally; a label wider than the area starts at the
		// area's left edge.
		if (area != null) x = Math.max(area.x, Math.min(x, area.x + area.width - w));
		int y = p[1][i];
		switch (properties.getLabelPosition()) {
		// Position 1 puts the baseline the ascent plus 2 below the point, and position 2 puts it
		// half the ascent below so the text straddles the point. The default puts it the descent
		// plus 2 above the point.
		case 1: y += fm.getAscent() + 2; break;
		case 2: y += fm.getAscent() / 2; break;
		default: y -= fm.getDescent() + 2;
		}
		g2.drawString(text, x, y);
	}

	void drawCallouts(Graphics2D g2) {
		if (callouts.isEmpty() || scale == null) return;
		g2.setFont(properties.getLabelFont());
		FontMetrics fm = g2.getFontMetrics();
		for (int i = 0; i < callouts.size(); i++) {
			WorldPt w = (WorldPt) callouts.get(i);
			int x = scale.e2x(w.e), y = scale.n2y(w.n);
			String text = "[" + RMAIO.setPrecision2(w.e, 2) + ", " + RMAIO.setPrecision2(w.n, 2) + "]";
			int bw = fm.stringWidth(text) + 6, bh = fm.getHeight() + 2;
			// The box sits 10 pixels right of and above the point and is widened by 6 for 3 pixels
			// of padding on each side. A leader line runs from the point to the box's lower left
			// corner.
			int bx = x + 10, by = y - 10 - bh;
			g2.setColor(Color.white);
			g2.fillRect(bx, by, bw, bh);
			g2.setColor(properties.getLineColor());
			g2.drawRect(bx, by, bw, bh);
			g2.drawLine(x, y, bx, by + bh);
			g2.setColor(Color.black);
			g2.drawString(text, bx + 3, by + 1 + fm.getAscent());
		}
	}

	//------------------------------------------------------------ hit tests
	/** True when the point lies within 3 pixels of the drawn line or one of its symbols. */
	public boolean contains(LocalPt pt) {
		if (pt == null) return false;
		// The tolerance is 3 pixels, or half the symbol size when symbols are drawn and that is
		// larger; size 10 gives 5.
		double tol = Math.max(3, properties.drawPoints() ? properties.getSymbolSize() / 2 : 0);
		// This uses the pixel cache, so before the first drawLine nothing is hit.
		for (int k = 0; k < pixelSegments.size(); k++) {
			int[][] p = (int[][]) pixelSegments.get(k);
			for (int i = 0; i < p[0].length; i++) {
				if (Math.hypot(pt.x - p[0][i], pt.y - p[1][i]) <= tol) return true;
				if (i > 0 && properties.drawLine()
						&& distToSegment(pt.x, pt.y, p[0][i - 1], p[1][i - 1], p[0][i], p[1][i]) <= tol) return true;
			}
		}
		return false;
	}

	static double distToSegment(double px, double py, double ax, double ay, double bx, double by) {
		double dx = bx - ax, dy = by - ay;
		double len = dx * dx + dy * dy;
		// t is the projection of the point onto the segment, clamped to 0..1 so the nearest point
		// stays between the ends. For (5,5) and the segment (0,0) to (10,0), t is 0.5 and the
		// distance is 5. A zero-length segment gives the distance to its single point.
		double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len));
		return Math.hypot(px - (ax + t * dx), py - (ay + t * dy));
	}

	/** The pixel of the data point nearest pt; null if the line has no points. */
	public LocalPt getNearestDataPt(LocalPt pt) {
		return nearest(pt, null);
	}

	/** Puts the data point nearest pt in world and returns its pixel distance; NEGATIVE_INFINITY if none. */
	public double getNearestDataPt(LocalPt pt, WorldPt world) {
		LocalPt p = nearest(pt, world);
		// NEGATIVE_INFINITY marks that no point was found.
		if (p == null) return Double.NEGATIVE_INFINITY;
		return Math.hypot(pt.x - p.x, pt.y - p.y);
	}

	public double getNearestLocation(LocalPt pt, WorldPt world) {
		return getNearestDataPt(pt, world);
	}

	LocalPt nearest(LocalPt pt, WorldPt world) {
		// Works from the world data, so it needs a scale but no earlier drawing.
		if (pt == null || scale == null) return null;
		double best = Double.MAX_VALUE;
		LocalPt found = null;
		for (int k = 0; k < segments.size(); k++) {
			double[][] s = (double[][]) segments.get(k);
			for (int i = 0; i < s[0].length; i++) {
				int x = scale.e2x(s[0][i]), y = scale.n2y(s[1][i]);
				double d = Math.hypot(pt.x - x, pt.y - y);
				// Strict less-than keeps the first of several equally near points. world is
				// overwritten only when a closer point is found, so it ends holding the nearest
				// one.
				if (d < best) {
					best = d;
					found = new LocalPt(x, y);
					if (world != null) world.init(s[0][i], s[1][i]);
				}
			}
		}
		return found;
	}

	//------------------------------------------------------------ popup and properties
	public void showPopup(Component parent, int x, int y) {
		// The menu is rebuilt on each show, so the name and the Hide or Show label match the
		// current state.
		createPopupMenu();
		popupPoint = new LocalPt(x, y);
		popupMenu.show(parent, x, y);
	}

	protected void createPopupMenu() {
		popupMenu = new JPopupMenu("Line Properties");
		popupMenu.add(new RMAJMenuLabel(name));
		popupMenu.addSeparator();
		JMenuItem mi = new JMenuItem("Edit Properties");
		mi.setName("EDIT_PROPERTIES");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editLineProperties();
			}
		});
		popupMenu.add(mi);
		mi = new JMenuItem("Add Callout");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addCallout(popupPoint);
				repaintViewport();
			}
		});
		popupMenu.add(mi);
		mi = new JMenuItem(calloutsVisible ? "Hide Callouts" : "Show Callouts");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setCalloutsVisible(!calloutsVisible);
				repaintViewport();
			}
		});
		popupMenu.add(mi);
		mi = new JMenuItem("Clear Callouts");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearCallouts();
				repaintViewport();
			}
		});
		popupMenu.add(mi);
	}

	void repaintViewport() {
		if (glyph == null || glyph.getViewport() == null) return;
		Viewport v = glyph.getViewport();
		// The viewport is marked dirty before it repaints, and the legend panel, if there is one,
		// is repainted with it.
		v.setDirty();
		v.repaint();
		if (v._parent != null) {
			if (v._parent.getLegendPanel() != null) v._parent.getLegendPanel().repaint();
		}
	}

	protected DefaultJPanel[] buildPropertiesPanel() {
		G2dLinePropertiesPanel panel = new G2dLinePropertiesPanel();
		panel.setData(properties);
		return new DefaultJPanel[] { panel };
	}

	/** Opens the line properties dialog; OK redraws the viewport with the edited properties. */
	public void editLineProperties() {
		Window w = (glyph != null && glyph.getViewport() != null) ? SwingUtilities.windowForComponent(glyph.getViewport()) : null;
		DefaultJPanel[] panels = buildPropertiesPanel();
		G2dPropertiesDlg dlg;
		// A window that is neither a Frame nor a Dialog, such as a JWindow, hands on to its owner.
		while (w != null && !(w instanceof Frame) && !(w instanceof Dialog)) w = w.getOwner();
		// When no window is found, w is null and the Frame constructor gets a null owner.
		if (w instanceof Dialog) dlg = new G2dPropertiesDlg((Dialog) w, false, "Edit Line Properties", panels);
		else dlg = new G2dPropertiesDlg((Frame) w, false, "Edit Line Properties", panels);
		dlg.addOKListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				repaintViewport();
			}
		});
		dlg.setVisible(true);
	}

	public Object getFieldObject(Field f) {
		try {
			// Gives AsciiSerializable reflective access to the field; returns null when the field
			// cannot be read from here.
			return f.get(this);
		}
		catch (IllegalAccessException e) {
			return null;
		}
	}

	public boolean setFieldObject(Field f, Object o) {
		try {
			// Returns false when the field is not accessible or the value does not fit its type.
			f.set(this, o);
		}
		catch (IllegalAccessException | IllegalArgumentException e) {
			return false;
		}
		return true;
	}

	public String toString() {
		return name;
	}
}
