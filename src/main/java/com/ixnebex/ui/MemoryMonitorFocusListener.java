/*
 * On a permanent focus loss, copies the sleep spinner's value into the monitor surface; temporary
 * losses, such as to a popup, change nothing.
 */
package com.ixnebex.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class MemoryMonitorFocusListener extends FocusAdapter {

   final MemoryMonitorPanel panel;

   MemoryMonitorFocusListener(MemoryMonitorPanel panel) {
      this.panel = panel;
   }

   @Override
   public void focusLost(FocusEvent ev) {
      if(ev.isTemporary()) return;
      panel.surf.sleepAmount = panel.sleepSpinner.getValue();
   }
}
