package hms.gui;

import hms.model.basin.sediment.SedimentMethod2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the sediment frame for SedimentMethod2.MUSLE; the event is not read.
 */
final class SelectSedimentCListener implements ActionListener {
   SelectSedimentCListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openSedimentFrame(SedimentMethod2.MUSLE);
   }

   final MainFrame owner;
}
