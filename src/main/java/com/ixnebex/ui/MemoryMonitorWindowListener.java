/*
 * Ties the memory monitor to its window: closing ends the whole JVM with status 0, iconifying
 * stops the surface and restoring the window starts it again.
 */
package com.ixnebex.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MemoryMonitorWindowListener extends WindowAdapter {

   private final MemoryMonitorPanel panel;

   MemoryMonitorWindowListener(MemoryMonitorPanel panel) {
      this.panel = panel;
   }

   @Override
   public void windowClosing(WindowEvent ev) {
      System.exit(0);
   }

   @Override
   public void windowIconified(WindowEvent ev) {
      panel.surf.stop();
   }

   @Override
   public void windowDeiconified(WindowEvent ev) {
      panel.surf.start();
   }

}
