package hms.gui;

import hms.model.basin.baseflow.BaseflowMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the hydro frame for BaseflowMethod.d, whatever the event.
 */
final class SelectDhdListener implements ActionListener {
   SelectDhdListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openHydroFrame(BaseflowMethod.d);
   }

   final MainFrame owner;
}
