/*
 * On any action event, calls ChangeNotifier.notifyChange with the results panel of the task's
 * frame and the value true.
 */
package hms.gui;

import hms.util.ChangeNotifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondGraphActionListener implements ActionListener
{
   final AltSubbasinResultTask task;

   SecondGraphActionListener(AltSubbasinResultTask owner)
   {
      task = owner;
   }

   public void actionPerformed(ActionEvent event)
   {
      ChangeNotifier.notifyChange(task.frame.resultsPanel, true);
   }
}
