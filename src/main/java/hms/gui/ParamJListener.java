package hms.gui;

import hms.model.basin.RouteType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the basin frame for RouteType.MUSKINGUM_CUNGE, whatever the event.
 */
final class ParamJListener implements ActionListener {
   ParamJListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openBasinFrame(RouteType.MUSKINGUM_CUNGE);
   }

   final MainFrame owner;
}
