package hms.gui;

import hms.model.basin.transform.TransformMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the soil frame for TransformMethod.userSGraph; the event is not read.
 */
final class SelectBasinIListener implements ActionListener {
   SelectBasinIListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openSoilFrame(TransformMethod.userSGraph);
   }

   final MainFrame owner;
}
