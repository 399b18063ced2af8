/*
 * Icon that draws one horizontal 1-pixel line, vertically centred, across its width in a dash
 * pattern. The owning renderer sets the color and pattern before each cell is painted.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

class G2dLinePatternRenderer$LineIcon implements Icon {
   private Color color;
   private int width;
   private int height;
   private float[] pattern;
   final G2dLinePatternRenderer renderer;

   public G2dLinePatternRenderer$LineIcon(G2dLinePatternRenderer renderer) {
      this(renderer, Color.blue, 50, 15);
   }

   public G2dLinePatternRenderer$LineIcon(G2dLinePatternRenderer renderer, Color color, int width, int height) {
      this.renderer = renderer;
      this.pattern = null;
      this.color = color;
      this.width = width;
      this.height = height;
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
      Color tmpColor = g.getColor();
      Graphics2D g2d = (Graphics2D)g;
      g2d.setColor(Color.black);
      g2d.setColor(this.color);
      // A null pattern draws solid. The {50} entry also looks solid here: its first dash is 50
      // long and the default icon is 50 wide, so the gap never shows.
      g2d.setStroke(new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, this.pattern, 0.0F));
      g2d.drawLine(x, y + this.height / 2, x + this.width, y + this.height / 2);
   }

   public void setColor(Color c) {
      this.color = c;
   }

   public void setPattern(float[] f) {
      this.pattern = f;
   }

   public int getIconWidth() {
      return this.width;
   }

   public int getIconHeight() {
      return this.height;
   }
}
