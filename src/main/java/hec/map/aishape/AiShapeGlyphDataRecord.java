/*
 * Holds the display settings for one shapefile map layer: colors, draw flags, label, symbol,
 * border, fill, contour and gradation options, plus a map from attribute values to per-value
 * drawing attributes. These settings are saved to and restored from an XML document whose root is
 * ShapefileProperties. Transient Color fields sit beside int RGB mirrors, and the getters rebuild
 * the Colors lazily from those ints through getModifiableFields. Each new record takes its default
 * color from a counter kept in user preferences. Float arrays such as the border dash pattern are
 * written as chunked floatArray elements and read back by getFloatArrayElements.
 */
package hec.map.aishape;

import hec.gui.MoverDialog;
import hec.map.GlyphDataRecord;
import hec.map.GlyphDataRecordSerializable;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JDialog;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.JDOMParseException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import rma.util.RMAIO;
import rma.util.RmaDrawConst;

public class AiShapeGlyphDataRecord
    extends GlyphDataRecord implements GlyphDataRecordSerializable {

 /**
  * Reads a counter from this package's user preferences and uses it, modulo the list size, as an
  * index into the RmaColor color list. It then stores the counter plus one, so successive calls
  * step through the list and the sequence carries on across runs. For example, with an eight-color
  * list and a stored counter of 9, it returns color 1 and stores 10. The initial blue is
  * overwritten by the list lookup.
  */
 static private Color hasModifiedChild() {
    Preferences prefs = Preferences.userNodeForPackage(AiShapeGlyphDataRecord.class);
    int defaultColorIndex = prefs.getInt("AiShapeDefaultColorIndex", 0);

    Color defaultColor = Color.blue;
    List<Color> colors = rma.awt.RmaColor.getColorList();
    defaultColor = colors.get(defaultColorIndex % colors.size());
    defaultColorIndex++;
    prefs.putInt("AiShapeDefaultColorIndex", defaultColorIndex);
    return defaultColor;
  }

  /**
   * The int RGB values mirror the transient Color fields. When a Color is null, as after Java
   * deserialization, its getter rebuilds it from the int. A defaultColorRgb of -1 makes
   * getModifiableFields draw a new palette color instead.
   */
  int defaultColorRgb = -1;
  transient Color defaultColor = null;
  int highlightColorRgb = Color.red.getRGB();
  transient Color highlightColor = Color.red;

  /**
   * drawLines also backs setDisplayBorder and isBorderDisplayed, so border display and line
   * drawing are one flag.
   */
  boolean drawUsingDefaultColor = true;
  boolean drawLabels = false;
  boolean drawLines = true;
  boolean drawAreas = true;

  /**
   * Transparency of polygons being drawn
   */
  double alpha = 75;


  //--------------------------
  /**
   * Border line style.
   */
  float[] borderLineStyle = RmaDrawConst.SOLID_STYLE_PATTERN;

  /**
   * The color used for borders when drawing a polygon
   */
  Color borderLineColor = Color.black;

  /**
   * The width in pixels for the border of the polygon
   */
  int borderWidth = 1;

  /**
   * The fill pattern to use when shading polygons.
   */
  int fillStyle = 0;

  /**
   * The color to use when shading polygons
   */
  Color fillColor = Color.blue;

    //---------------------------

  int fieldIndex = 0;
  int defaultLineRgb = Color.red.getRGB();
  transient Color defaultLineColor = null;

  /**
   * A local map to store all the individual attribute items so you can give them each unique names.
   */
  Hashtable attributeMap = new Hashtable();

  /**
   * the list of fields that will tell the attributes table which fields to download
   */
  transient List queryFields;

  /**
   * the step counter that designates which color in particular will be built next by buildColor()
   */
  transient int paletteStep = 0;
  /**
   * The setters limit both draw types to 0 or 1, but only through assertions.
   */
  private int symbolDrawType = 0;
  private int polygonDrawType = 0;
  /**
   * Font.getFont reads a font from the system property of that name and returns null when that
   * property is unset. saveDocument and deserialize both allow for a missing label font.
   */
  private Font labelFont=Font.getFont("SansSerif");
  private Color colorContourStart = Color.blue;
  private Color colorContourEnd = Color.red;
  private int colorContourSteps = 10;
  private double labelRotation = 0.0;
  private int labelPosition;
  /**
   * Both the field and the parse in deserialize start from -1 here, while the other label and
   * symbol indexes start from 0.
   */
  private int labelFieldIndex=-1;
  private int pointSize=5;
  private int symbolIndex=0;
  private boolean useGradations=false;
  private int numGradations=5;

  /**
   * Each construction advances the shared preference counter, so records created one after another
   * get different default colors.
   */
  public AiShapeGlyphDataRecord() {
    super();
    defaultColorRgb = hasModifiedChild().getRGB();
  }

  /**
   * Returns whether this shapefile is using numeric gradations (coloring polygons according to
   * an underlying variable) or not.
   *
   * @return
   */
  public boolean getUseGradations(){ return useGradations; }

  public void setDrawAreas(boolean b){ drawAreas = b;}
  public boolean getDrawAreas(){return drawAreas;}

  /**
   * Set the variable that determines whether this shapefile will use numeric gradations
   * or not
   *
   * @param gradations
   */
  public void setUseGradations(boolean gradations){ useGradations = gradations; }

  /**
   * Get the number of numerical gradations that will be applied to the shapefile
   * @return
   */
  public int getNumGradations(){ return numGradations; }

  /**
   * Sets the number of numerical gradations to apply to the shapefile
   *
   * @param num
   */
  public void setNumGradations(int num){ numGradations = num; }

  public double getAlpha(){ return alpha; }
  /**
   * The range check is an assertion, so it runs only when assertions are enabled; otherwise any
   * value is stored.
   */
  public void setAlpha(double a){ assert(a >= 0.0 && a <= 1.0); alpha = a; }

/**
 * As with setAlpha, values other than 0 or 1 are rejected only when assertions are enabled.
 */
public void setPolygonDrawType(int t){
        assert(t == 0 || t == 1);
        polygonDrawType = t;
    }
    public int getPolygonDrawType(){ return polygonDrawType; }
      public void setSymbolDrawType(int t){
              assert(t == 0 || t == 1);
              symbolDrawType = t;
        }
         public int getSymbolDrawType(){ return symbolDrawType; }

	public void setSymbolIndex(int i) { symbolIndex = i;}
         public int getSymbolIndex(){return symbolIndex;}

 public void setLabelFont(Font f){
     assert(f != null);
     labelFont = f;
 }

	public Font getLabelFont(){return labelFont;}
  /**
   * Returns the cached line color, first rebuilding it from defaultLineRgb through
   * getModifiableFields when it is null.
   */
  public Color getDefaultLineColor() {
    if (defaultLineColor == null) {
      getModifiableFields();
    }
    return defaultLineColor;
  }

  /**
   * Keeps the transient Color and its RGB int in step. A null argument throws at getRGB after the
   * Color field has already been set to null.
   */
  public void setDefaultLineColor(Color defaultLineColor) {
    this.defaultLineColor = defaultLineColor;
    this.defaultLineRgb = defaultLineColor.getRGB();
  }

  /**
   * If defaultColorRgb is still -1 at rebuild time, this call advances the preference counter and
   * fixes the new color into defaultColorRgb.
   */
  public Color getDefaultColor() {
    if (defaultColor == null) {
      getModifiableFields();
    }
    return defaultColor;
  }

  /**
   * The int half of this pair is what saveDocument writes as DefaultRGB.
   */
  public void setDefaultColor(Color defaultColor) {
    this.defaultColor = defaultColor;
    this.defaultColorRgb = defaultColor.getRGB();
  }

  public Color getColorContourStart() {
    return colorContourStart;
  }

  public void setColorContourStart(Color cont) {
    colorContourStart = cont;
  }
  public void setColorContourSteps(int steps){
    colorContourSteps=steps;
  }
  public void setColorContourEnd(Color cont){
    colorContourEnd=cont;
  }
  public Color getColorContourEnd(){
    return colorContourEnd;
  }
  //---------------------------

  public void setHighlightColor(Color highlightColor) {
    this.highlightColor = highlightColor;
    this.highlightColorRgb = highlightColor.getRGB();
  }

  public Color getHighlightColor() {
    if (highlightColor == null) {
      getModifiableFields();
    }
    return highlightColor;
  }

  /////////////////////////////////

  private void getModifiableFields() {
    // Rebuilds each null transient Color from its RGB int. Only the default color has a fallback:
    // when its int is -1 it draws a new palette color. That color's RGB is stored back so later
    // rebuilds give the same color.
    if (defaultColor == null) {
      if (defaultColorRgb != -1) {
        defaultColor = new Color(defaultColorRgb);
      } else {
        defaultColor = hasModifiedChild();
        defaultColorRgb = defaultColor.getRGB();
      }
    }
    if (this.highlightColor == null) {
      highlightColor = new Color(highlightColorRgb);
    }
    if (this.defaultLineColor == null) {
      defaultLineColor = new Color(this.defaultLineRgb);
    }
  }

  /**
   * Opens a dialog for the user to choose which fields are downloaded from the DB for the
   * Attributes Table
   *
   * @param d           the parent dialog
   * @param columnNames the list of column names for this shapefile
   */
  public boolean chooseQueryFields(JDialog d, List columnNames) {
    // When no fields have been chosen yet, every column starts out selected.
    List currentChosenFields = getQueryFields();
    if (currentChosenFields == null) {
      currentChosenFields = new Vector();
      currentChosenFields.addAll(columnNames);
    }
    Vector chosenFields;
    MoverDialog md = new MoverDialog(d, true, "Choose Query Fields");
    md.setMoveUpDownVisible(true);
    md.setData(columnNames, currentChosenFields);
    md.setVisible(true);
    // Cancelling leaves queryFields unchanged and reports no change.
    if (md.isCanceled()) {
      return false;
    }
    // List equality depends on order, so keeping the same fields in a different order counts as a
    // change and is stored.
    chosenFields = md.getSelectedObjectsVector();

    // check for changes
    if (currentChosenFields.equals(chosenFields))
    {
      return false;
    }

    // The dialog's vector becomes the query field list as is, and true tells the caller the
    // selection changed.
    setQueryFields(chosenFields);
    return true;
  }

  /**
   * Fetches the list of fields the user has already chosen for the attributes table, or
   * null if he hasn't chosen any
   *
   * @return
   */
  public List getQueryFields() {
    return queryFields;
  }

  public void setQueryFields(List fields) {
    queryFields = fields;
  }

  public int getFieldIndex() {
    return fieldIndex;
  }

  /**
   * This method expects to be passed the index into query field, not the raw field.
   */
  public void setFieldIndex(int fieldIndex) {
    this.fieldIndex = fieldIndex;
  }

  /**
   * Retrieves the DrawingAttribute that goes with the supplied value from the alertset.
   *
   * @param value
   * @return
   */
  public ShapeDrawingAttribute getDrawingAttribute(Object value) {
    // On the first request for a value, creates an attribute in the current default color and
    // stores it, so later lookups return that same object. saveDocument casts every key to Field,
    // so keys stored here must be Field objects or saving fails.
    ShapeDrawingAttribute da = (ShapeDrawingAttribute) attributeMap.get(value);
    if (da == null) {
      da = new ShapeDrawingAttribute(getDefaultColor());
      setDrawingAttribute(value, da);
    }
    return da;
  }

  /**
   * Creates a new color that is a bit different from the last few colors
   *
   * @return
   */
  public Color buildColor() {

    double maxHue = .833;
    double minHue = 0.0;
    // paletteStep runs from 1 to 501: it resets to 0 once past 500 and is incremented before use.
    if (paletteStep > 500) {
      paletteStep = 0;
    }
    paletteStep++;
    // numHues works out to 125 here, so the hue repeats every 125 steps and mutation, from 0 to 4,
    // counts the completed cycles.
    int numHues = (int) (500.0 / 4.0);
    if (numHues < 8) {
      numHues = 8;
    }

    if (numHues == 11) {
      numHues = 10;
    }

    // hue falls from .833 toward 0 as hueIndex rises. At paletteStep 1, hueIndex is 1, mutation is
    // 0 and hue is .833 - .833/125, about .8263, which falls in the magenta band.
    int hueIndex = paletteStep % numHues;
    int mutation = paletteStep / numHues;
    double hue = maxHue - ((double) hueIndex / (double) numHues) * (maxHue - minHue);

    double colorSmearR = 1.0;
    double colorSmearA = 1.0;

    // Later cycles reuse the same hues with changes. Mutation 1 pulls each channel toward 255, and
    // mutation 2 scales the result to 90%. Mutation 3 does both more mildly, and mutation 4 (steps
    // 500 and 501) changes neither.
    if (mutation == 1) {
      colorSmearR = .6;
    }
    if (mutation == 2) {
      colorSmearA = .9;
    }
    if (mutation == 3) {
      colorSmearR = .65;
      colorSmearA = .95;
    }

    double maxColorVal = 255.0;
    double r;
    double g;
    double b;

    // This is a piecewise linear hue-to-RGB ramp: each band holds one or two channels at 255 and
    // ramps one other channel linearly between 0 and 255 across the band.
    if (hue >= 0.0 && hue < .230) {
      //Red
      r = maxColorVal;
      g = maxColorVal * (hue - 0.00) / .23;
      b = 0.0;
    } else if (hue >= .230 && hue < .333) {
      //Yellow
      r = maxColorVal * (0.333 - hue) / (0.333 - 0.23);
      g = maxColorVal;
      b = 0.0;
    } else if (hue >= .333 && hue < .43) {
      //Cyan
      r = 0.0;
      g = maxColorVal;
      b = maxColorVal * (hue - 0.333) / (0.43 - 0.333);
    } else if (hue >= .430 && hue < .667) {
      //Blue
      r = 0.0;
      g = maxColorVal * (0.667 - hue) / (0.667 - 0.43);
      b = maxColorVal;
    } else if (hue >= .667 && hue < .833) {
      //Magenta
      r = maxColorVal * (hue - 0.667) / (0.833 - 0.667);
      g = 0.0;
      b = maxColorVal;
    } else if (hue >= .833 && hue < .999) {
      //Red
      r = maxColorVal;
      g = 0.0;
      b = maxColorVal * (0.999 - hue) / (0.999 - 0.833);
    } else {
      r = 0.0;
      g = 0.0;
      b = 0.0;
    }
    // rp, gp and bp are each channel's distance below 255. Scaling that distance by colorSmearR,
    // then the whole value by colorSmearA, gives the final channel. Continuing the step-1 example,
    // r is about 244.8, so rp is about 10.2 and the color is (244, 0, 255).
    double rp = maxColorVal - r;
    double gp = maxColorVal - g;
    double bp = maxColorVal - b;

    int newRed = (int) ((maxColorVal - (rp * colorSmearR)) * colorSmearA);
    if (newRed < 0) {
      newRed = 0;
    }
    int newGreen = (int) ((maxColorVal - (gp * colorSmearR)) * colorSmearA);
    if (newGreen < 0) {
      newGreen = 0;
    }
    int newBlue = (int) ((maxColorVal - (bp * colorSmearR)) * colorSmearA);
    if (newBlue < 0) {
      newBlue = 0;
    }
    Color newColor = new Color(newRed, newGreen, newBlue);

    return newColor;

  }

  /**
   * Replaces any attribute already stored for the value.
   */
  public void setDrawingAttribute(Object value, ShapeDrawingAttribute da) {
    attributeMap.put(value, da);
  }

  /////////////////////////////////

  protected void read0(String infoString, String value,
                       java.io.BufferedReader br) {

    // Handles one key and value from the ASCII format and ignores unknown keys. The Boolean parse
    // gives true only for a case-insensitive "true".
    if (infoString.compareTo("DrawLabels") == 0) {
      drawLabels = new Boolean(value).booleanValue();

    } else if (infoString.compareTo("DrawLines") == 0) {
      drawLines = new Boolean(value).booleanValue();

    } else if (infoString.compareTo("DrawAreas") == 0) {
      drawAreas = new Boolean(value).booleanValue();

    } else if (infoString.compareTo("DisplayFieldIndex") == 0) {
      fieldIndex = RMAIO.parseInt(value);

    }
  }

  /**
   * Writes only the display field index; the three draw flags that read0 accepts are not written
   * here.
   */
  protected void write0(java.io.BufferedWriter bw)
      throws java.io.IOException {
    bw.write("DisplayFieldIndex=" + this.fieldIndex);
    bw.newLine();
  }

  public boolean useAsciiSerialization() {
    return true;
  }

  /**
   * Reads one of this record's fields by reflection. It returns null when access is denied, which
   * callers cannot tell apart from a field that holds null.
   */
  public java.lang.Object getFieldObject(java.lang.reflect.Field f) {
    try {
      Object o = f.get(this);
      return o;
    } catch (IllegalAccessException ex) {
    }
    return null;
  }

  /**
   * Returns false instead of throwing when access is denied or the value does not fit the field's
   * type.
   */
  public boolean setFieldObject(java.lang.reflect.Field f, Object object) {
    try {
      f.set(this, object);
      return true;
    } catch (IllegalAccessException ex) {
    } catch (IllegalArgumentException ex) {
    }
    return false;
  }
  public double getLabelRotation(){
    return labelRotation;
  }
  public void setLabelRotation(double labelRotation){
    this.labelRotation=labelRotation;
  }
  public void setLabelPosition(int labelPosition){
    this.labelPosition=labelPosition;
  }
  public int getLabelPosition(){
    return labelPosition;
  }
  public void setLabelFieldIndex(int labelFieldIndex){
    this.labelFieldIndex=labelFieldIndex;
  }
  public int getLabelFieldIndex(){
    return labelFieldIndex;
  }
  public void setPointSize(int pointSize){
    this.pointSize=pointSize;
  }
  public int getPointSize(){
    return pointSize;
  }

   /**
    * Return the line style (a float array) used for drawing the border of the polygon
    *
    * @return a float array that represents the dash pattern of the border line
    */
   public float[] getBorderLineStyle() {
     return this.borderLineStyle;
   }

   public void setBorderLineStyle( float[] style) {
     this.borderLineStyle = style;
   }

   public int getBorderWidth() {
     return this.borderWidth;
   }

   public void setBorderWidth(int width) {
     this.borderWidth = width;
   }


   public Color getBorderLineColor() {
     return this.borderLineColor;
   }

   public void setBorderLineColor(Color color) {
     this.borderLineColor = color;
   }

   /**
    * Sets drawLines, so it also changes what saveDocument writes as DrawLines.
    */
   public void setDisplayBorder(boolean displayBorder) {
     drawLines = displayBorder;
   }

   public boolean isBorderDisplayed() {
     return this.drawLines;
   }

   public void setFillStyle(int style) {
     this.fillStyle = style;
   }

   public int getFillStyle() {
     return this.fillStyle;
   }

   public Color getFillColor() {
     return this.fillColor;
   }

   public void setFillColor(Color color) {
     this.fillColor = color;
   }

  public void setDrawUsingDefaultColor(boolean drawUsingDefaultColor) {
    this.drawUsingDefaultColor = drawUsingDefaultColor;
  }
  public boolean drawUsingDefaultColor() {
      return this.drawUsingDefaultColor;
  }

  //---------------------------------------------------------

  public void serialize(BufferedWriter bw) {
    // Writes the document from saveDocument in pretty-printed form. An IOException from the writer
    // is rethrown unchecked through sneakyThrow.
    XMLOutputter out = new XMLOutputter();
    out.setFormat(Format.getPrettyFormat());
    Document doc = saveDocument();
    try {
      out.output(doc, bw);
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Builds the ShapefileProperties tree with one child element per setting. deserialize looks
   * children up by name, so the element names are the contract between the two. For example,
   * drawAreas is written as DrawArea and read back under that name. fillStyle is written as its
   * pattern name and turned back into an index by lookupFillPattern.
   */
  public Document saveDocument() {

    Element root;
    Document doc;
    Element child;
    Element child2;
    Element child3;

    root = new Element("ShapefileProperties");
    doc = new Document(root);

    child = new Element("DefaultRGB");
    child.addContent(Integer.toString(defaultColorRgb));
    root.addContent(child);

    child = new Element("HighlightRGB");
    child.addContent(Integer.toString(highlightColorRgb));
    root.addContent(child);

    child = new Element("DrawUsingDefaultColor");
    child.addContent(Boolean.toString(drawUsingDefaultColor));
    root.addContent(child);

    child = new Element("DrawLabels");
    child.addContent(Boolean.toString(drawLabels));
    root.addContent(child);

    child = new Element("DrawLines");
    child.addContent(Boolean.toString(drawLines));
    root.addContent(child);

    child = new Element("DrawArea");
    child.addContent(Boolean.toString(drawAreas));
    root.addContent(child);

    child = new Element("Alpha");
    child.addContent(Double.toString(alpha));
    root.addContent(child);

    child = new Element("BorderColor");
    child.addContent(rma.awt.RmaColor.color2String(borderLineColor));
    root.addContent(child);

    child = new Element("BorderWidth");
    child.addContent(Integer.toString(borderWidth));
    root.addContent(child);

    // createArrayElements nests a floatArray element under BorderStyle.
    child = new Element("BorderStyle");
    AiShapeGlyphDataRecord.createArrayElements(child, borderLineStyle);
    root.addContent(child);

    child = new Element("FillColor");
    child.addContent(rma.awt.RmaColor.color2String(fillColor));
    root.addContent(child);

    child = new Element("FillStyle");
    child.addContent(rma.util.RmaDrawConst.lookupFillPatternName(fillStyle));
    root.addContent(child);

    child = new Element("SymbolDrawType");
    child.addContent(Integer.toString(symbolDrawType));
    root.addContent(child);

    child = new Element("PolygonDrawType");
    child.addContent(Integer.toString(polygonDrawType));
    root.addContent(child);

    // LabelFont is written only when a font is set, and deserialize treats the element as
    // optional.
    if (labelFont != null) {
      child = new Element("LabelFont");
      child.setAttribute("Name", labelFont.getFontName());
      child.setAttribute("Style", Integer.toString(labelFont.getStyle()));
      child.setAttribute("Size", Integer.toString(labelFont.getSize()));
      root.addContent(child);
    }

    child = new Element("DisplayFieldIndex");
    child.addContent(Integer.toString(fieldIndex));
    root.addContent(child);

    child = new Element("ColorContourStartColor");
    child.addContent(rma.awt.RmaColor.color2String(colorContourStart));
    root.addContent(child);

    child = new Element("ColorContourEndColor");
    child.addContent(rma.awt.RmaColor.color2String(colorContourEnd));
    root.addContent(child);

    child = new Element("NumContourSteps");
    child.addContent(Integer.toString(colorContourSteps));
    root.addContent(child);

    child = new Element("LabelRotation");
    child.addContent(Double.toString(labelRotation));
    root.addContent(child);

    child = new Element("LabelPosition");
    child.addContent(Integer.toString(labelPosition));
    root.addContent(child);

    child = new Element("LabelFieldIndex");
    child.addContent(Integer.toString(labelFieldIndex));
    root.addContent(child);

    child = new Element("PointSize");
    child.addContent(Integer.toString(pointSize));
    root.addContent(child);

    child = new Element("SymbolIndex");
    child.addContent(Integer.toString(symbolIndex));
    root.addContent(child);

    child = new Element("UseGradations");
    child.addContent( Boolean.toString(useGradations) );
    root.addContent(child);

    child = new Element("NumGradations");
    child.addContent( Integer.toString(numGradations) );
    root.addContent(child);

    // Each entry holds its key's value text, hash and type character, plus the attribute's color
    // and brush size. Keys are cast to Field and values to ShapeDrawingAttribute, so any other
    // type in the map throws ClassCastException here.
    child = new Element("AttributeMap");
    Iterator it = attributeMap.entrySet().iterator();
    while (it.hasNext()) {
      child2 = new Element("Entry");
      Map.Entry me = (Map.Entry) it.next();
      Field key = (Field) me.getKey();
      ShapeDrawingAttribute da = (ShapeDrawingAttribute) me.getValue();
      child3 = new Element("Field");
        Element grandChild;
        grandChild = new Element("Value");
        grandChild.addContent(key.getValue().toString());
        child3.addContent(grandChild);
        grandChild = new Element("Hash");
        // The hash is written out directly, and deserialize assigns it straight back onto the
        // rebuilt key.
        grandChild.addContent(Integer.toString(key.hash));
        child3.addContent(grandChild);
        grandChild = new Element("FieldType");
        grandChild.addContent(Character.toString(key.getType()));
        child3.addContent(grandChild);
        child2.addContent(child3);
      child3 = new Element("DrawingAttribute");
        grandChild = new Element("DrawingColor");
        grandChild.addContent(rma.awt.RmaColor.color2String(da.getColor()));
        child3.addContent(grandChild);
        grandChild = new Element("BrushSize");
        grandChild.addContent(Float.toString(da.getBrushSize()));
        child3.addContent(grandChild);
        child2.addContent(child3);
      child.addContent(child2);
    }
    root.addContent(child);

    return doc;
  }

  /**
   * Overwrites the settings from a document written by saveDocument. If the parse error mentions
   * content not allowed in prolog, as with input that is not XML, it returns and leaves the record
   * unchanged. Every other failure is rethrown unchecked, and settings already assigned before the
   * failure keep their new values. That includes a required child that is missing, where getChild
   * returns null and getValue throws.
   */
  public void deserialize(BufferedReader br) {

    Document doc;
    SAXBuilder b;

    try {

      // External general and parameter entities are turned off before parsing.
      b = new SAXBuilder();
      // do not resolve external entities
      b.setFeature("http://xml.org/sax/features/external-general-entities", false);
      b.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

      doc = null;

      try {
        doc = b.build(br);
      } catch (JDOMParseException ex) {

        String msg = ex.getMessage();

        if (msg != null && msg.toLowerCase().contains("content is not allowed in prolog")) {
          return;
        }

        throw ex;
      }

      Element root = doc.getRootElement();

      if (root == null) {
        return;
      }

      // A well-formed file with a different root is rejected with an IOException, which passes out
      // unchecked through the outer catch.
      if (!"ShapefileProperties".equals(root.getName())) {
        throw new IOException("Incorrect Shapefile Properties File." +
                              "  Does not contain the correct root node.");
      }

      {

        // Each element read in this block must be present. The extra numeric arguments given to
        // the parse helpers match the fields' initial values, such as 75 for alpha and 1 for
        // border width.
        defaultColorRgb = rma.util.RMAIO.parseInt( root.getChild("DefaultRGB").getValue() );
        highlightColorRgb = rma.util.RMAIO.parseInt( root.getChild("HighlightRGB").getValue() );
        this.drawUsingDefaultColor = Boolean.parseBoolean( root.getChild("DrawUsingDefaultColor").getValue() );
        this.drawLabels = Boolean.parseBoolean( root.getChild("DrawLabels").getValue() );
        this.drawLines = Boolean.parseBoolean( root.getChild("DrawLines").getValue() );
        this.drawAreas = Boolean.parseBoolean( root.getChild("DrawArea").getValue() );
        this.alpha = rma.util.RMAIO.parseDouble( root.getChild("Alpha").getValue(), 75 );
        this.borderLineColor = rma.awt.RmaColor.parseColorString( root.getChild("BorderColor").getValue() );
        this.borderWidth = rma.util.RMAIO.parseInt(  root.getChild("BorderWidth").getValue(), 1 );

        {
          // BorderStyle is optional: without it the dash pattern resets to solid; otherwise it is
          // rebuilt from the floatArray child.
          Element borderStyle = root.getChild("BorderStyle");
          borderLineStyle = RmaDrawConst.SOLID_STYLE_PATTERN;
          if(null != borderStyle)
            borderLineStyle = AiShapeGlyphDataRecord.getFloatArrayElements(borderStyle);
        }

        this.fillColor = rma.awt.RmaColor.parseColorString( root.getChild("FillColor").getValue() );
        this.fillStyle = RmaDrawConst.lookupFillPattern( root.getChild("FillStyle").getValue() );
        this.symbolDrawType = rma.util.RMAIO.parseInt( root.getChild("SymbolDrawType").getValue() );
        this.polygonDrawType = rma.util.RMAIO.parseInt( root.getChild("PolygonDrawType").getValue() );
        this.fieldIndex = rma.util.RMAIO.parseInt( root.getChild("DisplayFieldIndex").getValue() );
        this.colorContourStart = rma.awt.RmaColor.parseColorString( root.getChild("ColorContourStartColor").getValue() );
        this.colorContourEnd = rma.awt.RmaColor.parseColorString( root.getChild("ColorContourEndColor").getValue() );
        this.colorContourSteps = rma.util.RMAIO.parseInt( root.getChild("NumContourSteps").getValue(), 0 );
        this.labelRotation = rma.util.RMAIO.parseDouble( root.getChild("LabelRotation").getValue(), 0 );
        this.labelPosition = rma.util.RMAIO.parseInt( root.getChild("LabelPosition").getValue(), 0 );
        this.labelFieldIndex = rma.util.RMAIO.parseInt( root.getChild("LabelFieldIndex").getValue(), -1 );
        this.pointSize = rma.util.RMAIO.parseInt( root.getChild("PointSize").getValue(), 5 );
        this.symbolIndex = rma.util.RMAIO.parseInt( root.getChild("SymbolIndex").getValue(), 0 );

      // When LabelFont is absent, the current font is kept.
      Element labelFontElement = root.getChild("LabelFont");
      if ( labelFontElement != null ) {
        String fontName = labelFontElement.getAttributeValue("Name");
        String fontStyle = labelFontElement.getAttributeValue("Style");
        String fontSize = labelFontElement.getAttributeValue("Size");
        labelFont = new Font(fontName, RMAIO.parseInt(fontStyle,
            0), RMAIO.parseInt(fontSize, 10));
      }

         this.useGradations = Boolean.parseBoolean( root.getChild("UseGradations").getValue() );
         this.numGradations = rma.util.RMAIO.parseInt( root.getChild("NumGradations").getValue(), 5 );
      }

      {
        // The map is cleared only after all scalar settings have been read, then refilled one
        // entry at a time. An entry missing any of its child elements stops loading at that point.
        List aml = root.getChild("AttributeMap").getChildren("Entry");

        attributeMap.clear();
        Field attributeField = null;
        Field fn = null;
        Field ft = null;
        Element attributeMapKey = null;
        for (int i = 0; i < aml.size(); ++i) {
          Element e = (Element) aml.get(i);
          Element attribKeyElement = e.getChild("Field");

          attributeField = new Field();
          attributeField.value = attribKeyElement.getChild("Value").getValue();
          attributeField.hash = rma.util.RMAIO.parseInt(attribKeyElement.getChild("Hash").getValue());
          // Only the first character of FieldType is kept, and an empty value throws.
          attributeField.type = attribKeyElement.getChild("FieldType").getValue().charAt(0);

          ShapeDrawingAttribute sda = new ShapeDrawingAttribute();

          Element attribElement = e.getChild("DrawingAttribute");
          sda.color = rma.awt.RmaColor.parseColorString(
              attribElement.getChild("DrawingColor").getValue());

          sda.brushSize = rma.util.RMAIO.parseFloat(
              attribElement.getChild("BrushSize").getValue());

          this.attributeMap.put(attributeField, sda);
        }
      }

    } catch (Throwable t) {
      // Checked and unchecked throwables alike are rethrown as they are, without wrapping.
      throw sneakyThrow(t);
    }

  }

  /**
   * Create array elements.  This routine divides the values in the array into smaller groups.
   *
   * @param element Element
   * @param values float[]
   */
  static public boolean createArrayElements(Element element, float[] values) {
    // Uses the step that getStepSize chooses for the array's length.
    int stepSize = AiShapeGlyphDataRecord.getStepSize(values);
    return createArrayElements(element, values, stepSize);
  }

  static public boolean createArrayElements(Element element, float[] values, int stepSize) {
    // Returns false and adds nothing when either argument is null. A negative step falls back to
    // getStepSize, while a step of zero never advances the loop below, so a caller must pass a
    // positive or negative step.
    if (element == null || values == null) {
      return false;
    }
    if (stepSize < 0) {
      stepSize = AiShapeGlyphDataRecord.getStepSize(values);
    }
    // Writes Length and Step attributes, then one F element for each chunk of stepSize values.
    // Each F carries a Range attribute and the chunk's values comma-joined in Data. For 25 values
    // with step 10, the Ranges are 0-9, 10-19 and 20-25.
    Element floatArray = new Element("floatArray");
    element.addContent(floatArray);
    floatArray.setAttribute("Length", String.valueOf(values.length));
    floatArray.setAttribute("Step", String.valueOf(stepSize));
    StringBuffer sb = new StringBuffer();

    int n = 0;

    Element f = null;
    for (int index = 0; index < values.length; index += stepSize) {
      f = new Element("F");
      floatArray.addContent(f);
      int range = Math.min(index + (stepSize - 1), values.length);
      f.setAttribute("Range", String.valueOf(index + "-" + range));
      int valueIndex = index;
      for (int k = 0; k < stepSize && valueIndex < values.length; ++k, ++valueIndex) {
        sb.append(values[valueIndex]);
        sb.append(",");
      }
      // Drops the trailing comma.
      if (sb.length() > 0) {
        sb.setLength(sb.length() - 1);
      }
      f.setAttribute("Data", sb.substring(0));
      sb.setLength(0);
    }
    return true;
  }

  /**
   * Determine the step size based on the size of the array.
   * @param object Object
   * @return int
   */
  static protected int getStepSize(Object object) {
    // Null input, a non-array, or an array of up to 10 elements gets 10. Arrays of 11 or 12
    // elements get their own length, so they fit in one chunk. Arrays of more than 1000 elements
    // get 20, and all others get 10. For example, 500 values give a step of 10, which means 50 F
    // elements.
    if (object == null) {
      return 10;
    }
    Class c = object.getClass();
    if (!c.isArray()) {
      return 10;
    }

    int length = 0;
    try {
      length = java.lang.reflect.Array.getLength(object);
    }
    catch (IllegalArgumentException ex) {
      return 10;
    }
    if (length <= 10) {
      return 10;
    }
    if (length <= 12.0) {
      return length;
    }
    if (length > 1000) {
      return 20;
    }
    return 10;
  }

  /**
   * Recreate a float[] from array elements created with the createArrayElements() method
   * @param element Element
   * @return float[]
   */
  static public float[] getFloatArrayElements(Element element) {

    // Allocates Length floats and fills them in document order from the comma-separated Data of
    // each child, without using Range or Step. Fewer tokens than Length leave trailing zeros. More
    // tokens than Length, or a child without a Data attribute, throws.
    if (element == null) {
      return null;
    }
    // Accepts either the wrapper element written by saveDocument or the floatArray element itself.
    Element floatArrayE = childOrSelf(element, "floatArray");
    if (floatArrayE == null) {
      return null;
    }
    int length = AiShapeGlyphDataRecord.getArrayLength(floatArrayE);
    int step = AiShapeGlyphDataRecord.getArrayStep(floatArrayE);

    float[] values = new float[length];
    List range = floatArrayE.getChildren();
    int i = 0;
    String arrayData = null;
    for (int j = 0; j < range.size(); ++j) {
      Element f = (Element) range.get(j);

      arrayData = AiShapeGlyphDataRecord.getArrayData(f);

      StringTokenizer st = new StringTokenizer(arrayData, ",");

      while (st.hasMoreTokens()) {
        String sf = st.nextToken();
        values[i++] = rma.util.RMAIO.parseFloat(sf);
      }

    }
    return values;
  }

  /**
   * Return a child element for name or return the element if it's name matches
   * @param element Element
   * @param name String
   * @return Element
   */
  static private Element childOrSelf(Element element, String name) {
    if(!name.equals(element.getName()))
    {
      return element.getChild(name);
    }
    return element;
  }

  /**
   * Assumes the element has an "Length" attribute
   * @param child Element
   * @return int
   */
  static private int getArrayLength(Element child) {
    if (child == null) {
      return 0;
    }
    // A missing Length attribute leaves a null here and throws. A value that is not an integer is
    // reported on standard output and gives 0, which yields an empty array.
    Attribute a = child.getAttribute("Length");
    try {
      return a.getIntValue();
    }
    catch (DataConversionException ex) {
      System.out.println(
          "getArrayLength:DataConversionException getting array length " +
          ex);
      ex.printStackTrace();
    }
    return 0;
  }

  /**
   * Assumes the element has a "Step" attribute
   * @param child Element
   * @return int
   */
  static private int getArrayStep(Element child) {
    if (child == null) {
      return 0;
    }
    // Step is read the same way, but the caller does not use it to split the data.
    Attribute a = child.getAttribute("Step");
    try {
      return a.getIntValue();
    }
    catch (DataConversionException ex) {
      System.out.println(
          "getArrayStep:DataConversionException getting array length " + ex);
      ex.printStackTrace();
    }
    return 0;
  }


  /**
   * Get a data attribute from an array element
   * @param e Element
   * @return String
   */
  static private String getArrayData(Element e) {
    if (e == null) {
      return "";
    }
    return e.getAttributeValue("Data");
  }

  /**
   * Rethrows any throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  static private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased, so the original throwable propagates unchanged. At each call site T is
    // inferred as RuntimeException, which lets checked exceptions leave methods that declare no
    // throws clause. Callers write throw sneakyThrow(...) so the compiler sees that path end.
    throw (T) thrown;
  }

}
