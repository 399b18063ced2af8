/*
 * Turns a negative error code from the database library into a readable description for display.
 */
package hec.io;

import java.text.MessageFormat;

public class CodebaseErrorTable {

  private static MessageFormat errorFormat;
  static {
    // This pattern puts the first argument in parentheses before the second, so the arguments -10
    // and "Closing File Error" would format as "(-10) Closing File Error".
    errorFormat = new MessageFormat("({0}) {1}");
  }
  
  /**
   * All members are static, so an instance carries no state.
   */
  public CodebaseErrorTable() {
    
  }
  
  /**
   * Looks up the text for one error code by exact match.
   */
  static public  String getErrorCodeString(int error) {
    // Every branch, including the default, assigns this value, so the returned text is never
    // empty.
    String result = "";
    // The codes fall into groups: -10 to -70 are file operations, -200 to -250 are data file and
    // record errors, -300 to -350 are index and tag errors, and -490 is an expression error.
    switch (error) {
      case -490:
      result = "Unrecognized Value - A character sequence was not recongnized as a dBase constant, field name, or function.";
      break;

      case -350:
      result = "Tag Information is Invalid: Usually occurs when calling Data4::create or Index4::create with invalid information in the input TAG4INFO structure";
      break;

      case -340:
      // Embedded \n sequences break longer descriptions into several lines wherever the text is
      // shown.
      result = "Unique Key Error: An attempt was made to add a record or create an index file that would have resulted in a duplicate\n" +
      "key for a unique key tag.  In addition, Tag4::unique returned e4unique, or when creating an index file,\n" +  
      "the member TAG4INFO.unique specified e4unique";
      break;

      case -330:
      result = "Tag Name not Found: The Tag name specified is not an actual tag name.  Make sure the name is correct and that the\n" +
      "corresponding index file is open.";
      break;

      case -310:
      result = "Not a Correct Index File: This error indicates that a file specified as an indes file is note a true index file. \n" +
      "Some internal index file inconsistency was detected.";
      break;

      case -300:
      result = "Tag Entry Missing: A tag entry was not located. This error occurs when a key, corresponding to a data file record,\n" +
      "should be in a tag but is not.";
      break;

      case -250:
      result = "Seeking: This error can occur if int Data4::Seek(double) tries to do a seek on a non-numeric tag.";
      break;

      case -240:
      result = "Record Append Attempt Past End of File";
      break;

      case -230:
      result = "Record Length too Large: The total record length is too large.  The maximum is USHRT_MAX-1, which is 65534 for most compilers";
      break;

      case -220:
      result = "Unrecognized Field Type: A data field had an unrecognized field type.  The field type of each field is specified in the data file header";
      break;

      case -210: 
      result = "Unrecognized Field Name: A function, such as Data4::Field, was called with a field name not present in the data file";
      break;

      case -200:
      result = "File is not a Data File: Attempting to opena file as a .DBF data file when the file is not actually a true data file.  If the file\n" +
      " is a data file, this error indicates that the file header and possibly the data are corrupt.";
      break;

      case -70:
      result = "Reading File Error:  An error occurred while reading a file.  This could be caused by calling Data4:go with a \n" +
      "nonexistent record number.";
      break;

      // This message also holds a blank line and a numbered pair of causes, so it shows as a short
      // paragraph block.
      case -69:
      result = "Duplicate Instance. An attempt to open a duplicate instance of a file has been denied. The Code4::singleOpen setting "+
      "influences how duplicate accessing of a file from within the same executable is performed.\nIndicates one of two possibilities\n\n" +
      "1. An open request has occurred but an active data handle in the same executable is inhibiting the open\n" +
      "2. In a client-server configuration, a different client application has explicitly requested and has been granted\nexclusive client-access to the specified file.";
      break;

      case -64:
      result = "File Find Error. File was not found as specified";
      break;

      case -63:
      result = "File Handle Count Overflow. The maximum file handle count was exceeded.";
      break;

      case -62:
      result = "Access Error Opening File. Invalid open mode was specified.  This would usually occur\n" +  
      "if there was a discrepancy between CodeBase and the implementation on a compiler or operating system.";
      break;

      case -61:
      result = "Permission Error Opening File. Permission to open the file as specified was denied.\n" +
      "For example, another user may have the file opened exclusively.";
      break;

      case -60:
      // This code can also stand in for the more specific -61 to -64 cases when they cannot be
      // told apart.
      result = "Open File Error, A general file failure occurred opening a file. This error may also include of the -6x errors of the selected compiler or OS does not allow for distinguishing between various file errors.";
      break;

      case -50:
      result = "Locking File, An error occurred while trying to lock a file.  Generally this error occurs when the Code4::lockEnforce\n" +
      "variable is set to true and an attempt is made to modify an unlocked record.   This error can occur when File4::lock is called\n" +
      "more than once for the same set of bytes without calling File4::unlock between the calls to File4::lock.";
      break;

      case -40:
      result = "Setting File Length, An error occurred while setting the length of a file. This error occurs when an aplication\n" +
      "does not have write access to the file or is out of disk space.";
      break;

      case -30:
      result = "Determinig File Length, Ac error occurred while attempting to determine the length of a file.  This error occurs\n" +
      "when CodeBase runs out of valid file handles.";
      break;

      case -20:
      result = "Creating File Error, This error could be caused by specifying an illegal file name, attempting to create a file that is open, having a full directory, or by having a disk problem. This error also results when the operating system doesn't have enough file handles.";
      break;

      case -10:
      result = "Closing File Error, An error occurred while attempting to close a file";
      break;

      // Any code not listed above, such as -15 or any positive value, gets this fallback text.
      default:
      result = "Can't find Error Code in Codebase Information manual";
      
    }
    // The caller gets only the description; it can add the code itself, for example through
    // errorFormat.
    return result;
  }
}
