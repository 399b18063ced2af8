package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Used to hold the G2dObject's visual properties like colors, font, etc.
 * @see G2dGlyph
 */
public class G2dGlyphDrawProp implements AsciiSerializable{
	/**
	 * Null default, so writeProperties emits fontFamily only when a family has been set.
	 */
	private final static String defaultFontFamily = null;
	public int fontSize = 10;
	public int tinyFontSize = 6;
	public int minFontSize = 8;
	public int maxFontSize = 16;
	public int fontStyle = Font.PLAIN;
	public String fontFamily = defaultFontFamily;
	public int space = 2;
	/**
	 * Holds G2dLineProperties entries. readProperties appends to this list, and set() copies it
	 * from the source object.
	 */
	public java.util.List lineProperties = new Vector();
	public G2dPolygonProperties polygonProperties = new G2dPolygonProperties();
	boolean drawLegendItems = true;
	boolean showAllLegendItems = true;
	int drawingMode = 0;
	int majorMinorInterval = 1;
	int labelInterval = 1;
/**
 * Constructor for G2dGlyphDrawProp.  Sets all the parameters to default values.
 */
public G2dGlyphDrawProp(){
	super();
}
/**
 * Constructor for G2dGlyphDrawProp, this takes all the parameters from g2dDrawProp1
 * @param g2dDrawProp1 - the properties to copy.
 */
public G2dGlyphDrawProp(G2dGlyphDrawProp g2dDrawProp1){
	set(g2dDrawProp1);
}
/**
 * Sets the drawing mode that the data will be drawn with.  Valid modes are
 * 0, 1 and 2.
 * @param drawMode int - the mode to use to draw.  If the mode is not a recognized mode then
 * the method will not change the drawing mode and will return without any effect.
 */
public void setDrawingMode(int drawMode){
	if ((drawMode!=0)&&(drawMode!=1)&&(drawMode!=2)){
		return;
	}
	drawingMode = drawMode;
}
public int getDrawingMode(){
	return drawingMode;
}
public boolean showLegendItems(){
	return drawLegendItems;
}
public boolean showAllCurvesOnLegend(){
	return showAllLegendItems;
}
public void setShowAllCurvesOnLegend(boolean showAll){
	showAllLegendItems = showAll;
}
public int getMajorMinorInterval(){
	return majorMinorInterval;
}
public int getLabelInterval(){
	return labelInterval;
}
public void setMajorMinorInterval(int i){
	majorMinorInterval = i;
}
public void setLabelInterval(int i){
	labelInterval = i;
}
/**
 * Writes the properties of the glyph to an ascii file.
 * @param out BufferedWriter the stream to write to,
 * @param endTag String when the reader reaches a line with the endTag string,
 *  it will stop reading properties.
 * @see G2dGlyph
 */
public void writeProperties(BufferedWriter out, String endTag){
	if (out ==null){
		return;
	}
	// The indent is raised before the fields and lowered before the end tag. Nested blocks sit one
	// level deeper, and the end tag lines up with the caller's Begin line.
	PropertiesSerializer.incrementRecursion();
	String leadString = PropertiesSerializer.getIndent();
	// Only values that differ from the field initializers are written. readProperties leaves
	// absent keys at whatever the object already holds, so these defaults must match the
	// initializers.
	if (fontSize != 10){
		RMAIO.fout(out, leadString + "fontSize=" + fontSize);
	}
	if (tinyFontSize != 6){
		RMAIO.fout(out, leadString + "tinyFontSize=" + tinyFontSize);
	}
	if (minFontSize != 8){
		RMAIO.fout(out, leadString + "minFontSize=" + minFontSize);
	}
	if (maxFontSize != 16){
		RMAIO.fout(out, leadString + "maxFontSize=" + maxFontSize);
	}
	if (fontStyle != Font.PLAIN){
		RMAIO.fout(out, leadString + "fontStyle=" + fontStyle);
	}
	if (fontFamily != defaultFontFamily){
		RMAIO.fout(out, leadString + "fontFamily=" + fontFamily);
	}
	if (space != 2){
		RMAIO.fout(out, leadString + "space=" + space);
	}
	if (drawingMode != 0){
		// The key is drawMode, not drawingMode, and readProperties matches that name.
		RMAIO.fout(out, leadString + "drawMode=" + drawingMode);
	}
	if (showAllLegendItems == false){
		RMAIO.fout(out, leadString + "showAllLegendItems=" + showAllLegendItems);
	}
	if (drawLegendItems == false){
		RMAIO.fout(out, leadString + "drawLegendItems=" + drawLegendItems);
	}
	if (majorMinorInterval != 1){
		// Written as majorInterval, the name readProperties looks for.
		RMAIO.fout(out, leadString + "majorInterval=" + majorMinorInterval);
	}
	if (labelInterval != 1){
		RMAIO.fout(out, leadString + "labelInterval=" + labelInterval);
	}	
	// Null entries are skipped. Each non-null entry becomes a Line Begin ... Line End block.
	for (int i = 0; i < lineProperties.size(); i++){
		G2dLineProperties g2dLineProperties = (G2dLineProperties)lineProperties.get(i);
		if (g2dLineProperties != null){
			RMAIO.fout(out, leadString + "Line Begin");
			g2dLineProperties.writeProperties(out,"Line End");
		}
	}
	// The polygon block is always written, even when every value is a default.
	RMAIO.fout(out, leadString + "Polygon Begin");
	polygonProperties.writeProperties(out, "Polygon End");	
	PropertiesSerializer.decrementRecursion();
	leadString = PropertiesSerializer.getIndent();
	RMAIO.fout(out, leadString + endTag);	
}
/**
 * Reads the properties of the glyph from an ascii file.
 * @param in BufferedReader the stream to read from,
 * @param endTag String when the reader reaches a line with the endTag string,
 *  it will stop reading properties.
 * @see G2dGlyph
 */
public void readProperties(BufferedReader in, String endTag){
	if (in == null){
		return;
	}
	String line = "";
	String param = "";
	String type = "";
	try{
		while ((line = in.readLine()) != null){
			line.trim();
			param = RMAIO.getParam(line, "=");
			type = RMAIO.getType(line, "=");
			// The end tag is matched case-insensitively. Reaching the end of the stream without it
			// also ends reading.
			if (type.equalsIgnoreCase(endTag)){
				return;
			}
			if (type.equalsIgnoreCase("fontSize")){
				fontSize = Integer.valueOf(param).intValue();
			}
			if (type.equalsIgnoreCase("tinyFontSize")){
				tinyFontSize = Integer.valueOf(param).intValue();
			}
			if (type.equalsIgnoreCase("minFontSize")){
				minFontSize = Integer.valueOf(param).intValue();
			}
			if (type.equalsIgnoreCase("maxFontSize")){
				maxFontSize = Integer.valueOf(param).intValue();
			}
			if (type.equalsIgnoreCase("fontStyle")){
				fontStyle = Integer.valueOf(param).intValue();
			}
			if (type.equalsIgnoreCase("fontFamily")){
			  	fontFamily = param;
			}
			if (type.equalsIgnoreCase("space")){
				space = Integer.valueOf(param).intValue();
			}
			if (type.equalsIgnoreCase("drawMode")){
				drawingMode = Integer.valueOf(param).intValue();
			}
			if (type.equalsIgnoreCase("majorInterval")){
				majorMinorInterval = Integer.valueOf(param).intValue();
			}
			if (type.equalsIgnoreCase("labelInterval")){
				labelInterval = Integer.valueOf(param).intValue();
			}
			if (type.equalsIgnoreCase("showAllLegendItems")){
				showAllLegendItems = Boolean.valueOf(param).booleanValue();
			}
			if (type.equalsIgnoreCase("drawLegendItems")){
				drawLegendItems = Boolean.valueOf(param).booleanValue();
			}
			// Each line block adds a new entry, so reading into an object that already has lines
			// adds to them rather than replacing them.
			if (type.equalsIgnoreCase("Line Begin")){
				G2dLineProperties g2dLineProperties = new G2dLineProperties();
				g2dLineProperties.readProperties(in,"Line End");
				lineProperties.add(g2dLineProperties);
			}
			if (type.equalsIgnoreCase("Polygon Begin")){
				// Reads into the existing polygon object.
				polygonProperties.readProperties(in,"Polygon End");
			}			
		}
	} catch (Exception e){
		// Any failure, such as a non-numeric value, stops reading. Fields read so far keep their
		// new values, and the rest of the block stays in the stream.
		System.out.println("Error in readProperties(BufferedReader)");
	}
}
/**
 * @return Object - the copy of this G2dGlyphDrawProp object.  Invokes the G2dGlyphDrawProp
 * copy constructor.
 */
@Override
public Object clone(){
	// Goes through set(), so the clone has its own copies of the line list and polygon properties.
	return new G2dGlyphDrawProp(this);
}
/**
 * This sets the object to the properties of g2dDrawProp1.
 * @param g2dDrawProp1 G2dGlyphDrawProp - the properties to copy.
 */
public void set(G2dGlyphDrawProp g2dDrawProp1){
	// Copies the font fields, space, drawingMode, the legend flags and the intervals.
	fontSize = g2dDrawProp1.fontSize;
	tinyFontSize = g2dDrawProp1.tinyFontSize;
	minFontSize = g2dDrawProp1.minFontSize;
	maxFontSize = g2dDrawProp1.maxFontSize;
	fontStyle = g2dDrawProp1.fontStyle;
	fontFamily = g2dDrawProp1.fontFamily;
	space = g2dDrawProp1.space;
	drawingMode = g2dDrawProp1.drawingMode;
	drawLegendItems = g2dDrawProp1.drawLegendItems;
	showAllLegendItems = g2dDrawProp1.showAllLegendItems;
	majorMinorInterval = g2dDrawProp1.majorMinorInterval;
	labelInterval = g2dDrawProp1.labelInterval;
	// The line list, its entries and the polygon are copied, so editing or reading lines into one
	// object leaves the other as it was.
	lineProperties = new Vector();
	for (int i = 0; i < g2dDrawProp1.lineProperties.size(); i++){
		G2dLineProperties g2dLineProperties = (G2dLineProperties)g2dDrawProp1.lineProperties.get(i);
		lineProperties.add(g2dLineProperties == null ? null : g2dLineProperties.clone());
	}
	G2dPolygonProperties polygon = g2dDrawProp1.polygonProperties;
	polygonProperties = polygon == null ? null : new G2dPolygonProperties();
	if (polygon != null){
		polygonProperties.fillColor = polygon.fillColor;
		polygonProperties.fillPattern = polygon.fillPattern;
		polygonProperties.drawBorder = polygon.drawBorder;
		polygonProperties.drawBackground = polygon.drawBackground;
		polygonProperties.borderColor = polygon.borderColor;
		polygonProperties.borderStyle = polygon.borderStyle;
		polygonProperties.borderWeight = polygon.borderWeight;
		polygonProperties.alphaComposite = polygon.alphaComposite;
	}
}
@Override
public Object getFieldObject(Field field){
    try{
        // Reflective read on this instance. Returns null when the field is not accessible.
        return field.get(this);
    } catch (IllegalAccessException e){
        return null;
    }
}
@Override
public boolean setFieldObject(Field field, Object o){
    // Returns false when the field is not accessible or o does not fit its type.
    try{
        field.set(this, o);
    } catch (IllegalAccessException e){
        return false;
    } catch (IllegalArgumentException e){
        return false;
    } 
    return true;
}}
