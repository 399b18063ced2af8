/*
 * Each action asks the owning main frame to open the view for index 4, ignoring the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetMode4Listener implements ActionListener {
   SetMode4Listener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openViewForIndex(4);
   }

   final MainFrame owner;
}
