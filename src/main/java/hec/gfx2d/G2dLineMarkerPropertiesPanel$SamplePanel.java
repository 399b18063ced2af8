/*
 * Paints a live preview of the line and fill settings chosen in the owning properties panel. Each
 * paint reads the current selections straight from that panel's combos and radio buttons, so the
 * panel only has to call repaint after a change. A fill band is drawn above or below a horizontal
 * line across the middle, and then the line is drawn on top. Nothing is drawn while the line is
 * switched to None.
 */
package hec.gfx2d;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

import javax.swing.JPanel;

import rma.util.FillPatternFactory;

public class G2dLineMarkerPropertiesPanel$SamplePanel extends JPanel {
   /**
    * Owning panel whose controls are read on every paint.
    */
   final G2dLineMarkerPropertiesPanel panel;

   G2dLineMarkerPropertiesPanel$SamplePanel(G2dLineMarkerPropertiesPanel panel) {
      super();
      this.panel = panel;
   }

   public void paint(Graphics g) {
      super.paint(g);
      Color lineColor = (Color)((Object[])panel.lineColorCombo.getSelectedItem())[0];
      Color fillColor = (Color)((Object[])panel.fillColorCombo.getSelectedItem())[0];
      float[] pattern = (float[])panel.patternCombo.getSelectedItem();
      // A null dash array makes BasicStroke draw a solid line. Left as {50}, the 50-long dash and
      // 50-long gap would break up any line longer than 50 pixels.
      if (pattern.length == 1 && pattern[0] == 50.0F) {
         pattern = null;
      }

      float width = ((Float)panel.widthCombo.getSelectedItem()).floatValue();
      Dimension size = this.getSize();
      Color tmpColor = g.getColor();
      Graphics2D g2d = (Graphics2D)g;
      if (panel.customRadio.isSelected()) {
         int fillPattern = ((Integer)panel.fillPatternCombo.getSelectedItem()).intValue();
         if (fillPattern == 0) {
            g2d.setColor(fillColor);
            if (panel.fillAboveRadio.isSelected()) {
               // With a height of 60 this band spans y 15 to 32 and the line sits at y 32, so the
               // fill ends at the line; a below fill spans y 32 to 52.
               g2d.fillRect(5, 15, size.width - 10, size.height / 2 - 13);
            } else if (panel.fillBelowRadio.isSelected()) {
               g2d.fillRect(5, size.height / 2 + 2, size.width - 10, size.height / 2 - 10);
            }
         } else {
            Composite tmpComp = ((Graphics2D)g).getComposite();
            // Patterned fills are drawn at half opacity. The previous
            // composite and paint are restored after the fill.
            AlphaComposite newComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5F);
            Paint p = g2d.getPaint();
            g2d.setPaint(FillPatternFactory.createFillPattern(fillPattern, fillColor));
            ((Graphics2D)g).setComposite(newComp);
            if (panel.fillAboveRadio.isSelected()) {
               g2d.fillRect(5, 15, size.width - 10, size.height / 2 - 13);
            } else if (panel.fillBelowRadio.isSelected()) {
               g2d.fillRect(5, size.height / 2 + 2, size.width - 10, size.height / 2 - 10);
            }

            g2d.setComposite(tmpComp);
            g2d.setPaint(p);
         }

         g2d.setColor(lineColor);
         Stroke stroke = g2d.getStroke();
         // This uses a miter limit of 10. A null pattern
         // gives a solid line.
         g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, pattern, 0.0F));
         g2d.drawLine(5, size.height / 2 + 2, size.width - 5, size.height / 2 + 2);
         g2d.setStroke(stroke);
      }

      g.setColor(tmpColor);
   }
}
