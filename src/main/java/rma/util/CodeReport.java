package rma.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
  <b>CodeReport</b> creates a formatted list of developers
  and their comments read from a "|"-delimited report file.

  @param file-name This is full or relative path to the file
  that is to be parsed.

  @param date-text Define a date cutoff for comments. If there is a comment
         from a developer, whether it has been seen before or not, that is
         after the date string you specify then it will be included in the
         report. The format of date-text is mm/dd/ccyy.
*/

public class CodeReport {

    public static final String[] JARS = {"fia", "ras", "rss", "sid","heclib","data","msgsystem","hec","cavi","hfp", "mfp", "dbi", "decode",  "goesit", "wcds", "admin"};

    File file;
    Hashtable filesByTag = new Hashtable();
    Hashtable commentsByAuthor = new Hashtable();
    BufferedReader reader;
    String lastFileName = "";
    GregorianCalendar sinceDate=null;
    GregorianCalendar entryDate = new GregorianCalendar();

    public CodeReport(String fileName) {
        // Exits with status 2 for a missing name and 3 when the file cannot be opened; 1 is for
        // bad usage (too few arguments or an unreadable date).
        if (fileName == null || fileName.length() == 0) {
            System.out.println("Empty File Name");
            System.exit(2);
        }
        file = new File(fileName);
        try {
            reader = new BufferedReader(new FileReader(file));
        }
        catch (FileNotFoundException e) {
            System.err.println("File not found " + file.getAbsolutePath() + " " + e);
            System.exit(3);
        }
    }

    public CodeReport(String fileName, String sinceDateText) {
       this(fileName);
       // The cutoff is parsed the same way as entry dates, so the two compare on the same basis.
       sinceDate = parseDate(null, sinceDateText);
       if (sinceDate == null) {
           System.out.println("USAGE: CodeReport filename mm/dd/ccyy");
           System.exit(1);
       }
    }

    /**
    * Parses a mm/dd/yy or mm/dd/ccyy date, ignoring anything after a space.
    */
    private GregorianCalendar parseDate(GregorianCalendar dateCal,
                                        String dateText) {
        try {
            if (dateText.indexOf("/") < 0) {
                return null;
            }
            // note: some fields have time appended. Example:
            // 09/10/98 19:26:00
            int x = dateText.indexOf(" ");
            if (x > -1) {
                dateText = dateText.substring(0, x);
            }
            StringTokenizer st = new StringTokenizer(dateText, "/");
            if (!st.hasMoreTokens()) {
                return null;
            }
            int month = Integer.parseInt(st.nextToken());
            int day = Integer.parseInt(st.nextToken());
            int year = Integer.parseInt(st.nextToken());
            // Two-digit years above 90 map to the 1900s, the rest to the 2000s: 98 becomes 1998,
            // 05 becomes 2005.
            if (year < 1900) {
                if (year > 90) {
                    year += 1900;
                }
                else {
                    year += 2000;
                }
            }
            // A supplied calendar is reused and returned instead of creating a new one.
            if (dateCal == null) {
                dateCal = new GregorianCalendar(year, month, day);
            }
            else {
                dateCal.set(year, month, day);
            }
            return dateCal;
        }
        catch (Exception e) {
            // Missing fields or non-numbers land here, and the date counts as absent.
            System.err.println("Error parsing date " + dateText + " " + e);
        }
        return null;
    }

    /**
    * Inner class to hold file names and a comment
    */
    class CommentInfo {

        // List of files that this comment was given for
        Vector files;

        // the comment text
        String author;

	CommentInfo() {
            files= new Vector();
            author = null;
        }

    }

    /**
    * Reads the report file and prints, for each developer, the comments
    * made after the cutoff date together with the files they concern.
    */
    public void filter() {
        String s;
        // the developer carries over from earlier lines that name one
        String tag = null;
        try {
            while ((s = reader.readLine()) != null) {
                s = s.trim();
                // Fields are, in order: an ignored first field, file name, date, comment and
                // developer. StringTokenizer skips empty fields, so an empty one shifts the later
                // fields left.
                StringTokenizer st = new StringTokenizer(s, "|");
                if (!st.hasMoreTokens()) {
                    continue;
                }
                st.nextToken();
                String fileName;
                if (st.hasMoreTokens()) {
                    fileName = st.nextToken();
                    // Only Java source lines are kept; a line with just one field gets an empty
                    // file name.
                    if (!fileName.endsWith(".java")) {
                        continue;
                    }
                }
                else {
                    fileName = "";
                }
                String dateStr;
                if (st.hasMoreTokens()) {
                    dateStr = st.nextToken();
                }
                else {
                    dateStr = "";
                }
                String comment;
                // Lines with no comment field are dropped.
                if (st.hasMoreTokens()) {
                    comment = st.nextToken();
                    if (comment.equals("Initial Version")) {
                        continue;
                    }

                    if (st.hasMoreTokens()) {
                        // A line without a developer field keeps the developer from an earlier
                        // line.
                        if (comment.length() > 0) {
                            tag = st.nextToken();
                        }
                    }
                    if (tag == null) {
                        continue;
                    }
                    // Validate date
                    if ((entryDate = parseDate(null, dateStr))==null) {
                        // Lines whose date cannot be parsed are skipped.
                        continue;
                     }
                     // Process only if entry is later than requested "since"
                     if (entryDate.after(sinceDate)) {
                         // filesByTag maps each comment text to the developers who made it, each
                         // listed once.
                         Object obj = filesByTag.get(comment);
                        if (!fileName.equals(lastFileName) && !(obj!=null && ((Vector)obj).contains(tag))) {
                            lastFileName = fileName;
                        }

                        if (obj==null || !(obj!=null && ((Vector)obj).contains(tag))) {
                            Vector v = null;
                            if (obj == null) {
                               v = new Vector();
                            }
                            else {
                               v = (Vector)obj;
                            }
                            if (tag != null) {
                                v.addElement(tag);
                            }
                            if (obj == null) {
                               filesByTag.put(comment, v);
                            } 
                        }

                        obj = null;

                        // If this is the developer's first entry, create objects and store
                        Vector ci = (Vector)commentsByAuthor.get(tag);
                        // commentsByAuthor maps a developer to one CommentInfo per distinct
                        // comment; the same comment again adds its file to that entry, so a file
                        // can repeat.
                        if (ci == null) {
                            ci = new Vector();
                            CommentInfo cinfo= new CommentInfo();
                            cinfo.author = comment;
                            cinfo.files.addElement(fileName);
                            ci.addElement(cinfo);
                            commentsByAuthor.put(tag, ci);
                        }

                        else {
                            boolean authorEntryExists = false;
                            for (int i=0; i<ci.size(); i++) {
                                CommentInfo cinfo = (CommentInfo)ci.elementAt(i);
                                if (cinfo.author.equals(comment)) {
                                    authorEntryExists = true;
                                    cinfo.files.addElement(fileName);
                                    break;
                                }
                            }
                            if (!authorEntryExists) {
                                CommentInfo cinfo= new CommentInfo();
                                cinfo.author = comment;
                                cinfo.files.addElement(fileName);
                                ci.addElement(cinfo);
                            }
                        }
                    } // date check

                }
            }
            reader.close();
        }
        catch (IOException e) {
            System.err.println("IO Error reading " + file.getAbsolutePath());
        }

        // Hashtable key order is unspecified, so developers print in no fixed order.
        for (Enumeration e = commentsByAuthor.keys(); e.hasMoreElements();) {
            String key = (String)e.nextElement();
            Vector ci = (Vector)commentsByAuthor.get(key);
            if (ci != null) {
                System.out.println("\n************ Developer: " + key + " *************");
                Object obj;
                for (int j=0; j<ci.size(); j++) {
                    obj  = ci.elementAt(j);
                    if (obj instanceof CommentInfo) {
                        CommentInfo cinfo = (CommentInfo)ci.elementAt(j);
                        printWrapped(cinfo.author);
                        // The first file line is labelled "File:"; later ones are padded to line
                        // up under it.
                        for (int i=0; i<cinfo.files.size(); i++) {
                            System.out.print("\t");
                            if (i == 0) {
                               System.out.print("File:");
                            }
                            else {
                               System.out.print("     ");
                            }
                            System.out.println(((String)cinfo.files.elementAt(i)));
                        }
                    }
                    else {
                        System.err.println("Unknown object in ci list " + obj);
                    }
                }
            }
        }


    }

    /**
    * Prints the text after " -", wrapped at spaces to lines of at most 75 characters.
    */
    void printWrapped(String s) {
       int leftDelta=0;
       System.out.print(" -");
       boolean firstLine = true;
       if (s.length()<=75) {
          System.out.println(s);
       }
       else {
          int start = 75;
          while (s.length()>75) {
             start = 75;
             if (s.charAt(start) == ' ') {
                start = 75;
             }
             else {
                // Searches back for the last space at or before position 75; that space then
                // begins the next line, so continuation lines show three leading spaces.
                while (start > 0 && s.charAt(start)!=' ') {
                   start--;
                }
                // a word longer than a line is cut at the line width
                if (start == 0) {
                   start = 75;
                }
             }
             // Example: 100 characters whose last early space is at 70 print 70 characters, then
             // the remaining 30 on a line indented two spaces.
             System.out.println((firstLine?"":"  ") + s.substring(0,start));
             s = s.substring(start);
             firstLine = false;
          }
          System.out.println("  " + s);
       }
    }

    public static void main(String[] args) {
        // Both a file name and a cutoff date are required.
        if (args == null || args.length < 2) {
            System.out.println("USAGE: CodeReport filename mm/dd/ccyy");
            System.exit(1);
        }
        CodeReport des = new CodeReport(args[0], args[1]);
        des.filter();
        System.exit(0);
    }
}
