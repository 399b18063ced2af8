package hec.gfx2d;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A component grouping together the line/symbol "picture", line label and any
 * other associated components.
 */
public class LegendItem extends G2dComponent {
  public G2dLabel label;

  public LegendPict pict;

  public int m_curveIndex = 0;

  public G2dGlyph m_glyph = null;

  /**
   * Create a new LegendItem object.
   * 
   * @param parent
   *          G2dPanel - The container object, into which legends should be
   *          laid-out
   * @param glyph
   *          G2dGlyph - The glyph corresponding to the curve for which the
   *          legend will represent.
   */
  public LegendItem(G2dPanel parent, G2dGlyph glyph, int curveIndex) {
    super();
    _parent = parent;
    m_glyph = glyph;
    m_curveIndex = curveIndex;
    // createChildren reads _parent, m_glyph and m_curveIndex, so they must be set first.
    createChildren();
  }

  void createChildren() {
    pict = new LegendPict(_parent, m_glyph, m_curveIndex);

    label = new LegendLabel(this, _parent, 0);
    label.setFontSizes(9, 9, 9, 12);
    label.setText(m_glyph.getCurveName(m_curveIndex));

  }

  public void paintGfx(Graphics g) {
    if (g == null) {
      return;
    }
    if (label != null) {
      paintChild(label, g);
    }
    if (pict != null) {
      paintChild(pict, g);
    }
  }

  /**
   * Moves the origin to the child's bounds so it paints in its own coordinates, then moves it back
   * so the next child starts from the same origin.
   */
  private void paintChild(G2dComponent comp, Graphics g) {
    Rectangle b = comp.getBounds();
    g.translate(b.x, b.y);
    comp.paintGfx(g);
    g.translate(-b.x, -b.y);
  }

  /** Sets properties governing how this legend is displayed. */
  public void setProperties(G2dLabelDrawProp props) {
    // A null props leaves the label unchanged.
    if (props != null) {
      String txt = label.getText(); // NOTE: setProperties will clear out text
      label.setProperties(props);
      label.setText(txt);
    }
  }

  public G2dLabelDrawProp getProperties() {
    return label.getProperties();
  }

}
