package hec.gfx2d;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import rma.awt.RmaColor;
import rma.util.RMAIO;

/**
 * A concrete implementation of DrawProperties suitable for drawing axis info.
 * Contains information as to whether we should draw tics, and if so, what size.
 * Implements default handling and "typical" gets and sets provided though its
 * parent classes.
 * 
 */
public class AxisTicsDrawProp extends G2dLabelDrawProp implements AxisProperties,
	Cloneable {
    /** Whether to draw the major tics or not */
    public boolean drawMajorTics;
    /** Whether to draw the major tic labels or not */
    public boolean drawMajorTicLabels;
    /**
     * The length (in pixels) of each major tic.
     */
    public int majorTicLength;
    /** Whether to draw the minor tics or not */
    public boolean drawMinorTics;
    /** Whether to draw the minor tic labels or not */
    public boolean drawMinorTicLabels;
    /**
     * The length (in pixels) of each minor tic.
     */
    public int minorTicLength;

    /**
     * The color the axis tics are drawn with.
     */
    public Color axisTicColor;

    /**
     * Registers and loads the class defaults for the class.
     */
    static {

	// Register defaults with the "AxisTics_" prefix
	registerDefaults("AxisTics_");
	// Load Component related defaults
	PlotDefaults.getDefaults().loadPlotComponentDefaults(AxisTicsDrawProp.class);
    }

    /**
     * Registers the defaults of this class with the given prefix.
     */
    static void registerDefaults(String prefix) {

	// These keys must match, name for name, the ones the constructor reads, storeDefaults writes
	// and writeDefaults looks up. The static block runs this before any instance exists, so the
	// constructor always finds a value.
	setDefault(prefix + "drawMajorTics", true);
	setDefault(prefix + "drawMajorTicLabels", true);
	setDefault(prefix + "drawMinorTics", false);
	setDefault(prefix + "drawMinorTicLabels", false);
	setDefault(prefix + "majorTicLength", 5);
	setDefault(prefix + "minorTicLength", 3);
	// The key is spelled "axisticColor". Every reader and writer in this class uses that exact
	// spelling, so a rename has to change all of them together.
	setDefault(prefix + "axisticColor", Color.black);

    }

    /**
     * default constructor
     */
    public AxisTicsDrawProp() {
	// This reads the "AxisTics_" entries that the static block registered.
	this("AxisTics_");
    }

    /**
     * Initializes the fields from the defaults stored under the given prefix.
     */
    protected AxisTicsDrawProp(String prefix) {
	// A subclass that passes its own prefix must first register defaults under that prefix with
	// registerDefaults.
	drawMajorTics = getDefaultBoolean(prefix + "drawMajorTics");
	drawMajorTicLabels = getDefaultBoolean(prefix + "drawMajorTicLabels");
	drawMinorTics = getDefaultBoolean(prefix + "drawMinorTics");
	drawMinorTicLabels = getDefaultBoolean(prefix + "drawMinorTicLabels");
	majorTicLength = getDefaultInt(prefix + "majorTicLength");
	minorTicLength = getDefaultInt(prefix + "minorTicLength");
	axisTicColor = getDefaultColor(prefix + "axisticColor");
    }

    /**
     * copy constructor
     * 
     * @param p
     */
    public AxisTicsDrawProp(AxisTicsDrawProp p) {
	// super() fills the inherited fields from defaults, and set(p) then overwrites all of them. p
	// must not be null.
	super();
	set(p);
    }

    /**
     * @see hec.gfx2d.AxisProperties#setShowMajorTics(boolean)
     */
    @Override
    public void setShowMajorTics(boolean t) {
	drawMajorTics = t;
    }

    /**
     * @see hec.gfx2d.AxisProperties#setShowTicLabels(boolean)
     */
    @Override
    public void setShowTicLabels(boolean t) {
	// Only major tic labels are switched here. drawMinorTicLabels has no setter in this interface.
	drawMajorTicLabels = t;
    }

    /**
     * @see hec.gfx2d.AxisProperties#setShowMinorTics(boolean)
     */
    @Override
    public void setShowMinorTics(boolean t) {
	drawMinorTics = t;
    }

    /**
     * @see hec.gfx2d.AxisProperties#setAxisTicColor(java.awt.Color)
     */
    @Override
    public void setAxisTicColor(Color c) {
	axisTicColor = c;
    }

    /**
     * Set the values of this AxisTicsDrawProp object to be equal to those of the
     * argument AxisTicsDrawProp object.
     * 
     * @param p
     */
    public void set(AxisTicsDrawProp p) {
	super.set(p);
	drawMajorTics = p.drawMajorTics;
	drawMajorTicLabels = p.drawMajorTicLabels;
	majorTicLength = p.majorTicLength;
	drawMinorTics = p.drawMinorTics;
	drawMinorTicLabels = p.drawMinorTicLabels;
	minorTicLength = p.minorTicLength;
	// The Color reference is shared rather than copied. java.awt.Color has no setters, so both
	// objects keep the same color.
	axisTicColor = p.axisTicColor;
    }

    /**
     * @see hec.gfx2d.DrawProperties#setFieldObject(java.lang.reflect.Field,
     *      java.lang.Object)
     */
    @Override
    public boolean setFieldObject(Field f, Object o) {
	// If reflection cannot assign the value here, the parent class gets a chance to handle the
	// field.
	try {
	    f.set(this, o);
	    return true;
	} catch (IllegalAccessException e) {
	    return super.setFieldObject(f, o);
	} catch (IllegalArgumentException e) {
	    // can't convert base type
	    return super.setFieldObject(f, o);
	}
    }

    /**
     * @see hec.gfx2d.AxisProperties#getAxisTicColor()
     */
    @Override
    public Color getAxisTicColor() {
	return axisTicColor;
    }

    /**
     * Returns a clone, or a copy if cloning is not supported.
     */
    @Override
    public Object getClone() {
	try {
	    // The class implements Cloneable, so this normally gives a shallow clone. The copy
	    // constructor is only a fallback.
	    return clone();
	} catch (CloneNotSupportedException e) {
	    return new AxisTicsDrawProp(this);
	}
    }

    /**
     * @see hec.gfx2d.DrawProperties#getFieldObject(java.lang.reflect.Field)
     */
    @Override
    public Object getFieldObject(Field f) {
	try {
	    // Only access failures reach the parent. An IllegalArgumentException, for a field of
	    // another class, propagates to the caller.
	    return f.get(this);

	} catch (IllegalAccessException e) {
	    return super.getFieldObject(f);
	}
    }

    /**
     * @see hec.gfx2d.AxisProperties#showMajorTics()
     */
    @Override
    public boolean showMajorTics() {
	return drawMajorTics;
    }

    /**
     * @see hec.gfx2d.AxisProperties#showMinorTics()
     */
    @Override
    public boolean showMinorTics() {
	return drawMinorTics;
    }

    /**
     * @see hec.gfx2d.AxisProperties#showTicLabels()
     */
    @Override
    public boolean showTicLabels() {
	return drawMajorTicLabels;
    }

    /**
     * @see hec.gfx2d.G2dLabelDrawProp#writeProperties(java.io.BufferedWriter, String)
     */
    @Override
    public void writeProperties(BufferedWriter out, String endMarker) {

	if (out == null) {
	    return;
	}
	// The properties are indented one level deeper than the end marker. The level is restored
	// before the marker is written, so nested writers line up.
	PropertiesSerializer.incrementRecursion();
	String propPrefix = PropertiesSerializer.getIndent();
	// Only values that differ from their defaults are written. When read back, the omitted fields
	// keep the defaults the constructor set.
	if (!this.isDefault("AxisTics_drawMajorTics", drawMajorTics)) {
	    if (!isDefault("AxisTics_drawMajorTics", drawMajorTics)) {
		RMAIO.fout(out, propPrefix + "drawMajorTics" + "=" + drawMajorTics);
	    }
	}
	if (!this.isDefault("AxisTics_drawMajorTicLabels", drawMajorTicLabels)) {
	    RMAIO.fout(out, propPrefix + "drawMajorTicLabels" + "=" + drawMajorTicLabels);
	}
	if (!this.isDefault("AxisTics_majorTicLength", majorTicLength)) {
	    RMAIO.fout(out, propPrefix + "majorTicLength" + "=" + majorTicLength);
	}
	if (!this.isDefault("AxisTics_drawMinorTics", drawMinorTics)) {
	    RMAIO.fout(out, propPrefix + "drawMinorTics" + "=" + drawMinorTics);
	}
	if (!this.isDefault("AxisTics_drawMinorTicLabels", drawMinorTicLabels)) {
	    RMAIO.fout(out, propPrefix + "drawMinorTicLabels" + "=" + drawMinorTicLabels);
	}
	if (!this.isDefault("AxisTics_minorTicLength", minorTicLength)) {
	    RMAIO.fout(out, propPrefix + "minorTicLength" + "=" + minorTicLength);
	}
	if (!this.isDefault("AxisTics_axisticColor", axisTicColor)) {
	    RMAIO.fout(out, propPrefix + "axisticColor" + "="
		    + RmaColor.color2String(axisTicColor));
	}
	// The font fields are checked against keys with no "AxisTics_" prefix, unlike the tic fields
	// above.
	if (!this.isDefault("fontSize", fontSize)) {
	    RMAIO.fout(out, propPrefix + "fontSize" + "=" + fontSize);
	}
	// "tinyFontSizw" is also the key readProperties matches, so both sides must keep this
	// spelling.
	if (!this.isDefault("tinyFontSizw", tinyFontSize)) {
	    RMAIO.fout(out, propPrefix + "tinyFontSizw" + "=" + tinyFontSize);
	}
	if (!this.isDefault("minFontSize", minFontSize)) {
	    RMAIO.fout(out, propPrefix + "minFontSize" + "=" + minFontSize);
	}
	if (!this.isDefault("maxFontSize", maxFontSize)) {
	    RMAIO.fout(out, propPrefix + "maxFontSize" + "=" + maxFontSize);
	}
	if (!this.isDefault("font", fontStyle)) {
	    RMAIO.fout(out, propPrefix + "font" + "=" + fontStyle);
	}
	if (!this.isDefault("fontFamily", fontFamily)) {
	    RMAIO.fout(out, propPrefix + "fontFamily" + "=" + fontFamily);
	}
	
	PropertiesSerializer.decrementRecursion();
	propPrefix = PropertiesSerializer.getIndent();
	RMAIO.fout(out, propPrefix + endMarker);

    }

    /**
     * Reads the properties until the end marker is reached.
     */
    @Override
    public void readProperties(BufferedReader in, String endMarker) {

	if (in == null) {
	    return;
	}
	String inputStr = "";
	String tmpStr = ""; // holds values derived from string readIn from
			     // file
	String type = "";
	try {
	    while ((inputStr = in.readLine()) != null) {

		inputStr.trim();
		tmpStr = RMAIO.getParam(inputStr, "=");
		type = RMAIO.getType(inputStr, "=");
		// Keys match without regard to case, and unknown keys are ignored. If the end marker never
		// appears, reading goes on to the end of the stream.
		if (type.equalsIgnoreCase(endMarker)) {
		    break;
		}
		if (type.equalsIgnoreCase("drawMajorTics")) {
		    // Boolean.valueOf gives true only for "true", ignoring case. Any other text, including
		    // an empty value, gives false.
		    drawMajorTics = Boolean.valueOf(tmpStr).booleanValue();
		} else if (type.equalsIgnoreCase("drawMajorTicLabels")) {
		    drawMajorTicLabels = Boolean.valueOf(tmpStr).booleanValue();
		} else if (type.equalsIgnoreCase("majorTicLength")) {
		    // A malformed number throws NumberFormatException. That ends the whole block: fields
		    // read so far keep their new values and later lines are not read.
		    majorTicLength = Integer.valueOf(tmpStr).intValue();
		} else if (type.equalsIgnoreCase("drawMajorTics")) {
		    drawMinorTics = Boolean.valueOf(tmpStr).booleanValue();
		} else if (type.equalsIgnoreCase("drawMinorTicLabels")) {
		    drawMinorTicLabels = Boolean.valueOf(tmpStr).booleanValue();
		} else if (type.equalsIgnoreCase("minorTicLength")) {
		    minorTicLength = Integer.valueOf(tmpStr).intValue();
		} else if (type.equalsIgnoreCase("axisticColor")) {
		    axisTicColor = RmaColor.parseColorString(tmpStr);
		} else if (type.equalsIgnoreCase("drawMinorTics")) {
		    drawMinorTics = Boolean.valueOf(tmpStr).booleanValue();
		} else if (type.equalsIgnoreCase("fontSize")) {
		    fontSize = Integer.valueOf(tmpStr).intValue();
		} else if (type.equalsIgnoreCase("tinyFontSizw")) {
		    tinyFontSize = Integer.valueOf(tmpStr).intValue();
		} else if (type.equalsIgnoreCase("minFontSize")) {
		    minFontSize = Integer.valueOf(tmpStr).intValue();
		} else if (type.equalsIgnoreCase("maxFontSize")) {
		    maxFontSize = Integer.valueOf(tmpStr).intValue();
		} else if (type.equalsIgnoreCase("font")) {
		    fontStyle = Integer.valueOf(tmpStr).intValue();
		} else if (type.equalsIgnoreCase("fontFamily")) {
		    fontFamily = tmpStr;
		}
	    }
	} catch (Exception e) {
	    // I/O and parse errors are printed and swallowed, so callers cannot tell a partial read
	    // from a full one.
	    System.out.println("Error in readProperties(BufferedReader) of AxisTicsDrawProp");
	}

    }

    /**
     * Saves the defaults for AxisTicsDrawProp but does not write those
     * defaults to a file.
     */
    public static void setDefaults(AxisTicsDrawProp prop) {

	// This changes only the in-memory defaults. writeDefaults must be called to save them.
	storeDefaults(prop, "AxisTics_");
    }

    /**
     * Saves this component's defaults but does not write those defaults to a
     * file.
     * 
     * called by setDefaults
     */
    private static void storeDefaults(AxisTicsDrawProp prop, String prefix) {

	// A null prop is ignored, and a null prefix stores the keys without a prefix.
	if (prop == null) {
	    return;
	}
	if (prefix == null) {
	    prefix = "";
	}
	

	setDefault(prefix + "drawMajorTics", prop.drawMajorTics);
	setDefault(prefix + "drawMajorTicLabels", prop.drawMajorTicLabels);
	setDefault(prefix + "drawMinorTics", prop.drawMinorTics);
	setDefault(prefix + "drawMinorTicLabels", prop.drawMinorTicLabels);
	setDefault(prefix + "majorTicLength", prop.majorTicLength);
	setDefault(prefix + "minorTicLength", prop.minorTicLength);
	setDefault(prefix + "axisticColor", prop.axisTicColor);
	
    }

    public static String getFileName() {
	return "AxisTicsDrawProp.properties";
    }

    /**
     * Reads the block that writeDefaults wrote and makes its values the defaults.
     */
    public static Boolean loadDefaults(BufferedReader in) {
	AxisTicsDrawProp p = new AxisTicsDrawProp();
	p.readProperties(in, "AxisTicsDraw End");
	storeDefaults(p, "AxisTics_");
	return Boolean.TRUE;
    }

    /**
     * Used to write defaults information.
     */
    public static boolean writeDefaults() {
	return writeDefaults("AxisTics_");
    }
    
    /**
     * Writes the defaults stored under the given prefix.
     */
    protected static boolean writeDefaults(String prefix) {

	// get file pointer
	BufferedWriter writer = PlotDefaults.getDefaults().getBufferedWriter(AxisTicsDrawProp.class);
	// A null writer means there is no place to write, and this is the only case that returns
	// false.
	if (writer == null) {
	    return false;
	}
	
	String indent = PropertiesSerializer.getIndent();
	// Unlike writeProperties, every value is written here, default or not, between a begin line
	// and an end line. The body is indented one level deeper.
	RMAIO.fout(writer, indent + "Label Begin");
	PropertiesSerializer.incrementRecursion();
	indent = PropertiesSerializer.getIndent();
	RMAIO.fout(writer, indent + "drawMajorTics" + "="	+ getDefaultBoolean(prefix + "drawMajorTics"));
	RMAIO.fout(writer, indent + "drawMajorTicLabels" + "=" +  getDefaultBoolean(prefix + "drawMajorTicLabels"));
	RMAIO.fout(writer, indent + "majorTicLength" + "=" + getDefaultInt(prefix + "majorTicLength"));
	RMAIO.fout(writer, indent + "drawMinorTics" + "=" + getDefaultBoolean(prefix + "drawMinorTics"));
	RMAIO.fout(writer, indent + "drawMinorTicLabels" + "=" + getDefaultBoolean(prefix + "drawMinorTicLabels"));
	RMAIO.fout(writer, indent + "minorTicLength" + "=" + getDefaultInt(prefix + "minorTicLength"));
	RMAIO.fout(writer, indent + "axisticColor" + "=" + RmaColor.color2String(getDefaultColor(prefix + "axisticColor")));
	PropertiesSerializer.decrementRecursion();
	indent = PropertiesSerializer.getIndent();
	RMAIO.fout(writer, indent + "AxisTicsDraw End");

	try {
	    // A close failure is only printed, and the method still returns true.
	    writer.close();
	} catch (IOException e) {
	    System.out.println("Failed to write defaults in " + "AxisTicsDrawProp");
	}
	return true;
    }

}
