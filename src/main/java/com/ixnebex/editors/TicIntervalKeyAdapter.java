package com.ixnebex.editors;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Handles key presses in the tic interval field.
 */
final class TicIntervalKeyAdapter
   extends KeyAdapter 
{
   /** Constructor.
    */
   TicIntervalKeyAdapter(ValuePropEditorPanel panel)
   {
      super();
      this.panel=panel;
   }
   
   /** Handles key behavior in the tic interval field.
    *  @param evt the KeyEvent.
    */
   public void keyReleased(KeyEvent evt)
   {
      // Runs on every key release, including non-editing keys like arrows, so the action sees each
      // partial entry.
      panel.ticIntervalAction();
   }
   
   
   // Attributes
   
   final ValuePropEditorPanel panel;
}
