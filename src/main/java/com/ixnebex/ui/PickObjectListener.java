/*
 * Returns the open-object dialog to its pick step, undoing the create step. It hides the new and
 * back buttons, shows and enables OK, restores the pick panel's title and shows the card named
 * "PickObject".
 */
package com.ixnebex.ui;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PickObjectListener implements ActionListener {

   final OpenObjectDialog dialog;

   PickObjectListener(OpenObjectDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      dialog.newButton.setVisible(false);
      dialog.okButton.setVisible(true);
      dialog.okButton.setEnabled(true);
      dialog.backButton.setVisible(false);
      dialog.setTitle(dialog.pickPanel.getDialogTitle());
      ((CardLayout) dialog.cardPanel.getLayout()).show(dialog.cardPanel,
            "PickObject");
   }

}
