package hms.gui;

import hms.model.basin.baseflow.BaseflowMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the hydro frame for BaseflowMethod.RECESSION_MONTHLY, whatever the event.
 */
final class SelectDhdListener implements ActionListener {
   SelectDhdListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openHydroFrame(BaseflowMethod.RECESSION_MONTHLY);
   }

   final MainFrame owner;
}
