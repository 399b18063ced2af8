/*
 * Hides the open-object dialog and marks it canceled, so code that reads _canceled after the
 * dialog closes sees a cancel.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenObjectCancelListener implements ActionListener {

   final OpenObjectDialog dialog;

   OpenObjectCancelListener(OpenObjectDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      dialog.setVisible(false);
      dialog._canceled = true;
   }

}
