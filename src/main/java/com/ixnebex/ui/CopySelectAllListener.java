/*
 * Serves the copy and select-all menu items for the compute text pane, choosing the action by the
 * item's component name set with setName, not by its label; other sources and names do nothing.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class CopySelectAllListener implements ActionListener {

   final ComputeTextPane  textPane;

   CopySelectAllListener(ComputeTextPane textPane) {
      this.textPane = textPane;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      if(!(source instanceof JMenuItem)) return;
      String text = ((JMenuItem) source).getName();
      if("copy".equals(text)) {
         textPane.copy();
      } else if("selectall".equals(text)) {
         textPane.selectAll();
      }
   }

}
