/*
 * Find support for any text component. A modal find dialog collects the search text and the case,
 * wrap and direction options, and a search then selects the next or previous match from the caret
 * and scrolls it into view. The dialog is created on first use, owned by the editor's window, and
 * shown again after every search, so searching repeats until the user cancels. The options are
 * kept in fields, which lets searchNext and searchPrevious rerun the last text in a fixed
 * direction.
 */
package rma.awt;

import hec.client.FindTextJDialog;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextSearcher
{

  protected int _searchDirection;

  protected String _searchText = "";

  /**
   * Created on first display and reused afterwards, so it keeps the last entries.
   */
  protected FindTextJDialog _findDialog = null;

  protected boolean _matchCase;

  protected boolean _wrapAround;

  private JTextComponent editor;

  public TextSearcher( JTextComponent editor )
  {
    this.editor = editor;
  }

  public void displayFindDialog()
  {
    if( _findDialog == null )
    {
      // Any owner that is not a JDialog is cast to JFrame, so the editor must sit inside a JDialog
      // or a JFrame.
      Window owner = SwingUtilities.windowForComponent( editor );
      if( owner instanceof JDialog )
      {
        _findDialog = new FindTextJDialog( (JDialog)owner, true );
      }
      else
      {
        _findDialog = new FindTextJDialog( (JFrame)owner, true );
      }
      _findDialog.setMatchCase( true );
      _findDialog.setMatchCaseEnabled( true );
      _findDialog.setWrapAroundEnabled( true );
    }
    _findDialog.setVisible( true );
    // Cancelling leaves the stored text and options from the previous search unchanged.
    if( _findDialog.isCanceled() ) return;
    _matchCase = _findDialog.isMatchCase();
    _wrapAround = _findDialog.isWrapAround();
    _searchDirection = _findDialog.getSearchDirection();
    _searchText = _findDialog.getSearchText();
    search();
  }

  public void searchNext()
  {
    search( true );
  }

  public void searchPrevious()
  {
    search( false );
  }

  public void search()
  {
    // direction 1 searches downward
    search( ( _searchDirection == 1 ) );
  }

  public void search( boolean downward )
  {
    // Before the dialog exists there are no options yet, so the dialog is shown instead;
    // confirming it runs the search.
    if( _findDialog == null )
    {
      displayFindDialog();
      return;
    }
    if( ( _searchText == null ) || ( _searchText.length() == 0 ) )
    {
      System.out.println( "no Search text specified" );
    }
    else
    {
      // select leaves the caret at the end of a match it selects, so the next downward search
      // starts just past that match.
      int pos = editor.getCaretPosition();
      if( pos < 0 ) pos = 0;
      String doc = getDocumentText();
      if( downward )
      {    // search down from current point in document
        // Without match case, both strings are lowercased, so "Find" matches "FIND" at the same
        // offset.
        if( _matchCase ) pos = doc.indexOf( _searchText, pos );
        else pos = doc.toLowerCase().indexOf( _searchText.toLowerCase(), pos );
        // Wrapping restarts the search from the top of the document.
        if( ( pos < 0 ) && ( _wrapAround ) )
        {
          if( _matchCase ) pos = doc.indexOf( _searchText );
          else pos = doc.toLowerCase().indexOf( _searchText.toLowerCase() );
        }
      }
      else
      {    // search up from current point in document
        // The upward search starts one before the caret, or one before the selection start, so the
        // selected match is not found again. Example: a match selected at 10..14 gives pos 9, and
        // lastIndexOf then accepts only matches that start at or before 9.
        if( editor.getSelectedText() == null ) pos--;
        else pos = editor.getSelectionStart() - 1;
        // At the document start nothing precedes the caret, so only wrapping can find a match.
        if( pos >= 0 )
        {
          if( _matchCase ) pos = doc.lastIndexOf( _searchText, pos );
          else pos = doc.toLowerCase().lastIndexOf( _searchText.toLowerCase(), pos );
        }
        if( ( pos < 0 ) && ( _wrapAround ) )
        {
          // Wrapping upward searches back from the end of the document.
          if( _matchCase ) pos = doc.lastIndexOf( _searchText );
          else pos = doc.toLowerCase().lastIndexOf( _searchText.toLowerCase() );
        }
      }
      if( pos < 0 )
      {
        JOptionPane.showMessageDialog( SwingUtilities.windowForComponent( editor ),
                                       "<html>String <b>" +
                                       _searchText + "</b> not found</html>",
                                       "Search Failed",
                                       JOptionPane.INFORMATION_MESSAGE );
      }
      else
      {
        try
        {
          editor.setCaretPosition( pos );
          editor.select( pos, pos + _searchText.length() );
          if( downward )
          {
            // Scrolls to the match's end when moving down and to its start when moving up, so the
            // side the next search heads toward is visible.
            editor.scrollRectToVisible( editor.modelToView( pos + _searchText.length() ) );
          }
          else
          {
            editor.scrollRectToVisible( editor.modelToView( pos ) );
          }
        }
        catch( BadLocationException excp )
        {
          System.out.println( excp );
        }
      }
      // Reopens the dialog after every attempt, whether the text was found or not.
      displayFindDialog();
    }
  }

  /**
   * A JEditorPane's text is read from its Document so that offsets match caret positions. If
   * getText throws, editor.getText() is used.
   */
  private String getDocumentText()
  {
    if( editor instanceof JEditorPane )
    {
      Document doc = editor.getDocument();
      int i = doc.getLength();
      try
      {
        return doc.getText( 0, i );
      }
      catch( BadLocationException e )
      {
      }
    }
    return editor.getText();
  }
}
