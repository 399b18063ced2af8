/*
 * Loads a file into the editor, taking the file's identifier from the clicked menu item.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class EditorLoadFileListener implements ActionListener {
  final ComputeConfigFileEditor editor;

  EditorLoadFileListener(ComputeConfigFileEditor editor) {
    this.editor = editor;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The menu item's component name holds the value passed to loadFile. The cast fails if the
    // source is not a JMenuItem.
    editor.loadFile(((JMenuItem) e.getSource()).getName());
  }
}
