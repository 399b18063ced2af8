package hms.gui;

import hms.model.basin.RouteType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the basin frame for RouteType.MODIFIED_PULS, whatever the event.
 */
final class ParamFListener implements ActionListener {
   ParamFListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openBasinFrame(RouteType.MODIFIED_PULS);
   }

   final MainFrame owner;
}
