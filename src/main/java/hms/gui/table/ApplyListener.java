/*
 * Forwards every action event to the owning export dialog's pressCommandButton, ignoring the
 * event's own details.
 */
package hms.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener implements ActionListener {

  final TableExportDialog dialog;

  ApplyListener(TableExportDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.pressCommandButton();
  }
}
