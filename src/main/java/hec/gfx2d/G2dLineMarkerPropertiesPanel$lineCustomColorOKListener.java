/*
 * On OK in the line color chooser, writes the chosen color into the custom entry's slot 0, which
 * the combo and the sample read, then repaints both.
 */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class G2dLineMarkerPropertiesPanel$lineCustomColorOKListener implements ActionListener {
   final G2dLineMarkerPropertiesPanel panel;

   G2dLineMarkerPropertiesPanel$lineCustomColorOKListener(G2dLineMarkerPropertiesPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent evt) {
      panel.lineColorItem[0] = panel.getColorChooser().getColor();
      panel.lineColorCombo.repaint();
      panel.repaint();
   }
}
