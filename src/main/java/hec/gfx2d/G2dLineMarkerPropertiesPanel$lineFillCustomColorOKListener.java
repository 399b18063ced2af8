/*
 * On OK in the fill color chooser, writes the chosen color into the custom fill entry's slot 0 and
 * repaints the panel so the sample shows it.
 */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class G2dLineMarkerPropertiesPanel$lineFillCustomColorOKListener implements ActionListener {
   final G2dLineMarkerPropertiesPanel panel;

   G2dLineMarkerPropertiesPanel$lineFillCustomColorOKListener(G2dLineMarkerPropertiesPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent evt) {
      panel.fillColorItem[0] = panel.getColorChooser().getColor();
      panel.repaint();
   }
}
