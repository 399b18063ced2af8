/*
 * Each action event calls performDefaultAction on the target of the ToolbarHost it was created
 * with.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThirdActionListener implements ActionListener
{
   final ToolbarHost host;

   ThirdActionListener(ToolbarHost owner)
   {
      host = owner;
   }

   public void actionPerformed(ActionEvent e)
   {
      host.target.performDefaultAction();
   }
}
