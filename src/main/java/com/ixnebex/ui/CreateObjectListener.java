/*
 * Switches the open-object dialog from picking a type to creating one. It swaps OK for the new and
 * back buttons, retitles the dialog and shows the card named by the selected factory's toString.
 */
package com.ixnebex.ui;

import com.ixnebex.factories.NewObjectFactory;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.util.RMAIO;

final class CreateObjectListener implements ActionListener {

   final OpenObjectDialog dialog;

   CreateObjectListener(OpenObjectDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      NewObjectFactory factory = dialog.pickPanel.getSelectedFactory();
      // With no factory selected, the dialog stays on the pick card unchanged.
      if(factory == null) {
         return;
      }
      dialog.okButton.setVisible(false);
      dialog.okButton.setEnabled(false);
      dialog.newButton.setVisible(true);
      dialog.backButton.setVisible(true);
      // Every '.' is stripped from the current title before the factory name is added, so
      // "Open..." with factory "Map" gives "Open Map".
      String title = RMAIO.removeChar(dialog.getTitle(), '.') + " " +
         factory.toString();
      dialog.setTitle(title);
      ((CardLayout) dialog.cardPanel.getLayout()).show(dialog.cardPanel,
            factory.toString());
   }

}
