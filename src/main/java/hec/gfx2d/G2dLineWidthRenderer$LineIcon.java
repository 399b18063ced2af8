/*
 * Icon that draws a solid horizontal line of a set stroke width, centred in a 50 by 15 area by
 * default. The owning renderer sets the width and color before each cell is painted.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

class G2dLineWidthRenderer$LineIcon implements Icon {
   private Color color;
   private int width;
   private int height;
   private float lineWidth;
   final G2dLineWidthRenderer renderer;

   public G2dLineWidthRenderer$LineIcon(G2dLineWidthRenderer renderer) {
      this(renderer, Color.blue, 50, 15);
   }

   public G2dLineWidthRenderer$LineIcon(G2dLineWidthRenderer renderer, Color color, int width, int height) {
      this.renderer = renderer;
      this.lineWidth = 0.0F;
      this.color = color;
      this.width = width;
      this.height = height;
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
      Color tmpColor = g.getColor();
      Graphics2D g2d = (Graphics2D)g;
      g2d.setColor(Color.black);
      g2d.setColor(this.color);
      g2d.setStroke(new BasicStroke(this.lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, null, 0.0F));
      // Width 0 draws nothing, so the 0 entry shows as an empty cell, although BasicStroke itself
      // would accept 0 as the thinnest line. With height 15 the line sits at y + 7.
      if (this.lineWidth != 0.0F) {
         g2d.drawLine(x, y + this.height / 2, x + this.width, y + this.height / 2);
      }
   }

   public void setColor(Color c) {
      this.color = c;
   }

   public void setLineWidth(float f) {
      this.lineWidth = f;
   }

   public int getIconWidth() {
      return this.width;
   }

   public int getIconHeight() {
      return this.height;
   }
}
