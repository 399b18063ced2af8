/*
 * Holds the appearance settings of a graph label (text, font sizes and style, alignment, rotation,
 * spacing, and border and background styling) and maps the generic line and background accessors
 * of the pattern interface onto its border fields. Initial values come from a shared default table
 * keyed by a prefix ("G2dLabel_"), which the static initializer fills. writeProperties and
 * readProperties exchange one key=value line per setting, ending at a caller-chosen end marker.
 * writeDefaults and loadDefaults use the same line format to save and reload the default table
 * itself, inside "Label Begin" and "Label End" lines. getFieldObject and setFieldObject let
 * generic code read and write any field through a Field.
 */
package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import rma.awt.RmaColor;
import rma.util.RMAIO;
import rma.util.RmaDrawConst;

/**
 * G2dLabelDrawProp contains data for drawing the border and background fill of a
 * label. These properties apply to a label where it appears on the graph. If
 * the label is an axis label, these properties may be overridden by
 * G2dEnabledStatus data.
 * 
 */

public class G2dLabelDrawProp extends PlotProperties
	implements PatternProperties, AsciiSerializable, java.lang.Cloneable {

      /**
       * Creates a G2dLabelDrawProp object with default attributes.
       */
	public G2dLabelDrawProp() {
		// Delegates to the prefix constructor so every field starts from the "G2dLabel_" entries
		// of the default table; the static initializer has already filled those entries, since it
		// runs when the class is initialized, before any constructor body.
		this("G2dLabel"+"_");
	}

      /**
       * Creates a G2dLabelDrawProp object with attributes to match those of the 
       * parameter.
       * 
       * @param prop the prop
       */
	public G2dLabelDrawProp(G2dLabelDrawProp prop) {
		set(prop);
	}

	// ---------------------------------------------------------
	public String text = "";
	/**
	 * When false, writeProperties omits the text line entirely, so a later readProperties leaves
	 * text at whatever it already held; set does not copy this flag, so copies start with true.
	 */
	protected boolean SAVE_TEXT_PROPERTY = true;
	/**
	 * fontStyle is stored under the key "font", both in the default table and in the serialized
	 * lines.
	 */
	public int fontSize, tinyFontSize, minFontSize, maxFontSize, fontStyle,
		align, rotation, space;
	public String fontFamily;
	public boolean drawBorder, drawBackground;
	/**
	 * Dash pattern of the border; set shares the array instead of duplicating it, so changing its
	 * elements through one instance changes every instance copied from it.
	 */
	public float[] borderStyle;
	public float borderWeight;
	/**
	 * Both colors are registered with a null default in registerDefaults.
	 */
	public Color borderColor, backgroundColor;
	public int fillPattern;
	public String iconPath;
	public float alphaComposite;

	/**
	 * PatternProperties speaks of a line; for a label that line is the border, so the line setters
	 * and getters below read and write the border fields.
	 */
	@Override
	public void setDrawLine(boolean toSet) {
		drawBorder = toSet;
	}

	@Override
	public void setDrawBackground(boolean toSet) {
		drawBackground = toSet;
	}

	@Override
	public void setLineColor(Color toSet) {
		borderColor = toSet;
	}

	@Override
	public void setLineStyle(float[] toSet) {
		borderStyle = toSet;
	}

	@Override
	public void setLineWeight(float toSet) {
		borderWeight = toSet;
	}

	@Override
	public void setBackgroundColor(Color toSet) {
		backgroundColor = toSet;
	}

	@Override
	public void setBackgroundFill(int toSet) {
		fillPattern = toSet;
	}

	@Override
	public void setAlphaComposite(float toSet) {
		alphaComposite = toSet;
	}

	@Override
	public Color getLineColor() {
		return borderColor;
	}

	@Override
	public float[] getLineStyle() {
		return borderStyle;
	}

	@Override
	public float getLineWeight() {
		return borderWeight;
	}

	@Override
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public boolean getDrawLine() {
		return drawBorder;
	}

	@Override
	public boolean getDrawBackground() {
		return drawBackground;
	}

	@Override
	public int getBackgroundFill() {
		return fillPattern;
	}

	@Override
	public float getAlphaComposite() {
		return alphaComposite;
	}

	/**
	 * Returns a copy of this object, built with the copy constructor if
	 * cloning is not supported.
	 */
	public Object getClone() {
        // The fallback builds the copy through set, which shares the borderStyle array and both
        // Color references with this object.
        try
        {
            return clone();
        }
        catch ( CloneNotSupportedException e )
        {
            return new G2dLabelDrawProp(this);
        }
	}

      /**
       * Sets the attributes of this object to match those of the parameter.
       * 
       * @param other the other
       */
	public void set(G2dLabelDrawProp other) {
		// Precondition: other must be non-null, since its fields are read without a check.
		text = other.text;
		fontSize = other.fontSize;
		tinyFontSize = other.tinyFontSize;
		minFontSize = other.minFontSize;
		maxFontSize = other.maxFontSize;
		fontStyle = other.fontStyle;
		fontFamily = other.fontFamily;
		align = other.align;
		rotation = other.rotation;
		space = other.space;
		alphaComposite = other.alphaComposite;
		drawBorder = other.drawBorder;
		drawBackground = other.drawBackground;
		borderStyle = other.borderStyle; // this should be ok
		borderWeight = other.borderWeight;
		borderColor = other.borderColor;
		backgroundColor = other.backgroundColor;
		fillPattern = other.fillPattern;
		iconPath = other.iconPath;
		alphaComposite = other.alphaComposite;
	}

	// register the built-in defaults, then load any saved ones
	static {
		// Both steps run once, when the class is initialized, so the default table is filled
		// before the first constructor reads from it.
		registerDefaults("G2dLabel_");
		PlotDefaults.getDefaults().loadPlotComponentDefaults(G2dLabelDrawProp.class);
	}

	/**
	 * Key names here, including "tinyFontSizw" and "font", must stay identical to those in the
	 * prefix constructor, writeProperties, readProperties, writeDefaults and setDefaults, because
	 * each looks values up by the same string. No text entry is registered; one is added only by
	 * loadDefaults when the loaded block had a text line.
	 */
	static void registerDefaults(String prefix) {
		setDefault(prefix + "drawBorder", false);
		setDefault(prefix + "drawMajorXGrid", true);
		setDefault(prefix + "fontSize", 12);
		setDefault(prefix + "tinyFontSizw", 8);
		setDefault(prefix + "minFontSize", 8);
		setDefault(prefix + "maxFontSize", 16);
		setDefault(prefix + "font", 0);
		setDefault(prefix + "fontFamily", "");
		setDefault(prefix
			+ "align", 1);
		setDefault(prefix + "rotation", 0);
		setDefault(prefix + "space", 2);
		setDefault(prefix + "drawBackground", false);
		setDefault(prefix
			+ "borderStyle", G2dLineProperties.SOLID_STYLE_PATTERN);
		setDefault(prefix + "borderWeight", 1.0f);
		setDefault(prefix + "borderColor", (Color)null);
		setDefault(prefix + "backgroundColor", (Color)null);
		setDefault(prefix
			+ "fillPattern", 0);
		setDefault(prefix + "iconPath", "");
		setDefault(prefix + "alphaComposite", 1f);
	}
	/**
	 * Reads each field from the default table under prefix plus key; being protected, it lets a
	 * subclass pass its own prefix to use a separate set of defaults. text is not read here and
	 * keeps its initializer value "".
	 */
	protected G2dLabelDrawProp(String prefix) {
		fontSize = getDefaultInt(prefix+"fontSize");
		tinyFontSize = getDefaultInt(prefix+"tinyFontSizw");
		minFontSize = getDefaultInt(prefix+"minFontSize");
		maxFontSize = getDefaultInt(prefix+"maxFontSize");
		fontStyle = getDefaultInt(prefix+"font");
		fontFamily = getDefaultString(prefix+"fontFamily");
		align = getDefaultInt(prefix+"align");
		rotation = getDefaultInt(prefix+"rotation");
		space = getDefaultInt(prefix+"space");
		drawBorder = getDefaultBoolean(prefix+"drawBorder");
		drawBackground = getDefaultBoolean(prefix+"drawBackground");
		borderStyle = getDefaultFloatArray(prefix+"borderStyle");
		borderWeight = getDefaultFloat(prefix+"borderWeight");
		borderColor = getDefaultColor(prefix+"borderColor");
		backgroundColor = getDefaultColor(prefix+"backgroundColor");
		fillPattern = getDefaultInt(prefix + "fillPattern");
		iconPath = getDefaultString(prefix+"iconPath");
		alphaComposite = getDefaultFloat(prefix+"alphaComposite");
	}

	/*-- AsciiSerializable support ---------------------------------*/

      /* (non-Javadoc)
         * @see hec.io.AsciiSerializable#writeProperties(java.io.BufferedWriter, java.lang.String)
         */
	public void writeProperties(BufferedWriter w, String endMarker) {
		// A null writer writes nothing, not even the end marker.
		if (w == null)
			return;
		// Incrementing before taking the indent places the property lines one level deeper than
		// the end marker, which is written after the decrement at the level of the enclosing
		// block.
		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();

		// Newlines in text are written as the character \01 so the whole text stays on one line;
		// readProperties turns them back. A null text is written as "text=null".
		if (SAVE_TEXT_PROPERTY)
			RMAIO.fout(w, indent + "text="
				+ (text != null ? text.replace('\n', '\01') : text));
		// Each remaining property is written only when isDefault returns false for it; properties
		// left out are untouched when the block is read back into an object.
		if (!isDefault("fontSize", fontSize))
			RMAIO.fout(w, indent + "fontSize" + "=" + fontSize);
		if (!isDefault("tinyFontSizw", tinyFontSize))
			RMAIO.fout(w, indent + "tinyFontSizw" + "=" + tinyFontSize);
		if (!isDefault("minFontSize", minFontSize))
			RMAIO.fout(w, indent + "minFontSize" + "=" + minFontSize);
		if (!isDefault("maxFontSize", maxFontSize))
			RMAIO.fout(w, indent + "maxFontSize" + "=" + maxFontSize);
		if (!isDefault("font", fontStyle))
			RMAIO.fout(w, indent + "font" + "=" + fontStyle);
		if (!isDefault("fontFamily", fontFamily))
			RMAIO.fout(w, indent + "fontFamily" + "=" + fontFamily);
		if (!isDefault("align", align))
			RMAIO.fout(w, indent + "align" + "=" + align);
		if (!isDefault("rotation", rotation))
			RMAIO.fout(w, indent + "rotation" + "=" + rotation);
		if (!isDefault("space", space))
			RMAIO.fout(w, indent + "space" + "=" + space);
		if (!isDefault("drawBorder", drawBorder))
			RMAIO.fout(w, indent + "drawBorder" + "=" + drawBorder);
		if (!isDefault("drawBackground", drawBackground))
			RMAIO.fout(w, indent + "drawBackground" + "=" + drawBackground);
		// The style, colors and fill pattern are written as names or strings, and readProperties
		// converts them back with the matching lookup or parse method.
		if (!isDefault("borderStyle", borderStyle))
			RMAIO.fout(w, indent + "borderStyle" + "="
				+ G2dLineProperties.lookupStyleName(borderStyle));
		if (!isDefault("borderWeight", borderWeight))
			RMAIO.fout(w, indent + "borderWeight" + "=" + borderWeight);
		if (!isDefault("borderColor", borderColor))
			RMAIO.fout(w, indent + "borderColor" + "="
				+ RmaColor.color2String(borderColor));
		if (!isDefault("backgroundColor", backgroundColor))
			RMAIO.fout(w, indent + "backgroundColor" + "="
				+ RmaColor.color2String(backgroundColor));
		if (!isDefault("fillPattern", fillPattern))
			RMAIO.fout(w, indent + "fillPattern" + "="
				+ RmaDrawConst.lookupFillPatternName(fillPattern));
		if (!isDefault("iconPath", iconPath))
			RMAIO.fout(w, indent + "iconPath" + "=" + iconPath);
		if (!isDefault("alphaComposite", alphaComposite))
			RMAIO.fout(w, indent + "alphaComposite" + "="
				+ Float.toString(alphaComposite));
		PropertiesSerializer.decrementRecursion();
		indent = PropertiesSerializer.getIndent();
		RMAIO.fout(w, indent + endMarker);
	}

      /* (non-Javadoc)
         * @see hec.io.AsciiSerializable#readProperties(java.io.BufferedReader, java.lang.String)
         */
	public void readProperties(BufferedReader r, String endMarker) {
		// A null reader leaves every field unchanged.
		if (r == null)
			return;
		try {
			String s;
			String param, type;
			// Reads one line at a time until a line whose key matches endMarker ignoring case, or
			// until end of input; keys that match no branch are skipped.
			while ((s = r.readLine()) != null) {
				s.trim();
				// Example: the line "fontSize=14" yields type "fontSize", which selects the
				// fontSize branch, and param "14", which becomes 14.
				param = RMAIO.getParam(s, "=");
				type = RMAIO.getType(s, "=");
				if (type.equalsIgnoreCase(endMarker))
					return;
				else if (type.equalsIgnoreCase("text")) {
					// Reverses the \01-for-newline replacement made by writeProperties and
					// writeDefaults.
					text = param.replace('\01', '\n');
				} else if (type.equalsIgnoreCase("fontSize"))
					fontSize = Integer.valueOf(param);
				else if (type.equalsIgnoreCase("tinyFontSizw"))
					tinyFontSize = Integer.valueOf(param);
				else if (type.equalsIgnoreCase("minFontSize"))
					minFontSize = Integer.valueOf(param);
				else if (type.equalsIgnoreCase("maxFontSize"))
					maxFontSize = Integer.valueOf(param);
				else if (type.equalsIgnoreCase("font"))
					fontStyle = Integer.valueOf(param);
				else if (type.equalsIgnoreCase("fontFamily"))
					fontFamily = param;
				else if (type.equalsIgnoreCase("align"))
					align = Integer.valueOf(param);
				else if (type.equalsIgnoreCase("rotation"))
					rotation = Integer.valueOf(param);
				else if (type.equalsIgnoreCase("space"))
					space = Integer.valueOf(param);
				else if (type.equalsIgnoreCase("drawBorder"))
					drawBorder = Boolean.valueOf(param);
				else if (type.equalsIgnoreCase("drawBackground"))
					drawBackground = Boolean.valueOf(param);
				else if (type.equalsIgnoreCase("borderStyle"))
					borderStyle = G2dLineProperties.lookupStyle(param);
				else if (type.equalsIgnoreCase("borderWeight"))
					borderWeight = Float.valueOf(param);
				else if (type.equalsIgnoreCase("borderColor"))
					borderColor = RmaColor.parseColorString(param);
				else if (type.equalsIgnoreCase("backgroundColor"))
					backgroundColor = RmaColor.parseColorString(param);
				else if (type.equalsIgnoreCase("fillPattern"))
					fillPattern = RmaDrawConst.lookupFillPattern(param);
				else if (type.equalsIgnoreCase("iconPath"))
					iconPath = param != null ? param : "";
				else if (type.equalsIgnoreCase("alphaComposite"))
					alphaComposite = RMAIO.parseFloat(param, 1f);
			}
		} catch (Exception ex) {
			// Any failure, such as a non-numeric value for an int key, ends reading at that line:
			// fields already read keep their new values, later lines including the end marker stay
			// unread in the reader, and the exception is only reported by this message.
			System.out
				.println("Error in readProperties(BufferedReader) of G2dLabelDrawProp");
		}
	}

	/*-- Reflective field access ------------------------------------*/

	@Override
	public Object getFieldObject(Field field) {
      // Returns null both when access is refused and when the field holds null, so callers cannot
      // tell the two apart.
      try
      {
          return field.get(this);
      }
      catch ( IllegalAccessException e )
      {
      }
      return null;
	}
	/**
	 * Returns false when the field is inaccessible or when value does not fit its type, which
	 * includes a null value for a primitive field.
	 */
	@Override
	public boolean setFieldObject(Field field, Object value) {
      try
      {
        field.set(this,value);
        return true;
      }
      catch ( IllegalAccessException e )
      {
      }
      catch ( IllegalArgumentException e )
      {
      }
      return false;
	}

	/*-- Defaults -----------------------------------------------------*/
	protected static boolean writeDefaults(String prefix, BufferedWriter w) {
		// Writes every default unconditionally, unlike writeProperties. The caller must already
		// have written the begin line and incremented recursion, because this method decrements
		// before writing "Label End"; the public writeDefaults does both.
		String indent = PropertiesSerializer.getIndent();
		// A text line is written only when a text default exists.
		String text = getDefaultString(prefix+"text");
		if ( text != null)
			RMAIO.fout(w, indent + "text="
				+ (text != null ? text.replace('\n', '\01') : text));
		RMAIO.fout(w, indent + "fontSize" + "=" + getDefaultInt(prefix+"fontSize"));
		RMAIO.fout(w, indent + "tinyFontSizw" + "=" + getDefaultInt(prefix+"tinyFontSizw"));
		RMAIO.fout(w, indent + "minFontSize" + "=" + getDefaultInt(prefix+"minFontSize"));
		RMAIO.fout(w, indent + "maxFontSize" + "=" + getDefaultInt(prefix+"maxFontSize"));
		RMAIO.fout(w, indent + "font" + "=" + getDefaultInt(prefix+"font"));
		RMAIO.fout(w, indent + "fontFamily" + "="
			+ getDefaultString(prefix+"fontFamily"));
		RMAIO.fout(w, indent + "align" + "=" + getDefaultInt(prefix+"align"));
		RMAIO.fout(w, indent + "rotation" + "=" + getDefaultInt(prefix+"rotation"));
		RMAIO.fout(w, indent + "space" + "=" + getDefaultInt(prefix+"space"));
		RMAIO.fout(w, indent + "drawBorder" + "=" + getDefaultBoolean(prefix+"drawBorder"));
		RMAIO.fout(w, indent + "drawBackground" + "="
			+ getDefaultBoolean(prefix+"drawBackground"));
		RMAIO.fout(w, indent + "borderStyle" + "="
			+ G2dLineProperties.lookupStyleName(getDefaultFloatArray(prefix+"borderStyle")));
		RMAIO.fout(w, indent + "borderWeight" + "="
			+ getDefaultFloat(prefix+"borderWeight"));
		RMAIO.fout(w, indent + "borderColor" + "="
			+ RmaColor.color2String(getDefaultColor(prefix+"borderColor")));
		RMAIO.fout(w, indent + "backgroundColor" + "="
			+ RmaColor.color2String(getDefaultColor(prefix+"backgroundColor")));
		RMAIO.fout(w, indent + "fillPattern" + "="
			+ RmaDrawConst.lookupFillPatternName(getDefaultInt(prefix + "fillPattern")));
		RMAIO.fout(w, indent + "iconPath" + "=" + getDefaultString(prefix+"iconPath"));
		RMAIO.fout(w, indent + "alphaComposite" + "="
			+ Float.toString(getDefaultFloat(prefix+"alphaComposite")));
		PropertiesSerializer.decrementRecursion();
		indent = PropertiesSerializer.getIndent();
		RMAIO.fout(w, indent + "Label End");
		// Closing here means the caller must not write to w afterwards; true is returned even if
		// closing fails.
		try {
			w.close();
		} catch (IOException e) {
			System.out.println("Error on writeDefaults() of G2sLabelDrawProp");
		}
		return true;
	}

      /**
       * Writes the default values of this object.
       *
       * @return true, if successful
       */
	public static boolean writeDefaults() {
		// Returns false without writing anything when no writer is available for this class.
		BufferedWriter w = PlotDefaults.getDefaults().getBufferedWriter(
			G2dLabelDrawProp.class);
		if (w == null)
			return false;
		String indent = PropertiesSerializer.getIndent();
		// The begin line is written at the outer indent and recursion is then raised; the
		// protected writeDefaults lowers it again before "Label End", so both lines sit at the
		// same level.
		RMAIO.fout(w, indent + "Label Begin");
		PropertiesSerializer.incrementRecursion();
		return writeDefaults("G2dLabel_", w);
	}

	public static String getFileName() {
		return "G2dLabelDrawProp.properties";
	}

	/** Reads the block that writeDefaults wrote and makes its values the defaults. */
	public static Boolean loadDefaults(BufferedReader r) {
		// The fresh instance starts from the current defaults, so keys missing from the block keep
		// their current default values when everything is stored back.
		return Boolean.valueOf(loadDefaults(r, new G2dLabelDrawProp(), "G2dLabel_"));
	}

	/** Reads p up to "Label End" and stores what it read as the defaults under the prefix. */
	protected static boolean loadDefaults(BufferedReader r, G2dLabelDrawProp p, String prefix) {
		// Clearing text lets the method tell afterwards whether the block had a text line;
		// otherwise the "" set by the field initializer would always be stored as the text
		// default.
		p.text = null;
		p.readProperties(r, "Label End");
		// setDefaults does not cover fontFamily, iconPath or text, so those three are stored
		// separately here.
		setDefaults(p, prefix);
		setDefault(prefix + "fontFamily", p.fontFamily);
		setDefault(prefix + "iconPath", p.iconPath);
		if (p.text != null)
			setDefault(prefix + "text", p.text);
		return true;
	}

      /**
       * Sets the defaults of this object to match the parameter.
       * 
       * @param prop the new defaults
       */
	public static void setDefaults(G2dLabelDrawProp prop) {
		// Stores only the fields listed in the protected overload; the fontFamily, iconPath and
		// text defaults stay unchanged.
		setDefaults(prop, "G2dLabel"+"_");
	}
    protected static void setDefaults(G2dLabelDrawProp prop, String prefix) {
    	// A null prop changes nothing; a null prefix stores the values under bare keys, for
    	// example "fontSize" instead of "G2dLabel_fontSize".
    	if ( prop == null ) return;
    	if ( prefix == null ) prefix = "";
		setDefault(prefix + "fontSize", prop.fontSize);
		setDefault(prefix + "tinyFontSizw", prop.tinyFontSize);
		setDefault(prefix + "minFontSize", prop.minFontSize);
		setDefault(prefix + "maxFontSize", prop.maxFontSize);
		setDefault(prefix + "font", prop.fontStyle);
		setDefault(prefix + "align", prop.align);
		setDefault(prefix + "rotation", prop.rotation);
		setDefault(prefix + "space", prop.space);
		setDefault(prefix + "drawBorder", prop.drawBorder);
		setDefault(prefix + "drawBackground", prop.drawBackground);
		setDefault(prefix + "borderStyle", prop.borderStyle);
		setDefault(prefix + "borderWeight", prop.borderWeight);
		setDefault(prefix + "borderColor", prop.borderColor);
		setDefault(prefix + "backgroundColor", prop.backgroundColor);
		setDefault(prefix + "fillPattern", prop.fillPattern);
		setDefault(prefix + "alphaComposite", prop.alphaComposite);
    }


}
