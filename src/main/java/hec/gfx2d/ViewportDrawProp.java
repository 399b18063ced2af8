/*
 * Holds the drawing settings of one viewport as public fields. It exposes the border and
 * background through PatternProperties and the four grid line sets through GridProperties. It
 * round-trips everything, including nested glyph and marker property blocks, through the key=value
 * text form. A class-wide defaults instance is filled from the PlotDefaults file when the class
 * loads, and the public constructor copies it into each new instance; setDefaults replaces it and
 * writeDefaults saves it back.
 */
package hec.gfx2d;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import rma.awt.RmaColor;
import rma.util.RMAIO;

/**
 * How a viewport is drawn: background fill, border, major and minor grid lines, the legend drawn
 * inside it, and the properties of its glyphs and marker lines. New instances take the saved
 * defaults (see setDefaults, writeDefaults and loadDefaults).
 */
public class ViewportDrawProp implements PatternProperties, GridProperties {
	/**
	 * Null until loadDefaults or setDefaults runs. This initializer sits above the static block at
	 * the end of the class, and Java runs static initializers in text order, so the loaded value
	 * is not reset to null afterwards.
	 */
	private static ViewportDrawProp defaults = null;

	public boolean drawBackground = false;
	public Color backgroundColor = Color.white;
	public int fillPattern = 0;
	public float alphaComposite = 1f;
	public boolean drawBorder = true;
	public Color borderColor = Color.black;
	public float borderWeight = 1f;
	/**
	 * Null is the starting border style; styles are saved by name through
	 * G2dLineProperties.lookupStyleName and restored with lookupStyle.
	 */
	public float[] borderStyle = null;
	public boolean drawMajorXGrid = true;
	public Color majorXGridColor = Color.lightGray;
	public float majorXGridWeight = 1f;
	/**
	 * The four grid styles start out referring to the one shared DOT_STYLE_PATTERN array.
	 */
	public float[] majorXGridStyle = G2dLineProperties.DOT_STYLE_PATTERN;
	public boolean drawMinorXGrid = false;
	public Color minorXGridColor = Color.lightGray;
	public float minorXGridWeight = 1f;
	public float[] minorXGridStyle = G2dLineProperties.DOT_STYLE_PATTERN;
	public boolean drawMajorYGrid = true;
	public Color majorYGridColor = Color.lightGray;
	public float majorYGridWeight = 1f;
	public float[] majorYGridStyle = G2dLineProperties.DOT_STYLE_PATTERN;
	public boolean drawMinorYGrid = false;
	public Color minorYGridColor = Color.lightGray;
	public float minorYGridWeight = 1f;
	public float[] minorYGridStyle = G2dLineProperties.DOT_STYLE_PATTERN;
	public boolean drawViewportLegend = false;
	/** "LEFT" or "RIGHT". */
	public String drawViewportLegendAlign = "LEFT";
	public int viewportLegendFontSize = 10;
	/** G2dGlyphDrawProp of each glyph, in glyph order. */
	public Vector glyphProperties = new Vector();
	/** G2dMarkerProperties of each marker line. */
	public Vector lineMarkerProperties = new Vector();

	/**
	 * Starts from the field initializers and then takes every drawing setting of the saved
	 * defaults, if any; the glyph and marker lists stay empty.
	 */
	public ViewportDrawProp() {
		if (defaults != null) set(defaults);
	}

	/**
	 * Builds an instance from the field initializers alone, ignoring the saved defaults; the
	 * defaults holder and the instances read from or written to the defaults file use it.
	 */
	private ViewportDrawProp(boolean plain) {
	}

	/** Copies the drawing settings of p; glyph and marker lists are not copied. */
	public void set(ViewportDrawProp p) {
		// Colors and style arrays are assigned by reference, so after set both instances share the
		// same float[] objects.
		drawBackground = p.drawBackground; backgroundColor = p.backgroundColor;
		fillPattern = p.fillPattern; alphaComposite = p.alphaComposite;
		drawBorder = p.drawBorder; borderColor = p.borderColor;
		borderWeight = p.borderWeight; borderStyle = p.borderStyle;
		drawMajorXGrid = p.drawMajorXGrid; majorXGridColor = p.majorXGridColor;
		majorXGridWeight = p.majorXGridWeight; majorXGridStyle = p.majorXGridStyle;
		drawMinorXGrid = p.drawMinorXGrid; minorXGridColor = p.minorXGridColor;
		minorXGridWeight = p.minorXGridWeight; minorXGridStyle = p.minorXGridStyle;
		drawMajorYGrid = p.drawMajorYGrid; majorYGridColor = p.majorYGridColor;
		majorYGridWeight = p.majorYGridWeight; majorYGridStyle = p.majorYGridStyle;
		drawMinorYGrid = p.drawMinorYGrid; minorYGridColor = p.minorYGridColor;
		minorYGridWeight = p.minorYGridWeight; minorYGridStyle = p.minorYGridStyle;
		drawViewportLegend = p.drawViewportLegend;
		drawViewportLegendAlign = p.drawViewportLegendAlign;
		viewportLegendFontSize = p.viewportLegendFontSize;
	}

	//------------------------------------------------------------ PatternProperties
	public boolean getDrawLine() { return drawBorder; }
	/**
	 * The PatternProperties line is the viewport border, so these methods read and write the
	 * border fields.
	 */
	public void setDrawLine(boolean b) { drawBorder = b; }
	public Color getLineColor() { return borderColor; }
	public void setLineColor(Color c) { borderColor = c; }
	public float[] getLineStyle() { return borderStyle; }
	public void setLineStyle(float[] s) { borderStyle = s; }
	public float getLineWeight() { return borderWeight; }
	public void setLineWeight(float w) { borderWeight = w; }
	public boolean getDrawBackground() { return drawBackground; }
	public void setDrawBackground(boolean b) { drawBackground = b; }
	public Color getBackgroundColor() { return backgroundColor; }
	public void setBackgroundColor(Color c) { backgroundColor = c; }
	public int getBackgroundFill() { return fillPattern; }
	public void setBackgroundFill(int f) { fillPattern = f; }
	public float getAlphaComposite() { return alphaComposite; }
	public void setAlphaComposite(float a) { alphaComposite = a; }

	//------------------------------------------------------------ GridProperties
	public boolean showMajorXGridLines() { return drawMajorXGrid; }
	/**
	 * Each GridProperties getter and setter maps one-to-one onto the field of the same grid and
	 * attribute.
	 */
	public void setShowMajorXGridLines(boolean b) { drawMajorXGrid = b; }
	public Color getMajorXGridColor() { return majorXGridColor; }
	public void setMajorXGridColor(Color c) { majorXGridColor = c; }
	public float[] getMajorXGridStyle() { return majorXGridStyle; }
	public void setMajorXGridStyle(float[] s) { majorXGridStyle = s; }
	public float getMajorXGridWeight() { return majorXGridWeight; }
	public void setMajorXGridWeight(float w) { majorXGridWeight = w; }
	public boolean showMinorXGridLines() { return drawMinorXGrid; }
	public void setShowMinorXGridLines(boolean b) { drawMinorXGrid = b; }
	public Color getMinorXGridColor() { return minorXGridColor; }
	public void setMinorXGridColor(Color c) { minorXGridColor = c; }
	public float[] getMinorXGridStyle() { return minorXGridStyle; }
	public void setMinorXGridStyle(float[] s) { minorXGridStyle = s; }
	public float getMinorXGridWeight() { return minorXGridWeight; }
	public void setMinorXGridWeight(float w) { minorXGridWeight = w; }
	public boolean showMajorYGridLines() { return drawMajorYGrid; }
	public void setShowMajorYGridLines(boolean b) { drawMajorYGrid = b; }
	public Color getMajorYGridColor() { return majorYGridColor; }
	public void setMajorYGridColor(Color c) { majorYGridColor = c; }
	public float[] getMajorYGridStyle() { return majorYGridStyle; }
	public void setMajorYGridStyle(float[] s) { majorYGridStyle = s; }
	public float getMajorYGridWeight() { return majorYGridWeight; }
	public void setMajorYGridWeight(float w) { majorYGridWeight = w; }
	public boolean showMinorYGridLines() { return drawMinorYGrid; }
	public void setShowMinorYGridLines(boolean b) { drawMinorYGrid = b; }
	public Color getMinorYGridColor() { return minorYGridColor; }
	public void setMinorYGridColor(Color c) { minorYGridColor = c; }
	public float[] getMinorYGridStyle() { return minorYGridStyle; }
	public void setMinorYGridStyle(float[] s) { minorYGridStyle = s; }
	public float getMinorYGridWeight() { return minorYGridWeight; }
	public void setMinorYGridWeight(float w) { minorYGridWeight = w; }

	//------------------------------------------------------------ text form
	public void writeProperties(BufferedWriter out, String endTag) {
		// Writes every scalar setting on each call, then each glyph and marker block in list
		// order. Each block is opened by a Begin line, and the nested writer is passed the End tag
		// that readProperties reads up to.
		G2dLineProperties.writeKeys(out, endTag, in -> {
			RMAIO.fout(out, in + "drawBackground=" + drawBackground);
			RMAIO.fout(out, in + "backgroundColor=" + RmaColor.color2String(backgroundColor));
			RMAIO.fout(out, in + "fillPattern=" + fillPattern);
			RMAIO.fout(out, in + "alphaComposite=" + alphaComposite);
			RMAIO.fout(out, in + "drawBorder=" + drawBorder);
			RMAIO.fout(out, in + "borderColor=" + RmaColor.color2String(borderColor));
			RMAIO.fout(out, in + "borderWeight=" + borderWeight);
			RMAIO.fout(out, in + "borderStyle=" + G2dLineProperties.lookupStyleName(borderStyle));
			writeGrid(out, in, "majorXGrid", drawMajorXGrid, majorXGridColor, majorXGridWeight, majorXGridStyle);
			writeGrid(out, in, "minorXGrid", drawMinorXGrid, minorXGridColor, minorXGridWeight, minorXGridStyle);
			writeGrid(out, in, "majorYGrid", drawMajorYGrid, majorYGridColor, majorYGridWeight, majorYGridStyle);
			writeGrid(out, in, "minorYGrid", drawMinorYGrid, minorYGridColor, minorYGridWeight, minorYGridStyle);
			RMAIO.fout(out, in + "drawViewportLegend=" + drawViewportLegend);
			RMAIO.fout(out, in + "drawViewportLegendAlign=" + drawViewportLegendAlign);
			RMAIO.fout(out, in + "viewportLegendFontSize=" + viewportLegendFontSize);
			for (int i = 0; i < glyphProperties.size(); i++) {
				RMAIO.fout(out, in + "Glyph Begin");
				((G2dGlyphDrawProp) glyphProperties.get(i)).writeProperties(out, "Glyph End");
			}
			for (int i = 0; i < lineMarkerProperties.size(); i++) {
				RMAIO.fout(out, in + "Marker Begin");
				((G2dMarkerProperties) lineMarkerProperties.get(i)).writeProperties(out, "Marker End");
			}
		});
	}

	private static void writeGrid(BufferedWriter out, String in, String key, boolean draw, Color c, float w, float[] s) {
		// The key is prefixed exactly as given, so majorXGrid becomes drawmajorXGrid with a
		// lower-case m; readProperties matches those exact spellings.
		RMAIO.fout(out, in + "draw" + key + "=" + draw);
		RMAIO.fout(out, in + key + "Color=" + RmaColor.color2String(c));
		RMAIO.fout(out, in + key + "Weight=" + w);
		RMAIO.fout(out, in + key + "Style=" + G2dLineProperties.lookupStyleName(s));
	}

	public void readProperties(BufferedReader rdr, String endTag) {
		G2dLineProperties.readKeys(rdr, endTag, "ViewportDrawProp", (k, v) -> {
			// Glyph Begin and Marker Begin are compared ignoring case, all other keys exactly;
			// unknown keys are ignored.
			if (k.equalsIgnoreCase("Glyph Begin")) {
				// The nested object reads from the same reader up to its own end tag, so the outer
				// loop resumes after the block. Each block is appended and nothing clears the
				// lists first, so reading into an instance that already holds glyphs adds to them.
				G2dGlyphDrawProp p = new G2dGlyphDrawProp();
				p.readProperties(rdr, "Glyph End");
				glyphProperties.add(p);
			}
			else if (k.equalsIgnoreCase("Marker Begin")) {
				G2dMarkerProperties p = new G2dMarkerProperties();
				p.readProperties(rdr, "Marker End");
				lineMarkerProperties.add(p);
			}
			else if (k.equals("drawBackground")) drawBackground = Boolean.valueOf(v).booleanValue();
			else if (k.equals("backgroundColor")) backgroundColor = RmaColor.parseColorString(v);
			else if (k.equals("fillPattern")) fillPattern = Integer.parseInt(v);
			else if (k.equals("alphaComposite")) alphaComposite = Float.parseFloat(v);
			else if (k.equals("drawBorder")) drawBorder = Boolean.valueOf(v).booleanValue();
			else if (k.equals("borderColor")) borderColor = RmaColor.parseColorString(v);
			else if (k.equals("borderWeight")) borderWeight = Float.parseFloat(v);
			else if (k.equals("borderStyle")) borderStyle = G2dLineProperties.lookupStyle(v);
			else if (k.equals("drawmajorXGrid")) drawMajorXGrid = Boolean.valueOf(v).booleanValue();
			else if (k.equals("majorXGridColor")) majorXGridColor = RmaColor.parseColorString(v);
			else if (k.equals("majorXGridWeight")) majorXGridWeight = Float.parseFloat(v);
			else if (k.equals("majorXGridStyle")) majorXGridStyle = G2dLineProperties.lookupStyle(v);
			else if (k.equals("drawminorXGrid")) drawMinorXGrid = Boolean.valueOf(v).booleanValue();
			else if (k.equals("minorXGridColor")) minorXGridColor = RmaColor.parseColorString(v);
			else if (k.equals("minorXGridWeight")) minorXGridWeight = Float.parseFloat(v);
			else if (k.equals("minorXGridStyle")) minorXGridStyle = G2dLineProperties.lookupStyle(v);
			else if (k.equals("drawmajorYGrid")) drawMajorYGrid = Boolean.valueOf(v).booleanValue();
			else if (k.equals("majorYGridColor")) majorYGridColor = RmaColor.parseColorString(v);
			else if (k.equals("majorYGridWeight")) majorYGridWeight = Float.parseFloat(v);
			else if (k.equals("majorYGridStyle")) majorYGridStyle = G2dLineProperties.lookupStyle(v);
			else if (k.equals("drawminorYGrid")) drawMinorYGrid = Boolean.valueOf(v).booleanValue();
			else if (k.equals("minorYGridColor")) minorYGridColor = RmaColor.parseColorString(v);
			else if (k.equals("minorYGridWeight")) minorYGridWeight = Float.parseFloat(v);
			else if (k.equals("minorYGridStyle")) minorYGridStyle = G2dLineProperties.lookupStyle(v);
			else if (k.equals("drawViewportLegend")) drawViewportLegend = Boolean.valueOf(v).booleanValue();
			else if (k.equals("drawViewportLegendAlign")) drawViewportLegendAlign = v;
			else if (k.equals("viewportLegendFontSize")) viewportLegendFontSize = Integer.parseInt(v);
		});
	}

	//------------------------------------------------------------ saved defaults
	public static String getFileName() {
		return "ViewportDrawProp.properties";
	}

	/** Makes props the defaults that new instances start from. */
	public static void setDefaults(ViewportDrawProp props) {
		// A null argument leaves the current defaults in place.
		if (props == null) return;
		// Copies into a fresh instance rather than keeping props, so later field assignments on
		// props do not change the defaults; the copy holds no glyph or marker entries.
		defaults = new ViewportDrawProp(true);
		defaults.set(props);
	}

	/** Saves the defaults to the user's defaults file; false when it cannot be written. */
	public static boolean writeDefaults() {
		// With no writer from PlotDefaults the method returns false before writing anything.
		BufferedWriter w = PlotDefaults.getDefaults().getBufferedWriter(ViewportDrawProp.class);
		if (w == null) return false;
		// With no defaults set yet, the field initializer values are what get saved.
		ViewportDrawProp d = defaults != null ? defaults : new ViewportDrawProp(true);
		// Viewport End is the tag loadDefaults reads up to, so the two strings must stay
		// identical.
		d.writeProperties(w, "Viewport End");
		try {
			w.close();
		}
		catch (IOException e) {
			// A failed close reports false even though the lines were already handed to the
			// writer.
			return false;
		}
		return true;
	}

	/** Reads saved defaults; called by PlotDefaults when the class loads. */
	public static Boolean loadDefaults(BufferedReader r) {
		// A plain instance is used so any key missing from the file keeps its field initializer
		// value rather than an older default.
		ViewportDrawProp d = new ViewportDrawProp(true);
		d.readProperties(r, "Viewport End");
		// The defaults are swapped in only once the whole block has been read.
		defaults = d;
		// Returns TRUE whenever the read completes.
		return Boolean.TRUE;
	}

	static {
		// Runs once when the class is first loaded. Per the doc on loadDefaults, PlotDefaults
		// calls back into loadDefaults here, so saved defaults, when present, are in place before
		// any instance is built.
		PlotDefaults.getDefaults().loadPlotComponentDefaults(ViewportDrawProp.class);
	}
}
