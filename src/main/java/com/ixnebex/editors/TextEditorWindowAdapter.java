package com.ixnebex.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Handler for window closing event.
 */
final class TextEditorWindowAdapter extends WindowAdapter
{
   /** Constructor.
    *  @param dialog the TextEditorDialog.
    */
   TextEditorWindowAdapter(TextEditorDialog dialog) { super(); d=dialog; }

   /** Passes the window closing on to the editor panel.
    *  @param e the WindowEvent.
    */
   public void windowClosing(WindowEvent e) {
      // Closing is handed to the editor panel's close action; this handler does not hide or
      // dispose the dialog itself.
      d.editorPanel.closeAction();
   }


   //Attributes

   final TextEditorDialog d;
}
