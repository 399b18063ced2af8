/*
 * On any action event, calls closeWindow on the frame of the AltSubbasinResultTask it was built
 * with; the event is not inspected.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FirstGraphActionListener implements ActionListener
{
   final AltSubbasinResultTask task;

   FirstGraphActionListener(AltSubbasinResultTask owner)
   {
      task = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      task.frame.closeWindow();
   }
}
