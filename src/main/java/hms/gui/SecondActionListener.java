/*
 * Forwards each action event to performSecondaryAction on the ToolbarHost's target; the event is
 * not read.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondActionListener implements ActionListener
{
   final ToolbarHost host;

   SecondActionListener(ToolbarHost owner)
   {
      host = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      host.target.performSecondaryAction();
   }
}
