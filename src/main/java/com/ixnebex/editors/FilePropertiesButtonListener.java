package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

/** Listener to handle button actions.
 */
final class FilePropertiesButtonListener
      implements ButtonCmdPanelListener
{
   /** Constructor.
    */
   FilePropertiesButtonListener(FilePropertiesEditor editor)
   {
      _editor=editor;
   }

   /** Action handler.
    *  @param e the ActionEvent.
    */
   public final void buttonCmdActionPerformed(ActionEvent e)
   {
      // Every button command hides the editor, whatever its event ID, so any added button also
      // closes it.
      _editor.setVisible(false);
   }

   /** Attributes */

   final FilePropertiesEditor _editor;
}
