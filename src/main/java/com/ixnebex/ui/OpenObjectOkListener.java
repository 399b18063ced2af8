/*
 * Opens the object described by the visible creation card. The selected factory first checks that
 * card; if the check passes, it opens the object and the dialog closes.
 */
package com.ixnebex.ui;

import com.ixnebex.factories.NewObjectFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

final class OpenObjectOkListener implements ActionListener {

   final OpenObjectDialog dialog;

   OpenObjectOkListener(OpenObjectDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      int numCards = dialog.cardPanel.getComponentCount();
      JComponent panel = null;
      // The loop starts at 1, so the first card is never chosen. If several cards are visible the
      // last one wins, and if none is visible, null is passed on.
      for(int i = 1; i < numCards; i++) {
         Component comp = dialog.cardPanel.getComponent(i);
         if(comp.isVisible()) {
            panel = (JComponent) comp;
         }
      }
      NewObjectFactory factory = dialog.pickPanel.getSelectedFactory();
      try {
         // A rejection comes as an IllegalStateException, whose message is shown while the dialog
         // stays open.
         factory.validPanel(panel);
      } catch(IllegalStateException ex) {
         JOptionPane.showMessageDialog(dialog, ex.getMessage());
         return;
      }
      factory.openObject(panel);
      dialog.setVisible(false);
   }

}
