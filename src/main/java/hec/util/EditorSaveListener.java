/*
 * Triggers the editor's save routine on any action event from its control.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorSaveListener implements ActionListener {
  final ComputeConfigFileEditor editor;

  EditorSaveListener(ComputeConfigFileEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    editor.saveForm();
  }
}
