/*
 * Sends the editor's exit action when its menu item or button is activated.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorExitListener implements ActionListener {
  final ComputeConfigFileEditor editor;

  EditorExitListener(ComputeConfigFileEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    editor.exitAppAction();
  }
}
