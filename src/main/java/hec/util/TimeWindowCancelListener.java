/*
 * Cancel variant of TimeWindowActionListener that calls the dialog's cancel handler whatever the
 * event source.
 */
package hec.util;

import java.awt.event.ActionEvent;

final class TimeWindowCancelListener extends TimeWindowActionListener {
  final TimeWindowDialog dialog3;

  TimeWindowCancelListener(TimeWindowDialog dialog) {
    super(dialog);
    dialog3 = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialog3.jButtonCancel_actionPerformed();
  }
}
