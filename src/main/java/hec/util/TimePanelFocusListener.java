/*
 * Calls timeChanged on the time panel when focus leaves the field; gaining focus has no effect.
 */
package hec.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class TimePanelFocusListener implements FocusListener {
  final TimeWindowExtensionDialog.TimePanel panel;

  TimePanelFocusListener(TimeWindowExtensionDialog.TimePanel panel) {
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
