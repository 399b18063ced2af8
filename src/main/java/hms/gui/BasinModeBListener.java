package hms.gui;

import hms.model.basin.channel.ChannelLossType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the subbasin frame for ChannelLossType.CONSTANT; the event is not read.
 */
final class BasinModeBListener implements ActionListener {
   BasinModeBListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openSubbasinFrame(ChannelLossType.CONSTANT);
   }

   final MainFrame owner;
}
