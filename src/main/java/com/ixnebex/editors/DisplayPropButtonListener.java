package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

/** Listener to handle button actions.
 */
final class DisplayPropButtonListener
      implements ButtonCmdPanelListener
{
   /** Constructor.
    * @param chooser the DisplayPropChooser.
    */
   DisplayPropButtonListener(DisplayPropChooser chooser)
   {
      _chooser=chooser;
   }

   /** Action handler.
    *  @param e the ActionEvent.
    */
   public final void buttonCmdActionPerformed(ActionEvent e)
   {
      // ID 8 saves then hides, 4 hides without saving, 2 saves and stays open; any other ID is
      // ignored.
      switch(e.getID())
      {
         // The form is saved before hiding, so hiding never discards edits.
         case 8:
            _chooser.saveForm();
            _chooser.setVisible(false);
            break;

         case 4:
            _chooser.setVisible(false);
            break;

         case 2:
            _chooser.saveForm();
            break;

         default:
      }
   }

   /** Attributes */

   final DisplayPropChooser _chooser;
}
