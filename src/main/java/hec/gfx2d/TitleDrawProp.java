package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;

import rma.awt.RmaColor;
import rma.util.RMAIO;
import rma.util.RmaDrawConst;

/**
 * Drawing properties for a plot title.
 */
public class TitleDrawProp extends G2dLabelDrawProp
	implements PatternProperties, AsciiSerializable, Cloneable
{
  int baseFontSize = 14;

  public boolean drawTitle = getDefaultBoolean("Title_drawTitle");

  static {
    init();
    PlotDefaults.getDefaults().loadPlotComponentDefaults(TitleDrawProp.class);
  }

  protected static void init() {
    setDefault("Title_drawTitle", false);
    G2dLabelDrawProp.registerDefaults("Title_");
  }

  public TitleDrawProp() {
    super("Title_");
    text = getDefaultString("Title_text");
  }

  public TitleDrawProp(TitleDrawProp drawProps) {
    this();
    set(drawProps);
  }

  public Object clone() {
    try {
    	return super.clone();
    } catch (CloneNotSupportedException e) {
			// should never get here
    	return new TitleDrawProp(this);
    }
  }
	public void set(TitleDrawProp drawProps) {
    super.set( drawProps );
    drawTitle = drawProps.drawTitle;
	}
  public void setDrawTitle(boolean drawTitle) {
    this.drawTitle = drawTitle;
  }
  public boolean getDrawTitle() {
    return drawTitle;
  }
  /**
   * Write the attributes for the object to the stream.
   * @param stream The output stream
   */
  public void writeProperties(BufferedWriter stream, String endToken) {
    if (stream == null)
    	return;
    PropertiesSerializer.incrementRecursion();
    String indent = PropertiesSerializer.getIndent();

    RMAIO.fout(stream, indent + "drawTitle" + "=" + this.drawTitle);
    PropertiesSerializer.decrementRecursion();

    super.writeProperties(stream, endToken);
  }

  /**
   * Read a title object properties from the input stream.
   * @param stream The input stream
   */
  public void readProperties(BufferedReader stream, String endToken) {
    if (stream == null)
    	return;

    String inputLine;
    String property;
    String tag;

    try
    {
      while ((inputLine = stream.readLine()) != null) {
        inputLine.trim();
        property = RMAIO.getParam( inputLine, "=");
        tag = RMAIO.getType( inputLine, "=");
        if (tag.equalsIgnoreCase(endToken)) {
        	return;
        }

        if (tag.equalsIgnoreCase("drawTitle")) {
          drawTitle = "true".equalsIgnoreCase(property) ? true : false;
        } else if (tag.equalsIgnoreCase("text")) {
        	text = property.replace('\u0001', '\n');
        } else if (tag.equalsIgnoreCase("fontSize")) {
        	fontSize = Integer.valueOf(property).intValue();
        } else if (tag.equalsIgnoreCase("tinyFontSize")) {
        	tinyFontSize = Integer.valueOf(property).intValue();
        } else if (tag.equalsIgnoreCase("minFontSize")) {
        	minFontSize = Integer.valueOf(property).intValue();
        } else if (tag.equalsIgnoreCase("maxFontSize")) {
        	maxFontSize = Integer.valueOf(property).intValue();
				} else if (tag.equalsIgnoreCase("font")) {
					fontStyle = Integer.valueOf(property).intValue();
        } else if (tag.equalsIgnoreCase("fontFamily")) {
        	fontFamily = property;
        } else if (tag.equalsIgnoreCase("align")) {
        	
        	align = (Integer.valueOf(property)).intValue();
        } else if (tag.equalsIgnoreCase("rotation")) {
        	rotation = (Integer.valueOf(property)).intValue();
        } else if (tag.equalsIgnoreCase("space")) {
        	space = (Integer.valueOf(property)).intValue();
        } else if (tag.equalsIgnoreCase("drawBorder")) {
        	drawBorder = (Boolean.valueOf(property)).booleanValue();
        } else if (tag.equalsIgnoreCase("drawBackground")) {
        	drawBackground = (Boolean.valueOf(property)).booleanValue();
        } else if (tag.equalsIgnoreCase("borderStyle")) {
        	borderStyle = G2dLineProperties.lookupStyle(property);
				} else if (tag.equalsIgnoreCase("borderWeight")) {
					borderWeight = Float.valueOf(property).floatValue();
				} else if (tag.equalsIgnoreCase("borderColor")) {
					borderColor = RmaColor.parseColorString(property);
				} else if (tag.equalsIgnoreCase("backgroundColor")) {
					backgroundColor = RmaColor.parseColorString(property);
				} else if (tag.equalsIgnoreCase("fillPattern")) {
					fillPattern = RmaDrawConst.lookupFillPattern(property);
				} else if (tag.equalsIgnoreCase("alphaComposite")) {
					alphaComposite = RMAIO.parseFloat(property, 1.0f);
				}
        }
    }
    catch (Exception e)
    {
      System.out.println("Error in readProperties(BufferedReader)");
    }
  }

  public static void setDefaults(TitleDrawProp drawProp) {
  	G2dLabelDrawProp.setDefaults(drawProp, "Title_");
  	setDefault("Title_text", drawProp.text);
  	setDefault("Title_drawTitle", drawProp.drawTitle);
  }

  public static boolean writeDefaults() {
  	return writeDefaults("Title_");
  }

  public static String getFileName() {
    return "TitleDrawProp.properties";
  }

  /** Reads the block that writeDefaults wrote and makes its values the defaults. */
  public static Boolean loadDefaults(BufferedReader reader) {
    TitleDrawProp p = new TitleDrawProp();
    loadDefaults(reader, p, "Title_");
    setDefault("Title_drawTitle", p.drawTitle);
    return Boolean.TRUE;
  }

  protected static boolean writeDefaults(String prefix) {
    BufferedWriter writer = PlotDefaults.getDefaults().getBufferedWriter(TitleDrawProp.class);
    if (writer == null)
    	return false;
  	String indent = PropertiesSerializer.getIndent();
  	RMAIO.fout(writer, indent + "Label Begin");
  	PropertiesSerializer.incrementRecursion();
    RMAIO.fout(writer, indent + "drawTitle" + "=" + getDefaultBoolean(prefix+"drawTitle"));
    return G2dLabelDrawProp.writeDefaults("Title_", writer);
  }

	public Object getFieldObject(Field f)  {
    try {
		  return f.get(this);
    } catch (IllegalAccessException e) {
    	;
    }
    return null;
	}

	public boolean setFieldObject(Field f, Object o) {
    try {
			f.set(this, o);
			return true;
    } catch (IllegalAccessException e) {
			return false;
		} catch (IllegalArgumentException e2) {
			return false;
		}
	}
}
