package com.ixnebex.editors;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import rma.util.RMAIO;

/** Handles get focus.
 */
final class RenameFocusAdapter
             extends FocusAdapter
{
   /** Constructor.
    *  @param dlg RenameDlg.
    */
   RenameFocusAdapter(RenameDlg dlg)
   {
      super();
      _dlg=dlg;
   }

   /** Brings the window to the front and positions the cursor in
    *  the description field.
    *  @param e FocusEvent.
    */
   public void focusGained(FocusEvent e)
   {
      int os=RMAIO.getOSType();
      // For OS type 2 the dialog is not raised; focus still moves to the description field below.
      if(os!=2)
      {
         _dlg.toFront();
      }
      // Runs whenever the dialog gains focus, so focus always lands in the description field.
      _dlg._descriptionTxt.requestFocus();
   }

   //Attributes

   final RenameDlg _dlg;
}
