package hec.dssgui;
import hec.data.DataEditorListener;
import hec.dataTable.SavableDataFrame;
import hec.event.ScriptEventListener;
import hec.heclib.dss.HecDSSFileData;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.util.ElapsedTime;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.ClipboardOwner;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Vector;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import rma.awt.RmaJFrame;
import rma.util.MemoryMonitor;
import rma.util.RMAIO;

public class ListSelection extends JFrame implements
		DataEditorListener, SavableDataFrame, ScriptEventListener,
		ClipboardOwner, PropertyChangeListener, java.util.Observer {
	public String _programName = "HEC-DSSVue";
	public static boolean debug = false;

	protected CombinedDataManager _dataManager = null;
	protected Vector _objectList = new Vector();
	protected WindowClosingListener _windowClosingListener = new WindowClosingListener(this);
	protected DssVueProgressBar _dssVueProgressBar = null;
	protected RmaJFrame _memMonitorFrame = null;
	protected boolean _operationCanceled = false;
	public SelectionAndFilterPanel _selectionAndFilterPanel;
	public String _dssLogFile = null;
	protected int _messageUnit = -1;
	protected String _fileCheckLogFile = null;
	protected MathFrame2 _mathFrame = null;
	static Font defaultFont = new Font("SansSerif", Font.PLAIN, 12);

	/**
	 * Called when an import, save, merge, squeeze is finished
	 * 
	 * @param operation
	 *            operation type
	 * @param status
	 *            0 if successful
	 */
	public void operationFinished(int operation, int status, boolean showDialog) {
		String msg;
		int ret;

		// The bar is marked done before the dialogs, and it is hidden and released only after they
		// close.
		if (_dssVueProgressBar != null)
			_dssVueProgressBar.done(0);

		if (showDialog)
			setCursorDefault();

		updateFileStats(_dataManager);

		// Operation 5 ignores status and shows no dialog. The two write-status values go to
		// saveCompleted in swapped order, and the catalog is refreshed only for files under 5000
		// records.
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
		if (_dssVueProgressBar != null) {
			_dssVueProgressBar.setVisible(false);
			_dssVueProgressBar = null;
		}
	}

	public void operationCanceled(int operation, boolean showDialog, int status) {

		// The canceled flag is set only for non-dialog cancels. Dialog cancels and operation 4
		// return right after the cancel request, with no message and no cursor reset.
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

		// Operation 5 also needs the interrupt flag, because cancelProcess alone is followed by
		// this.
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
		stringContainer scn = new stringContainer();

		// The current message unit is saved before messages are redirected to unit 19, so
		// fileCheckDone can restore it.
		_messageUnit = _dataManager.zinqir("MUNIT");
		openLogFile(19, null,
				RMAIO.getFileNameNoExtension(_dataManager.DSSFileName()), scn);
		_fileCheckLogFile = scn.string;
		HecDataManager.zset("MUNIT", " ", 19);

		_operationCanceled = false;
		// The error limit of 100 matches the errorCount >= 100 test in fileCheckDone, which
		// reports the check as stopped at the limit.
		Heclib.zset("MAXERROR", "", 100);
		Heclib.fortranWrite(" File Check for "
				+ _dataManager.DSSFileName(), 19);
		Heclib.fortranWrite(" ", 19);
		_dataManager.fileStats();
		Heclib.fortranWrite(" ", 19);

		// Files above 1000 records get a progress bar and smaller ones a wait cursor. The bar is
		// started only after the worker is executing.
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

	protected void fileCheckDone(int status, int errorCount) {
		StringBuffer sbuff;
		int ret = 0, problems = 0, options = JOptionPane.WARNING_MESSAGE;
		boolean viewLog = false;

		setCursorDefault();
		String logFile = null;

		// Only when a message unit was saved is it restored and unit 19 closed. The log counts as
		// worth offering only when it is larger than 10 bytes.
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
			int tDead = _dataManager.zinqir("DEAD");
			// Squeeze is suggested when inactive space is above 25%, or above 15% when SIZE
			// exceeds 1000000. Pointer utilization is checked only when neither of these applies.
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
				int tPoint = _dataManager.zinqir("POINT");
				if (tPoint > 500) {
					problems = 1;
					// POINT is shown divided by 100 with two decimals, for example 734 is shown as
					// 7.34, so the test against 500 is the "> 5" in the message.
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
			while (true) {
				if (viewLog) {
					Object[] options2 = { "Squeeze", "View Log", "Cancel" };
					ret = JOptionPane.showOptionDialog(
							this, sbuff, _programName,
							JOptionPane.DEFAULT_OPTION, options,
							null, options2, options2[0]);
					// Clearing the flag drops View Log from later rounds, so after the log has
					// been viewed once the loop shows only Squeeze and Cancel.
					viewLog = false;						
				} else {
					Object[] options2 = { "Squeeze", "Cancel" };
					ret = JOptionPane.showOptionDialog(
							this, sbuff, _programName,
							JOptionPane.DEFAULT_OPTION, options,
							null, options2, options2[0]);
					// In the two-button dialog index 1 is Cancel; it is remapped to 2 so the
					// branch below does not read it as View Log. Closing the dialog gives -1,
					// which also falls to cancel.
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

	protected void displayFileCheckLog() {
		TextFrame textFrame;
		textFrame = new TextFrame(this);
		try {
			textFrame.initialize(_fileCheckLogFile,false);
			textFrame.setAlwaysOnTop(true);
			// APPLICATION_EXCLUDE keeps the log window usable while the squeeze option dialog,
			// which is application modal, stays open in the loop in fileCheckDone.
			textFrame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
			textFrame.setLocation(20, 20);
			textFrame.setSize(700, 500);
			textFrame.setVisible(true);
			// Frames are tracked in _objectList and get the shared closing listener, as in
			// printViewFile.
			_objectList.addElement(textFrame);
			textFrame.addWindowListener(_windowClosingListener);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,"Unable to access DSS log file: "
					+ _fileCheckLogFile + "\n" + e.toString(), _programName,JOptionPane.WARNING_MESSAGE);
		}
	}

	public void diskCatalog(int cat, int function) {
		// Function 0 always rebuilds the catalog. Any other function reuses an existing catalog
		// file and skips the rebuild.
		if (function != 0) {
			File fn = new File(_dataManager.getCatalogName(cat));
			if (fn.exists()) {
				diskCatalogDone(cat, function);
				return;
			}
		}
		// Cat 0 is condensed, 1 is abbreviated, and any other value is extended.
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

		CatalogBuilder task = new CatalogBuilder(this, cat, this, function);
		task.execute();
	}

	protected void diskCatalogDone(int cat, int function) {
		int n;
		String name;
		StringBuffer sbuff;

		setCursorDefault();

		n = _dataManager.numberRecords();
		// A negative record count means the catalog could not be read.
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
		// Only function 2 opens the catalog for editing.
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
	
	public TextFrame printViewFile(String fileName, boolean editable) {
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
			// rethrows the checked exception without declaring it
			throw rethrow$(thrown);
		}
	}

	public void statusDebug() {
		StringBuffer sbuff;
		HecDSSFileData dfd;
		Vector vList;
		// One HecTime is reused to format the current time and each file's access times.
		HecTime ctime = new HecTime(0); // local time

		// Without a data manager there is nothing to report.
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
		// Only one monitor frame is ever built. Later calls restore, show or raise that same
		// frame.
		if (_memMonitorFrame == null) {
			MemoryMonitor monitor = new MemoryMonitor();
			MemoryMonitorWindowListener wListener = new MemoryMonitorWindowListener(this,monitor);
			_memMonitorFrame = new RmaJFrame("MemoryMonitor");
			// The frame is not closable from the system menu, so closing is handled through the
			// window listener.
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

		s1 = JOptionPane.showInputDialog(this,"Enter Message Level (Default is 4)",
				Integer.toString(_dataManager.zinqir("MLVL")));
		// Cancel returns null and leaves the message level unchanged.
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

		if (_dataManager.isRemote()) {
			JOptionPane.showMessageDialog(this,
					"Not implemented for Remote Files");
			return;
		}

		s1 = JOptionPane.showInputDialog(this,"Enter address and number of words", "1 50");
		if (s1 == null)
			return;
		// Input must be exactly two tokens separated by single spaces, for example "1 50" is
		// address 1 and 50 words. Any other count returns without a message.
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
		// The message field is updated after each window change so it shows the new time window.
		_selectionAndFilterPanel.setTimeWindow(startTime, endTime, noUpdate);
		updateMessageField();
	}

	public boolean getTimeWindow(HecTime startTimeOut, HecTime endTimeOut) {
		return _selectionAndFilterPanel.getTimeWindow(
				startTimeOut, endTimeOut);
	}

	public HecTime getStartTime() {
		HecTime ht = new HecTime();
		HecTime et = new HecTime();
		// The whole window is fetched and only one end is returned. The boolean result of
		// getTimeWindow is ignored.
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
		// Types other than these three are ignored without a message.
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
		if (dc instanceof PairedDataContainer)
			return save((PairedDataContainer) dc);
		else if (dc instanceof TimeSeriesContainer)
			return save((TimeSeriesContainer) dc);
		else if (dc instanceof TextContainer)
			return save((TextContainer) dc);
		// Containers of other types are not saved, and false is returned.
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
		SaveAs saveAs = new SaveAs(this, _dataManager, dc);
		// Overwrite checking is off, so an existing record with the same pathname is replaced
		// without a prompt.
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
		SaveAs saveAs = new SaveAs(this, _dataManager, dc);
		saveAs.setVisible(true);
		// The catalog is refreshed only after a save that was not canceled.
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
		int i, size = dar.size();
		DataContainer dr;

		if (size <= 0)
			return false;

		// Original pathnames are kept so every container gets its fullName back after saving,
		// whether or not the save succeeded.
		Vector names = new Vector(size);
		dr = null;
		for (i = 0; i < size; ++i) {
			dr = (DataContainer) dar.get(i);
			names.add(dr.fullName);
		}

		NewPartsDialog npd = new NewPartsDialog(this,"Save As:",names);

		// dr is the last container here, so its type alone decides whether parts D and E are
		// disabled for the whole list.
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
		String dn = _dataManager.DSSFileName().replace('\\', '/');
		boolean differentFiles = false;
		// pn is indexed in step with dar, so the dialog must return one pathname per container.
		for (i = 0; i < dar.size(); ++i) {
			dr = (DataContainer) dar.get(i);
			dr.fullName = (String) pn.get(i);
			// Per-record detail, including the target file when any file differs from the current
			// one after slash normalization, is built only for fewer than 5 records. Larger lists
			// report just a count.
			if (dar.size() < 5
				&& !dr.fileName.replace('\\', '/').equals(dn)) {
					differentFiles = true;
			}
		}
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

}
