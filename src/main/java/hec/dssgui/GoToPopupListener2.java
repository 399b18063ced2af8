/*
 * Action listener that calls goToPopup on its debug file info object each time it fires.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GoToPopupListener2 implements ActionListener {
  final DebugFileInfo info;

  GoToPopupListener2(DebugFileInfo info) {
    this.info = info;
  }

  public void actionPerformed(ActionEvent e) {
    info.goToPopup();
  }
}
