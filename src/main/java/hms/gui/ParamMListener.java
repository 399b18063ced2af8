package hms.gui;

import hms.model.basin.RouteType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the basin frame for RouteType.STRADDLE_STAGGER, whatever the event.
 */
final class ParamMListener implements ActionListener {
   ParamMListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openBasinFrame(RouteType.STRADDLE_STAGGER);
   }

   final MainFrame owner;
}
