package com.ixnebex.editors;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Handles selection of display type in the list.
 */
final class DisplayPropSelectionListener
   implements ListSelectionListener
{
   /** Constructor.
    *  @param chooser DisplayPropChooser.
    */
   DisplayPropSelectionListener(DisplayPropChooser chooser)
   {
      _chooser=chooser;
   }

   /** Handles selection of display type in the list.
    *  @param e ListSelectionEvent.
    */
   public final void valueChanged(ListSelectionEvent e)
   {
      // Runs for every selection event, including ones while the selection is still adjusting;
      // each swaps the panel and marks the chooser modified.
      _chooser.selectPanelAction();
      _chooser.setModified(true);
   }

   //Attributes

   final DisplayPropChooser _chooser;
}
