/*
 * Each action resets the frame reached through the host's owner; the event is not read.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetViewListener implements ActionListener {
   ResetViewListener(ViewCommandHost owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.owner.frame.reset();
   }

   final ViewCommandHost owner;
}
