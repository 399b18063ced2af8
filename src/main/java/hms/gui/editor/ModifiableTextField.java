/*
 * A single-line text field that remembers an original value and caps its length at maxLength. It
 * shows modifiedColor when the text differs from the original and black when it matches, and it
 * acts as a clipboard target for the application frame. setText, losing focus and each typed
 * character all run updateModifiedState, so the modified flag follows the text; setModified can
 * override the flag until the next such call. Gaining focus registers the field with
 * Hms.hmsFrame() as the current selection. The cut, copy and paste methods move plain strings
 * through the given clipboard or the system clipboard.
 */
package hms.gui.editor;

import hms.Hms;
import hms.gui.ClipboardComponent;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JTextField;
import javax.swing.ToolTipManager;

import rma.lang.Modifiable;

public class ModifiableTextField extends JTextField
   implements ClipboardComponent, Modifiable
{
   protected boolean modified;
   protected String originalText;
   protected int    maxLength;
   /**
    * modifiedColor is used only for the modified state; setEditable overrides the color with black
    * or gray.
    */
   protected Color modifiedColor = Color.blue;

   public ModifiableTextField ()
   {
      super(12);
      enableEvents(AWTEvent.KEY_EVENT_MASK);
      enableEvents(AWTEvent.FOCUS_EVENT_MASK);
      modified = false;
      originalText = "";
      maxLength = 1024;
      // Registering with the tooltip manager is what makes Swing ask getToolTipText below for a
      // tooltip.
      ToolTipManager.sharedInstance().registerComponent(this);
   }

   public ModifiableTextField (int maxLength)
   {
      super(12);
      enableEvents(AWTEvent.KEY_EVENT_MASK);
      enableEvents(AWTEvent.FOCUS_EVENT_MASK);
      modified = false;
      originalText = "";
      this.maxLength = maxLength;
      // The field is 12 columns wide by default and shrinks when maxLength is smaller; for
      // example, maxLength 8 gives 8 columns.
      if( this.maxLength < 12 )
         setColumns(this.maxLength);
      ToolTipManager.sharedInstance().registerComponent(this);
   }

   public ModifiableTextField (String originalText, int maxLength)
   {
      super(12);
      enableEvents(AWTEvent.KEY_EVENT_MASK);
      enableEvents(AWTEvent.FOCUS_EVENT_MASK);
      modified = false;
      this.maxLength = maxLength;
      if( this.maxLength < 12 )
         setColumns(this.maxLength);
      // resetText makes the original and the text equal, so the field starts unmodified.
      resetText(originalText);
      ToolTipManager.sharedInstance().registerComponent(this);
   }

   public void resetText (String originalText)
   {
      setOriginalText(originalText);
      setText(originalText);
   }

   public void setText (String s)
   {
      if( s.length() > maxLength )
         s = s.substring(0,maxLength-1);
      super.setText(s);
      updateModifiedState(s);
      // The caret goes back to 0 so that the start of a long value is what shows.
      setCaretPosition(0);
   }

   public void updateModifiedState (String s)
   {
      if( s.compareTo(originalText) != 0 )
      {
         setForeground(modifiedColor);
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

   public String getOriginalText ()
   {
      return originalText;
   }

   public void setOriginalText (String originalText)
   {
      if( originalText.length() > maxLength )
         originalText = originalText.substring(0,maxLength-1);
      this.originalText = originalText;
   }

   public final static boolean isNavigationKey (int keyCode)
   {
      // Arrow keys, Home, End, Page Up and Page Down move the caret, and the modifier and lock
      // keys type nothing; none of them changes the text.
      if( keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_LEFT ||
          keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN ||
          keyCode == KeyEvent.VK_END || keyCode == KeyEvent.VK_HOME ||
          keyCode == KeyEvent.VK_ALT || keyCode == KeyEvent.VK_CAPS_LOCK ||
          keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_SHIFT ||
          keyCode == KeyEvent.VK_NUM_LOCK || keyCode == KeyEvent.VK_PAGE_UP ||
          keyCode == KeyEvent.VK_PAGE_DOWN )
         return true;
      else
         return false;
   }

   public String getToolTipText ()
   {
      String t = getText();
      FontMetrics fm = getFontMetrics(getFont());
      int width = fm.stringWidth(t);
      // The full text becomes the tooltip only when it is wider in pixels than the field;
      // returning null shows no tooltip.
      if( width > getWidth() )
         return t;
      else
         return null;
   }

   public void setEditable (boolean b)
   {
      super.setEditable(b);

      // After the editable flag changes, read-only text is drawn gray and editable text black,
      // whatever its modified state.
      if( isEditable() )
         setForeground(Color.black);
      else
         setForeground(Color.gray);
   }

   public void processKeyEvent (KeyEvent keyEvent)
   {
      if( keyEvent.getID() == KeyEvent.KEY_TYPED )
      {
         char keyChar = keyEvent.getKeyChar();
         // Ctrl-C, Ctrl-X and Ctrl-V are not length-checked here
         if( keyChar != 0x3 && keyChar != 0x18 && keyChar != 0x16 )
         {
            if( keyChar == 0x8 || keyChar == 0x18 )
            {
               super.processKeyEvent(keyEvent);
               return;
            }
            else
            {
               char[]s = new char[1];
               s[0]    = keyChar;
               String text = getText();
               int len = text.length();
               int pos = getCaretPosition();
               String newText;
               // newText is the text as it would read with the character inserted at the caret;
               // for example, text abcde, caret 2 and key x give abxcde.
               newText = text.substring(0,pos).concat(new String(s));
               if( pos < len )
                  newText = newText.concat(text.substring(pos,len));
               // With maxLength 5 that example is cut to abxcd and set, the caret moves to 3, and
               // the event is consumed so the default handling doesn't insert x again.
               if( len >= maxLength )
               {
                  this.getToolkit().beep();
                  newText = newText.substring(0,maxLength);
                  setText(newText);
                  setCaretPosition(Math.min(pos+1, newText.length()));
                  updateModifiedState(newText);
                  keyEvent.consume();
               }
               else
               {
                  // Under the limit, the state is judged on the text as it will read, before the
                  // default handling inserts the character.
                  updateModifiedState(newText);
                  super.processKeyEvent(keyEvent);
                  return;
               }
            }
         }
      }
      super.processKeyEvent(keyEvent);
   }

   public void processFocusEvent (FocusEvent fe)
   {
      if( fe.getID() == FocusEvent.FOCUS_GAINED )
      {
         try
         {
            // A NullPointerException from this call is ignored, so focus processing still
            // continues below.
            Hms.hmsFrame().setCurrentSelection(this);
         }
         catch( NullPointerException npe )
         {
         }
      }
      else if( fe.getID() == FocusEvent.FOCUS_LOST )
      {
         // Losing focus re-checks the text, picking up changes that typing alone did not cover.
         updateModifiedState(this.getText());
      }
      super.processFocusEvent(fe);
   }

   //--- ClipboardComponent Interface ----

   public boolean canCut ()
   {
      return true;
   }

   public boolean canCopy ()
   {
      return true;
   }

   public boolean canPaste (Transferable t)
   {
      boolean pasteable = false;
      if( t.isDataFlavorSupported(DataFlavor.stringFlavor) )
      {
         pasteable = true;
      }
      return pasteable;
   }

   public void paste (Transferable contents)
   {
      if( contents == null )
      {
         this.getToolkit().beep();
         return;
      }
      try
      {
         String clipboardString = (String)contents.getTransferData(DataFlavor.stringFlavor);
         int idxCR = clipboardString.indexOf("\r");
         int idxLF = clipboardString.indexOf("\n");
         // Only the first line is kept, so 12\r\n34 becomes 12. The result goes through setText,
         // which caps its length and re-checks the modified state.
         if( idxCR > 0 )
         {
            clipboardString = clipboardString.substring(0, idxCR);
         }
         else if( idxLF > 0 )
         {
            clipboardString = clipboardString.substring(0, idxLF);
         }

         setText(clipboardString);
      }
      catch( UnsupportedFlavorException ufe )
      {
      }
      catch( IOException ioe )
      {
      }
   }

   public void paste ()
   {
      // getContents may return null, which paste(Transferable) answers with a beep.
      paste(Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this));
   }

   public void copy (Clipboard clipboard)
   {
      String text    = getText();
      StringSelection  sel;

      sel = new StringSelection(text);
      // The application frame is passed as the clipboard owner.
      clipboard.setContents(sel, Hms.hmsFrame() );
   }

   public void cut (Clipboard clipboard)
   {
      String text = getText();
      StringSelection  sel;

      String selectedText = this.getSelectedText();
      // With no selection the whole text is cut and the field is emptied; otherwise only the
      // selected range is copied and removed from the text.
      if( selectedText == null )
      {
         sel = new StringSelection(text);
         clipboard.setContents(sel, Hms.hmsFrame() );
         setText("");
      }
      else
      {
         sel = new StringSelection(selectedText);
         clipboard.setContents(sel, Hms.hmsFrame() );
         setText(text.substring(0, this.getSelectionStart()).concat(text.substring(this.getSelectionEnd(), text.length())));
      }

   }

 
}
