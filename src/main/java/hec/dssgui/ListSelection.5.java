package hec.dssgui;
import hec.data.DataEditorListener;
import hec.dataTable.HecDataTableFrame;
import hec.dataTable.SavableDataFrame;
import hec.dataTable.TimeSeriesDataModel;
import hec.dssgui.excel.ImportExcel;
import hec.dssgui.plugins.ImportPlugin;
import hec.event.ScriptEventListener;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.stringContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import java.awt.Font;
import java.awt.datatransfer.ClipboardOwner;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import java.util.prefs.Preferences;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Main window: it holds the open DSS file and runs compare, data entry, import and SHEF export
 * actions for it.
 */
public class ListSelection extends javax.swing.JFrame implements DataEditorListener, SavableDataFrame, ScriptEventListener, ClipboardOwner, PropertyChangeListener, Observer {
	public String _programName = "HEC-DSSVue";
	/** option for debugging */
	public static boolean debug = false;

	protected CombinedDataManager _dataManager=null;	//  (first) DSS file to display
	protected CombinedDataManager _secondDataManager=null;
	protected String _secondDataManagerName="";
	protected Vector _objectList = new Vector();
	protected WindowClosingListener _windowClosingListener = new WindowClosingListener(this);

	/** flag indicating whether this is remote or local version */
	public boolean _remote = false;

	/** SHEF log file for this session */
	public String _shefLogFile = null;
	/** unit or file pointer to SHEF log file */
	public int _shefLogUnit = 8;

	/** preferences store for this computer */
	protected Preferences _preferences;
	/** handler for drag-and-drop functionality */
	protected PathnameTransferHandler _transferHandler = null;

	/** generic font */
	static Font sansSerifFont = new Font("SansSerif", Font.PLAIN, 12);

	protected Vector importPlugins = new Vector();
	protected Vector importPluginExtensions = new Vector();

	public SelectionAndFilterPanel _selectionAndFilterPanel;
	public JMenuItem miViewShefLog;

	public void compareFiles() {
		// Opens a DSS file and compares the contents to the contents of the current DSS file
		if(!_dataManager.fileAccessible()) {
			JOptionPane.showMessageDialog(this, "Unable to access HEC-DSS file " + _dataManager.DSSFileName(), _programName, JOptionPane.WARNING_MESSAGE);
			return;
		}
		_secondDataManagerName = openDSSFileDialog(_remote,"Compare to HEC-DSS File", false);
		if (_secondDataManagerName == null) return;
		// Any earlier comparison file is closed before a new one is opened in its place.
		if (_secondDataManager != null && _secondDataManager.fileOpened()) _secondDataManager.close();
		if (!openDSSFile( _secondDataManagerName, false, false)) {
			JOptionPane.showMessageDialog(this, "Unable to access HEC-DSS file " + _secondDataManagerName, _programName, JOptionPane.WARNING_MESSAGE);
			return;
		}
		SwingUtilities.invokeLater(new ListenerSource(this, this));
	}
	/**
	 * Compares the selected data sets against each other and offers to tabulate the differences.
	 */
	public void compareDataSets() {
		DataReferenceSet references = this._selectionAndFilterPanel.getSelectedPathnames();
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
		// readData returns a Vector per kind: slot 0 holds time series and slot 1 paired data. At
		// least two data sets of one kind are needed. When both kinds are selected, only the time
		// series are compared.
		if (data[0]!=null && data[0].size()>1) {
			HecDataTableFrame stf = new HecDataTableFrame(this);
			// 0 means no differences and a positive value counts differing values. Any other
			// result ends quietly with the cursor already reset.
			int status = stf.compareDataSets(data[0], -1);
			setCursorDefault();
			if (status==0)
				JOptionPane.showMessageDialog(this, "No differences between data sets");
			else if (status>0) {
				if (JOptionPane.showConfirmDialog(this, status + " values are different\n" + "Show table with differences?",
						"Compare Data Sets", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
					stf.addPropertyChangeListener(this);
					stf.setTransferHandler(_transferHandler);
					stf.setCommasState(_preferences.getBoolean("showTableCommas", true));
					stf.setDateTimeAsTwoColumnsState(_preferences.getBoolean("showDateTimeAsTwoColumns", false));
					// This is a static setting, so it applies to every time series table and not
					// just this frame.
					TimeSeriesDataModel.setDefaultDateStyle(_preferences.getInt("dateStyle", 17));
					String state = _preferences.get("showTableQuality", null);
					if (state != null) {
						// "true" and "1" both select quality state 1 and "2" selects state 2. Any
						// other stored value selects 0, and a missing key leaves the frame's own
						// setting.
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
					// The table is tracked in _objectList, and the closing listener is attached so
					// the window can be handled when it closes.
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
			if (status2==0)
				JOptionPane.showMessageDialog(this, "No differences between data sets", "Compare Paired Data", JOptionPane.INFORMATION_MESSAGE);
			else {
				int status = JOptionPane.NO_OPTION;
				// A negative status means the data sets differ without a value count, so only the
				// compare message is shown.
				if (status2<0)
					status = JOptionPane.showConfirmDialog(this, "Data sets differ:" + message + "\n" + "Tabulate?\n",
							"Compare Paired Data", JOptionPane.YES_NO_OPTION);
				else
					status = JOptionPane.showConfirmDialog(this, status2 + " values different." + message + "\n" + "Tabulate?\n",
							"Compare Paired Data", JOptionPane.YES_NO_OPTION);
				if (status == JOptionPane.YES_OPTION) {
					// Only the paired data slot is left set, so the table shows just the compared
					// paired data sets and not any other kind that was read.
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
		// Text goes in slot 2 of the same five-slot layout that tabulate receives from readData.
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
		String directory = _preferences.get("TextDirectory", null);
		if (directory != null)
			fileChooser = new JFileChooser(directory);
		else
			fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(true);
		fileChooser.setFileFilter(new RMAFilenameFilter("txt", "*.txt"));
		fileChooser.showOpenDialog(this);
		File file = fileChooser.getSelectedFile();
		if (file == null) return;
		directory = RMAIO.getDirectoryFromPath(file.getAbsolutePath());
		_preferences.put("TextDirectory", directory);
		try {
			StringBuffer buffer = new StringBuffer();
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			// Every line is stored with "\n", so line endings become "\n" and the text always ends
			// with one.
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
		ImportExcel import1 = new ImportExcel(this);
		// An empty string is passed when no Excel directory has been saved yet.
		String name = import1.getExcelFilename(_preferences.get("ExcelDirectory", ""));
		if (name == null) return;
		System.out.println("File: " + name);
		String directory = RMAIO.getDirectoryFromPath(name);
		_preferences.put("ExcelDirectory", directory);
		TimeSeriesContainer tsc = import1.importFile(name);
		// A null container means nothing was imported, so no entry window is opened.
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
		// plugins[n], importPluginExtensions[n] and importPlugins[n] are parallel by index, so the
		// three lists must stay in the same order and length.
		Vector plugins[] = new Vector[importPluginExtensions.size()];
		for (int i=0; i<importPluginExtensions.size(); ++i)
			plugins[i] = new Vector();
		for (int i=0; i<filenames.size(); ++i) {
			if (debug)
				System.out.println(((File)filenames.get(i)).getName());
			String extension = RMAFilenameFilter.getExtension((File)filenames.get(i));
			// Lowercased before matching, so plugin extensions only match if they are stored in
			// lower case. With duplicate extensions, the first one matching wins.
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
		// DSS files are handled last, so the images, generic files, SHEF and plugin groups are all
		// stored before any dropped DSS file is opened.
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
			int status = importShef(data, true, new stringContainer());
			if (status > 0)
				refreshCatalog();
		}
		if (importPluginExtensions.size()>0) {
			for (int n=0; n<importPluginExtensions.size(); ++n) {
				if (plugins[n].size()>0) {
					Object importer = importPlugins.elementAt(n);
					// A registered importer that is not an ImportPlugin is skipped, and its files
					// are not imported at all.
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
			// ndx counts the dropped DSS files already used up by opening one. For example,
			// dropping 3 files with no file accessible opens file 0 and copies files 1 and 2 into
			// it.
			int ndx = 0;
			if (!isDssFileAccessible()) {
				openDSSFile(data[0].getAbsolutePath());
				ndx = 1;
			}
			else if (data.length==1) {
				String message = "Do you want to Open or Copy all records from " + data[0].getName() + "?";
				Object[] options = {"Open", "Copy All", "Cancel"};
				int status = JOptionPane.showOptionDialog(this, message, "What do you want to do?",
						JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				// Index 2 is Cancel, and CLOSED_OPTION means the dialog was closed without a
				// choice. Either one does nothing.
				if (status!=2 && status!=JOptionPane.CLOSED_OPTION) {
					if (status==0)
						openDSSFile(data[0].getAbsolutePath());
					else
						mergeFiles(data);
				}
			}
			// A single dropped file never reaches this step. With no file accessible it was simply
			// opened.
			if (data.length>1) {
				String message = "Do you want Copy all records into " + _dataManager.DSSFileName() + "?";
				Object[] options = {"Copy All", "Cancel"};
				int status = JOptionPane.showOptionDialog(this, message, "What do you want to do?",
						JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				// Index 1 is Cancel. Returning here also skips copying when the first file was
				// just opened.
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
		String directory = _preferences.get("FileDirectory", "");
		JFileChooser fileChooser;
		if (directory != null && directory.length()>0)
			fileChooser = new JFileChooser(directory);
		else
			fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setMultiSelectionEnabled(true);
		if (this instanceof JFrame)
			fileChooser.showOpenDialog((JFrame)this);
		File[] file = fileChooser.getSelectedFiles();
		// An empty selection, for example after cancelling, ends the import with nothing stored.
		if (file==null || file.length==0) return;
		// The directory of the first selected file is remembered for the next chooser.
		directory = RMAIO.getDirectoryFromPath(file[0].getPath());
		_preferences.put("FileDirectory", directory);
		importFiles(file, false);
	}
	public void importImages() {
		String directory = _preferences.get("ImageDirectory", "");
		JFileChooser fileChooser;
		if (directory != null && directory.length()>0)
			fileChooser = new JFileChooser(directory);
		else
			fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(new RMAFilenameFilter("jpg","*.jpg"));
		fileChooser.setMultiSelectionEnabled(true);
		if (this instanceof JFrame)
			fileChooser.showOpenDialog((JFrame)this);
		File[] file = fileChooser.getSelectedFiles();
		if (file==null || file.length==0) return;
		directory = RMAIO.getDirectoryFromPath(file[0].getPath());
		_preferences.put("ImageDirectory", directory);
		importFiles(file, true);
	}
	protected void importFiles(File[] file, boolean image) {
		// Open a "Save As" dialog box
		DSSPathname pathname = new DSSPathname();
		if (file.length>1)
			pathname.setCPart("*");
		else
			pathname.setCPart(file[0].getName());
		// The E part comes from the first file only. With several files of mixed extensions, every
		// record gets that one extension.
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
		// With several files the C part was shown as "*" and locked. It is cleared to empty before
		// each write, while a single file keeps the C part the user edited.
		if (file.length>1)
			newPathname.setCPart("");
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
		// The catalog is refreshed only when at least one file was stored. Failed files are
		// reported one by one and are not counted.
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
		String directory = _preferences.get("ShefDirectory", "");
		JFileChooser fileChooser;
		if (directory != null && directory.length()>0)
			fileChooser = new JFileChooser(directory);
		else
			fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(true);
		fileChooser.setMultiSelectionEnabled(true);
		if (this instanceof JFrame)
			fileChooser.showOpenDialog((JFrame)this);
		File[] file = fileChooser.getSelectedFiles();
		if (file==null || file.length==0) return;
		directory = RMAIO.getDirectoryFromPath(file[0].getPath());
		_preferences.put("ShefDirectory", directory);
		int status = importShef(file, true, new stringContainer());
		if (status > 0)
			refreshCatalog();
	}
	/**
	 * Returns -1 if any of the three required option files is missing, otherwise numberStored[0]
	 * as left by the import calls. Callers refresh the catalog only when the result is positive.
	 * retval always receives a message.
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
		// The SHEF log is opened once per session, on the first import that needs it.
		if (_shefLogFile==null)
			openShefLog();
		// One-element arrays act as out parameters for the import call.
		int[] numberStored = new int[1];
		int[] numberDataSetsStored = new int[1];
		for (int i=0; i<file.length; ++i) {
			_dataManager.importShef(file[i].getAbsolutePath(), _shefLogUnit, parameterFile.getAbsolutePath(),
					sensorFile.getAbsolutePath(), typeSourceEFile.getAbsolutePath(), numberStored, numberDataSetsStored);
		}
		retval.string = Integer.toString(numberStored[0]) + " values stored in " + Integer.toString(numberDataSetsStored[0]) + " data sets.";
		if (verbose) {
			Object[] options = {"OK", "View Log"};
			// Index 1 is "View Log", which is also the default button.
			if (JOptionPane.showOptionDialog(this, Integer.toString(numberStored[0]) + " values stored in " + Integer.toString(numberDataSetsStored[0]) + " data sets.", _programName,
					JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[1]) == 1)
				displayShefLog();
		}
		return numberStored[0];
	}
	protected void openShefLog() {
		stringContainer logFile = new stringContainer();
		_shefLogUnit = openLogFile(_shefLogUnit, null, "SHEF", logFile);
		_shefLogFile = logFile.string;
		if (_shefLogUnit!=6)
			miViewShefLog.setVisible(true);
	}
	public void exportShef() {
		String directory = _preferences.get("ShefDirectory", "");
		JFileChooser fileChooser;
		if (directory != null && directory.length()>0)
			fileChooser = new JFileChooser(directory);
		else
			fileChooser = new JFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(true);
		fileChooser.setMultiSelectionEnabled(false);
		if (this instanceof JFrame)
			fileChooser.showOpenDialog((JFrame)this);
		File file = fileChooser.getSelectedFile();
		if (file==null) return;
		directory = RMAIO.getDirectoryFromPath(file.getPath());
		_preferences.put("ShefDirectory", directory);
		String extendedPath = file.getAbsolutePath();
		String fileExtension = RMAIO.getFileExtension(extendedPath);
		// The extension includes its dot and is compared ignoring case. "flows.txt" becomes
		// "flows.txt.shef", while "flows.SHF" is kept as is.
		if (fileExtension=="" || !fileExtension.equalsIgnoreCase(".shef") && !fileExtension.equalsIgnoreCase(".shf"))
			extendedPath += ".shef";
		exportShef(extendedPath);
	}
	public void exportShef(String filename) {
		Vector[] data = readData();
		// Only time series are exported. If none are selected, nothing is written.
		if (data[0]==null || data[0].size()<=0) return;
		exportShef(filename, data[0]);
	}
}
