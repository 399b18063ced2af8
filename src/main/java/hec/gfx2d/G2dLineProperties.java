/*
 * Holds the settings of one curve as fields with defaults, read and set through plain accessors.
 * writeProperties emits only keys whose value differs from a fresh instance or a fixed default,
 * through writeKeys, which indents them and closes with the end tag. readProperties passes each
 * line through readKeys into readKey until that tag. clone is shallow, so copies share the Color,
 * Font and dash array objects. The quality, missing and placeholder symbol fields and _endStyle
 * are not part of the text form; getFieldObject and setFieldObject reach any field by reflection.
 */
package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import rma.awt.RmaColor;
import rma.util.RMAIO;

/**
 * How a curve is drawn: the line (color, width, dash pattern, steps), the symbols on its points,
 * the fill above or below it, its label, and for time series the symbols of missing and flagged
 * values. Written as "key=value" lines up to an end tag.
 */
public class G2dLineProperties implements AsciiSerializable, Cloneable {
	/**
	 * BasicStroke treats a null dash array as a solid line, so null stands for solid everywhere
	 * here.
	 */
	public static final float[] SOLID_STYLE_PATTERN = null;
	public static final float[] DASH_STYLE_PATTERN = { 8f, 4f };
	public static final float[] DOT_STYLE_PATTERN = { 2f, 3f };
	public static final float[] DASHDOT_STYLE_PATTERN = { 8f, 3f, 2f, 3f };
	public static final float[] DASHDOTDOT_STYLE_PATTERN = { 8f, 3f, 2f, 3f, 2f, 3f };
	/**
	 * STYLE_NAMES and STYLES are parallel by index; both lookups rely on it.
	 */
	static final String[] STYLE_NAMES = { "Solid", "Dash", "Dot", "DashDot", "DashDotDot" };
	static final float[][] STYLES = { SOLID_STYLE_PATTERN, DASH_STYLE_PATTERN, DOT_STYLE_PATTERN,
			DASHDOT_STYLE_PATTERN, DASHDOTDOT_STYLE_PATTERN };

	/** Label position 0 top, 1 bottom, 2 middle of the line; alignment 0 left, 1 right, 2 center. */
	public static final String[] LABEL_POS_NAMES = { "Top", "Bottom", "Middle" };
	public static final String[] LABEL_ALIGN_NAMES = { "Left", "Right", "Center" };

	public Color lineColor = Color.black;
	float lineWidth = 1f;
	float[] linePattern = SOLID_STYLE_PATTERN;
	public boolean drawLine = true;
	/** 0 straight lines between points, 1 steps. */
	int lineStepStyle = 0;
	boolean drawPoints = false;
	int symbolType = 1;
	float symbolSize = 7f;
	Color symbolLineColor = null;
	Color symbolFillColor = null;
	boolean autoSkipPoints = false;
	boolean drawOnPoints = false;
	int skipPoints = 0;
	int offsetPoint = 0;
	/** 0 none, 1 above the line, 2 below it. */
	int fillType = 0;
	int fillPattern = 0;
	Color fillColor = Color.lightGray;
	boolean hasLabel = false;
	String label = null;
	Color labelColor = Color.black;
	Font labelFont = new Font("Dialog", Font.PLAIN, 10);
	int labelAlignment = 0;
	int labelPosition = 0;
	/**
	 * Not copied by copyCurveProperties and not written to the text form.
	 */
	boolean modified = false;

	public int _endStyle = BasicStroke.CAP_ROUND;
	public boolean _interpolateMissing = false;
	public boolean _enableQualityDataPts = false;
	public boolean _drawQualityData = true;
	public boolean _drawMissingData = false;
	public int _okSymbolType = 27;
	public float _okSymbolSize = 4f;
	public Color _okPointLineColor = new Color(0, 128, 0);
	public Color _okPointFillColor = null;
	public int _questionableSymbolType = 21;
	public float _questionableSymbolSize = 7f;
	public Color _questionablePointLineColor = Color.orange;
	public Color _questionablePointFillColor = null;
	public int _rejectedSymbolType = 33;
	public float _rejectedSymbolSize = 7f;
	public Color _rejectedPointLineColor = Color.red;
	public Color _rejectedPointFillColor = null;
	public int _missingSymbolType = 2;
	public float _missingSymbolSize = 7f;
	public Color _missingPointLineColor = Color.magenta;
	public Color _missingPointFillColor = null;
	public int _placeholderSymbolType = 5;
	public float _placeholderSymbolSize = 5f;
	public Color _placeholderPointLineColor = Color.gray;
	public Color _placeholderPointFillColor = null;

	public G2dLineProperties() {
	}

	/**
	 * Object.clone copies field by field; linePattern stays the same array as in the original,
	 * often one of the STYLES constants. Since the class implements Cloneable, the catch cannot be
	 * reached.
	 */
	public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/** Copies how the curve is drawn (line, symbols, fill), not its label. */
	public void copyCurveProperties(G2dLineProperties p) {
		// A null source leaves this object unchanged. Only the drawing fields are copied: the
		// label fields, modified, _endStyle and the quality symbol fields keep their values, and
		// _interpolateMissing is the only underscore field taken over.
		if (p == null) return;
		lineColor = p.lineColor;
		lineWidth = p.lineWidth;
		// Shares the array with the source rather than copying it.
		linePattern = p.linePattern;
		drawLine = p.drawLine;
		lineStepStyle = p.lineStepStyle;
		drawPoints = p.drawPoints;
		symbolType = p.symbolType;
		symbolSize = p.symbolSize;
		symbolLineColor = p.symbolLineColor;
		symbolFillColor = p.symbolFillColor;
		autoSkipPoints = p.autoSkipPoints;
		drawOnPoints = p.drawOnPoints;
		skipPoints = p.skipPoints;
		offsetPoint = p.offsetPoint;
		fillType = p.fillType;
		fillPattern = p.fillPattern;
		fillColor = p.fillColor;
		_interpolateMissing = p._interpolateMissing;
	}

	public boolean drawLine() { return drawLine; }
	public void setDrawLine(boolean b) { drawLine = b; }
	public boolean drawPoints() { return drawPoints; }
	public void setDrawPoints(boolean b) { drawPoints = b; }
	public Color getLineColor() { return lineColor; }
	public void setLineColor(Color c) { lineColor = c; }
	public float getLineWidth() { return lineWidth; }
	public void setLineWidth(float w) { lineWidth = w; }
	/**
	 * The int overloads widen to float, so setLineWidth(2) stores 2.0f.
	 */
	public void setLineWidth(int w) { lineWidth = w; }
	public float[] getLinePattern() { return linePattern; }
	public void setLinePattern(float[] p) { linePattern = p; }
	public int getLineStepStyle() { return lineStepStyle; }
	public void setLineStepStyle(int s) { lineStepStyle = s; }
	public int getSymbolType() { return symbolType; }
	public void setSymbolType(int t) { symbolType = t; }
	public float getSymbolSize() { return symbolSize; }
	public void setSymbolSize(float s) { symbolSize = s; }
	public void setSymbolSize(int s) { symbolSize = s; }
	/** The symbol outline color; the line color when none is set. */
	public Color getPointLineColor() { return symbolLineColor != null ? symbolLineColor : lineColor; }
	public void setSymbolLineColor(Color c) { symbolLineColor = c; }
	/** The symbol fill color; null draws the symbols unfilled. */
	public Color getPointFillColor() { return symbolFillColor; }
	public void setSymbolFillColor(Color c) { symbolFillColor = c; }
	public boolean getAutoSkipPoints() { return autoSkipPoints; }
	public void setAutoSkipPoints(boolean b) { autoSkipPoints = b; }
	public boolean getDrawOnPoints() { return drawOnPoints; }
	public void setDrawOnPoints(boolean b) { drawOnPoints = b; }
	public int getSkipPoints() { return skipPoints; }
	public void setSkipPoints(int n) { skipPoints = n; }
	public int getOffsetPoint() { return offsetPoint; }
	public void setOffsetPoint(int n) { offsetPoint = n; }
	public int getFillType() { return fillType; }
	public void setFillType(int t) { fillType = t; }
	public int getFillPattern() { return fillPattern; }
	public void setFillPattern(int p) { fillPattern = p; }
	public Color getFillColor() { return fillColor; }
	public void setFillColor(Color c) { fillColor = c; }
	public boolean getInterpolateMissing() { return _interpolateMissing; }
	public void setInterpolateMissing(boolean b) { _interpolateMissing = b; }
	public boolean hasLabel() { return hasLabel; }
	public void setHasLabel(boolean b) { hasLabel = b; }
	/**
	 * A null label reads as "", so callers can't tell an unset label from an empty one.
	 */
	public String getLabel() { return label == null ? "" : label; }
	public void setLabel(String s) { label = s; }
	public Color getLabelColor() { return labelColor; }
	public void setLabelColor(Color c) { labelColor = c; }
	public Font getLabelFont() { return labelFont; }
	public void setLabelFont(Font f) { labelFont = f; }
	public int getLabelAlignment() { return labelAlignment; }
	public void setLabelAlignment(int a) { labelAlignment = a; }
	public int getLabelPosition() { return labelPosition; }
	public void setLabelPosition(int p) { labelPosition = p; }
	public boolean isModified() { return modified; }
	public void setModified(boolean b) { modified = b; }

	/** The dash pattern of a style name ("Solid", "Dash", "Dot", "DashDot", "DashDotDot"). */
	public static float[] lookupStyle(String name) {
		// The name is trimmed and compared ignoring case, so " dash " gives DASH_STYLE_PATTERN;
		// null or an unknown name gives the null solid pattern.
		for (int i = 0; i < STYLE_NAMES.length; i++)
			if (STYLE_NAMES[i].equalsIgnoreCase(name == null ? "" : name.trim())) return STYLES[i];
		return SOLID_STYLE_PATTERN;
	}

	/** The style name of a dash pattern; "Solid" for null or an unknown pattern. */
	public static String lookupStyleName(float[] pattern) {
		// Starts at 1 because entry 0 is the null solid pattern. Arrays.equals compares contents,
		// so a separate {8f, 4f} array still maps to "Dash"; a null or unmatched pattern falls
		// through to "Solid".
		for (int i = 1; i < STYLES.length; i++)
			if (Arrays.equals(STYLES[i], pattern)) return STYLE_NAMES[i];
		return STYLE_NAMES[0];
	}

	public void writeProperties(BufferedWriter out, String endTag) {
		// The lambda receives the indent from writeKeys, and the fresh instance d supplies the
		// defaults that the comparisons below skip.
		writeKeys(out, endTag, in -> {
			G2dLineProperties d = new G2dLineProperties();
			if (!lineColor.equals(d.lineColor)) RMAIO.fout(out, in + "lineColor=" + RmaColor.color2String(lineColor));
			if (lineWidth != d.lineWidth) RMAIO.fout(out, in + "lineWidth=" + lineWidth);
			// Any non-null pattern is written by name, so a pattern not among STYLES is written as
			// "Solid" and reads back as a solid line.
			if (linePattern != null) RMAIO.fout(out, in + "lineStyle=" + lookupStyleName(linePattern));
			if (!drawLine) RMAIO.fout(out, in + "drawLine=false");
			if (lineStepStyle != 0) RMAIO.fout(out, in + "lineStepStyle=" + lineStepStyle);
			if (drawPoints) RMAIO.fout(out, in + "drawPoints=true");
			if (symbolType != d.symbolType) RMAIO.fout(out, in + "symbolType=" + symbolType);
			if (symbolSize != d.symbolSize) RMAIO.fout(out, in + "symbolSize=" + symbolSize);
			// Null colors are omitted, so a read leaves them at their null default and
			// getPointLineColor falls back to lineColor.
			if (symbolLineColor != null) RMAIO.fout(out, in + "symbolLineColor=" + RmaColor.color2String(symbolLineColor));
			if (symbolFillColor != null) RMAIO.fout(out, in + "symbolFillColor=" + RmaColor.color2String(symbolFillColor));
			if (autoSkipPoints) RMAIO.fout(out, in + "autoSkipPoints=true");
			if (drawOnPoints) RMAIO.fout(out, in + "drawOnPoints=true");
			if (skipPoints != 0) RMAIO.fout(out, in + "skipPoints=" + skipPoints);
			if (offsetPoint != 0) RMAIO.fout(out, in + "offsetPoint=" + offsetPoint);
			if (fillType != 0) RMAIO.fout(out, in + "fillType=" + fillType);
			if (fillPattern != 0) RMAIO.fout(out, in + "fillPattern=" + fillPattern);
			if (!fillColor.equals(d.fillColor)) RMAIO.fout(out, in + "fillColor=" + RmaColor.color2String(fillColor));
			if (_interpolateMissing) RMAIO.fout(out, in + "interpolateMissing=true");
			if (hasLabel) RMAIO.fout(out, in + "hasLabel=true");
			// readKeys trims values, so leading or trailing spaces of the label are lost on a
			// round trip.
			if (label != null) RMAIO.fout(out, in + "label=" + label);
			if (!labelColor.equals(d.labelColor)) RMAIO.fout(out, in + "labelColor=" + RmaColor.color2String(labelColor));
			// Written as name, style and size, for example "Dialog,1,12", which is the form
			// readKey splits on commas.
			if (!labelFont.equals(d.labelFont)) RMAIO.fout(out, in + "labelFont=" + labelFont.getName() + "," + labelFont.getStyle() + "," + labelFont.getSize());
			if (labelAlignment != 0) RMAIO.fout(out, in + "labelAlignment=" + labelAlignment);
			if (labelPosition != 0) RMAIO.fout(out, in + "labelPosition=" + labelPosition);
		});
	}

	public void readProperties(BufferedReader in, String endTag) {
		// The simple class name labels any error that readKeys prints.
		readKeys(in, endTag, getClass().getSimpleName(), this::readKey);
	}

	/** Writes the lines keys gives (at the indent it is handed), then the end tag. */
	static void writeKeys(BufferedWriter out, String endTag, java.util.function.Consumer<String> keys) {
		// A null writer writes nothing, not even the end tag.
		if (out == null) return;
		// The key lines get the indent fetched while the recursion level is raised; the end tag
		// gets the indent after it is lowered again.
		PropertiesSerializer.incrementRecursion();
		keys.accept(PropertiesSerializer.getIndent());
		PropertiesSerializer.decrementRecursion();
		RMAIO.fout(out, PropertiesSerializer.getIndent() + endTag);
	}

	/** Reads "key=value" lines up to the end tag, handing each to keys; who names the reader in an error. */
	static void readKeys(BufferedReader in, String endTag, String who, java.util.function.BiConsumer<String, String> keys) {
		// A null reader returns at once and leaves every field unchanged.
		if (in == null) return;
		try {
			String line;
			while ((line = in.readLine()) != null) {
				// The key is the text before "=", trimmed; the end tag matches regardless of case.
				String key = RMAIO.getType(line, "=").trim();
				// Reading also stops at the end of the stream when no end tag appears.
				if (key.equalsIgnoreCase(endTag)) return;
				try {
					// A bad number in one value is printed and only that key is skipped; an I/O
					// error ends the whole read through the outer catch.
					keys.accept(key, RMAIO.getParam(line, "=").trim());
				}
				catch (NumberFormatException e) {
					System.out.println(who + ".readProperties: " + e);
				}
			}
		}
		catch (IOException | NumberFormatException e) {
			System.out.println(who + ".readProperties: " + e);
		}
	}

	/** Takes the value of one key of the text form. */
	void readKey(String key, String v) {
		// Keys match exactly, case included, and unknown keys are ignored. Boolean.valueOf yields
		// true only for "true" in any case, so any other drawLine value turns the line off.
		if (key.equals("lineColor")) lineColor = RmaColor.parseColorString(v);
		else if (key.equals("lineWidth")) lineWidth = Float.parseFloat(v);
		else if (key.equals("lineStyle")) linePattern = lookupStyle(v);
		else if (key.equals("drawLine")) drawLine = Boolean.valueOf(v).booleanValue();
		else if (key.equals("lineStepStyle")) lineStepStyle = Integer.parseInt(v);
		else if (key.equals("drawPoints")) drawPoints = Boolean.valueOf(v).booleanValue();
		else if (key.equals("symbolType")) symbolType = Integer.parseInt(v);
		else if (key.equals("symbolSize")) symbolSize = Float.parseFloat(v);
		else if (key.equals("symbolLineColor")) symbolLineColor = RmaColor.parseColorString(v);
		else if (key.equals("symbolFillColor")) symbolFillColor = RmaColor.parseColorString(v);
		else if (key.equals("autoSkipPoints")) autoSkipPoints = Boolean.valueOf(v).booleanValue();
		else if (key.equals("drawOnPoints")) drawOnPoints = Boolean.valueOf(v).booleanValue();
		else if (key.equals("skipPoints")) skipPoints = Integer.parseInt(v);
		else if (key.equals("offsetPoint")) offsetPoint = Integer.parseInt(v);
		else if (key.equals("fillType")) fillType = Integer.parseInt(v);
		else if (key.equals("fillPattern")) fillPattern = Integer.parseInt(v);
		else if (key.equals("fillColor")) fillColor = RmaColor.parseColorString(v);
		else if (key.equals("interpolateMissing")) _interpolateMissing = Boolean.valueOf(v).booleanValue();
		else if (key.equals("hasLabel")) hasLabel = Boolean.valueOf(v).booleanValue();
		else if (key.equals("label")) label = v;
		else if (key.equals("labelColor")) labelColor = RmaColor.parseColorString(v);
		else if (key.equals("labelAlignment")) labelAlignment = Integer.parseInt(v);
		else if (key.equals("labelPosition")) labelPosition = Integer.parseInt(v);
		else if (key.equals("labelFont")) {
			// The font is replaced only when there are exactly three parts; "Dialog,bold,10"
			// throws NumberFormatException from parseInt, which readKeys catches.
			String[] f = v.split(",");
			if (f.length == 3) labelFont = new Font(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]));
		}
	}

	public Object getFieldObject(Field field) {
		try {
			// Primitive fields come back boxed, for example a Float for lineWidth.
			return field.get(this);
		}
		catch (IllegalAccessException e) {
			// Returns null when access is refused, which callers can't tell apart from a field
			// holding null.
			return null;
		}
	}

	public boolean setFieldObject(Field field, Object o) {
		try {
			// Assigning null or a wrong type to a primitive field throws IllegalArgumentException,
			// which is reported as false.
			field.set(this, o);
		}
		catch (IllegalAccessException | IllegalArgumentException e) {
			return false;
		}
		return true;
	}
}
