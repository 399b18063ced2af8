/*
 * Passes every action event to the dialog's handleFirstAction method, holding no state beyond that
 * dialog.
 */
package hec.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RmiFileDialogFirstListener implements ActionListener {
  final RmiFileDialog dialog;

  RmiFileDialogFirstListener(RmiFileDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    dialog.handleFirstAction();
  }
}
