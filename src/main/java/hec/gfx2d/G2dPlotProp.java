/*
 * Holds the grid position, axis, label, tic, scroll and viewport settings of one plot, and saves
 * them to or restores them from a line-based text stream. writeProperties writes only the scalar
 * values that differ from their field initializers. It then writes each nested object as a "...
 * Begin" line followed by that object's own output, ending with the End tag it is handed.
 * readProperties walks the same lines until its own tag, handing the reader to a nested object at
 * each Begin line so that object consumes its block. The PropertiesSerializer recursion counter is
 * shared across these calls and sets the indentation. set and getClone replace the nested objects
 * with copies, and getFieldObject and setFieldObject give reflective access to the public fields.
 */
package hec.gfx2d;

import hec.geometry.AxisProp;
import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;

/**
 * Class for handling properties of a plot
 */
public class G2dPlotProp implements  AsciiSerializable, Cloneable
  {
//position
  public int col = 0;
  /**
   * Grid cell position; both default to 0 and are written only when nonzero.
   */
  public int row = 0;
  /**
   * Written under the key "columnweight" and read back by a case-insensitive match on
   * "ColumnWeight".
   */
  public double colweight = 1.0;
  public double rowweight = 1.0;
  /**
   * Both default to 1 and are left out of the output while they equal 1.
   */
  public int rowheight = 1;
  public int colwidth = 1;
// axis
  public boolean hasX1Axis = true;
  /**
   * writeProperties omits each flag that equals its initializer, so a saved file depends on these
   * defaults; changing one changes how a file lacking that key reads back.
   */
  public AxisProp x1AxisProp = new AxisProp();

  public boolean hasX1Label = true;
  public AxisLabelDrawProp x1LabelProp = new AxisLabelDrawProp();

  public boolean hasX1Tics = true;
  public AxisTicsDrawProp x1TicsProp = new AxisTicsDrawProp();

  /**
   * The X2 and Y2 flags default to false, the X1 and Y1 flags to true, so only the opposite value
   * is ever written for each group.
   */
  public boolean hasX2Axis = false;
  public AxisProp x2AxisProp = new AxisProp();

  public boolean hasX2Label = false;
  public AxisLabelDrawProp x2LabelProp = new AxisLabelDrawProp();

  public boolean hasX2Tics = false;
  public AxisTicsDrawProp x2TicsProp = new AxisTicsDrawProp();


  public boolean hasXScroll = true;
  public boolean hasY1Axis = true;
  public AxisProp y1AxisProp = new AxisProp();

  public boolean hasY1Label = true;
  public AxisLabelDrawProp y1LabelProp = new AxisLabelDrawProp();

  public boolean hasY1Tics = true;
  public AxisTicsDrawProp y1TicsProp = new AxisTicsDrawProp();

  public boolean hasY2Axis = false;
  public AxisProp y2AxisProp = new AxisProp();

  public boolean hasY2Label = false;
  public AxisLabelDrawProp y2LabelProp = new AxisLabelDrawProp();

  public boolean hasY2Tics = false;
  public AxisTicsDrawProp y2TicsProp = new AxisTicsDrawProp();


  public boolean hasYScroll = true;

  /**
   * set copies this object through ViewportDrawProp.set plus fresh vectors rather than getClone.
   */
  public ViewportDrawProp viewportDrawProp = new ViewportDrawProp();


  /**
   * writeProperties
   *
   * @param wtr BufferedWriter
   * @param tag String
   */
  public void writeProperties(BufferedWriter wtr, String tag)
    {
    // Returns before writing anything, including the closing tag.
    if (wtr == null)
      return;

    // Raised first so this object's lines indent one level deeper than the Begin line the caller
    // wrote.
    PropertiesSerializer.incrementRecursion();
    String indent = PropertiesSerializer.getIndent();

    // Each key is written only when its value is non-default; on reading, an absent key leaves the
    // field at its current value.
    if (row != 0)
      rma.util.RMAIO.fout(wtr, indent + "row=" + row);
    if (col != 0)
      rma.util.RMAIO.fout(wtr, indent + "col=" + col);
    if (colweight != 1.0)
      rma.util.RMAIO.fout(wtr, indent + "columnweight=" + colweight);
    if (rowweight != 1.0)
      rma.util.RMAIO.fout(wtr, indent + "rowweight=" + rowweight);
    if (rowheight != 1)
      rma.util.RMAIO.fout(wtr, indent + "rowheight=" + rowheight);
    if (colwidth != 1)
      rma.util.RMAIO.fout(wtr, indent + "colwidth=" + colwidth);
    if (hasX1Axis != true)
      rma.util.RMAIO.fout(wtr, indent + "hasX1Axis=" + hasX1Axis);
    if (hasX1Tics != true)
      rma.util.RMAIO.fout(wtr, indent + "hasX1Tics=" + hasX1Tics);
    if (hasX1Label != true)
      rma.util.RMAIO.fout(wtr, indent + "hasX1Label=" + hasX1Label);
    // Nested blocks are written whatever the matching has-flags say. The Begin line goes out here,
    // and the nested object writes the End tag passed to it.
    rma.util.RMAIO.fout(wtr, indent + "X1AxisLabel Begin");
    x1LabelProp.writeProperties(wtr, "X1AxisLabel End");
    rma.util.RMAIO.fout(wtr, indent + "X1Axis Begin");
    x1AxisProp.writeProperties(wtr, "X1Axis End");
    rma.util.RMAIO.fout(wtr, indent + "X1AxisTics Begin");
    x1TicsProp.writeProperties(wtr, "X1AxisTics End");

    if (hasY1Axis != true)
      rma.util.RMAIO.fout(wtr, indent + "hasY1Axis=" + hasY1Axis);
    if (hasY1Tics != true)
      rma.util.RMAIO.fout(wtr, indent + "hasY1Tics=" + hasY1Tics);
    if (hasY1Label != true)
      rma.util.RMAIO.fout(wtr, indent + "hasY1Label=" + hasY1Label);
    rma.util.RMAIO.fout(wtr, indent + "Y1AxisLabel Begin");
    y1LabelProp.writeProperties(wtr, "Y1AxisLabel End");
    rma.util.RMAIO.fout(wtr, indent + "Y1Axis Begin");
    y1AxisProp.writeProperties(wtr, "Y1Axis End");
    rma.util.RMAIO.fout(wtr, indent + "Y1AxisTics Begin");
    y1TicsProp.writeProperties(wtr, "Y1AxisTics End");

    if (hasX2Axis != false)
      rma.util.RMAIO.fout(wtr, indent + "hasX2Axis=" + hasX2Axis);
    if (hasX2Tics != false)
      rma.util.RMAIO.fout(wtr, indent + "hasX2Tics=" + hasX2Tics);
    if (hasX2Label != false)
      rma.util.RMAIO.fout(wtr, indent + "hasX2Label=" + hasX2Label);
    rma.util.RMAIO.fout(wtr, indent + "X2AxisLabel Begin");
    x2LabelProp.writeProperties(wtr, "X2AxisLabel End");
    rma.util.RMAIO.fout(wtr, indent + "X2Axis Begin");
    x2AxisProp.writeProperties(wtr, "X2Axis End");
    rma.util.RMAIO.fout(wtr, indent + "X2AxisTics Begin");
    x2TicsProp.writeProperties(wtr, "X2AxisTics End");


    if (hasY2Axis != false)
      rma.util.RMAIO.fout(wtr, indent + "hasY2Axis=" + hasY2Axis);
    if (hasY2Tics != false)
      rma.util.RMAIO.fout(wtr, indent + "hasY2Tics=" + hasY2Tics);
    if (hasY2Label != false)
      rma.util.RMAIO.fout(wtr, indent + "hasY2Label=" + hasY2Label);
    rma.util.RMAIO.fout(wtr, indent + "Y2AxisLabel Begin");
    y2LabelProp.writeProperties(wtr, "Y2AxisLabel End");
    rma.util.RMAIO.fout(wtr, indent + "Y2Axis Begin");
    y2AxisProp.writeProperties(wtr, "Y2Axis End");
    rma.util.RMAIO.fout(wtr, indent + "Y2AxisTics Begin");
    y2TicsProp.writeProperties(wtr, "Y2AxisTics End");

    // Scroll flags come after the axis blocks, but readProperties tests every key on every line,
    // so order in the file does not matter.
    if (hasYScroll != true)
      rma.util.RMAIO.fout(wtr, indent + "hasYScroll=" + hasYScroll);
    if (hasXScroll != true)
      rma.util.RMAIO.fout(wtr, indent + "hasXScroll=" + hasXScroll);


    rma.util.RMAIO.fout(wtr, indent + "Viewport Begin");
    viewportDrawProp.writeProperties(wtr, "Viewport End");

    // Lowered before the tag is written so the End tag lines up with the caller's Begin line, one
    // level out from this object's values.
    PropertiesSerializer.decrementRecursion();

    String tagIndent = PropertiesSerializer.getIndent();
    rma.util.RMAIO.fout(wtr, tagIndent + tag);

    }




  /**
   * readProperties
   *
   * @param rdr BufferedReader
   * @param tag String
   */
  public void readProperties(BufferedReader rdr, String tag)
    {
    // A null reader leaves every field as it is.
    if (rdr == null)
      return;
    String str = "";
    String param = "";
    String type = "";
    try
      {
      // Reads until a line whose key matches this block's tag, or until the stream ends if no such
      // line comes.
      while ( (str = rdr.readLine()) != null)
        {
        str.trim();
        // Each line is split at "=": type holds the key and param the value. Begin and End lines
        // have no "=" and are compared as the type.
        param = rma.util.RMAIO.getParam(str, "=");
        type = rma.util.RMAIO.getType(str, "=");

        // The end tag is tested first so it is never taken as a value, and the loop stops with the
        // reader just past it.
        if (type.equalsIgnoreCase(tag))
          {
          break;
          }

        // Independent ifs, not else-if: every line is tested against every key, and matching
        // ignores case, so "row" written by writeProperties matches "Row".
        if (type.equalsIgnoreCase("Row"))
          {
          // A non-numeric value throws NumberFormatException, which lands in the catch below and
          // ends reading for this block.
          row = Integer.valueOf(param).intValue();
          }
        if (type.equalsIgnoreCase("Col"))
          {
          col = Integer.valueOf(param).intValue();
          }
        if (type.equalsIgnoreCase("ColumnWeight"))
          {
          this.colweight = Double.valueOf(param).doubleValue();
          }
        if (type.equalsIgnoreCase("RowWeight"))
          {
          this.rowweight = Double.valueOf(param).doubleValue();
          }

        if (type.equalsIgnoreCase("rowheight"))
          {
          this.rowheight = Integer.valueOf(param).intValue();
          }
        if (type.equalsIgnoreCase("colwidth"))
          {
          this.colwidth = Integer.valueOf(param).intValue();
          }
        if (type.equalsIgnoreCase("hasX1Axis"))
          {
          // Boolean.valueOf yields true only for "true" in any case; any other text sets the flag
          // false.
          this.hasX1Axis = Boolean.valueOf(param).booleanValue();
          }
        if (type.equalsIgnoreCase("hasX1Tics"))
          {
          this.hasX1Tics = Boolean.valueOf(param).booleanValue();
          }
        if (type.equalsIgnoreCase("hasX1Label"))
          {
          this.hasX1Label = Boolean.valueOf(param).booleanValue();
          }
        // On a Begin line the nested reader consumes lines through its End tag. This loop then
        // resumes with the line after that, so the nested lines are never tested here.
        if (type.equalsIgnoreCase("X1AxisLabel Begin") == true)
          {
          this.x1LabelProp.readProperties(rdr, "X1AxisLabel End");
          }
        if (type.equalsIgnoreCase("X1Axis Begin") == true)
          {
          this.x1AxisProp.readProperties(rdr, "X1Axis End");
          }
        if (type.equalsIgnoreCase("X1AxisTics Begin") == true)
          {
          this.x1TicsProp.readProperties(rdr, "X1AxisTics End");
          }
// x2
        if (type.equalsIgnoreCase("hasX2Axis"))
          {
          this.hasX2Axis = Boolean.valueOf(param).booleanValue();
          }
        if (type.equalsIgnoreCase("hasX2Tics"))
          {
          this.hasX2Tics = Boolean.valueOf(param).booleanValue();
          }
        if (type.equalsIgnoreCase("hasX2Label"))
          {
          this.hasX2Label = Boolean.valueOf(param).booleanValue();
          }
        if (type.equalsIgnoreCase("X2AxisLabel Begin"))
          {
          this.x2LabelProp.readProperties(rdr, "X2AxisLabel End");
          }
        if (type.equalsIgnoreCase("X2Axis Begin"))
          {
          this.x2AxisProp.readProperties(rdr, "X2Axis End");
          }
        if (type.equalsIgnoreCase("X2AxisTics Begin"))
          {
          this.x2TicsProp.readProperties(rdr, "X2AxisTics End");
          }
// y1
        if (type.equalsIgnoreCase("hasY1Axis"))
          {
          this.hasY1Axis = Boolean.valueOf(param).booleanValue();
          }
        if (type.equalsIgnoreCase("hasY1Tics"))
          {
          this.hasY1Tics = Boolean.valueOf(param).booleanValue();
          }
        // The Y1 label block is tested before hasY1Label here, unlike the write order; each line
        // is tested against every key, so the result is the same.
        if (type.equalsIgnoreCase("Y1AxisLabel Begin"))
          {
          this.y1LabelProp.readProperties(rdr, "Y1AxisLabel End");
          }
        if (type.equalsIgnoreCase("hasY1Label"))
          {
          this.hasY1Label = Boolean.valueOf(param).booleanValue();
          }
        if (type.equalsIgnoreCase("Y1Axis Begin"))
          {
          this.y1AxisProp.readProperties(rdr, "Y1Axis End");
          }
        if (type.equalsIgnoreCase("Y1AxisTics Begin"))
          {
          this.y1TicsProp.readProperties(rdr, "Y1AxisTics End");
          }

// y2
        if (type.equalsIgnoreCase("hasY2Axis"))
          {
          this.hasY2Axis = Boolean.valueOf(param).booleanValue();
          }
        if (type.equalsIgnoreCase("hasY2Tics"))
          {
          this.hasY2Tics = Boolean.valueOf(param).booleanValue();
          }
        if (type.equalsIgnoreCase("hasY2Label"))
          {
          this.hasY2Label = Boolean.valueOf(param).booleanValue();
          }
        if (type.equalsIgnoreCase("Y2AxisLabel Begin"))
          {
          this.y2LabelProp.readProperties(rdr, "Y2AxisLabel End");
          }
        if (type.equalsIgnoreCase("Y2Axis Begin"))
          {
          this.y2AxisProp.readProperties(rdr, "Y2Axis End");
          }
        if (type.equalsIgnoreCase("Y2AxisTics Begin"))
          {
          this.y2TicsProp.readProperties(rdr, "Y2AxisTics End");
          }

// scroll and viewport
        if (type.equalsIgnoreCase("hasYScroll"))
          {
          this.hasYScroll = Boolean.valueOf(param).booleanValue();
          }
        if (type.equalsIgnoreCase("hasXScroll"))
          {
          this.hasXScroll = Boolean.valueOf(param).booleanValue();
          }
        if (type.equalsIgnoreCase("Viewport Begin"))
          {
          this.viewportDrawProp.readProperties(rdr, "Viewport End");
          }
        }
      }
    catch (Exception e)
      {
      // Any failure only prints a message. Fields read before the bad line keep their new values,
      // and the reader is left mid-block.
      System.out.println("Error in readProperties(BufferedReader)");
      }
    }




  /**
   * G2dPlotProp
   */
  public G2dPlotProp()
    {
    // Y-axis labels start with align 1 and rotation 90 instead of the AxisLabelDrawProp defaults;
    // set or readProperties can overwrite these.
    this.y1LabelProp.align = 1;
    this.y1LabelProp.rotation = 90;
    this.y2LabelProp.align = 1;
    this.y2LabelProp.rotation = 90;
    }

  /**
   * The field initializers still run and build fresh nested objects, which set then replaces with
   * clones of the source's. The Y-label settings in the no-argument constructor are not applied,
   * but set copies the source's labels instead.
   */
  public G2dPlotProp(G2dPlotProp srcProp)
    {
    this.set(srcProp);
    }

  /**
   * Object.clone is shallow, so set is applied to the copy to give it its own nested axis, label,
   * tics and viewport objects. The copy constructor is only a fallback.
   */
  public Object getClone()
    {
    try
      {
      G2dPlotProp copy = (G2dPlotProp) clone();
      copy.set(this);
      return  (copy);
      }
    catch (CloneNotSupportedException ex)
      {
      }
    return (new G2dPlotProp(this));
    }

  /**
   * A null srcProp throws NullPointerException at the first field read.
   */
  public void set(G2dPlotProp srcProp)
    {
    //position
    this.col = srcProp.col;
    this.row = srcProp.row;
    this.colweight = srcProp.colweight;
    this.rowweight = srcProp.rowweight;
    this.rowheight = srcProp.rowheight;
    this.colwidth = srcProp.colwidth;
    // axis
    this.hasX1Axis = srcProp.hasX1Axis;
    // When a nested object in the source is null, this object keeps its current one rather than
    // becoming null.
    if (srcProp.x1AxisProp != null)
      this.x1AxisProp = (AxisProp) srcProp.x1AxisProp.getClone();
    this.hasX1Label = srcProp.hasX1Label;
    if (srcProp.x1LabelProp != null)
      this.x1LabelProp = (AxisLabelDrawProp) srcProp.x1LabelProp.getClone();
    this.hasX1Tics = srcProp.hasX1Tics;
    if (srcProp.x1TicsProp != null)
      this.x1TicsProp = (AxisTicsDrawProp) srcProp.x1TicsProp.getClone();
    this.hasX2Axis = srcProp.hasX2Axis;
    if (srcProp.x2AxisProp != null)
      this.x2AxisProp = (AxisProp) srcProp.x2AxisProp.getClone();
    this.hasX2Label = srcProp.hasX2Label;
    if (srcProp.x2LabelProp != null)
      this.x2LabelProp = (AxisLabelDrawProp) srcProp.x2LabelProp.getClone();
    this.hasX2Tics = srcProp.hasX2Tics;
    if (srcProp.x2TicsProp != null)
      this.x2TicsProp = (AxisTicsDrawProp) srcProp.x2TicsProp.getClone();
    this.hasXScroll = srcProp.hasXScroll;
    this.hasY1Axis = srcProp.hasY1Axis;
    if (srcProp.y1AxisProp != null)
      this.y1AxisProp = (AxisProp) srcProp.y1AxisProp.getClone();
    this.hasY1Label = srcProp.hasY1Label;
    if (srcProp.y1LabelProp != null)
      this.y1LabelProp = (AxisLabelDrawProp) srcProp.y1LabelProp.getClone();
    this.hasY1Tics = srcProp.hasY1Tics;
    if (srcProp.y1TicsProp != null)
      this.y1TicsProp = (AxisTicsDrawProp) srcProp.y1TicsProp.getClone();
    this.hasY2Axis = srcProp.hasY2Axis;
    if (srcProp.y2AxisProp != null)
      this.y2AxisProp = (AxisProp) srcProp.y2AxisProp.getClone();
    this.hasY2Label = srcProp.hasY2Label;
    if (srcProp.y2LabelProp != null)
      this.y2LabelProp = (AxisLabelDrawProp) srcProp.y2LabelProp.getClone();
    this.hasY2Tics = srcProp.hasY2Tics;
    if (srcProp.y2TicsProp != null)
      this.y2TicsProp = (AxisTicsDrawProp) srcProp.y2TicsProp.getClone();
    this.hasYScroll = srcProp.hasYScroll;
    if (srcProp.viewportDrawProp != null)
      {
      // The viewport is built fresh and filled by set. Its two vectors are then replaced with new
      // Vectors holding the same element objects, so the lists are separate but their elements are
      // shared with the source.
      this.viewportDrawProp = new ViewportDrawProp();
      this.viewportDrawProp.set(srcProp.viewportDrawProp);
      this.viewportDrawProp.glyphProperties = new java.util.Vector(srcProp.viewportDrawProp.glyphProperties);
      this.viewportDrawProp.lineMarkerProperties = new java.util.Vector(srcProp.viewportDrawProp.lineMarkerProperties);
      }
    }

  @Override
  public Object getFieldObject(Field field)
  {
    // Returns null both when the field holds null and when access is denied, so a caller cannot
    // tell the two apart.
    Object value=null;
    try
    {
      value = field.get(this);
    }
    catch(IllegalAccessException ae)
    {
    return null;
    }
    return value;
  }

  @Override
  public boolean setFieldObject(Field field, Object value)
  {
    // Returns false when access is denied or when the value does not fit the field's type; the
    // field is then unchanged.
    try
    {
      field.set(this, value);
    }
    catch(IllegalAccessException ae)
    {
    return false;
    }
    catch(IllegalArgumentException ae)
    {
    return false;
    }

    return true;
  }

}
