package hms.gui;

import hms.model.basin.transform.TransformMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the soil frame for TransformMethod.userUnitHydrograph; the event is not read.
 */
final class SelectBasinFListener implements ActionListener {
   SelectBasinFListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openSoilFrame(TransformMethod.userUnitHydrograph);
   }

   final MainFrame owner;
}
