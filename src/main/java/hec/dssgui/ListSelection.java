/*
 * Runs the main HEC-DSSVue window. It keeps one current HEC-DSS file plus an optional second file
 * used for compare, copy and merge, and shows the current file's catalog through a
 * SelectionAndFilterPanel. Plain menu items and toolbar buttons go through VueActionListener to
 * public methods here, while the panel, the options dialog and the photo viewer report back
 * through update as action-command strings. Reads of the selection are done by readData, which
 * sorts records by type into a six-slot array of vectors that plot, tabulate, math and the editors
 * take apart. Large catalog builds, copies, squeezes, saves and file checks run in SwingWorker
 * classes behind a DssVueProgressBar, while smaller ones run inline and report through
 * operationFinished. Preferences are read in setupParameters before the window is built and
 * written back in exitProgram.
 */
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
import hec.script.ScriptManagerImpl;
import hec.csinterface.ControllableServer;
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
import hec.csinterface.RmiFileManager;
import hec.heclib.dss.HecDataManager;
import hec.util.ElapsedTime;
import java.awt.Component;
import java.text.DecimalFormat;
import java.util.List;
import rma.util.RMAIO;
import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dObject;
import hec.gfx2d.PlotDialogFactory;
import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess.ErrorMessage;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.util.PhotoViewerInfo;
import hec.util.Util;
import hec.client.AboutDialog;
import hec.data.rating.DssStreamRatingProxy;
import hec.data.rating.awt.RatingEditor;
import hec.data.tx.TsContainerDataSourceList;
import hec.data.tx.awt.VerifyDataDlg;
import hec.dataTable.HecDataTableFrame;
import hec.dataTable.HecDataTableToExcel;
import hec.dataTable.TimeSeriesDataModel;
import java.util.ArrayList;
import hec.dssgui.excel.ImportExcel;
import hec.dssgui.plugins.ImportPlugin;
import java.io.BufferedReader;
import java.io.FileReader;
import javax.swing.SwingUtilities;
import hec.importExport.shef.Sheflib;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import javax.swing.SwingWorker;
import hec.heclib.dss.HecDSSFileData;
import hec.heclib.util.HecDouble;
import java.awt.Dialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import rma.util.MemoryMonitor;
import hec.dataTable.HecDataTable;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.Viewport;
import hec.heclib.dss.HecDSSFileAccess;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Observable;
import javax.swing.JList;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.util.StringTokenizer;
import javax.swing.ImageIcon;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import rma.awt.RmaImage;
import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;
import hec.script.ScriptFlatButton;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

/** Main class for running the HEC-DSSVue application
 *	
 *  The HEC-DSSVue program provides the ability to query and retrieve data and information
 *  stored in HEC-DSS data files and display them through tables and plots.
 *
 *
 * Window listing the pathnames of a DSS file. Selected records can be
 * plotted, tabulated, edited and processed with the tools and menus of this
 * window.
 *
 * Main window: it holds the open DSS file and runs compare, data entry, import and SHEF export
 * actions for it.
 *
 *  Class ListSelection Visualization tool for working with HEC Data Storage
 *  System files (HEC-DSS files).
 *
 * The main window for the HEC-DSSVue program.
 * Responsible for providing the catalog view of the pathnames
 * in a dss file; responsible for managing the parts of the menu
 * and toolbar that are on the main VUE page.
 *
 * Main frame that owns the menu bar built by buildMenu. Every plain menu action goes to
 * vueActionListener, and every check item goes to one ListSelection$SymItem.
 *
 * User interface for HecDssVue.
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
    /**
     * Stays empty unless a constructor receives a title of two or more characters. While it is
     * empty, openDSSFile and dssFileChanged put the open file's name into the window title.
     */
    protected String _titleName = "";

	/**
	 * Static switch that prints timing and trace lines from catalogFile, diskCatalog,
	 * setupParameters, importVariousFileTypes and dataDropped when it is true.
	 */
	public static boolean debug = false;
    public String _appDirectory = "";
    /**
     * Set in setupParameters from the os.name property. It chooses between the Application Data
     * folder and a plain home-folder path for _appDirectory.
     */
    public boolean _isOsWindows = false;
    /**
     * Holds the includeUserData flag for the background catalog build. newTableView stores it here
     * just before starting that build, which happens for files with more than 5000 records.
     */
    protected boolean _createCatalog = false;

    // Data managers
	protected CombinedDataManager _dataManager = null;
	/**
	 * Second open file, used as the other side of compare, copy-to and merge. openDSSFile with
	 * firstDSSFile false replaces it, and closes the previous one only when that one names a
	 * different file.
	 */
	protected CombinedDataManager _secondDataManager = null;
	/**
	 * Name picked for the second file. It is set before the open is tried, so failure messages can
	 * still name the file.
	 */
	protected String _secondDataManagerName = "";

	// Keep track of the directory for opening a DSS file
	protected String _currentDirectory = null;
	/**
	 * Last remote folder, used as the start folder of the remote file dialog. While it is null,
	 * openDSSFileDialog asks the workspace or the server for one.
	 */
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

	/**
	 * Pathname count from the last catalogFile run. updateCatalog rebuilds the list only when the
	 * file's record count no longer matches it or a rebuild is forced.
	 */
	protected int _numberCataloged = 0;

	// DSSVue progress bar and main DSSVue Frame
	protected DssVueProgressBar _dssVueProgressBar = null;

	/**
	 * Passed to SelectionAndFilterPanel in buildSelectionPanel. The main constructor takes it from
	 * its initialize argument.
	 */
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
    /**
     * Copied from _remote in the main constructor. When true, the File menu offers a remote open
     * item and labels the local open item as local.
     */
    public boolean _allowRemote = false;

	// Flag used to interruped copying
	protected boolean _interrupt = Boolean.FALSE.booleanValue();

	// Remote functions with progress bar
	protected int _numberContainers = 0;
	/**
	 * Index of the container saveData is writing. Together with _numberContainers, it is what
	 * getWriteStatus reports to progress displays.
	 */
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
	 * Unit handed to openLogFile for the DSS log. It is replaced by 6 when that open fails.
	 */
	public int _dssLogUnit = 7;
	public String _shefLogFile = null; // Name of SHEF log file
	/**
	 * Unit handed to openLogFile the first time a SHEF log is needed. It is replaced by 6 when the
	 * open fails.
	 */
	public int _shefLogUnit = 8;

	// Current message unit.
	protected int _messageUnit = -1;

	// File names for File Check
	protected String _fileCheckLogFile = null;
	public final int _maximumFileCheckErrors = 100;

	// Preference Editor
	protected Preferences _preferences;
    /**
     * Built on the first getOptions call. resetToDefaults disposes it and sets it back to null, so
     * the next call builds a new one over fresh preferences.
     */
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
	/**
	 * updateMessageField switches between sansSerifFont and sansSerifBold12. It uses the plain
	 * font when the time window message starts with No and the bold font otherwise.
	 */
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
    /**
     * Size and location of the script browser are stored in preferences as comma-separated integer
     * pairs such as 400,300 under the scriptBrowser keys.
     */
    protected Dimension _scriptBrowserSize = null;
    protected Point _scriptBrowserLocation = null;

    // Import plugin vector
    protected Vector importPlugins = new Vector();
    /**
     * Parallel to importPlugins: the extension at index n sends dropped files to the importer at
     * index n in importVariousFileTypes.
     */
    protected Vector importPluginExtensions = new Vector();

    // Image Frame and image data
    protected PhotoViewerJFrame _imageFrame = null;
    /**
     * Records queued for the slide show. nextImage walks through them using _imageCount and reads
     * each one through the current data manager.
     */
    protected DataReferenceSet _imagePathnames = null;
    /**
     * Index of the next record nextImage will read. It is increased before the read, so a record
     * that gets skipped is not read twice.
     */
    protected int _imageCount = 0;

	//
	// Menus (local definitions, others are in SelectionAndFilterPanel
	//

	// Right mouse button popup menu
	public JPopupMenu _popup;

	// Panels
	public JPanel jPanelToolBar;
	/**
	 * Owns the catalog table, the tabs, the selection list and the time window. This frame
	 * observes it, and most selection queries go through it.
	 */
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

    /**
     * Guards addNotify so that its pass over the content components runs only the first time a
     * peer is created.
     */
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

	/**
	 * Rebuilt by updateFileMenu. VueActionListener finds a clicked entry by identity and opens the
	 * file named in its action command.
	 */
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
	/**
	 * These four arrays are replaced together in groupUpdateMenu, one item per group name in each,
	 * so VueActionListener can tell which group a click belongs to.
	 */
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
    protected Vector[] pluginVector = new Vector[10];

	//
	// Help Menu
	//
	public JMenu helpMenu;              // Main Help Menu item
	public JMenuItem miAbout;           // Menu item "About HEC-DSSVue"
	static Font defaultFont = new Font("SansSerif", Font.PLAIN, 12);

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
	// A null or one-character title is ignored and _titleName stays empty, so the opened file's
	// name goes into the title instead.
	if ((title != null) && (title.length() > 1)) {
		_titleName = title;
	}
	_mode = mode;

	// Surpress HEC-DSS connection output for scripts
	this.quiet = quiet;

	// Flag for remote
	_remote = remote;
    // Remote open is offered only by a frame that was itself created as remote.
    _allowRemote = _remote;

	// The data manager has to exist before setup runs, because buildSelectionPanel reads its file
	// name and updateFileMenu asks it whether recent files still exist.
	_dataManager = new CombinedDataManager(false);
    // The initialize flag becomes _useTabbedPane. setup reads preferences first and then builds
    // the window.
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
   // Delegates with initialize false, so this form builds the window with the tabbed pane flag
   // off.
   this(title, mode, false, quiet, remote);
}

/**
 * The constructor for ListSelection.
 */
public ListSelection()
{
	// Mode 2 adds the full toolbar and the full menus in buildToolBar and buildMenu.
	_mode = 2;
	// This form turns the tabbed pane flag on.
	setup(Boolean.TRUE.booleanValue());
}

/**
 * Return DataReferenceSet from SelectionAndFilterPanel.
 *
 * @return DataReferenceSet
 */
public DataReferenceSet getSelectionList()
{
    // Returns the panel's set of selected references, each of which pairs a pathname with its
    // file.
    return(_selectionAndFilterPanel.getSelectedPathnames());
}

/**
 * Return vector of strings from SelectionAndFilterPanel.
 *
 * @return getSelectedPathnames()
 */
public Vector getSelectedPathnames()
{
    // Reduces the selected references to their pathname strings. The file of each reference is not
    // part of the result.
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
	// A null identifier is reported on the console and counted as a failed run.
	if (identifier == null) {
		System.out.println("runScript:Null ScriptIdentifier ");
		return false;
	}
	try {
		// The engine gets an argument table with one row. The next line replaces the one-slot row
		// with a two-slot row holding the program name and this frame.
		Object[][] argsArray = new Object[1][1];
		argsArray[0] = new Object[2];
		argsArray[0][0] = this._programName;
		argsArray[0][1] = this;
		// Only a return code of 0 counts as success. Any exception from the engine is printed and
		// reported as false rather than thrown.
		int returnCode =
			hec.script.ScriptEngine.engine().execute(identifier.getFileName(),
				null, null, argsArray);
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
	// The panel applies the mode first. The Edit menu is then removed from the bar when a mode 1
	// frame is switched to selection mode 1.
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
   // The editor is created once and reused. Registering this frame as its listener makes script
   // changes rebuild the toolbar script buttons through scriptEventPerformed.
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
    // Created on first use. A minimized selector is restored before it is shown, so the call
    // always brings the selector back on screen.
    if (_scriptButtonFrame == null) {
        _scriptButtonFrame = new ScriptButtonFrame(this);
    }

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
    // Without a console supplied through setConsole this does nothing, and the Console menu item
    // stays hidden.
    if (_console != null) {
        _console.showConsole();
    }
}

/**
 * Display the options dialog.
 */
public void displayOptions()
{
	// getOptions builds the dialog on first use.
	getOptions().setVisible(true);
}

/**
 * Get the OptionsDialog creating it if necessary.
 *
 * @return OptionsDialog
 */

public OptionsDialog getOptions()
{
	// Creates the dialog lazily. This frame observes it so its notifications arrive in update,
	// where resetToDefaults is handled.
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
       // By this point the native unit has been flushed, so the viewer shows every message written
       // so far. false opens the log read-only, and any failure becomes a warning dialog.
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
       // Same flow as the DSS log: the SHEF unit is flushed first, then the file is shown
       // read-only.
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
   // Sets the wait cursor, puts the message in the status line and switches the status icon to
   // state 1. setCursorDefault switches the icon back to state 2.
   setCursor(new Cursor(Cursor.WAIT_CURSOR));
   updateMessageField(message);
   _statusIcon.setState(1);
}

/**
 * Set the default cursor
 */
public void setCursorDefault()
{
   // Restores the normal cursor and replaces any progress text with the time window and plot
   // option summary from updateMessageField().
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
    // Any script event rebuilds the toolbar script buttons and, when the selector window exists,
    // its button list as well, so both show the same scripts.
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
    // The Console menu item stays hidden until a console is supplied. Passing null leaves the
    // item's visibility as it was.
    _console = console;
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
    // openLogFile may choose a different file than the one requested, and it reports the path it
    // used through this container.
    stringContainer newFilename = new stringContainer();
    // Open the file
    _dssLogUnit = openLogFile(_dssLogUnit, logFile, "HEC-DSS", newFilename);
    _dssLogFile = newFilename.string;

    // openLogFile returns unit 6 when the open failed, so the view menu item is shown only when a
    // real log file was opened. The zset call that follows routes DSS messages to the unit in
    // either case.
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
    // Worked example: with logFile null and defaultName HEC-DSS, the path is the temp folder plus
    // HEC-DSSVue/HEC-DSS.log. If that file exists and cannot be deleted, HEC-DSS0.log through
    // HEC-DSS99.log are tried in turn, and the first one that is absent or deletable is used.
    String logPath = null;
    String sep = System.getProperty("file.separator");
    // The temp folder may or may not end with a separator, so one is added before the HEC-DSSVue
    // subfolder name.
    String logFolder = System.getProperty("java.io.tmpdir");
    // make sure log folder name if ends in file separator
    if (! logFolder.endsWith(sep) ) {
        logFolder += sep;
    }
    // put in an HEC-DSSVue folder
    logFolder += "HEC-DSSVue";
    // make the folder if necessary
    File logFolderF = new File(logFolder);
    // The result of mkdirs is not read. A folder that cannot be made shows up later as a non-zero
    // status from fortranOpen, which gives unit 6.
    if (! logFolderF.isDirectory()) {
        logFolderF.mkdirs();
    }
    logFolder += System.getProperty("file.separator");

    // A name supplied by the caller is used as given. Only the null case builds a name inside the
    // HEC-DSSVue temp folder.
    if (logFile == null) {
        logPath = logFolder + defaultName + ".log";
    }
    else {
        logPath = logFile;
    }

    // If logFile does not exist, create it using the specified unit number
    File path = new File(logPath);
    // An existing file is deleted so the log starts empty. The empty branch means that a
    // successful delete keeps logPath unchanged.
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
                // If all 100 indexed names exist and none can be deleted, the loop ends without
                // changing logPath, and the open is tried on the file that could not be deleted.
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

    // The chosen path is reported even when the open below fails, so callers store a file name
    // alongside unit 6.
    newFilename.string = logPath;

    // Any non-zero status from the native open swaps the unit for 6, which the callers treat as
    // having no log file.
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
   // Sets both values through the two setters above. Either value may be null.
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
    // Local directories have forward slashes turned into the platform separator, so C:/data
    // becomes C:\data on Windows. Remote paths and null are stored as given.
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
    // createFile true means a file that does not exist is reported and not opened, instead of
    // being created.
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
	// New and Open share this path. Only the dialog title and the approve-button text differ.
	String title;
	if (create) {
		title = "Create new HEC-DSS File";
	} else {
		title = "Open HEC-DSS File";
    }
    String filename = openDSSFileDialog(remote, title, create);

    // Open the file
    if (filename != null) {
        // printErrorMessage is passed into openDSSFile's createFile slot. New passes false, so a
        // name that does not exist is created. Open passes true, so such a name is reported as not
        // existing and nothing opens.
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
   // Plain open dialog; the approve button keeps its default text.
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

    // Local files use a JFileChooser limited to *.dss. Remote files use an RmiFileDialog served by
    // the workspace opener or by the file manager opener.
    String filename = null;

    if (remote == false) {
        JFileChooser fc = null;
        // Starts in the folder of the last opened local file when one is known.
        if (_currentDirectory != null) {
            fc = new JFileChooser(_currentDirectory);
        } else {
            fc = new JFileChooser();
        }
        fc.setAcceptAllFileFilterUsed(false);
        fc.setDialogTitle(title);
        if (create) fc.setApproveButtonText("Create");
        fc.setFileFilter(new RMAFilenameFilter("dss", "*.dss"));
        // Cancel, closing the dialog and an error all count as no choice and return null.
        if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return null;
        File file = fc.getSelectedFile();
        if (file == null) return null;
        filename = file.getAbsolutePath();
    } else {
        Vector remoteMasks = new Vector();
        remoteMasks.addElement("*.dss");

        // The remote start folder is looked up only once. It comes from the workspace when a
        // client application is present and from the server's user.dir otherwise, and both lookups
        // fall back to . on failure.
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
        // Only a confirmed remote choice gives a path. A canceled dialog leaves filename null.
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
    // The workspace class is loaded by name through reflection. Any failure, including the class
    // not being on the classpath, prints a stack trace and leaves the default of . in place.
    String rString = ".";
    try {
        Class dssVue = Class.forName("hec.client.WorkspaceDssManager");
        Method m = dssVue.getMethod("getWorkingDir");
        // invoke receives the Class object as its target, which reflection ignores when the method
        // is static.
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
    // The server is looked up over RMI at the URL held in the DSSFileManager system property. When
    // that property is not set, or when the lookup or the call fails, . is returned.
    ControllableServer dss = null;
    String rString = ".";
    String RMIurl = System.getProperty("DSSFileManager");
    String serverName = System.getProperty("user.name");

    if (RMIurl != null) {
        Object server = null;
        try {
            dss = (ControllableServer)Naming.lookup(RMIurl);
            rString = dss.getServerProperty("user.dir");
        } catch ( Exception e) {
            System.out.println("Error Looking up DSS Server @ " + RMIurl + ". " + e);
        }
    }

    return rString;
}

/**
 * The remote dialog uses the workspace opener when a client application is present and the RMI
 * file manager opener otherwise. Either opener may come back null.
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

/**
 * Reflective lookup like getClientWorkingDirectory. Any failure prints a stack trace and returns
 * null.
 */
private FileOpener getWorkspaceFileOpener() {
	FileOpener rfo = null;
	try {
		Class dssVueWDM = Class.forName("hec.client.WorkspaceDssManager");
		Method m = dssVueWDM.getMethod("getFileOpener");
		rfo = (FileOpener) m.invoke(dssVueWDM);
	} catch(Exception ex) {
		System.out.println("Unable to get Workspace DSS Manager.");
		ex.printStackTrace();
	}
	return rfo;
}

	/**
	 * Look up the remote file manager named by the "fmurl" system property.
	 * 
	 * @return an opener for remote files, or null if none is available.
	 */
	private FileOpener getFileOpener()
	{
		FileOpener fmo = null;

		// The fmurl property names the RMI file manager. When it is not set, no opener is made and
		// null is returned.
		String fmurlString = System.getProperty("fmurl");
		String title = System.getProperty("user.name");

		if(fmurlString != null)
		{
			Object remoteObject = null;
			try
			{
				RmiFileManager rmiFileManager = 
					(RmiFileManager)Naming.lookup(fmurlString);

				// The user.name property is passed to the opener as its title.
				fmo = new FileManagerOpener(rmiFileManager, title);
			}
			catch(Exception re)
			{
				System.out.println("Error Looking up DSS Server @ "+fmurlString+". " +re);
			}
		}
		return fmo;
	}

	/**
	 * Set DSS File name and store name in vector of open files (if valid). For
	 * the first file, "Undo" is disabled, the table is updated with pathnames
	 * from the file, and the title is set to the file name.
	 * 
	 * @return true on success
	 */
	public boolean openDSSFile(String fileName) {
		// Opens the name as the first file and refuses a name that does not exist.
		return openDSSFile(fileName, true, true);
	}

	public boolean openDSSFile(String fileName, boolean firstDSSFile,
			boolean createFile) {
		// Local open with the given first-file and create flags.
		return openDSSFile(fileName, firstDSSFile, false, createFile);
	}

	/**
	 * Set DSS file name in data manager and update. List selection updates
	 * include en/disabling menu items, display available pathnames including
	 * filename, and maintain a past files opened menu.
	 * 
	 * @param remoteFile
	 *            - File is to be opened remotely.
	 * @param createFile
	 *            - passed on to the data manager; if true, a file that does
	 *            not exist is reported and not opened.
	 */
	public boolean openDSSFile(String fileName, boolean firstDSSFile,
			boolean remoteFile, boolean createFile) {
		// A fresh manager is used, so the current file stays open until the new one has opened.
		// Every early return below leaves the current managers untouched.
		CombinedDataManager tempDataManager = createDataManager(remoteFile);

		// Existence is checked before setDSSFileName, because that call may create the file and
		// the result decides which message is shown below.
		boolean fileExists = tempDataManager.doesDSSFileExist(fileName);

		// With createFile true, a file that does not exist is refused. The message shows the name
		// as cleaned by cleanDSSFileName.
		if (createFile && !fileExists)
		{
			stringContainer tempFileName = new stringContainer();
			tempDataManager.cleanDSSFileName(fileName, tempFileName);
			JOptionPane.showMessageDialog(this,
					"The file " + tempFileName.string + "\ndoes not exist.",
					_programName, JOptionPane.WARNING_MESSAGE);

			return false;
		}
		// Opening a first file disables Undo, since the last delete belongs to the previous file.
		// A second file is given unit 72 before it is opened.
		if (firstDSSFile)
		{
			miUndo.setEnabled(false);
		}
		else
		{
			tempDataManager.setUnit(72);
		}

		// Any non-zero result means the file could not be opened. The empty-file notice is
		// switched off, and the managers already in place are kept.
		int result = tempDataManager.setDSSFileName(fileName, createFile);
		if (result != 0)
		{
			stringContainer tempFileName = new stringContainer();
			tempDataManager.cleanDSSFileName(fileName, tempFileName);
			JOptionPane.showMessageDialog(this, "Cannot Access File:\n" + tempFileName.string, 
				_programName, JOptionPane.WARNING_MESSAGE);
			_showErrorOnEmptyFile = false;
			return false;
		}
		// A file that did not exist before a successful open is reported as created, and the
		// empty-file notice in catalogFile is switched off for it.
		if (!fileExists)
		{
			stringContainer tempFileName = new stringContainer();
			tempDataManager.cleanDSSFileName(fileName, tempFileName);
			JOptionPane.showMessageDialog(this, "Created file " + tempFileName.string, 
				_programName, JOptionPane.OK_OPTION | JOptionPane.INFORMATION_MESSAGE);
			_showErrorOnEmptyFile = false;
		}
		else
		{
			_showErrorOnEmptyFile = true;
		}

		// For a first file: drop a second manager that points at the same file, make the new
		// manager current, set the default file name and the title, remember its folder and
		// rebuild the table.
		if (firstDSSFile)
		{
			// The second manager is dropped when it names the same file as the new current one,
			// and the Copy To item that points at it is hidden.
			if (_secondDataManager != null
				&& tempDataManager.DSSFileName().equals(
				_secondDataManager.DSSFileName()))
			{
				_secondDataManager = null;
				miCopyRecordsTo.setVisible(false); //no second file
			}
			_dataManager = tempDataManager;

			HecDataManager.setDefaultDSSFileName(fileName);
			if (_titleName.length() == 0)
			{
				setTitle(RMAIO.getFileFromPath(fileName)
					+ " - " + _programName);
			}
			if (remoteFile)
				_remoteDirectory = RMAIO
					.getDirectoryFromPath(_dataManager.DSSFileName());
			else
				_currentDirectory = RMAIO.getDirectoryFromPath(_dataManager.DSSFileName());

			// reloadList true rebuilds the catalog from the new file, and removeSearchString true
			// clears the filter left from the previous file.
			newTableView(true, false, true);

			updateMenuItems(true);
		}
		else
		{
			// A second file replaces the previous second manager. The previous one is closed only
			// when it names a different file.
			if (_secondDataManager != null
				&& !_secondDataManager.DSSFileName().equals(
				tempDataManager.DSSFileName()))
			{
				_secondDataManager.close();
			}
			_secondDataManager = tempDataManager;
		}
		// The recent-file list holds each file once, with the newest at the end. A match that
		// ignores case and slash direction is removed and the name appended. Example: opening
		// c:/data/A.dss while C:\data\a.dss is listed moves that entry to the end.
		int pastFilesIndex = -1;
		String normalizedName = fileName.replace('\\', '/'); //be consistent
		for (int i = 0; i < _pastFilesAccessed.size(); ++i)
		{
			String str = (String) _pastFilesAccessed.elementAt(i);
			str = str.replace('\\', '/');
			if (str.equalsIgnoreCase(normalizedName))
			{
				pastFilesIndex = i;
				break;
			}
		}
		if (pastFilesIndex > -1)
		{
			_pastFilesAccessed.removeElementAt(pastFilesIndex);
		}
		_pastFilesAccessed.addElement(fileName);
		// The File menu is rebuilt so Close and the recent list reflect this open.
		updateFileMenu();

		return true;
	}

	protected CombinedDataManager createDataManager(boolean isRemote)
	{
		// openDSSFile gets its managers from here, so a subclass can supply its own. readData and
		// the constructor create theirs directly.
		return new CombinedDataManager(isRemote);
	}

	/**
	 * Close DSS file for current data manager.
	 */
	public void closeDssFile() 
	{
		// Both managers are closed, the table is reset to an empty list for the current view, and
		// the labels and File menu are cleared. The manager objects themselves stay in their
		// fields.
		if (_dataManager != null && _dataManager.fileOpened())
			_dataManager.close();
		if (_secondDataManager != null && _secondDataManager.fileOpened())
			_secondDataManager.close();
		// The table is reset for the current view with an empty file name, then given an empty
		// list bound to the current manager.
		_selectionAndFilterPanel.newTableView(_viewState, false, "");
		_selectionAndFilterPanel.setPathnameList(new String[0], _dataManager);
		updateFileStats(null);
		updateFileMenu();
	}

	/**
	 * Show the record count, size and read-only state of the data manager's
	 * file; clears them when there is no open file.
	 */
	protected void updateFileStats(CombinedDataManager dataManager)
	{
		// Values come from the manager's inquiry codes: SIZE is shown as a size in KB, and READ
		// equal to 1 marks a read-only file. An explicitly closed manager is treated the same as
		// none.
		int fileSize = 0;
		int numberRecords = 0;
		int readOnly = 0;//false
		if (dataManager != null && !dataManager.isExplicitlyClosed()) 
		{
			numberRecords = dataManager.numberRecords();
			fileSize = dataManager.zinqir("SIZE");
			readOnly = dataManager.zinqir("READ");
			// The file name field shows the open file and is blanked when there is none.
			fileName.setText(dataManager.DSSFileName());
		}
		else 
			fileName.setText("");

		jLabelPathsFile.setText("       " + _pathnames + " in File:  "	+ numberRecords);
		// The thresholds apply to the KB value: 800 shows as 800 KB, 2048 as 2 MB and 3145728 as 3
		// GB, with at most two decimals.
		if (fileSize > 1024) 
		{
			final DecimalFormat df = new DecimalFormat("#.##");
			if (fileSize > 1048576) 
			{
				jLabelFileSize.setText("       File Size:  " + df.format(fileSize / 1048576d) + "  GB");
			}
			else 
			{
				jLabelFileSize.setText("       File Size:  " + df.format(fileSize / 1024.0d) + "  MB");
			}
		}
		else 
		{
			jLabelFileSize.setText("       File Size:  " + fileSize + "  KB");
		}
		if (readOnly == 1)
		{
			jLabelFileReadOnly.setText("  Read Only");
		}
		else
		{
			jLabelFileReadOnly.setText(" ");
		}
	}

	/**
	 * Check that the file can be read.
	 * 
	 * @return true on success
	 */
	public boolean isDssFileAccessible() 
	{
		// The warning appears only when a file name has been set, so a window without a file just
		// returns false quietly.
		if (!_dataManager.fileAccessible()) 
		{
			if (_dataManager.DSSFileName().length() > 0)	// Length not 0 means
				// that a file has been
				// selected
			{
				JOptionPane.showMessageDialog(this,
						"The HEC-DSS file is not accessible.",
						_programName,
						JOptionPane.WARNING_MESSAGE);
			}
			return false;
		}

		return true;
	}

	/**
	 * Return the first opened DSS file.
	 */
	public CombinedDataManager getFirstDataManager() {
		return _dataManager;
	}

	/**
	 * Return the second opened DSS file.
	 */
	public CombinedDataManager getSecondDataManager() {
		return _secondDataManager;
	}

	// Build catalog and display list of pathnames in table.
	public void refreshCatalog() {
		// Full rebuild that keeps the search string and passes includeUserData as true.
		newTableView(true, true, false);
	}

	/**
	 * Look for new or deleted pathnames. This routine will test the new number
	 * of pathnames, and if it is different from the previous count the catalog
	 * is updated; for large files the user is asked first.
	 */
	public void updateCatalog() {
		// Same as updateCatalog(false): the list is rebuilt only when the record count changed.
		updateCatalog(false);
	}

	public void updateCatalog(boolean forceUpdate) {
		// The record count is read once and used both for the change test and for the size prompts
		// below.
		final int pathnameCount = _dataManager.numberRecords();

		if (pathnameCount != _numberCataloged || forceUpdate) {
			// Large catalogs ask before rebuilding: more than 2000 records when the local manager
			// reports the file as remote, and more than 10000 records otherwise. Answering No only
			// refreshes the file labels, so the old list stays on screen.
			if (!_dataManager._remote && pathnameCount > 2000
					&& _dataManager._dataManager.isFileRemote()) {
				int reply = JOptionPane
						.showConfirmDialog(this,
								"Catalog has changed for remote file.  Update?\n(May take some time.)",
								"Refresh Catalog", JOptionPane.YES_NO_OPTION);
				if (reply == JOptionPane.NO_OPTION)	// User opted not to
				// update
				{
					updateFileStats(_dataManager);
					return;
				}
				// yes; fall to refreshCatalog()
			} else if (pathnameCount > 10000) {
				int reply = JOptionPane
						.showConfirmDialog(this,
								"Catalog has changed.  Update?\n(May take some time.)",
								"Refresh Catalog", JOptionPane.YES_NO_OPTION);
				if (reply == JOptionPane.NO_OPTION)	// User opted not to
				// update
				{
					updateFileStats(_dataManager);
					return;
				}
				// yes; fall to refreshCatalog()
			}
			refreshCatalog();
		}

		// If no pathnames are shown
		if (_selectionAndFilterPanel.getPathnamesDisplayedSize() == 0
				&& pathnameCount > 0) {
			newTableView(false, false, false);
		}
	}

	/**
	 * Build a new pathname table. If reloadList is true the catalog is rebuilt
	 * from the data manager, otherwise the current pathname list is shown again
	 * in the current view. Large files are processed in a worker thread.
	 */
	protected void newTableView(boolean reloadList, boolean includeUserData,
			boolean removeSearchString) 
	{
		// View state 3 shows no pathnames. The table is set up and given an empty list, and the
		// catalog is not read at all.
		if (_viewState == 3)
		{
			newPathTable(removeSearchString);
			String[] paths = new String[0];
			_selectionAndFilterPanel.setPathnameList(paths, _dataManager);
			pathnameListUpdated();
			return;
		}

		// A reload reads the catalog. Above 5000 records this runs in a CatalogBuildTask worker
		// after includeUserData is stored in _createCatalog; at or below 5000 records catalogFile
		// runs on the calling thread.
		if (reloadList) 
		{
			setCursorWait("Building catalog...");
			newPathTable(removeSearchString);
			if (_dataManager.numberRecords() > 5000) 
			{ 
				_createCatalog = includeUserData;
				new CatalogBuildTask(this).execute();
			} 
			else 
			{
				String[] paths = catalogFile(includeUserData);
				_selectionAndFilterPanel.setPathnameList(paths, _dataManager);
				pathnameListUpdated();
			}
		}
		else 
		{
			// Number of pathnames are large and it could take some time to
			// reformat them; use a Worker thread in this circumstance.
			if (_dataManager.numberRecords() > 25000) 
			{
				// Without a reload, the current list is laid out again for the view. Above 25000
				// records a PathnameParseTask worker does this, and the status line shows the
				// count, for example Parsing 30,000 pathnames....
				setCursorWait("Parsing "
						+ (new DecimalFormat("###,###,###"))
								.format(_dataManager.numberRecords())
						+ " pathnames...");
				new PathnameParseTask(this, this, removeSearchString).execute();
			}
			else 
			{
				// The list is taken before newPathTable replaces the table, and is then handed to
				// the new table.
				String[] pathArray = _selectionAndFilterPanel.getPathnameList();
				newPathTable(removeSearchString);
				_selectionAndFilterPanel.setPathnameList(pathArray, _dataManager);
				pathnameListUpdated();
			}
		}
	}

	/**
	 * Set up a new pathname table for the current view.
	 */
	protected void newPathTable(boolean setFirstRow) 
	{
		// setFirstRow also tells the panel whether the new table starts at its first row. Opening
		// a new file clears the search string as well.
		_selectionAndFilterPanel.newTableView(_viewState, setFirstRow, _dataManager.DSSFileName());

		// setFirstRow is true if this the initial catalog after
		// opening a data set; in this case, clear the filter string
		if (setFirstRow)
		{
			_selectionAndFilterPanel.resetSearchString();
		}
	}

	/**
	 * Update the GUI after a new pathname list has been set.
	 */
	protected void pathnameListUpdated() 
	{
		// Ends every list rebuild: the counts, file labels and print items follow the new list,
		// and the busy cursor is cleared.
		_selectionAndFilterPanel.pathnameListUpdated();
		updateFileStats(_dataManager);
		jLabelPathsShown.setText(_pathnames + " Shown:  "
			+ _selectionAndFilterPanel.getPathnamesDisplayedSize());

		// print & preview only when pathnames are shown.
		if (_selectionAndFilterPanel.getPathnamesDisplayedSize() > 0)  
		{
			miPrint.setEnabled(true);
			miPrintPreview.setEnabled(true);
		}
		else
		{
			miPrint.setEnabled(false);
			miPrintPreview.setEnabled(false);
		}

		setCursorDefault();
	}

	/**
	 * Set cursor to busy mode & build catalog of pathnames from DSS file.
	 * 
	 * @param selectedOnly
	 *            - passed on to the data manager's pathname list.
	 * @return Array of pathnames.
	 */
	public String[] catalogFile(boolean selectedOnly)
	{
		// An inaccessible file gives an empty list. The warning comes from isDssFileAccessible.
		if (!isDssFileAccessible())
		{
			return (new String[0]);
		}

		// In view state 3 the busy cursor and the progress bar reset are skipped, since no list
		// will be shown.
		if (_viewState != 3) 
		{
			setCursorWait("Building catalog...");
			_operationCanceled = false;
			_dssVueProgressBar = null;

			if (debug) 
			{
				System.out.println("Enter ListSelection.catalogFile() ");
				ElapsedTime.elapsedTimeMils();
			}
		}

		// selectedOnly is passed straight through to the manager's pathname list.
		String[] pathArray = _dataManager.getPathnameList(selectedOnly);

		// A null list counts as zero pathnames, which feeds the empty-catalog checks below and the
		// change test in updateCatalog.
		if (pathArray == null) 
		{ 
			_numberCataloged = 0;
			pathArray = new String[0];
		}
		else
		{
			_numberCataloged = pathArray.length;
		}

		if (debug)
		{
			System.out.println("Catalog complete "
					+ ElapsedTime.elapsedTimeDescription(true));
		}

		// Zero pathnames from a file that reports records means the catalog could not be read.
		// Zero pathnames from a truly empty file only informs the user, and that notice is
		// suppressed just after a file was created or an open failed.
		if (_numberCataloged <= 0)
		{
			if (_dataManager.numberRecords() != 0) 
			{
				JOptionPane.showMessageDialog(this,
						"Unable to access the HEC-DSS catalog file.",
						_programName,
						JOptionPane.WARNING_MESSAGE);
				setCursorDefault();
				return (new String[0]);
			}
			if (_showErrorOnEmptyFile)
				JOptionPane.showMessageDialog(this,	"There are no records in the HEC-DSS File.", _programName, JOptionPane.INFORMATION_MESSAGE);
		}
		// The catalog is marked current so dssFileChanged will not rebuild it. The status line
		// then announces the parse that the caller performs next.
		_dataManager.setCatalogNeedsUpdate(false);
		setCursorWait("Parsing " + (new DecimalFormat("###,###,###")).format(_numberCataloged) + " pathnames...");

		// A severe file error is shown here, but the list read so far is still returned.
		if (_dataManager.checkForSevereError())
		{
			errorProcessing();
		}

		return (pathArray);
	}

	/**
	 * Print summary or detail pathname list to printer.
	 */
	public void printCatalog(boolean detailed)
	{
		// The Print item passes false and Print Catalog Preview passes true.
		_selectionAndFilterPanel.printCatalog(detailed);
	}

	/**
	 * Enable or disable tools and menu items that interact with row selections.
	 */
	public void updateSelectionIcons() 
	{
		// Every selection change comes here. One or more selected pathnames enable the tools and
		// record menus, and the type of the first selected pathname decides the type-specific
		// items.
		final int numberSelected = _selectionAndFilterPanel.getSelectedPathnamesSize();
		final boolean enabled = (numberSelected > 0);

		// Enable table tools when there is a selection
		PlotTool.setEnabled(enabled);
		TabulateTool.setEnabled(enabled);
		TabulateExcelTool.setEnabled(enabled);
		GraphicalEditTool.setEnabled(enabled);
		MathFunctionTool.setEnabled(enabled);

		// Pathname processing menu.
		miGraphicalEdit.setEnabled(enabled);

		miGroupAdd.setEnabled(enabled);

		miMath.setEnabled(enabled);

		miDelete.setEnabled(enabled);
		miEditData.setEnabled(enabled);
		miGraphicalEdit.setEnabled(enabled);
		miEditExcel.setEnabled(enabled);
		miCopyRecords.setEnabled(enabled);
		miCopyRecordsTo.setEnabled(enabled);
		miDuplicateRecords.setEnabled(enabled);
		miRenameRecords.setEnabled(enabled);
		miExport.setEnabled(enabled);

		mDefaultDisplay.setEnabled(enabled);
		mPopPlot.setEnabled(enabled);
		mPopTabulate.setEnabled(enabled);
		mPopEditData.setEnabled(enabled);
		mPopCopyPathnames.setEnabled(enabled);

		mPopRenameRecords.setEnabled(enabled);
		mPopDuplicateRecords.setEnabled(enabled);
		mPopCopyRecords.setEnabled(enabled);

		mPopDelete.setEnabled(enabled);
		// The type-specific items start disabled or hidden and are turned back on below only for
		// matching record types.
		miSupplementalInfo.setEnabled(false);
		miCompareDataSets.setEnabled(false);

		miShow.setVisible(false);
		miRun.setVisible(enabled);
		miExportToFile.setVisible(false);

		// Display menu
		Component[] mComponents;
		// Every Display menu entry, the plot options submenu included, is enabled or disabled
		// along with the selection.
		mComponents = displayMenu.getMenuComponents();
		for (int i = 0; i < mComponents.length; i++)	// for each menu item
		{
			mComponents[i].setEnabled(enabled);
		}

		if (enabled) 
		{
			// Enable file items close whenever a record is selected
			if (!miClose.isEnabled() && _dataManager.fileOpened())
			{
				// Close is turned on when a selection exists and the manager reports an open file.
				// It is never turned off here.
				miClose.setEnabled(true);
			}

			// Only the first selected pathname's type is checked, so a mixed selection is judged
			// by whichever record comes first.
			int recordType = HecDataManager.pathnameDataType(_selectionAndFilterPanel.getFirstSelectedPathname());

			// Enable compare data sets
			if (numberSelected > 1
					&& (recordType >= 100 && recordType < 300))
			{
				// Compare Data Sets needs two or more selected records whose first record falls in
				// types 100-299, the time series and paired data ranges that readData uses.
				miCompareDataSets.setEnabled(true);
			}

			// For these record types, enable supplemental info on display
			// menu.
			if (recordType == 100
				|| recordType == 110
					|| recordType == 200) 
			{
				// Supplemental information is offered for record types 100, 110 and 200.
				miSupplementalInfo.setEnabled(true);
			}

			// One flag serves two rules: type 610 shows Slide Show, and because the flag stays
			// set, types 600 and 610 both show Run and Export To File. Example: a 600 record hides
			// Slide Show but shows Run.
			boolean enable = false;
			if (recordType == 610)
			{
				enable = true;
			}
			miShow.setVisible(enable);
			if (recordType == 600)
			{
				enable = true;
			}
			miRun.setVisible(enable);
			miExportToFile.setVisible(enable);
		}
	}

	/**
	 * enable or disabled the menu items specific to an opened file.
	 */
	public void updateMenuItems(boolean enable) 
	{
		// Items that need an open file follow enable. With a file open, write-related items are
		// then turned back off for a file without write access, and the three disk catalog menus
		// are hidden for a remote manager.
		miSelectAll.setEnabled(enable);
		miRefreshCatalog.setEnabled(enable);

		miCompare.setEnabled(enable);
		miMergeFiles.setEnabled(enable);
		miCheckIntegrity.setEnabled(enable);
		miSqueezeFile.setEnabled(enable);

		miTSDataEntry.setEnabled(enable);
		miPDDataEntry.setEnabled(enable);
		miTextEntry.setEnabled(enable);

		miImport.setEnabled(enable);
		miUndelete.setEnabled(enable);

		menuExamineFile.setEnabled(enable);
		menuDebugFileInfo.setEnabled(enable);
		condensedDiskCatMenu.setEnabled(enable);
		abbreviatedDiskCatMenu.setEnabled(enable);
		fullDiskCatMenu.setEnabled(enable);

		if (enable) 
		{
			if (!_dataManager.writeAccess()) // Turn off file writing related
			{
				miSqueezeFile.setEnabled(false);

				miTSDataEntry.setEnabled(false);
				miPDDataEntry.setEnabled(false);
				miTextEntry.setEnabled(false);

				miUndelete.setEnabled(false);
				miImport.setEnabled(false);
			}

			// inform is true for a local manager, and only then are the disk catalog menus
			// visible.
			final boolean inform = !_dataManager.isRemote();
			condensedDiskCatMenu.setVisible(inform);
			abbreviatedDiskCatMenu.setVisible(inform);
			fullDiskCatMenu.setVisible(inform);
		}
	}

	/**
	 * Return the number of selected pathnames.
	 */
	public int getNumberSelectedPathnames()
	{
		return _selectionAndFilterPanel.getSelectedPathnamesSize();
	}

	/**
	 * Return read/created DataContainer array.
	 */
	public List[] getSelectedDataContainers()
	{
		// Closed windows are pruned first, then null is returned when nothing is selected. The
		// returned array is a shallow copy, so the containers inside are the same objects readData
		// built.
		checkNumberOpenWindows(); //	check for windows closed
		if (getNumberSelectedPathnames() <= 0)
			return null;
		return (List[]) readData().clone();
	}

	/**
	 * Read the records of the selected table pathnames.
	 */
	public Vector[] readData() 
	{
		// Reads the current selection without record info and without the date check.
		return readData(false, false);
	}

	/**
	 * Read the records of the selected table pathnames.
	 * 
	 * @param sort
	 *            passed on with the selected pathnames to the read.
	 * @param checkForDateProblem
	 *            passed on to the selection of pathnames.
	 */
	public Vector[] readData(boolean sort, boolean checkForDateProblem)
	{
		// The first flag becomes readData's includeRecordInfo argument. The second flag goes to
		// the panel when it collects the selected references.
		return readData(_selectionAndFilterPanel.getSelectedPathnames(checkForDateProblem), sort);
	}

	/**
	 * Each reference is read through the manager for its own file and placed by record type into
	 * one of six vectors, which stay null when no record of that type is read. Failed reads are
	 * listed in one warning at the end, while a severe file error ends the loop at once and
	 * returns what was read so far.
	 */
	public Vector[] readData( DataReferenceSet pathnames, boolean includeRecordInfo ) {

		// Index 0: time series, 1: paired data, 2: text, 3: grids, 4: ratings, 5: images and files
		Vector[ ] vectors = new Vector[6];
		StringBuffer missingBuffer = new StringBuffer("No data found for:");
		int nErrors = 0;
		// dm starts as the current manager and is swapped for a temporary one whenever a reference
		// names another file. At most one temporary manager is open at a time.
		CombinedDataManager dm = _dataManager;

		// Read each referenced record
		for( int i = 0; i < pathnames.size(); i++ ) {
			DataReference ref = (DataReference)pathnames.get(i);

			// For a reference in another file, any temporary manager is closed first, and a new
			// one is opened only when the file is not the current one. Example: references in
			// files A, B, B, A with A current open B once and close it when the fourth reference
			// returns to A.
			if( !ref.getFilename().equals(dm.DSSFileName()) ) {
				if( !_dataManager.DSSFileName().equals( dm.DSSFileName() ) ) {
					dm.close();
					dm = _dataManager;
				}
				
				if( !ref.getFilename().equals(dm.DSSFileName() ) ) {
					dm = new CombinedDataManager(_remote); // otherwise open another one
					// A negative open status, or a severe error on the current manager, stops the
					// whole read with an error dialog.
					if( dm.setDSSFileName(ref.getFilename(), true ) < 0 || _dataManager.checkForSevereError() ) {
						errorProcessing();
						break;
					}
				}
			}
				
			String temp = ref.getPath( );
			int recordType = dm.recordType( temp );

			// Time series records are types 100-199. A zero status adds the container to slot 0;
			// otherwise its path, and its time window when one is defined, go into the warning
			// text.
			if( recordType >= 100 && recordType < 200 ) {
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				// An HecDSSRecordInfo is attached only when includeRecordInfo is set.
				if( includeRecordInfo ) tsc.otherInfo = new HecDSSRecordInfo();
				if( dm.readData(ref, tsc, true) == 0 ) {	
					if( vectors[0] == null ) vectors[0] = new Vector();
					vectors[0].add( tsc );
				}
				else {
					nErrors++;
					missingBuffer.append("\n   " + ref.getPath());
					HecTime startTime = new HecTime();
					HecTime endTime = new HecTime();
					// The reference's time window is added to the warning so the user can see
					// which span had no data.
					ref.getTimeWindow(startTime, endTime );
					if( startTime.isDefined() ) {
						missingBuffer.append("\nTime window:  " + startTime.toString(7) + 
								"   to   " + endTime.toString(7) );
					}
				}
			}
			else if( recordType >= 200 && recordType < 300 ) {
				// Paired data records are types 200-299 and go to slot 1.
				PairedDataContainer pdc = new PairedDataContainer();
				if( includeRecordInfo ) pdc.otherInfo = new HecDSSRecordInfo();
				if( dm.readData( ref, pdc) == 0 ) {
					if( vectors[1] == null ) vectors[1] = new Vector();
					vectors[1].add(pdc);
				}
				else {
					nErrors++;
					missingBuffer.append("\n   " + ref.getPath());
				}
			}
			else if( recordType >=  300 && recordType < 400 ) {
				TextContainer tc = new TextContainer( );
				// A text read counts as successful when its status is greater than zero, unlike
				// the zero test used for the other types.
				if( dm.readData( ref, tc ) > 0 ) {
					if( vectors[2] == null ) vectors[2] = new Vector();
					vectors[2].add(tc);
				}
				else {
					nErrors++;
					missingBuffer.append("\n   " + ref.getPath());

				}
			}
			else if( recordType >= 400 && recordType < 500 ) {	// if gridded data type
				// Grids are read through an identifier built from the pathname and the file. The
				// read returns a vector or null, and the whole vector goes into slot 3, where plot
				// and tabulate take element 1 as the GridData and element 2 as the DSSPathname.
				DSSIdentifier dp = new DSSIdentifier();
				dp.setDSSPath( ref.getPathname() );
				dp.setFileName( ref.getFilename() );
				Vector gridVector = dm.readGriddedData(dp);
				if(gridVector != null)
				{
					if(vectors[3] == null)vectors[3] = new Vector();
					vectors[3].add(gridVector);
				}
				else
				{
					nErrors++;
					missingBuffer.append("\n   " + ref.getPath());
				}
			}
			else if( recordType == 560 ) {
				// Type 560 is read as a stream rating into slot 4.
				StreamRatingContainer src = new StreamRatingContainer( );
				if( dm.readData( ref, src ) == 0 ) {
					if( vectors[4] == null )
						vectors[4] = new Vector();
					vectors[4].add( src );
				}
				else {
					nErrors ++;
					missingBuffer.append("\n   " + ref.getPath( ) );
				}
			}
			else if( recordType == 610 || recordType == 600 ) {
				// Types 600 and 610 are not read here. Only their pathname strings go into slot 5,
				// for displayOther.
				if( vectors[5] == null ) vectors[5] = new Vector();
				vectors[5].add(ref.getPathname());
			}
			
			// A severe error reported after any record shows the manager's last error details,
			// clears the error and returns the partial result without the no data warning.
			if( dm.checkForSevereError() ) {
				ErrorMessage errorMessage = dm.lastSevereErrorMessage();
				StringBuffer buffer = new StringBuffer();
				if( errorMessage != null ) {  // should be set for an error condition
					buffer.append("Error; code: ");
					buffer.append(errorMessage.errorCode);
					buffer.append("\nMessage: ");
					buffer.append(errorMessage.errorMessage);
					buffer.append("\nHEC-DSS File: ");
					buffer.append(errorMessage.dssFileName);
					buffer.append("\n(After making a backup, squeeze the file for recovery)");
				}
				else {
					// no error message available
					buffer.append("DSS File Error;  File: ");
					buffer.append(dm.DSSFileName());
					if( _remote )
						buffer.append("\nCheck log file for details.");
				}
				JOptionPane.showMessageDialog( this, buffer.toString(), _programName,
						JOptionPane.ERROR_MESSAGE );
				dm.clearSevereError();
				return vectors;
			}
		}
		// A temporary manager still open after the loop is closed, so only the current file stays
		// open.
		if( !_dataManager.DSSFileName().equals(dm.DSSFileName()) ) {
			dm.close( );
		}
		// Reads that failed are reported together in one dialog, one path per line.
		if( nErrors > 0 ) {
			JOptionPane.showMessageDialog(this, missingBuffer.toString(), _programName,
					JOptionPane.WARNING_MESSAGE );
		}
		return vectors;
	}

	/**
	 * Plot the selected items from the selection list.
	 */
	public void plot() {
		// Reads the selection through getSelectedDataContainers. A null result, meaning nothing is
		// selected, makes plot(List[]) return at once.
		plot(getSelectedDataContainers());	
	}

	/**
	 * Plot the selected items from the selection list.
	 */
	public void plot(boolean withRecordInfo) {

		// Check how many Plot and Table windows are open
		checkNumberOpenWindows();

		// withRecordInfo is passed as readData's second argument. Nothing is drawn unless at least
		// one type slot received data.
		Vector[ ] dataVectors = readData(false, withRecordInfo );
		boolean anyData = false;
		for( int i=0; i<dataVectors.length; ++i ) {
			if( dataVectors[i] != null ) anyData = true;
		}
		if( !anyData ) return;
		plot(dataVectors);
	}

	/**
	 * Only slots 0 (time series), 1 (paired data), 3 (grids) and 5 (images and files) are
	 * displayed; text and ratings are not. Each plot or grid frame is added to _objectList and
	 * given the shared closing listener.
	 */
	public void plot( List[] anyLists ) {
		if( anyLists == null ) return;
		Vector floatingObjects = new Vector();
		GridInfoFrame gridFrame = null;

		for( int data = 0; data < 6; data++ ) {
			if( data == 0 && anyLists.length >= 1 ) {
				if( anyLists[data] == null || anyLists[data].size( ) <= 0 ) continue;
				// Normalize and synchronize change the containers in place before they are wrapped
				// for plotting.
				if( _normalize ) normalizePlot( anyLists[0] );

				if( _synchPlotTimes ) synchPlotTimes( anyLists[0] );

				floatingObjects.removeAllElements();

				for( int i=0; i<anyLists[data].size( ); ++i ) {
					TimeSeriesContainer tsc = (TimeSeriesContainer) anyLists[data].get(i);
					TimeSeriesDataSet tsds = new TimeSeriesDataSet(tsc);
					// The raw offset in milliseconds becomes whole hours by integer division, so
					// -18000000 gives -5.
					if( tsc.timeZoneID != null && !tsc.timeZoneID.equals("") ) {
						tsds.setGmtOffset(tsc.timeZoneRawOffset / 3600000);
					}
					tsds.setYParameterId( getParameterId(tsc.parameter) );
					floatingObjects.addElement(tsds);
				}
				// One dialog holds every time series and is titled with the first container's full
				// name. Only this plot receives the pathname transfer handler, which lets records
				// be dropped onto it.
				G2dDialog d = PlotDialogFactory.getPlotDialogCreator().createPlotDialog(
						(java.awt.Frame)this, ((DataContainer)anyLists[data].get(0)).fullName, false, floatingObjects);
				d.setTransferHandler( _transferHandler );
				d.setLocation( 75, 75 );
				d.setVisible(true);
				_objectList.addElement(d);
				d.addWindowListener( _windowClosingListener );
			}
			else if( data == 1 && anyLists.length >= 2 ) {
				if( anyLists[data] == null || anyLists[data].size() <= 0) continue;
				floatingObjects.removeAllElements();
				for( int i=0; i<anyLists[data].size(); ++i ) {
					// Containers that PlotUtilities cannot turn into a plot object are skipped
					// instead of failing the whole plot.
					G2dObject obj = PlotUtilities.createPlotDataObject( (DataContainer)anyLists[data].get(i) );
					if( obj != null) {
						floatingObjects.addElement(obj);
					}
				}
				G2dDialog d = PlotDialogFactory.getPlotDialogCreator().createPlotDialog(
						(java.awt.Frame)this, ((DataContainer)anyLists[data].get(0)).fullName, false, floatingObjects );
				d.setLocation( 75, 75 );
				d.setVisible(true);
				_objectList.addElement(d);
				d.addWindowListener( _windowClosingListener );
			}
			else if( data == 3 && anyLists.length >= 4 ) {
				// All grids go into one GridInfoFrame built from the first grid. The frame is
				// shown after the loop, once every grid has been added.
				if( anyLists[data] == null )continue;
				int gridLocationX = 50;
				int gridLocationY = 50;	
				for( int i=0; i<anyLists[data].size(); ++i){
					
					GridData gd = (GridData) (((Vector)anyLists[data].get(i)).elementAt(1));
					DSSPathname pathname = (DSSPathname) (((Vector)anyLists[data].get(i)).elementAt(2));
					if( gridFrame == null ) {
						gridFrame = new GridInfoFrame(pathname, gd);
						gridFrame.setLocation( gridLocationX, gridLocationY );
						gridFrame.addWindowListener( _windowClosingListener );
						_objectList.addElement(gridFrame);
						gridLocationX += 20;
						gridLocationY += 20;
					}
					else {
						gridFrame.addGrid(pathname, gd );
					}
				}				
			}
			else if( data == 5 && anyLists.length >= 6 ) {
				if( anyLists[data] == null )continue;
				displayOther( (Vector)anyLists[data] );
			}
		}
		if( gridFrame != null ) {
			gridFrame.setVisible(true);
		}
	}

	/**
	 * An unrecognised parameter and a rejected parameter name both give -1, which becomes the data
	 * set's Y parameter id.
	 */
	protected int getParameterId(String param) {
		try {
			Parameter p = new Parameter(param);
			int pid = p.getParameterId();
			if(pid == Integer.MIN_VALUE) return -1;			// value for unrecognized parameter
			return pid;
		} catch (DataSetIllegalArgumentException ex) {
		}	
		return -1;
	}

	/**
	 * Show the images and run the files named by the given pathnames
	 */
	protected void displayOther( Vector pathnames ) {
		// Pathnames are sorted by the part they contain: /IMAGE/ starts a slide show from the
		// first image, /FILE/ exports and runs the file, and anything else is dropped. The test is
		// > 0 because a pathname starts with a slash.
		_imagePathnames = new DataReferenceSet();
		Vector fileList = new Vector();
		for( int i=0; i<pathnames.size(); ++i ) {
			String pathname = (String)pathnames.elementAt(i);
			if( pathname.indexOf("/IMAGE/") > 0 ) {
				DataReference reference = new DataReference(pathname, _dataManager.DSSFileName());
				_imagePathnames.add(reference);
			}
			else if( pathname.indexOf("/FILE/") > 0 ) {
				fileList.add( pathname );
			}
		}
		if( _imagePathnames.size() > 0 ) {
			_imageCount = 0;
			// Any previous viewer is forgotten so that nextImage opens a new one.
			_imageFrame = null;
			nextImage();
		}
		if( fileList.size() > 0 ) runFile(fileList);
	}

	public void slideShow()
	{
		// The selection is taken as references, and nextImage skips any that are not images.
		_imagePathnames = _selectionAndFilterPanel.getSelectedPathnames(true);
		if (_imagePathnames == null || _imagePathnames.size() == 0) return;
		_imageCount = 0;
		_imageFrame = null;
		nextImage( );
	}
	
	/**
	 * Shows record _imageCount and then advances. A record that is not type 610, or that fails to
	 * read, is skipped by a recursive call, and running past the end closes the viewer. The viewer
	 * asks for the next image through update with the command nextImage.
	 */
	protected void nextImage( ) {
		if( _imagePathnames == null ) return;
		if( _imageCount < _imagePathnames.size() ) {
			DataReference ref = (DataReference)_imagePathnames.get(_imageCount);
			_imageCount++;	// to get next image
			boolean more = true;
			// more tells the viewer whether another image follows. For example, it is false while
			// the third of three images is shown.
			if( _imageCount >= _imagePathnames.size() ) more = false;
			if( _dataManager.recordType(ref.getPath()) == 610 ) {
				// this is an image ...
				PhotoViewerInfo pvi = new PhotoViewerInfo();
				// A failed image read falls through to the recursive call, so one unreadable
				// record does not end the show.
				if( _dataManager.readImage( ref, pvi ) == 0 ) {
					if( _imageFrame != null ) 
						_imageFrame.addNextImage(pvi,more);
					else  {
						// The first image creates the viewer with the total count. This frame
						// observes the viewer, so its nextImage and PhotoViewerClose commands come
						// back through update.
						_imageFrame = new PhotoViewerJFrame(pvi, _imagePathnames.size());
						_imageFrame.addObserver( this );
						_imageFrame.setVisible(true);
					}
				}
				else
					nextImage();
			}
			else
				nextImage();
		}
		else {
			if(_imageFrame != null) _imageFrame.dispose();	// done slide show; close image
			_imageFrame = null;
		}
	}



	/**
	 *  Run the files associated with the selected pathnames
	 */
	public void runFile() {

		// Runs each selected record; runFile(Vector) skips types other than 600 and 610.
		DataReferenceSet pathnames = _selectionAndFilterPanel.getSelectedPathnames(true);
		if( pathnames == null || pathnames.size( ) == 0 ) return;
		Vector fileList = new Vector();
		for( int i=0; i<pathnames.size(); ++i ) {
			fileList.add( ((DataReference)pathnames.get(i)).getPath() );
		}
		runFile(fileList);
	}

	public void runFile( Vector fileList ) {

		// Each type 600 or 610 record is exported to a temp file and handed to Util.runProcess.
		// Failures are reported one record at a time and the loop goes on.
		for( int i=0; i<fileList.size(); i++ ) {
			String pathname = (String)fileList.get(i);
			int otherType = _dataManager.recordType( pathname );
			if( otherType != 610  && otherType != 600) continue;
			DSSPathname fullPathname = new DSSPathname( pathname );
			// The temp file's prefix is the C part up to its last dot, and its suffix is a dot
			// plus the E part. A C part of report.pdf with an E part of pdf gives a name like
			// report123.pdf, with digits added by createTempFile.
			String fileName = fullPathname.cPart();
			fileName = fileName.substring(0,fileName.lastIndexOf("."));
			File file = null;
			try {
				file = File.createTempFile( fileName, "." + fullPathname.ePart() );
				// deleteOnExit removes the copy when the JVM ends, which leaves time for the
				// started program to use it.
				file.deleteOnExit();
				int status = _dataManager.exportFile( pathname, file, "" );
				if( status != 0 ) {
					JOptionPane.showMessageDialog( this, "Error in retrieving  " + pathname + ",  " + status,
							_programName, JOptionPane.WARNING_MESSAGE );
				}
				else {
					Util.runProcess(file.getAbsolutePath());
				}	
			}
			catch( Exception e2 ) {
				JOptionPane.showMessageDialog( this, "Error in writing \nPathname: " +
						pathname + "\n" + (file != null ? file.getAbsolutePath() : "") + "\n" + e2.toString(),
						_programName, JOptionPane.WARNING_MESSAGE );
			}
		}
	}
	/**
	 * Exports the selected file and image records into a chosen folder. The folder is remembered
	 * under ImageDirectory when the first record is an image and under FileDirectory otherwise.
	 */
	public void exportToFile() {
		DataReferenceSet pathnames = _selectionAndFilterPanel.getSelectedPathnames( true);
		
		if( pathnames == null || pathnames.size( ) == 0 ) return;
		DataReference firstRef = (DataReference)pathnames.get(0);
		DSSPathname pathname = new DSSPathname(firstRef.getPathname());
		
		JFileChooser chooser = null;
		String preferenceName = "FileDirectory";
		if( firstRef.getPathname().indexOf("/IMAGE/") > 0 ) {
			preferenceName = "ImageDirectory";
		}
		String directoryName = _preferences.get(preferenceName, "");
		
		if( directoryName != null && directoryName.length() > 0 ) {
			chooser = new JFileChooser( directoryName );
		}
		else {
			chooser = new JFileChooser();
		}
		chooser.setAcceptAllFileFilterUsed(false);

		chooser.setDialogType( JFileChooser.SAVE_DIALOG );

		// Only a folder is chosen. exportFile receives a null file and the folder, so the name
		// used inside the folder is left to the data manager.
		chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );

		int returnVal = chooser.showSaveDialog( this );

		if( returnVal != JFileChooser.APPROVE_OPTION ) return;
		String selectedDirectory = chooser.getSelectedFile().getAbsolutePath();
		_preferences.put(preferenceName, selectedDirectory );
		// nWritten counts successful exports. One success names the record in the closing message,
		// several give a count, and none gives no message.
		int nWritten = 0;
		for( int i =0; i<pathnames.size( ); ++i ) {
			firstRef = (DataReference)pathnames.get(i);
			int otherType = _dataManager.recordType( firstRef.getPath() );
			if( otherType != 610 && otherType != 600 ) continue;
			try {
				int status = _dataManager.exportFile( firstRef.getPathname(), null, selectedDirectory );
				if( status != 0 ) {
					JOptionPane.showMessageDialog( this, "Error in retrieving  " + firstRef.getPath() + ",  " + status,
							_programName, JOptionPane.WARNING_MESSAGE );
				}
				else
					nWritten++;
			}
			catch( Exception e ) {
				JOptionPane.showMessageDialog( this, "Error in writing \nPathname: " +
						firstRef.pathname( ) + "\n" + e.toString(), _programName,
						JOptionPane.WARNING_MESSAGE );
			}
		}
		if( nWritten == 1 )
			JOptionPane.showMessageDialog( this, firstRef.pathname() + " written to " + selectedDirectory,_programName,
					JOptionPane.INFORMATION_MESSAGE);
		else if( nWritten > 1 )
			JOptionPane.showMessageDialog( this, nWritten + " files written to " + selectedDirectory,_programName,
					JOptionPane.INFORMATION_MESSAGE);
	}
	
/**
	 * Show a table with information from the records.
	 * If only one record is selected and is paired data or a time series,
	 * then the data can be edited.
	 */
	protected void tabulate( boolean editEnabled, boolean selectedOnly )
	{

		// Check how many Plot and Table windows are open
		checkNumberOpenWindows();

		// selectedOnly is passed as readData's second argument.
		Vector[] reads = readData( false, selectedOnly );

		boolean anyData = false;
		for( int i=0; i<reads.length; ++i ) {
			if( reads[i] != null ) anyData = true;
		}
		if( !anyData ) return;

		// In edit mode, a single time series or a single paired data set opens its entry dialog
		// and is removed from the table set, so it is not also tabulated. Several records of one
		// type are tabulated with editing instead.
		if( editEnabled ) {
			if( reads[0] != null && reads[0].size() == 1 ) {
				// If only selected one time series, allow editing
				TimeSeriesContainer tsc = (TimeSeriesContainer) reads[0].elementAt( 0 );
				TimeSeriesDataEntry tempTSDataEntry =
					new TimeSeriesDataEntry(this, _dataManager);
				tempTSDataEntry.setData(tsc);
				tempTSDataEntry.setTitle("Edit   " + tsc.fullName);
				tempTSDataEntry.setCheckDataAlreadyExists(false);
				tempTSDataEntry.setVisible( true );
				// Clearing the slot keeps this record out of tabulate(reads, ...).
				reads[0] = null;
			}
			if ( reads[1] != null && reads[1].size() == 1) {
				// If only selected one paired data set allow editing
				PairedDataContainer pdc = (PairedDataContainer)reads[1].elementAt( 0 );
				PairedDataEntry pde =  new PairedDataEntry(this, _dataManager);
				pde.setData(pdc);
				pde.setTitle("Edit   " + pdc.fullName);
				pde.setCheckDataAlreadyExists(false);
				pde.setVisible( true );
				reads[1] = null;
			}
		}
		tabulate( reads, editEnabled );
	}


	/**
	 * Tabulate the data from the current selection
	 */
	public void tabulate() {
		// Plain tabulation: no entry dialogs open and no editing is started.
		tabulate( false, false ); // to normal tabulation of current selection
	}
	/**
	 * Edit the selected record(s).
	 */
	public void tabularEdit() {
		// Edit mode: single records open entry dialogs, and the rest open tables that start in
		// editing.
		tabulate( true, false );	// to editing of current selection
	}
    

    /**
     * Opens one display per data type in the six-slot array: one table for all time series, one
     * table per paired data x-axis group, one text frame per text record, one grid frame, the
     * rating editor, and image or file handling. Editing is allowed only when the current file is
     * open with write access.
     */
    public void tabulate(List[] dataList, boolean beginEdit) {
        boolean tsFlag = false;
        if (_dataManager.fileOpened()) {
            tsFlag = _dataManager.writeAccess();
        }
        // offX and offY cascade the text frames by 20 pixels each, starting at 20,20.
        int offX=0;
        int offY=0;
        for(int j=0;j<6;j++) {
            // time series data
            if(j==0 && dataList.length >= 1) {
								if (dataList[j] != null) {
                    HecDataTableFrame tsFrame = new HecDataTableFrame(this);
                    tsFrame.addPropertyChangeListener(this);
    								tsFrame.setTransferHandler(_transferHandler);
                    // Table display settings come from the preferences that propertyChange stores
                    // when a table's settings change, so a new table starts the way the last one
                    // was left.
                    tsFrame.setCommasState(_preferences.getBoolean("showTableCommas",true));
                    tsFrame.setDateTimeAsTwoColumnsState(_preferences.getBoolean("showDateTimeAsTwoColumns",false));
                    TimeSeriesDataModel.setDefaultDateStyle(_preferences.getInt("dateStyle",17));
                    // The quality preference may hold true, 1 or 2 as text: true and 1 give
                    // quality state 1, 2 gives state 2, and anything else gives 0. With no stored
                    // value the table keeps its default.
                    String qs=_preferences.get("showTableQuality",null);
                    if(qs!=null) { 
                        if(qs.equals("true"))
                            tsFrame.setQualityState(1);
                        else if(qs.equals("1"))
                            tsFrame.setQualityState(1);
                        else if(qs.equals("2"))
                            tsFrame.setQualityState(2);
                        else 
                            tsFrame.setQualityState(0);
                    }
                    // A non-zero result from setData leaves the frame neither shown nor
                    // registered.
                    if(tsFrame.setData(dataList[j])==0) {
                        tsFrame.allowEditing(tsFlag);
                        if(beginEdit && tsFlag)
                            tsFrame.editData(true);
                        tsFrame.setLocation(50,50);
                        tsFrame.setVisible(true);
                        _objectList.addElement(tsFrame);
                        tsFrame.addWindowListener(_windowClosingListener);
                    }
								}
            }
            // paired data
            else if(j==1 && dataList.length >= 2) {
								if (dataList[j] != null) {
                    // Paired data sets that share x units and x type share one table. Each group's
                    // table is placed 20 pixels further down and to the right, starting at 60,60.
                    Vector pdcs=orderPairedDataContainers(dataList[j]);
                    HecDataTableFrame tempFrame;
                    int offset=40;
                    for(int i=0;i<pdcs.size();i++) {
                    	Vector dclist=(Vector)pdcs.elementAt(i);
                    	tempFrame=new HecDataTableFrame(this);
                        tempFrame.addPropertyChangeListener(this);
    									tempFrame.setTransferHandler(_transferHandler);
                    	tempFrame.setCommasState(_preferences.getBoolean("showTableCommas",true));
                    	if(tempFrame.setData(dclist)==0) {
                    		offset+=20;
                    		tempFrame.setLocation(offset,offset);
                    		tempFrame.allowEditing(tsFlag);
                    		if(beginEdit && tsFlag) {
                                tempFrame.editData(true);
                            }
                    		tempFrame.setVisible(true);
                    		_objectList.addElement(tempFrame);
                            tempFrame.addWindowListener(_windowClosingListener);
                    	}
                    }
								}
            }
            // text data
            else if(j==2 && dataList.length >= 3) {
								if (dataList[j] != null) { 
                    TextFrame textEditor;
                    TextContainer tc;
                    for(int i=0;i<dataList[j].size();i++) {
                    	tc = (TextContainer)dataList[j].get(i);
                    	textEditor=new TextFrame(this);
                    	// beginEdit decides whether the text opens editable. Each frame is sized
                    	// 500 by 400.
                    	textEditor.initialize(tc,beginEdit);
                    	offX+=20;
                    	offY+=20;
                    	textEditor.setLocation(offX,offY);
                    	textEditor.setSize(500,400);
                    	textEditor.setVisible(true);
                    	_objectList.addElement(textEditor);
                        textEditor.addWindowListener(_windowClosingListener);
                    }
								}
            }
            // gridded data
            else if(j==3 && dataList.length >= 4) {
								if (dataList[j] != null) { 
                    GridInfoFrame gridEditor = null;
            				int gx = 50;
            				int gy = 50;
            				Vector grid;
            				GridData gd;
            				DSSPathname dp;

            				// As in plot, every grid lands in the frame built from the first grid.
            				for (int i=0; i<dataList[j].size(); i++) {
            					grid = (Vector)dataList[j].get(i);
            					gd = (GridData)grid.elementAt(1);
            					dp = (DSSPathname)grid.elementAt(2);
            					if (gridEditor == null) {
            						gridEditor = new GridInfoFrame(dp, gd);
            	                    gridEditor.setLocation(gx, gy);
            	            		gridEditor.addWindowListener(_windowClosingListener);
            	            		_objectList.addElement(gridEditor);
            	            		gx = gx + 20;
            	            		gy = gy + 20;
            					}
            					else
            					    gridEditor.addGrid(dp, gd);
            				}
            				gridEditor.setVisible(true);
								}
            }
            // rating data
            else if(j==4 && dataList.length >= 5) {
							  // Ratings go to the rating editor and slot 5 goes to displayOther,
							  // not to tables.
							  if(dataList[j]!=null) ratingEdit(dataList[4]);
            }
            // other data
            else if(j==5 && dataList.length >= 6) {
							  if(dataList[j]!=null) displayOther((Vector)dataList[5]);
            }
        }
    }
    /**
     Send a table of the data to Excel
     @param beginEdit Open the editor immediately
     @param saveToFile Export the data to the named file.  Pops up a file chooser first.
     */
    public void tabulateInExcel(boolean beginEdit, boolean saveToFile) {
    	// Write access is needed only for editing. A read-only file can still be shown in or
    	// exported to a spreadsheet.
    	if(!_dataManager.writeAccess() && beginEdit) {
    		JOptionPane.showMessageDialog(this,"No write access to File "+_dataManager.DSSFileName(),_programName,JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    	checkNumberOpenWindows();
    	Vector[] dataList = readData();
        boolean dataFound=false;
        for(int i=0;i<dataList.length;i++) {
            if(dataList[i]!=null) dataFound=true;
        }
        if(dataFound==false) return;
        HecDataTableToExcel toExcel = new HecDataTableToExcel();
        try {
	    	// saveToFile writes an .xls file at a chosen path and remembers its folder under
	    	// ExcelDirectory. Otherwise the data is sent to a running spreadsheet session.
	    	if (saveToFile) {
	    		String lastUsedDir = _preferences.get("ExcelDirectory","");
	    		JFileChooser fileChooser;
	    		if (lastUsedDir.length() > 0) {
	    			fileChooser = new JFileChooser(lastUsedDir);
	    		}
	    		else {
	    			fileChooser = new JFileChooser();
	    		}
    			fileChooser.setAcceptAllFileFilterUsed(false);
	            fileChooser.setFileFilter(new RMAFilenameFilter("xls","*.xls"));
		    	if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		    	File fObj = fileChooser.getSelectedFile();
                		if (fObj==null) return;
                		String fName=RMAIO.getDirectoryFromPath(fObj.getPath());
                		_preferences.put("ExcelDirectory",fName);

	    		// The .xls extension is added when absent, and the test ignores case: data.XLS is
	    		// kept and data becomes data.xls.
	    		String f=fObj.getCanonicalPath();
	    		if (f.toLowerCase().endsWith(".xls") == false) {
	    			f += ".xls";
	    		}
		    	toExcel.createExcelFile(dataList, f);
		    	JOptionPane.showMessageDialog(this,"Data exported to "+ f,_programName,JOptionPane.INFORMATION_MESSAGE);
	    	}
	    	else {
		    	toExcel.runExcel(dataList);
		    	if (beginEdit) {
			    	// For edits, the program waits for the user to confirm that the spreadsheet
			    	// was saved, then stores only the containers that the exporter reports as
			    	// changed.
			    	if (JOptionPane.showConfirmDialog(this,"Press OK after you have saved the Excel file.","Excel Data",JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			    		Vector changedList = toExcel.getEditedContainers();
			        	if (changedList.size() > 0) {
			        		save(changedList);
			        	}
			    	}
		    	}
	    	}
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(this,e.getMessage(),_programName,JOptionPane.WARNING_MESSAGE);
        }
    }
    /**
     * Groups paired data containers by x units and x type, both compared ignoring case, and keeps
     * them in first-seen order. Example: containers of one type with x units ft, FT and cfs give
     * two groups, [ft, FT] and [cfs].
     */
    protected Vector orderPairedDataContainers(List list) {
    	Vector orderd=new Vector();
    	Vector lt;
    	for(int j=0;j<list.size();j++) {
    		boolean added=false;
    		PairedDataContainer pdcc=(PairedDataContainer)list.get(j);
    		for(int k=0;k<orderd.size();k++) {
    			lt=(Vector)orderd.elementAt(k);
    			for(int l=0;l<lt.size();l++) {
    				PairedDataContainer pdcc2=(PairedDataContainer)lt.elementAt(l);
    				// A container joins a group holding a member with the same units and type.
    				// Since a new group is started only when nothing matches, no two groups share
    				// a key.
    				if(pdcc2.xunits.equalsIgnoreCase(pdcc.xunits) && pdcc2.xtype.equalsIgnoreCase(pdcc.xtype)) {
    					added=true;
    					lt.add(pdcc);
    					break;
    				}
    			}
    		}
    		if(!added) {
    			lt=new Vector();
    			lt.add(pdcc);
    			orderd.add(lt);
    		}
    	}
    	return orderd;
    }
    public void supplementalInfo() {
        // The first flag asks readData for record info, which the metadata dialog shows. Records
        // of every type are merged into one list.
        Vector[] dataList = readData(true,false);
        Vector data = new Vector();
        for(int i=0;i<dataList.length;i++) {
            if(dataList[i]!=null) data.addAll(dataList[i]);
        }
        if (data.size() == 0) {
            JOptionPane.showMessageDialog(this,"Please select a Time Series Pathname","No Pathname Selected",JOptionPane.WARNING_MESSAGE);
            return;
        }
        DssMetaDataDialog dialog = new DssMetaDataDialog(this);
        dialog.fillForm(data);
        dialog.setVisible(true);
    }
    /**
     * These four setters store table display choices in preferences. tabulate and compareDataSets
     * read them back when opening tables.
     */
    public void setTableCommasState(boolean state) {
        _preferences.putBoolean("showTableCommas",state);
    }
    public void setDateTimeAsTwoColumns(boolean state) {
        _preferences.putBoolean("showDateTimeAsTwoColumns",state);
    }
    public void setDateStyle(int style) {
        _preferences.putInt("dateStyle",style);
    }
    /**
     * The state is stored as an int, which tabulate later reads back as text such as 1 or 2.
     */
    public void setTableQualityState(int state) {
        _preferences.putInt("showTableQuality",state);
    }
    public void graphicalEdit() {
        // As in tabulate, closed windows are pruned first, and nothing opens when no type slot
        // holds data.
        checkNumberOpenWindows();
        Vector[] dataList = readData();
        boolean dataFound=false;
        for(int i=0;i<dataList.length;i++) {
            if(dataList[i]!=null) dataFound=true;
        }
        if(dataFound==false) return;
        graphicalEdit(dataList);
    }
    public void graphicalEdit(TimeSeriesContainer sTsc) {
        // Wraps a single series so it goes through the array form.
        TimeSeriesContainer[] sTscArray=new TimeSeriesContainer[1];
        sTscArray[0]=sTsc;
        graphicalEdit(sTscArray);
    }
    public void graphicalEdit(TimeSeriesContainer[] sTscArray) {
        // Builds a five-slot array with only slot 0 filled, so the other checks in
        // graphicalEdit(Vector[]) find nothing.
        Vector[] theData;
        theData=new Vector[5];
        theData[0]=new Vector();
        for(int i=0;i<sTscArray.length;i++) {
            theData[0].add(sTscArray[i]);
        }
        theData[4]=null;
        graphicalEdit(theData);
    }
    public void graphicalEdit(Vector[] theData) {
    				if(theData[0]!=null) {
    						if(theData[0].size()>0) {
                                // All time series are edited together in one verification dialog
                                // limited to the current time window. This frame is registered as
                                // the editor listener, so the edits come back here to be saved.
                                HecTime sTime = getStartTime();
                                HecTime eTime = getEndTime();
    							TsContainerDataSourceList tcl =
    								new TsContainerDataSourceList(sTime, eTime, theData[0]);
    							tcl.addDataEditorListener(this);
    							new VerifyDataDlg(tcl).setVisible(true);
    						}
    				}
    				// Ratings go to the rating editor. Paired data, text and grids only produce a
    				// warning.
    				if(theData[4]!=null) {
    						if(theData[4].size()>0) {
    							ratingEdit(theData[4]);
    						}
    				}
    				if(theData[1]!=null) {
    						if(theData[1].size()>0) {
    							JOptionPane.showMessageDialog(this,"Paired Data cannot be graphically edited.","Unable to Graphically Edit",JOptionPane.WARNING_MESSAGE);
    						}
    				}
    				if(theData[2]!=null) {
    						if(theData[2].size()>0) {
    							JOptionPane.showMessageDialog(this,"Text Data cannot be graphically edited.","Unable to Graphically Edit",JOptionPane.WARNING_MESSAGE);
    						}
    				}
    				if(theData[3]!=null) {
    					if(theData[3].size()>0) {
    						JOptionPane.showMessageDialog(this, "Gridded Data cannot be graphically edited.\nUse program GridUtil.", "Unable to Graphically Edit", JOptionPane.WARNING_MESSAGE);
    					}
    				}
    }

    /**
     * Shifts every later series by a constant so that its first value equals the first series'
     * first value, changing the containers in place. Example: first values of 10 and 4 move the
     * second series up by 6. Fewer than two series, or a first series with no values, leave
     * everything unchanged.
     */
    public void normalizePlot(List tscs) {
        if (tscs == null) return;
        if (tscs.size() <= 1) return;
        TimeSeriesContainer tsc1 = (TimeSeriesContainer) tscs.get(0);
        if (tsc1.numberValues <= 0) return;
        double val = tsc1.values[0];
        for (int i=1; i<tscs.size(); ++i) {
            TimeSeriesContainer tsc = (TimeSeriesContainer)tscs.get(i);
            // A later series with no values is left as it is.
            if (tsc.numberValues > 0) {
                double diff = val - tsc.values[0];
                for (int j=0; j<tsc.numberValues; ++j) {
                    tsc.values[j] += diff;
                }
            }
        }
    }
    /**
     * Applies the same shift as normalizePlot to the integer times, so every series starts where
     * the first one starts. Example: start times of 1000 and 940 move the second series' times
     * forward by 60.
     */
    public void synchPlotTimes(List tscs) {
        if (tscs == null) return;
        if (tscs.size() <= 1) return;
        TimeSeriesContainer tsc1 = (TimeSeriesContainer) tscs.get(0);
        if (tsc1.numberValues <= 0) return;
        int val = tsc1.times[0];
        for (int i=1; i<tscs.size(); ++i) {
            TimeSeriesContainer tsc = (TimeSeriesContainer)tscs.get(i);
            if (tsc.numberValues > 0) {
                int diff = val - tsc.times[0];
                for (int j=0; j<tsc.numberValues; ++j) {
                    tsc.times[j] += diff;
                }
            }
        }
    }

    /**
     * Each rating is wrapped in a proxy. A rating whose proxy cannot be built is reported and left
     * out, and the editor opens only when at least one proxy remains.
     */
    public void ratingEdit(List ratingContainers) {
        RatingEditor re = new RatingEditor();
        // Use an arraylist because we don't know how many we will have ahead of time
        // If there is a problem and we don't have as much data as is selected, this will work
        // where a regular array would die with a null pointer exception
        ArrayList<DssStreamRatingProxy> proxies = new ArrayList<DssStreamRatingProxy>(ratingContainers.size());
        for (int i=0; i<ratingContainers.size(); ++i) {
            StreamRatingContainer rc = (StreamRatingContainer)ratingContainers.get(i);
            try {
                proxies.add(new DssStreamRatingProxy(rc, this));
            }
            catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error reading from DSS!", JOptionPane.ERROR_MESSAGE);
            }
        }
        if (proxies.size() < 1) {
            return;
        }
        DssStreamRatingProxy[] spd = new DssStreamRatingProxy[proxies.size()];
        proxies.toArray(spd);
        re.fillForm(spd);
        re.setLocation(100, 100);
        re.setSize(800, 800);
        re.setVisible(true);
    }

    public void helpAbout() {
        // The short version is the first three characters, so 1.3.45 shows as Version 1.3 with
        // Revision 1.3.45.
        StringBuffer sbuf = new StringBuffer(_programName);
        sbuf.append("\nVersion ");
        sbuf.append(_versionNumber.substring(0, 3));
        sbuf.append(", ");
        sbuf.append(_versionDate );
        sbuf.append("\nRevision "); 
        sbuf.append(_versionNumber);
		// The library build and build date lines are added only when the version stamp holds them.
		String[] stamp = RMAIO.getVersionStamp();
		if (stamp[0] != null) {
			sbuf.append("\n");
			sbuf.append("Library build: ");
			sbuf.append(stamp[0]);
		}
		if (stamp[1] != null) {
			sbuf.append("\n");
			sbuf.append("Build date:    ");
			sbuf.append(stamp[1]);
		}
        sbuf.append(
                "\n<br><br>" +
                "For more information contact:\n" +
                "<br><FONT SIZE=4>" + "Example Software Group" + "</FONT>\n"+
                "Example Division\n"+
                "Example Organization\n" +
                "100 Example Road\n"+
                "Exampletown, 00000");    
        AboutDialog dialog = new AboutDialog(null, false, _programName,
                sbuf.toString(), "www.vendor.example", null);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);

    }

	/**
	 * A load failure is ignored so the window still builds. The group menus are then rebuilt from
	 * whatever the manager holds.
	 */
	public void groupLoad()
	{
		try {
			_groupManager.load();
		} catch (Exception e) {
		}
		groupUpdateMenu();
	}

	public void groupUpdateMenu()
	{
		// Rebuilds the four group submenus from scratch, one item per group name, each wired to
		// the main listener. With no groups, the submenus and Manage are disabled.
		String[] groupNames = _groupManager.getGroupNames();

		miGroupPlotNames = new JMenuItem[groupNames.length];
		miGroupTabulateNames = new JMenuItem[groupNames.length];
		miGroupMathNames = new JMenuItem[groupNames.length];
		miGroupGetNames = new JMenuItem[groupNames.length];
		miGroupPlot.removeAll();
		miGroupTabulate.removeAll();
		miGroupMath.removeAll();
		miGroupGet.removeAll();

		for (int i=0; i<groupNames.length; ++i)
		{
			miGroupPlotNames[i] = new JMenuItem(groupNames[i]);
			miGroupPlot.add(miGroupPlotNames[i]);
			miGroupPlotNames[i].addActionListener(vueActionListener);

			miGroupTabulateNames[i] = new JMenuItem(groupNames[i]);
			miGroupTabulate.add(miGroupTabulateNames[i]);
			miGroupTabulateNames[i].addActionListener(vueActionListener);

			miGroupMathNames[i] = new JMenuItem(groupNames[i]);
			miGroupMath.add(miGroupMathNames[i]);
			miGroupMathNames[i].addActionListener(vueActionListener);

			miGroupGetNames[i] = new JMenuItem(groupNames[i]);
			miGroupGet.add(miGroupGetNames[i]);
			miGroupGetNames[i].addActionListener(vueActionListener);
		}

		boolean enable = (groupNames.length > 0);
		miGroupGet.setEnabled(enable);
		miGroupPlot.setEnabled(enable);
		miGroupTabulate.setEnabled(enable);
		miGroupMath.setEnabled(enable);
		miGroupManage.setEnabled(enable);
	}

	public void groupAdd()
	{
		// Get the selected pathnames
		DataReferenceSet dr = getSelectionList();

		// Get the group name from a dialog box
		String groupName = JOptionPane.showInputDialog(this, "Enter group name");
		if ((groupName == null) || (groupName.trim().length() == 0))
			return;

		// The group stores the current time window, as text, alongside its pathnames.
		String tw = _selectionAndFilterPanel._timeWindowDialog.getTimeWindowString(4);
		_groupManager.addGroup(groupName, dr, tw);
		// The confirmation appears only when the groups were written. A failed save has already
		// shown its own error.
		if (groupSave())
			JOptionPane.showMessageDialog(this, "Group " + groupName + " saved.", "Saved Group", JOptionPane.INFORMATION_MESSAGE);
	}

	protected boolean groupSave()
	{
		// Reports any save failure in a dialog and returns false.
		try {
			_groupManager.save();
			return true;
		} catch (Exception ex) {
			System.out.println(ex.toString());
			JOptionPane.showMessageDialog(this, "Unable to save groups:\n" + ex.getMessage(), "Groups Not Saved", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	public void groupGet(String groupName)
	{
		// An unknown group name does nothing.
		Group group = _groupManager.getGroup(groupName);
		if (group == null)
			return;

		DataReferenceSet dr = group.getDataReferenceSet();

		// Open the DSS file so we can get the catalog
		if (_dataManager.fileAccessible() == false)
		{
			// With no accessible file, the file of the group's first reference is opened so that
			// the condensed pathname list can be built.
			DataReference ref = (DataReference)dr.firstElement();
			_dataManager.setDSSFileName(ref.getFilename());
		}

		// The condensed list is built only when the manager wraps an HecDataManager.
		Object o = _dataManager.dataManager();
		if (o instanceof HecDataManager)
			group.generateCondensedPathnameList((HecDataManager)o, false);

		// Get the pathnames and update the list filter pane
		_selectionAndFilterPanel.clearSelection();
		// The current selection is replaced by the group's references.
		_selectionAndFilterPanel.addToSelection(dr);
	}

	public void groupPlot(String groupName)
	{
		// Plot, tabulate and math share groupReadData. A null result means there is no such group.
		Vector[] dataList = groupReadData(groupName);
		if (dataList == null)
			return;
		else
			plot(dataList);
	}

	public void groupTabulate(String groupName)
	{
		Vector[] dataList = groupReadData(groupName);
		if (dataList == null)
			return;
		else
			tabulate(dataList,false);
	}

	public void groupMath(String groupName)
	{
		Vector[] dataList = groupReadData(groupName);
		if (dataList == null)
			return;
		else
			math(dataList);
	}

	public void groupManage()
	{
		_groupManager.manage();
	}

	protected void groupSetTimeWindow(DataReferenceSet drl)
	{
		// A time window set in the main window takes precedence. Only when none is set does the
		// group's stored window apply, and an empty stored window leaves the references unchanged.
		HecTime sTime = new HecTime();
		HecTime eTime = new HecTime();
		boolean ok = getTimeWindow(sTime, eTime);
		if (ok)
			drl.setTimeWindow(sTime, eTime);
		else
		{
			String tw = drl.getTimeWindow();
			if ((tw != null) && (tw.length() > 0))
				drl.setTimeWindowString(tw);
		}
	}

	protected Vector[] groupReadData(String groupName)
	{
		Group group = _groupManager.getGroup(groupName);
		if (group == null)
			return null;

		DataReferenceSet dr = group.getDataReferenceSet();
		// The time window is applied before reading, so every reference is read over the same
		// span.
		groupSetTimeWindow(dr);
		
		// Open the DSS file so we can get the catalog
		if (_dataManager.fileAccessible() == false)
		{
			DataReference ref = (DataReference)dr.firstElement();
			_dataManager.setDSSFileName(ref.getFilename());
		}

		Object o = _dataManager.dataManager();
		if (o instanceof HecDataManager)
			group.generateCondensedPathnameList((HecDataManager)o, false);

		// Read the data for the group's pathnames
		Vector[] dataList = readData(dr, false);
		return dataList;
	}

	/**
	 * Opens the math frame for the selected time series and paired data pathnames    
	 */
	public void math() {
		// Math requires write access to the current file. The selection is then read the same way
		// as for the other displays.
		if (!_dataManager.writeAccess()) {
    		JOptionPane.showMessageDialog(this, "No write access to DSS File "+_dataManager.DSSFileName(), _programName, JOptionPane.WARNING_MESSAGE);
    		return;
    	}
    		checkNumberOpenWindows();
		Vector[] dataList = readData();
        boolean dataFound=false;
        for(int i=0;i<dataList.length;i++) {
            if(dataList[i]!=null) dataFound=true;
        }

		if(dataFound==false) return;
		math(dataList);
	}
	
	/**
	 * One MathFrame2 receives the whole array when slot 0 or slot 1 holds data. Any other
	 * non-empty slot only triggers a warning, shown after the frame.
	 */
	public void math(Vector[] dataList)
	{
	    boolean otherTypes=false;
	    // Clearing the field first means a frame from an earlier call is never reused.
	    _mathFrame=null;
	    for(int i=0;i<dataList.length;i++) {
	    		if(i==0 || i==1) {
	        	if(dataList[i]!=null) {
	        		try {
	        			setCursorWait();
	        			if(_mathFrame==null) _mathFrame=new MathFrame2(this,dataList);
	        		} finally {
	        			setCursorDefault();
	        		}
	        	}
	    		} else if(i==0 || i==1) {
                    
	            } else if(dataList[i]!=null)
	                    otherTypes=true;
        }
    
        if(_mathFrame!=null) {
        		_mathFrame.setVisible(true);
        }
        if(otherTypes) {
            JOptionPane.showMessageDialog(this,
              "Can only perform math functions on Time Series data at this time",
              _programName, JOptionPane.WARNING_MESSAGE);
        }
	}
    /**
    Called when the math frame is closed
    @see MathFrame2
    */
    public void closeMath()
    {
          // After this, operationFinished skips the math frame update for later saves.
          _mathFrame=null;
    }

	/**
	 * The comparison file is opened as the second file, leaving the current one alone. The
	 * comparison itself is started from a ListenerSource queued on the event thread, after this
	 * call returns.
	 */
	public void compareFiles() {
		// Opens a DSS file and compares the contents to the contents of the current DSS file
		if(!_dataManager.fileAccessible()) {
			JOptionPane.showMessageDialog(this, "Unable to access HEC-DSS file " + _dataManager.DSSFileName(), _programName, JOptionPane.WARNING_MESSAGE);
			return;
		}
		_secondDataManagerName = openDSSFileDialog(_remote,"Compare to HEC-DSS File", false);
		if (_secondDataManagerName == null) return;
		// Any open second manager is closed before the new name is opened as the second file.
		if (_secondDataManager != null && _secondDataManager.fileOpened()) _secondDataManager.close();
		if (!openDSSFile( _secondDataManagerName, false, false)) {
			JOptionPane.showMessageDialog(this, "Unable to access HEC-DSS file " + _secondDataManagerName, _programName, JOptionPane.WARNING_MESSAGE);
			return;
		}
		SwingUtilities.invokeLater(new ListenerSource(this, this));
	}
	public void compareDataSets() {
		DataReferenceSet references = this._selectionAndFilterPanel.getSelectedPathnames();
		// Every selected record must be time series or paired data. A single record of another
		// type stops the command with a message before anything is read.
		for (int i=0; i<references.size(); ++i) {
			int type = HecDataManager.pathnameDataType(((DataReference)references.get(i)).getPathname());
			// only time series (100-199) and paired data (200-299) can be compared
			if (type<100 || type>=300) {
				JOptionPane.showMessageDialog(this, "Compare Data Sets is currently implemented for time series and paired data only",
						"Compare Data Sets", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		setCursorWait();
		Vector[] data = readData();
		// Time series are compared when two or more were read; otherwise paired data are compared
		// when two or more were read. A positive status is the number of differing values.
		if (data[0]!=null && data[0].size()>1) {
			HecDataTableFrame stf = new HecDataTableFrame(this);
			int status = stf.compareDataSets(data[0], -1);
			setCursorDefault();
			if (status==0)
				JOptionPane.showMessageDialog(this, "No differences between data sets");
			else if (status>0) {
				if (JOptionPane.showConfirmDialog(this, status + " values are different\n" + "Show table with differences?",
						"Compare Data Sets", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
					stf.addPropertyChangeListener(this);
					stf.setTransferHandler(_transferHandler);
					// When the user asks for the table, it gets the same preference-based settings
					// as in tabulate and is registered like the other tables.
					stf.setCommasState(_preferences.getBoolean("showTableCommas", true));
					stf.setDateTimeAsTwoColumnsState(_preferences.getBoolean("showDateTimeAsTwoColumns", false));
					TimeSeriesDataModel.setDefaultDateStyle(_preferences.getInt("dateStyle", 17));
					String state = _preferences.get("showTableQuality", null);
					if (state != null) {
						if (state.equals("true"))
							stf.setQualityState(1);
						else if (state.equals("1"))
							stf.setQualityState(1);
						else if (state.equals("2"))
							stf.setQualityState(2);
						else
							stf.setQualityState(0);
					}
					stf.setLocation(50, 50);
					_objectList.addElement(stf);
					stf.addWindowListener(_windowClosingListener);
					stf.showTable();
				}
			}
		}
		else if (data[1]!=null && data[1].size()>1) {
			HecDataTableFrame pf = new HecDataTableFrame(this);
			int status2 = pf.compareDataSets(data[1], -1);
			setCursorDefault();
			String message = pf.getCompareMessage();
			// For paired data, a negative status means the sets differ in a way not counted as
			// values. The comparer's message text is added in both cases.
			if (status2==0)
				JOptionPane.showMessageDialog(this, "No differences between data sets", "Compare Paired Data", JOptionPane.INFORMATION_MESSAGE);
			else {
				int status = JOptionPane.NO_OPTION;
				if (status2<0)
					status = JOptionPane.showConfirmDialog(this, "Data sets differ:" + message + "\n" + "Tabulate?\n",
							"Compare Paired Data", JOptionPane.YES_NO_OPTION);
				else
					status = JOptionPane.showConfirmDialog(this, status2 + " values different." + message + "\n" + "Tabulate?\n",
							"Compare Paired Data", JOptionPane.YES_NO_OPTION);
				if (status == JOptionPane.YES_OPTION) {
					// Only slot 1 is kept, so tabulate shows just the compared paired data.
					data[0]=null;
					for (int i=2; i<data.length; ++i) {
						data[i]=null;
					}
					tabulate(data, false);
				}
			}
		}
		else
			setCursorDefault();
	}
	public void timeSeriesDataEntry() {
		// The entry dialogs need an accessible file and write into the current data manager.
		if (!isDssFileAccessible()) return;
		TimeSeriesDataEntry tde = new TimeSeriesDataEntry(this, _dataManager);
		tde.setVisible(true);
	}
	public void pairedDataEntry() {
		if (!isDssFileAccessible()) return;
		PairedDataEntry pde = new PairedDataEntry(this, _dataManager);
		pde.setVisible(true);
	}
	public void textEntry() {
		// An empty text container in slot 2 of a five-slot array opens one text frame in edit mode
		// through tabulate.
		Vector[] data = new Vector[5];
		TextContainer text = new TextContainer();
		text.text = "";
		if (data[2]==null)
			data[2] = new Vector();
		data[2].add(text);
		tabulate(data, true);
	}
	public void textFileEntry() {
		TextContainer text = new TextContainer();
		text.text = "";
		JFileChooser fileChooser;
		// The chooser starts in the last text folder. Any file type may be chosen, although .txt
		// is the default filter.
		String directory = _preferences.get("TextDirectory", null);
		if (directory != null)
			fileChooser = new JFileChooser(directory);
		else
			fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(true);
		fileChooser.setFileFilter(new RMAFilenameFilter("txt", "*.txt"));
		if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		File file = fileChooser.getSelectedFile();
		if (file == null) return;
		directory = RMAIO.getDirectoryFromPath(file.getAbsolutePath());
		_preferences.put("TextDirectory", directory);
		try {
			StringBuffer buffer = new StringBuffer();
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			// Every line is followed by a newline, the last one included, so text from a file
			// without a final newline gains one.
			while ((line=reader.readLine()) != null) {
				buffer.append(line);
				buffer.append("\n");
			}
			reader.close();
			text.text = buffer.toString();
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Error reading from file " + file.getAbsolutePath() + "\n" + e.toString(),
					_programName, JOptionPane.WARNING_MESSAGE);
			return;
		}
		Vector[] data = new Vector[5];
		if (data[2]==null)
			data[2] = new Vector();
		data[2].add(text);
		tabulate(data, true);
	}
	public void importExcel() {
		// Only one time series comes back from the workbook. It opens in an entry dialog for
		// review before saving, and a null result opens nothing.
		ImportExcel import1 = new ImportExcel(this);
		String name = import1.getExcelFilename(_preferences.get("ExcelDirectory", ""));
		if (name == null) return;
		System.out.println("File: " + name);
		String directory = RMAIO.getDirectoryFromPath(name);
		_preferences.put("ExcelDirectory", directory);
		TimeSeriesContainer tsc = import1.importFile(name);
		if (tsc != null) {
			TimeSeriesDataEntry tde = new TimeSeriesDataEntry(this, _dataManager, tsc);
			tde.setVisible(true);
		}
	}
	public void importVariousFileTypes(List filenames) {
		// Sorts the dropped files by extension and hands each group to its importer;
		// files with an unknown extension are stored as generic files.
		Vector jpg = new Vector();
		Vector files = new Vector();
		Vector dss = new Vector();
		Vector shef = new Vector();
		// One vector per plugin extension, indexed the same way as importPluginExtensions.
		Vector plugins[] = new Vector[importPluginExtensions.size()];
		for (int i=0; i<importPluginExtensions.size(); ++i)
			plugins[i] = new Vector();
		for (int i=0; i<filenames.size(); ++i) {
			if (debug)
				System.out.println(((File)filenames.get(i)).getName());
			String extension = RMAFilenameFilter.getExtension((File)filenames.get(i));
			// Extensions are compared in lower case, so a.DSS and b.Jpg are routed like a.dss and
			// b.jpg.
			extension = extension.toLowerCase();
			if (extension.equals("dss"))
				dss.add(filenames.get(i));
			else if (extension.equals("jpg"))
				jpg.add(filenames.get(i));
			else if (extension.equals("shef"))
				shef.add(filenames.get(i));
			else {
				boolean found = false;
				if (importPluginExtensions.size()>0) {
					for (int n=0; n<importPluginExtensions.size(); ++n) {
						if (extension.equals((String)importPluginExtensions.elementAt(n))) {
							plugins[n].add(filenames.get(i));
							found = true;
							break;
						}
					}
				}
				if (!found)
					files.add(filenames.get(i));				
			}
		}
		// The groups are handled in a fixed order: images, generic files, SHEF, plugins, and DSS
		// files last.
		if (jpg.size()>0) {
			File[] data = new File[jpg.size()];
			for (int i=0; i<jpg.size(); ++i)
				data[i] = (File)jpg.get(i);
			importFiles(data, true);
		}
		if (files.size()>0) {
			File[] data = new File[files.size()];
			for (int i=0; i<files.size(); ++i)
				data[i] = (File)files.get(i);
			importFiles(data, false);
		}
		if (shef.size()>0) {
			File[] data = new File[shef.size()];
			for (int i=0; i<shef.size(); ++i)
				data[i] = (File)shef.get(i);
			// SHEF files are imported with dialogs turned on, and the catalog is refreshed when
			// any value was stored.
			int status = importShef(data, true, new stringContainer());
			if (status > 0)
				refreshCatalog();
		}
		if (importPluginExtensions.size()>0) {
			for (int n=0; n<importPluginExtensions.size(); ++n) {
				if (plugins[n].size()>0) {
					Object importer = importPlugins.elementAt(n);
					// A plugin entry that is not an ImportPlugin is skipped.
					if (importer instanceof ImportPlugin) {
						File[] data = new File[plugins[n].size()];
						for (int i=0; i<plugins[n].size(); ++i)
							data[i] = (File)plugins[n].get(i);
						((ImportPlugin)importer).importFiles(data);
					}
				}
			}
		}
		if (dss.size()>0) {
			File[] data = new File[dss.size()];
			for (int i=0; i<dss.size(); ++i)
				data[i] = (File)dss.get(i);
			// ndx counts the DSS files already used. With no accessible file, the first dropped
			// file is opened and ndx becomes 1, so only the rest are offered for copying.
			int ndx = 0;
			if (!isDssFileAccessible()) {
				openDSSFile(data[0].getAbsolutePath());
				ndx = 1;
			}
			else if (data.length==1) {
				// A single file dropped while a file is already open brings up a question: open
				// it, or copy all of its records into the current file.
				String message = "Do you want to Open or Copy all records from " + data[0].getName() + "?";
				Object[] options = {"Open", "Copy All", "Cancel"};
				int status = JOptionPane.showOptionDialog(this, message, "What do you want to do?",
						JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				// Cancel (2) and closing the dialog do nothing. Open makes the file current, and
				// Copy All merges it in.
				if (status!=2 && status!=JOptionPane.CLOSED_OPTION) {
					if (status==0)
						openDSSFile(data[0].getAbsolutePath());
					else
						mergeFiles(data);
				}
			}
			// Several files bring up one question, then every file after the first ndx is merged
			// into the current file. Example: three files dropped onto an empty window open the
			// first and merge the other two.
			if (data.length>1) {
				String message = "Do you want Copy all records into " + _dataManager.DSSFileName() + "?";
				Object[] options = {"Copy All", "Cancel"};
				int status = JOptionPane.showOptionDialog(this, message, "What do you want to do?",
						JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				// Cancel or closing the question drops all the remaining DSS files.
				if (status==1 || status==JOptionPane.CLOSED_OPTION) return;
				if (ndx>0) {
					File[] files1 = new File[data.length - ndx];
					for (int i=0; i<files1.length; ++i) {
						files1[i] = data[ndx++];
					}
					data = files1;
				}
				mergeFiles(data);
			}
		}
	}
	public void importBlobFiles() {
		// BLOB import accepts any files, several at once, and stores them as FILE records. The
		// folder of the first chosen file is remembered.
		String directory = _preferences.get("FileDirectory", "");
		JFileChooser fileChooser;
		if (directory != null && directory.length()>0)
			fileChooser = new JFileChooser(directory);
		else
			fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setMultiSelectionEnabled(true);
		if (this instanceof JFrame && fileChooser.showOpenDialog((JFrame)this) != JFileChooser.APPROVE_OPTION)
			return;
		File[] file = fileChooser.getSelectedFiles();
		// An empty selection ends the import with nothing stored.
		if (file==null || file.length==0) return;
		directory = RMAIO.getDirectoryFromPath(file[0].getPath());
		_preferences.put("FileDirectory", directory);
		importFiles(file, false);
	}
	public void importImages() {
		// Image import works like BLOB import but filters on .jpg and stores IMAGE records.
		String directory = _preferences.get("ImageDirectory", "");
		JFileChooser fileChooser;
		if (directory != null && directory.length()>0)
			fileChooser = new JFileChooser(directory);
		else
			fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(new RMAFilenameFilter("jpg","*.jpg"));
		fileChooser.setMultiSelectionEnabled(true);
		if (this instanceof JFrame && fileChooser.showOpenDialog((JFrame)this) != JFileChooser.APPROVE_OPTION)
			return;
		File[] file = fileChooser.getSelectedFiles();
		if (file==null || file.length==0) return;
		directory = RMAIO.getDirectoryFromPath(file[0].getPath());
		_preferences.put("ImageDirectory", directory);
		importFiles(file, true);
	}
	/**
	 * Proposes a pathname and lets the user fill in the rest. The D part (IMAGE or FILE) and the E
	 * part (the first file's extension) are fixed, and for several files the C part is fixed to *
	 * and then cleared before writing.
	 */
	protected void importFiles(File[] file, boolean image) {
		// Open a "Save As" dialog box
		DSSPathname pathname = new DSSPathname();
		if (file.length>1)
			pathname.setCPart("*");
		else
			pathname.setCPart(file[0].getName());
		// Every file gets the E part taken from the first file's extension, even when the
		// selection mixes types.
		String extension = RMAFilenameFilter.getExtension(file[0]);
		if (image)
			pathname.setDPart("IMAGE");
		else
			pathname.setDPart("FILE");
		pathname.setEPart(extension);
		SaveAs saveAs2 = new SaveAs(this,pathname);
		if (file.length>1)
			saveAs2.disablePart("C");
		saveAs2.disablePart("D");
		saveAs2.disablePart("E");
		saveAs2.disableFileBrowser();
		saveAs2.setVisible(true);
		if (saveAs2.canceled()) return;
		DSSPathname newPathname = saveAs2.getPathname();
		// For several files the C part is made empty before writeFile runs for each file.
		if (file.length>1)
			newPathname.setCPart("");
		// count tracks successful stores. The catalog is refreshed when at least one record was
		// stored, and a single store names the stored pathname.
		int count = 0;
		for (int i=0; i<file.length; ++i) {
			try {
				int status = _dataManager.writeFile(file[i], newPathname, image);
				if (status!=0)
					JOptionPane.showMessageDialog(this, "Error in storing " + file[i].getName() + ",  " + status,
							_programName, JOptionPane.WARNING_MESSAGE);
				else
					++count;
			}
			catch (Exception ex) {
				JOptionPane.showMessageDialog(this, "Error in storing " + file[i].getName() + "\nPathname: " + newPathname.pathname() + "\n" + ex.toString(),
						_programName, JOptionPane.WARNING_MESSAGE);
			}
		}
		if (count==1) {
			JOptionPane.showMessageDialog(this, newPathname.pathname() + " stored",
					_programName, JOptionPane.INFORMATION_MESSAGE);
			refreshCatalog();
		}
		else if (count>1) {
			JOptionPane.showMessageDialog(this, count + " items stored",
					_programName, JOptionPane.INFORMATION_MESSAGE);
			refreshCatalog();
		}
	}
	public void importShef() {
		// SHEF import accepts several files. The folder of the first one is remembered under
		// ShefDirectory.
		String directory = _preferences.get("ShefDirectory", "");
		JFileChooser fileChooser;
		if (directory != null && directory.length()>0)
			fileChooser = new JFileChooser(directory);
		else
			fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(true);
		fileChooser.setMultiSelectionEnabled(true);
		if (this instanceof JFrame && fileChooser.showOpenDialog((JFrame)this) != JFileChooser.APPROVE_OPTION)
			return;
		File[] file = fileChooser.getSelectedFiles();
		if (file==null || file.length==0) return;
		directory = RMAIO.getDirectoryFromPath(file[0].getPath());
		_preferences.put("ShefDirectory", directory);
		int status = importShef(file, true, new stringContainer());
		if (status > 0)
			refreshCatalog();
	}
	/**
	 * Checks the three SHEF support files named in the options dialog, opens the SHEF log if
	 * needed, imports each file through the data manager, and returns the stored value count, or
	 * -1 when a support file is absent. retval receives the summary or the error text, so quiet
	 * callers can report it.
	 */
	protected int importShef(File[] file, boolean verbose, stringContainer retval) {
		File parameterFile = new File(getOptions().getShefParmFile());
		if (!parameterFile.exists()) {
			retval.string = "Required file does not exist: " + parameterFile.getAbsolutePath();
			if (verbose)
				JOptionPane.showMessageDialog(this, retval.string, "File does not exist", JOptionPane.WARNING_MESSAGE);
			return -1;
		}
		File sensorFile = new File(getOptions().getShefSensorFile());
		if (!sensorFile.exists()) {
			retval.string = "Required file does not exist: " + sensorFile.getAbsolutePath();
			if (verbose)
				JOptionPane.showMessageDialog(this, retval.string, "File does not exist", JOptionPane.WARNING_MESSAGE);
			return -1;
		}
		File typeSourceEFile = new File(getOptions().getShefParameterFile());
		if (!typeSourceEFile.exists()) {
			retval.string = "Required file does not exist: " + typeSourceEFile.getAbsolutePath();
			if (verbose)
				JOptionPane.showMessageDialog(this, retval.string, "File does not exist", JOptionPane.WARNING_MESSAGE);
			return -1;
		}
		// The SHEF log is opened only the first time it is needed.
		if (_shefLogFile==null)
			openShefLog();
		// One-element arrays receive the counts from the native import. The summary uses the
		// values left in them after the last file.
		int[] numberStored = new int[1];
		int[] numberDataSetsStored = new int[1];
		for (int i=0; i<file.length; ++i) {
			_dataManager.importShef(file[i].getAbsolutePath(), _shefLogUnit, parameterFile.getAbsolutePath(),
					sensorFile.getAbsolutePath(), typeSourceEFile.getAbsolutePath(), numberStored, numberDataSetsStored);
		}
		retval.string = Integer.toString(numberStored[0]) + " values stored in " + Integer.toString(numberDataSetsStored[0]) + " data sets.";
		if (verbose) {
			// options[1], View Log, is the default button, and choosing it shows the SHEF log.
			Object[] options = {"OK", "View Log"};
			if (JOptionPane.showOptionDialog(this, Integer.toString(numberStored[0]) + " values stored in " + Integer.toString(numberDataSetsStored[0]) + " data sets.", _programName,
					JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]) == 1)
				displayShefLog();
		}
		return numberStored[0];
	}
	/**
	 * The SHEF log is named SHEF.log in the HEC-DSSVue temp folder, or an indexed variant. The
	 * view item appears only when the log opened on a unit other than 6.
	 */
	protected void openShefLog() {
		stringContainer logFile = new stringContainer();
		_shefLogUnit = openLogFile(_shefLogUnit, null, "SHEF", logFile);
		_shefLogFile = logFile.string;
		if (_shefLogUnit!=6)
			miViewShefLog.setVisible(true);
	}
	public void exportShef() {
		// A single output file is chosen, using the open dialog, and its folder is remembered
		// under ShefDirectory.
		String directory = _preferences.get("ShefDirectory", "");
		JFileChooser fileChooser;
		if (directory != null && directory.length()>0)
			fileChooser = new JFileChooser(directory);
		else
			fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(true);
		fileChooser.setMultiSelectionEnabled(false);
		if (this instanceof JFrame && fileChooser.showOpenDialog((JFrame)this) != JFileChooser.APPROVE_OPTION)
			return;
		File file = fileChooser.getSelectedFile();
		if (file==null) return;
		directory = RMAIO.getDirectoryFromPath(file.getPath());
		_preferences.put("ShefDirectory", directory);
		String extendedPath = file.getAbsolutePath();
		String fileExtension = RMAIO.getFileExtension(extendedPath);
		// The .shef extension is added unless the name already ends in .shef or .shf, ignoring
		// case: out.txt becomes out.txt.shef, and data.SHF stays as it is.
		if (fileExtension=="" || !fileExtension.equalsIgnoreCase(".shef") && !fileExtension.equalsIgnoreCase(".shf"))
			extendedPath += ".shef";
		exportShef(extendedPath);
	}
	public void exportShef(String filename) {
		// Only time series can be written. With none selected, nothing happens.
		Vector[] data = readData();
		if (data[0]==null || data[0].size()<=0) return;
		exportShef(filename, data[0]);
	}
	

    /**
     * Writes time series to a SHEF file on native unit 22 after checking the two support files. An
     * existing file brings up a question about appending, and any answer other than Yes opens the
     * file without the fortranWind call.
     */
    public void exportShef(String fname, Vector containers) {
    	
    	File sheflb = new File(getOptions().getShefParameterFile());
		if ( !sheflb.exists() ) {
			String msg = "Required file does not exist: " + sheflb.getAbsolutePath();
			JOptionPane.showMessageDialog(this, msg, "File does not exist", JOptionPane.WARNING_MESSAGE);
			return;			
		}

		File shefua = new File(getOptions().getShefSensorFile());
		if ( !shefua.exists() ) {
			String msg = "Required file does not exist: " + shefua.getAbsolutePath();
			JOptionPane.showMessageDialog(this, msg, "File does not exist", JOptionPane.WARNING_MESSAGE);
			return;			
		}

        int shUnit = 22;

		TimeSeriesContainer tsc;
		File f = new File(fname);
		// result stays -1 for a new file, so the append step below is skipped.
		int result = -1;
		try {
			if (!f.exists()) {
				f.createNewFile();
			} else {
				result = JOptionPane.showConfirmDialog(this,
						"File already exists: " + fname + "\nAppend to the file?", "File Exists",
						JOptionPane.YES_NO_OPTION);
			}

			// A file that cannot be written ends the export with a warning before the native unit
			// is opened.
			if (!f.canWrite()) {
				throw new Exception("Cannot write to file");
			}
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Cannot access file " + fname + "\n" + e.getMessage(),
					_programName, JOptionPane.WARNING_MESSAGE);
			return;
		}

        Heclib.fortranOpen (fname, shUnit);
        if ( result==JOptionPane.YES_OPTION ) { //append
			Heclib.fortranWind(shUnit);
		}

        if (_shefLogFile == null)
			openShefLog();

		// The support tables are loaded into the SHEF library once per export, with messages going
		// to the SHEF log unit.
		Sheflib.LoadParam(_shefLogUnit, sheflb.getAbsolutePath(), shefua.getAbsolutePath()); 

        int total = 0;
        for (int i=0; i<containers.size(); i++) {
        	tsc = (TimeSeriesContainer)containers.elementAt(i);
        	float[] vals = new float[tsc.numberValues];
        	// Values are narrowed to float. A value equal to -Float.MAX_VALUE is written as -901.
        	for (int j=0; j<tsc.numberValues; j++) {
        		if (tsc.values[j] != -Float.MAX_VALUE) 
        			vals[j] = (float)tsc.values[j];
        		else
        			vals[j] = -901;      // missing value
        	}
        	// total counts every value handed to the writer, flagged values included.
        	total += tsc.numberValues;
        	Sheflib.ToShef (shUnit, _shefLogUnit, tsc.fullName, tsc.interval, vals, tsc.times, tsc.numberValues, tsc.units);
        }

		// The unit is closed before the summary is shown, for example 240 values in 2 data sets.
		Heclib.fortranClose(shUnit);
		JOptionPane.showMessageDialog(this, total + " values in " + containers.size() +
				" data sets written to\n" + fname);
    }
	
	
	/**
	 * Copies selected DSS Data Catalog records into another HEC-DSS File.
	 */
	public void copyRecords(boolean reselect)
	{
		// Popup items pass true as the second flag and menu items pass false.
		copyRecords(reselect, false);
	}
	
	/**
	 * Copies selected DSS Data Catalog records into another HEC-DSS File.
	 */
	public void copyRecords(boolean reselect, boolean selection)
	{
		// Nothing happens with an empty selection or an inaccessible file.
		if (_selectionAndFilterPanel.getSelectedPathnamesSize(selection) == 0) return;
		if (!isDssFileAccessible()) return;

		boolean open = false;
		
		// If first time to copy to, ask for name.
		if(_secondDataManager == null || _secondDataManager.DSSFileName().length() <= 0)
		{
			// Without a usable second file, the file dialog is shown even for Copy To.
			reselect = true;
		}
		
		if(reselect)
		{
			// give file open dialog
			String secondFileName = openDSSFileDialog(_remote,
				"Copy Records into HEC-DSS File", false);
			if (secondFileName == null) return;
			
			_secondDataManagerName = secondFileName;
			
			// See if secondDataManager matches secondFileName.
			if ((_secondDataManager != null) &&
				(_secondDataManager.DSSFileName().equals(_secondDataManagerName)))
				{
					// A second manager already on the chosen file is reused instead of being
					// reopened.
					open = true;
				}
			
			if (!open) {	
				// open file, return if unable to.
				open = openDSSFile(_secondDataManagerName, false, false);
			}

			if (!open) 
			{
				JOptionPane.showMessageDialog(this, 
					"Unable to access HEC-DSS file " + _secondDataManagerName,
					_programName, JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		// check for write permissions on second file.
		if (_secondDataManager.zinqir("READ") == 1) {
			// READ equal to 1 marks a read-only target. The second file is closed and the copy is
			// abandoned.
			JOptionPane.showMessageDialog(this, "You do not have permission to write to " +
				"the HEC-DSS file " +
				_secondDataManagerName, _programName, JOptionPane.WARNING_MESSAGE);
			_secondDataManager.close();
			return;
		}
		
		// The Copy To item is relabelled with the target, so later copies can reuse it without the
		// file dialog.
		miCopyRecordsTo.setText("Copy to " + _secondDataManagerName);
		miCopyRecordsTo.setVisible(true);
		// The copy is not done here. checkOverwriteRecords hands the references and pathnames to
		// an ExistingRecordsCheck worker tagged CopyTo.
		DataReferenceSet selectedRefs = _selectionAndFilterPanel.getSelectedPathnames(selection);
		
		// Get set of selected pathnames
		Vector pathnames = _selectionAndFilterPanel.getSelectedPathnames().getPathnameSet();
		
		// Check if they exist in other file
		checkOverwriteRecords("CopyTo", _secondDataManager, selectedRefs, pathnames);
	}
	
	/**
	 * Completes the copying of the pathnames to a file.
	 */
	protected void completeCopyRecords(DataReferenceSet drs)
	{
		// get selected pathnames and filenames.
		String progressMsg = "Copying records to " + _secondDataManagerName;
        // Collects each selected record's file and pathname, pairs each file with its data manager
        // from the panel, and starts a CopyRecordsToWorker behind a progress bar.
        setCursorWait(progressMsg);
		Vector fileNames = new Vector();
		
		// Populate pathnames and filenames
		Vector pathnames = new Vector();
		// The reference set fills fileNames and pathnames side by side, and numberRecords is the
		// count it returns.
		int numberRecords = drs.getFilesAndPathnames(fileNames, pathnames);

		// Populate Vector of all data managers
		Vector managers = new Vector(fileNames.size());
		CombinedDataManager dmi = null;
		String fileName = null;

		for (int i = 0; i < fileNames.size(); i++) {
			fileName = fileNames.elementAt(i).toString();
			dmi = _selectionAndFilterPanel.getDataManager(fileName);
			managers.add(dmi);
		}
		
		_operationCanceled = false;
		boolean indeterminate = true;
		// The bar is indeterminate from 1000 pathnames up: 999 pathnames show counted progress,
		// 1000 do not.
		if (drs.numberPathnames() < 1000)
			indeterminate = false;
		_dssVueProgressBar = new DssVueProgressBar(this, 1, 1, progressMsg, indeterminate);
		_dssVueProgressBar.setTask(1, 0, progressMsg); // initially setup for case of only one task

		SwingWorker sw = new CopyRecordsToWorker (this, managers, pathnames, numberRecords);

		_dssVueProgressBar.go();
		sw.execute();
	}
	
	/**
	 * Copies all selected DSS Data from the file of the selected references
	 * into the given data manager.
	 */
	public void copyRecordsInto(DataReferenceSet selectedRefs,
		CombinedDataManager manager)
	{
		// Drop path: the source file is taken from the first reference and opened as the second
		// file. The expanded references are then checked against the destination manager by an
		// ExistingRecordsCheck worker tagged CopyFrom.
		if (selectedRefs.size() == 0) return;
		
		_secondDataManagerName = ((DataReference) selectedRefs.get(0)).getFilename();

		boolean open = false;

		if ((_secondDataManager != null) &&
			(_secondDataManager.DSSFileName().equals(_secondDataManagerName)))
			{
				open = true;
			}
			
		if (!open) {	
			// open file, return if unable to.
			open = openDSSFile(_secondDataManagerName, false, false);
		}

		if (!open) {
			JOptionPane.showMessageDialog(this, 
				"Unable to access HEC-DSS file " + _secondDataManagerName,
				_programName, JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Get set of selected pathnames, expand include ALL.
		DataReferenceSet noAll = selectedRefs.expand();
		
		// Check if they exist in other file
		checkOverwriteRecords("CopyFrom", manager, noAll, selectedRefs.getPathnameSet());				
	}
	
	/**
	 * Completes the copying of the pathnames from a file.
	 */
	protected void completeCopyFrom(DataReferenceSet drs,
		CombinedDataManager manager)
	{
		// Same progress setup as completeCopyRecords, but here a CopyRecordsWorker copies into the
		// given manager.
		Vector pathnames = drs.getPathnameSet();

		String progressMsg = "Copying records from " + _secondDataManagerName;
        setCursorWait(progressMsg);

		_operationCanceled = false;
		boolean indeterminate = true;
		if (drs.numberPathnames() < 1000)
			indeterminate = false;

		_dssVueProgressBar = new DssVueProgressBar(this, 1, 1, progressMsg, indeterminate);
		_dssVueProgressBar.setTask(1, 0, progressMsg); // initially setup for case of only one task
		
		// do the task.
		SwingWorker sw = new CopyRecordsWorker (this, manager, pathnames);
		
		_dssVueProgressBar.go();
		sw.execute();
	}
	
	/**
	 * Places all selected pathnames to the system clipboard.
	 */
	public void copyPathnamesToClipboard(boolean selection)
	{
		// The selected pathnames are joined one per line, each followed by a newline, and put on
		// the system clipboard. The StringSelection is its own clipboard owner.
		Vector pathnames = _selectionAndFilterPanel.getSelectedPathnames(selection).getPathnameSet();

		if (pathnames.size() == 0) return;

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pathnames.size(); i++) {
			sb.append((String) pathnames.elementAt(i));
			sb.append("\n");
		}
		StringSelection ss = new StringSelection(sb.toString());

		Toolkit tk = getToolkit();
		Clipboard c = tk.getSystemClipboard();
		
		c.setContents(ss, ss);
	}
	
	
	/**
	 * Displays selected data using menu selected default display method.
	 */
	public void defaultDisplay(boolean selection)
	{
		// The default display is the plot. The selection flag is passed on to plot(boolean).
		Vector pathnames = _selectionAndFilterPanel.getSelectedPathnames(selection).getPathnameSet();

		if (pathnames.size() == 0) return;

		plot(selection);
	}

	/**
	 * Rename Records.
	 * Asks for new pathname parts and renames the selected records.
	 */
	public void renameRecords(boolean selection)
	{
		// Rename works on the expanded selection, so an entry that stands for several records is
		// renamed record by record.
		if (_selectionAndFilterPanel.getSelectedPathnamesSize(selection) <= 0) 
			return;
		if (!isDssFileAccessible()) return;

		DataReferenceSet drs = _selectionAndFilterPanel.getSelectedPathnames(selection).expand();
		
		// Get set of selected pathnames, expand includes ALL.
		Vector pathnames = drs.getPathnameSet();
        
		// dialog for new Pathnames
		NewPartsDialog dlg = new NewPartsDialog("Rename Records to:", pathnames);
		// The modal parts dialog returns null when it is canceled.
		dlg.show();
    	Vector newPathnames = dlg.getNewPathnames();
    	if (newPathnames == null) return;

    	// Check if they exist in file
		checkOverwriteRecords("Rename", _dataManager, drs, newPathnames);
	}
	
	
	/**
	 * Duplicate records.
	 * Makes a duplicate record in the same DSS File.
	 */
	public void duplicateRecords(boolean selection)
	{
		if (_selectionAndFilterPanel.getSelectedPathnamesSize(selection) <= 0) 
			return;
		if (!isDssFileAccessible()) return;
        // The busy cursor covers building the expanded list and showing the dialog, and it is
        // cleared before the existence check starts.
        setCursorWait("Duplicate Records...");
        DataReferenceSet drs = _selectionAndFilterPanel.getSelectedPathnames(selection).expand();
		
		// Get set of selected pathnames, expand includes ALL.
		Vector pathnames = drs.getPathnameSet();
        
		// dialog for new Pathnames
		NewPartsDialog dlg = new NewPartsDialog(this, "New pathname parts for duplicate records:", pathnames);
		dlg.show();
    	Vector newPathnames = dlg.getNewPathnames();
    	setCursorDefault();
    	if (newPathnames == null) return;
		
    	// Check if they exist in file
		checkOverwriteRecords("Duplicate", _dataManager, drs, newPathnames);
		
	}

	/**
	 * Renames (op code 7) or duplicates the expanded references. Jobs spanning several files, jobs
	 * of 100 records or fewer, and remote jobs go one record at a time on this thread and stop at
	 * the first failure. Larger single-file local jobs run in a RenameDuplicateWorker.
	 */
	protected void completeDupRename(DataReferenceSet accumulatedPathnames, Vector newPathnames,
			String operationName, int dssVueOpCode)
	{
		String message;
		if(dssVueOpCode == 7)
			message = "Renaming records";
		else
			message = "Duplicating records";
		setCursorWait(message);
		Vector lnewPathnames = newPathnames;

		CombinedDataManager manager = _dataManager;
		// newPathnames is used index for index with this expanded list, so both must list the
		// records in the same order.
		DataReferenceSet accPathnames = accumulatedPathnames.expand();
		Vector pathnames = new Vector();
		Vector fileNames = new Vector();
		boolean allInSameFile = true;
		String curFileName = _dataManager.DSSFileName();

		for (int i = 0; i < accPathnames.size(); i++) {
			DataReference dr = (DataReference) accPathnames.get(i);

			pathnames.add(dr.getPathname());
			fileNames.add(dr.getFilename());
			if(!curFileName.equals(dr.getFilename()))
				allInSameFile = false;
		}

		// one record at a time if records span several files, are few, or the file is remote
		if((!allInSameFile) || (pathnames.size() <= 100) || _remote)
		{
			// One-element vectors are reused for each call, so every record is renamed or
			// duplicated by itself through its own manager.
			Vector singlePathnames = new Vector(1);
			Vector singleNewPathnames = new Vector(1);
			singlePathnames.add("");
			singleNewPathnames.add("");
			int returnCode = 0;
		
			for (int i = 0; i < fileNames.size(); i++) {
				String fileName = (String) fileNames.elementAt(i);
		
				// Each record's manager comes from the panel. A file with no manager ends the
				// whole job without a message.
				manager = _selectionAndFilterPanel.getDataManager(fileName);
				if (manager == null) return;
		
				// Marking the catalog as stale lets dssFileChanged rebuild it when that file's tab
				// becomes current.
				manager.setCatalogNeedsUpdate(true);
		
				// Send only one pathname at a time
				singlePathnames.set(0, pathnames.get(i));
				singleNewPathnames.set(0, lnewPathnames.get(i));
		
				if(dssVueOpCode == 7)
					returnCode = manager.renameRecords(singlePathnames, singleNewPathnames);
				else
					returnCode = manager.duplicateRecords(singlePathnames, singleNewPathnames);
				if (returnCode < 0) {
					setCursorDefault();
					JOptionPane.showMessageDialog(
						null, operationName + " failed.", _programName, JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
		
			setCursorDefault();
			if(dssVueOpCode == 7)
				message = lnewPathnames.size() + "  records renamed.";
			else					
				message = lnewPathnames.size() + "  records duplicated.";
			JOptionPane.showMessageDialog(
				null, message, _programName, JOptionPane.INFORMATION_MESSAGE);
			// After success, the selection is cleared and a forced catalog update shows the new
			// names.
			_selectionAndFilterPanel.clearSelection();
			updateCatalog(true);
		}
		else
		{
			// Large single-file jobs run in the background behind a progress bar. The worker
			// receives the current manager and both pathname lists.
			_operationCanceled = false;
			_dssVueProgressBar = new DssVueProgressBar(this,
				dssVueOpCode, 1, message);
			_dssVueProgressBar.setTask(1, 0, message); // initially setup for case of only one task
				
			SwingWorker sw = new RenameDuplicateWorker
				(this, dssVueOpCode, manager, pathnames, lnewPathnames,
				operationName);
		
			_dssVueProgressBar.go();
			sw.execute();
		}
	}

	
	/**
	 * Undelete all records.
	 */
	public void undeleteAll() 
	{
		// check to see if we have anything to undo
		// If none, give error message and exit.
		int ndeleted = _dataManager.zinqir("DELE");
		// DELE gives the number of deleted records that can be restored. A negative number is an
		// error.
		StringBuffer msg = new StringBuffer();
		if (ndeleted < 0) {
			errorProcessing();
			return;
		}
		if (ndeleted == 0) {
			JOptionPane.showMessageDialog(this, "No records in file available to undelete.", _programName,
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (ndeleted == 1)
			msg.append("Undelete 1 record?");
		else
			msg.append("Undelete " + ndeleted + " records?");

		// Check with user for undelete
		int oper = JOptionPane.showConfirmDialog(this, msg, _programName, JOptionPane.YES_NO_OPTION);
		if (oper == JOptionPane.NO_OPTION) return;
		
		// The single entry ALL asks the manager to restore every deleted record.
		Vector paths = new Vector();
		paths.add("ALL");
		if (_dataManager.undelete(paths) != 0) {
			errorProcessing();
			return;
		}
		JOptionPane.showMessageDialog(this, "All available records undeleted.", _programName,
				JOptionPane.INFORMATION_MESSAGE);
    		
		updateCatalog();
	}
	
	
	/**
	 * Brings up a undelete dialog allowing selected pathnames
	 * to be undeleted.
	 */
	public void undeleteSelected()
	{
	    // The editor works on the current manager and handles its own choice of records.
	    UndeleteEditor editor = new UndeleteEditor(this, _dataManager);
	    editor.setVisible(true);
	}
	
	/**
	 * Undoes the last delete.
	 */
	public void undo() 
	{
		// check to see if we have anything to undo
		// If none, give message and exit.
		Vector paths = _dataManager.getLastDeletePathnames();
		// The manager remembers the pathnames of the last delete. An empty list means there is
		// nothing to undo.
		int numberPaths = paths.size();
		
		if (numberPaths == 0) {
			JOptionPane.showMessageDialog(this, "Nothing to undo.", _programName, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		StringBuffer msg = new StringBuffer();
		if (numberPaths == 1) {
			String pathname = (String) paths.get(0);
			msg.append("Undelete " + pathname + "?");
		}
		else {
			// Up to nine pathnames are listed in the question; ten or more are only counted.
			if (numberPaths < 10) {
				msg.append("Undelete the following records?");
				for (int i = 0; i < paths.size(); i++) {
					msg.append("\n");
					msg.append((String) paths.get(i));
				}
			}
			else {
				msg.append("Undelete " + paths.size() + " records?");
			}
		}

		// Check with user for undelete
		int oper = JOptionPane.showConfirmDialog(this, msg, _programName, JOptionPane.YES_NO_OPTION);
		if (oper == JOptionPane.NO_OPTION) return;
		
		if (_dataManager.undoLastDelete() != 0) {
			errorProcessing();
			return;
		}
		
		// Undo is one-shot: it stays disabled until the next delete.
		miUndo.setEnabled(false);
    		
		updateCatalog();
	}
	
	
	/**
	 * Delete Records.  
	 */
	public void delete(boolean selection)
	{
		// Deletes the selected records after confirmation, enables Undo, and refreshes the
		// catalog. A failed delete or a severe error shows the error instead.
		if (_selectionAndFilterPanel.getSelectedPathnamesSize(selection) <= 0) return; 
		if (!isDssFileAccessible()) return;

		// Get set of selected pathnames
		DataReferenceSet drs = _selectionAndFilterPanel.getSelectedPathnames(selection);
		Vector pathnames = drs.getPathnameSet();
        
		// check with user
		int oper = confirmDelete(pathnames, drs);
		// Only Yes (0) goes ahead; No and closing the dialog both cancel.
		if (oper != 0) return;
		
		// Send the deletes to the data manager
		if ( (_dataManager.delete(pathnames) < 0) || (_dataManager.checkForSevereError() ) ) {
			errorProcessing();
			return;
		}
    		
		miUndo.setEnabled(true);

		String msg = "";
		if (pathnames.size() == 1)
			msg = pathnames.elementAt(0).toString() + " deleted.";
		else
			msg = pathnames.size() + "  records deleted.";
		JOptionPane.showMessageDialog(this, msg, _programName, JOptionPane.INFORMATION_MESSAGE);

		_selectionAndFilterPanel.clearSelection();
		updateCatalog();
	}
	
	/**
	 * drs may hold fewer entries than pathnames, since one entry can stand for several records.
	 * Example: two data sets covering 30 records are both listed, followed by (30 records). Five
	 * or more entries are counted instead of listed.
	 */
	protected int confirmDelete(Vector pathnames, DataReferenceSet drs)
	{
		StringBuffer msg = new StringBuffer();
		
		if (pathnames.size() == 1) {
			msg.append( "Delete " ); 
			msg.append( pathnames.firstElement() );
			msg.append( "?" );
		}
		else if (drs.size() == 1) {
			msg.append( "Delete " ); 
			msg.append( drs.elementAt(0) );
			msg.append( "?\n(" );
			msg.append( Integer.toString(pathnames.size()) );
			msg.append( " records)" );
		}
		else if (drs.size() < 5) {
			msg.append( "Delete the following data sets?" );
			for (int i = 0; i < drs.size(); i++) {
				msg.append( "\n" );
				msg.append( drs.get(i) );
			}
			if (drs.size() != pathnames.size()) {
				msg.append("\n(");
				msg.append( Integer.toString(pathnames.size()) );
				msg.append( " records)" );
			}
		}
		else {
			msg.append( "Delete the " );
			msg.append( Integer.toString(drs.size()) );
			msg.append( " selected data sets?" );
			if (drs.size() != pathnames.size()) {
				msg.append("\n(");
				msg.append( Integer.toString(pathnames.size()) );
				msg.append( " records)" );
			}
		}
		
		return (JOptionPane.showConfirmDialog(this, msg.toString(), "Delete Records", JOptionPane.YES_NO_OPTION));
	}
	
	/**
	 * Merges (copy all to specified file) all records from the current file into
	 * the specified file.
	 */
	protected void mergeFiles()
	{
		// The dialog picks the file that receives every record of the current file.
		String fname = openDSSFileDialog(_remote, "Merge (copy all records) into HEC-DSS File", false);
		if (fname == null) return;
		
		mergeFiles(fname, true);
	}
	
	protected void mergeFiles(String fname, boolean displayMessages)
	{
		_secondDataManagerName = fname;
		// Copy To is hidden because the second file is about to change to the merge target.
		if (miCopyRecordsTo.isVisible()) miCopyRecordsTo.setVisible(false);
		
		// open new file, return if can't access
		if (!openDSSFile(_secondDataManagerName, false, false)) return;
		
		// The target must be writable. The message goes to a dialog, or to the console for quiet
		// callers.
		if (!_secondDataManager.writeAccess()) {
			String msg = "No write access to DSS File " + _secondDataManagerName;
			if (displayMessages)
				JOptionPane.showMessageDialog(this, msg, _programName, JOptionPane.WARNING_MESSAGE);
			else
				System.out.println(msg);
			return;
		}
		
		boolean showDialogs = displayMessages;
		int totalCopied = 0;
		_operationCanceled = false;
		_dssVueProgressBar = null;
		if (showDialogs) setCursorWait();
		
		// Files of 1000 or more records, with dialogs on and a local manager, are copied by a
		// CopyFileTask queued on the event thread behind a progress bar. All other cases copy
		// right here.
		if(_dataManager.numberRecords() >= 1000 && displayMessages && !_remote)
		{
			// pop up the dialog and start the async processing...
			_dssVueProgressBar =
				new DssVueProgressBar(this, 6, 1, "Catalog");
			_dssVueProgressBar.setTask(1, 0, "Catalog"); // initially setup for case of only one task
			
			Runnable updateTask = new CopyFileTask(this);
			
			SwingUtilities.invokeLater(updateTask);
			_dssVueProgressBar.go();
		}
		else
		{		
			// The message level is 2 during the copy and 4 afterwards, the same value the message
			// level prompt names as the default.
			_dataManager.setMessageLevel(2);
			totalCopied = _dataManager.copyFile(_secondDataManager, _secondDataManagerName);
			_dataManager.setMessageLevel(4);
			if ( (totalCopied < 0) || (_dataManager.checkForSevereError()) ) {
				errorProcessing();
				return;
			}

			operationFinished(2, totalCopied, showDialogs);
			if (_secondDataManager != null) {
				_secondDataManager.done();
			}
		}
	}
	
	/**
	 * Drop path: copies all records of each dropped file into the current file and skips files
	 * that cannot be opened. Any copy error stops at once; otherwise the catalog is refreshed at
	 * the end.
	 */
	public void mergeFiles(File[] files)
	{
		if (miCopyRecordsTo.isVisible()) miCopyRecordsTo.setVisible(false);
		if (!_dataManager.writeAccess()) {
			String msg = "No write access to DSS File " + _dataManager.DSSFileName();
			JOptionPane.showMessageDialog(this, msg, _programName, JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		int totalCopied = 0;
		_operationCanceled = false;
		_dssVueProgressBar = null;
		setCursorWait();
		
		for (int i=0; i<files.length; i++) {
			_secondDataManagerName = files[i].getAbsolutePath();
			
			// open new file, skip it if can't access
			if (!openDSSFile(_secondDataManagerName, false, false)) continue;
		
			_secondDataManager.numberRecords();
		
			_dataManager.setMessageLevel(2);
			// The direction is the reverse of mergeFiles(String, boolean): here each dropped file
			// is copied into the current file.
			totalCopied = _secondDataManager.copyFile(_dataManager, _dataManager.DSSFileName());
			_dataManager.setMessageLevel(4);
			if ( (totalCopied < 0) || (_dataManager.checkForSevereError()) ) {
				errorProcessing();
				return;
			}
		}
		
		setCursorDefault();
		refreshCatalog();
	}
	
	
	/**
	 * Calls _dataManager.squeeze(), in the background for large local files.
	 */
	public void squeeze()
	{
		// Squeeze needs an accessible, writable file.
		if (!isDssFileAccessible()) return;
		
		// check -- do you have permission to open file for writing
		if (!_dataManager.writeAccess()) {
			JOptionPane.showMessageDialog(this,
				"No write access to DSS File " +
				_dataManager.DSSFileName(), _programName,
				JOptionPane.WARNING_MESSAGE);
			return;
		}

		int numberRecords = _dataManager.numberRecords();
		setCursorWait();
		int totalCopied = 0;
		_operationCanceled = false;
		_dssVueProgressBar = null;
		
		// Local files of 1000 or more records are squeezed by a SqueezeWorker behind a progress
		// bar. Smaller or remote files are squeezed here and report through operationFinished with
		// op code 3.
		if(numberRecords >= 1000 && !_remote)
		{
			// pop up the dialog and start the async processing...
			_dssVueProgressBar =
				new DssVueProgressBar(this, 3, 1, "Squeeze Database");
			_dssVueProgressBar.setTask(1, 0, "Squeezing"); // initially setup for case of only one task
		
			SwingWorker sw = new SqueezeWorker(this);
			sw.execute();
		
			_dssVueProgressBar.go();
		}
		else
			operationFinished(3, _dataManager.squeeze(), true);
	}

	/**
	 * Called when an import, save, merge, squeeze is finished
	 * 
	 * @param operation
	 *            operation type
	 * @param status
	 *            0 if successful
	 */
	public void operationFinished(int operation, int status, boolean showDialog) {
		// Shared end point for jobs: the progress bar is finished, the file labels are refreshed,
		// and the outcome is reported by op code (2 merge, 3 squeeze, 5 save), with status 0
		// meaning success.
		String msg;
		int ret;

		if (_dssVueProgressBar != null)
			_dssVueProgressBar.done(0);

		if (showDialog)
			setCursorDefault();

		updateFileStats(_dataManager);

		// Saves (5) report to the math frame when one is open, passing the counts from
		// getWriteStatus, and refresh the catalog only for files under 5000 records. No message
		// dialog is shown for a save.
		if (operation == 5) {
			if (_mathFrame != null) {
				int[] first = new int[1];
				int[] second = new int[1];
				getWriteStatus(first, second);
				_mathFrame.saveCompleted(1, second[0], first[0]);
				if (_dataManager.numberRecords() < 5000) {
					updateCatalog(false);
				}
			}
		} else if (status == 0) {
			if (operation == 3)
				msg = "DSS File " + _dataManager.DSSFileName() + " squeezed.";
			else if (operation == 2)
				msg = "Files merged.";
			else
				msg = "Operation completed";

			if (showDialog)
				JOptionPane.showMessageDialog(this, msg, _programName,
						JOptionPane.INFORMATION_MESSAGE);
			else
				System.out.println(msg);
		} else {
			if (operation == 3)
				msg = "Error during squeeze of File " + _dataManager.DSSFileName();
			else if (operation == 2)
				msg = "Error during file merge.";
			else
				msg = "Error during operation.";

			// A failure offers View Log as the default button, which opens the DSS log.
			if (showDialog == true) {
				Object[] options = { "OK", "View Log" };
				ret = JOptionPane.showOptionDialog(this, msg, _programName,
						JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
						null, options, options[1]);
				if (ret == 1) {
					displayDssLog();
				}
			} else {
				System.out.println(msg);
			}
		}
		// The bar is hidden and released last, after any dialogs have closed.
		if (_dssVueProgressBar != null) {
			_dssVueProgressBar.setVisible(false);
			_dssVueProgressBar = null;
		}
	}

	/**
	 * The cancel request reaches the manager first: squeeze (3) through cancelSqueeze, everything
	 * else through cancelProcess. With showDialog true, or for op code 4, nothing more happens.
	 * Otherwise the cancel flag is set, saves (5) also set the interrupt flag, and the outcome is
	 * reported.
	 */
	public void operationCanceled(int operation, boolean showDialog, int status) {

		if (!showDialog)
			_operationCanceled = true;

		if (operation == 3)
			_dataManager.cancelSqueeze();
		else
			_dataManager.cancelProcess();

		if (showDialog)
			return;
		if (operation == 4)
			return;

		if (operation == 5)
			setInterrupt(true);

		setCursorDefault();
		if (status == 0) {
			String msg;
			if (operation == 3)
				msg = "Squeeze canceled.";
			else if (operation == 2)
				msg = "Merge canceled.";
			else
				msg = "Operation canceled.";
			JOptionPane.showMessageDialog(this, msg, _programName,
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			String msg;
			if (operation == 3)
				msg = "Unable to cancel squeeze.";
			else if (operation == 2)
				msg = "Unable to cancel merge.";
			else
				msg = "Unable to cancel operation.";
			JOptionPane.showMessageDialog(this, msg, _programName,
					JOptionPane.WARNING_MESSAGE);
		}
		if (_dssVueProgressBar != null) {
			_dssVueProgressBar.setVisible(false);
			_dssVueProgressBar = null;
		}
	}

	/**
	 * File Check and Squeeze Functions
	 */

	public int fileCheck() {
		// Starts an integrity check. The current message unit is saved, messages go to unit 19
		// opened on a log derived from the DSS file name, the error limit is set, a header and
		// file statistics are written, and a FileCheckWorker runs the check. The method always
		// returns 0.
		stringContainer scn = new stringContainer();

		_messageUnit = _dataManager.zinqir("MUNIT");
		openLogFile(19, null,
				RMAIO.getFileNameNoExtension(_dataManager.DSSFileName()), scn);
		_fileCheckLogFile = scn.string;
		HecDataManager.zset("MUNIT", " ", 19);

		_operationCanceled = false;
		// MAXERROR 100 is the same limit that fileCheckDone tests with errorCount >= 100.
		Heclib.zset("MAXERROR", "", 100);
		Heclib.fortranWrite(" File Check for "
				+ _dataManager.DSSFileName(), 19);
		Heclib.fortranWrite(" ", 19);
		_dataManager.fileStats();
		Heclib.fortranWrite(" ", 19);

		// Above 1000 records a four-task progress bar is shown; smaller files only get the busy
		// cursor.
		if (_dataManager.numberRecords() > 1000) {
			_dssVueProgressBar = new DssVueProgressBar(this,
					4, 4,
					"Database Integrity Check");
		} else {
			_dssVueProgressBar = null;
			setCursorWait("Checking File Inegrity");
		}

		FileCheckWorker task = new FileCheckWorker(this);
		task.execute();

		// show progress bar
		if (_dssVueProgressBar != null) {
			_dssVueProgressBar.go();
		}
		return 0;
	}

	/**
	 * Restores the saved message unit, closes unit 19, and then reports: canceled for status 3,
	 * stopped at the limit for 100 or more errors, completed otherwise. A clean file may still be
	 * offered a squeeze because of inactive space or pointer use, any errors bring an offer to
	 * squeeze, and a log larger than 10 bytes adds View Log.
	 */
	protected void fileCheckDone(int status, int errorCount) {
		StringBuffer sbuff;
		int ret = 0, problems = 0, options = JOptionPane.WARNING_MESSAGE;
		boolean viewLog = false;

		setCursorDefault();
		String logFile = null;

		// The saved unit is restored only when it is positive. The log is offered for viewing only
		// when it holds more than 10 bytes.
		if (_messageUnit > 0) {
			HecDataManager.zset("MUNIT", " ", _messageUnit);
			Heclib.fortranClose(19);
			logFile = _fileCheckLogFile;
			File fs = new File(logFile);
			long size = fs.length();
			if (size > 10)
				viewLog = true;
		}

		sbuff = new StringBuffer("Database integrity check ");
		if (status == 3) {
			sbuff.append("canceled.");
		} else if (errorCount >= 100) {
			sbuff.append("stopped because error limit reached.");
			if (_dssVueProgressBar != null) {
				_dssVueProgressBar.canceled();
			}
		} else {
			sbuff.append("completed.");
			if (_dssVueProgressBar != null) {
				_dssVueProgressBar.done(errorCount);
			}
		}
		setCursorDefault();

		problems = 0;
		options = JOptionPane.WARNING_MESSAGE;
		if (errorCount == 0) {
			sbuff.append("\nNo errors detected.");

			String reason = "";
			// DEAD is the inactive space percent. Above 25, or above 15 in a file whose SIZE is
			// over 1000000, it suggests a squeeze.
			int tDead = _dataManager.zinqir("DEAD");
			if (tDead > 25) {
				problems = 1;
				reason = "Inactive space: " + tDead + "%  > 25%";
			} else if (tDead > 15) {
				int fsize = _dataManager.zinqir("SIZE");
				if (fsize > 1000000) {
					problems = 1;
					reason = "Inactive space: " + tDead + "%  > 15%, large file.";
				}
			}

			if (problems == 0) {
				// POINT is shown divided by 100, so 750 reads as 7.50; it suggests a squeeze above
				// 500.
				int tPoint = _dataManager.zinqir("POINT");
				if (tPoint > 500) {
					problems = 1;
					HecDouble hd = new HecDouble((double) tPoint / 100.0, 2);
					reason = "Pointer utilization: " + hd.toString() + "  > 5 (should be < 1)";
				}
			}
			if (problems == 1) {
				sbuff.append("\nHowever, file efficiency can be improved by squeezing.\n");
				sbuff.append(reason);
				sbuff.append("\nSqueeze?");
				options = JOptionPane.INFORMATION_MESSAGE;
			}
		} else {
			problems = 1;
			sbuff.append("\n");
			// At the 100-error limit the message reads More than 100.
			if (errorCount >= 100) {
				sbuff.append("More than ");
				sbuff.append(errorCount);
			} else {
				sbuff.append(errorCount);
			}

			sbuff.append(" errors detected.\nSqueeeze file to repair errors?");

		}
		if (problems == 0) {
			if (viewLog) {
				Object[] options2 = { "OK", "View Log" };
				ret = JOptionPane.showOptionDialog(this, sbuff,
						_programName, JOptionPane.DEFAULT_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, options2,
						options2[1]);
			} else {
				Object[] options2 = { "OK" };
				ret = JOptionPane.showOptionDialog(this, sbuff,
						_programName, JOptionPane.DEFAULT_OPTION,
						JOptionPane.INFORMATION_MESSAGE, null, options2,
						options2[0]);
			}
			if (_dssVueProgressBar != null) {
				_dssVueProgressBar.setVisible(false);
				_dssVueProgressBar = null;
			}
			if (ret == 1) {
				displayFileCheckLog();
			}
			return;
		} else {
			// The question repeats until Squeeze or Cancel is chosen. View Log is offered only
			// once, since viewLog is cleared after the first showing. Without View Log the second
			// button is Cancel, so index 1 is remapped to 2.
			while (true) {
				if (viewLog) {
					Object[] options2 = { "Squeeze", "View Log", "Cancel" };
					// options holds the message type here: warning when errors were found,
					// information when only efficiency suggests a squeeze.
					ret = JOptionPane.showOptionDialog(
							this, sbuff, _programName,
							JOptionPane.DEFAULT_OPTION, options,
							null, options2, options2[0]);
					viewLog = false;						
				} else {
					Object[] options2 = { "Squeeze", "Cancel" };
					ret = JOptionPane.showOptionDialog(
							this, sbuff, _programName,
							JOptionPane.DEFAULT_OPTION, options,
							null, options2, options2[0]);
					if (ret == 1) {
						ret = 2;
					}
				}
				
				if (_dssVueProgressBar != null) {
					_dssVueProgressBar.setVisible(false);
					_dssVueProgressBar = null;
				}
				if (ret == 0) {				// squeeze
					squeeze();
					return;
				} else if (ret == 1) {		// view log 
					displayFileCheckLog();
				} else {					// cancel and we're done
					return;
				}
			}
		}
	}

	/**
	 * The check log opens read-only, stays on top and is excluded from application-modal blocking,
	 * so it can be read while the squeeze question is open.
	 */
	protected void displayFileCheckLog() {
		TextFrame textFrame;
		textFrame = new TextFrame(this);
		try {
			textFrame.initialize(_fileCheckLogFile,false);
			textFrame.setAlwaysOnTop(true);
			textFrame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
			textFrame.setLocation(20, 20);
			textFrame.setSize(700, 500);
			textFrame.setVisible(true);
			_objectList.addElement(textFrame);
			textFrame.addWindowListener(_windowClosingListener);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,"Unable to access DSS log file: "
					+ _fileCheckLogFile + "\n" + e.toString(), _programName,JOptionPane.WARNING_MESSAGE);
		}
	}

	public void diskCatalog(int cat, int function) {
		// function 0 builds a new catalog. Functions 1 and 2 go straight to display when the
		// catalog file exists and build one first only when it does not. cat values 0, 1 and
		// anything else pick condensed, abbreviated and full.
		if (function != 0) {
			File fn = new File(_dataManager.getCatalogName(cat));
			if (fn.exists()) {
				diskCatalogDone(cat, function);
				return;
			}
		}
		switch (cat) {
		case 0:
			setCursorWait("Building new condensed disk catalog...");
			break;
		case 1:
			setCursorWait("Building new abbreviated disk catalog...");
			break;
		default:
			setCursorWait("Building new extended disk catalog...");
			break;
		}
		if (debug) {
			System.out.println("Enter ListSelection.diskCatalog() ");
			System.out.println("disk Catalog, cat = " + cat);
			System.out.println("disk Catalog, function = " + function);
			ElapsedTime.startElapsedTime();
		}

		// The CatalogBuilder worker receives cat and function, along with this frame twice.
		CatalogBuilder task = new CatalogBuilder(this, cat, this, function);
		task.execute();
	}

	/**
	 * function 0 only reports the record count; 1 opens the catalog file read-only and 2 opens it
	 * editable.
	 */
	protected void diskCatalogDone(int cat, int function) {
		int n;
		String name;
		StringBuffer sbuff;

		setCursorDefault();

		n = _dataManager.numberRecords();
		if (n < 0) {
			JOptionPane.showMessageDialog(this,
					"Unable to access HEC-DSS catalog file.", _programName,JOptionPane.WARNING_MESSAGE);
			return;
		}

		if (function == 0) {
			sbuff = new StringBuffer();
			sbuff.append("Catalog file updated,\n");
			sbuff.append(n);
			sbuff.append(" records cataloged.");
			JOptionPane.showMessageDialog(this, sbuff.toString(), _programName,
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		name = _dataManager.getCatalogName(cat);
		boolean editable = false;
		if (function == 2) {
			editable = true;
		}
		try {
			printViewFile(name, editable);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,"Unable to access HEC-DSS catalog file.\n" + e.toString(),
							_programName,JOptionPane.WARNING_MESSAGE);
		}
	}
	
	/**
	 * Opens a text file in a registered TextFrame at 20,20, sized 700 by 500, and returns the
	 * frame. Any failure, Throwables that are not Exceptions included, reaches the caller as an
	 * Exception.
	 */
	public TextFrame printViewFile(String fileName, boolean editable) throws Exception {
		try {
			TextFrame textFrame;
			textFrame = new TextFrame(this);
			try {
				textFrame.initialize(fileName, false);
				textFrame.setLocation(20, 20);
				textFrame.setSize(700, 500);
				textFrame.setVisible(true);
				_objectList.addElement(textFrame);
				textFrame.addWindowListener(_windowClosingListener);
				return textFrame;
			} catch (Exception e) {
				throw new Exception(e);
			}
		} catch (Throwable thrown) {
			// callers report what kept the file from being shown
			throw thrown instanceof Exception ? (Exception) thrown : new Exception(thrown);
		}
	}

	/**
	 * Builds a plain-text report of every file the native file manager tracks (open state, object
	 * count, first and last access, and access count) in local time, and shows it in a new frame
	 * on each call.
	 */
	public void statusDebug() {
		StringBuffer sbuff;
		HecDSSFileData dfd;
		Vector vList;
		HecTime ctime = new HecTime(0); // local time

		if (_dataManager == null)
			return;
		vList = _dataManager.DssFileManagerStatus();
		sbuff = new StringBuffer();

		ctime.setCurrent();
		sbuff.append("DSS Trace for ");
		sbuff.append(ctime.dateAndTime());
		sbuff.append(" (local)");
		sbuff.append("\n");
		sbuff.append("Number of files accessed: ");
		sbuff.append(vList.size());
		sbuff.append("\n");
		for (int i = 0; i < vList.size(); ++i) {
			dfd = (HecDSSFileData) vList.get(i);
			sbuff.append("\n");
			sbuff.append("File: ");
			sbuff.append(dfd.dssFileName);
			sbuff.append("\n");
			sbuff.append("Open: ");
			sbuff.append(dfd.dssFileOpened);
			sbuff.append("\n");
			sbuff.append("Objects accessing file: ");
			sbuff.append(dfd.objectCount);
			sbuff.append("\n");
			ctime.set(dfd.firstAccessTime);
			sbuff.append("First Access: ");
			sbuff.append(ctime.dateAndTime());
			sbuff.append("\n");
			ctime.set(dfd.lastAccessTime);
			sbuff.append("Last Access:  ");
			sbuff.append(ctime.dateAndTime());
			sbuff.append("\n");
			sbuff.append("Number of Accesses: ");
			sbuff.append(dfd.numberAccesses);
			sbuff.append("\n");
		}

		JEditorPane sta = new JEditorPane();
		sta.setContentType("text/plain");
		sta.setText(sbuff.toString());
		JScrollPane scrollPane = new JScrollPane(sta);
		JFrame frame = new JFrame("HecDss File Manager Status");
		frame.getContentPane().add(scrollPane);
		frame.setLocation(20, 20);
		frame.setSize(500, 400);
		frame.setVisible(true);
	}

	public void memoryMonitor_Action() {
		// The monitor frame is made only once. Later calls restore it from minimized, show it if
		// hidden, or bring it to the front. Its own close box is disabled, and a
		// MemoryMonitorWindowListener is attached to it.
		if (_memMonitorFrame == null) {
			MemoryMonitor monitor = new MemoryMonitor();
			MemoryMonitorWindowListener wListener = new MemoryMonitorWindowListener(this,monitor);
			_memMonitorFrame = new RmaJFrame("MemoryMonitor");
			_memMonitorFrame.setSystemClosable(false);
			_memMonitorFrame.addWindowListener(wListener);
			_memMonitorFrame.getContentPane().add("Center", monitor);
			_memMonitorFrame.pack();
			_memMonitorFrame.setSize(new Dimension(200, 200));
			_memMonitorFrame.setVisible(true);
		} else {
			if (_memMonitorFrame.getState() == JFrame.ICONIFIED)
				_memMonitorFrame.setState(JFrame.NORMAL);
			else if (!_memMonitorFrame.isVisible())
				_memMonitorFrame.setVisible(true);
			else
				_memMonitorFrame.toFront();
		}
	}

	/**
	 * Determines the message level of HEC-DSS messages
	 */
	public void setMessageLevel() {
		String s1;
		int ml;

		// The prompt is prefilled with the current level read from MLVL. Canceling leaves the
		// level unchanged.
		s1 = JOptionPane.showInputDialog(this,"Enter Message Level (Default is 4)",
				Integer.toString(_dataManager.zinqir("MLVL")));
		if (s1 == null)
			return;
		ml = Integer.parseInt(s1);
		_dataManager.setMessageLevel(ml);
	}

	/**
	 * Examine HEC-DSS file by number of words from an address
	 */
	public void examineDssFile() {
		String s1;
		long address;
		int nwords;

		// Examining the file needs direct access to a local file, so remote managers are refused.
		if (_dataManager.isRemote()) {
			JOptionPane.showMessageDialog(this,
					"Not implemented for Remote Files");
			return;
		}

		s1 = JOptionPane.showInputDialog(this,"Enter address and number of words", "1 50");
		if (s1 == null)
			return;
		// The input must be exactly two numbers separated by one space; the default 1 50 means
		// address 1 and 50 words. Any other token count returns quietly.
		String[] sa = s1.split(" ");
		if (sa.length != 2)
			return;
		address = Long.parseLong(sa[0]);
		nwords = Integer.parseInt(sa[1]);

		DebugExamineFile def = new DebugExamineFile(
				_dataManager._dataManager, address, nwords);
		def.setVisible(true);
	}

	protected void debugFileInfo() {
		// Header display is local-only, like the file examiner.
		if (_dataManager.isRemote()) {
			JOptionPane.showMessageDialog(this,
					"Not implemented for Remote Files");
			return;
		}

		DebugFileInfo dfi = new DebugFileInfo(_dataManager._dataManager);
		dfi.setVisible(true);

	}

	/**
	 * @param startTime
	 *            beginning of current time window
	 */
	public void setTimeWindow(HecTime startTime, HecTime endTime, boolean noUpdate) {
		// The panel takes the new window, and the status line is redrawn to show it.
		_selectionAndFilterPanel.setTimeWindow(startTime, endTime, noUpdate);
		updateMessageField();
	}

	public boolean getTimeWindow(HecTime startTimeOut, HecTime endTimeOut) {
		return _selectionAndFilterPanel.getTimeWindow(
				startTimeOut, endTimeOut);
	}

	/**
	 * Each getter reads the full window and returns one end of it.
	 */
	public HecTime getStartTime() {
		HecTime ht = new HecTime();
		HecTime et = new HecTime();
		getTimeWindow(ht, et);
		return ht;
	}

	public HecTime getEndTime() {
		HecTime ht = new HecTime();
		HecTime et = new HecTime();
		getTimeWindow(ht, et);
		return et;
	}

	/**
	 * Called by various classes to save data to DSS
	 * 
	 * @param o
	 *            object to save
	 */
	@Override
	public void save(Object o) {
		// Generic save entry: time series and ratings go to their SaveAs dialogs, and any List is
		// cast to a Vector and saved through save(Vector, false).
		if (o instanceof TimeSeriesContainer)
			save((TimeSeriesContainer) o);
		else if (o instanceof StreamRatingContainer)
			save((StreamRatingContainer) o);
		else if (o instanceof java.util.List)
            save((Vector) o);
	}

	/**
	 * Called by various classes to save data to DSS
	 * 
	 * @param dc
	 *            container to save
	 */
	@Override
	public boolean save(DataContainer dc) {
		// Returns false for container types other than paired data, time series and text.
		if (dc instanceof PairedDataContainer)
			return save((PairedDataContainer) dc);
		else if (dc instanceof TimeSeriesContainer)
			return save((TimeSeriesContainer) dc);
		else if (dc instanceof TextContainer)
			return save((TextContainer) dc);
		return false;
	}

	/**
	 * Called by to save paired data to DSS
	 * 
	 * @param dc
	 *            paired data container
	 * @return true if the data was saved
	 */
	public boolean save(PairedDataContainer dc) {
		// SaveAs.saveData stores the container under its current name without asking about
		// overwriting. Success is judged only by whether the dialog was canceled.
		SaveAs saveAs = new SaveAs(this, _dataManager, dc);
		saveAs.setCheckOverwrite(false);
		saveAs.saveData();
		return !saveAs.canceled();
	}

	/**
	 * Called by to save times series to DSS
	 * 
	 * @param dc
	 *            time series container
	 * @return true if the data was saved
	 */
	public boolean save(TimeSeriesContainer dc) {
		SaveAs saveAs = new SaveAs(this, _dataManager, dc);
		saveAs.setCheckOverwrite(false);
		saveAs.saveData();
		return !saveAs.canceled();
	}

	/**
	 * Called by to save a stream rating to DSS
	 * 
	 * @param dc
	 *            stream rating container
	 * @return true if the data was saved
	 */
	public boolean save(StreamRatingContainer dc) {
		SaveAs saveAs = new SaveAs(this, _dataManager, dc);
		saveAs.setCheckOverwrite(false);
		saveAs.saveData();
		return !saveAs.canceled();
	}

	/**
	 * Called by to save text to DSS
	 * 
	 * @param dc
	 *            text container
	 * @return true if the data was saved
	 */
	public boolean save(TextContainer dc) {
		SaveAs saveAs = new SaveAs(this, _dataManager, dc);
		saveAs.setCheckOverwrite(false);
		saveAs.saveData();
		return !saveAs.canceled();
	}

	public boolean saveAs(TextContainer dc) {
		// Unlike save, the SaveAs dialog is shown so the user can pick a new name. The catalog is
		// updated after a confirmed save.
		SaveAs saveAs = new SaveAs(this, _dataManager, dc);
		saveAs.setVisible(true);
		if (saveAs.canceled())
			return false;
		updateCatalog();

		return !saveAs.canceled();
	}

	/**
	 * Called by to save a data container to DSS under a new name
	 * 
	 * @param dc
	 *            data container
	 * @return true if the data was saved
	 */
	@Override
	public boolean saveAs(DataContainer dc) {
		// Ratings have no saveAs branch and return false.
		if (dc instanceof PairedDataContainer)
			return saveAs((PairedDataContainer) dc);
		else if (dc instanceof TimeSeriesContainer)
			return saveAs((TimeSeriesContainer) dc);
		else if (dc instanceof TextContainer)
			return saveAs((TextContainer) dc);
		return false;
	}

	/**
	 * Used to save a paired data container.
	 * 
	 * @param dc
	 *            container to be saved
	 * @return true if saved
	 */
	public boolean saveAs(PairedDataContainer dc) {
		SaveAs saveAs = new SaveAs(this, _dataManager, dc);
		saveAs.setVisible(true);
		if (saveAs.canceled())
			return false;
		updateCatalog();
		return true;
	}

	/**
	 * Used to save a timeseries container.
	 * 
	 * @param dc
	 *            container to be saved
	 * @return true if saved
	 */
	public boolean saveAs(TimeSeriesContainer dc) {
		SaveAs saveAs = new SaveAs(this, _dataManager, dc);
		saveAs.setVisible(true);
		if (saveAs.canceled())
			return false;
		updateCatalog();

		return true;
	}

	@Override
	public boolean saveAs(Vector dar) {
		// Asks for new names for all containers at once, saves them under those names, and then
		// restores each container's original fullName. For time series the D and E parts are
		// locked.
		int i, size = dar.size();
		DataContainer dr;

		if (size <= 0)
			return false;

		Vector names = new Vector(size);
		dr = null;
		for (i = 0; i < size; ++i) {
			dr = (DataContainer) dar.get(i);
			names.add(dr.fullName);
		}

		NewPartsDialog npd = new NewPartsDialog(this,"Save As:",names);

		// dr is the last container at this point, so the D and E lock depends on the last
		// container's type.
		if (dr instanceof TimeSeriesContainer) {
			npd.disablePart("D");
			npd.disablePart("E");
		}
		npd.show();
		Vector pn = npd.getNewPathnames();
		if (npd.canceled())
			return false;

		StringBuffer sbuff = new StringBuffer();
		if (pn == null || pn.size() <= 0)
			return false;
		// differentFiles is only worked out for fewer than five containers, the case in which
		// saved records are listed one by one.
		String dn = _dataManager.DSSFileName().replace('\\', '/');
		boolean differentFiles = false;
		for (i = 0; i < dar.size(); ++i) {
			dr = (DataContainer) dar.get(i);
			dr.fullName = (String) pn.get(i);
			if (dar.size() < 5
				&& !dr.fileName.replace('\\', '/').equals(dn)) {
					differentFiles = true;
			}
		}
		// saveData writes each container through the manager for its own file.
		int iret = saveData(dar);

		for (i = 0; i < dar.size(); ++i) {
			dr = (DataContainer) dar.get(i);
			if (dar.size() < 5) {
				sbuff.append("\nSaved record:  ");
				sbuff.append(dr.fullName);
				if (differentFiles) {
					sbuff.append("\nTo file: ");
					sbuff.append(dr.fileName);
				}
			}
			// Original names are restored whatever the outcome, so callers keep their containers
			// named as before.
			dr.fullName = (String) names.get(i);
		}
		if (iret == 0) {
			if (dar.size() < 5) {
				JOptionPane.showMessageDialog(this, sbuff.toString(), "Data Saved",
	                    JOptionPane.INFORMATION_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this, new StringBuffer().append(dar.size()).append(" data sets saved.").toString(),
	                    "Data Saved", JOptionPane.INFORMATION_MESSAGE);
			}
			updateCatalog();
		} else {
			if (pn.size() == 1) {
				JOptionPane.showMessageDialog(this, "Error in saving record:  "
		                        + pn.elementAt(0).toString()
		                        + "\nSee Log for details.", "Could Not Save Data",
		                        JOptionPane.WARNING_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this, "Error in saving data.\nSee Log for details.",
	                    "Could Not Save Data", JOptionPane.WARNING_MESSAGE);
			}
			return false;
		}
		return true;
	}

    public int save(Vector dataContainers)
    {
        // Saves without overwrite.
        return save(dataContainers, false);
    }

    /**
     * Write containers to a HEC-DSS File.
     * Large amounts of data are written in a background worker with a progress bar.
     * @param containers Container(s) to be written.
     */
    public int save(Vector containers, boolean overwrite)
    {
        // Unless remote, saves run in a background SaveDataWorker when there are more than 1000
        // containers or more than 50000 time series values in total. Example: ten series of 6000
        // values give 60000, so they run in the background and the method returns 0 before
        // anything is written.
        boolean runThread = false;
        _numberContainers = containers.size();
        _containerNumber = 0;
        if (containers.size() <= 1000)
        {
            int numberVal = 0;
            TimeSeriesContainer tsc;
            for (int i = 0; i < containers.size(); i++)
            {
                Object obj = containers.get(i);
                if (obj instanceof TimeSeriesContainer)
                {
                    tsc = (TimeSeriesContainer) obj;
                    numberVal += tsc.numberValues;
                }
            }
            if (numberVal > 50000)
            {
                runThread = true;
            }
        }
        else
        {
            runThread = true;
        }

        if (runThread && !_remote)
        {
            Vector containersToWrite = containers;
            _dssVueProgressBar = new DssVueProgressBar(this, 5, 1, "Saving data");
            SaveDataWorker worker = new SaveDataWorker(this, containersToWrite, overwrite);
            worker.execute();
            _dssVueProgressBar.go();
        }
        else
        {
            // Smaller saves write here, report through operationFinished with op code 5, and
            // return the status of the last write.
            int status = saveData(containers);
            operationFinished(5, status, true);
            return status;
        }
        return 0;
    }

    /**
     * Method to get status of writing containers to file
     * @param totalNumber Array for total number of containers being written
     * @param position Array for position of current data container being written.
     */
    public void getWriteStatus(int[] totalNumber, int[] position)
    {
        totalNumber[0] = _numberContainers;
        position[0] = _containerNumber;
    }

    /**
     * Method to get the process status of the data manager
     * @param totalNumber Array for the total number of items being processed
     * @param position Array for the position of the current item being processed.
     */
    public void getDataManagerStatus(int[] totalNumber, int[] position)
    {
        // Remote managers give no process progress, so both counts read 0.
        if (_remote)
        {
            totalNumber[0] = 0;
            position[0] = 0;
        }
        else
        {
            _dataManager.getProcessStatus(totalNumber, position);
        }
    }

    /**
     * Clears the status of writing containers to file
     */
    public void clearStatus()
    {
        // Resets both the local counters and the manager's status, so the next progress display
        // starts at zero.
        _interrupt = false;
        _numberContainers = 0;
        _containerNumber = 0;
        _dataManager.clearStatus();
    }

    /**
     * Sets interrupt flag while writing containers to file
     * @param interrupt If true, write operation will be stopped
     */
    public void setInterrupt(boolean interrupt)
    {
        // The flag is set both on this frame, which saveData checks before each container, and on
        // the manager.
        this._interrupt = interrupt;
        _dataManager.setInterrupt(interrupt);
    }

    public int saveData(Vector containers)
    {
        // Writes containers in order, each to the manager for its file: the current one when the
        // names match after backslashes become slashes, otherwise the panel's manager for that
        // file. Objects that are not containers are skipped, and an interrupt is honoured and
        // cleared between containers. The result is the status of the last write.
        int status = 0;
        _numberContainers = containers.size();
        String fileName = _dataManager.DSSFileName().replace('\\', '/');
        DataContainer container;
        _containerNumber = 0;
        // _containerNumber is a field so that getWriteStatus can report how far the loop has got.
        while (_containerNumber < _numberContainers)
        {
            if (_interrupt)
            {
                _interrupt = false;
                return status;
            }
            Object obj = containers.get(_containerNumber);
            if (obj instanceof DataContainer)
            {
                container = (DataContainer) obj;
                if (container.fileName.replace('\\', '/').equals(fileName))
                {
                    status = _dataManager.writeData(container);
                }
                else
                {
                    CombinedDataManager manager
                            = _selectionAndFilterPanel.getDataManager(container.fileName.replace('\\', '/'));
                    status = manager.writeData(container);
                }
            }
            _containerNumber++;
        }
        return status;
    }

    /**
     * Checks if records exist in a dss file and asks the user whether they
     * should be overwritten.
     * If the user chooses not to overwrite, the records that already exist
     * are removed from both vectors.
     * @param destinationManager Combined data manager for destination HEC-DSS File
     * @param sources Data sources, parallel to recordsToCheck
     * @param recordsToCheck Records to check for existence in destination DSS file
     * @return the option chosen in the dialog, or 0 if no records exist
     */
    public int checkOverwriteRecords(CombinedDataManager destinationManager,
            Vector sources, Vector recordsToCheck)
    {
        // Returns the option chosen. 0 (yes) comes back when nothing exists or the user agrees to
        // overwrite. NO comes back after the existing records are removed from both vectors.
        // CANCEL comes back with both vectors untouched.
        boolean[] exists = destinationManager.recordsExist(recordsToCheck);
        Vector v = new Vector();
        for (int i = 0; i < exists.length; i++)
        {
            if (exists[i])
            {
                v.add(recordsToCheck.get(i));
            }
        }
        int status = 0;
        if (v.size() > 0)
        {
            // Records that already exist are also listed on the console.
            System.out.println(v.size() + " records already exist:");
            for (int i = 0; i < v.size(); i++)
            {
                System.out.println((String) v.get(i));
            }

            int overWriteStatus = 0;
            StringBuffer overwriteMessage = new StringBuffer();
            // Up to four names are listed in the question; five or more are only counted.
            if (v.size() <= 4)
            {
                overwriteMessage.append("Record(s) already exist:");
                for (int i = 0; i < v.size(); i++)
                {
                    overwriteMessage.append("\n");
                    overwriteMessage.append((String) v.get(i));
                }
                overwriteMessage.append("\nOverwrite existing record(s)?");
            }
            else
            {
                overwriteMessage.append(Integer.toString(v.size()));
                overwriteMessage.append(" records already exist.\nOverwrite existing records?");
            }

            overWriteStatus = JOptionPane.showConfirmDialog(this,
                    overwriteMessage, "HecDssVue", javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
            status = overWriteStatus;
            if (overWriteStatus != javax.swing.JOptionPane.CANCEL_OPTION)
            {
                if (status == javax.swing.JOptionPane.NO_OPTION)
                {
                    // remove the records from the catalog to not copy
                    for (int ii = exists.length - 1; ii > -1; ii--)
                    {
                        // The loop runs from the end so that removals do not shift entries not yet
                        // checked. sources and recordsToCheck must be parallel.
                        if (exists[ii])
                        {
                            sources.removeElementAt(ii);
                            recordsToCheck.removeElementAt(ii);
                        }
                    }
                }
            }
        }
        return status;
    }

    /**
     * Checks in a background worker if records exist in a dss file, so that
     * the user can decide whether existing records in the destination
     * should be overwritten.
     */
    public void checkOverwriteRecords(String operation, CombinedDataManager destinationManager,
            DataReferenceSet refs, Vector recordsToCheck)
    {
        // The check runs in an ExistingRecordsCheck worker. operation names the action that
        // follows, and the busy cursor names the destination file.
        setCursorWait("Checking if records exist in " + destinationManager.DSSFileName());
        ExistingRecordsCheck worker = new ExistingRecordsCheck(this, destinationManager, recordsToCheck, refs, operation);
        worker.execute();
    }

    /**
     * Display an error message and clear the error codes.
     */
    protected void errorProcessing()
    {
        // Shows the current manager's last severe error, with code, message and file, and clears
        // it. Without a severe error, a general failure for the current file is shown. Remote
        // frames add a note to check the log file.
        StringBuffer errorMessage = new StringBuffer();
        if (_dataManager.checkForSevereError())
        {
            HecDSSFileAccess.ErrorMessage error;
            error = _dataManager.lastSevereErrorMessage();
            if (error != null)
            {
                errorMessage.append("Error; code: ");
                errorMessage.append(error.errorCode);
                errorMessage.append("\nMessage: ");
                errorMessage.append(error.errorMessage);
                errorMessage.append("\nHEC-DSS File: ");
                errorMessage.append(error.dssFileName);
                errorMessage.append("\n(After making a backup, squeeze the file for recovery)");
            }
            else
            {
                errorMessage.append("DSS File Error;  File: ");
                errorMessage.append(_dataManager.DSSFileName());
                if (_remote)
                {
                    errorMessage.append("\nCheck log file for details.");
                }
            }
            _dataManager.clearSevereError();
        }
        else
        {
            errorMessage.append("Operation failed;  File: ");
            errorMessage.append(_dataManager.DSSFileName());
            if (_remote)
            {
                errorMessage.append("\nCheck log file for details.");
            }
        }
        JOptionPane.showMessageDialog(this, errorMessage.toString(),
                _programName, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * This is the update method for the observer pattern.
     */
    @Override
    public void update(Observable observable, Object arg)
    {
        // Observable sources send ActionEvents whose command string selects the reaction. Other
        // arguments and unknown commands are ignored.
        if (arg instanceof ActionEvent)
        {
            ActionEvent event = (ActionEvent) arg;
            String actionCommand = event.getActionCommand();
            if (actionCommand.compareTo("selectionUpdated") == 0)
            {
                selectionUpdated();
            }
            else if (actionCommand.compareTo("pathnamesShownUpdated") == 0)
            {
                selectionUpdated();
            }
            else if (actionCommand.compareTo("timesUpdated") == 0)
            {
                updateMessageField();
            }
            else if (actionCommand.compareTo("dssFileChanged") == 0)
            {
                dssFileChanged();
            }
            else if (actionCommand.compareTo("dssFileClosed") == 0)
            {
                dssFileClosed();
            }
            else if (actionCommand.compareTo("defaultDisplay") == 0)
            {
                defaultDisplay(true);
            }
            else if (actionCommand.compareTo("resetToDefaults") == 0)
            {
                resetToDefaults();
            }
            else if (actionCommand.compareTo("nextImage") == 0)
            {
                nextImage();
            }
            else if (actionCommand.compareTo("PhotoViewerClose") == 0)
            {
                _imageFrame = null;
            }
            else if (actionCommand.compareTo("groupsUpdated") == 0)
            {
                groupUpdateMenu();
            }
        }
    }

    /**
     *  Handles dropping data on various tabs and graphics.
     * @param dropTarget
     *          object which accepted the drop.  Values are G2dPanel object,
     *          HecDataTable object, table panel (SelectionAndFilterPanel, PathnamePanel)
     * @param refs
     *          references to the records that were dropped
     */
    protected void dataDropped(Object dropTarget, DataReferenceSet refs)
    {
        // Routes a drop by its target. A Viewport is unwrapped to its G2dPanel; tables get
        // matching data appended; plots get time series added; pathname panels and tables copy
        // records from another file into the current one; a tab copies into that tab's file; and
        // the selection list adds the references.
        Object destinationObj = dropTarget;
        if (debug)
        {
            System.out.println("Data dropped, object = " + destinationObj);
        }

        if (destinationObj instanceof Viewport)
        {
            Viewport viewport = (Viewport) dropTarget;
            destinationObj = viewport.getG2dPanel();
        }
        if (destinationObj instanceof HecDataTable)
        {
            HecDataTable hecTable = (HecDataTable) destinationObj;
            Component c = hecTable.getParentFrame();
            if (c instanceof HecDataTableFrame)
            {
                HecDataTableFrame tableFrame = (HecDataTableFrame) c;
                Vector[] obj = readData(refs, false);
                // A time series table only takes time series and a paired table only takes paired
                // data. Other dropped types are ignored.
                if (tableFrame.getTableType().equals("timeseries"))
                {
                    if (obj[0].size() > 0)
                    {
                        tableFrame.addDataToExistingTable(obj[0]);
                    }
                }
                else if (tableFrame.getTableType().equals("paired"))
                {
                    if (obj[1].size() > 0)
                    {
                        tableFrame.addDataToExistingTable(obj[1]);
                    }
                }
            }
        }
        else if (destinationObj instanceof G2dPanel)
        {
            Vector[] obj = readData(refs, false);
            G2dPanel g2dPanel = (G2dPanel) destinationObj;
            Vector plotObjects = g2dPanel.getPlotObjects();
            Vector linePropertyObjects = g2dPanel.getLinePropertyObjects();
            // Normalize and synchronize apply to the dropped series among themselves, not against
            // the series already in the plot.
            if (obj[0].size() > 0)
            {
                if (_normalize)
                {
                    normalizePlot(obj[0]);
                }
                if (_synchPlotTimes)
                {
                    synchPlotTimes(obj[0]);
                }

                for (int i = 0; i < obj[0].size(); i++)
                {
                    G2dObject g2dObject = PlotUtilities.createPlotDataObject((DataContainer) obj[0].get(i));
                    if (g2dObject != null)
                    {
                        plotObjects.addElement(g2dObject);
                    }
                }
                // The panel's existing line property objects are passed back in with the extended
                // plot list.
                g2dPanel.buildComponents(plotObjects, linePropertyObjects);
                g2dPanel.setPlotObjects(plotObjects, linePropertyObjects);
                g2dPanel.invalidate();
                g2dPanel.repaint();
            }
        }
        else if ((destinationObj instanceof PathnamePanel) || (destinationObj instanceof PathnameTable))
        {
            boolean duplicateRetrieval = false;
            DataReference ref = (DataReference) refs.elementAt(0);
            // Drops whose first reference is already in the current file, compared ignoring case,
            // do nothing; others are copied in.
            if (ref.getFilename().equalsIgnoreCase(_dataManager.DSSFileName()))
            {
                duplicateRetrieval = true;
            }

            if (!duplicateRetrieval)
            {

                copyRecordsInto(refs, _dataManager);
            }
        }
        else if (destinationObj instanceof SelectionAndFilterPanel)
        {
            // Dropping onto the tab that is already selected does nothing. Another tab receives a
            // copy into its file.
            int destIndex = _selectionAndFilterPanel.getTabDroppedIndex();
            if (_selectionAndFilterPanel.getSelectedIndex() == destIndex)
            {
                return; // already dropped into tab
            }
            copyRecordsInto(refs, _selectionAndFilterPanel.getDataManager(destIndex));
        }
        else if ((destinationObj instanceof JList) && (destinationObj == _selectionAndFilterPanel._selectedListDisplay))
        {
            _selectionAndFilterPanel.addToSelection(refs);
        }

    }

    protected void fileName_actionPerformed(ActionEvent e)
    {
        // Pressing Enter in the file name field opens the typed name as the first file and refuses
        // a name that does not exist.
        String name = fileName.getText();
        if (name != null)
        {
            openDSSFile(name);
        }
    }

    /**
     * Handles user clicking checkbox to normalize plots.
     * @param e
     *          event from clicking on the check box
     */
    protected void normalizePlotChange(ItemEvent e)
    {
        // Only the flag and the status line change. Open plots are not redrawn; the flag applies
        // to later plots and drops.
        if (e.getStateChange() == e.SELECTED)
        {
            _normalize = true;
        }
        else
        {
            _normalize = false;
        }
        updateMessageField();
    }

    /**
     * Handles user clicking checkbox to synchronize times for plots.
     * @param e
     *          event from clicking on the check box
     */
    protected void synchTimePlotChange(ItemEvent e)
    {

        if (e.getStateChange() == e.SELECTED)
        {
            _synchPlotTimes = true;
        }
        else
        {
            _synchPlotTimes = false;
        }
        updateMessageField();
    }

    protected void dssFileClosed()
    {
        // Closing a file clears the labels and disables the file-dependent menus.
        updateFileStats(null);
        updateMenuItems(false);
    }

    protected void dssFileChanged()
    {
        // The current manager follows the panel's selected tab. The default file, title,
        // remembered folder and menus follow it, and a stale catalog is updated.
        _dataManager = _selectionAndFilterPanel.getDataManager();
        if (_dataManager != null)
        {
            HecDataManager.setDefaultDSSFileName(_dataManager.DSSFileName());

            fileName.setText(_dataManager.DSSFileName());

            if (_titleName.length() == 0)
            {
                this.setTitle(RMAIO.getFileFromPath(_dataManager.DSSFileName())
                        + " - " + _programName);
            }

            if (_remote)
            {
                _remoteDirectory = RMAIO.getDirectoryFromPath(_dataManager.DSSFileName());
            }
            else
            {
                _currentDirectory = RMAIO.getDirectoryFromPath(_dataManager.DSSFileName());
            }
            if (_dataManager.getCatalogNeedsUpdate())
            {
                updateCatalog();
            }
            updateMenuItems(true);
        }
        else
        {
            updateMenuItems(false);
        }
        updateFileStats(_dataManager);
        selectionUpdated();
    }

    protected void selectionUpdated()
    {
        // Refreshes the selected and shown counts, then the enabled state of the tools.
        jLabelPathsSelected.setText("       " + _pathnames + " Selected: " + _selectionAndFilterPanel.getSelectedPathnamesSize());
        jLabelPathsShown.setText(_pathnames + " Shown:  " + _selectionAndFilterPanel.getPathnamesDisplayedSize());
        updateSelectionIcons();
    }

    /**
     * This message is displayed at the bottom of the main window near the start of the
     * status bar.
     */
    protected void updateMessageField()
    {
        // Example: with both plot options on, the line reads the time window text followed by Plot
        // Options:  Normalize;  Synchronize times. The bold font marks an active time window; text
        // starting with No uses the plain font.
        String timeWindowMessage = _selectionAndFilterPanel.getTimeWindowMessage();
        StringBuffer plotOptions = new StringBuffer(timeWindowMessage);
        if (_normalize || _synchPlotTimes)
        {
            plotOptions.append("   Plot Options:");
            if (_normalize)
            {
                plotOptions.append("  Normalize");
                if (_synchPlotTimes)
                {
                    plotOptions.append(";");
                }
                else
                {
                    plotOptions.append(".");
                }
            }
            if (_synchPlotTimes)
            {
                plotOptions.append("  Synchronize times.");
            }
        }
        messageField.setText(plotOptions.toString());
        Font font;
        if (timeWindowMessage.startsWith("No "))
        {
            font = sansSerifFont;
        }
        else
        {
            font = sansSerifBold12;
        }
        messageField.setFont(font);
        messageField.validate();
        messageField.revalidate();
    }

    public void updateMessageField(String message)
    {
        // Progress text replaces the time window summary until updateMessageField() runs again.
        messageField.setText(message);
        messageField.revalidate();
    }

    public void updateStatusField(String message)
    {
        updateMessageField(message);
    }

    public void condensedCatalogCheckBox_ItemStateChanged(ItemEvent ie)
    {
        // The four view check items act as radio buttons. Deselecting the active one selects it
        // again; selecting an inactive one changes _viewState, updates all four items and redraws.
        // Leaving view 3 forces a catalog reload, since view 3 left the table with an empty list.
        int previousState = _viewState;
        // The view check boxes are mutually exclusive.  If this check box is
        // deselected while its view is the current one, it is selected again
        // so that one view always stays selected.
        if (ie.getStateChange() == ie.DESELECTED)
        {
            if (_viewState == 2)
            {
                condensedCatalogCheckBox.setSelected(true);
            }
            return;
        }

        if (ie.getStateChange() == ie.SELECTED)
        { // do nothing
        }
        else
        {
            return;
        }

        if (_viewState == 2)
        {
            return;
        }

        _viewState = 2;
        setViewCheckboxesSelection();
        boolean rebuildData = false;
        if (previousState == 3)
        {
            rebuildData = true;
        }
        newTableView(rebuildData, false, false);
    }

    public void pathnameListCheckBox_ItemStateChanged(ItemEvent ie)
    {
        // Same radio handling as the condensed view, for view 0.
        int previousState = _viewState;
        if (ie.getStateChange() == ie.DESELECTED)
        {
            if (_viewState == 0)
            {
                pathnameListCheckBox.setSelected(true);
            }
            return;
        }

        if (ie.getStateChange() == ie.SELECTED)
        { // do nothing
        }
        else
        {
            return;
        }

        if (_viewState == 0)
        {
            return;
        }

        _viewState = 0;
        setViewCheckboxesSelection();
        boolean rebuildData = false;
        if (previousState == 3)
        {
            rebuildData = true;
        }
        newTableView(rebuildData, false, false);
    }

    /**
     * Clears all four items, then selects the one for _viewState: 0 list, 1 parts, 2 condensed, 3
     * none. A value outside 0-3 leaves all four clear.
     */
    public void setViewCheckboxesSelection()
    {
        pathnameListCheckBox.setSelected(false);
        pathnamePartsCheckBox.setSelected(false);
        condensedCatalogCheckBox.setSelected(false);
        noPathnamesCheckBox.setSelected(false);
        if (_viewState == 0)
        {
            pathnameListCheckBox.setSelected(true);
        }
        else if (_viewState == 1)
        {
            pathnamePartsCheckBox.setSelected(true);
        }
        else if (_viewState == 2)
        {
            condensedCatalogCheckBox.setSelected(true);
        }
        else if (_viewState == 3)
        {
            noPathnamesCheckBox.setSelected(true);
        }
    }

    public void pathnamePartsCheckBox_ItemStateChanged(ItemEvent ie)
    {
        // Same radio handling, for view 1.
        int previousState = _viewState;
        if (ie.getStateChange() == ie.DESELECTED)
        {
            if (_viewState == 1)
            {
                pathnamePartsCheckBox.setSelected(true);
            }
            return;
        }

        if (ie.getStateChange() == ie.SELECTED)
        { // do nothing
        }
        else
        {
            return;
        }

        if (_viewState == 1)
        {
            return;
        }

        _viewState = 1;
        setViewCheckboxesSelection();
        boolean rebuildData = false;
        if (previousState == 3)
        {
            rebuildData = true;
        }
        newTableView(rebuildData, false, false);
    }

    public void noPathnamesCheckBox_ItemStateChanged(ItemEvent ie)
    {
        // Switching to view 3 needs no reload, since newTableView shows an empty list for it.
        if (ie.getStateChange() == ie.DESELECTED)
        {
            if (_viewState == 3)
            {
                noPathnamesCheckBox.setSelected(true);
            }
            return;
        }

        if (ie.getStateChange() == ie.SELECTED)
        { // do nothing
        }
        else
        {
            return;
        }

        if (_viewState == 3)
        {
            return;
        }

        _viewState = 3;
        setViewCheckboxesSelection();
        newTableView(false, false, false);
    }

    public void pathnamePartsSearch_ItemStateChanged(ItemEvent ie)
    {
        // initialized true means search by parts. This item and the string search item act as a
        // pair, so one of them always stays selected.
        if (ie.getStateChange() == ie.DESELECTED)
        {
            if (initialized)
            {
                pathnamePartsSearch.setSelected(true);
            }
            return;
        }

        if (ie.getStateChange() == ie.SELECTED)
        { // do nothing
        }
        else
        {
            return;
        }

        if (initialized)
        {
            return;
        }

        initialized = true;
        pathnameStringSearch.setSelected(false);
        _selectionAndFilterPanel.setSearchByPartsMethod(initialized);

        this.validate();
    }

    public void pathnameStringSearch_ItemStateChanged(ItemEvent ie)
    {
        // Mirror of the parts handler: selecting string search sets initialized false and tells
        // the panel.
        if (ie.getStateChange() == ie.DESELECTED)
        {
            if (!initialized)
            {
                pathnameStringSearch.setSelected(true);
            }
            return;
        }

        if (ie.getStateChange() == ie.SELECTED)
        { // do nothing
        }
        else
        {
            return;
        }

        if (!initialized)
        {
            return;
        }

        initialized = false;
        pathnamePartsSearch.setSelected(false);
        _selectionAndFilterPanel.setSearchByPartsMethod(initialized);

        this.validate();
        this.repaint();
    }

    /**
     * Saves the user preferences and exits.
     */
    public void exitProgram()
    {
        //close linked script editor any way
        try
        {
            // The script editor may never have been created; the exception that then results is
            // ignored.
            this._scriptEditor.setVisible(false);
        }
        catch (Exception e)
        {
        }

        // write out the preferences
        _preferences.putInt("pathnameViewMethod", _viewState);
        // Each of these keys is read back at the next start, in setupParameters or in setVisible.
        _preferences.putInt("scriptEditor.tabsize", _scriptEditorTabSize);
        _preferences.putBoolean("pathnameSearchMethod", initialized);
        _preferences.putBoolean("useLineStyles", G2dDialog.getUseLineStyles());

        Point point = this.getLocation();
        _preferences.putInt("mainWindow.position.x", point.x);
        _preferences.putInt("mainWindow.position.y", point.y);

        Dimension size = this.getSize();
        _preferences.putInt("mainWindow.size.width", size.width);
        _preferences.putInt("mainWindow.size.height", size.height);

        // A zero or negative divider position is not stored, so the previous value stays.
        int dividerLocation = _selectionAndFilterPanel.getDividerLocation();
        if (dividerLocation > 0)
        {
            _preferences.putInt("pathnameWindow.size", dividerLocation);
        }

        if (_scriptEditorForegroundColor != null)
        {
            _preferences.put("scriptEditor.foregroundColor", _scriptEditorForegroundColor);
        }
        if (_scriptEditorBackgroundColor != null)
        {
            _preferences.put("scriptEditor.backgroundColor", _scriptEditorBackgroundColor);
        }
        if (_scriptEditorFont != null)
        {
            _preferences.put("scriptEditor.font", _scriptEditorFont);
        }

        if (_scriptBrowserSize != null)
        {
            _preferences.put("scriptBrowser.size", (int) _scriptBrowserSize.getWidth() + "," + (int) _scriptBrowserSize.getHeight());
        }

        if (_scriptBrowserLocation != null)
        {
            _preferences.put("scriptBrowser.location", (int) _scriptBrowserLocation.getX() + "," + (int) _scriptBrowserLocation.getY());
        }

        // Up to six recent files are stored newest first as previousFile0 to previousFile5.
        // Example: with [a, b, c] and c the newest, previousFile0 is c and previousFile2 is a;
        // setupParameters puts them back in the original order.
        int numberPreviousToSave = _pastFilesAccessed.size();
        if (numberPreviousToSave > 6)
        {
            numberPreviousToSave = 6;
        }
        for (int ii = 0; ii < numberPreviousToSave; ii++)
        {
            int position = _pastFilesAccessed.size() - ii - 1;
            String s = (String) _pastFilesAccessed.get(position);
            _preferences.put("previousFile" + new Integer(ii).toString(), s);
        }

        // The last folder is saved only when quiet is set, the same flag that makes exitOut end
        // the process.
        if (quiet)
        {   // save directory
            if (_currentDirectory != null)
            {
                if (_currentDirectory.length() > 0)
                {
                    _preferences.put("directory", _currentDirectory);
                }
            }
        }

        exitOut();
    }

    protected void exitOut()
    {
        // Both managers are closed and the frame is hidden. Only a quiet frame disposes itself and
        // exits the JVM, so any other frame just disappears.
        if (_dataManager != null)
        {
            if (_dataManager.fileOpened())
            {
                _dataManager.close();
            }
        }

        if (_secondDataManager != null)
        {
            if (_secondDataManager.fileOpened())
            {
                _secondDataManager.close();
            }
        }

        this.setVisible(false);
        if (quiet)
        {
            this.dispose();
            System.exit(0);
        }
    }

	/**
	 * Reset the preferences to the original defaults.
	 */
	protected void resetToDefaults() {
		// Disposes the options dialog, removes the whole preferences node, flushes, and offers to
		// exit. When exitOut does not end the process, setupParameters runs next and takes a fresh
		// node, bringing back defaults for the values it reads.
		if (_options!=null) {
			_options.setVisible(false);
			_options.dispose();
			_options = null;
		}
		try {
			_preferences.removeNode();
			_preferences.flush();
			if (JOptionPane.showConfirmDialog(this, _programName+" reset to original defaults.\n"+
											"You must exit now to keep the defaults."+
											"\nExit now?", _programName,
                                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				exitOut();
			}
			// else we attempt to reset the most important parameters so they take effect without exit
			setupParameters();
			JOptionPane.showMessageDialog(this, "Non-exit;  some settings will remain.", _programName,
										JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			System.out.println("Unable to clear preferences: "+e.toString());
		}
	}

    /**
	 * Set up parameters and build the window.
	 */
	protected void setup(boolean useTabbedPane) {
		// Preferences are read before build because build uses _viewState, initialized,
		// _preferences and the recent file list.
		setupParameters();

        _useTabbedPane = useTabbedPane;

		build();
	}

    /**
	 * Print the version, set the icon and application directory, and load preference settings.
	 */
	protected void setupParameters() {
		// Prints the program name, version and any library stamp to the console at startup.
		StringBuffer buff = new StringBuffer();
		buff.append(_programName);
		buff.append(":  Version ");
		buff.append(_versionNumber);
		buff.append(", ");
		buff.append(_versionDate);
        String[] vs = RMAIO.getVersionStamp();
		if(vs[0]!=null){
			buff.append("\n");
			buff.append("Library build: ");
			buff.append(vs[0]);
		}
		if(vs[1]!=null){
			buff.append("   ");
			buff.append("Build date:    ");
			buff.append(vs[1]);
		}
		System.out.println(buff);

		// determine our operating system
		String os = System.getProperty("os.name");
		if (os.toLowerCase().startsWith("windows")) {
			_isOsWindows = true;
		} else
			_isOsWindows = false;

        // The window icon also becomes the default icon for later frames and dialogs when none was
        // set.
        Image i = RmaImage.loadURLImage(this, "Images/HecDssVue.png");
		if (i != null) {
			setIconImage(i);
			if (RmaJFrame.getDefaultIconImage() == null) {
				RmaJFrame.setDefaultIconImage(i); // use this for dialog boxes
			}
		}

		// Get the home directory for app files storage
		// create the data area path as needed
		if (_isOsWindows) {
			// On Windows the application folder lies under Application Data in the user's home;
			// elsewhere it lies directly in the home folder. It is created when absent.
			_appDirectory = System.getProperty("user.home") +
					File.separator + "Application Data" + File.separator +
					_programName + File.separator;
		} else {
			_appDirectory = System.getProperty("user.home") +
					File.separator + _programName + File.separator;
		}
		File ad = new File(_appDirectory);

		if (!ad.exists()) ad.mkdirs();

//		get values from the preferences file
        _preferences = Preferences.userNodeForPackage(this.getClass());
	    // Debug mode prints every stored preference key and its value.
	    if (debug) {
			System.out.println("==[Preferences Info]=======================");
            System.out.println("AbsPath  = " + _preferences.absolutePath());
            System.out.println("Name     = " + _preferences.name());
            System.out.println("Settings :");
            try {
                String[] keys = _preferences.keys();
                for (String p: keys) {
                    System.out.println("  " + p + " = " + _preferences.get(p, "<null>"));
                }
            } catch (java.util.prefs.BackingStoreException e) {
            }
            System.out.println("===========================================");
		}

//--------------------------------------------
    // pathname view method, 0 to 3
    int viewState = _preferences.getInt("pathnameViewMethod", 2);
    // A stored view state outside 0-3 is ignored, and the default of 2 stays.
    if (viewState >= 0 && viewState <= 3) {
      _viewState = viewState;
    }

    // initialized holds the search method; true, the default, means search by parts.
    initialized = _preferences.getBoolean("pathnameSearchMethod", true);
//    use line styles in dialog boxes
    G2dDialog.setUseLineStyles(_preferences.getBoolean("useLineStyles", false));
//    DSS library setting
		String hecdss = _preferences.get("hecdss.set","");
		// A non-empty hecdss.set preference is handed to HecDSSFileAccess.setDss before any file
		// is opened.
		if(hecdss.length()>0){
			HecDSSFileAccess.setDss(hecdss);
		}
//    script editor foreground color
    setScriptEditorForegroundColor(_preferences.get("scriptEditor.foregroundColor", null));
//    script editor background color
    setScriptEditorBackgroundColor(_preferences.get("scriptEditor.backgroundColor", null));
//    script editor font
    setScriptEditorFont(_preferences.get("scriptEditor.font", null));
//    script editor tab size
    setScriptEditorTabSize(_preferences.getInt("scriptEditor.tabsize", 8));
//    script browser location
    try {
      // Location and size are parsed as x,y and w,h. Malformed text leaves the values unset.
      String loc = _preferences.get("scriptBrowser.location", "");
      if (loc.length() > 0) {
        StringTokenizer st = new StringTokenizer(loc, ",");
        int x = Integer.parseInt(st.nextToken());
        int y = Integer.parseInt(st.nextToken());
        setScriptBrowserLocation(new Point(x, y));
      }
    } catch (Exception e) {

    }
//    script browser size
    try{
      String siz = _preferences.get("scriptBrowser.size", "");
      if (siz.length() > 0) {
        StringTokenizer st = new StringTokenizer(siz, ",");
        int w = Integer.parseInt(st.nextToken());
        int h = Integer.parseInt(st.nextToken());
        setScriptBrowserSize(new Dimension(w, h));
      }
    }
    catch(Exception e){

    }
//    collect group of past dss files accessed
	    Vector tempFiles = new Vector();
	    // Recent files are read newest first and added in reverse, so the newest ends up at the
	    // end of _pastFilesAccessed, where openDSSFile and getPastFiles expect it.
	    for (int n = 0; n < 6; n++ ) {
		    String previousName = _preferences.get("previousFile" + new Integer(n).toString(), null);
			if (previousName != null && previousName.length() > 0) tempFiles.addElement(previousName);
		}
	    int nn = tempFiles.size();
	    for (int n = nn-1; n>=0; n--)
			_pastFilesAccessed.addElement(tempFiles.get(n));

//      get last directory used
	    String th = _preferences.get("directory", "");
		// A saved folder becomes the start folder of the local open dialog.
		if( th.length() > 0) _currentDirectory = th;
	}

    protected void build() {

		// The listener has to exist before the toolbar, the file name field, the menus and the
		// popup attach it. buildSelectionPanel comes before the popup, the status calls and the
		// group menus, which use the panel and status icon it creates and the menu items from
		// buildMenu.
		vueActionListener = new VueActionListener();
		addWindowListener(new VueWindowAdapter());

		GridBagLayout gbcLayout = new GridBagLayout();
		getContentPane().setLayout(gbcLayout);

		buildToolBar();

		buildFilenamePanel();

	    buildSelectionPanel();

		buildMenu();

		buildPopup();

        // Script buttons are added only when the script menu was built, which happens only without
        // a client application.
        if (miScripts != null) {
            buildScriptButtons();
        }
        // Groups load after the menus exist, since groupLoad fills the group submenus.
        _groupManager = new GroupManager(this, _appDirectory);
		groupLoad();
        _groupManager.setListSelection(this);
		if (_titleName.length() == 0){
			setTitle(_programName);
		}
        updateMessageField();

		updateSelectionIcons();

		// The status icon and cursor are set last, once the status panel exists.
		setCursorDefault();
	}

	protected void buildToolBar() {
		// The toolbar sits in row 0 across the full width, with a separator in row 1. The file and
		// selection panels follow in later rows.
		jPanelToolBar = new JPanel();
		jPanelToolBar.setLayout(new BorderLayout());
        GridBagConstraints g00c0links;
		g00c0links = new GridBagConstraints();
		g00c0links.gridx = 0;
		g00c0links.gridy = 0;
		g00c0links.gridwidth = GridBagConstraints.REMAINDER;
		g00c0links.weightx = 1.0;
		g00c0links.anchor = GridBagConstraints.NORTH;
		g00c0links.fill = GridBagConstraints.HORIZONTAL;
		g00c0links.insets = _insets0000;
		getContentPane().add(jPanelToolBar, g00c0links);

		JSeparator separator1 = new JSeparator();
		g00c0links = new GridBagConstraints();
		g00c0links.gridx = 0;
		g00c0links.gridy = 1;
		g00c0links.gridwidth = GridBagConstraints.REMAINDER;
		g00c0links.weightx = 1.0;
		g00c0links.anchor = GridBagConstraints.NORTHWEST;
		g00c0links.fill = GridBagConstraints.HORIZONTAL;
		g00c0links.insets = _insets0000;
		getContentPane().add(separator1, g00c0links);

        jToolBar1 = new JToolBar();
		// Only the Open button is placed on the toolbar at this point; the others are added after
		// all of them are built.
		jPanelToolBar.add(jToolBar1, BorderLayout.WEST);

		OpenOldTool = new FlatPanelButton();
		OpenOldTool.setMargin(new Insets(3, 4, 3, 4));
		OpenOldTool.setVerticalAlignment(SwingConstants.TOP);
		OpenOldTool.setActionCommand("OpenFileDialog");
		OpenOldTool.setToolTipText("Open");
		OpenOldTool.setBounds(23, 2, 7, 7);
		OpenOldTool.setFont(dialogBold12);
		jToolBar1.add(OpenOldTool);
        OpenOldTool.setIcon(RmaImage.getImageIcon("Images/Open.gif"));

		PlotTool = new FlatPanelButton();
		PlotTool.setMargin(new Insets(0, 0, 0, 0));
		PlotTool.setActionCommand("Plot");
		PlotTool.setToolTipText("Plot");
		PlotTool.setFont(dialogBold12);
        PlotTool.setIcon(RmaImage.getImageIcon("Images/plot.gif"));

		TabulateTool = new FlatPanelButton();
		TabulateTool.setMargin(new Insets(0, 0, 0, 0));
		TabulateTool.setActionCommand("Tabulate");
		TabulateTool.setToolTipText("Tabulate");
		TabulateTool.setBounds(93, 2, 7, 7);
		TabulateTool.setFont(dialogBold12);
        TabulateTool.setIcon(RmaImage.getImageIcon("Images/tabulate.gif"));

		TabulateExcelTool = new FlatPanelButton();
        TabulateExcelTool.setMargin(new Insets(0, 0, 0, 0));
		TabulateExcelTool.setActionCommand("TabulateExcel");
		TabulateExcelTool.setToolTipText("Tabulate in MS Excel");
		TabulateExcelTool.setBounds(93, 2, 7, 7);
		TabulateExcelTool.setFont(dialogBold12);
        TabulateExcelTool.setIcon(RmaImage.getImageIcon("Images/Excel.gif"));

		GraphicalEditTool = new FlatPanelButton();
		GraphicalEditTool.setMargin(new Insets(0, 0, 0, 0));
		GraphicalEditTool.setActionCommand("Graphical Edit");
		GraphicalEditTool.setToolTipText("Graphical Edit");
		GraphicalEditTool.setBounds(121, 2, 7, 7);
		GraphicalEditTool.setFont(dialogBold12);
        GraphicalEditTool.setIcon(RmaImage.getImageIcon("Images/graphicaledit.gif"));

		MathFunctionTool = new FlatPanelButton();
		MathFunctionTool.setMargin(new Insets(0, 0, 0, 0));
		MathFunctionTool.setActionCommand("Math Functions");
		MathFunctionTool.setToolTipText("Math Functions");
		MathFunctionTool.setBounds(135, 2, 7, 7);
		MathFunctionTool.setFont(dialogBold12);
        MathFunctionTool.setIcon(RmaImage.getImageIcon("Images/mathfunction.gif"));

		jToolBar1.add(PlotTool);
		jToolBar1.add(TabulateTool);
		// The Excel, graphical edit and math tools appear only in mode 2, yet all six buttons get
		// the listener, and updateSelectionIcons enables them in any mode.
		if (_mode == 2) {
			jToolBar1.add(TabulateExcelTool);
			jToolBar1.add(GraphicalEditTool);
			jToolBar1.add(MathFunctionTool);
		}

        OpenOldTool.addActionListener(vueActionListener);
        PlotTool.addActionListener(vueActionListener);
        TabulateTool.addActionListener(vueActionListener);
		TabulateExcelTool.addActionListener(vueActionListener);
		GraphicalEditTool.addActionListener(vueActionListener);
		MathFunctionTool.addActionListener(vueActionListener);
	}

	protected void buildFilenamePanel() {
		// Holds the file name field and the count, size and read-only labels that updateFileStats,
		// pathnameListUpdated and selectionUpdated write.
		jPanelFileName = new javax.swing.JPanel();
		GridBagLayout gbcLayout = new GridBagLayout();
        jPanelFileName.setLayout(gbcLayout);
		jPanelFileName.setBounds(0, 16, 734, 43);
		jPanelFileName.setFont(dialogPlain12);
        jPanelFileName.setForeground(new java.awt.Color(0, 0, 0));
        GridBagConstraints g00c0links;
		g00c0links = new GridBagConstraints();
		g00c0links.gridwidth = GridBagConstraints.REMAINDER;
		g00c0links.weightx = 1.0;
		g00c0links.anchor = GridBagConstraints.NORTH;
		g00c0links.fill = GridBagConstraints.HORIZONTAL;
        g00c0links.insets = new Insets(8, 4, 2, 4);
		getContentPane().add(jPanelFileName, g00c0links);

		javax.swing.JLabel jLabelFileName = new javax.swing.JLabel("File Name:");
		jLabelFileName.setDisplayedMnemonic('N');
		jLabelFileName.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabelFileName.setFont(dialogBold12);
		jLabelFileName.setForeground(new java.awt.Color(0, 0, 0));
        g00c0links = new GridBagConstraints();
		g00c0links.gridwidth = GridBagConstraints.RELATIVE;
		g00c0links.anchor = GridBagConstraints.WEST;
		g00c0links.fill = GridBagConstraints.NONE;
		g00c0links.insets = new Insets(0, 5, 0, 0);
        jPanelFileName.add(jLabelFileName, g00c0links);

		fileName = new rma.awt.RmaJTextField();
		jLabelFileName.setLabelFor(fileName);
		fileName.setMargin(new Insets(0, 2, 0, 0));
        fileName.setToolTipText("HEC-DSS filename");
		fileName.setFont(sansSerifFont);
		fileName.setDragEnabled(true);
        g00c0links = new GridBagConstraints();
		g00c0links.gridwidth = GridBagConstraints.REMAINDER;
		g00c0links.gridheight = GridBagConstraints.RELATIVE;
		g00c0links.weightx = 1.0;
		g00c0links.fill = GridBagConstraints.HORIZONTAL;
		g00c0links.insets = new Insets(0, 10, 0, 20);
        jPanelFileName.add(fileName, g00c0links);

		// Enter in this field opens the typed file through fileName_actionPerformed.
		fileName.addActionListener(vueActionListener);

		JPanel jPanelPathnameCounts = new JPanel();
		jPanelPathnameCounts.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		jPanelPathnameCounts.setFont(dialogPlain12);
		jPanelPathnameCounts.setForeground(new java.awt.Color(0, 0, 0));
        g00c0links = new GridBagConstraints();
		g00c0links.gridwidth = GridBagConstraints.REMAINDER;
		g00c0links.gridheight = GridBagConstraints.RELATIVE;
		g00c0links.weightx = 1.0;
		g00c0links.anchor = GridBagConstraints.WEST;
		g00c0links.fill = GridBagConstraints.HORIZONTAL;
		g00c0links.insets = _insets0000;
        jPanelFileName.add(jPanelPathnameCounts, g00c0links);

        // The labels start with zero counts until the first list or file update replaces their
        // text.
        jLabelPathsShown = new javax.swing.JLabel(_pathnames + " Shown:  0");
		jLabelPathsShown.setToolTipText("Number of pathnames shown in the catalog list");
		jLabelPathsShown.setFont(dialogPlain11);
		jLabelPathsShown.setForeground(new java.awt.Color(0, 0, 0));
        jPanelPathnameCounts.add(jLabelPathsShown);

        jLabelPathsSelected = new javax.swing.JLabel("       " + _pathnames + " Selected:  0");
		jLabelPathsSelected.setAlignmentX(1.0F);
		jLabelPathsSelected.setToolTipText("Number of pathnames in Selection List");
        jLabelPathsSelected.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabelPathsSelected.setBounds(304, 5, 131, 14);
		jLabelPathsSelected.setFont(dialogPlain11);
		jLabelPathsSelected.setForeground(new java.awt.Color(0, 0, 0));
        jPanelPathnameCounts.add(jLabelPathsSelected);

        jLabelPathsFile = new javax.swing.JLabel("       " + _pathnames + " in File:  0");
		jLabelPathsFile.setAlignmentX(1.0F);
		jLabelPathsFile.setToolTipText("Total number of pathnames in the DSS file");
        jLabelPathsFile.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabelPathsFile.setFont(dialogPlain11);
		jLabelPathsFile.setForeground(new java.awt.Color(0, 0, 0));
        jPanelPathnameCounts.add(jLabelPathsFile);

		// file size and read-only labels
		jLabelFileSize = new JLabel("       File Size:  0.0  KB");
        jLabelFileSize.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabelFileSize.setFont(dialogPlain11);
		jLabelFileSize.setForeground(new Color(0, 0, 0));
        jPanelPathnameCounts.add(jLabelFileSize);

		jLabelFileReadOnly = new JLabel(" ");
		jLabelFileReadOnly.setHorizontalTextPosition(SwingConstants.LEFT);
		jLabelFileReadOnly.setFont(dialogBold11);
		jLabelFileReadOnly.setForeground(new Color(0,0,0));
		jPanelPathnameCounts.add(jLabelFileReadOnly);
	} // end buildFilenamePanel

	// pathname selection panel and the status message panel below it
	protected void buildSelectionPanel() {
        // The panel starts with the stored view, the search method, the tabbed pane flag and the
        // current file's name. This frame observes it and shares one transfer handler with it,
        // with plots and with tables.
        _selectionAndFilterPanel = new SelectionAndFilterPanel(_viewState, initialized, _useTabbedPane, _dataManager.DSSFileName(), _preferences);
		_selectionAndFilterPanel.addObserver(this);
        _transferHandler = new PathnameTransferHandler(this);
        _selectionAndFilterPanel.setTransferHandler(_transferHandler);
		GridBagConstraints g00e0links = new GridBagConstraints();
		g00e0links.gridwidth = GridBagConstraints.REMAINDER;
		g00e0links.weightx = 1.0;
		g00e0links.weighty = 1.0;
		g00e0links.anchor = GridBagConstraints.NORTH;
		g00e0links.fill = GridBagConstraints.BOTH;
		g00e0links.insets = new Insets(8, 4, 2, 4);
		getContentPane().add(_selectionAndFilterPanel, g00e0links);

		_selectionAndFilterPanel.setMode(_mode);

        // status message panel composed of an icon and message
        JPanel statusMessagePanel = new JPanel();
        statusMessagePanel.setBorder(new EtchedBorder());
        statusMessagePanel.setLayout( new GridBagLayout());
		g00e0links = new GridBagConstraints();
		g00e0links.gridwidth = GridBagConstraints.REMAINDER;
		g00e0links.weightx = 1.0;
		g00e0links.anchor = GridBagConstraints.SOUTH;
		g00e0links.fill = GridBagConstraints.HORIZONTAL;
		g00e0links.insets = new Insets(0, 4, 4, 4);
        getContentPane().add(statusMessagePanel, g00e0links);
		ImageIcon statusIcon = RmaImage.getImageIcon("Images/HecDssVue.png");
		// The status icon and the message field form the status bar that setCursorWait and
		// setCursorDefault drive.
		_statusIcon = new AnimatedStatusIconPanel(1, statusIcon);
		_statusIcon.setColor(Color.BLUE);
		g00e0links = new GridBagConstraints();
		g00e0links.gridx = 0;
		g00e0links.gridy = 0;
		g00e0links.weightx = 0.0;
		g00e0links.weighty = 0.0;
		g00e0links.insets = new Insets(1, 4, 1, 0);
        statusMessagePanel.add(_statusIcon, g00e0links);

        messageField = new JLabel();
        messageField.setFont(sansSerifFont);
		messageField.setForeground(new Color(0, 0, 0));
        messageField.setToolTipText("Message panel");
        messageField.setText(" ");
		g00e0links = new GridBagConstraints();
		g00e0links.gridx = 1;
		g00e0links.gridy = 0;
		g00e0links.weightx = 1.0;
		g00e0links.weighty = 0.0;
		g00e0links.fill = GridBagConstraints.HORIZONTAL;
		g00e0links.insets = new Insets(1, 4, 1, 0);
        statusMessagePanel.add(messageField, g00e0links);
	} // end buildSelectionPanel

	protected void buildMenu()
	{
		// ********************************************************************
		// Main menu
		// ********************************************************************
		mainMenuBar = new JMenuBar();

		// ********************************************************************
		// File menu
		// ********************************************************************
		fileMenu = new JMenu("File");
		fileMenu.setMnemonic('F');

		miNew = new JMenuItem("New");
		miNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK, false));
		miNew.setMnemonic('N');
		miNew.setEnabled(true);
		// The open item's label depends on whether remote files are allowed.
		if (_allowRemote) {
			miOpenLocal = new JMenuItem("Open Local DSS File...");
		} else {
			miOpenLocal = new JMenuItem("Open...");
		}
		miOpenLocal.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK, false));
		miOpenLocal.setMnemonic('O');
		miOpenRemote = new JMenuItem("Open Remote DSS File...");
		miClose = new JMenuItem("Close DSS File(s)");
		miClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false));
		miClose.setMnemonic('C');
		miPrintPreview = new JMenuItem("Print Catalog Preview...");
		miPrint = new JMenuItem("Print Catalog...");
		miPrint.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK, false));
		miPrint.setMnemonic('P');
		// A quiet frame ends the program, so its item says Exit; other frames only close the
		// window.
		if (quiet)
			miExit = new JMenuItem("Exit");
		else
			miExit = new JMenuItem("Close");
		miExit.setMnemonic('x');
		miExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK, false));
		// updateFileMenu places the File menu contents and rebuilds them on every change.
		updateFileMenu();
		mainMenuBar.add(fileMenu);

		// ********************************************************************
		// Edit menu
		// ********************************************************************
		editMenu = new JMenu("Edit");
		editMenu.setMnemonic('E');

		miEditData = new JMenuItem("Tabular Edit...");
		miEditData.setEnabled(false);
		miGraphicalEdit = new JMenuItem("Graphical Edit...");
		miGraphicalEdit.setEnabled(false);
		miEditExcel = new JMenuItem("Edit in MS Excel...");
		miEditExcel.setEnabled(false);
		// mode 2 is the full mode
		if (_mode==2) {
			editMenu.add(miEditData);
			editMenu.add(miGraphicalEdit);
			editMenu.add(miEditExcel);
			editMenu.addSeparator();
		}
		miSelectAll = new JMenuItem("Select All");
		miSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK, false));
		miSelectAll.setMnemonic('S');
		miSelectAll.setEnabled(false);
		editMenu.add(miSelectAll);

		mainMenuBar.add(editMenu);

		// ********************************************************************
		// View menu
		// ********************************************************************
		viewMenu = new JMenu("View");
		viewMenu.setMnemonic('V');

		pathnameListCheckBox = new JCheckBoxMenuItem("Pathname List");
		pathnameListCheckBox.setMnemonic('L');
		viewMenu.add(pathnameListCheckBox);

		pathnamePartsCheckBox = new JCheckBoxMenuItem("Pathname Parts");
		pathnamePartsCheckBox.setMnemonic('P');
		viewMenu.add(pathnamePartsCheckBox);

		condensedCatalogCheckBox= new JCheckBoxMenuItem("Condensed Catalog");
		condensedCatalogCheckBox.setMnemonic('C');
		viewMenu.add(condensedCatalogCheckBox);

		noPathnamesCheckBox= new JCheckBoxMenuItem("No Pathnames");
		noPathnamesCheckBox.setMnemonic('N');
		viewMenu.add(noPathnamesCheckBox);
		
		// The view items are checked from the stored view before their listener is attached, so
		// this does not trigger a redraw.
		setViewCheckboxesSelection();

		viewMenu.addSeparator();

		pathnameStringSearch = new JCheckBoxMenuItem("Search pathnames by string");
		pathnameStringSearch.setMnemonic('e');
		viewMenu.add(pathnameStringSearch);
		
		pathnamePartsSearch = new JCheckBoxMenuItem("Search pathnames by parts");
		pathnamePartsSearch.setMnemonic('a');
		// The checked state follows initialized (true meaning search by parts) and is set before
		// the item listener exists.
		if (initialized) {
			pathnameStringSearch.setSelected(false);
			pathnamePartsSearch.setSelected(true);
		}
		else {
			pathnameStringSearch.setSelected(true);
			pathnamePartsSearch.setSelected(false);
		}
		viewMenu.add(pathnamePartsSearch);
		
		viewMenu.addSeparator();

		miRefreshCatalog = new JMenuItem("Refresh Catalog");
		miRefreshCatalog.setMnemonic('R');
		miRefreshCatalog.setEnabled(false);
		viewMenu.add(miRefreshCatalog);
		viewMenu.addSeparator();
  	    miTimeWindow = new JMenuItem("Time Window...");
  	    miTimeWindow.setMnemonic('R');
  		viewMenu.add(miTimeWindow);
		mainMenuBar.add(viewMenu);

		// ********************************************************************
		// Display menu
		// ********************************************************************
		displayMenu = new JMenu("Display");
		displayMenu.setMnemonic('D');

		miPlot = new JMenuItem("Plot");
		miPlot.setMnemonic('P');
		displayMenu.add(miPlot);
  	    displayMenu.add((miPlotOptions = new JMenu("Plot Data Options")));
  	    miPlotOptions.add((miNormalizePlot = new JCheckBoxMenuItem("Normalize")));
  	    miNormalizePlot.setSelected(false);
  	    miPlotOptions.add((miSynchTimePlot = new JCheckBoxMenuItem("Sync data set times to first")));
  	    miSynchTimePlot.setSelected(false);

		miTabulate = new JMenuItem("Tabulate");
		miTabulate.setMnemonic('T');
		displayMenu.add(miTabulate);
		miTabulateExcel = new JMenuItem("Tabulate with MS Excel");
		if (_mode==2)
			displayMenu.add(miTabulateExcel);
		displayMenu.addSeparator();
		miSupplementalInfo = new JMenuItem("Supplemental Information");
		displayMenu.add(miSupplementalInfo);
		miShow = new JMenuItem("Slide Show");
		displayMenu.add(miShow);
		miRun = new JMenuItem("Run data set(s)");
		displayMenu.add(miRun);
		mainMenuBar.add(displayMenu);

		// ********************************************************************
		// Group menu
		// ********************************************************************
		groupMenu = new JMenu("Groups");
		mainMenuBar.add(groupMenu);

		miGroupAdd = new JMenuItem("Save Selected...");
		groupMenu.add(miGroupAdd);

		miGroupGet = new JMenu("Get");
		groupMenu.add(miGroupGet);

		miGroupPlot = new JMenu("Plot");
		groupMenu.add(miGroupPlot);

		miGroupTabulate = new JMenu("Tabulate");
		groupMenu.add(miGroupTabulate);

		miGroupMath = new JMenu("Math");
		groupMenu.add(miGroupMath);

		miGroupManage = new JMenuItem("Manage...");
		groupMenu.add(miGroupManage);

		// ********************************************************************
		// Data Entry menu
		// ********************************************************************
		dataEntryMenu = new JMenu("Data Entry");
		// In other modes the Data Entry, Tools, Utilities and Help menus are built but not added
		// to the bar, so the enable calls elsewhere still find their items.
		if (_mode==2)
			mainMenuBar.add(dataEntryMenu);
		miTSDataEntry = new JMenuItem("Manual Time Series...");
		miTSDataEntry.setEnabled(false);
		dataEntryMenu.add(miTSDataEntry);
		miPDDataEntry = new JMenuItem("Manual Paired Data...");
		miPDDataEntry.setEnabled(false);
		dataEntryMenu.add(miPDDataEntry);
		miTextEntry = new JMenuItem("Manual Text...");
		miTextEntry.setEnabled(false);
		dataEntryMenu.add(miTextEntry);
		dataEntryMenu.addSeparator();
		miImport = new JMenu("Import");
		miImport.setEnabled(false);
		miImportMsExcel = new JMenuItem("MS Excel...");
		miImport.add(miImportMsExcel);
		miImportShef = new JMenuItem("SHEF...");
		miImport.add(miImportShef);
		miImport.addSeparator();
		miImportText = new JMenuItem("Text from File...");
		miImport.add(miImportText);
		miImportImages = new JMenuItem("Images...");
		miImport.add(miImportImages);
		miImportFiles = new JMenuItem("Files (BLOB)...");
		miImport.add(miImportFiles);
		dataEntryMenu.add(miImport);
		miExport = new JMenu("Export");
		miExport.setEnabled(false);
		miExportMsExcel = new JMenuItem("MS Excel...");
		miExport.add(miExportMsExcel);
		miExportShef = new JMenuItem("SHEF...");
		miExport.add(miExportShef);
		miExportToFile = new JMenuItem("Export To File(s)");
		miExport.add(miExportToFile);
		dataEntryMenu.add(miExport);


		// ********************************************************************
		// Tools menu
		// ********************************************************************
		toolsMenu = new JMenu("Tools");

		miMath = new JMenuItem("Math Functions...");
		miMath.setMnemonic('F');
		miMath.setEnabled(false);
		toolsMenu.add(miMath);
		toolsMenu.addSeparator();

		// Compare is a submenu held in a JMenuItem field. Its Files item stays enabled inside it,
		// while the submenu itself follows updateMenuItems.
		miCompare = new JMenu("Compare");
		miCompare.setEnabled(false);
		miCompareFiles= new JMenuItem("Files");
		miCompareFiles.setEnabled(true);
		miCompareDataSets= new JMenuItem("Data Sets");
		miCompareDataSets.setEnabled(false);
		miCompare.add(miCompareFiles);
		miCompare.add(miCompareDataSets);
		toolsMenu.add(miCompare);

		// if we don't have a client app, add the script menu items
		if (! ClientAppCheck.haveClientApp()) {
			toolsMenu.addSeparator();
			miScripts = new JMenuItem("Script Editor");
			miScripts.setMnemonic('B');
			toolsMenu.add(miScripts);
			miScriptButtons = new JMenuItem("Script Selector");
			miScriptButtons.setMnemonic('S');
			toolsMenu.add(miScriptButtons);
		}

		if (_mode==2)
			mainMenuBar.add(toolsMenu);

		// ********************************************************************
		// Utilities menu
		// ********************************************************************
		utilitiesMenu = new JMenu("Utilities");
		utilitiesMenu.setMnemonic('U');
		utilitiesMenu.setEnabled(true);
		if (_mode==2)
			mainMenuBar.add(utilitiesMenu);
			
		miRenameRecords = new JMenuItem("Rename Records");
		miRenameRecords.setMnemonic('R');
		miRenameRecords.setEnabled(false);
		utilitiesMenu.add(miRenameRecords);
			
		miDuplicateRecords = new JMenuItem("Duplicate Records");
		miDuplicateRecords.setMnemonic('D');
		miDuplicateRecords.setEnabled(false);
		utilitiesMenu.add(miDuplicateRecords);

		miDelete = new JMenuItem("Delete Records");
		miDelete.setAccelerator(KeyStroke.getKeyStroke("DELETE"));
		miDelete.setMnemonic('D');
		miDelete.setEnabled(false);
		// Delete and Undelete join the Utilities menu only in mode 2.
		if (_mode==2)
			utilitiesMenu.add(miDelete);

		miUndelete = new JMenu("Undelete");
		miUndelete.setEnabled(false);
		miUndeleteAll = new JMenuItem("All");
		miUndelete.add(miUndeleteAll);
		miUndeleteSelected = new JMenuItem("Select...");
		miUndelete.add(miUndeleteSelected);
		miUndo = new JMenuItem("Last Deleted");
		miUndo.setEnabled(false);
		miUndelete.add(miUndo);
		if (_mode==2)
			utilitiesMenu.add(miUndelete);

		utilitiesMenu.addSeparator();

		miCopyRecords = new JMenuItem("Copy Records");
		miCopyRecords.setMnemonic('C');
		miCopyRecords.setEnabled(false);
		utilitiesMenu.add(miCopyRecords);
		
		// Copy To stays hidden until copyRecords has a second file to name in its label.
		miCopyRecordsTo = new JMenuItem("Copy To ...");
		miCopyRecordsTo.setEnabled(false);
		miCopyRecordsTo.setVisible(false);
		utilitiesMenu.add(miCopyRecordsTo);
		miMergeFiles = new JMenuItem("Copy (Merge) Files");
		miMergeFiles.setEnabled(false);
		utilitiesMenu.add(miMergeFiles);

		
		utilitiesMenu.addSeparator();

		miCheckIntegrity = new JMenuItem("Check File Integrity");
		miCheckIntegrity.setMnemonic('q');
		miCheckIntegrity.setEnabled(false);
		utilitiesMenu.add(miCheckIntegrity);

		miSqueezeFile = new JMenuItem("Squeeze");
		miSqueezeFile.setMnemonic('q');
		miSqueezeFile.setEnabled(false);
		utilitiesMenu.add(miSqueezeFile);

		// ********************************************************************
		// Advanced menu
		// ********************************************************************
		advancedMenu = new JMenu("Advanced");
		mainMenuBar.add(advancedMenu);
		condensedDiskCatMenu = new JMenu("Condensed Disk Catalog");
		advancedMenu.add(condensedDiskCatMenu);
		condensedDiskCatMenu.setEnabled(false);
		miNewCondensedDiskCat = new JMenuItem("New");
		condensedDiskCatMenu.add(miNewCondensedDiskCat);
		miViewCondensedDiskCat = new JMenuItem("View");
		condensedDiskCatMenu.add(miViewCondensedDiskCat);
		miPrintCondensedDiskCat = new JMenuItem("Print");
		condensedDiskCatMenu.add(miPrintCondensedDiskCat);
		abbreviatedDiskCatMenu = new JMenu("Abbreviated Disk Catalog");
		advancedMenu.add(abbreviatedDiskCatMenu);
		abbreviatedDiskCatMenu.setEnabled(false);
		miNewAbbreviatedDiskCat = new JMenuItem("New");
		abbreviatedDiskCatMenu.add(miNewAbbreviatedDiskCat);
		miViewAbbreviatedDiskCat = new JMenuItem("View");
		abbreviatedDiskCatMenu.add(miViewAbbreviatedDiskCat);
		miPrintAbbreviatedDiskCat = new JMenuItem("Print");
		abbreviatedDiskCatMenu.add(miPrintAbbreviatedDiskCat);
		fullDiskCatMenu = new JMenu("Full Disk Catalog");
		advancedMenu.add(fullDiskCatMenu);
		fullDiskCatMenu.setEnabled(false);
		miNewFullDiskCat = new JMenuItem("New");
		fullDiskCatMenu.add(miNewFullDiskCat);
		miViewFullDiskCat = new JMenuItem("View");
		fullDiskCatMenu.add(miViewFullDiskCat);
		miPrintFullDiskCat = new JMenuItem("Print");
		fullDiskCatMenu.add(miPrintFullDiskCat);

		advancedMenu.addSeparator();
		miStatus = new JMenu("Status");
		advancedMenu.add(miStatus);
		// The memory monitor item has Y as its mnemonic and Ctrl+M as its accelerator.
		menuMemoryMonitor = new JMenuItem("Memory Monitor...",KeyEvent.VK_Y);
		miStatus.add(menuMemoryMonitor);
		menuMemoryMonitor.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK, false));
		menuDssStatus = new JMenuItem("DSS Files Opened");
		menuDssStatus.setVisible(true);
		miStatus.add(menuDssStatus);
		menuDebugFileInfo = new JMenuItem("DSS File Header");
		menuDebugFileInfo.setVisible(true);
		menuDebugFileInfo.setEnabled(false);
		miStatus.add(menuDebugFileInfo);

		miDebug = new JMenu("Debug");
		advancedMenu.add(miDebug);
		menuMessageLevel = new JMenuItem("Message Level...");
		menuMessageLevel.setVisible(true);
		miDebug.add(menuMessageLevel);
		menuExamineFile = new JMenuItem("Debug/Examine File...");
		menuExamineFile.setVisible(true);
		menuExamineFile.setEnabled(false);
		miDebug.add(menuExamineFile);

		menuViewLogs = new JMenu("View output log");
		advancedMenu.add(menuViewLogs);
		// The log items stay hidden until setConsole, setDssLogFile or openShefLog make them
		// visible.
		miConsole = new JMenuItem("Console");
		miConsole.setVisible(false);
		menuViewLogs.add(miConsole);
		miViewDssLog = new JMenuItem("DSS");
		miViewDssLog.setVisible(false);
		menuViewLogs.add(miViewDssLog);
		miViewShefLog = new JMenuItem("SHEF Import/Export");
		miViewShefLog.setVisible(false);
		menuViewLogs.add(miViewShefLog);

		miProgramOptions = new JMenuItem("Program Options");
		miProgramOptions.setVisible(true);
		advancedMenu.add(miProgramOptions);

		// ********************************************************************
		// Plugins menu
		// ********************************************************************
		pluginsMenu = new JMenu("Plug-ins");
		// The plug-ins menu is on the bar but hidden.
		pluginsMenu.setVisible(false);
		mainMenuBar.add(pluginsMenu);

		// ********************************************************************
		// Help menu
		// ********************************************************************
		helpMenu = new JMenu("Help");
		helpMenu.setMnemonic('H');

		miAbout = new JMenuItem("About");
		miAbout.setMnemonic('A');
		helpMenu.add(miAbout);
		if (_mode==2)
			mainMenuBar.add(helpMenu);
		setJMenuBar(mainMenuBar);
///////////////////////////////////////////////////////////////////////////////

		// action listeners
		miNew.addActionListener(vueActionListener);
		// Every plain item goes to the single VueActionListener, which decides what to do by the
		// event source.
		miOpenLocal.addActionListener(vueActionListener);
		miOpenRemote.addActionListener(vueActionListener);
		miClose.addActionListener(vueActionListener);
		miPrint.addActionListener(vueActionListener);
		miPrintPreview.addActionListener(vueActionListener);
		miExit.addActionListener(vueActionListener);
		miUndeleteAll.addActionListener(vueActionListener);
		miUndeleteSelected.addActionListener(vueActionListener);
		miUndo.addActionListener(vueActionListener);
		miDelete.addActionListener(vueActionListener);
		miEditData.addActionListener(vueActionListener);
		miEditExcel.addActionListener(vueActionListener);
		miSelectAll.addActionListener(vueActionListener);
		miPlot.addActionListener(vueActionListener);
		miTabulate.addActionListener(vueActionListener);
		miTabulateExcel.addActionListener(vueActionListener);
		miSupplementalInfo.addActionListener(vueActionListener);
		miShow.addActionListener(vueActionListener);
		miRun.addActionListener(vueActionListener);
		miGraphicalEdit.addActionListener(vueActionListener);
		miRefreshCatalog.addActionListener(vueActionListener);
		miGroupAdd.addActionListener(vueActionListener);
		miGroupGet.addActionListener(vueActionListener);
		miGroupPlot.addActionListener(vueActionListener);
		miGroupTabulate.addActionListener(vueActionListener);
		miGroupMath.addActionListener(vueActionListener);
		miGroupManage.addActionListener(vueActionListener);
		miTimeWindow.addActionListener(vueActionListener);
		miMath.addActionListener(vueActionListener);
		miCompareFiles.addActionListener(vueActionListener);
		miCompareDataSets.addActionListener(vueActionListener);
		miCopyRecords.addActionListener(vueActionListener);
		miCopyRecordsTo.addActionListener(vueActionListener);
		miTSDataEntry.addActionListener(vueActionListener);
		miPDDataEntry.addActionListener(vueActionListener);
		miTextEntry.addActionListener(vueActionListener);
		miImportMsExcel.addActionListener(vueActionListener);
		miImportText.addActionListener(vueActionListener);
		miImportImages.addActionListener(vueActionListener);
		miImportFiles.addActionListener(vueActionListener);
		miImportShef.addActionListener(vueActionListener);
		miExportMsExcel.addActionListener(vueActionListener);
		miExportShef.addActionListener(vueActionListener);
		miExportToFile.addActionListener(vueActionListener);
		miRenameRecords.addActionListener(vueActionListener);
		miDuplicateRecords.addActionListener(vueActionListener);
		miMergeFiles.addActionListener(vueActionListener);
		miCheckIntegrity.addActionListener(vueActionListener);
		miSqueezeFile.addActionListener(vueActionListener);
		miNewCondensedDiskCat.addActionListener(vueActionListener);
		miViewCondensedDiskCat.addActionListener(vueActionListener);
		miPrintCondensedDiskCat.addActionListener(vueActionListener);
		miNewAbbreviatedDiskCat.addActionListener(vueActionListener);
		miViewAbbreviatedDiskCat.addActionListener(vueActionListener);
		miPrintAbbreviatedDiskCat.addActionListener(vueActionListener);
		miNewFullDiskCat.addActionListener(vueActionListener);
		miViewFullDiskCat.addActionListener(vueActionListener);
		miPrintFullDiskCat.addActionListener(vueActionListener);
		menuDssStatus.addActionListener(vueActionListener);
		menuMemoryMonitor.addActionListener(vueActionListener);
		menuMessageLevel.addActionListener(vueActionListener);
		menuExamineFile.addActionListener(vueActionListener);
		menuDebugFileInfo.addActionListener(vueActionListener);
		miAbout.addActionListener(vueActionListener);
		miConsole.addActionListener(vueActionListener);
		miViewDssLog.addActionListener(vueActionListener);
		miViewShefLog.addActionListener(vueActionListener);
		miProgramOptions.addActionListener(vueActionListener);
		if (miScripts != null) {
			miScripts.addActionListener(vueActionListener);
			miScriptButtons.addActionListener(vueActionListener);
		}

		// item listeners for the check boxes
		ListSelection$SymItem lSymItem = new ListSelection$SymItem(this);
		// One item listener serves all eight check items.
		pathnamePartsCheckBox.addItemListener(lSymItem);
		pathnameListCheckBox.addItemListener(lSymItem);
		condensedCatalogCheckBox.addItemListener(lSymItem);
		noPathnamesCheckBox.addItemListener(lSymItem);
		pathnameStringSearch.addItemListener(lSymItem);
		pathnamePartsSearch.addItemListener(lSymItem);
		miNormalizePlot.addItemListener(lSymItem);
		miSynchTimePlot.addItemListener(lSymItem);
	}

    /**
     * Creates the popup menu, for pathname buttons.
     */
    public void buildPopup() {
        // The popup offers the same record actions as the menus. Its handlers pass true as the
        // selection flag where the menu versions pass false.
        _popup = new JPopupMenu();
        mDefaultDisplay = new JMenuItem("Default Display");
        mPopPlot = new JMenuItem("Plot");
        mPopTabulate = new JMenuItem("Tabulate");
        mPopEditData = new JMenuItem("Edit");
        mPopCopyPathnames = new JMenuItem("Copy Pathnames to Clipboard");
        mPopRenameRecords = new JMenuItem("Rename");
        mPopDuplicateRecords = new JMenuItem("Duplicate");
        mPopCopyRecords = new JMenuItem("Copy");
        mPopDelete = new JMenuItem("Delete");
        mPopMoveUp = new JMenuItem("Move Up");
        mPopMoveDown = new JMenuItem("Move Down");

        mDefaultDisplay.addActionListener(vueActionListener);
        mPopPlot.addActionListener(vueActionListener);
        mPopTabulate.addActionListener(vueActionListener);
        mPopEditData.addActionListener(vueActionListener);
        mPopCopyPathnames.addActionListener(vueActionListener);
        mPopRenameRecords.addActionListener(vueActionListener);
        mPopDuplicateRecords.addActionListener(vueActionListener);
        mPopCopyRecords.addActionListener(vueActionListener);
        mPopDelete.addActionListener(vueActionListener);
        mPopMoveUp.addActionListener(vueActionListener);
        mPopMoveDown.addActionListener(vueActionListener);

        _popup.add(mPopPlot);
        _popup.add(mPopTabulate);
        _popup.add(mPopEditData);
        _popup.addSeparator();
        _popup.add(mPopCopyPathnames);
        _popup.addSeparator();
        _popup.add(mPopRenameRecords);
        _popup.add(mPopDuplicateRecords);
        _popup.add(mPopCopyRecords);
        _popup.add(mPopDelete);
        _popup.addSeparator();
        // The trailing separator is hidden because Move Up and Move Down start hidden; otherwise
        // the popup would end with a bare line.
        int sl = _popup.getComponentCount();
        _popup.getComponent(sl - 1).setVisible(false);// make sure there is nothing after seperator
        _popup.add(mPopMoveUp);
        mPopMoveUp.setVisible(false);
        _popup.add(mPopMoveDown);
        mPopMoveDown.setVisible(false);
        // The panel receives the popup to show.
        _selectionAndFilterPanel.setPopup(_popup);
    }

    /**
     * updateFileMenu updates the list of menu items for the File menu.
     */
    protected void updateFileMenu() {
        // Rebuilt from scratch each time: the fixed items, Close enabled when either manager has a
        // file open, up to six recent files with digit mnemonics, then Exit. Recent entries whose
        // file does not exist are shown disabled.
        fileMenu.removeAll();
        fileMenu.add(miNew);
        fileMenu.add(miOpenLocal);
        if (_allowRemote) {
            fileMenu.add(miOpenRemote);
        }

        boolean dataOpen = false;
        if ((_dataManager != null) && _dataManager.fileOpened()) {
            dataOpen = true;
        }
        if ((_secondDataManager != null) && _secondDataManager.fileOpened()) {
            dataOpen = true;
        }

        miClose.setEnabled(dataOpen);
        fileMenu.add(miClose);

        fileMenu.addSeparator();
        fileMenu.add(miPrintPreview);
        fileMenu.add(miPrint);

        // The array is sized to the whole history, but only the first six slots are filled,
        // matching getPastFiles.
        miPastFile = new JMenuItem[_pastFilesAccessed.size()];
        if (_pastFilesAccessed.size() > 0) {
            fileMenu.addSeparator();
        }

        Vector pastFiles = getPastFiles();
        int max = Math.min(pastFiles.size(), miPastFile.length);

        for (int n = 0; n < max; n++) {
            String filename = (String) pastFiles.elementAt(n);
            int loc = n + 1;
            miPastFile[n] = new JMenuItem(filename);
            miPastFile[n].setActionCommand(filename);
            // The mnemonic is the first digit of the 1-based position, so entries 1 to 6 get the
            // keys 1 to 6.
            char mnemonic =
                    Integer.toString(loc).charAt(0);
            miPastFile[n].setMnemonic(mnemonic);
            if (!_dataManager.doesDSSFileExist(filename)) {
                miPastFile[n].setEnabled(false);
            }
            fileMenu.add(miPastFile[n]);
            miPastFile[n].addActionListener(vueActionListener);
        }
        fileMenu.addSeparator();
        fileMenu.add(miExit);
    }

    /**
     * @return Vector containing list of most recently accessed dss files with
     *         the most recent first.
     */
    public Vector getPastFiles() {
        // Reads the newest entries from the end of _pastFilesAccessed, at most six, with slashes
        // normalized: [a, b, c] gives [c, b, a].
        Vector pastFiles = new Vector();
        int max = _pastFilesAccessed.size();
        if (max > 6) {
            max = 6;
        }
        for (int n = 0; n < max; n++) {
            int mostRecent = _pastFilesAccessed.size() - n - 1;
            pastFiles.add(((String) (_pastFilesAccessed.get(mostRecent))).replace('\\',
                    '/'));
        }
        return pastFiles;
    }

    /**
     * Rebuilds the toolbar buttons for the scripts that are shown to the user.
     */
    protected void buildScriptButtons() {
        // Script buttons come from the script manager's Scripts/HecDssVue entries. Only scripts
        // marked for display get a button.
        ScriptManagerImpl scriptManager = ScriptManagerImpl.getInstance();
        Vector scriptIds = scriptManager.getScriptIdsForObject(
                "Scripts/HecDssVue");
        // Before the frame is shown, this is treated as the first build and a separator is added.
        // Later rebuilds remove the old script buttons, scanning backwards so removals skip none,
        // and keep the separator.
        if (isVisible()) {
            for (int i = jToolBar1.getComponentCount() - 1; i >= 0; i--) {
                Component component = jToolBar1.getComponentAtIndex(i);
                if (component instanceof ScriptFlatButton) {
                    jToolBar1.remove(component);
                }
            }
        } else { // no script buttons yet
            jToolBar1.addSeparator();
        }

        // One listener serves every script button.
        ScriptButtonListener scriptButtonListener =
                new ScriptButtonListener(this);

        for (int i = 0; i < scriptIds.size(); i++) {
            ScriptIdentifier id = (ScriptIdentifier) scriptIds.get(i);
            if (id.isDisplayedToUser() == true) {
                ScriptFlatButton button = new ScriptFlatButton(id);
                button.addActionListener(scriptButtonListener);
                jToolBar1.add(button);
            }
        }
        jToolBar1.revalidate();
    }

    @Override
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        // The size is recorded before the peer is created. The component pass below runs only
        // once, guarded by fComponentsAdjusted.
        super.addNotify();

        if (fComponentsAdjusted) {
            return;
        }

        // Adjust components according to the insets
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    /** Override setVisible in order to position window */
    @Override
    public void setVisible(boolean b) {
        // The saved position is used only if that point is on screen, and the saved size only if
        // it fits the screen and is larger than 100 by 100; otherwise 50,50 and 650 by 500 apply.
        // Example: a saved 2000 by 1200 on a 1920 by 1080 screen falls back to 650 by 500.
        if (b) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle rect = new Rectangle(screenSize);
            int defPosX = 50;
            int defPosY = 50;
            int posX = _preferences.getInt("mainWindow.position.x", defPosX);
            int posY = _preferences.getInt("mainWindow.position.y", defPosY);
            if (rect.contains(posX, posY)) {
                setLocation(posX, posY);
            }

            int defWidth = 650;
            int defHeight = 500;
            int sizeWidth = _preferences.getInt("mainWindow.size.width",
                    defWidth);
            int sizeHeight = _preferences.getInt("mainWindow.size.height",
                    defHeight);

            Rectangle r1 = new Rectangle(sizeWidth, sizeHeight);
            if (rect.contains(r1) && sizeWidth > 100 && sizeHeight > 100) {
                defWidth = sizeWidth;
                defHeight = sizeHeight;
            }
            setSize(defWidth, defHeight);
        }
        super.setVisible(b);
        if (b) {
            // The divider is set after the frame is shown. -1 is passed when no width was stored.
            int p1Width = _preferences.getInt("pathnameWindow.size", -1);
            _selectionAndFilterPanel.setDividerLocation(p1Width);
        }
    }

    /**
     * Returns the number of dataframes and plotviews open
     * @return number of dataframes and plotviews open.
     */
    public int checkNumberOpenWindows() {
        // Hidden JFrames are dropped from the list, scanning backwards so removals skip none;
        // other kinds of window stay. The number left is returned.
        for (int i = _objectList.size() - 1; i >= 0; i--) {
            Object obj = _objectList.get(i);
            if (obj instanceof JFrame) {
                JFrame frame = (JFrame) obj;
                if (!frame.isVisible()) {
                    _objectList.removeElementAt(i);
                }
            }
        }
        return _objectList.size();
    }

    /**
     * @return list of open dataframes and plotviews.
     */
    public Vector getObjectList() {
        return _objectList;
    }

    /**
     * Returns the WindowClosingListener
     * @return Window closing listener.
     */
    public WindowClosingListener getWindowClosingListener() {
        return _windowClosingListener;
    }

    /** for tables opened from HecDssVue, keep the table display settings in step */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Table frames report display setting changes here, and each change is stored in
        // preferences so the next table opens with it.
        if (evt.getSource() instanceof HecDataTableFrame) {
            String property = evt.getPropertyName();
            if (property.equals(HecDataTableFrame.DATE_STYLE)) {
                setDateStyle(((Integer) evt.getNewValue()).intValue());
            } else if (property.equals(HecDataTableFrame.QUALITY_STYLE)) {
                setTableQualityState(((Integer) evt.getNewValue()).intValue());
            } else if (property.equals(HecDataTableFrame.SHOW_COMMAS_PROPERTY)) {
                setTableCommasState(((Boolean) evt.getNewValue()).booleanValue());
            } else if (property.equals(HecDataTableFrame.SHOW_DATE_AS_TWO_COLUMNS)) {
                setDateTimeAsTwoColumns(((Boolean) evt.getNewValue()).booleanValue());
            }
        }
    }

    /** losing clipboard ownership does nothing */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {

    }

    /**
     * Closing the window saves preferences and then runs exitOut.
     */
    public void JFrame1_WindowClosing(WindowEvent e) {
        exitProgram();
    }

	/**
	 * Runs the command of every menu item, tool and the file name field of the main window.
	 */
	protected class VueActionListener implements java.awt.event.ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The event source is matched by identity against each field in turn, and the first
			// match wins.
			Object s = e.getSource();
			// After the fixed items, group and recent-file items are found by membership in their
			// arrays. A group item acts on the group named by its action command, which defaults
			// to the item text; a recent-file item opens the path stored as its action command.
			if (s == fileName) fileName_actionPerformed(e);
			else if (s == miNew) openMenu(false, false, true);
			else if (s == miOpenLocal || s == OpenOldTool) openMenu(false, true, false);
			else if (s == miOpenRemote) openMenu(true, true, false);
			else if (s == miClose) closeDssFile();
			else if (s == miPrint) printCatalog(false);
			else if (s == miPrintPreview) printCatalog(true);
			else if (s == miExit) exitProgram();
			else if (s == miUndeleteAll) undeleteAll();
			else if (s == miUndeleteSelected) undeleteSelected();
			else if (s == miUndo) undo();
			else if (s == miDelete) delete(false);
			else if (s == mPopDelete) delete(true);
			else if (s == miEditData) tabularEdit();
			else if (s == mPopEditData) tabulate(true, true);
			else if (s == miEditExcel) tabulateInExcel(true, false);
			else if (s == miSelectAll) selectAll();
			else if (s == miPlot || s == PlotTool) plot();
			else if (s == mPopPlot) plot(true);
			else if (s == miTabulate || s == TabulateTool) tabulate();
			else if (s == mPopTabulate) tabulate(false, true);
			else if (s == miTabulateExcel || s == TabulateExcelTool) tabulateInExcel(false, false);
			else if (s == miExportMsExcel) tabulateInExcel(false, true);
			else if (s == miSupplementalInfo) supplementalInfo();
			else if (s == miShow) slideShow();
			else if (s == miRun) runFile();
			else if (s == miGraphicalEdit || s == GraphicalEditTool) graphicalEdit();
			else if (s == miRefreshCatalog) refreshCatalog();
			else if (s == miGroupAdd) groupAdd();
			else if (s == miGroupManage) groupManage();
			else if (s == miTimeWindow) _selectionAndFilterPanel.openTimeWindowDialog();
			else if (s == miMath || s == MathFunctionTool) math();
			else if (s == miCompareFiles) compareFiles();
			else if (s == miCompareDataSets) compareDataSets();
			else if (s == miCopyRecords) copyRecords(true);
			else if (s == miCopyRecordsTo) copyRecords(false);
			else if (s == mPopCopyRecords) copyRecords(true, true);
			else if (s == mPopCopyPathnames) copyPathnamesToClipboard(true);
			else if (s == miRenameRecords) renameRecords(false);
			else if (s == mPopRenameRecords) renameRecords(true);
			else if (s == miDuplicateRecords) duplicateRecords(false);
			else if (s == mPopDuplicateRecords) duplicateRecords(true);
			else if (s == mDefaultDisplay) defaultDisplay(true);
			else if (s == mPopMoveUp) _selectionAndFilterPanel.moveUp();
			else if (s == mPopMoveDown) _selectionAndFilterPanel.moveDown();
			else if (s == miTSDataEntry) timeSeriesDataEntry();
			else if (s == miPDDataEntry) pairedDataEntry();
			else if (s == miTextEntry) textEntry();
			else if (s == miImportMsExcel) importExcel();
			else if (s == miImportText) textFileEntry();
			else if (s == miImportImages) importImages();
			else if (s == miImportFiles) importBlobFiles();
			else if (s == miImportShef) importShef();
			else if (s == miExportShef) exportShef();
			else if (s == miExportToFile) exportToFile();
			else if (s == miMergeFiles) mergeFiles();
			else if (s == miCheckIntegrity) fileCheck();
			else if (s == miSqueezeFile) squeeze();
			else if (s == miNewCondensedDiskCat) diskCatalog(0, 0);
			else if (s == miViewCondensedDiskCat) diskCatalog(0, 1);
			else if (s == miPrintCondensedDiskCat) diskCatalog(0, 2);
			else if (s == miNewAbbreviatedDiskCat) diskCatalog(1, 0);
			else if (s == miViewAbbreviatedDiskCat) diskCatalog(1, 1);
			else if (s == miPrintAbbreviatedDiskCat) diskCatalog(1, 2);
			else if (s == miNewFullDiskCat) diskCatalog(2, 0);
			else if (s == miViewFullDiskCat) diskCatalog(2, 1);
			else if (s == miPrintFullDiskCat) diskCatalog(2, 2);
			else if (s == menuDssStatus) statusDebug();
			else if (s == menuMemoryMonitor) memoryMonitor_Action();
			else if (s == menuMessageLevel) setMessageLevel();
			else if (s == menuExamineFile) examineDssFile();
			else if (s == menuDebugFileInfo) debugFileInfo();
			else if (s == miAbout) helpAbout();
			else if (s == miConsole) displayConsole();
			else if (s == miViewDssLog) displayDssLog();
			else if (s == miViewShefLog) displayShefLog();
			else if (s == miProgramOptions) displayOptions();
			else if (s != null && s == miScripts) displayScriptEditor();
			else if (s != null && s == miScriptButtons) displayScriptButtons();
			else if (indexOf(miGroupGetNames, s) >= 0) groupGet(e.getActionCommand());
			else if (indexOf(miGroupPlotNames, s) >= 0) groupPlot(e.getActionCommand());
			else if (indexOf(miGroupTabulateNames, s) >= 0) groupTabulate(e.getActionCommand());
			else if (indexOf(miGroupMathNames, s) >= 0) groupMath(e.getActionCommand());
			else if (indexOf(miPastFile, s) >= 0) openDSSFile(e.getActionCommand());
		}

		/**
		 * Identity search. A null array, as before any groups are loaded, gives -1.
		 */
		private int indexOf(Object[] items, Object item)
		{
			for (int i = 0; items != null && i < items.length; i++) {
				if (items[i] == item)
					return i;
			}
			return -1;
		}
	}

	/** Closing the main window ends the program. */
	protected class VueWindowAdapter extends java.awt.event.WindowAdapter
	{
		@Override
		public void windowClosing(WindowEvent e)
		{
			// Same path as choosing Exit from the File menu.
			JFrame1_WindowClosing(e);
		}
	}
}
