/*
 * Each action reports the frame reached through the host's owner to ChangeNotifier as changed,
 * passing true as the flag; the event is not read.
 */
package hms.gui;

import hms.util.ChangeNotifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowReportListener implements ActionListener {
   ShowReportListener(ViewCommandHost owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      ChangeNotifier.notifyChanged(this.owner.owner.frame, true);
   }

   final ViewCommandHost owner;
}
