/*
 * On a left click, moves keyboard focus to the widget that the selected tab's status message
 * points at. That is the tab's status-line component, or the component a label is for when that
 * component is a label. A click with another button, or a missing tab or component, does nothing.
 */
package hec.dssgui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

final class StatusLineFocusListener extends MouseAdapter {
  final MathFrame2 frame;

  StatusLineFocusListener(MathFrame2 frame) {
    super();
    this.frame = frame;
  }

  public void mouseClicked(MouseEvent e) {
    if (!SwingUtilities.isLeftMouseButton(e))
      return;
    // The cast assumes that every tab in the pane is a MathPanel.
    MathPanel mathpanel = (MathPanel) frame._tabbedPane.getSelectedComponent();
    if (mathpanel == null)
      return;
    JComponent jcomponent = mathpanel.getStatusLineComponent();
    if (jcomponent == null)
      return;
    if (jcomponent instanceof JLabel)
      jcomponent = (JComponent) ((JLabel) jcomponent).getLabelFor();
    if (jcomponent != null)
      jcomponent.requestFocus();
  }
}
