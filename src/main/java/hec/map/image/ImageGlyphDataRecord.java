/*
 * Holds an image glyph's display settings (alpha, whether the image shows while dragging, and
 * whether an outline is drawn) and turns them into name=value text lines and back. read0 handles
 * one name and value at a time, and write0 writes the three keys that read0 accepts, so a written
 * record reads back the same. The two reflective accessors work on this class's fields and hand
 * off to the superclass when direct access fails.
 */
package hec.map.image;

import hec.io.AsciiSerializable;
import hec.map.GlyphDataRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

public class ImageGlyphDataRecord extends GlyphDataRecord implements AsciiSerializable, Serializable, Cloneable {
  /**
   * Opacity factor; the options dialog shows it as a transparency percent of 100 minus alpha times
   * 100, so 1.0 shows as 0.
   */
  protected float _alpha = 1.0f;
  protected boolean _showImageWhileDragging = true;
  protected boolean _drawImageOutline = false;
  public Object clone() {
    return super.clone();
  }
  public float getAlpha() {
    return _alpha;
  }
  public void setAlpha(float alpha) {
    _alpha = alpha;
  }
  public void setDrawImageOutline(boolean flag) {
    _drawImageOutline = flag;
  }
  public boolean getDrawImageOutline() {
    return _drawImageOutline;
  }
  public void setShowImageWhileDragging(boolean flag) {
    _showImageWhileDragging = flag;
  }
  public boolean getShowImageWhileDragging() {
    return _showImageWhileDragging;
  }

  /**
   * Names match exactly and case-sensitively, and an unknown name is ignored. A bad Alpha value
   * falls back to the 1.0 default passed here. Boolean.valueOf gives true only for "true" in any
   * case, so any other text clears the flag.
   */
  protected void read0(String name, String value, BufferedReader reader) {
    if (name.compareTo("Alpha") == 0)
      setAlpha(RMAIO.parseFloat(value, 1.0f));
    else if (name.compareTo("ShowImageWhileDragging") == 0)
      setShowImageWhileDragging(
        Boolean.valueOf(value).booleanValue());
    else if (name.compareTo("DrawImageOutline") == 0)
      setDrawImageOutline(Boolean.valueOf(value).booleanValue());
  }
  protected void write0(BufferedWriter writer) throws IOException {
    writer.write("Alpha=" + getAlpha());
    writer.newLine();
    writer.write(
      "ShowImageWhileDragging=" + getShowImageWhileDragging());
    writer.newLine();
    writer.write("DrawImageOutline=" + getDrawImageOutline());
    writer.newLine();
  }
  /**
   * Reads the field directly on this object; an IllegalAccessException defers to the superclass
   * lookup.
   */
  public Object getFieldObject(Field field) {
    try {
      return field.get(this);
    } catch (IllegalAccessException ex) {
      return super.getFieldObject(field);
    }
  }
  /**
   * Returns true after a direct set; an access failure or a value of the wrong type returns
   * whatever the superclass setter returns.
   */
  public boolean setFieldObject(Field field, Object obj) {
    try {
      field.set(this, obj);
      return true;
    } catch (IllegalAccessException ex) {
      return super.setFieldObject(field, obj);
    } catch (IllegalArgumentException ex1) {
      return super.setFieldObject(field, obj);
    }
  }

}
