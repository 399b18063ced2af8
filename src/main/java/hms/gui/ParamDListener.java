package hms.gui;

import hms.model.basin.RouteType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the basin frame for RouteType.KINEMATIC_WAVE, whatever the event.
 */
final class ParamDListener implements ActionListener {
   ParamDListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openBasinFrame(RouteType.KINEMATIC_WAVE);
   }

   final MainFrame owner;
}
