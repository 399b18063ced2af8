/*
 * Calls rowsChanged on the time panel for each change event from its rows control.
 */
package hec.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TimePanelRowsListener implements ChangeListener {
  final TimeWindowExtensionDialog.TimePanel panel;

  TimePanelRowsListener(TimeWindowExtensionDialog.TimePanel panel) {
    this.panel = panel;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    panel.rowsChanged();
  }
}
