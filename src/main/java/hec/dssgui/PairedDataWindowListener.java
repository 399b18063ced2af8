/*
 * On window closing, forwards the event to the paired data entry frame, but only when that frame
 * is the source.
 */
package hec.dssgui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PairedDataWindowListener
  extends WindowAdapter
{
  final PairedDataEntry entry;
  
  PairedDataWindowListener(PairedDataEntry jFrame)
  {
    entry = jFrame;
  }
  
  public void windowClosing(WindowEvent e)
  {
    if (e.getSource() == entry) {
      entry.windowClosingAction(e);
    }
  }
}
