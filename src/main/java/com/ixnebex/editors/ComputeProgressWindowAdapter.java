package com.ixnebex.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Handles window opening and closing.
 */
final class ComputeProgressWindowAdapter extends WindowAdapter
{
   /** Constructor.
    *  @param dialog the ComputeProgressDialog.
    */
   ComputeProgressWindowAdapter(ComputeProgressDialog dialog) {super();d=dialog;}

   /** Starts the compute on opening if requested. */
   public void windowOpened(WindowEvent e)
   {
      // windowOpened fires only the first time the window is shown, so compute starts at most once
      // here.
      if(d._computeOnWindowOpening) d.compute();
   }

   /** Hides the dialog if the close/cancel action allows it. */
   public void windowClosing(WindowEvent e)
   {
      // The dialog stays open unless closeCancelAction returns true.
      if(d.closeCancelAction()) d.setVisible(false);
   }

   //Attributes

   final ComputeProgressDialog d;
}
