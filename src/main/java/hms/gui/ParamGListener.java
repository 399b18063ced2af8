package hms.gui;

import hms.model.basin.RouteType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the basin frame for RouteType.MUSKINGUM, whatever the event.
 */
final class ParamGListener implements ActionListener {
   ParamGListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openBasinFrame(RouteType.MUSKINGUM);
   }

   final MainFrame owner;
}
