/*
 * A word-wrapping text area that tracks whether its text differs from a stored original, drawing
 * changed text in blue, and that refuses typed characters beyond a length limit. The caret
 * listener re-checks the modified state after each caret move, which typing and deletion cause.
 * resetText sets a new original and text together, so the area reads as unmodified afterwards.
 */
package hms.gui.editor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import rma.lang.Modifiable;

public class ModifiableTextArea extends JTextArea
   implements CaretListener, Modifiable
{
   protected boolean modified = false;
   /**
    * originalText starts empty rather than null, so compareTo in updateModifiedState always has an
    * original to compare against.
    */
   protected String originalText = new String();
   protected int maxLength = 165;

   public ModifiableTextArea ()
   {
      // Key events are enabled so that processKeyEvent below sees typed characters.
      enableEvents(AWTEvent.KEY_EVENT_MASK);
      addCaretListener(this);
      setLineWrap(true);
      setWrapStyleWord(true);
   }

   public ModifiableTextArea (String originalText, int maxLength)
   {
      enableEvents(AWTEvent.KEY_EVENT_MASK);
      addCaretListener(this);
      setLineWrap(true);
      setWrapStyleWord(true);
      this.maxLength = maxLength;
      resetText(originalText);
   }

   public void resetText (String originalText)
   {
      setOriginalText(originalText);
      setText(originalText);
   }

   public void setText (String s)
   {
      if( s.length() > maxLength )
         s = s.substring(0, maxLength - 1);
      super.setText(s);
      updateModifiedState(s);
   }

   public void updateModifiedState (String s)
   {
      if( s.compareTo(originalText) != 0 )
      {
         setForeground(Color.blue);
         modified = true;
      }
      else
      {
         setForeground(Color.black);
         modified = false;
      }
   }

   public boolean isModified ()
   {
      return modified;
   }

   public void setModified (boolean b)
   {
      modified = b;
   }

   public void setOriginalText (String originalText)
   {
      if( originalText.length() > maxLength )
         originalText = originalText.substring(0, maxLength - 1);
      this.originalText = originalText;
   }

   // --- CaretListener Interface ----

   public void caretUpdate (CaretEvent ce)
   {
      String s = this.getText();
      updateModifiedState(s);
   }

   public void processKeyEvent (KeyEvent keyEvent)
   {
      if( keyEvent.getID() == KeyEvent.KEY_TYPED )
      {
         char keyChar = keyEvent.getKeyChar();
         // Backspace (0x8) and Ctrl-X (0x18) are let through, since neither makes the text longer.
         if( keyChar != 0x8 && keyChar != 0x18 )
         {
            String text = this.getText();
            if( text.length() >= maxLength )
            {
               char[]s = new char[1];
               s[0] = keyEvent.getKeyChar();
               int pos = this.getCaretPosition();
               String newText;
               newText = text.substring(0, pos).concat(new String(s));
               if( pos < maxLength )
                  newText = newText.concat(text.substring(pos + 1));
               if( newText.length() > maxLength )
                  text = newText.substring(0, maxLength);
               setText(text);
               if( pos < maxLength )
                  setCaretPosition(pos + 1);
               else
                  setCaretPosition(pos);
               // At the limit the key beeps and is consumed, so the default handling doesn't
               // insert the character.
               this.getToolkit().beep();
               keyEvent.consume();
            }
         }
      }
      super.processKeyEvent(keyEvent);
   }

}
