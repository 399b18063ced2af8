package hec.dssgui;

import hec.appInterface.FileOpener;
import hec.data.DataEditorListener;
import hec.dataTable.SavableDataFrame;
import hec.dssgui.options.OptionsDialog;
import hec.event.ScriptEvent;
import hec.event.ScriptEventListener;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.Console;
import hec.io.RmiFileDialog;
import hec.lang.ClientAppCheck;
import hec.script.ScriptEngine;
import hec.script.ScriptIdentifier;
import hec.server.DSSFileManager;
import hec.util.AnimatedStatusIconPanel;
import hec.util.PhotoViewerJFrame;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.ClipboardOwner;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Method;
import java.rmi.Naming;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import rma.awt.FlatPanelButton;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTextField;
import rma.util.RMAFilenameFilter;

/** Main class for running the HEC-DSSVue application
 *	
 *  The HEC-DSSVue program provides the ability to query and retrieve data and information
 *  stored in HEC-DSS data files and display them through tables and plots.
 *
 */
public class ListSelection extends JFrame
			implements DataEditorListener, SavableDataFrame,
                        ScriptEventListener, ClipboardOwner,
                        PropertyChangeListener, Observer
{

    // Version information
	public String _versionNumber = "1.3.45";
	public String _versionDate = "April 2008";
	public String _programName = "HEC-DSSVue";
    protected String _titleName = "";

	public static boolean debug = false;
    public String _appDirectory = "";
    public boolean _isOsWindows = false;
    protected boolean _createCatalog = false;

    // Data managers
	protected CombinedDataManager _dataManager = null;
	protected CombinedDataManager _secondDataManager = null;
	protected String _secondDataManagerName = "";

	// Keep track of the directory for opening a DSS file
	protected String _currentDirectory = null;
	protected String _remoteDirectory = null;

	// List of objects we listen to
	protected Vector _objectList = new Vector();

	// Group manager
	protected GroupManager _groupManager;

	// Listener for closing the main window
	protected WindowClosingListener _windowClosingListener =
        new WindowClosingListener(this);

	// Past files accessed
	public Vector _pastFilesAccessed = new Vector();

	protected int _numberCataloged = 0;

	// DSSVue progress bar and main DSSVue Frame
	protected DssVueProgressBar _dssVueProgressBar = null;

	protected boolean _useTabbedPane;

    // Flag set if DSSVue will throw an error if an empty file is opened
    public boolean _showErrorOnEmptyFile = true;

    // Memory monitor frame
    protected RmaJFrame _memMonitorFrame = null;

	// Global flag that when true means displays will be normalized
	//   There is a local flag for each frame so normalization can be turned on
	//   and off for each frame without changing the global setting
	public boolean _normalize = Boolean.FALSE.booleanValue();

	// Flag that means the plotted times will be synchronized across the time axiis
    // or not.
	public boolean _synchPlotTimes = Boolean.FALSE.booleanValue();

	// Flag to set if an operation was canceled.
	protected boolean _operationCanceled = Boolean.FALSE.booleanValue();

	// Flag to run quiet in listOnly mode for script processing.
    private boolean quiet = false;

	// HEC-DSS Hec DataManager initialization is complete
	private static boolean initialized = true;

	// Flag set if this is a remote DSSVue
	public boolean _remote = false;
    public boolean _allowRemote = false;

	// Flag used to interruped copying
	protected boolean _interrupt = Boolean.FALSE.booleanValue();

	// Remote functions with progress bar
	protected int _numberContainers = 0;
	protected int _containerNumber = 0;

	// Mode for ListSelection
	protected int _mode;

	// Listener for the submenus in the Test scripts popup
	protected VueActionListener vueActionListener;

	// Script Editor
	protected ScriptEditor _scriptEditor;

	// Script buttons
	public ScriptButtonFrame _scriptButtonFrame;

	// Console
	public Console _console;
	public String _dssLogFile = null; // Name of DSS log file
	/**
	 * These are the default Fortran unit numbers for the two logs, kept distinct so each log opens
	 * on its own unit. openLogFile may replace either one with 6.
	 */
	public int _dssLogUnit = 7;
	public String _shefLogFile = null; // Name of SHEF log file
	public int _shefLogUnit = 8;

	// Current message unit.
	protected int _messageUnit = -1;

	// File names for File Check
	protected String _fileCheckLogFile = null;
	/**
	 * This caps how many file-check errors are collected.
	 */
	public final int _maximumFileCheckErrors = 100;

	// Preference Editor
	protected Preferences _preferences;
    protected OptionsDialog _options;

	// Drag and drop data transfer
	protected PathnameTransferHandler _transferHandler = null;

    // Animated status icon panel in main status bar
    protected AnimatedStatusIconPanel _statusIcon;

    // Math Frame
    protected MathFrame2 _mathFrame = null;
	//
	// View states
	//
	public int _viewState = 2;

    // Font definitions
	static Font dialogBold12 = new Font("Dialog", Font.BOLD, 12);
	static Font dialogBold11 = new Font("Dialog", Font.BOLD, 11);
	static Font dialogPlain11 = new Font("Dialog", Font.PLAIN, 11);
	static Font dialogPlain12 = new Font("Dialog", Font.PLAIN, 12);
	static Font sansSerifFont = new Font("SansSerif", Font.PLAIN, 12);
	static Font sansSerifBold12 = new Font("SansSerif", Font.BOLD, 12);

    // Insets for the buttons
    protected Insets _insets0000 = new Insets(0, 0, 0, 0);

    // Script editor attributes

    protected String _scriptEditorForegroundColor = null;
	protected String _scriptEditorBackgroundColor = null;
	protected String _scriptEditorFont = null;
    protected String _pathnames = "Pathnames";
    protected int _scriptEditorTabSize = 8;
    protected Dimension _scriptBrowserSize = null;
    protected Point _scriptBrowserLocation = null;

    // Import plugin vector
    protected Vector importPlugins = new Vector();
    protected Vector importPluginExtensions = new Vector();

    // Image Frame and image data
    protected PhotoViewerJFrame _imageFrame = null;
    protected DataReferenceSet _imagePathnames = null;
    protected int _imageCount = 0;

	//
	// Menus (local definitions, others are in SelectionAndFilterPanel
	//

	// Right mouse button popup menu
	public JPopupMenu _popup;

	// Panels
	public JPanel jPanelToolBar;
	public SelectionAndFilterPanel _selectionAndFilterPanel;

	//
	// Toolbar items
	//

	// Toolbar and buttons
	public JToolBar jToolBar1;
	public FlatPanelButton OpenOldTool;
	public FlatPanelButton PlotTool;
	public FlatPanelButton TabulateTool;
	public FlatPanelButton TabulateExcelTool;
	public FlatPanelButton GraphicalEditTool;
	public FlatPanelButton MathFunctionTool;

	//
	// Panels and items for Selection and Filter Panel
	//

	// Panel at bottom, outside of tabbed pane
	protected JPanel jPanelFileName;

	// Text field displays file name of currently selected pathname
	protected RmaJTextField fileName;

	// Informational labels in lower panel
	protected JLabel jLabelPathsShown;
	protected JLabel jLabelPathsSelected;
	protected JLabel jLabelPathsFile;
	protected JLabel jLabelFileSize;
	protected JLabel jLabelFileReadOnly;

	// Message text for the frame
	protected JLabel messageField;

    protected boolean fComponentsAdjusted = false;

    //
    // Main Menu Bar
    //

    public JMenuBar mainMenuBar;

    //
	// File menu
	//
	public JMenu fileMenu;                  // Main File menu

	protected JMenuItem miNew;              // New menu item
	protected JMenuItem miOpenLocal;        // Open local file menu item
	protected JMenuItem miOpenRemote;       // Open remote file menu item
	public JMenuItem miClose;               // Close menu item
	public JMenuItem miPrint;               // Print Selected menu item
	public JMenuItem miPrintPreview;        // Print Preview menu item
	protected JMenuItem miExit;             // Exit menu item

	protected JMenuItem[] miPastFile;       // List of files accessed

	//
	// Edit menu
	//
	public JMenu editMenu;

	protected JMenu miUndelete;             // Main Undelete menu
	protected JMenuItem miUndeleteAll;      // Undelete All menu item
	protected JMenuItem miUndeleteSelected; // Undelete Selected Item menu item

	protected JMenuItem miUndo;             // Undo menu item
	protected JMenuItem miDelete;           // Delete menu item
	protected JMenuItem miSelectAll;        // Select All menu item

	protected JMenuItem miEditData;         // Edit Selected Data menu item
	protected JMenuItem miGraphicalEdit;    // Graphical Edit Selected Data menu item
    protected JMenuItem miEditExcel;        // Edit in Excel

	//
	// View menu
	//
	protected JMenu viewMenu;                  // Main View menu
	protected JCheckBoxMenuItem pathnameListCheckBox;
	protected JCheckBoxMenuItem pathnamePartsCheckBox;
	protected JCheckBoxMenuItem condensedCatalogCheckBox;
	protected JCheckBoxMenuItem noPathnamesCheckBox;
	protected JCheckBoxMenuItem pathnameStringSearch;
	protected JCheckBoxMenuItem pathnamePartsSearch;
	protected JMenuItem miRefreshCatalog;      // Refresh Catalog menu item
	protected JMenuItem miTimeWindow;          // Set Time Window menu item

	//
	// Display Menu
	//
	protected JMenu displayMenu;             // Main Display Menu
	protected JMenuItem miPlot;             // Show Plot menu item
	protected JMenu miPlotOptions;        // Plot Options menu
	protected JCheckBoxMenuItem miNormalizePlot;        // Normalize Plot menu item
	protected JCheckBoxMenuItem miSynchTimePlot;        // Synchronize Plot Times menu item
	protected JMenuItem miTabulate;         // Show Tabulate menu item
	protected JMenuItem miTabulateExcel;    // Show Tabulate in Excel menu item
	protected JMenuItem miSupplementalInfo; // Show Supplemental information
	protected JMenuItem miShow;
	protected JMenuItem miRun;
	protected JMenuItem mDefaultDisplay;    // Show default display

	// Items on popup menu
	protected JMenuItem mPopPlot;           // Show Plot menu item on popup
	protected JMenuItem mPopTabulate;       // Show Tabulate menu item on popup
	protected JMenuItem mPopEditData;       // Edit Selected Data menu item on popup
	protected JMenuItem mPopCopyPathnames;  // Copy Selected Pathnames menu item on popup
	protected JMenuItem mPopRenameRecords;  // Rename Selected Records menu item on popup
	protected JMenuItem mPopDuplicateRecords; // Duplicate Selected Records menu item on popup
	protected JMenuItem mPopCopyRecords;    // Copy Selected Records menu item on popup
	protected JMenuItem mPopDelete;         // Delete Selected Records menu item on popup
	protected JMenuItem mPopMoveUp;         // Move Up in the Current group on popup
	protected JMenuItem mPopMoveDown;       // Move Down in the Current group on popup

	//
	// Group Menu
	//
	protected JMenu groupMenu;              // Main Group Menu
	protected JMenuItem miGroupAdd;         // Add Selected to Current Group menu item
	protected JMenu miGroupGet;             // Set Selected to Group menu item
	protected JMenu miGroupPlot;            // Set Plot Selected to Group menu item
	protected JMenu miGroupTabulate;        // Set Tabulate Selected to Group menu item
	protected JMenu miGroupMath;            // Set Math Function Selected to Group menu item

	protected JMenuItem miGroupManage;      // Manage Groups menu item
	protected JMenuItem[] miGroupGetNames;     // Group names in miGroupGet
	protected JMenuItem[] miGroupPlotNames;    // Group names in miGroupPlot
	protected JMenuItem[] miGroupTabulateNames;  // Group names in miGroupTabulate
	protected JMenuItem[] miGroupMathNames;    // Group names in miGroupMath

	//
	// Data Entry Menu
	//
	public JMenu dataEntryMenu;            // Main Data Entry Menu
	public JMenuItem miTSDataEntry;        // TimeSeries Data Entry menu item
	public JMenuItem miPDDataEntry;        // Paired Data Entry menu item
	public JMenuItem miTextEntry;          // Text Pathname Entry menu item

	//
	// Import Menu (submenu of File Menu)
	//
	public JMenu miImport;
    public JMenuItem miImportMsExcel;
    public JMenuItem miImportShef;
	public JMenuItem miImportText;
	public JMenuItem miImportImages;
	public JMenuItem miImportFiles;

    //
	// Export Menu (submenu of File Menu)
	//
	public JMenu miExport;
    public JMenuItem miExportMsExcel;
    public JMenuItem miExportShef;
    public JMenuItem miExportToFile;

	//
	// Tools Menu
	//
	public JMenu toolsMenu;                     // Main Tools Menu item
	public JMenuItem miMath;                    // Math Functions menu item
	public JMenuItem miCompare;                 // Compare Selected Records menu item
	public JMenuItem miCompareFiles;            // Compare All Records in Two Files
	public JMenuItem miCompareDataSets;
	public JMenuItem miScripts;                 // Script Editor menu item
	public JMenuItem miScriptButtons;           // Show/Hide Script Buttons menu item

	//
	// Utilities Menu
	//
	public JMenu utilitiesMenu;                      // Main Utilities Menu

	public JMenuItem miCopyRecords;             // Copy Selected Records menu item
	public JMenuItem miCopyRecordsTo;           // Copy Selected Records to a new file menu item
	public JMenuItem miDuplicateRecords;        // Duplicate Selected Records menu item
	public JMenuItem miRenameRecords;           // Rename Selected Records menu item
	public JMenuItem miMergeFiles;              // Merge Files menu item
	public JMenuItem miCheckIntegrity;          // Check Integrity menu item
	public JMenuItem miSqueezeFile;             // Squeeze File menu item

	//
	// Advanced Menu (submenu of Tools)
	//
	public JMenu advancedMenu;                      // Main Advanced Menu

	public JMenu condensedDiskCatMenu;      // Condensed Disk Catalog menu
	public JMenuItem miNewCondensedDiskCat;     // New Condensed Disk Catalog menu item
	public JMenuItem miViewCondensedDiskCat;           // View Condensed Disk Catalog menu item
	public JMenuItem miPrintCondensedDiskCat;   // Print Condensed Disk Catalog menu item

	public JMenu fullDiskCatMenu;           // Full Disk Catalog menu
	public JMenuItem miNewFullDiskCat;          // New Full Disk Catalog menu item
	public JMenuItem miViewFullDiskCat;        // View Full Disk Catalog menu item
	public JMenuItem miPrintFullDiskCat;        // Print Full Disk Catalog menu item

	public JMenu abbreviatedDiskCatMenu;  // Abbreviated Disk Catalog menu
	public JMenuItem miNewAbbreviatedDiskCat;   // New Abbreviated Disk Catalog menu item
	public JMenuItem miViewAbbreviatedDiskCat;        // View Abbreviated Disk Catalog menu item
	public JMenuItem miPrintAbbreviatedDiskCat; // Print Abbreviated Disk Catalog menu item

	public JMenu miStatus;

	//
	// Debug Menu (submenu of Advanced Menu)
	//
	public JMenuItem menuDebugFileInfo;
	public JMenuItem menuDssStatus;
	public JMenuItem menuMemoryMonitor;
	public JMenu miDebug;
	public JMenuItem menuMessageLevel;               // Set Message Level menu item
	public JMenuItem menuExamineFile;

    //
    // View Logs
    //
	public JMenu menuViewLogs;                     // Main View Logs Menu item
	public JMenuItem miConsole;                    // Console menu item
	public JMenuItem miViewDssLog;                 // DSS Log menu item
	public JMenuItem miViewShefLog;                // Shef Log menu item

	//
	// Options Menu (now Tools>Program Options)
	//
	public JMenuItem miProgramOptions;

	//
	// Plugins Menu
	//
	public JMenu pluginsMenu;
    /**
     * There are ten fixed plugin slots, each starting out null.
     */
    protected Vector[] pluginVector = new Vector[10];

	//
	// Help Menu
	//
	public JMenu helpMenu;              // Main Help Menu item
	public JMenuItem miAbout;           // Menu item "About HEC-DSSVue"

/**
 * The constructor for ListSelection.
 * @param title Title name of the frame
 * @param mode  Mode for ListSelection
 * @param initialize Flag passed to setup
 * @param quiet Display connection information or not
 * @param remote True if this is a remote DSSVue
 */
public ListSelection(String title, int mode,
                     boolean initialize,
                     boolean quiet,
                     boolean remote)
{
	super();
	// A null, empty or one-character title leaves _titleName as "".
	if ((title != null) && (title.length() > 1)) {
		_titleName = title;
	}
	// Mode, quiet and remote are all stored before setup runs, so setup sees them.
	_mode = mode;

	// Surpress HEC-DSS connection output for scripts
	this.quiet = quiet;

	// Flag for remote
	_remote = remote;
    // Remote file access is allowed exactly when this frame was created as a remote DSSVue.
    _allowRemote = _remote;

	_dataManager = new CombinedDataManager(false);
    setup(initialize);
}

/**
 * The constructor for ListSelection.
 * @param title Title name of the frame
 * @param mode  Mode for ListSelection
 * @param quiet Display connection information or not
 * @param remote True if this is a remote DSSVue
 */
public ListSelection(String title, int mode,
                     boolean quiet,
                     boolean remote)
{
   // This overload passes false as the setup flag.
   this(title, mode, false, quiet, remote);
}

/**
 * The constructor for ListSelection.
 */
public ListSelection()
{
	// The no-argument form uses mode 2 and passes true to setup. The title stays empty, remote
	// stays false, and no CombinedDataManager is created here.
	_mode = 2;
	setup(Boolean.TRUE.booleanValue());
}

/**
 * Return DataReferenceSet from SelectionAndFilterPanel.
 *
 * @return DataReferenceSet
 */
public DataReferenceSet getSelectionList()
{
    // This returns the panel's own selection set, not a copy made here.
    return(_selectionAndFilterPanel.getSelectedPathnames());
}

/**
 * Return vector of strings from SelectionAndFilterPanel.
 *
 * @return getSelectedPathnames()
 */
public Vector getSelectedPathnames()
{
    // This returns the pathname strings held by the current selection.
    return(_selectionAndFilterPanel.getSelectedPathnames().getPathnameSet());
}


/**
 * Clear the list of pathnames in SelectionAndFilterPanel.
 *
 */
public void clearSelection()
{
    _selectionAndFilterPanel.clearSelection();
}

/**
 *  Method to run a returned ScriptIdentifier script.
 *
 */
public boolean runScript(ScriptIdentifier identifier)
{
	if (identifier == null) {
		System.out.println("runScript:Null ScriptIdentifier ");
		return false;
	}
	try {
		// The outer array is built with one row, and that row is then replaced by a two-element
		// row holding the program name and this frame. Those two objects are the only arguments
		// the script engine receives.
		Object[][] argsArray = new Object[1][1];
		argsArray[0] = new Object[2];
		argsArray[0][0] = this._programName;
		argsArray[0][1] = this;
		int returnCode =
			hec.script.ScriptEngine.engine().execute(identifier.getFileName(),
				null, null, argsArray);
		// Only return code 0 counts as success. Any exception thrown by the engine is reported on
		// standard output and also yields false.
		if (returnCode == 0) return true;
		else return false;
	} catch (Exception e) {
		System.out.println("Error executing script " +
			identifier.getFileName() + " Error:" + e);
		return false;
	}
}

/**
 * Set the selection mode for the pathname list
 * @param selectionMode  Mode specified by allowed set of PathSelectionModeDefinitions
 * @see PathSelectionModeDefinitions
 */
public void setPathSelectionMode(int selectionMode)
{
	_selectionAndFilterPanel.setPathSelectionMode(selectionMode);

	// Remove the Edit menu for Find based lookups
	if (_mode == 1 && selectionMode == 1) {
		mainMenuBar.remove(editMenu);
	}
}

/**
 * Display the Script Editor
 */
public void displayScriptEditor()
{
   // The editor is created once and registered as a script listener only at creation, so repeated
   // calls do not add duplicate listeners.
   if (_scriptEditor == null) {
      _scriptEditor = new ScriptEditor(this, Boolean.TRUE.booleanValue());
      _scriptEditor.addScriptEventListener(this);
   }
   _scriptEditor.setVisible(Boolean.TRUE.booleanValue());
}

/**
 * Display the Script Buttons
 */
public void displayScriptButtons()
{
    if (_scriptButtonFrame == null) {
        _scriptButtonFrame = new ScriptButtonFrame(this);
    }

    // setVisible alone does not restore an iconified frame, so the frame is returned to normal
    // state first.
    if (_scriptButtonFrame.getState() == Frame.ICONIFIED) {
        _scriptButtonFrame.setState(Frame.NORMAL);
    }

    _scriptButtonFrame.setVisible(Boolean.TRUE.booleanValue());
}

/**
 * Display the Console
 */
public void displayConsole()
{
    // This does nothing until setConsole has supplied a console.
    if (_console != null) {
        _console.showConsole();
    }
}

/**
 * Display the options dialog.
 */
public void displayOptions()
{
	getOptions().setVisible(true);
}

/**
 * Get the OptionsDialog creating it if necessary.
 *
 * @return OptionsDialog
 */

public OptionsDialog getOptions()
{
	// The dialog is created on first use and this frame is added as its observer only then, so
	// update() receives its notifications exactly once per change.
	if(_options == null)
	{
		_options = new OptionsDialog(this, _preferences, _appDirectory, false);
		_options.addObserver(this);
	}
	return _options;
}

/**
 * Display the DSS Log File
 */
public void displayDssLog()
{
    // Return if there is no log file
    if (_dssLogFile == null) return;

    // Flush the file
    Heclib.fortranFlush(_dssLogUnit);

    // Display the file
    try {
       printViewFile(_dssLogFile, Boolean.FALSE.booleanValue());
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this,
            "Unable to access DSS log file: " + _dssLogFile + "\n" + e.toString(),
            _programName, JOptionPane.WARNING_MESSAGE);
    }

}

/**
 * Display the SHEF Log File
 */
public void displayShefLog()
{
    // Return if there is no log file
    if (_shefLogFile == null) return;

    // Flush the file
    Heclib.fortranFlush(_shefLogUnit);

    // Display the file
    try {
       printViewFile(_shefLogFile, Boolean.FALSE.booleanValue());
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this,
            "Unable to access SHEF log file: " + _shefLogFile + "\n" + e.toString(),
            _programName, JOptionPane.WARNING_MESSAGE);
    }

}

/**
 * Set the wait cursor
 */
public void setCursorWait()
{
   setCursorWait("Working...");
}

/**
 * Set the wait cursor and set message.
 * @param message  Message to display
 */
public void setCursorWait(String message)
{
   // _statusIcon must already exist. Its state 1 is set together with the wait cursor, and state 2
   // with the default cursor.
   setCursor(new Cursor(Cursor.WAIT_CURSOR));
   updateMessageField(message);
   _statusIcon.setState(1);
}

/**
 * Set the default cursor
 */
public void setCursorDefault()
{
   setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   updateMessageField();
   _statusIcon.setState(2);
   _statusIcon.revalidate();
}

/**
 * Receive event from ScriptEditor, ScriptNavigator, or ScriptButtonFrame
 * @param event  Script Event
 */
@Override
public void scriptEventPerformed(ScriptEvent event)
{
    // Any script event rebuilds the main script buttons, and then refreshes the button frame if
    // one has been created.
    buildScriptButtons();
    if (_scriptButtonFrame != null) {
        _scriptButtonFrame.updateScriptButtons();
    }
}

/**
 * Set the Console in the ListSelection class
 * @param console  Console to set
 */
public void setConsole(Console console)
{
    _console = console;
    // The Console menu item is only ever made visible here. Passing null leaves any earlier
    // setting unchanged.
    if (_console != null) {
        miConsole.setVisible(Boolean.TRUE.booleanValue());
    }
}

/**
 * Set the DSS Log Flie in the ListSelection class
 * @param logFile  DSS log file to set
 */
public void setDssLogFile(String logFile)
{
    stringContainer newFilename = new stringContainer();
    // Open the file
    _dssLogUnit = openLogFile(_dssLogUnit, logFile, "HEC-DSS", newFilename);
    _dssLogFile = newFilename.string;

    // The View DSS Log item is shown only when the requested unit actually opened. On failure
    // _dssLogFile still holds the attempted path.
    if (_dssLogUnit != 6) {
        miViewDssLog.setVisible(Boolean.TRUE.booleanValue());
    }

    // Set the DSS Log file
    Heclib.zset("MUNIT", "", _dssLogUnit);
}

/**
 * Open a log file or if requested file is already open open another with
 * an indexed name
 *
 * @param unit Logical unit number to try to open
 * @param logFile Requested file name (or null)
 * @param defaultName Default logname beginning
 * @param newFilename Receives the name of the log file used
 * @return Integer with the logical unit number of the log file
 *         or unit 6 if unable to open the log file
 */
protected int openLogFile(int unit, String logFile,
                          String defaultName, stringContainer newFilename)
{
    String logPath = null;
    // The log folder is <java.io.tmpdir>/HEC-DSSVue/. The separator is added before the subfolder
    // name only if tmpdir lacks one, and is always added after it, so defaultName can be appended
    // directly.
    String sep = System.getProperty("file.separator");
    String logFolder = System.getProperty("java.io.tmpdir");
    // make sure log folder name if ends in file separator
    if (! logFolder.endsWith(sep) ) {
        logFolder += sep;
    }
    // put in an HEC-DSSVue folder
    logFolder += "HEC-DSSVue";
    // make the folder if necessary
    File logFolderF = new File(logFolder);
    if (! logFolderF.isDirectory()) {
        logFolderF.mkdirs();
    }
    logFolder += System.getProperty("file.separator");

    if (logFile == null) {
        logPath = logFolder + defaultName + ".log";
    }
    else {
        logPath = logFile;
    }

    // If logFile does not exist, create it using the specified unit number
    File path = new File(logPath);
    // An existing log is deleted so each run starts with an empty file. If that delete fails, the
    // names defaultName0.log through defaultName99.log in the HEC-DSSVue temp folder are tried in
    // order, and the first one that is absent or can be deleted is used. For example, with
    // defaultName "HEC-DSS" and an undeletable HEC-DSS.log, the next choice is HEC-DSS0.log. The
    // indexed names always go in the temp folder, even when the caller passed its own logFile. If
    // all 100 names fail, logPath keeps the original path and the open below is tried on it
    // anyway.
    if (path.exists()) {
        // If logFile is a duplicate log file and can be deleted,
        // then delete it and use it.
        if (path.delete()) {
        }
        else {
            // Cannot delete old filereuse a default file name
            // by indexing the filename and using the first available
            // name
            for (int i=0; i<100; i++) {
                // Name log file name by default name plus index count
                String newLogPath = logFolder + defaultName + Integer.toString(i) + ".log";
                File newPath = new File(newLogPath);
                if (newPath.exists()) {
                    // Try to delete filename using index count name
                    if (newPath.delete()) {
                        // Use this deleted filename
                        logPath = newLogPath;
                        break;
                    }
                }
                else {
                    // This index filename does not exist, so use it.
                    logPath = newLogPath;
                    break;
                }
            }
        }
    }

    newFilename.string = logPath;

    // Any nonzero status from the Fortran open makes the method return unit 6 instead of the
    // requested unit, as the method contract states. newFilename has already been set above, so it
    // still holds the path that failed to open.
    int fOpenStatus = Heclib.fortranOpen(logPath,unit);
    if (fOpenStatus != 0) {
        unit = 6;
    }

    return(unit);
}

/**
 * Set the Script Editor Foreground Color in the ListSelection class
 * @param foregroundColor  Script Editor Foreground Color
 */
public void setScriptEditorForegroundColor(String foregroundColor)
{
   _scriptEditorForegroundColor = foregroundColor;
}

/**
 * Set the Script Editor Background Color in the ListSelection class
 * @param backgroundColor  Script Editor Background Color
 */
public void setScriptEditorBackgroundColor(String backgroundColor)
{
   _scriptEditorBackgroundColor = backgroundColor;
}

/**
 * Set the Script Editor Font in the ListSelection class
 * @param font  Script Editor Font
 */
public void setScriptEditorFont(String font)
{
   _scriptEditorFont = font;
}

/**
 * Set the Script Browser Size in the ListSelection class
 * @param size  Size of ScriptNavigator
 */
public void setScriptBrowserSize(Dimension size)
{
   _scriptBrowserSize = size;
}

/**
 * Set the Script Browser Location in the ListSelection class
 * @param location  Location of ScriptNavigator
 */
public void setScriptBrowserLocation(Point location)
{
   _scriptBrowserLocation = location;
}

/**
 * Set the Script Browser Size and Location in the ListSelection class
 * @param size  Size of ScriptNavigator
 * @param location  Location of ScriptNavigator
 */
public void setScriptBrowserSizeAndLocation(Dimension size, Point location)
{
   setScriptBrowserSize(size);
   setScriptBrowserLocation(location);
}

/**
 * Set the Script Editor Tab Size in the ListSelection class
 * @param tabSize  Script Editor Tab Size
 */
public void setScriptEditorTabSize(int tabSize)
{
   _scriptEditorTabSize = tabSize;
}

/**
 * Get the Script Editor Foreground Color in the ListSelection class
 * @return  The Script Editor Foreground Color
 */
public String getScriptEditorForegroundColor()
{
   return _scriptEditorForegroundColor;
}

/**
 * Get the Script Editor Background Color in the ListSelection class
 * @return  The Script Editor Background Color
 */
public String getScriptEditorBackgroundColor()
{
   return _scriptEditorBackgroundColor;
}

/**
 * Get the Script Editor Font in the ListSelection class
 * @return  The Script Editor Font
 */
public String getScriptEditorFont()
{
   return _scriptEditorFont;
}

/**
 * Get the Script Editor Tab  in the ListSelection class
 * @return  The Script Editor Tab Size
 */
public int getScriptEditorTabSize()
{
   return _scriptEditorTabSize;
}

/**
 * Get the Script Browser Size in the ListSelection class
 * @return  The Script Browser Size
 */
public Dimension getscriptBrowserSize()
{
   return _scriptBrowserSize;
}

/**
 * Get the Script Browser Location in the ListSelection class
 * @return  The Script Browser Location
 */
public Point getscriptBrowserLocation()
{
   return _scriptBrowserLocation;
}

/**
 * Set the starting directory for the file dialog box
 *
 * @param directory  Directory to begin file dialog box
 */
public void setDirectory(String directory)
{
    // Null and remote paths are kept exactly as given, since a remote path belongs to the server's
    // file system. Local paths have '/' turned into the platform separator; for example, "C:/data"
    // becomes "C:\data" on Windows.
    if ((directory == null) || (_remote)) {
        _currentDirectory = directory;
    }
    else {
        _currentDirectory = directory.replace('/', File.separatorChar);
    }
}

/**
 * Set the DSS file name to open.
 *
 * @param filename DSS filename to open
 * @return True if file opened
 */
public boolean setDSSFilename(String filename)
{
    // Both flags passed here are true.
    boolean opened = openDSSFile(filename, Boolean.TRUE.booleanValue(), Boolean.TRUE.booleanValue());
    return opened;
}

/**
 * Return a vector of opened files
 * @return Vector of DssFilename objects
 */
public Vector getDssFilenames()
{
    return(_selectionAndFilterPanel.getDssFilenames());
}

/**
 * Get the data manager
 */
public CombinedDataManager getDataManager()
{
	return _dataManager;
}

/**
 * Add pathname to current list of selected pathnames.
 *
 * @param pathname DSS pathname
 */
public void addToSelection(String pathname)
{
    _selectionAndFilterPanel.addToSelection(pathname);
}

/**
 * Select all the pathnames in the list box
 * and update open group list
 */
public void selectAll()
{
    _selectionAndFilterPanel.selectAll();
}

/**
 * Show the FileDialog to open a file.
 *
 * @param remote True if the file is to be on a remote server
 * @param printErrorMessage Boolean flag to display a message dialog
 *  on an error
 * @param create Flag to create a new file instead of opening one
 */
protected void openMenu(boolean remote, boolean printErrorMessage, boolean create) {
	String title;
	if (create) {
		title = "Create new HEC-DSS File";
	} else {
		title = "Open HEC-DSS File";
    }
    String filename = openDSSFileDialog(remote, title, create);

    // Open the file
    if (filename != null) {
        // A cancelled dialog returns null, in which case nothing is opened.
        openDSSFile(filename, true, remote, printErrorMessage);
    }
}

/**
 * Show the FileDialog box used to open a file and return the path name
 * or null (cancelled) if dialog box is not used.
 *
 * @param remote True if the file is on a remote server.
 * @return File name or null if open cancelled.
 */

public String openDSSFileDialog(boolean remote, String title) {
   // This form never shows the Create button text.
   return openDSSFileDialog(remote, title, false);
}

/**
 * Show the FileDialog box used to open a file and return the path name
 * or null (cancelled) if dialog box is not used.
 *
 * @param remote True if the file is on a remote server.
 * @param title The title for the dialog.
 * @param create Flag that will cause the button to display "Create"
 * @return File name or null if open cancelled.
 */
public String openDSSFileDialog(boolean remote, String title, boolean create) {

    String filename = null;

    if (remote == false) {
        JFileChooser fc = null;
        if (_currentDirectory != null) {
            fc = new JFileChooser(_currentDirectory);
        } else {
            fc = new JFileChooser();
        }
        // Only *.dss files are offered, because the accept-all filter is turned off.
        fc.setAcceptAllFileFilterUsed(false);
        fc.setDialogTitle(title);
        // In create mode only the button text changes. It is still an open dialog, and the
        // returned name may not exist yet.
        if (create) fc.setApproveButtonText("Create");
        fc.setFileFilter(new RMAFilenameFilter("dss", "*.dss"));
        fc.showOpenDialog(this);
        File file = fc.getSelectedFile();
        // A null selection is treated as a cancel. The return value of showOpenDialog is not
        // checked.
        if (file == null) return null;
        filename = file.getAbsolutePath();
    } else {
        Vector remoteMasks = new Vector();
        remoteMasks.addElement("*.dss");

        // The remote start directory is resolved only on the first remote open and then cached. A
        // workspace client supplies its working directory; otherwise the server's user.dir is
        // used.
        if (_remoteDirectory == null) {
            if (ClientAppCheck.haveClientApp()) {
                _remoteDirectory = getClientWorkingDirectory();
            } else {
                _remoteDirectory = getServerUserDirectory();
            }
        }

        RmiFileDialog rmiDialog = new RmiFileDialog(this, true);
        rmiDialog.setFileOpener(selectFileOpener());
        rmiDialog.setTitle(title);
        rmiDialog.setStartDir(_remoteDirectory);
        rmiDialog.setFileMask(remoteMasks);
        rmiDialog.setOpenTitle();
        rmiDialog.setVisible(true);
        if (!rmiDialog.isCanceled()) {
            filename = rmiDialog.getIdentifier().getPath();
        }
    } // End if it was a remote file dialog

    return filename;
} // End openDSSFileDialog()

/*
 * returns the working directory of a workspace if running in workspace.
 */
private String getClientWorkingDirectory() {
    String rString = ".";
    try {
        Class dssVue = Class.forName("hec.client.WorkspaceDssManager");
        Method m = dssVue.getMethod("getWorkingDir");
        // The Class object is passed as the receiver, so this call works only if getWorkingDir is
        // static. Any failure, including the class being absent, leaves the result as "." so the
        // remote dialog still has a start directory.
        rString = (String) m.invoke(dssVue);
    }catch(Exception ex) {
        System.out.println("Unable to get working dir.");
        ex.printStackTrace();
    }

    return rString;
}

/*
 * returns the user directory of the DSS file server, looked up over RMI.
 */
private String getServerUserDirectory() {
    DSSFileManager dss = null;
    String rString = ".";
    // The RMI URL comes from the DSSFileManager system property. When the property is unset or the
    // lookup fails, "." is returned.
    String RMIurl = System.getProperty("DSSFileManager");
    String serverName = System.getProperty("user.name");

    if (RMIurl != null) {
        Object server = null;
        try {
            dss = (DSSFileManager)Naming.lookup(RMIurl);
            rString = dss.getServerProperty("user.dir");
        } catch ( Exception e) {
            System.out.println("Error Looking up DSS Server @ " + RMIurl + ". " + e);
        }
    }

    return rString;
}

/**
 * A workspace client gets the opener from the workspace manager; otherwise the frame's own
 * getFileOpener is used.
 */
private FileOpener selectFileOpener() {
	FileOpener dss = null;

	if (ClientAppCheck.haveClientApp() ){
	   dss = getWorkspaceFileOpener();
	} else {
	    dss = getFileOpener();
	}

	return dss;
}

private FileOpener getWorkspaceFileOpener() {
	FileOpener rfo = null;
	try {
		Class dssVueWDM = Class.forName("hec.client.WorkspaceDssManager");
		Method m = dssVueWDM.getMethod("getFileOpener");
		// Invoked the same way as getWorkingDir. Unlike that method, this returns null on any
		// failure, and that null is passed straight to the remote file dialog.
		rfo = (FileOpener) m.invoke(dssVueWDM);
	} catch(Exception ex) {
		System.out.println("Unable to get Workspace DSS Manager.");
		ex.printStackTrace();
	}
	return rfo;
}
}
