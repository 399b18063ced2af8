/*
 * Each action asks the owning main frame to open the view for index 0, ignoring the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetMode0Listener implements ActionListener {
   SetMode0Listener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openViewForIndex(0);
   }

   final MainFrame owner;
}
