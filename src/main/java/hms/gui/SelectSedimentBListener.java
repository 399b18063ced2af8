package hms.gui;

import hms.model.basin.sediment.SedimentMethod2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the sediment frame for SedimentMethod2.BUILD_UP_WASH_OFF; the event is not read.
 */
final class SelectSedimentBListener implements ActionListener {
   SelectSedimentBListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openSedimentFrame(SedimentMethod2.BUILD_UP_WASH_OFF);
   }

   final MainFrame owner;
}
