/*
 * Appends text with its attributes at the end of the compute text pane's document. Unlike the
 * messages tab insert, it does not move the caret.
 */
package com.ixnebex.ui;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

final class TextInsertRunnable implements Runnable {

   final ComputeTextPane  textPane;
   private final String              text;
   private final SimpleAttributeSet  attributes;

   TextInsertRunnable(ComputeTextPane textPane, String text,
                      SimpleAttributeSet attributes) {
      this.textPane = textPane;
      this.text = text;
      this.attributes = attributes;
   }

   @Override
   public void run() {
      try {
         Document doc = textPane.getDocument();
         int offset = doc.getLength();
         doc.insertString(offset, text, attributes);
      } catch(BadLocationException e) {
         // A failed insert sends the text to standard output so that it is not lost.
         System.out.println(text);
      }
   }

}
