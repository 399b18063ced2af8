/*
 * When the editor window is closing, runs the same exit action as the exit menu command.
 */
package hec.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditorWindowCloseAdapter extends WindowAdapter {
  final ComputeConfigFileEditor editor;

  EditorWindowCloseAdapter(ComputeConfigFileEditor editor) {
    this.editor = editor;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    editor.exitAppAction();
  }
}
