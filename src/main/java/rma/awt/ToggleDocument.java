/*
 * Single-character document that only ever holds one of two toggle values. Typing either value
 * replaces the content with it, typing the toggle key switches to the other value, and any other
 * input is dropped. The defaults are 'a', 'b' and the space key, the setters change them, and
 * allowOtherCase makes the typed character match in either letter case.
 */
package rma.awt;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.StringContent;

public class ToggleDocument extends PlainDocument
{

  AbstractDocument.Content content;

  private Toolkit toolkit;

  StringBuffer buffer = new StringBuffer();
  private boolean allowOtherCase = false;
  char firstToggleValue = 'a';
  char secondToggleValue = 'b';
  /**
   * Held as an int but compared with chars; VK_SPACE has the same code as ' '.
   */
  int toggleKey = KeyEvent.VK_SPACE;

  public ToggleDocument()
  {
    this( new StringContent() );
  }

  public ToggleDocument( AbstractDocument.Content content )
  {
    super( content );
    this.content = content;
    this.toolkit = Toolkit.getDefaultToolkit();
  }

  public void setAllowOtherCase( boolean b )
  {
    allowOtherCase = b;
  }

  public void setToggleValues( char first, char second )
  {
    firstToggleValue = first;
    secondToggleValue = second;
  }

  public void setToggleKey( char key )
  {
    toggleKey = key;
  }

  public void insertString( int offset, String str, AttributeSet attr )
      throws BadLocationException
  {
    if( ( str == null ) || str.equals( "" ) )
    {
      return;
    }

    if( str.length() < 1 ) return;
    // MAX_VALUE marks "no match" when allowOtherCase finds nothing, so that input is rejected
    // below unless a toggle value is MAX_VALUE.
    char strChar = Character.MAX_VALUE;
    if( allowOtherCase )
    {
      // Only the first character counts, so pasting "ba" acts like typing 'b'.
      char lowerChar = str.toLowerCase().charAt( 0 );
      char upperChar = str.toUpperCase().charAt( 0 );
      // Example: with allowOtherCase and values 'a' and 'b', typing 'A' lowers to 'a', which
      // matches the first value and is stored as 'a'.
      if( ( ( lowerChar == firstToggleValue ) ) ||
          ( ( upperChar == firstToggleValue ) ) )
      {
        strChar = firstToggleValue;
      }
      else if( ( ( lowerChar == secondToggleValue ) ) ||
          ( ( upperChar == secondToggleValue ) ) )
      {
        strChar = secondToggleValue;
      }
      else if( ( ( lowerChar == toggleKey ) ) ||
          ( ( upperChar == toggleKey ) ) )
      {
        strChar = (char)toggleKey;
      }
    }
    else
    {
      strChar = str.charAt( 0 );
    }
    if( ( ( strChar != firstToggleValue ) &&
        ( strChar != secondToggleValue ) ) &&
        ( strChar != toggleKey ) )
    {
      return;
    }
    // On an empty document this reads the trailing newline that every document content holds, so
    // the toggle key then inserts the first value.
    String curText = content.getString( 0, 1 );
    char oldChar;
    if( curText != null )
    {
      oldChar = curText.charAt( 0 );
    }
    else
    {
      oldChar = secondToggleValue;
    }
    try
    {
      // All content is removed first, so the document ends up with exactly one character.
      super.remove( 0, super.getLength() );
    }
    catch( Exception ex )
    {
    }
    if( ( ( strChar == firstToggleValue ) ) ||
        ( ( strChar == secondToggleValue ) ) )
    {
      super.insertString( 0, String.valueOf( strChar ), attr );
    }
    else if( strChar == toggleKey )
    {
      // 'a' toggles to 'b', and anything else, 'b' or an empty document alike, toggles to 'a'.
      if( oldChar == firstToggleValue )
      {
        super.insertString( 0, String.valueOf( secondToggleValue ),
                            attr );
      }
      else
      {
        super.insertString( 0, String.valueOf( firstToggleValue ),
                            attr );
      }
    }
  }
}
