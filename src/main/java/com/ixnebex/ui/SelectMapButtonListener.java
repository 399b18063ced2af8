/*
 * Handles the select-map dialog's command buttons. OK closes the dialog as not canceled only when
 * the form is valid; otherwise the dialog stays open with the flag untouched. Cancel marks it
 * canceled and closes it.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class SelectMapButtonListener implements ButtonCmdPanelListener {

   final SelectMapDialog dialog;

   SelectMapButtonListener(SelectMapDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void buttonCmdActionPerformed(ActionEvent e) {
     switch(e.getID()) {
        // OK
        case 8: {
           if(dialog.isValidForm()) {
              dialog._canceled = false;
              dialog.setVisible(false);
           }
        }
           break;
        // Cancel
        case 4: {
           dialog._canceled = true;
           dialog.setVisible(false);
        }
           break;
     }
   }

}
