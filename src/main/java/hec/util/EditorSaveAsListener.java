/*
 * Triggers the editor's save-as routine on any action event from its control.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorSaveAsListener implements ActionListener {
  final ComputeConfigFileEditor editor;

  EditorSaveAsListener(ComputeConfigFileEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    editor.saveFormAs();
  }
}
