package hec.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards window-closing events to the dialog's windowClosingAction only when the dialog itself
 * is the event source.
 */
class TimeWindowCloseAdapter extends WindowAdapter {
  final TimeWindowDialog dialog;

  TimeWindowCloseAdapter(TimeWindowDialog dialog) {
    this.dialog = dialog;
  }

  public void windowClosing(WindowEvent e)
  {
    if (e.getSource() == dialog)
    {
      dialog.windowClosingAction(e);
    }
  }
}
