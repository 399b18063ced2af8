/*
 * Opens or creates a dBASE table for a named kind of data and gets it ready for record access. The
 * constructor only works out the file path, and init must be called before use. init opens the
 * existing file or creates one from the header's field and tag definitions, maps the four named
 * fields and the delete flag, and sets the next ID from the last record. All instances share one
 * CodeBase engine and one file monitor, both set up in the static block. When monitoring is turned
 * on by a system property, a change to the file reaches fileChanged, which asks the data list to
 * reload.
 */
package hec.io;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Error4usage;
import codebase.Field4deleteFlag;
import codebase.Field4double;
import codebase.Field4stringBuffer;

import hec.io.dbf.AsciiDbfDataStorageHeader;
import hec.lang.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import rma.util.RMAIO;

/**
 * Keeps data in a dBASE file through CodeBase. The file name comes from DBFFileNameFactory
 * for the given name, with its extension replaced by ".dbf". Changes to the file can reload the
 * data list.
 */
public class AsciiDBFDataStorage extends AbstractDataStorage implements FileListener
{    
    /**
     * Shared by every instance; it stays null if creating the engine throws IOException.
     */
    static Code4jni codeBase = null;
    /**
     * One monitor for all instances, created with the interval from Codebase.FileMonitorInterval,
     * which defaults to 30000.
     */
    static FileMonitor fileMonitor = null;

    /**
     * Supplies the field and tag definitions, which are used only when a new file is created.
     */
    AsciiDbfDataStorageHeader header = new AsciiDbfDataStorageHeader();
    Data4jni dbfData = null;
    
    Field4double idField = null;
    Field4stringBuffer nameField = null;
    Field4stringBuffer descField = null;
    Field4stringBuffer objField = null;
   
    Field4deleteFlag deleteFlagField = null;
    Identifier identifier = null;
    File file;
    
    boolean initialized = false;
    boolean ready = false;
    boolean dataOpened = false;
    String fileName = null;
    /**
     * Next ID to hand out; prepareTable raises it past the ID of the last record in TAG_ID order
     * and never lowers it.
     */
    long nextId = 1;

    AsciiDeserializer deserializer;
    AsciiSerializer serializer;
    boolean changed = false;
    String filePath;
    MessageFormat timeFormat = new MessageFormat("Time To {0} = {1}");

    private Hashtable fieldMap = null;   
    private Hashtable indexMap = null;
    Object lock = new Object();
   

  

    public static boolean DEBUG = false;
    
    static {
        if (codeBase == null) {
            try {
                codeBase = new Code4jni();
                try {
                    // The access mode is 2 when the system property Codebase.readonly is "true"
                    // and 0 otherwise; a usage error is printed, and the engine is kept.
                    if (Boolean.getBoolean("Codebase.readonly")) {
                        codeBase.accessMode((byte) 2);
                    } else {
                        codeBase.accessMode((byte) 0);
                    }
                    
                } catch (Error4usage error) {
                   System.out.println("Error4usage " + error);

                    error.printStackTrace();
                }
            }
            catch (IOException ioError) {
                System.out.println("Critical Error trying to open the database");
                System.out.println(ioError.getMessage());
            }
            // The monitor is created even when opening the engine failed.
            Long foo = Long.getLong("Codebase.FileMonitorInterval", 30000L);
            fileMonitor = new FileMonitor(foo.longValue());
        }
    }

    public AsciiDBFDataStorage(String path, String name)
    {
        super(null);
        initPaths(path, name);
    }

    private void initPaths(String path, String name)
    {
        fieldMap = new Hashtable();
        indexMap = new Hashtable();
        // Example: path "/data" and factory result "sub/rivers.txt" give "/data/sub/rivers.txt";
        // the text from the last dot on is then cut and ".dbf" added, giving
        // "/data/sub/rivers.dbf".
        this.filePath = DBFFileNameFactory.getFileNameForClass(name);
        // With no file name, the method returns early and identifier stays null, so init later
        // refuses to open anything.
        if (filePath == null)
        {
            System.out.println(
                    "AsciiSplitDataStorage.<init>: failed to get filename for " + name);
            return;
        }
        this.filePath = path + "/" + filePath;
        this.fileName = name;
        int idx = -1;
        if ((idx = this.filePath.lastIndexOf(".")) >= 0)
            this.filePath = this.filePath.substring(0, idx);
        this.filePath = this.filePath + ".dbf";
        
        identifier = new Identifier(this.filePath);
        // The serializer and deserializer start out over empty in-memory buffers.
        this.deserializer = new AsciiDeserializer(new BufferedReader(new StringReader("")));
        this.serializer = new AsciiSerializer(new BufferedWriter(new StringWriter()));
       
    }

   
 
   public synchronized boolean init()
   {
        // Once the file has been opened and prepared, later calls return true without reopening
        // it; a failed call leaves initialized false, so the next call tries again.
        if(initialized )
            return initialized;
        
       
        if(identifier == null)
        {
            System.out.println("AsciiDBFDataStorage.init: Error no id. can't init");
            return false;
        }
        // Locks on the identifier as well as on this instance while the path is adjusted and the
        // file is opened.
        synchronized (identifier)
        {
            try
            {           
                if( Logger.canDebug( "DataStorage" ))
                {
                    System.out.print( "OPENING DBF FILE " );
                    System.out.println(identifier != null ? " - " + identifier.getPath() : "" );                   
                }
                // When RMAIO.getOSType() returns 0 or 1, the stored path is switched to backslash
                // separators, and the identifier keeps that form for later calls.
                if(RMAIO.getOSType() == 1 || RMAIO.getOSType() == 0 )
                {
                    identifier.setPath(identifier.getPath().replace('/','\\') );
                }
                

                file = new File(identifier.getPath() );
                
                
               
                if (file.exists())
                {
                    initialized = openExistingFile(codeBase, identifier.getPath());
                } else
                {
                    initialized = openNewFile(codeBase, identifier.getPath());
                }
                // Opening can succeed while mapping the fields or finding the next ID fails; the
                // open file is then closed so that a retry starts fresh.
                if (!initialized && dataOpened)
                {
                    closeData();
                }
                if (Boolean.getBoolean("Codebase.MonitorFile"))
                {
                    System.out.println("init:****Adding monitor for " + file.getPath());
                    // Any earlier registration of this listener for the file is removed before it
                    // is added again.
                    fileMonitor.removeListener(file, this);
                    fileMonitor.addFile(file, this);
                }
                               
            } catch (Exception e)
            {
                // Any exception ends init with false and leaves initialized unchanged.
                System.out.println("init(" + identifier.getPath() + "): ERROR:" + e.getMessage());
                e.printStackTrace(System.out);
                return false;
            }
           
        }
       return initialized;
   }

   private boolean openExistingFile(Code4jni codeBase, String path)
   {
      
        try
        {
            // Opens identifier's path; the path argument only appears in the error message.
            dbfData = new Data4jni(codeBase, identifier.getPath());
        
        } catch (Exception exception)
        {
            System.out.println("AsciiDBFDataStorage.openExistingFile(" + path + "): ERROR:" + exception.getMessage() + " Error Code = (" + codeBase.getLastError() + ") - " + CodebaseErrorTable.getErrorCodeString(codeBase.getLastError())  );            
            exception.printStackTrace(System.out);
            return false;
        }
        // Set before prepareTable; if mapping the fields fails, init closes the file again.
        dataOpened = true;
       return prepareTable();
    }

    private void closeData()
    {
        try
        {
            // Close errors are only printed; the handle is dropped and dataOpened is cleared in
            // every case, so init can open the file again.
            dbfData.close();
        } catch (Exception exception)
        {
            exception.printStackTrace(System.out);
        }
        dbfData = null;
        dataOpened = false;
    }

    private boolean openNewFile(Code4jni codeBase, String path)
    {
       
       try
       {
           File f = new File(path);
           File parentDirectory = f.getParentFile();
           // Missing parent directories are created first; if that fails, no file is created and
           // false is returned.
           if (!parentDirectory.exists() && !parentDirectory.mkdirs())
           {
               System.out.println(
                       "AsciiDBFDataStorage.openNewFile(" + identifier.getPath() + "): Cannot create parent directory structure.");
               return false;
           }
           
            dbfData = new Data4jni(codeBase);
            dbfData.create(identifier.getPath(), header.getField4infoContainer().getField4info(),  header.getTag4infoContainer().getTag4info() );
        } catch (Exception exception)        
        { 
        
           System.out.println("AsciiDBFDataStorage.openNewFile(" + path + "): ERROR:" + exception.getMessage() + " Error Code = (" + codeBase.getLastError() + ") - " + CodebaseErrorTable.getErrorCodeString(codeBase.getLastError()) );
            exception.printStackTrace(System.out);
            return false;
        }


        // As in openExistingFile, the file counts as open before prepareTable runs, so init closes
        // it if prepareTable fails.
        dataOpened = true;
        return prepareTable();

    }

    private boolean prepareTable()
    {

        // map fields to data
        if (!mapFields())
        {
            return false;
        }

        // compute next id
        try
        {
            // Orders the records by the TAG_ID tag and moves to the last one, whose F_ID plus one
            // is the candidate; for example, a last ID of 41 with nextId at 1 gives nextId 42.
            dbfData.select("TAG_ID");
            dbfData.bottom();

            // An empty table leaves nextId unchanged, which is 1 for a fresh instance.
            if (dbfData.recCount() != 0)
            {


                long newId = idField.get().longValue() + 1;

                if (nextId < newId)
                {
                    nextId = newId;
                }
            }

            // Leaves the position on the first record in TAG_ID order.
            dbfData.top();


        } catch (Exception exception)
        {
            System.out.println("AsciiDBFDataStorage.init(" + identifier.getPath() + ") : ERROR computing the next ID value.");
            System.out.println(exception.getMessage());
            exception.printStackTrace(System.out);
            return false;
        }

        return true;

    }

    private boolean mapFields()
    {
        try
        {
            // Each field is looked up by name in the open table; a missing one throws, and the
            // whole open then counts as failed.
            idField = new Field4double(dbfData, "F_ID");
            nameField = new Field4stringBuffer(dbfData, "F_NAME");
            descField = new Field4stringBuffer(dbfData, "F_DESC");
            objField = new Field4stringBuffer(dbfData, "F_OBJ");
           
            deleteFlagField = new Field4deleteFlag(dbfData);
        } catch (Exception exception)
        {
            System.out.println("AsciiDBFDataStorage.mapFields(" + identifier.getPath() + ") " + "ERROR: " + exception.getMessage());
            exception.printStackTrace(System.out);
            return false;
        }
        return true;
    }

 

   
    public static void main(String args[]) 
    {  
        // Runs DataStorageLauncher on the Swing event thread.
        SwingUtilities.invokeLater(new DataStorageLauncher());  
        
    }

    @Override
    public void fileChanged(File file)
    {
        System.out.println("AsciiDBFDataStorage.fileChanged(" + fileName + "):" + file);
        // Nothing is reloaded while _dataList is null, and this class's constructor passes null to
        // the base.
        if(_dataList != null )
        {
            try
            {
                // Remote failures are only printed, and the callback returns normally.
                _dataList.reload("");
            }catch (RemoteException e)
            {
                System.out.println("RemoteException " + e);
                e.printStackTrace();
            }
        }
       
    }

   
}
