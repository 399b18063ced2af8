package hec.data.rating.awt;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel holding the serial number field while a serial number node is edited.
 */
final class SerialNumberEditorPanel extends JPanel {

  final SerialNumberEditor editor;

  SerialNumberEditorPanel(SerialNumberEditor serialNumberEditor, LayoutManager layout) {
    super(layout);
    editor = serialNumberEditor;
  }
}
