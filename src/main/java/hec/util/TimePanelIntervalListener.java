/*
 * Calls intervalChanged on the time panel for each action event from the interval control.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimePanelIntervalListener implements ActionListener {
  final TimeWindowExtensionDialog.TimePanel panel;

  TimePanelIntervalListener(TimeWindowExtensionDialog.TimePanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    panel.intervalChanged();
  }
}
