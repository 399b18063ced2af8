/*
 * Button whose tooltip the owning panel computes for this button on each request.
 */
package hec.util;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

final class ToolTipButton extends JButton {
  final ComputeConfigPanel owner;

  ToolTipButton(ComputeConfigPanel owner, String name) {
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
