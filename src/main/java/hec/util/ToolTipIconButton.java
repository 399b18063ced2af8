/*
 * Icon button whose tooltip text the owning panel supplies for this button each time one is
 * requested.
 */
package hec.util;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

final class ToolTipIconButton extends JButton {
  final ComputeConfigPanel owner;

  ToolTipIconButton(ComputeConfigPanel owner, String name) {
    super(name);
    this.owner = owner;
  }

  /**
   * The text comes from the owner for this button, so the mouse position is not used.
   */
  public String getToolTipText(MouseEvent e) {
    return owner.getButtonToolTipText(this);
  }
}
