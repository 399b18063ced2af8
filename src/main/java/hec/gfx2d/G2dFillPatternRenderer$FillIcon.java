/*
 * Draws a pattern swatch: a black one-pixel outline around the icon's area, with the inside filled
 * by FillPatternFactory's pattern in the current color. The owning renderer sets the pattern and
 * color before each paint. The defaults are pattern 0, blue, 50 by 15.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

import rma.util.FillPatternFactory;

class G2dFillPatternRenderer$FillIcon implements Icon {
  private Color        color;
  private int       pattern;
  private int     width, height;

  public G2dFillPatternRenderer$FillIcon(G2dFillPatternRenderer renderer) {
    this(renderer, Color.blue, 50, 15);
  }

  public G2dFillPatternRenderer$FillIcon(G2dFillPatternRenderer renderer, Color c, int w, int h) {
    super();
    this.renderer = renderer;
    pattern = 0;
    color = c;
    width = w;
    height = h;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    Color orig = g.getColor();
    Graphics2D g2 = (Graphics2D)g;
    g2.setColor(Color.black);
    // For a 50-pixel-wide icon, the outline covers x to x+49. The fill starts one pixel in and
    // spans 48 pixels, leaving the outline visible.
    g2.drawRect(x,y, width-1,height-1);
    g2.setColor(color);
    g2.setPaint(FillPatternFactory.createFillPattern(pattern, color));
    g2.fillRect(x+1,y+1, width-2,height-2);
  }
  
  public void setColor(Color c) {
    color = c;
  }
  
  public void setPattern(int p) {
    pattern = p;
  }

  public int getIconWidth() { return width; }

  public int getIconHeight() { return height; }
  
  final G2dFillPatternRenderer renderer;
}
