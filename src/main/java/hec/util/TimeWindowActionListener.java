/*
 * Dispatches action events for the clear and set-current-time buttons of a TimeWindowDialog to the
 * dialog's handlers.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeWindowActionListener implements ActionListener {
  final TimeWindowDialog dialog;

  TimeWindowActionListener(TimeWindowDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Matching is by object identity with the dialog's button fields. Events from any other source
    // are ignored.
    Object source = e.getSource();
    if (source == dialog.jButtonClear) {
      dialog.jButtonClear_actionPerformed(e);
    } else if (source == dialog.jButtonSetCurrentTime) {
      dialog.jButtonCurrent_actionPerformed(e);
    }
  }
}
