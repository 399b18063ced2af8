/*
 * Appends one message with its attributes to the end of the messages tab's text pane, then moves
 * the caret there so the pane follows new text. Because it is a Runnable, it can be queued onto
 * the Swing event thread.
 */
package com.ixnebex.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

final class MessageInsertRunnable implements Runnable {

   private final String       text;
   private final AttributeSet attributes;
   private final boolean      beep;
   final SimpleMessagesTab    messagesTab;

   MessageInsertRunnable(SimpleMessagesTab messagesTab, String text,
                         AttributeSet attributes, boolean beep) {
      this.messagesTab = messagesTab;
      this.text = text;
      this.attributes = attributes;
      this.beep = beep;
   }

   @Override
   public void run() {
      try {
         Document doc = messagesTab.textPane.getDocument();
         int len = doc.getLength();
         doc.insertString(len, text, attributes);
         // ensures that the textPane always scrolls to the end
         messagesTab.textPane.setCaretPosition(doc.getLength());
      } catch(BadLocationException e) {
         // If the insert fails, the message goes to standard output instead of being dropped.
         System.out.println(text);
      }
      // The beep sounds even when the insert failed.
      if(beep) {
         messagesTab.beep();
      }
   }

}
