package hms.gui;

import hms.model.basin.transform.TransformMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the soil frame for TransformMethod.scs; the event is not read.
 */
final class SelectBasinEListener implements ActionListener {
   SelectBasinEListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openSoilFrame(TransformMethod.scs);
   }

   final MainFrame owner;
}
