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

  /**
   * A left click on the status line focuses the field it refers to. Any missing link in the chain
   * ends quietly without moving focus.
   */
  public void mouseClicked(MouseEvent e) {
    if (!SwingUtilities.isLeftMouseButton(e))
      return;
    MathPanel mathPanel = (MathPanel) frame._tabbedPane.getSelectedComponent();
    if (mathPanel == null)
      return;
    JComponent component = mathPanel.getStatusLineComponent();
    if (component == null)
      return;
    if (component instanceof JLabel)
      component = (JComponent) ((JLabel) component).getLabelFor();
    if (component != null)
      component.requestFocus();
  }
}
