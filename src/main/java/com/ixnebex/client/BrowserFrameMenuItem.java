package com.ixnebex.client;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * The Menu Item for the Browser Frame.
 */
final class BrowserFrameMenuItem extends JMenuItem {
  /**
   * The action supplies the item's text, icon and enabled state.
   */
  BrowserFrameMenuItem(BrowserFrame frame, Action action) {
    super(action);
    this.frame = frame;
  }
  
  /**
   * Enables or disables the menu item.
   * @param newValue boolean
   */
  @Override
public void setEnabled(boolean newValue) {
    // Enabling is passed straight to the superclass.
    super.setEnabled(newValue);
  }
  
  final BrowserFrame frame;

  }
