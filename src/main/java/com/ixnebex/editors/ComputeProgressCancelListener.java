package com.ixnebex.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Close/cancel button action listener.
 */
final class ComputeProgressCancelListener implements ActionListener
{
   /** Constructor.
    *  @param d the ComputeProgressDialog.
    */
   ComputeProgressCancelListener(ComputeProgressDialog d) {dialog=d;}

   /** Performs the dialog's close/cancel action.
    *  @param e the ActionEvent.
    */
   public void actionPerformed(ActionEvent e)
   {
      // Uses the same close/cancel action as the window close box.
      dialog.closeCancelAction();
   }

   //Attributes

   final ComputeProgressDialog dialog;
}
