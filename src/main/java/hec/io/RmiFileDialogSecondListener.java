/*
 * Passes every action event to the dialog's handleSecondAction method, holding no state beyond
 * that dialog.
 */
package hec.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RmiFileDialogSecondListener implements ActionListener {
  final RmiFileDialog dialog;

  RmiFileDialogSecondListener(RmiFileDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    dialog.handleSecondAction();
  }
}
