package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class ConformingMapText extends MapTextObject {
  WorldLine line;

  MapScale scale;

  public ConformingMapText() {
    super();
  }

  public ConformingMapText(String text, int x, int y, double angle, int align,
      float brightness, Font font, Color fgcolor, Color bgcolor,
      Graphics stringMetrics) {
    super(text, brightness, font, fgcolor, bgcolor, stringMetrics);
  }

  public ConformingMapText(String text, WorldLine line, MapScale scale,
      float brightness, Font font, Color fgcolor, Color bgcolor,
      Graphics stringMetrics) {
    super(text, brightness, font, fgcolor, bgcolor, stringMetrics);
    this.line = line;
    this.scale = scale;
  }

  /**
   * Cached on first call: the line's screen bounds padded by half the text height on every side,
   * rounded.
   */
  public LocalRect getBounds() {
    if (_bounds == null) {
      WorldRect r = line.getBounds();
      int offset = (int)(textHeight / 2.0 + .5);
      _bounds = new LocalRect(scale.e2x(r.w) - offset, scale
          .n2y(r.n)
          - offset, scale.e2x(r.e) + offset, scale.n2y(r.s)
          + offset);
    }
    return _bounds;
  }

  public boolean intersects(MapTextObject other) {
    if (_bounds == null) getBounds();
    if (_bounds.intersects(other.getBounds())) return true;
    return false;
  }

  public void draw(Graphics g) {
    if (_text == null) return;
    if (line == null) return;
    int slen = _text.length();
    if (slen < 1) return;

    g.setFont(_font);
    g.setColor(_fgcolor);
    FontMetrics fm = g.getFontMetrics();
    int pixwidth = fm.stringWidth(_text);
    int pixHieght = fm.getHeight();
    int asc = fm.getAscent();
    int desc = fm.getDescent();
    int tmax;

    // Offset from the baseline to the vertical centre of the text, because
    // each character is drawn relative to its baseline, not its center
    int mid = (int)(pixHieght / 2.0 + .5) - asc;

    tmax = (int)fm.getMaxAdvance();

    double lineWidth = line.getLength();
    WorldPt pt = (WorldPt) line.pts.elementAt(0);
    // Pixel length of the line, taken as an easting span of lineWidth from the first point.
    int dpixWidth = scale.e2x(pt.e + lineWidth)
        - scale.e2x(pt.e);
    double ui2wi = dpixWidth/lineWidth;
    // One pixel as a fraction of the line length, the unit f is measured in.
    double offsetIterator = 1.0 / dpixWidth;

    int i;
    if (1.0 < (offsetIterator * pixwidth))
      return;

    WorldPt p1 = line.getFirstPt();
    WorldPt p2 = line.getLastPt();

    // Walk the line in the other direction when it runs right to left
    int lineAdj = 1;
    // On a right-to-left line f walks backwards and the angle turns half a turn, so text still
    // reads left to right.
    if (p1.e > p2.e) {
      lineAdj = -1;
    }

    // Start so that the text ends up centred on the line
    double f = .5 - (offsetIterator * pixwidth * .55 * lineAdj);
    // Clamping keeps f on the line. E.g. 100 px of text on a 400 px line starts at f = 0.3625;
    // advancing each character 1.1 times its width ends near 0.6375.
    if (f < 0.0) f = 0;
    if (f > 1.0) f = 1;

    WorldPt p = new WorldPt();
    WorldPt s = new WorldPt();
    AffineTransform aft = ((Graphics2D) g).getTransform();
    for (i = 0; i < slen; i++) {

      String ch = _text.substring(i, i + 1);

      int w = fm.stringWidth(ch);
      double sf = 1.1;
      // half the scaled character width, in pixels
      int hofst = (int) (w * sf / 2.0 + .5);

      // The slope is sampled under the middle of the character, so each one is turned to the line
      // beneath it.
      line.getSlopeAtCoord(f + lineAdj * offsetIterator * hofst, p, s);

      ((Graphics2D) g).translate(scale.e2x(p.e), scale.n2y(p.n));
        // Compute the needed rotation from the slope of the line
        ((Graphics2D) g).rotate(Math.atan2(-s.n * lineAdj, s.e * lineAdj));
      ((Graphics2D) g).drawString(ch, 0 - hofst, 0 - mid);
      // Advance by the scaled character width
      f = f + (lineAdj * ((w * sf) * offsetIterator));
      // Back to the original transform so the next character's translate and rotate do not stack on this one.
   ((Graphics2D) g).setTransform(aft);
    }

  }
}
