/*
 * Action listener that calls modify on its debug file info object each time it fires.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModifyActionListener implements ActionListener {
  final DebugFileInfo info;

  ModifyActionListener(DebugFileInfo info) {
    this.info = info;
  }

  public void actionPerformed(ActionEvent e) {
    info.modify();
  }
}
