/*
 * Each action asks the owning main frame to open the view for index 6, ignoring the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetMode6Listener implements ActionListener {
   SetMode6Listener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openViewForIndex(6);
   }

   final MainFrame owner;
}
