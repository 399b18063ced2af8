/*
 * Runs the open-object panel's browse action on every action event from the button or field it is
 * attached to.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BrowseFileListener implements ActionListener {

   final GenericOpenObjectPanel panel;

   BrowseFileListener(GenericOpenObjectPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      panel.browseAction();
   }

}
