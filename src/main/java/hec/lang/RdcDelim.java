package hec.lang;

import java.util.Vector;

/**
 * Splits a string into fields on separator characters, keeping quoted groups together; each
 * computeFields call discards the previous result.
 */
public class RdcDelim
{
  // Vector to hold all of the delimited words in the string of interest.
  protected Vector _rdcFields = new Vector( 50, 50 );

  // An RdcField object; this is used to access the information in a particular
  // delimited string. Individual RdcField objects are created within this class
  // and stored in the Vector _rdcFields[], which is accessible through this object.
  protected RdcField _field;

  // The delimiters that RdcDelim looks for to break up the input string
  protected String _separators = ",";

  // The quote characters that RdcDelim looks for to break up the input string
  protected String _separatorQuote = "\"";

  // Total number of delimited fields in input string
  protected int _numberOfFields = 0;

  // Number of characters in the input (or "working") string
  protected int _numCharIn_string;

  // A copy of the input string (really a big buffer the contains
  // the input string). This is accessed by the RdcField objects created
  // that reference the string.
  protected String _string;

//------------------------------------------------------------------------------
// RdcDelim
/** RdcDelim constructor.
 */
//------------------------------------------------------------------------------
public RdcDelim (
)
{
}

//------------------------------------------------------------------------------
// reset
/** Reset.
 */
//------------------------------------------------------------------------------
public void
  reset
(
)
{
  this._rdcFields.removeAllElements();
  this._string = "";
  this._numberOfFields = 0;
  this._numCharIn_string = 0;
}

//------------------------------------------------------------------------------
// setSeps
/** Set Separators.
 *<p>
 * Set the RdcDelim objects separators to the characters in string <b>s</b>.<br>
 * By default, RdcDelim is set to look for the comma as a separator and the
 * double quote as a quoting character.  Each character in the
 * <b>s</b> string will be deemed a separator character.
 *<p>
 * Returns the number of separator characters.
 *<p>
 * Example <b>s</b> strings: <ul>
 * <li>\t\n  Tab, Newline</li>
 * <li>=  Equals sign</li></ul>
 */
//------------------------------------------------------------------------------
public int
  setSeps
(
    String s
)
{
  // Replaces the default comma entirely; a null argument throws NullPointerException at length().
  this._separators = s;
  return _separators.length();
}

//------------------------------------------------------------------------------
// rdcFields
/** Read Delimited Character String.
 *<p>
 * Read Delimited Character String stored in the StringBuffer <b>line</b>
 * starting at column <b>start</b> and continuing for <b>chars</b> characters.
 *<p>
 * Use this method to separate a string stored in a buffer into its individual
 * delimited components.  By default, the comma separates the string fields and
 * the double quote character sets off groups of words. It keeps track of the starting
 * and ending character of the fields.  This info is stored in another object so that
 * it can subsequently be retrieved. When this method is invoked, it will destroy any
 * information originally stored in the RdcDelim object.<p>
 * To change the characters used to separate the fields, use the method setSeps.
 */
//------------------------------------------------------------------------------
public void
  rdcFields
(
    StringBuffer line,
    int start,
    int chars
)
{
  computeFields(  line, start, chars );
}

//------------------------------------------------------------------------------
// computeFields
/** Compute Fields.
 */
//------------------------------------------------------------------------------
public void
  computeFields
(
StringBuffer buffer,// Assign ref to buffer that holds the input string for now
int start,//Assign the first character of interest in the buffer
int count//Number of characters of interest in the buffer that should be examined
)
{
  int begin = -1,
  last;   // column of last character

  int end   = -1; // Column of the last non-blank character of the current token
  int iNumField; // Count of delimited fields

  // Pointer for looping character by character through the input string
  int if_char;

  // Reset the RdcDelim object, i.e. dellocate any previously used fields
  reset();

  // Set our parse flags such that it is assumed that the first character is not known to be a token
  String AN       = "  ";
  // Index 0 holds the opening quote of the current quoted field, so only a matching quote closes
  // it.
  String x        = "  ";
  int inQuote     = 0; // Flag to say we are in the middle of a qouted string or not
  int foundQuote  = 0; // Flag to say the previous character was a quote
  int inToken     = 0; // Flag to say we are in the middle of a token string or not

  // Set the index of the last character that this method is supposed to examine
  last = Math.min( buffer.length() - 1, start + count - 1 );

  _numberOfFields = 0;  // Total number of fields parsed
  _string = buffer.toString();
  char[] cb = new char[2];

  //====================
  // Parse the character string of interest character by character
  //====================
  _field = new RdcField();
  _field.reset();
  // Scanning starts at column start and runs through last inclusive; for the 19-character test line
  // with start 0 and count 19, last is 18.
  for ( if_char = start; if_char <= last; if_char++)
  {
    //====================
    // Scroll through the string one character at a time
    //====================
    // Place the character at position if_char in the string of interest into AN
    // so we can look at it.
    cb[0] =  _string.charAt(if_char);
    cb[1] = AN.charAt(1);
    AN = String.copyValueOf(cb);

    //==========
    // Test for separator characters enclosing qouted words
    //==========
    if( _separatorQuote.indexOf(_string.charAt(if_char)) > -1 )
    {
      // Make sure we are NOT in an active token
      if(inToken == 0)
      {
        // Quotes matter only outside a token; one met inside a token leaves the token open.
        foundQuote = 1;
        // Found separator quote
        if ( inQuote!=0)
        {
          // if the quote matches the opening quote, close the quoted field
          if (    _string.charAt(if_char) == x.charAt(0))
          {
            // Close any open token
            inQuote = 0;
            // The field excludes both quotes: for "ab" at columns 0 to 3, begin is 1, end 2 and
            // length 2; an empty pair gives length 0.
            _field.setEndCol( if_char - 1 );
            _field.setLength( _field.getEndCol() - _field.getBeginCol()+1 );

            int found = _separatorQuote.indexOf(_string.charAt(if_char));
            // A quoted field records its quote character as its separator.
            _field.setSeparator( _separatorQuote.charAt( found ));
            _rdcFields.addElement(_field);
            _field = new RdcField();
          }
        } // if (inQuote)
        else
        {
          // Not inQuote!
          // Set the quote as a begin tag
          inQuote = 1;
          // Remember the opening quote character
          cb[0] = _string.charAt(if_char);
          // Other quote characters met before the matching one are kept as text.
          cb[1] = x.charAt(1);
          x = String.copyValueOf(cb);
          _field.setBeginCol( if_char + 1 );
        }

      } // if inToken == 0

      else
      {
        // inToken!
        // This is part of a token string so pass it along

        if ( foundQuote == 1 )// We've found one quote and just found another
          foundQuote = 0;

      } // else, if inToken
    } // if found quote

    //========
    // Else, AN is one of the separators outside a quoted string
    //========
    else if (_separators.indexOf(AN.charAt(0)) > -1 && inQuote == 0)
    {
      // A character in both sets is handled as a quote, since that branch is tested first;
      // separators inside quotes stay part of the text.
      int tBreak=_separators.indexOf(AN.charAt(0));
      _field.setSeparator(_separators.charAt(tBreak));

      if (inToken == 0 )
      { // We are NOT in a token string
        // Two separators in a row, as in ",,", produce an empty field; right after a closing quote
        // none is added, since the quoted field was already stored.
        if ( foundQuote == 0){
          //insert empty fields between separators
          if ( AN.charAt(0) > 32 && AN.charAt(0) < 127 || AN.charAt(0) == '\t' ){
            // Only printable separators and tab give empty fields, so runs of blank or newline
            // separators collapse; the empty field sits one column before the separator.
            _field.setBeginCol( if_char - 1 );
            _field.setEndCol( if_char - 1 );
            _field.setLength( 0 );
            _rdcFields.addElement(_field);
            _field = new RdcField();
          }
        }
      } // if (inToken)
      else
      {
        // inToken!
        // We are in a token string. Close the token, ending it at its
        // last non-blank character.
        _field.setEndCol( if_char - 1 );
        // end is the last non-blank column, so trailing blanks before the separator are dropped;
        // in "apart, B =" the field ends at B.
        if (end > -1)
          _field.setEndCol( end );

        // Insert token
        _field.computeLength();
        _rdcFields.addElement(_field);
        _field = new RdcField();
        inToken = 0;
        end = -1;
      } // else, if inToken

    } //else, if separator
    //========
    // Else, AN is some sort of character
    //========
    else if (_string.charAt(if_char) > 31 && _string.charAt(if_char) < 123)
    {
      // Blanks outside quoted strings are skipped
      if((_string.charAt(if_char) == ' ') && (inQuote == 0))
        continue;

      // Blanks outside quotes skip the rest of the loop, including the foundQuote update, so
      // blanks between a closing quote and a separator add no empty field; blanks inside quotes
      // are kept.
      if (inToken == 0 && inQuote==0)
      {
        // We are NOT in a token string
        // Set this as a begin tag
        inToken = 1;
        _field.setBeginCol( if_char );
      }
      // Only characters from 32 to 122 reach here; others such as '|' or '~' neither start a token
      // nor move end, though a later character can extend the span over them.
      end = if_char;

    } //else if character, else
    //----------

    // Remember whether this character was a quote
    if( _separatorQuote.indexOf(AN.charAt(0)) > -1 )
      foundQuote = 1;
    else
      foundQuote = 0;

  } // for loop


  // If we are still in a token string at this point, close it at the end
  // of the input as we've done before for tokens.
  if(inToken != 0)
  {
   // A token still open at the end is closed at its last non-blank column and given a blank as
   // separator.
   _field.setEndCol( last );
   _field.setSeparator(' ');

   if( end  > -1 )
     _field.setEndCol(end);
   _field.computeLength();
   _rdcFields.addElement(_field);
  }
  else{
     // An unterminated quote still yields a field running to the last scanned column.
     if ( inQuote != 0 ){
         // The end quote is missing; terminate the token and add it.

         _field.setEndCol( last );
         _rdcFields.addElement(_field);
       }
   }

  //-------------
  // Now determine the content for each characterized field and store it in the RdcField object.
  //-------------

  _numberOfFields = _rdcFields.size();
  // Field text is cut from the saved string only after all columns are known.
  for (iNumField = 0; iNumField < _numberOfFields; ++iNumField)
  {
    ((RdcField)_rdcFields.elementAt(iNumField)).storeFieldContent(_string);
  } // for compute fields

} // end computeFields()

//------------------------------------------------------------------------------
// printFields
/** Print Fields.
 *<p>
 * Print the fields found in the ioString that was read into this object.
 */
//------------------------------------------------------------------------------
public void
  printFields
(
)
{
  int i;
  System.out.println("\n----------------------------------------------------------");
  System.out.println("Parse: " + _string);
  for (i=0; i < _numberOfFields; i++)
    ((RdcField)_rdcFields.elementAt(i)).printField(i);
}

//------------------------------------------------------------------------------
// main
/** Test of method features.
 */
//------------------------------------------------------------------------------
public static void
  main( String[] arg )
{
  int d;
  RdcDelim parseDelim = new RdcDelim();

  StringBuffer CC;

  System.out.println("Test RdcDelim");

  // With "=" as the only separator this yields three fields: "A", "apart, B", where the comma is
  // ordinary text, and "BPART".
  CC = new StringBuffer( "A= apart, B = BPART" );
  d = CC.length();

  parseDelim.setSeps( "=" );

  parseDelim.rdcFields(CC,0,d  );
  parseDelim.printFields();

} // end main()


}//RdcDelim class
// END OF CLASS
