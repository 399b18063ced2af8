/*
 * Runs the save-managers dialog's select-all action each time its control fires an action event.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener implements ActionListener {

   final SaveManagersDialog  dialog;

   SelectAllListener(SaveManagersDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      dialog.selectAllAction();
   }

}
