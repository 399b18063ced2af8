package hec.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;

/**
* Takes a text file written by AsciiSerializer and formats it in a more readable 
* manner.  Blocks of fields enclosed in curly braces are indented.
* If given the -R option, originals are saved and renamed with an
* '.orig' extension.
*/
public class AsciiSerializerFormatter {
  private String[] files;
  private boolean backupOriginals = false;
  private int depth = 0;
  private String indent = "";
  int indentWidth = 2;

  public AsciiSerializerFormatter(String[] files, boolean backupOriginals) {
    this.files = files;
    this.backupOriginals = backupOriginals;
  }

  public AsciiSerializerFormatter() {

  }

  public void format() {
    if (files == null || files.length == 0) {
      System.err.println("No files to format");
      return;
    }
    PrintStream out = null;
    if (!backupOriginals) {
      out = System.out;
    }
    File origFile = null;
    File srcFile = null;
    File destFile = null;
    for (int i=0; i<files.length; i++) {
      String pathName = files[i];
      if (pathName == null) {
        continue;
      }
      destFile = new File(pathName);
      System.err.println("Processing file "+pathName);
      if (!destFile.exists()) {
	System.err.println("format: file " + pathName + " does not exist");
	continue;
      }

      // If backupOriginals then rename the original file to .orig
      // Then copy the contents of file.orig to file
      // otherwise copy file to std out
      if (backupOriginals) {
	srcFile = new File(pathName + ".orig");
        // make sure we can write to this dir
        File dir = srcFile.getAbsoluteFile().getParentFile();
        if (!dir.canWrite()) {
          System.err.println("format: can't write to file " +
                             dir.getPath());
          continue;
        }
	if (!destFile.renameTo(srcFile)) {
	  System.err.println("format: failed to rename " +
			     destFile + " to " + srcFile);
	  continue;
        }
        try {
          out = new PrintStream(new FileOutputStream(destFile));
        } catch (FileNotFoundException e) {
          System.err.println("format: file not found " + destFile);
          continue;
        }
      }
      else {
        srcFile = destFile;
      }
      BufferedReader in = null;
      try {
        depth = 0;
        indent = "";
        in = new BufferedReader(new FileReader(srcFile));
        formatStream(in, out);
        in.close();
        if (out != System.out) {
          out.close();
          out = null;
        }
      }
      catch (IOException e) {
        System.out.println("format: IOException formatting file "+destFile+" error "+e);
        if (in != null) {
          try {
            in.close();
          } catch (IOException ce) {
            // ignore, already reporting an error
          }
        }
        if (out != null && out != System.out) {
          out.close();
          out = null;
        }
        if (backupOriginals) {
          srcFile.renameTo(destFile);
        }
      }
    }
  }

  // copies each line of the reader to the stream, indenting the braced blocks
  private void formatStream(BufferedReader in, PrintStream out)  throws IOException{
    String line;
    
    while ((line = in.readLine()) != null) {
      if (line.indexOf('}') == 0) {
        decreaseIndent();
      }
      out.println(indent+line);
      if (line.indexOf('{') == 0) {
        increaseIndent();
      }
    }
  }

  /**
   * Takes a <code>String</code> and outputs it in an easy-to-read format.
   *
   * @param s String to be formatted
   * @return Formatted string
   */
  public String format(String s) {
    BufferedReader in = new BufferedReader(new StringReader(s));
    StringBuffer out = new StringBuffer(s.length());
    try {
      String line;
      while ((line = in.readLine()) != null) {
        if (line.indexOf('}') == 0) {
          decreaseIndent();
        }
        out.append(indent);
        out.append(line);
        out.append("\n");
        if (line.indexOf('{') == 0) {
          increaseIndent();
        }
      }
    }
    catch (IOException e) {
      // just in case continue on
    }
    return out.toString();
  }

  private void increaseIndent() {
    depth++;
    for (int i=0; i<indentWidth; i++) {
      indent = indent + " ";
    }
  }

  private void decreaseIndent() {
    if (depth > 0) {
      depth--;
      indent = indent.substring(0, depth*indentWidth);
    }
  }

  public static void printUsage() {
    System.err.println("usage: hec.io.AsciiSerializerFormatter [-R] file [file] [...]");
  }

  /**
   * Used from the command line and takes t least one argument which is the name
   * of the file to format.  If given the -R arguemnt the original files will
   * remain with an ".orig" suffix.
   *
   * @param args Array of <code>Strings</code> from the command line
   */
  public static void main(String[] args) {
    if (args == null || args.length < 1) {
      printUsage();
      System.exit(1);
    }
    String[] fs = new String[args.length];
    boolean backup = false;
    int files = 0;

    for (int i=0; i<args.length; i++) {
      if (args[i].equalsIgnoreCase("-R")) {
        backup = true;
      }
      else {
        fs[files++] = args[i];
System.err.println("Added file "+args[i]);
      }
    }
    AsciiSerializerFormatter af = new AsciiSerializerFormatter(fs, backup);
    af.format();
    System.exit(0);
  }
}
