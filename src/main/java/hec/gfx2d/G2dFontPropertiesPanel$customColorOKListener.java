/*
 * Handles OK in the custom colour dialog by storing the chooser's colour in slot 0 of the owner's
 * custom option array, the same array the colour combo lists. It then repaints both.
 */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class G2dFontPropertiesPanel$customColorOKListener implements ActionListener {
  // add outer class this arg
  final G2dFontPropertiesPanel owner;

  G2dFontPropertiesPanel$customColorOKListener(final G2dFontPropertiesPanel panel) {
    owner = panel;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.customColorOption[0] = owner.colorChooser.getColor();
    owner.colorCombo.repaint();
    owner.repaint();
  }
}
