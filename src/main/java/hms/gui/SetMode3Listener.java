/*
 * Each action asks the owning main frame to open the view for index 3, ignoring the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetMode3Listener implements ActionListener {
   SetMode3Listener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openViewForIndex(3);
   }

   final MainFrame owner;
}
