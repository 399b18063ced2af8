/*
 * On any action event, calls closeWindow on the owner of the JunctionSummaryUpdater given at
 * construction, without reading the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FourthActionListener implements ActionListener
{
   final JunctionSummaryUpdater updater;

   FourthActionListener(JunctionSummaryUpdater owner)
   {
      updater = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      updater.owner.closeWindow();
   }
}
