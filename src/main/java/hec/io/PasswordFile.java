/*
 * Keeps a text file of user credentials in memory as a list of trimmed lines and edits it while
 * holding a lock file. The constructor takes the lock and loads the lines; add, replace and delete
 * change the list and then rewrite the whole file, and close removes the lock. Lines starting with
 * "#" are comments and the first other line is the format version. Every later line is an id, a
 * "|", and the user name and password joined by "|", Base64 encoded and then letter-rotated by 13.
 * main runs these operations from the command line.
 */
package hec.io;

import hec.lang.PasswordFileEntry;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import rma.util.RMAIO;


public class PasswordFile {
    private String filePath; // name of password file
    /**
     * Raw lines in file order, comments included; the indexes returned by findEntry point into
     * this list.
     */
    private Vector entries = new Vector(); // each entry is a string, maybe comment, maybe encrypted user entry
    /**
     * While this file exists the password file counts as in use, so a second PasswordFile on the
     * same path fails in its constructor.
     */
    private File lockFile;

    /**
     * Constructor 
     * Initializes a password file, the file specified if created if it does not exist.
     * @param file
     * @throws java.io.IOException
     */
    public PasswordFile(String file) throws IOException {
        filePath = RMAIO.parsePathName(file);
        String noExtensionPath = RMAIO.getPathNoExtension(this.filePath);
        lockFile = new File(noExtensionPath + ".lck"); // "file.lck"

        try {
            // createNewFile creates the file only if it is absent and returns false otherwise, so
            // taking the lock and testing for it happen in one step; false with the file present
            // means another holder has it.
            if ( lockFile.createNewFile() == false )
            {
                if ( lockFile.exists() )
                    throw new IOException("File " + this.filePath + " is currently locked");
                else
                    throw new IOException("Failed to create lock file " + lockFile.getPath());
            }
        }
        catch ( IOException e )
        {
            // An IOException from createNewFile itself or from the checks above is reported and
            // passed on, and in each case this object holds no lock.
            System.out.println("Error creating lock file " + lockFile.getPath() + " Error:" + e);
            throw e;
        }

        // ensure the file exists and is readable.
        if ( this.readFile() == false )
        {
            // The lock was taken above, so it is released before failing; otherwise the file would
            // stay locked with no object left to call close.
            lockFile.delete();
            throw new IOException("Failed to read " + this.filePath);
        }
    }

    /**
     * 
     * Call this method when you are done with the PasswordFile object (i.e. done editing)
     *
     */
    public void close() {
        // A lock file that is already gone is not reported; only one that survives the delete is.
        if (lockFile.delete() == false && lockFile.exists() == true) {
            System.out.println("close: failed to delete lock file " + lockFile.getPath());
        }

    }

    /**
     * reads a file and stores each line as an entry
     * @return
     */
    protected boolean readFile() {

        // Clearing first makes a repeated read start from an empty list instead of mixing old and
        // new lines.
        entries.clear();

        if (this.filePath == null) {
            return false;
        }

        File file = new File(filePath);

        // A missing file is not an error: the list holds just the version line "v1.0", and the
        // file itself is first created by writeFile.
        if( file.exists() == false ) {
            // bogus password file, just add the version number
            this.entries.add("v1.0");
            System.out.println("readFile: " + file.getPath() + " doesn't exist");
            return true;
        } 
       else if ( file.canRead() == false) {
            System.out.println("readFile: can not read " + file.getPath());
        return false;
        } 

        else {
            try {

                BufferedReader in = new BufferedReader(new FileReader(file));

                System.out.println("readFile: reading " + file.getPath());

                String line;
                boolean versionFound = false;

                // Each line is stored trimmed, so a "#" after leading spaces still marks a
                // comment. A blank line is not a comment and counts as the version line or an
                // entry.
                while ((line = in.readLine()) != null) {
                    // add line to vector
                    entries.add(line.trim());
                    if ( isComment(line.trim()) == false )
                        versionFound = true;
                }

                in.close();
                // When the file held only comments, "v1.0" is appended after them so the list
                // still has a version line.
                if ( versionFound == false )
                    entries.add("v1.0");

                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /**
     * Writes each entry to the file, first entry is just the version (1.0) 
     * Entry is written with no trailing spaces
     * @return
     */
    public boolean writeFile() {
        if (filePath == null) {
            return false;
        }

        try {

            File file = new File(filePath);
            file.exists();

            boolean version = true;

            // FileWriter replaces the file's contents, so the whole list is written out on every
            // change.
            BufferedWriter out = new BufferedWriter(new FileWriter(filePath));

            for (int i = 0; i < entries.size(); i++) {
                
                String line = (String) entries.get(i);

                if( this.isComment(line) == true)
                {
                    // put the comment out as is.
                    RMAIO.fout(out, line);
                }
                else
                {
                    // The first non-comment line is always written as "v1.0", whatever version it
                    // held; all later lines go out unchanged.
                    if ( version == true )
                    {
                        // skip the file version line, and write contents in 1.0 format.
                        line = "v1.0";
                        version = false;
                        RMAIO.fout(out, line);
                    }
                    else {
                        RMAIO.fout(out, line);
                    }
                }
            }

            out.flush();
            out.close();

            return true;
        } catch (IOException e) {
            System.out.println("writeFile: error writing " + filePath + " Exception:" + e);
            return false;
        }
    }

    protected boolean isComment(String line) {
        boolean comment = false;
        
        // Lines read from the file are trimmed first, so for them only a first non-blank "#" makes
        // a comment.
        if( line.startsWith("#") == true )
            comment = true;
        
        return comment;
    }
    
    /**
     * 
     * @return a vector fully populated with PasswordFileEntry objects.
     */
    public Vector getEntries() {
        Vector entryVector = new Vector( entries.size());
        String version = "v1.0";
        // versionFound starts true and means the version line is still ahead; the first
        // non-comment line clears it. print, findEntry and getEntry scan the same way.
        boolean versionFound = true;

        for (int i = 0; i < entries.size(); i++) {
            String line = (String) entries.get(i);
            if( this.isComment(line) == true )
            {
                System.out.println(line);
                continue;
            }
                
            if( versionFound == true ) {
                // The first element of the result is the version line itself, as a String, so
                // PasswordFileEntry objects start at index 1.
                entryVector.add(line);
                version = line;
                versionFound = false;
            }
            else
            {
                String userId = RMAIO.getType(line, "|");
                String encryptedString = RMAIO.getParam(line, "|");
                PasswordFileEntry pwfe = this.parseEntry(version, encryptedString);
                // Lines that fail to decode, or sit under a version other than "v1.0", are left
                // out of the result.
                if( pwfe != null ) {
                    pwfe.setId(userId);
                    entryVector.add(pwfe);
                }
            }
            

        }
        return entryVector;
    }

    
    
    /**
     * Prints the entries contents for debugging
     */
    public void print() {
        String version = "v1.0";
        boolean versionFound = true;

        for (int i = 0; i < entries.size(); i++) {
            String line = (String) entries.get(i);
            if( isComment(line) == true )
            {
                System.out.println(line);
                continue;
            }
            
            if( versionFound == true ) {
                // found the file version
                System.out.println("Version=" + line);
                version = line;
                versionFound = false;
            } else {
                String userId = RMAIO.getType(line, "|");
                String encryptedString = RMAIO.getParam(line, "|");
                
                PasswordFileEntry pwfe = this.parseEntry(version, encryptedString);
                if( pwfe != null )
                {
                    pwfe.setId(userId);
                    System.out.println("Id=" + userId + " User=" + pwfe.getUserName() );
                }
                else
                {
                    System.out.println("Id=" + userId + " User=<unreadable>");
                }
            }
        }
    }

    public boolean add(String userIdentifier, String userName, String password) {
        if (userIdentifier == null || userName == null || password == null) {
            return false;
        }

        // The duplicate test goes through getEntry, which decodes the stored line, so an id whose
        // line cannot be decoded is not found here.
        PasswordFileEntry pwe = getEntry(userIdentifier);

        if (pwe != null) {
            System.out.println("add: id " + userIdentifier + " already exists.");
            return false;
        }

        String encryptedEntryString = createEntry(userIdentifier, userName, password);

        // New users are appended after all existing lines, and the list keeps the change even when
        // writeFile then fails.
        entries.add(encryptedEntryString);

        return writeFile();
    }

    public boolean replace(String userIdentifier, String userName, String password) {
        if (userIdentifier == null || userName == null || password == null) {
            return false;
        }

        // findEntry matches ids without decoding, and entries.set keeps the user at the same
        // position in the file.
        int position = findEntry(userIdentifier);

        if (position == -1) {
            System.out.println("replace: id " + userIdentifier + " doesn't exist.");
            return false;
        }
        String encryptedEntryString = createEntry(userIdentifier, userName, password);
        entries.set(position, encryptedEntryString);
        return writeFile();
    }

    public boolean delete(String userIdentifier) {
        if (userIdentifier == null) {
            return false;
        }

        int position = findEntry(userIdentifier);

        if (position == -1) {
            System.out.println("delete: id " + userIdentifier + " doesn't exist.");
            return false;
        }

        entries.remove(position);
        return writeFile();

    }

    private String createEntry(String userIdentifier, String userName, String password) {
        System.out.println("createEntry: for " + userIdentifier + " user=" + userName);
        // Produces "id|" followed by the rotated Base64 text. For user "ab" and password "c", the
        // joined "ab|c" encodes to "YWJ8Yw==" and rotates to "LJW8Lj==". Base64 output holds no
        // "|", so the one after the id is the only "|" unless the id contains one.
        StringBuffer buffer = new StringBuffer(userIdentifier);
        buffer.append("|");
        String str = userName + "|" + password;
        // getBytes uses the platform default charset, the same one new String uses when
        // decodeVersion10Entry turns the bytes back into text.
        String clearEntryString = java.util.Base64.getEncoder().encodeToString(str.getBytes());
        buffer.append(rot13(clearEntryString));
        return buffer.toString();
    }

    /**
     * 
     * @param userId a user id
     * @return the position in the vector of <userId> found, else -1
     */
    public int findEntry(String userId) {
        int position = -1;
        String version = "v1.0";
        boolean versionFound = true;

        if (userId == null) {
            return position;
        }

        // The returned index counts every line in entries, comments and the version line included.
        // The first matching id wins, and the version line is never compared.
        for (int i = 0; i < entries.size(); i++) {
            String line = (String) entries.get(i);

            if( isComment(line) == true )
                continue;
            
            if( versionFound == true ) {
                // found the file version
                String versionName = line;
                versionFound = false;
            } else {

                String userIdentifierFromFile = RMAIO.getType(line, "|");
                String encryptedEntryString = RMAIO.getParam(line, "|");
                if (userIdentifierFromFile.equals(userId)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * 
     * @param userId
     * @return a PasswordFileEntry object
     */
    public PasswordFileEntry getEntry(String userId) {
        String version = "v1.0";
        boolean versionFound = true;
        PasswordFileEntry pwEntry = null;
        if (userId == null) {
            return pwEntry;
        }

        for (int i = 0; i < entries.size(); i++) {
            String line = (String) entries.get(i);
            if (isComment(line) == true) {
               continue;
            }
            
        if (versionFound == true) {
                // found the file version
                version = line;
                versionFound = false;
            } else {

                String userIdentifier = RMAIO.getType(line, "|");
                String encryptedEntryString = RMAIO.getParam(line, "|");

                if (userIdentifier.equals(userId)) {

                    // Unlike getEntries and print, the entry returned here has no id set on it.
                    pwEntry = parseEntry(version, encryptedEntryString);
                    break;
                }
            }
        }
        return pwEntry;
    }

    
    private PasswordFileEntry parseEntry(String fileVersion,
            String encryptedString) {
        PasswordFileEntry pwe = null;
        // Only version "v1.0" is understood; any other version line makes every entry decode to
        // null.
        if ("v1.0".equals(fileVersion)) {
            pwe = decodeVersion10Entry(encryptedString);
        }
        return pwe;
    }
    
    private PasswordFileEntry decodeVersion10Entry(String encryptedString) {
        PasswordFileEntry pwe = null;

        // Rotating a letter by 13 twice restores it, so the same rot13 undoes the rotation before
        // Base64 decoding.
        String decryptedEntryString = rot13(encryptedString);

        try {
            // The MIME decoder skips characters outside the Base64 alphabet. Malformed input
            // raises IllegalArgumentException, which is reported and yields null.
            byte[] buf = java.util.Base64.getMimeDecoder().decode(decryptedEntryString);
            String allTheData = new String(buf);

            pwe = new PasswordFileEntry(RMAIO.getType(allTheData, "|"),
                    RMAIO.getParam(allTheData, "|"));
        } catch (IllegalArgumentException e) {
            System.out.println("decryptVersion10: error decripting " + e);
        }

        return pwe;
    }

    /* This works if you pass in whitespace.  It leaves the whitespace
    unchanged so that the string restores correctly
     */
    private String rot13(String inputString) {
        byte[] inputBytes = inputString.getBytes();
        byte[] outputBytes = new byte[inputBytes.length];
        for (int i = 0; i < inputBytes.length; i++) {
            int A = (int)'A';
            int Z = (int)'Z';
            // Bit 32 is the ASCII case bit: clearing it maps lower case onto upper, the shift is
            // done within A to Z, and the saved bit restores the case. For 'a' (97), workingChar
            // is 65, (0 + 13) % 26 + 65 is 78, and OR 32 gives 110, which is 'n'.
            byte byte_i = inputBytes[i];

            // save the upper or lower case Ness of this byte
            int saveCase = byte_i & 32;

            // lower case it's subtract 32 else nothing
            int workingChar = byte_i & ~32;

            // Digits, "+", "/", "=" and any byte with the high bit set fall outside A to Z after
            // the mask and are copied unchanged, so Base64 text stays valid Base64.
            if (workingChar >= A && workingChar <= Z) {
                // make the conversion
                outputBytes[i] = (byte) (((workingChar - A + 13) % 26 + A) | saveCase);
            } else {
                // not an alpha character - put it back
                outputBytes[i] = byte_i;
            }
        }
        return new String(outputBytes);
    }

    private static void printUsage() {
        System.out.println("USAGE: PasswordFile < file> print");
        System.out.println("\t PasswordFile < file> add <id> <user> <password>");
        System.out.println("\t PasswordFile < file> replace <id> <user> <password>");
        System.out.println("\t PasswordFile < file> delete <id>");

        // Exits with status 1 and does not return, so main never goes on past a usage error.
        System.exit(1);
    }

    public static void main(String[] args) {
        if (args.length < 2) {
            printUsage();
        }

        String file = args[0];
        PasswordFile pwFile = null;

        try {
            pwFile = new PasswordFile(file);
            // deleteOnExit removes the lock even on paths that exit without calling close, such as
            // a failed command.
            pwFile.lockFile.deleteOnExit();
        } catch (IOException e) {
            // A locked or unreadable file ends the program with status 2 before any command runs.
            System.exit(2);
        }

        if ("print".equalsIgnoreCase(args[1])) {
            pwFile.print();
            pwFile.close();
            // Each command exits with status 0 only on success; a failed command falls through to
            // the exit with status 1 below.
            System.exit(0);
        } else if ("add".equalsIgnoreCase(args[1]) && (args.length == 5)) {
            if (pwFile.add(args[2], args[3], args[4])) {
                pwFile.close();
                System.exit(0);
            }
        } else if ("replace".equalsIgnoreCase(args[1]) && (args.length == 5)) {
            if (pwFile.replace(args[2], args[3], args[4])) {
                pwFile.close();
                System.exit(0);
            }
        } else if ("delete".equalsIgnoreCase(args[1]) && (args.length == 3)) {
            if (pwFile.delete(args[2])) {
                pwFile.close();
                System.exit(0);
            }
        } else if ("get".equalsIgnoreCase(args[1]) && (args.length == 3)) {
            // Prints the entry decoded for the given id; when none is found, control reaches the
            // exit with status 1.
            PasswordFileEntry pwe = pwFile.getEntry(args[2]);
            pwFile.close();
            if( pwe != null )
            {
                System.out.println(pwe.toString());
                System.exit(0);
            }
        } else {
            printUsage();
        }

        // every command is supposed to return before here is reached
        System.exit(1);
    }
}
