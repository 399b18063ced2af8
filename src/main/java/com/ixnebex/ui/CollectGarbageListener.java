/*
 * When the memory monitor's action fires, garbage collection is requested three times in a row;
 * each System.gc call is only a request that the JVM may ignore.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CollectGarbageListener implements ActionListener {

   final MemoryMonitorPanel panel;

   CollectGarbageListener(MemoryMonitorPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // call garbage collection a few times
      System.gc();
      System.gc();
      System.gc();
   }
}
