/*
 * List cell renderer for line dash patterns. One JLabel and one icon are reused for every cell,
 * set up with the cell's float[] pattern and the current color, and colored for selection.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class G2dLinePatternRenderer extends JLabel implements ListCellRenderer {
   private Color color = Color.blue;
   private G2dLinePatternRenderer$LineIcon icon;

   public G2dLinePatternRenderer() {
      this.icon = new G2dLinePatternRenderer$LineIcon(this);
      this.setOpaque(true);
      this.setIcon(this.icon);
   }

   public G2dLinePatternRenderer(Color c) {
      this();
      this.setColor(c);
   }

   /**
    * Null is ignored. The new color reaches the icon only on the next cell render, so callers
    * repaint the combo afterwards.
    */
   public void setColor(Color c) {
      if (c != null) {
         this.color = c;
      }
   }

   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      float[] pattern = (float[])((float[])value);
      this.icon.setColor(this.color);
      this.icon.setPattern(pattern);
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
