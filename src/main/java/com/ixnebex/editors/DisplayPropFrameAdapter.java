package com.ixnebex.editors;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/** Handles the internal frame being activated.
 */
final class DisplayPropFrameAdapter
             extends InternalFrameAdapter
{
   /** Constructor.
    *  @param dlg DisplayPropChooser.
    */
   DisplayPropFrameAdapter(DisplayPropChooser dlg)
   {
      super();
      _chooser=dlg;
   }

   /** Handles the internal frame being activated.
    *  @param e InternalFrameEvent.
    */
   public final void internalFrameActivated(InternalFrameEvent e)
   {
      // Each activation of the internal frame is forwarded to the chooser.
      _chooser.windowActivated();
   }

   /** Handles the internal frame being closed.
    *  @param e InternalFrameEvent.
    */
   public final void internalFrameClosed(InternalFrameEvent e)
   {
      JInternalFrame frame=e.getInternalFrame();
      // On close the chooser's frame listener is detached, so the closed frame sends it no further
      // events and no longer holds it in its listener list.
      frame.removeInternalFrameListener(_chooser.frameListener);
   }

   //Attributes

   final DisplayPropChooser _chooser;
}
