/*
 * OK variant of TimeWindowActionListener that calls the dialog's OK handler whatever the event
 * source.
 */
package hec.util;

import java.awt.event.ActionEvent;

final class TimeWindowOkListener extends TimeWindowActionListener {
  final TimeWindowDialog dialog2;

  TimeWindowOkListener(TimeWindowDialog dialog) {
    super(dialog);
    dialog2 = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialog2.jButtonOk_actionPerformed();
  }
}
