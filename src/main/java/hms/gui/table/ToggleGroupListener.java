/*
 * On each action, disables the delimiter and fixed-width boxes while the grid box is selected,
 * re-enabling them otherwise.
 */
package hms.gui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleGroupListener implements ActionListener {

  final TableExportDialog dialog;

  ToggleGroupListener(TableExportDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    boolean gridEnabled = dialog.gridBox.isSelected();

    dialog.delimiterBox.setEnabled(!gridEnabled);
    dialog.fixedWidthBox.setEnabled(!gridEnabled);

    // A selected grid box also checks fixed width, which then stays disabled.
    if (gridEnabled)
      dialog.fixedWidthBox.setSelected(true);

  }
}
