/*
 * Forwards every action event to performPrimaryAction on the target held by the given ToolbarHost,
 * ignoring the event itself.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FirstActionListener implements ActionListener
{
   final ToolbarHost host;

   FirstActionListener(ToolbarHost owner)
   {
      host = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      host.target.performPrimaryAction();
   }
}
