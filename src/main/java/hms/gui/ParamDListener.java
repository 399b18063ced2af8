package hms.gui;

import hms.model.basin.RouteType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the basin frame for RouteType.d, whatever the event.
 */
final class ParamDListener implements ActionListener {
   ParamDListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openBasinFrame(RouteType.d);
   }

   final MainFrame owner;
}
