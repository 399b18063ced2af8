package com.ixnebex.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Ignores the dialog being activated.
 */
final class DisplayPropWindowAdapter
             extends WindowAdapter
{
   /** Constructor.
    *  @param dlg DisplayPropChooser.
    */
   DisplayPropWindowAdapter(DisplayPropChooser dlg)
   {
      // Only windowActivated is overridden, and it is empty, so dialog activation triggers no
      // chooser action.
      super();
      _chooser=dlg;
   }

   /** Does nothing when the dialog is activated.
    *  @param e WindowEvent.
    */
   public final void windowActivated(WindowEvent e)
   {
   }

   //Attributes

   final DisplayPropChooser _chooser;
}
