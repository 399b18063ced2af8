package hms.gui;

import hms.model.basin.baseflow.BaseflowMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the hydro frame for BaseflowMethod.RECESSION, whatever the event.
 */
final class SelectDhcListener implements ActionListener {
   SelectDhcListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openHydroFrame(BaseflowMethod.RECESSION);
   }

   final MainFrame owner;
}
