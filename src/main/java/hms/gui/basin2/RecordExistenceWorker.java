package hms.gui.basin2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Apply button of a table editor: saves the table into the elements.
 */
final class RecordExistenceWorker implements ActionListener {
   final BasinPanelBase frame;

   RecordExistenceWorker(BasinPanelBase frame) {
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent e) {
      this.frame.onApply(e);
   }
}
