package hms.gui;

import hms.model.basin.channel.ChannelLossType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action opens the subbasin frame for ChannelLossType.PERCOLATION; the event is not read.
 */
final class BasinModeDListener implements ActionListener {
   BasinModeDListener(MainFrame owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.owner.openSubbasinFrame(ChannelLossType.PERCOLATION);
   }

   final MainFrame owner;
}
