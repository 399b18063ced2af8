package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

/** Listener for the RenameDlg button events.
 */
final class RenameButtonListener
      implements ButtonCmdPanelListener
{
   /** Constructor.
    *  @param dlg the dlg.
    */
   RenameButtonListener(RenameDlg dlg)
   {
      _dlg=dlg;
   }

   /** Action handler.
    *  @param e the ActionEvent.
    */
   public void buttonCmdActionPerformed(ActionEvent e)
   {
      // The event ID picks the command: 8 runs okCmdAction, 4 runs cancelAction, and any other ID
      // does nothing.
      switch(e.getID())
      {
         case 8:
            _dlg.okCmdAction();
            break;

         case 4:
            _dlg.cancelAction();
            break;

         default:
      }
   }

   //Attributes.

   final RenameDlg _dlg;
}
