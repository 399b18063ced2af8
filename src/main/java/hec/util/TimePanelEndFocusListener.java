/*
 * Calls timeChanged on the time panel whenever the field loses focus; gaining focus does nothing.
 */
package hec.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class TimePanelEndFocusListener implements FocusListener {
  final TimeWindowExtensionDialog.TimePanel panel;

  TimePanelEndFocusListener(TimeWindowExtensionDialog.TimePanel panel) {
    this.panel = panel;
  }

  @Override
  public void focusGained(FocusEvent e)
  {

  }

  @Override
  public void focusLost(FocusEvent e)
  {
    panel.timeChanged();
  }
}
