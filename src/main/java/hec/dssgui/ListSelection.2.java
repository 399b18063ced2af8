package hec.dssgui;

import hec.appInterface.FileOpener;
import hec.csinterface.RmiFileManager;
import hec.data.DataEditorListener;
import hec.dataTable.SavableDataFrame;
import hec.event.ScriptEventListener;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.stringContainer;
import hec.util.ElapsedTime;
import java.awt.Component;
import java.awt.Font;
import java.awt.datatransfer.ClipboardOwner;
import java.beans.PropertyChangeListener;
import java.rmi.Naming;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import rma.awt.FlatPanelButton;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * Window listing the pathnames of a DSS file. Selected records can be
 * plotted, tabulated, edited and processed with the tools and menus of this
 * window.
 */
public class ListSelection extends javax.swing.JFrame implements
		DataEditorListener, SavableDataFrame, ScriptEventListener,
		ClipboardOwner, PropertyChangeListener, Observer {

	public String _programName = "HEC-DSSVue";
	protected String _titleName = "";

	public static boolean debug = false; // show messages for cataloging

	protected boolean _createCatalog = false;

	protected CombinedDataManager _dataManager = null;
	protected CombinedDataManager _secondDataManager = null;

	protected String _currentDirectory = null;
	protected String _remoteDirectory = null;

	public Vector _pastFilesAccessed = new Vector();
	protected int _numberCataloged = 0;
	protected DssVueProgressBar _dssVueProgressBar = null;
	public boolean _showErrorOnEmptyFile = true;
	protected boolean _operationCanceled = false;
	public int _viewState = 2;


	static Font sansSerifFont = new java.awt.Font("SansSerif", 0, 12);

	protected String _pathnames = "Pathnames";

	public SelectionAndFilterPanel _selectionAndFilterPanel;

	// Tools to process data for selected records.
	public FlatPanelButton PlotTool;

	public FlatPanelButton TabulateTool;

	public FlatPanelButton TabulateExcelTool;

	public FlatPanelButton GraphicalEditTool;

	public FlatPanelButton MathFunctionTool;

	// Area showing the DSS file last accessed.
	protected RmaJTextField fileName;
	protected JLabel jLabelPathsShown;
	protected JLabel jLabelPathsFile;
	protected JLabel jLabelFileSize;
	protected JLabel jLabelFileReadOnly;

	public JMenuItem miClose;
	public JMenuItem miPrint;
	public JMenuItem miPrintPreview;

	protected JMenu miUndelete;
	protected JMenuItem miUndo;
	protected JMenuItem miDelete;
	protected JMenuItem miSelectAll;
	protected JMenuItem miEditData;
	protected JMenuItem miGraphicalEdit;
	protected JMenuItem miEditExcel;

	protected JMenuItem miRefreshCatalog;

	protected JMenu displayMenu;
	protected JMenuItem miSupplementalInfo;

	protected JMenuItem miShow;

	protected JMenuItem miRun;
	protected JMenuItem mDefaultDisplay;
	protected JMenuItem mPopPlot;
	protected JMenuItem mPopTabulate;
	protected JMenuItem mPopEditData;
	protected JMenuItem mPopCopyPathnames;

	protected JMenuItem mPopRenameRecords;
	protected JMenuItem mPopDuplicateRecords;
	protected JMenuItem mPopCopyRecords;
	protected JMenuItem mPopDelete;

	protected JMenuItem miGroupAdd;

	public JMenuItem miTSDataEntry;
	public JMenuItem miPDDataEntry;

	public JMenuItem miTextEntry;
	
	public JMenu miImport;
	public JMenu miExport;
	public JMenuItem miExportToFile;

	public JMenuItem miMath;
	public JMenuItem miCompare;
	public JMenuItem miCompareDataSets;

	public JMenuItem miCopyRecords;
	public JMenuItem miCopyRecordsTo;
	public JMenuItem miDuplicateRecords;
	public JMenuItem miRenameRecords;
	public JMenuItem miMergeFiles;
	public JMenuItem miCheckIntegrity;
	public JMenuItem miSqueezeFile;

	public JMenu condensedDiskCatMenu;
	public JMenu fullDiskCatMenu;
	public JMenu abbreviatedDiskCatMenu;

	public JMenuItem menuDebugFileInfo;

	public JMenuItem menuExamineFile;

	/**
	 * Look up the remote file manager named by the "fmurl" system property.
	 * 
	 * @return an opener for remote files, or null if none is available.
	 */
	private FileOpener getFileOpener()
	{
		// Stays null when the "fmurl" property is unset or the RMI lookup fails; lookup errors are
		// printed, not thrown, so callers must handle a null opener.
		FileOpener fmo = null;

		String fmurlString = System.getProperty("fmurl");
		String title = System.getProperty("user.name");

		if(fmurlString != null)
		{
			Object remoteObject = null;
			try
			{
				RmiFileManager rmiFileManager = 
					(RmiFileManager)Naming.lookup(fmurlString);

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
		return openDSSFile(fileName, true, true);
	}

	public boolean openDSSFile(String fileName, boolean firstDSSFile,
			boolean createFile) {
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
		// The new manager is only kept once every check below has passed; on any early return the
		// current first and second managers are left as they were.
		CombinedDataManager tempDataManager = createDataManager(remoteFile);

		boolean fileExists = tempDataManager.doesDSSFileExist(fileName);

		// With createFile set, a missing file is reported and not opened, so the "Created file"
		// branch below is reached only when createFile is false.
		if (createFile && !fileExists)
		{
			stringContainer tempFileName = new stringContainer();
			tempDataManager.cleanDSSFileName(fileName, tempFileName);
			JOptionPane.showMessageDialog(this,
					"The file " + tempFileName.string + "\ndoes not exist.",
					_programName, JOptionPane.WARNING_MESSAGE);

			return false;
		}
		if (firstDSSFile)
		{
			miUndo.setEnabled(false);
		}
		else
		{
			// Only a manager opened as the second file gets setUnit(72); the first file's manager
			// keeps its default.
			tempDataManager.setUnit(72);
		}

		int result = tempDataManager.setDSSFileName(fileName, createFile);
		if (result != 0)
		{
			stringContainer tempFileName = new stringContainer();
			tempDataManager.cleanDSSFileName(fileName, tempFileName);
			JOptionPane.showMessageDialog(this, "Cannot Access File:\n" + tempFileName.string, 
				_programName, JOptionPane.WARNING_MESSAGE);
			// Cleared so a later empty catalog does not add a second message after this failure.
			_showErrorOnEmptyFile = false;
			return false;
		}
		if (!fileExists)
		{
			stringContainer tempFileName = new stringContainer();
			tempDataManager.cleanDSSFileName(fileName, tempFileName);
			JOptionPane.showMessageDialog(this, "Created file " + tempFileName.string, 
				_programName, JOptionPane.OK_OPTION | JOptionPane.INFORMATION_MESSAGE);
			// A newly created file is expected to be empty, so the "no records" message in
			// catalogFile is suppressed for it.
			_showErrorOnEmptyFile = false;
		}
		else
		{
			_showErrorOnEmptyFile = true;
		}

		if (firstDSSFile)
		{
			// One file cannot be both the first and the second file; when the new first file
			// matches the second, the second is dropped and "Copy Records To" is hidden.
			if (_secondDataManager != null
				&& tempDataManager.DSSFileName().equals(
				_secondDataManager.DSSFileName()))
			{
				_secondDataManager = null;
				miCopyRecordsTo.setVisible(false); //no second file
			}
			_dataManager = tempDataManager;

			HecDataManager.setDefaultDSSFileName(fileName);
			// A title set elsewhere in _titleName is kept; the file name is used only when it is
			// empty.
			if (_titleName.length() == 0)
			{
				setTitle(RMAIO.getFileFromPath(fileName)
					+ " - " + _programName);
			}
			// Remote and local files keep separate last directories, so opening one kind does not
			// change where the other is browsed.
			if (remoteFile)
				_remoteDirectory = RMAIO
					.getDirectoryFromPath(_dataManager.DSSFileName());
			else
				_currentDirectory = RMAIO.getDirectoryFromPath(_dataManager.DSSFileName());

			// The table is built only after _dataManager points at the new file, because
			// newTableView and catalogFile read it.
			newTableView(true, false, true);

			updateMenuItems(true);
		}
		else
		{
			// A previous second manager is closed only when it names a different file; for the
			// same name it is simply replaced.
			if (_secondDataManager != null
				&& !_secondDataManager.DSSFileName().equals(
				tempDataManager.DSSFileName()))
			{
				_secondDataManager.close();
			}
			_secondDataManager = tempDataManager;
		}
		// Recently used list: a match ignores case and slash direction, so "C:\data\a.dss" matches
		// "c:/DATA/a.dss". The old entry is removed and the new spelling is appended, which keeps
		// the most recent file last and each file listed once.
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
		updateFileMenu();

		return true;
	}

	protected CombinedDataManager createDataManager(boolean isRemote)
	{
		return new CombinedDataManager(isRemote);
	}

	/**
	 * Close DSS file for current data manager.
	 */
	public void closeDssFile() 
	{
		// Each manager is closed only if it has a file open, so this can be called when no file or
		// only one file is open.
		if (_dataManager != null && _dataManager.fileOpened())
			_dataManager.close();
		if (_secondDataManager != null && _secondDataManager.fileOpened())
			_secondDataManager.close();
		_selectionAndFilterPanel.newTableView(_viewState, false, "");
		// An empty pathname list is passed with the current manager, which may be null when no
		// file was ever opened.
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
		int fileSize = 0;
		int numberRecords = 0;
		int readOnly = 0;//false
		// An explicitly closed manager is shown like no file: zero records, size and read flag.
		if (dataManager != null && !dataManager.isExplicitlyClosed()) 
		{
			numberRecords = dataManager.numberRecords();
			fileSize = dataManager.zinqir("SIZE");
			readOnly = dataManager.zinqir("READ");
			fileName.setText(dataManager.DSSFileName());
		}
		else 
			fileName.setText("");

		// The labels read the size from zinqir("SIZE") as kilobytes: 512 shows "512 KB", 1536
		// shows "1.5 MB" and 2097152 shows "2 GB". Exactly 1024 still shows "1024 KB".
		jLabelPathsFile.setText("       " + _pathnames + " in File:  "	+ numberRecords);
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
		// Only a READ value of exactly 1 is shown as read only.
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
		newTableView(true, true, false);
	}

	/**
	 * Look for new or deleted pathnames. This routine will test the new number
	 * of pathnames, and if it is different from the previous count the catalog
	 * is updated; for large files the user is asked first.
	 */
	public void updateCatalog() {
		updateCatalog(false);
	}

	public void updateCatalog(boolean forceUpdate) {
		final int pathnameCount = _dataManager.numberRecords();

		// The catalog is rebuilt when the record count differs from the last catalog, or when
		// forced.
		if (pathnameCount != _numberCataloged || forceUpdate) {
			// When the manager is local but its file is remote, confirmation is asked above 2000
			// records; in every other case only above 10000.
			if (!_dataManager._remote && pathnameCount > 2000
					&& _dataManager._dataManager.isFileRemote()) {
				int reply = JOptionPane
						.showConfirmDialog(this,
								"Catalog has changed for remote file.  Update?\n(May take some time.)",
								"Refresh Catalog", JOptionPane.YES_NO_OPTION);
				// Only an explicit "No" skips the rebuild; closing the dialog falls through to
				// refreshCatalog(). After "No", _numberCataloged is unchanged, so the next call
				// asks again.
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
		// View state 3 shows an empty list and never catalogs the file.
		if (_viewState == 3)
		{
			newPathTable(removeSearchString);
			String[] paths = new String[0];
			_selectionAndFilterPanel.setPathnameList(paths, _dataManager);
			pathnameListUpdated();
			return;
		}

		if (reloadList) 
		{
			// The wait cursor is reset by pathnameListUpdated(); on the worker paths that happens
			// only when the task finishes.
			setCursorWait("Building catalog...");
			newPathTable(removeSearchString);
			if (_dataManager.numberRecords() > 5000) 
			{ 
				// execute() takes no arguments, so includeUserData is handed to the catalog task
				// through _createCatalog.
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
				setCursorWait("Parsing "
						+ (new DecimalFormat("###,###,###"))
								.format(_dataManager.numberRecords())
						+ " pathnames...");
				new PathnameParseTask(this, this, removeSearchString).execute();
			}
			else 
			{
				// The current list is read before newPathTable() rebuilds the table, so the same
				// pathnames can be put back in the new view.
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
		if (!isDssFileAccessible())
		{
			return (new String[0]);
		}

		// In view state 3 the cursor, cancel flag and progress bar are left as they are.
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

		String[] pathArray = _dataManager.getPathnameList(selectedOnly);

		// A null list from the manager is treated as an empty catalog.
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

		// No pathnames while the file reports records means the catalog could not be read. The
		// warning returns early, so the catalog-needs-update flag stays set.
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
			// A file with no records is reported only when _showErrorOnEmptyFile is set, which
			// openDSSFile clears for newly created files.
			if (_showErrorOnEmptyFile)
				JOptionPane.showMessageDialog(this,	"There are no records in the HEC-DSS File.", _programName, JOptionPane.INFORMATION_MESSAGE);
		}
		_dataManager.setCatalogNeedsUpdate(false);
		// The wait cursor is left on here; pathnameListUpdated() restores the default after the
		// list is displayed.
		setCursorWait("Parsing " + (new DecimalFormat("###,###,###")).format(_numberCataloged) + " pathnames...");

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
		_selectionAndFilterPanel.printCatalog(detailed);
	}

	/**
	 * Enable or disable tools and menu items that interact with row selections.
	 */
	public void updateSelectionIcons() 
	{
		final int numberSelected = _selectionAndFilterPanel.getSelectedPathnamesSize();
		// Every tool and menu item below first follows "any selection". The record type of the
		// first selected pathname then turns some back on or shows them.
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
		// These two start disabled and are turned on below only for matching record types.
		miSupplementalInfo.setEnabled(false);
		miCompareDataSets.setEnabled(false);

		miShow.setVisible(false);
		miRun.setVisible(enabled);
		miExportToFile.setVisible(false);

		// Display menu
		Component[] mComponents;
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
				miClose.setEnabled(true);
			}

			int recordType = HecDataManager.pathnameDataType(_selectionAndFilterPanel.getFirstSelectedPathname());

			// Enable compare data sets
			if (numberSelected > 1
					&& (recordType >= 100 && recordType < 300))
			{
				miCompareDataSets.setEnabled(true);
			}

			// For these record types, enable supplemental info on display
			// menu.
			if (recordType == 100
				|| recordType == 110
					|| recordType == 200) 
			{
				miSupplementalInfo.setEnabled(true);
			}

			// enable carries over, so type 610 shows "Show", "Run" and "Export to File", while
			// type 600 shows only "Run" and "Export to File".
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

		// Visibility is only changed when enabling; disabling leaves the disk catalog menus as
		// they were.
		if (enable) 
		{
			// For a file without write access, everything that writes to it stays disabled even
			// though it was enabled above.
			if (!_dataManager.writeAccess()) // Turn off file writing related
			{
				miSqueezeFile.setEnabled(false);

				miTSDataEntry.setEnabled(false);
				miPDDataEntry.setEnabled(false);
				miTextEntry.setEnabled(false);

				miUndelete.setEnabled(false);
				miImport.setEnabled(false);
			}

			// Disk catalog menus are shown only for files that are not remote.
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
		checkNumberOpenWindows(); //	check for windows closed
		// Returns null, not an empty array, when nothing is selected.
		if (getNumberSelectedPathnames() <= 0)
			return null;
		// clone() copies only the array, so the caller gets its own array that holds the same
		// lists.
		return (List[]) readData().clone();
	}

	/**
	 * Read the records of the selected table pathnames.
	 */
	public Vector[] readData() 
	{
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
		return readData(_selectionAndFilterPanel.getSelectedPathnames(checkForDateProblem), sort);
	}

}
