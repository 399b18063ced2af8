/*
 * Places a text label at one of eight compass positions around an anchor point, outside a width by
 * height box centred there. getBounds derives the rectangle from the anchor, position, box size
 * and the inherited a, b and c, and caches it in _bounds for intersects and draw. The constructors
 * turn positions outside 0 to 7 into 0, EAST.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class MapLabelItem extends MapTextObject {

  /**
   * Indexed by position in the order of POSITION_STRINGS; getBounds uses only the cosine, shifting
   * eastern positions right and western ones left.
   */
  private static final double[] ANGLES = {
      0.0, // EAST 0
      0.7853981633974483, // NORTHEAST pi/4
      1.5707963267948966, // NORTH pi/2
      2.356194490192345, // NORTHWEST 3pi/4
      3.141592653589793, // WEST pi
      3.9269908169872414, // SOUTHWEST 5pi/4
      4.71238898038469, // SOUTH 3pi/2
      5.497787143782138, // SOUTHEAST 7pi/4
      3.141592653589793
  };

  public static final String[] POSITION_STRINGS = { "EAST", "NORTHEAST", "NORTH", "NORTHWEST", "WEST", "SOUTHWEST", "SOUTH", "SOUTHEAST" };

  int x;
  int y;
  int height;
  int width;
  int position = 0;
  boolean drawBorder = false;

  public MapLabelItem(String text, int x, int y, int position, int width, int height,
                      float scale, Font font, Color fgColor, Color bgColor,
                      boolean drawBorder, Graphics graphics) {
    super(text, scale, font, fgColor, bgColor, graphics);
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.position = position;
    if (this.position < 0 || this.position > 7) {
      this.position = 0;
    }

    this.drawBorder = drawBorder;
  }

  public MapLabelItem(String text, int x, int y, int position, int margin,
                      float scale, Font font, Color fgColor, Color bgColor, Graphics graphics) {
    super(text, scale, font, fgColor, bgColor, graphics);
    this.x = x;
    this.y = y;
    // The box around the anchor is 2 * margin wide and high, and no border is drawn.
    width = height = 2 * margin;
    this.position = position;
    if (this.position < 0 || this.position > 7) {
      this.position = 0;
    }
  }


  public MapLabelItem(String text, int x, int y,
                      float scale, Font font, Color fgColor, Color bgColor, Graphics graphics) {
    super(text, scale, font, fgColor, bgColor, graphics);
    this.x = x;
    this.y = y;
    position = 0;
    height = 0;
    width = 0;
  }

  public MapLabelItem(String text, int x, int y, int position, int margin,
                      float scale, Font font, Color fgColor, Color bgColor, boolean drawBorder, Graphics graphics) {
     this(text, x, y, position, 2 * margin, 2 * margin, scale, font, fgColor, bgColor, false,
         graphics);
    this.drawBorder = drawBorder;
  }

  @Override
  public boolean intersects(MapTextObject obj) {
    if (obj == null) {
      return false;
    }
    if (_bounds == null) {
      getBounds();
    }
    // Two labels compare cached rectangles; any other text object gets the check handed to its own
    // intersects.
    if (obj instanceof MapLabelItem) { // then I have the bounds
      if (_bounds.intersects(obj.getBounds())) {
        return true;
      }
      else {
        return false;
      }
    }
    // the objects must be MapTextItems I should get the bounds of
    // the obj
    return obj.intersects(this);
  }

  @Override
  public LocalRect getBounds() {
    // Computed once; changes to x, y, position or size afterwards take effect only if _bounds is
    // reset to null.
    if (_bounds == null) {
      double cosA = Math.cos(ANGLES[position]);
      int yShift;
      // EAST and WEST centre on y: with b = 12, 0.5 - 6 = -5.5 truncates to -5. Northern positions
      // sit above the box, southern ones below it.
      if (position == 0 || position == 4) {
        yShift = (int) (0.5 - (b / 2));
      }
      else if (position == 1 || position == 3 || position == 2) {
        yShift = -(height / 2) - b - 1;
      }
      else {
        yShift = (height / 2) + 2;
      }

      int aoffset;
      if (position == 0 || position == 1 || position == 7) { // right
        aoffset = 0;
      }
      else if (position == 2 || position == 6) {
        aoffset = -a / 2;
      }
      else { // left
        aoffset = -a;
      }
      // Example, EAST with x = 100 and width = 10: cos is 1 and aoffset 0, so l = 108; WEST gives
      // cos -1 and aoffset -a, so the label ends at 92.
      int l = (int) (x + ((width / 2) + 3) * cosA + aoffset);
      int r = l + a;
      int t = y + yShift;
      // This local b shadows the field only from here on, so the uses of b above read the field.
      int b = t + this.b;
      _bounds = new LocalRect(l,t,r,b);
    }
    return _bounds;
  }

  public LocalRect getLocalRect() {
    return getBounds();
  }

  public LocalRect getLocalRect(LocalRect reuse) {
    LocalRect bounds = getBounds();
    reuse.init(bounds.l,bounds.t,bounds.r,bounds.b);
    return reuse;
  }

  @Override
  public void draw(Graphics graphics) {

    Font oldFont = graphics.getFont();
    graphics.setFont(_font);

    LocalRect bounds = getBounds();
    if (_bgcolor != null) {
       graphics.getFontMetrics();
       graphics.setColor(_bgcolor);
       // Background and border reach one pixel past each side; the baseline lies c below the top,
       // and only the font is restored afterwards.
       graphics.fillRect(bounds.l - 1, bounds.t, bounds.width() + 2,
                         bounds.height());
    }
    else {
       graphics.setColor(_fgcolor);
    }
    if (drawBorder) {
      graphics.setColor(_fgcolor);
      graphics.drawRect(bounds.l - 1, bounds.t, bounds.width() + 2,
                        bounds.height());

    }
    else {
      graphics.setColor(_fgcolor);
    }
    graphics.drawString(_text, bounds.l, bounds.t + c);
    graphics.setFont(oldFont);
  }

  public String getText() { return _text; }

}
