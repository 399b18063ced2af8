package hec.gfx2d;

import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class provides a generic data record for G2dGlyphs
 */
public abstract class G2dGlyphDataRecord implements Serializable, Cloneable {

  protected Hashtable _listeners = new Hashtable();

  public G2dGlyphDataRecord() {
  }

  public Object clone() {
    Object o = null;
    try {
      o = super.clone();
      G2dGlyphDataRecord other = (G2dGlyphDataRecord) o;
      other._listeners = new Hashtable();

      Enumeration e = _listeners.elements();
      while (e.hasMoreElements()) {
        other.addModifiedListener((ActionListener) e.nextElement());
      }
    } catch (Exception ex) {
      // If copying fails, the error is printed and null may be returned.
      System.out.println(ex);
    }

    return o;
  }

  /**
   * Registers a listener with this record for modification events.
   *
   * @param listener The ActionListener implementor object.
   */
  public void addModifiedListener(ActionListener listener) {
    // The listener is both key and value, so registering the same listener twice keeps one entry.
    _listeners.put(listener, listener);
  }
}
