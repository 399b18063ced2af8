/*
 * Forwards every action event to the export dialog's clickDefaultButton, ignoring the event's
 * source and details.
 */
package hms.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {

  final TableExportDialog dialog;

  CancelListener(TableExportDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.clickDefaultButton();
  }
}
