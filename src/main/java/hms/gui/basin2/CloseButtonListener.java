/*
 * Passes each Close button press, with its event, to the frame's onClose, so the editor decides
 * how to close.
 */
package hms.gui.basin2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Close button of a table editor.
 */
final class CloseButtonListener implements ActionListener {
   final BasinPanelBase frame;

   CloseButtonListener(BasinPanelBase frame) {
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent e) {
      this.frame.onClose(e);
   }
}
