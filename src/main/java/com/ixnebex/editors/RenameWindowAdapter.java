package com.ixnebex.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Handles window closing.
 */
class RenameWindowAdapter extends WindowAdapter
{
   /** Constructor.
    *  @param dlg RenameDlg.
    */
   RenameWindowAdapter(RenameDlg dlg)
   {
      super();
      _dlg=dlg;
   }

   /** Handles window closing.
    *  @param e WindowEvent.
    */
   public void windowClosing(WindowEvent e)
   {
      // Only closing of this dialog itself is handled; events whose source is another window are
      // ignored.
      if(e.getSource()==_dlg)
      {
         _dlg.closeAction(e);
      }
   }

   //Attributes

   final RenameDlg _dlg;
}
