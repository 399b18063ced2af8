package hec.dssgui;
import hec.data.DataEditorListener;
import hec.dataTable.SavableDataFrame;
import hec.event.ScriptEventListener;
import hec.lang.ClientAppCheck;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.util.Observer;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Main frame that owns the menu bar built by buildMenu. Every plain menu action goes to
 * vueActionListener, and every check item goes to one ListSelection$SymItem.
 */
public class ListSelection extends JFrame implements DataEditorListener, SavableDataFrame, ScriptEventListener, ClipboardOwner, PropertyChangeListener, Observer
{
	/**
	 * Chooses the File menu's last item label: "Exit" when true, "Close" when false.
	 */
	private boolean quiet = false;

	private static boolean initialized = true;

	/**
	 * Read only while the menu is built; changing it afterwards does not relabel Open.
	 */
	public boolean _allowRemote = false;
	/**
	 * Compared with 2 to decide which menus and items are placed in the bar.
	 */
	protected int _mode;
	protected ListSelection$VueActionListener vueActionListener;

	public JMenuBar mainMenuBar;
	public JMenu fileMenu;
	protected JMenuItem miNew, miOpenLocal, miOpenRemote;
	public JMenuItem miClose, miPrint, miPrintPreview;
	protected JMenuItem miExit;

	public JMenu editMenu;
	protected JMenu miUndelete;
	protected JMenuItem miUndeleteAll, miUndeleteSelected, miUndo, miDelete;
	protected JMenuItem miSelectAll;

	protected JMenuItem miEditData, miGraphicalEdit, miEditExcel;
	protected JMenu viewMenu;
	protected JCheckBoxMenuItem pathnameListCheckBox, pathnamePartsCheckBox, condensedCatalogCheckBox, noPathnamesCheckBox;
	protected JCheckBoxMenuItem pathnameStringSearch, pathnamePartsSearch;
	protected JMenuItem miRefreshCatalog, miTimeWindow;
	protected JMenu displayMenu;
	protected JMenuItem miPlot;
	protected JMenu miPlotOptions;
	protected JCheckBoxMenuItem miNormalizePlot, miSynchTimePlot;
	protected JMenuItem miTabulate, miTabulateExcel, miSupplementalInfo,
		miShow, miRun;

	protected JMenu groupMenu;
	protected JMenuItem miGroupAdd;
	protected JMenu miGroupGet;
	protected JMenu miGroupPlot;
	protected JMenu miGroupTabulate;
	protected JMenu miGroupMath;
	protected JMenuItem miGroupManage;

	public JMenu dataEntryMenu;
	public JMenuItem miTSDataEntry, miPDDataEntry, miTextEntry;
	public JMenu miImport;
	public JMenuItem miImportMsExcel, miImportShef, miImportText,
					  miImportImages, miImportFiles;
	public JMenu miExport;
	public JMenuItem miExportMsExcel, miExportShef,
		miExportToFile;

	// tools menu
	public JMenu toolsMenu;
	public JMenuItem miMath;
	public JMenuItem miCompare, miCompareFiles, miCompareDataSets;
	public JMenuItem miScripts, miScriptButtons;

	public JMenu utilitiesMenu;
	public JMenuItem miCopyRecords;
	public JMenuItem miCopyRecordsTo;
	public JMenuItem miDuplicateRecords;
	public JMenuItem miRenameRecords;
	public JMenuItem miMergeFiles;
	public JMenuItem miCheckIntegrity;
	public JMenuItem miSqueezeFile;

	// advanced menu
	public JMenu advancedMenu;
	public JMenu condensedDiskCatMenu, miStatus;
	public JMenuItem miNewCondensedDiskCat, miViewCondensedDiskCat,
		miPrintCondensedDiskCat;
	public JMenu fullDiskCatMenu;
	public JMenuItem miNewFullDiskCat, miViewFullDiskCat,
		miPrintFullDiskCat;
	public JMenu abbreviatedDiskCatMenu;
	public JMenuItem miNewAbbreviatedDiskCat, miViewAbbreviatedDiskCat,
		miPrintAbbreviatedDiskCat;
	public JMenuItem menuDebugFileInfo, menuDssStatus, menuMemoryMonitor;
	public JMenu miDebug;
	public JMenuItem menuMessageLevel, menuExamineFile;
	public JMenu menuViewLogs;
	public JMenuItem miConsole, miViewDssLog, miViewShefLog;
	public JMenuItem miProgramOptions;

	public JMenu pluginsMenu;
	public JMenu helpMenu;
	public JMenuItem miAbout;

	/**
	 * Builds the whole menu bar and installs it on the frame. _mode, _allowRemote, quiet and
	 * vueActionListener are read here, so they must be set before this runs. Setting them later
	 * does not change labels, placement or handlers that are already in place.
	 */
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
		// The false argument makes the shortcut fire on key press rather than release. The other
		// accelerators here follow the same rule.
		miNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK, false));
		miNew.setMnemonic('N');
		miNew.setEnabled(true);
		// Only the label depends on _allowRemote. miOpenRemote is constructed and given a listener
		// either way.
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
		// quiet picks the label only. Both labels keep the x mnemonic and Ctrl+W.
		if (quiet)
			miExit = new JMenuItem("Exit");
		else
			miExit = new JMenuItem("Close");
		miExit.setMnemonic('x');
		miExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK, false));
		// Runs after every File item is constructed and before the menu joins the bar. None of
		// those items is added to fileMenu in this method.
		updateFileMenu();
		mainMenuBar.add(fileMenu);

		// ********************************************************************
		// Edit menu
		// ********************************************************************
		editMenu = new JMenu("Edit");
		editMenu.setMnemonic('E');

		// The editing items start disabled. Outside mode 2 they are never placed in a menu.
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
		// Edit is added to the bar in every mode, so Ctrl+A works whatever the mode is.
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
		
		setViewCheckboxesSelection();

		viewMenu.addSeparator();

		pathnameStringSearch = new JCheckBoxMenuItem("Search pathnames by string");
		pathnameStringSearch.setMnemonic('e');
		viewMenu.add(pathnameStringSearch);
		
		pathnamePartsSearch = new JCheckBoxMenuItem("Search pathnames by parts");
		pathnamePartsSearch.setMnemonic('a');
		// initialized is static, so it sets the starting search mode for every instance. The two
		// search items start in opposite states; nothing here groups them, so they are not tied
		// together after that.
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

		// Starts disabled; nothing in this method enables it.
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
  	    // Both plot options start unselected. This happens before their item listener is attached,
  	    // so no event is fired.
  	    displayMenu.add((miPlotOptions = new JMenu("Plot Data Options")));
  	    miPlotOptions.add((miNormalizePlot = new JCheckBoxMenuItem("Normalize")));
  	    miNormalizePlot.setSelected(false);
  	    miPlotOptions.add((miSynchTimePlot = new JCheckBoxMenuItem("Sync data set times to first")));
  	    miSynchTimePlot.setSelected(false);

		miTabulate = new JMenuItem("Tabulate");
		miTabulate.setMnemonic('T');
		displayMenu.add(miTabulate);
		miTabulateExcel = new JMenuItem("Tabulate with MS Excel");
		// Outside mode 2 this item is built and wired but not placed in the Display menu.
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
		// Groups is added to the bar before its entries are filled in, and it is present in every
		// mode.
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
		// The Data Entry items start disabled, and the Import and Export submenus are disabled as
		// a whole. Nothing in this method enables them.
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

		// Tools is filled in first and added to the bar only in mode 2. Its script items are still
		// created when no client app is found.
		if (_mode==2)
			mainMenuBar.add(toolsMenu);

		// ********************************************************************
		// Utilities menu
		// ********************************************************************
		utilitiesMenu = new JMenu("Utilities");
		utilitiesMenu.setMnemonic('U');
		utilitiesMenu.setEnabled(true);
		// Utilities is added to the bar before it is filled in. Outside mode 2 it is built but
		// never shown.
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
		// The string form gives the plain Delete key with no modifier.
		miDelete.setAccelerator(KeyStroke.getKeyStroke("DELETE"));
		miDelete.setMnemonic('D');
		miDelete.setEnabled(false);
		// Outside mode 2 the Delete item is not in any menu on the bar, so its Delete-key
		// accelerator has no effect there.
		if (_mode==2)
			utilitiesMenu.add(miDelete);

		miUndelete = new JMenu("Undelete");
		miUndelete.setEnabled(false);
		miUndeleteAll = new JMenuItem("All");
		miUndelete.add(miUndeleteAll);
		miUndeleteSelected = new JMenuItem("Select...");
		miUndelete.add(miUndeleteSelected);
		// Last Deleted starts disabled inside a submenu that is itself disabled.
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
		
		// Kept hidden and disabled but still wired to the listener. It only shows up if code
		// elsewhere makes it visible.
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
		// Advanced is always on the bar. Its three disk catalog submenus start disabled, so their
		// New, View and Print items cannot be reached until something enables the submenu.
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
		// This constructor sets Y as the mnemonic. The accelerator below is a separate key,
		// Ctrl+M.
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

		// The submenu itself is visible, but all three log items start hidden, so it opens empty
		// unless code elsewhere shows them.
		menuViewLogs = new JMenu("View output log");
		advancedMenu.add(menuViewLogs);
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
		// Added to the bar but hidden, so it takes no space until it is made visible.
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
		// Outside mode 2 the Help menu is never added, so About cannot be reached from the bar
		// even though it has a listener.
		if (_mode==2)
			mainMenuBar.add(helpMenu);
		// The menu bar is installed before the listeners are attached. Handlers therefore exist
		// only once this method returns.
		setJMenuBar(mainMenuBar);
///////////////////////////////////////////////////////////////////////////////

		// action listeners
		miNew.addActionListener(vueActionListener);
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
		// The script items exist only when no client app was found. Both are created together, so
		// testing miScripts also covers miScriptButtons.
		if (miScripts != null) {
			miScripts.addActionListener(vueActionListener);
			miScriptButtons.addActionListener(vueActionListener);
		}

		// item listeners for the check boxes
		ListSelection$SymItem lSymItem = new ListSelection$SymItem(this);
		pathnamePartsCheckBox.addItemListener(lSymItem);
		pathnameListCheckBox.addItemListener(lSymItem);
		condensedCatalogCheckBox.addItemListener(lSymItem);
		noPathnamesCheckBox.addItemListener(lSymItem);
		pathnameStringSearch.addItemListener(lSymItem);
		pathnamePartsSearch.addItemListener(lSymItem);
		miNormalizePlot.addItemListener(lSymItem);
		miSynchTimePlot.addItemListener(lSymItem);
	}

}
