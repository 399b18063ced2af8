/*
 * Button listener that passes each action event straight to its dialog's accept method; nothing
 * from the event itself is read.
 */
package hec.data.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AcceptShiftAction implements ActionListener {

  final NewShiftDialog dialog;

  AcceptShiftAction(NewShiftDialog newShiftDialog) {
    dialog = newShiftDialog;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    dialog.accept();
  }
}
