package hms.gui;

import hms.model.basin.RouteType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the basin frame for RouteType.LAG, whatever the event.
 */
final class ParamEListener implements ActionListener {
   ParamEListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openBasinFrame(RouteType.LAG);
   }

   final MainFrame owner;
}
