/*
 * Calls startDateUpdated on the dialog when the start field loses focus; gaining focus does
 * nothing.
 */
package hec.util;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class TimeWindowStartFocusListener implements FocusListener {
  final TimeWindowDialog dialog;

  TimeWindowStartFocusListener(TimeWindowDialog dialog) {
    this.dialog = dialog;
  }

  public void focusGained(FocusEvent e)
  {
  }

  public void focusLost(FocusEvent e)
  {
    dialog.startDateUpdated();
  }
}
