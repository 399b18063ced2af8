/*
 * On any action event, calls ChangeNotifier.notifyChange with the result panel of the owning
 * updater's owner and true.
 */
package hms.gui;

import hms.util.ChangeNotifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ArrowAndZoomSelectListener implements ActionListener
{
   final JunctionSummaryUpdater updater;

   ArrowAndZoomSelectListener(JunctionSummaryUpdater owner)
   {
      updater = owner;
   }

   public void actionPerformed(ActionEvent event)
   {
      ChangeNotifier.notifyChange(updater.owner.resultPanel, true);
   }
}
