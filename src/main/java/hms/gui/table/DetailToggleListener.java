/*
 * On each action, enables the dialog's title field only while its title check box is selected,
 * disabling it otherwise.
 */
package hms.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DetailToggleListener implements ActionListener {

  final TableExportDialog dialog;

  DetailToggleListener(TableExportDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.titleField.setEnabled(dialog.titleBox.isSelected());
  }
}
