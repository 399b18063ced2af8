/*
 * Each action asks the owning main frame to open its list frame, regardless of the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadListener implements ActionListener {
   ReloadListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openListFrame();
   }

   final MainFrame owner;
}
