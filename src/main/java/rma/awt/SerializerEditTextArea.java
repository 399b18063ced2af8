package rma.awt;

import java.awt.event.MouseEvent;

import rma.util.RMAIO;

final class SerializerEditTextArea
    extends RmaJTextArea
{

  final SerializerEditDlg dialog;

  SerializerEditTextArea( SerializerEditDlg dialog )
  {
    this.dialog = dialog;
  }

  public String getToolTipText( MouseEvent event )
  {
    // determine cursor position within text area
    int cursorPos = viewToModel( event.getPoint() );
    // Offset 0 and positions outside the text give no tooltip.
    if( cursorPos <= 0 )
    {
      return null;
    }

    // retrieve document text and convert to char array for text search
    if( dialog.textChars == null )
    {
      // The character array is cached on the dialog and reused while it is non-null.
      dialog.textChars = dialog.textArea.getText().toCharArray();
    }

    // check if document position is valid
    int cursorPosition = cursorPos;
    if( cursorPos > dialog.textChars.length - 1 )
    {
      return null;
    }

    // determine document section by searching for preceding newline characters
    while( ( cursorPos > 0 ) && ( dialog.textChars[ cursorPos-- ] != '\n' ) ) ;
    int beginLine = ( dialog.textChars[ cursorPos + 1 ] == '\n' ) ? cursorPos + 1 : cursorPos;

    // determine document section by searching for ending newline characters
    cursorPos = cursorPosition;
    // The forward scan stops one past the next newline or at the end of the text.
    while( ( cursorPos < dialog.textChars.length ) &&
           ( dialog.textChars[ cursorPos++ ] != '\n' ) ) ;
    int endLine = cursorPos;

    // check the line bounds, then extract the trimmed line
    if( ( beginLine < 0 ) || ( endLine < 0 ) || ( endLine - cursorPosition < 0 ) )
    {
      return null;
    }
    String line = new String( dialog.textChars, beginLine, endLine - beginLine ).trim();

    // determine RMA object type for current line
    if(line.indexOf("=") > -1)
    {
      // key=value line
      String type = RMAIO.getType(line, "=");
      // Key=value lines are looked up by their key type. Lines with '}' use the end-of-object
      // tooltip.
      return (String) SerializerEditDlg.tooltips.get(type);
    }
    else if(line.indexOf("}") > -1)
    {
      // end of object
      String type = "}";
      return  (String) SerializerEditDlg.tooltips.get(type);
    }
    return null;
  }
}
