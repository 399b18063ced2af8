/*
 * Closes the save-managers dialog from its command buttons. OK hides it only when saving the
 * selected managers succeeds and leaves it open otherwise. Cancel marks it canceled and hides it,
 * and other button IDs are ignored.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class SaveManagersButtonListener implements ButtonCmdPanelListener {

   final SaveManagersDialog  dialog;

   SaveManagersButtonListener(SaveManagersDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void buttonCmdActionPerformed(ActionEvent e) {
      switch(e.getID()) {
         // OK
         case 8: {
            if(dialog.saveSelectedManagers()) {
               dialog._canceled = false;
               dialog.setVisible(false);
            }
            break;
         }
         // Cancel
         case 4:
            dialog._canceled = true;
            dialog.setVisible(false);
            break;
      }
   }

}
