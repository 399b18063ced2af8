package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

/** Listener to handle button actions.
 */
final class ManagerPropertiesButtonListener
      implements ButtonCmdPanelListener
{
   /** Constructor.
    */
   ManagerPropertiesButtonListener(ManagerPropertiesDialog dialog)
   {
      _dialog=dialog;
   }

   /** Action handler.
    *  @param e the ActionEvent.
    */
   public final void buttonCmdActionPerformed(ActionEvent e)
   {
      // The event ID picks the command: only ID 256 hides the dialog, and every other ID is
      // ignored.
      switch(e.getID())
      {
         case 256:
            _dialog.setVisible(false);
            break;

         default:
      }
   }

   /** Attributes */

   final ManagerPropertiesDialog _dialog;
}
