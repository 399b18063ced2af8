/*
 * Each action asks the owning main frame to open the view for index 2, ignoring the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetMode2Listener implements ActionListener {
   SetMode2Listener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openViewForIndex(2);
   }

   final MainFrame owner;
}
