/*
 * Each action clears the selection on the frame reached through the host's owner; the event itself
 * is never read.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectionListener implements ActionListener {
   ClearSelectionListener(ViewCommandHost owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.owner.frame.clearSelection();
   }

   final ViewCommandHost owner;
}
