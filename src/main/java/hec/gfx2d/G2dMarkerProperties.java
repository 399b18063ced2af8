package hec.gfx2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.awt.RmaColor;
import rma.util.RMAIO;

/**
 * A marker line across a viewport at markerValue on axis drawOnAxis (0 x: a vertical line, 1 y: a
 * horizontal one), with its line style, an optional fill on one side (fill type 1 above or right,
 * 2 below or left) and an optional label. New instances take the saved defaults. The line and fill
 * settings and their accessors are those of G2dLineProperties.
 */
public class G2dMarkerProperties extends G2dLineProperties {
	private static G2dMarkerProperties defaults = null;

	public double markerValue = 0;
	public int drawOnAxis = 0;
	public boolean drawLabel = false;
	public String markerLabel = "";

	public G2dMarkerProperties() {
		if (defaults != null) set(defaults);
	}

	private G2dMarkerProperties(boolean plain) {
	}

	/** Copies the drawing settings of p, not its value or label. */
	public void set(G2dMarkerProperties p) {
		drawLine = p.drawLine; lineColor = p.lineColor;
		lineWidth = p.lineWidth; linePattern = p.linePattern;
		fillType = p.fillType; fillPattern = p.fillPattern; fillColor = p.fillColor;
		drawLabel = p.drawLabel;
	}

	public double getMarkerValue() { return markerValue; }
	public void setMarkerValue(double v) { markerValue = v; }
	public String getMarkerLabel() { return markerLabel; }
	public void setMarkerLabel(String s) { markerLabel = s; }
	public int getDrawOnAxis() { return drawOnAxis; }
	public void setDrawOnAxis(int a) { drawOnAxis = a; }
	public boolean drawLabel() { return drawLabel; }
	public void setDrawLabel(boolean b) { drawLabel = b; }

	public void writeProperties(BufferedWriter out, String endTag) {
		writeKeys(out, endTag, in -> {
			RMAIO.fout(out, in + "markerValue=" + markerValue);
			RMAIO.fout(out, in + "drawOnAxis=" + drawOnAxis);
			RMAIO.fout(out, in + "drawLine=" + drawLine);
			RMAIO.fout(out, in + "lineColor=" + RmaColor.color2String(lineColor));
			RMAIO.fout(out, in + "lineWidth=" + lineWidth);
			RMAIO.fout(out, in + "lineStyle=" + G2dLineProperties.lookupStyleName(linePattern));
			RMAIO.fout(out, in + "fillType=" + fillType);
			RMAIO.fout(out, in + "fillPattern=" + fillPattern);
			RMAIO.fout(out, in + "fillColor=" + RmaColor.color2String(fillColor));
			RMAIO.fout(out, in + "drawLabel=" + drawLabel);
			RMAIO.fout(out, in + "markerLabel=" + markerLabel);
		});
	}

	/** Reads the marker's keys; the line and fill keys as G2dLineProperties does. */
	void readKey(String k, String v) {
		if (k.equals("markerValue")) markerValue = Double.parseDouble(v);
		else if (k.equals("drawOnAxis")) drawOnAxis = Integer.parseInt(v);
		else if (k.equals("drawLabel")) drawLabel = Boolean.valueOf(v).booleanValue();
		else if (k.equals("markerLabel")) markerLabel = v;
		else super.readKey(k, v);
	}

	public static String getFileName() {
		return "G2dMarkerProperties.properties";
	}

	/** Makes the drawing settings of props the defaults that new instances start from. */
	public static void setDefaults(G2dMarkerProperties props) {
		if (props == null) return;
		defaults = new G2dMarkerProperties(true);
		defaults.set(props);
	}

	public static boolean writeDefaults() {
		BufferedWriter w = PlotDefaults.getDefaults().getBufferedWriter(G2dMarkerProperties.class);
		if (w == null) return false;
		(defaults != null ? defaults : new G2dMarkerProperties(true)).writeProperties(w, "Marker End");
		try {
			w.close();
		}
		catch (IOException e) {
			return false;
		}
		return true;
	}

	public static Boolean loadDefaults(BufferedReader r) {
		G2dMarkerProperties d = new G2dMarkerProperties(true);
		d.readProperties(r, "Marker End");
		defaults = d;
		return Boolean.TRUE;
	}

	static {
		PlotDefaults.getDefaults().loadPlotComponentDefaults(G2dMarkerProperties.class);
	}
}
