/*
 * List cell renderer for line widths. One JLabel and one icon are reused for every cell, set from
 * the cell's Float value and the current color, and colored for selection.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class G2dLineWidthRenderer extends JLabel implements ListCellRenderer {
   private Color color = Color.blue;
   private G2dLineWidthRenderer$LineIcon icon;

   public G2dLineWidthRenderer() {
      this.icon = new G2dLineWidthRenderer$LineIcon(this);
      this.setOpaque(true);
      this.setIcon(this.icon);
   }

   public G2dLineWidthRenderer(Color c) {
      this();
      this.setColor(c);
   }

   /**
    * Null keeps the previous color; fillPanel may pass the stored line color straight in.
    */
   public void setColor(Color c) {
      if (c != null) {
         this.color = c;
      }
   }

   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // Values must be Float; anything else throws ClassCastException here.
      Float width = (Float)((Float)value);
      this.icon.setColor(this.color);
      this.icon.setLineWidth(width.floatValue());
      if (isSelected) {
         this.setForeground(list.getSelectionForeground());
         this.setBackground(list.getSelectionBackground());
      } else {
         this.setForeground(list.getForeground());
         this.setBackground(list.getBackground());
      }

      return this;
   }
}
