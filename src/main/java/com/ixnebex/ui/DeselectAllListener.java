/*
 * Runs the save-managers dialog's deselect-all action whenever its control fires, whatever the
 * event holds.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeselectAllListener implements ActionListener {

   final SaveManagersDialog  dialog;

   DeselectAllListener(SaveManagersDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      dialog.deselectAllAction();
   }

}
