/*
 * Highlights a MouseOverButton: its text turns blue while the pointer is over it and goes back to
 * the look and feel's text field foreground when the pointer leaves.
 */
package com.ixnebex.swing;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

final class HoverColorListener extends MouseAdapter {
  private final MouseOverButton button;

  HoverColorListener(MouseOverButton button) {
    this.button = button;
  }

  @Override
  public void mouseClicked(MouseEvent event) {
  }

  @Override
  public void mouseEntered(MouseEvent event) {
    button.setForeground(Color.blue);
  }

  @Override
  public void mouseExited(MouseEvent event) {
    button.setForeground(UIManager.getColor("TextField.foreground"));
  }
}
