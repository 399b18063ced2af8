/*
 * Each action asks the owning main frame to open the view for index 5, ignoring the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetMode5Listener implements ActionListener {
   SetMode5Listener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openViewForIndex(5);
   }

   final MainFrame owner;
}
