package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.AxisFactory;
import hec.geometry.DefaultRatingFunction;
import hec.geometry.LocalPt;
import hec.geometry.Scale;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * A plot: a title, an optional toolbar of mouse modes, a legend, and one or more viewports, each
 * with up to four axes (X1 bottom, X2 top, Y1 left, Y2 right) shown by tics, labels and scroll
 * bars around it. Every part is a direct child of this panel in a GridBagLayout, so the tics and
 * the viewport they measure share one coordinate system.
 * Viewport axis indices are 0 X1, 1 X2, 2 Y1, 3 Y2. An axis component's side names the edge its
 * tics are drawn on: 0 right (Y1, left of the viewport), 1 left (Y2), 2 top (X1, below), 3 bottom (X2).
 */
public class G2dPanel extends JPanel implements G2dToolbarListener, ObjectSelectionListener, G2dPointerComponent {
	static final int[] SIDE = { 2, 3, 0, 1 };
	static final String POINTER = "hec.gfx2d.G2dPointerAdapter";

	public Vector viewports = new Vector();
	public LegendPanel legend = null;
	public G2dTitle plotTitle;
	public Component headerComponent;
	ViewportToolbar toolbar = null;
	Vector plotObjects = new Vector();
	Vector linePropertyObjects = new Vector();
	/** Viewport to Object[] { Axis[4], AxisTics[4], AxisLabel[4] }. */
	Hashtable viewportParts = new Hashtable();
	int legendLocation = G2dPanelProp.BOTTOM;
	boolean hasLegend = true;
	boolean hasToolbar = true;
	boolean ignorePopupPlotEvents = false;
	int deviceResolution = G2dResolutionConst.PRINTER_SCALE;
	double fontScale = 1.0;
	int[] labelFontSizes = null;
	int[] ticFontSizes = null;

	public G2dPanel() {
		super(new GridBagLayout());
		setBackground(Color.white);
		plotTitle = new G2dTitle(this);
		headerComponent = plotTitle;
		G2dPointerAdapter pointer = new G2dPointerAdapter(this, this);
		addMouseListener(pointer);
	}

	//------------------------------------------------------------ building
	/** Plots the objects with the panel's current toolbar and legend settings. */
	public void buildComponents(List data) {
		buildComponents(new Vector(data), null, hasToolbar, hasLegend);
	}

	public void buildComponents(Vector data, Vector lineProperties) {
		buildComponents(data, lineProperties, hasToolbar, hasLegend);
	}

	/**
	 * Plots time series and paired data containers or G2dObjects. Objects with the same y axis
	 * label share a viewport, stacked in the order their labels first appear; viewports of time
	 * series share one time axis. lineProperties[i], when given, draws data[i].
	 */
	public void buildComponents(Vector data, Vector lineProperties, boolean toolbar, boolean legend) {
		PlotLayout layout = new PlotLayout();
		layout.setHasToolbar(toolbar);
		layout.setHasLegend(legend);
		Hashtable byLabel = new Hashtable();
		for (int i = 0; data != null && i < data.size(); i++) {
			G2dObject obj = toG2dObject(data.get(i));
			if (obj == null) continue;
			G2dLineProperties lp = (lineProperties != null && i < lineProperties.size())
					? (G2dLineProperties) lineProperties.get(i) : null;
			DataType type = DataTypeFactory.getFactory().getDataType(obj);
			String label = getYAxisLabel(obj, type);
			ViewportLayout vl = (ViewportLayout) byLabel.get(label.toLowerCase());
			if (vl == null) {
				double weight = (type != null && type.hasViewportWeight()) ? type.getViewportWeight() : 1.0;
				vl = layout.addViewport(weight);
				vl.setAxisLabel("Y1", label);
				if (type != null && type.isYAxisReversed()) vl.axisReversed[2] = false;
				byLabel.put(label.toLowerCase(), vl);
			}
			vl.addCurve("Y1", obj, lp);
		}
		buildComponents(layout);
	}

	static G2dObject toG2dObject(Object o) {
		if (o instanceof hec.io.TimeSeriesContainer) {
			hec.io.TimeSeriesContainer tsc = (hec.io.TimeSeriesContainer) o;
			TimeSeriesDataSet ds = new TimeSeriesDataSet(tsc);
			if (tsc.timeZoneID != null) ds.setGmtOffset(tsc.timeZoneRawOffset / 3600000);
			return ds;
		}
		if (o instanceof hec.io.PairedDataContainer) return new PairedDataSet((hec.io.PairedDataContainer) o);
		if (o instanceof G2dObject) return (G2dObject) o;
		return null;
	}

	/** Builds the plot a PlotLayout describes, one viewport per layout viewport from top to bottom. */
	public void buildComponents(PlotLayout layout) {
		clearPanel();
		hasToolbar = layout.hasToolbar();
		hasLegend = layout.hasLegend();
		if (layout.getTitle() != null) setTitle(layout.getTitle());
		plotObjects = new Vector();
		linePropertyObjects = new Vector();
		List vls = layout.getViewports();
		double[] weights = layout.getViewportWeights();
		Axis sharedTime = null;
		int lastTime = -1;
		for (int r = 0; r < vls.size(); r++) {
			ViewportLayout vl = (ViewportLayout) vls.get(r);
			G2dObject first = firstObject(vl, "X1", null);
			if (first == null) continue;
			int type = vl.convertAxisType(vl.getAxisType("X1"));
			if (type < 0) type = first.getXAxisType();
			if (type == 1) lastTime = r;
		}
		for (int r = 0; r < vls.size(); r++) {
			ViewportLayout vl = (ViewportLayout) vls.get(r);
			Axis[] x = new Axis[2];
			Axis[] y = new Axis[2];
			String[] xs = { "X1", "X2" }, ys = { "Y1", "Y2" };
			for (int k = 0; k < 2; k++) {
				G2dObject first = firstObject(vl, xs[k], null);
				if (first == null) continue;
				int type = vl.convertAxisType(vl.getAxisType(xs[k]));
				if (type < 0) type = first.getXAxisType();
				if (k == 0 && type == 1 && sharedTime != null) x[k] = sharedTime;
				else {
					x[k] = AxisFactory.createAxis(type, name(vl, xs[k], first.getXAxisName()));
					x[k].setReversed(vl.isAxisReversed(xs[k]));
					x[k].setParameterId(first.getXParameterId());
					if (k == 0 && type == 1) sharedTime = x[k];
				}
				String xl = vl.getAxisLabel(xs[k]);
				if (xl != null) x[k].setLabel(xl);
			}
			if (x[0] == null && x[1] == null) continue;
			for (int k = 0; k < 2; k++) {
				G2dObject first = firstObject(vl, null, ys[k]);
				if (first == null) continue;
				int type = vl.convertAxisType(vl.getAxisType(ys[k]));
				if (type < 0) type = first.getYAxisType();
				DataType dt = DataTypeFactory.getFactory().getDataType(first);
				String label = vl.getAxisLabel(ys[k]) != null ? vl.getAxisLabel(ys[k]) : getYAxisLabel(first, dt);
				y[k] = AxisFactory.createAxis(type, name(vl, ys[k], label));
				y[k].setLabel(label);
				y[k].setReversed(vl.isAxisReversed(ys[k]));
				y[k].setParameterId(first.getYParameterId());
			}
			if (y[1] != null && (vl.hasAutoRatedAxis() || vl.getRatingFunction() != null)) {
				DefaultRatingFunction rf = null;
				double[][] rv = vl.getRatingFunction();
				if (rv != null) {
					rf = new DefaultRatingFunction();
					rf.setRatingFunction(rv[0], rv[1]);
				}
				y[1].setRatingFunction(rf, vl.hasAutoRatedAxis());
			}
			Scale[][] scales = new Scale[2][2];
			Vector scaleList = new Vector();
			for (int i = 0; i < 2; i++)
				for (int j = 0; j < 2; j++)
					if (x[i] != null && y[j] != null && !data(vl, xs[i], ys[j]).isEmpty()) {
						G2dObject first = (G2dObject) data(vl, xs[i], ys[j]).get(0);
						scales[i][j] = new Scale(y[j].getName() + " vs " + first.getXAxisName());
						scales[i][j].setAxis(x[i], 0);
						scales[i][j].setAxis(y[j], 1);
						scaleList.add(scales[i][j]);
					}
			boolean bottom = r == vls.size() - 1 || r == lastTime;
			boolean timeShared = x[0] != null && x[0] == sharedTime;
			boolean[] drawX = { x[0] != null && (bottom || !timeShared), x[1] != null };
			boolean[] drawY = { y[0] != null, y[1] != null };
			Viewport vp = buildPlotComponents(0, r, 1.0, weights[r], x, y,
					(Scale[]) scaleList.toArray(new Scale[scaleList.size()]),
					drawX, new boolean[] { timeShared, false }, drawX[0], drawY, drawY, true);
			vp.getProperties().drawViewportLegend = vl.isViewportLegendVisible();
			for (int i = 0; i < 2; i++)
				for (int j = 0; j < 2; j++)
					if (scales[i][j] != null) {
						List objs = data(vl, xs[i], ys[j]);
						List props = (j == 0) ? vl.getY1DataProperties(xs[i]) : vl.getY2DataProperties(xs[i]);
						int p = 0;
						for (int n = 0; n < objs.size(); n++) {
							G2dObject o = (G2dObject) objs.get(n);
							G2dLineProperties[] lp = new G2dLineProperties[Math.max(1, o.getCurveCount())];
							for (int c = 0; c < lp.length; c++, p++)
								lp[c] = lineProperties(o, p < props.size() ? (G2dLineProperties) props.get(p) : null, c);
							vp.addG2dObject(o, lp, scales[i][j]);
							plotObjects.add(o);
							linePropertyObjects.add(lp[0]);
						}
					}
			viewports.add(vp);
		}
		finishLayout();
	}

	static String name(ViewportLayout vl, String axis, String dflt) {
		String n = vl.getAxisName(axis);
		return n != null ? n : dflt;
	}

	static List data(ViewportLayout vl, String x, String y) {
		return "Y1".equals(y) ? vl.getY1Data(x) : vl.getY2Data(x);
	}

	/** The first object on the given x axis (any y) or y axis (any x). */
	static G2dObject firstObject(ViewportLayout vl, String x, String y) {
		String[] xs = x != null ? new String[] { x } : new String[] { "X1", "X2" };
		String[] ys = y != null ? new String[] { y } : new String[] { "Y1", "Y2" };
		for (int i = 0; i < xs.length; i++)
			for (int j = 0; j < ys.length; j++) {
				List l = data(vl, xs[i], ys[j]);
				if (!l.isEmpty()) return (G2dObject) l.get(0);
			}
		return null;
	}

	/** The given properties, else the next style of the object's data type, else the next default color. */
	G2dLineProperties lineProperties(G2dObject o, G2dLineProperties given, int curve) {
		if (given != null) return given;
		Vector styles = null;
		if (G2dDialog.getUseLineStyles()) {
			DataType t = DataTypeFactory.getFactory().getDataType(o);
			if (t != null) styles = t.getG2dLinesList();
		}
		if (styles == null || styles.isEmpty()) styles = new DataType().getG2dLinesList();
		int n = plotObjects.size() + curve;
		G2dLineProperties p = new G2dLineProperties();
		p.copyCurveProperties((G2dLineProperties) styles.get(n % styles.size()));
		if (o instanceof TimeSeriesDataSetBase) {
			String type = ((TimeSeriesDataSetBase) o)._timeSeries.type;
			if (type != null && type.toUpperCase().startsWith("PER")) p.setLineStepStyle(1);
		}
		return p;
	}

	/**
	 * Adds a viewport at plot column col and row row with the axes around it. xAxes and yAxes hold
	 * X1, X2 and Y1, Y2 (further y axes only go into scales); drawX and drawY say which of them get
	 * tics and, with labels, an axis label; sharedX[0] makes X1 the x master axis; xScroll adds a
	 * scroll bar for the x axes and yScroll[i] ties y axis i to the vertical one.
	 */
	public Viewport buildPlotComponents(int col, int row, double colWeight, double rowWeight, Axis[] xAxes,
			Axis[] yAxes, Scale[] scales, boolean[] drawX, boolean[] sharedX, boolean xScroll, boolean[] drawY,
			boolean[] yScroll, boolean labels) {
		Viewport vp = new Viewport(this);
		for (int i = 0; scales != null && i < scales.length; i++) vp.addScale(scales[i]);
		Axis[] axes = { at(xAxes, 0), at(xAxes, 1), at(yAxes, 0), at(yAxes, 1) };
		AxisTics[] tics = new AxisTics[4];
		AxisLabel[] axisLabels = new AxisLabel[4];
		viewportParts.put(vp, new Object[] { axes, tics, axisLabels });
		if (axes[2] != null) vp.setMasterAxis(1, axes[2]);
		if (sharedX != null && sharedX.length > 0 && sharedX[0] && axes[0] != null) vp.setMasterAxis(0, axes[0]);
		int bc = 2 + col * 6, br = 2 + row * 6;
		add(vp, gbc(bc + 2, br + 2, colWeight, rowWeight, GridBagConstraints.BOTH));
		int[][] ticCell = { { bc + 2, br + 3 }, { bc + 2, br + 1 }, { bc + 1, br + 2 }, { bc + 3, br + 2 } };
		int[][] labelCell = { { bc + 2, br + 4 }, { bc + 2, br + 0 }, { bc + 0, br + 2 }, { bc + 4, br + 2 } };
		for (int i = 0; i < 4; i++) {
			boolean draw = i < 2 ? flag(drawX, i) : flag(drawY, i - 2);
			if (axes[i] == null || !draw) continue;
			int fill = i < 2 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.VERTICAL;
			tics[i] = AxisTicFactory.createAxisTics(this, axes[i], vp, SIDE[i]);
			if (ticFontSizes != null) setFontSizes(tics[i].getProperties(), ticFontSizes);
			GridBagConstraints ticConstraints = gbc(ticCell[i][0], ticCell[i][1], 0, 0, fill);
			if (i < 2) {
				// x tics reach over the y tics' columns, so the labels at the ends are not cut
				ticConstraints.gridx--;
				ticConstraints.gridwidth = 3;
			}
			add(tics[i], ticConstraints);
			if (labels) {
				axisLabels[i] = new AxisLabel(this, axes[i], SIDE[i]);
				if (labelFontSizes != null) setFontSizes(axisLabels[i].getProperties(), labelFontSizes);
				add(axisLabels[i], gbc(labelCell[i][0], labelCell[i][1], 0, 0, fill));
			}
		}
		if (!flag(drawY, 1) && (tics[0] != null || tics[1] != null)) {
			// room on the right for half the last x label when no y tics are drawn there
			G2dSpacer spacer = new G2dSpacer(this, null, 0);
			spacer.setPixelSpacing(25);
			add(spacer, gbc(bc + 3, br + 2, 0, 0, GridBagConstraints.VERTICAL));
		}
		if (xScroll && (axes[0] != null || axes[1] != null)) {
			AxisScrollbar sb = new AxisScrollbar(this, new Axis[] { axes[0], axes[1] }, JScrollBar.HORIZONTAL);
			add(sb, gbc(bc + 2, br + 5, 0, 0, GridBagConstraints.HORIZONTAL));
		}
		Vector ys = new Vector();
		for (int i = 0; i < 2; i++) if (axes[2 + i] != null && flag(yScroll, i)) ys.add(axes[2 + i]);
		if (!ys.isEmpty()) {
			AxisScrollbar sb = new AxisScrollbar(this, (Axis[]) ys.toArray(new Axis[ys.size()]), JScrollBar.VERTICAL);
			add(sb, gbc(bc + 5, br + 2, 0, 0, GridBagConstraints.VERTICAL));
		}
		if (toolbar != null) toolbar.addViewport(vp);
		vp.addObjectSelectionListener(this);
		return vp;
	}

	static Axis at(Axis[] a, int i) {
		return (a != null && i < a.length) ? a[i] : null;
	}

	static boolean flag(boolean[] b, int i) {
		return b != null && i < b.length && b[i];
	}

	static GridBagConstraints gbc(int x, int y, double wx, double wy, int fill) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = x;
		c.gridy = y;
		c.weightx = wx;
		c.weighty = wy;
		c.fill = fill;
		return c;
	}

	/** Adds the title, legend and toolbar around the viewports and puts the plot in pointer mode. */
	void finishLayout() {
		if (hasToolbar) {
			toolbar = new ViewportToolbar(this);
			createDefaultMapTools(toolbar);
			GridBagConstraints c = gbc(0, 0, 0, 1, GridBagConstraints.VERTICAL);
			c.gridheight = GridBagConstraints.REMAINDER;
			c.insets = new Insets(3, 3, 3, 3);
			add(toolbar, c);
			toolbar.addToolbarListener(this);
		}
		GridBagConstraints c = gbc(1, 0, 1, 0, GridBagConstraints.HORIZONTAL);
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(headerComponent, c);
		if (hasLegend) {
			legend = new LegendPanel(this, (legendLocation == G2dPanelProp.BOTTOM || legendLocation == G2dPanelProp.TOP) ? 1 : 0);
			legend.setBorder(BorderFactory.createLoweredBevelBorder());
			for (int i = 0; i < viewports.size(); i++) legend.addViewport((Viewport) viewports.get(i));
			addLegendContainers();
			addLegendToPosition(legend, legendLocation);
		}
		Component[] comps = getComponents();
		for (int i = 0; toolbar != null && i < comps.length; i++)
			if (comps[i] instanceof G2dComponent) toolbar.addToolbarListener((G2dComponent) comps[i]);
		if (toolbar != null) toolbar.forceSelectButton(0);
		else setMouseAdapter(POINTER);
		revalidate();
	}

	public void clearPanel() {
		removeAll();
		viewports.removeAllElements();
		viewportParts.clear();
		legend = null;
		toolbar = null;
		setLayout(new GridBagLayout());
	}

	//------------------------------------------------------------ legend and toolbar
	/** Fills the legend with the curves of the viewports it was given. */
	public void addLegendContainers() {
		if (legend != null) legend.refreshLegendItems();
	}

	/** Places the legend at G2dPanelProp.TOP, BOTTOM, LEFT or RIGHT of the viewports. */
	public void addLegendToPosition(LegendPanel lp, int position) {
		if (lp == null) return;
		legend = lp;
		legendLocation = position;
		GridBagConstraints c;
		if (position == G2dPanelProp.TOP || position == G2dPanelProp.BOTTOM) {
			c = gbc(2, position == G2dPanelProp.TOP ? 1 : 1000, 1, 0, GridBagConstraints.HORIZONTAL);
			c.gridwidth = GridBagConstraints.REMAINDER;
		}
		else {
			c = gbc(position == G2dPanelProp.LEFT ? 1 : 1000, 2, 0, 1, GridBagConstraints.VERTICAL);
			c.gridheight = GridBagConstraints.REMAINDER;
		}
		c.insets = new Insets(3, 3, 3, 3);
		add(lp, c);
	}

	/** Moves the legend to another side, turning it to run along that side. */
	public void moveLegendToPosition(int position) {
		if (legend == null || position == legendLocation) return;
		remove(legend);
		LegendPanelProp props = legend.getProperties();
		LegendPanel lp = new LegendPanel(this, props,
				(position == G2dPanelProp.BOTTOM || position == G2dPanelProp.TOP) ? 1 : 0);
		lp.setBorder(legend.getBorder());
		for (int i = 0; i < viewports.size(); i++) lp.addViewport((Viewport) viewports.get(i));
		lp.refreshLegendItems();
		addLegendToPosition(lp, position);
		revalidate();
		repaint();
	}

	public int getLegendLocation() {
		return legendLocation;
	}

	public LegendPanel getLegendPanel() {
		return legend;
	}

	/** Sets up the toolbar with the default pointer and zoom buttons. */
	public void createDefaultMapTools(ViewportToolbar tb) {
		toolbar = tb;
		tb.configureToolbar(createDefaultToolbarProperties());
	}

	public static ViewportToolbarProp createDefaultToolbarProperties() {
		ViewportToolbarProp p = new ViewportToolbarProp();
		p.addButtonProp(new ToolbarButtonProp(POINTER, "hec/gfx2d/Pointer", "Select and edit"));
		p.addButtonProp(new ToolbarButtonProp("hec.gfx2d.G2dZoomAdapter", "hec/gfx2d/Zoom",
				"Zoom: drag a box to zoom in, right click to zoom out"));
		return p;
	}

	/**
	 * Mouse mode change. With a toolbar the parts are told by it; the panel keeps handing popups
	 * of its parts on in every mode.
	 */
	public void setMouseAdapter(String mode) {
		if (toolbar != null) return;
		Component[] c = getComponents();
		for (int i = 0; i < c.length; i++)
			if (c[i] instanceof G2dComponent) ((G2dComponent) c[i]).setMouseAdapter(mode);
	}

	public boolean objectPopupMenu(LocalPt pt, int modifiers) {
		Component[] c = getComponents();
		for (int i = 0; i < c.length; i++) {
			if (!(c[i] instanceof G2dComponent) || c[i] instanceof Viewport || !c[i].isVisible()) continue;
			if (((G2dComponent) c[i]).objectPopupMenu(pt, modifiers)) return true;
		}
		return false;
	}

	public boolean objectSelect(LocalPt pt, int modifiers) {
		Component[] c = getComponents();
		for (int i = 0; i < c.length; i++) {
			if (!(c[i] instanceof G2dComponent) || c[i] instanceof Viewport || !c[i].isVisible()) continue;
			if (((G2dComponent) c[i]).objectSelect(pt, modifiers)) return true;
		}
		return false;
	}

	/** A curve was selected in a viewport: the legend is redrawn to match. */
	public void objectSelectionChanged(ObjectSelectionEvent e) {
		if (legend != null) legend.repaint();
	}

	public void setIgnorePopupPlotEvents(boolean b) {
		ignorePopupPlotEvents = b;
	}

	/** Whether a double click leaves the plot in place instead of opening it in its own window. */
	public boolean ignorePopupPlotEvent() {
		return ignorePopupPlotEvents;
	}

	//------------------------------------------------------------ parts
	public Viewport[] getViewports() {
		return (Viewport[]) viewports.toArray(new Viewport[viewports.size()]);
	}

	public Vector getViewportVector() {
		return viewports;
	}

	/** Scales of all viewports. */
	public Scale[] getScales() {
		Vector v = new Vector();
		for (int i = 0; i < viewports.size(); i++) {
			Viewport vp = (Viewport) viewports.get(i);
			for (int j = 0; j < vp.numScaleElements(); j++) v.add(vp.getScale(j));
		}
		return (Scale[]) v.toArray(new Scale[v.size()]);
	}

	Object[] parts(Viewport vp) {
		return vp == null ? null : (Object[]) viewportParts.get(vp);
	}

	public Axis getViewportAxis(Viewport vp, int index) {
		Object[] p = parts(vp);
		return (p == null || index < 0 || index > 3) ? null : ((Axis[]) p[0])[index];
	}

	public AxisTics getViewportAxisTics(Viewport vp, int index) {
		Object[] p = parts(vp);
		return (p == null || index < 0 || index > 3) ? null : ((AxisTics[]) p[1])[index];
	}

	public AxisLabel getViewportAxisLabel(Viewport vp, int index) {
		Object[] p = parts(vp);
		return (p == null || index < 0 || index > 3) ? null : ((AxisLabel[]) p[2])[index];
	}

	/** Records that axis now stands at the given index of the viewport. */
	public void setViewportAxisLink(Viewport vp, Axis axis, int index) {
		Object[] p = parts(vp);
		if (p != null && index >= 0 && index < 4) ((Axis[]) p[0])[index] = axis;
	}

	/** The tics of the first viewport at the given axis index. */
	public AxisTics getAxisTics(int index) {
		return viewports.isEmpty() ? null : getViewportAxisTics((Viewport) viewports.get(0), index);
	}

	/** The y axis label of an object: its own y axis name, else that of its data type. */
	public String getYAxisLabel(G2dObject obj, DataType type) {
		String s = obj.getYAxisName();
		if ((s == null || s.length() == 0) && type != null) s = type.getYAxisName();
		return s == null ? "" : s;
	}

	public String getAxisName(G2dObject obj, DataType type) {
		return getYAxisLabel(obj, type);
	}

	public Vector getPlotObjects() {
		return plotObjects;
	}

	public Vector getLinePropertyObjects() {
		return linePropertyObjects;
	}

	public void setPlotObjects(Vector objects, Vector lineProperties) {
		plotObjects = objects != null ? objects : new Vector();
		linePropertyObjects = lineProperties != null ? lineProperties : new Vector();
	}

	//------------------------------------------------------------ title and fonts
	public String getTitle() {
		return plotTitle.getText();
	}

	public void setTitle(String title) {
		plotTitle.setText(title);
		plotTitle.getTitleProperties().setDrawTitle(title != null && title.length() > 0);
		plotTitle.revalidate();
		plotTitle.repaint();
	}

	public G2dTitle getTitlePanel() {
		return plotTitle;
	}

	public int getDeviceResoultion() {
		return deviceResolution;
	}

	public double getFontScl() {
		return fontScale;
	}

	public void setLabelFontSizes(int size, int tiny, int min, int max) {
		labelFontSizes = new int[] { size, tiny, min, max };
		for (int i = 0; i < viewports.size(); i++)
			for (int k = 0; k < 4; k++) {
				AxisLabel l = getViewportAxisLabel((Viewport) viewports.get(i), k);
				if (l != null) l.setFontSizes(size, tiny, min, max);
			}
		revalidate();
	}

	public void setTicFontSizes(int size, int tiny, int min, int max) {
		ticFontSizes = new int[] { size, tiny, min, max };
		for (int i = 0; i < viewports.size(); i++)
			for (int k = 0; k < 4; k++) {
				AxisTics t = getViewportAxisTics((Viewport) viewports.get(i), k);
				if (t != null) setFontSizes(t.getProperties(), ticFontSizes);
			}
		revalidate();
	}

	static void setFontSizes(G2dLabelDrawProp p, int[] s) {
		p.fontSize = s[0];
		p.tinyFontSize = s[1];
		p.minFontSize = s[2];
		p.maxFontSize = s[3];
	}

	/** Redraws the whole plot, the viewports from their data. */
	public void paintGfx() {
		for (int i = 0; i < viewports.size(); i++) ((Viewport) viewports.get(i)).setDirty();
		repaint();
	}

	/** Prints the plot on one page, shrunk to fit the page's printable area (a Printable's print). */
	public int print(java.awt.Graphics g, java.awt.print.PageFormat pf, int pageIndex) {
		if (pageIndex > 0) return java.awt.print.Printable.NO_SUCH_PAGE;
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
		g2.translate(pf.getImageableX(), pf.getImageableY());
		double scale = Math.min(pf.getImageableWidth() / Math.max(1, getWidth()), pf.getImageableHeight() / Math.max(1, getHeight()));
		if (scale < 1) g2.scale(scale, scale);
		printAll(g2);
		return java.awt.print.Printable.PAGE_EXISTS;
	}

	//------------------------------------------------------------ properties
	/** The settings of the plot and of each viewport, its axes, tics and labels. */
	public G2dPanelProp getProperties() {
		G2dPanelProp p = new G2dPanelProp();
		p.hasToolbar = hasToolbar;
		if (toolbar != null) p.toolbarProp = toolbar.getProperties();
		p.hasTitle = plotTitle.getTitleProperties().getDrawTitle();
		p.titleProp = plotTitle.getTitleProperties();
		p.hasLegend = legend != null;
		p.legendPosition = legendLocation;
		if (legend != null) p.legendProp = legend.getProperties();
		p.backgroundColor = getBackground();
		for (int i = 0; i < viewports.size(); i++) {
			Viewport vp = (Viewport) viewports.get(i);
			G2dPlotProp pp = new G2dPlotProp();
			pp.row = i;
			pp.viewportDrawProp = vp.getProperties();
			Axis[] a = (Axis[]) parts(vp)[0];
			AxisTics[] t = (AxisTics[]) parts(vp)[1];
			AxisLabel[] l = (AxisLabel[]) parts(vp)[2];
			pp.hasX1Axis = a[0] != null;
			pp.hasX2Axis = a[1] != null;
			pp.hasY1Axis = a[2] != null;
			pp.hasY2Axis = a[3] != null;
			if (a[0] != null) pp.x1AxisProp = (hec.geometry.AxisProp) a[0].getAxisProp().getClone();
			if (a[1] != null) pp.x2AxisProp = (hec.geometry.AxisProp) a[1].getAxisProp().getClone();
			if (a[2] != null) pp.y1AxisProp = (hec.geometry.AxisProp) a[2].getAxisProp().getClone();
			if (a[3] != null) pp.y2AxisProp = (hec.geometry.AxisProp) a[3].getAxisProp().getClone();
			pp.hasX1Tics = t[0] != null;
			pp.hasX2Tics = t[1] != null;
			pp.hasY1Tics = t[2] != null;
			pp.hasY2Tics = t[3] != null;
			if (t[0] != null) pp.x1TicsProp = t[0].getProperties();
			if (t[1] != null) pp.x2TicsProp = t[1].getProperties();
			if (t[2] != null) pp.y1TicsProp = t[2].getProperties();
			if (t[3] != null) pp.y2TicsProp = t[3].getProperties();
			pp.hasX1Label = l[0] != null;
			pp.hasX2Label = l[1] != null;
			pp.hasY1Label = l[2] != null;
			pp.hasY2Label = l[3] != null;
			if (l[0] != null) pp.x1LabelProp = (AxisLabelDrawProp) l[0].getProperties();
			if (l[1] != null) pp.x2LabelProp = (AxisLabelDrawProp) l[1].getProperties();
			if (l[2] != null) pp.y1LabelProp = (AxisLabelDrawProp) l[2].getProperties();
			if (l[3] != null) pp.y2LabelProp = (AxisLabelDrawProp) l[3].getProperties();
			p.plotPropVector.add(pp);
		}
		return p;
	}

	/** Applies plot settings to the built plot; viewport settings go to the viewports in order. */
	public void setProperties(G2dPanelProp p) {
		if (p == null) return;
		if (p.titleProp != null) plotTitle.setProperties(p.titleProp);
		if (p.backgroundColor != null) setBackground(p.backgroundColor);
		if (legend != null) {
			if (p.legendProp != null) legend.setProperties(p.legendProp);
			moveLegendToPosition(p.legendPosition);
		}
		for (int i = 0; i < viewports.size() && i < p.plotPropVector.size(); i++) {
			Viewport vp = (Viewport) viewports.get(i);
			G2dPlotProp pp = (G2dPlotProp) p.plotPropVector.get(i);
			vp.setProperties(pp.viewportDrawProp);
			hec.geometry.AxisProp[] ap = { pp.x1AxisProp, pp.x2AxisProp, pp.y1AxisProp, pp.y2AxisProp };
			AxisTicsDrawProp[] tp = { pp.x1TicsProp, pp.x2TicsProp, pp.y1TicsProp, pp.y2TicsProp };
			AxisLabelDrawProp[] lp = { pp.x1LabelProp, pp.x2LabelProp, pp.y1LabelProp, pp.y2LabelProp };
			for (int k = 0; k < 4; k++) {
				Axis a = getViewportAxis(vp, k);
				if (a != null && ap[k] != null) {
					a.setAxisProp(ap[k]);
					vp.resetAllDataLimits(true);
				}
				AxisTics t = getViewportAxisTics(vp, k);
				if (t != null) t.setProperties(tp[k]);
				AxisLabel l = getViewportAxisLabel(vp, k);
				if (l != null) l.setProperties(lp[k]);
			}
		}
		revalidate();
		paintGfx();
	}
}
