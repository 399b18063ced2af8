package hec.dssgui;
import hec.data.DataEditorListener;
import hec.dataTable.SavableDataFrame;
import hec.event.ScriptEventListener;
import hec.heclib.util.Heclib;
import hec.importExport.shef.Sheflib;
import hec.io.TimeSeriesContainer;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Observer;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class ListSelection extends JFrame implements DataEditorListener, SavableDataFrame, ScriptEventListener, 
	ClipboardOwner, PropertyChangeListener, Observer
{	
	
	public String _programName = "HEC-DSSVue"; // for dialog titles
	protected CombinedDataManager _dataManager = null;
	protected CombinedDataManager _secondDataManager = null;
	protected String _secondDataManagerName = "";
	
	protected DssVueProgressBar _dssVueProgressBar = null;
	protected boolean _operationCanceled = false;
	public boolean _remote = false;
	
	public String _shefLogFile = null;
	public int _shefLogUnit = 8;
	
	static Font sansSerifFont = new Font("SansSerif", Font.PLAIN, 12);
	
	public SelectionAndFilterPanel _selectionAndFilterPanel;

	protected JMenuItem miUndo;
	public JMenuItem miCopyRecordsTo;
	

    public void exportShef(String fname, Vector containers) {
    	
    	// Both SHEF support files are checked before fname is created or touched, so a missing one
    	// leaves the output file unchanged.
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

        // Unit number under which fname is opened; the open, wind, ToShef and close calls must all
        // use this same unit, and it is kept apart from _shefLogUnit, which carries the log.
        int shUnit = 22;

		TimeSeriesContainer tsc;
		File f = new File(fname);
		// Stays -1 when the file was just created, so no append prompt was shown and the wind step
		// below is skipped.
		int result = -1;
		try {
			if (!f.exists()) {
				f.createNewFile();
			} else {
				result = JOptionPane.showConfirmDialog(this,
						"File already exists: " + fname + "\nAppend to the file?", "File Exists",
						JOptionPane.YES_NO_OPTION);
			}

			// Checked after creation so an existing read-only file is reported in the same dialog
			// as a failed create.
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
        // Only an explicit Yes winds to the end. No, or closing the dialog, opens the existing
        // file without winding.
        if ( result==JOptionPane.YES_OPTION ) { //append
			Heclib.fortranWind(shUnit);
		}

        // The log is opened once and reused by later exports.
        if (_shefLogFile == null)
			openShefLog();

		// Parameters must be loaded before any ToShef call; both files were checked for existence
		// above.
		Sheflib.LoadParam(_shefLogUnit, sheflb.getAbsolutePath(), shefua.getAbsolutePath()); 

        int total = 0;
        for (int i=0; i<containers.size(); i++) {
        	tsc = (TimeSeriesContainer)containers.elementAt(i);
        	float[] vals = new float[tsc.numberValues];
        	for (int j=0; j<tsc.numberValues; j++) {
        		// -Float.MAX_VALUE marks a missing value in the container; it is written as -901
        		// instead of being cast through.
        		if (tsc.values[j] != -Float.MAX_VALUE) 
        			vals[j] = (float)tsc.values[j];
        		else
        			vals[j] = -901;      // missing value
        	}
        	// Counts every value, missing ones included.
        	total += tsc.numberValues;
        	Sheflib.ToShef (shUnit, _shefLogUnit, tsc.fullName, tsc.interval, vals, tsc.times, tsc.numberValues, tsc.units);
        }

		Heclib.fortranClose(shUnit);
		JOptionPane.showMessageDialog(this, total + " values in " + containers.size() +
				" data sets written to\n" + fname);
    }
	
	
	/**
	 * Copies selected DSS Data Catalog records into another HEC-DSS File.
	 */
	public void copyRecords(boolean reselect)
	{
		copyRecords(reselect, false);
	}
	
	/**
	 * Copies selected DSS Data Catalog records into another HEC-DSS File.
	 */
	public void copyRecords(boolean reselect, boolean selection)
	{
		// Nothing selected returns silently, before any access check or dialog.
		if (_selectionAndFilterPanel.getSelectedPathnamesSize(selection) == 0) return;
		if (!isDssFileAccessible()) return;

		boolean open = false;
		
		// If first time to copy to, ask for name.
		if(_secondDataManager == null || _secondDataManager.DSSFileName().length() <= 0)
		{
			// With no usable second file yet, the user is asked for one even if reselect was
			// false.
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
					open = true;
				}
			
			// An already-open second file with the same name is reused instead of being opened
			// again.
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
			JOptionPane.showMessageDialog(this, "You do not have permission to write to " +
				"the HEC-DSS file " +
				_secondDataManagerName, _programName, JOptionPane.WARNING_MESSAGE);
			// The read-only second file is closed, so the next copy has to open it again.
			_secondDataManager.close();
			return;
		}
		
		// The "Copy to" item is shown only after the write check passes; choosing it later copies
		// to the same file without asking again.
		miCopyRecordsTo.setText("Copy to " + _secondDataManagerName);
		miCopyRecordsTo.setVisible(true);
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
        setCursorWait(progressMsg);
		Vector fileNames = new Vector();
		
		// Populate pathnames and filenames
		Vector pathnames = new Vector();
		// Fills fileNames and pathnames in parallel; managers below is built in the same order as
		// fileNames.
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
		
		// Reset so a cancel from an earlier operation does not carry into this one.
		_operationCanceled = false;
		boolean indeterminate = true;
		// 1000 or more pathnames use an indeterminate bar; fewer use a determinate one.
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
		if (selectedRefs.size() == 0) return;
		
		// Only the first reference's file is opened and reported in messages.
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
		Vector pathnames = drs.getPathnameSet();

		String progressMsg = "Copying records from " + _secondDataManagerName;
        setCursorWait(progressMsg);

		_operationCanceled = false;
		boolean indeterminate = true;
		// Same 1000-pathname rule as completeCopyRecords.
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
		Vector pathnames = _selectionAndFilterPanel.getSelectedPathnames(selection).getPathnameSet();

		if (pathnames.size() == 0) return;

		StringBuffer sb = new StringBuffer();
		// Every pathname, including the last, is followed by a newline.
		for (int i = 0; i < pathnames.size(); i++) {
			sb.append((String) pathnames.elementAt(i));
			sb.append("\n");
		}
		StringSelection ss = new StringSelection(sb.toString());

		Toolkit tk = getToolkit();
		Clipboard c = tk.getSystemClipboard();
		
		// The selection is passed as its own ClipboardOwner.
		c.setContents(ss, ss);
	}
	
	
	/**
	 * Displays selected data using menu selected default display method.
	 */
	public void defaultDisplay(boolean selection)
	{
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
		if (_selectionAndFilterPanel.getSelectedPathnamesSize(selection) <= 0) 
			return;
		if (!isDssFileAccessible()) return;

		DataReferenceSet drs = _selectionAndFilterPanel.getSelectedPathnames(selection).expand();
		
		// Get set of selected pathnames, expand includes ALL.
		Vector pathnames = drs.getPathnameSet();
        
		// dialog for new Pathnames
		NewPartsDialog dlg = new NewPartsDialog("Rename Records to:", pathnames);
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

	protected void completeDupRename(DataReferenceSet accumulatedPathnames, Vector newPathnames,
			String operationName, int dssVueOpCode)
	{
		String message;
		// Code 7 means rename; any other code is treated as duplicate.
		if(dssVueOpCode == 7)
			message = "Renaming records";
		else
			message = "Duplicating records";
		setCursorWait(message);
		Vector lnewPathnames = newPathnames;

		CombinedDataManager manager = _dataManager;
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
			Vector singlePathnames = new Vector(1);
			Vector singleNewPathnames = new Vector(1);
			// Vector.set needs an existing element, so each single-entry vector gets a placeholder
			// that every pass then overwrites at index 0.
			singlePathnames.add("");
			singleNewPathnames.add("");
			int returnCode = 0;
		
			// fileNames, pathnames and lnewPathnames are index-aligned; entry i of newPathnames
			// must be the new name for the i-th expanded reference, and it must hold at least as
			// many entries as were expanded.
			for (int i = 0; i < fileNames.size(); i++) {
				String fileName = (String) fileNames.elementAt(i);
		
				manager = _selectionAndFilterPanel.getDataManager(fileName);
				if (manager == null) return;
		
				manager.setCatalogNeedsUpdate(true);
		
				// Send only one pathname at a time
				singlePathnames.set(0, pathnames.get(i));
				singleNewPathnames.set(0, lnewPathnames.get(i));
		
				if(dssVueOpCode == 7)
					returnCode = manager.renameRecords(singlePathnames, singleNewPathnames);
				else
					returnCode = manager.duplicateRecords(singlePathnames, singleNewPathnames);
				// Stops at the first negative return code; records handled before it stay renamed
				// or duplicated.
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
			_selectionAndFilterPanel.clearSelection();
			updateCatalog(true);
		}
		else
		{
			// Reached only when every record is in the current file, there are more than 100, and
			// the file is local, so manager is still _dataManager. For example, 150 local records
			// in one file go to the worker, but 150 records split over two files are done one at a
			// time.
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
		StringBuffer msg = new StringBuffer();
		// A negative count from zinqir is treated as an error.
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
		// Only No cancels; closing the dialog goes ahead with the undelete.
		if (oper == JOptionPane.NO_OPTION) return;
		
		Vector paths = new Vector();
		// The single entry "ALL" asks undelete for every available record.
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
			// Two to nine paths are listed by name; ten or more are shown only as a count.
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
		// As in undeleteAll, closing the dialog does not cancel.
		if (oper == JOptionPane.NO_OPTION) return;
		
		if (_dataManager.undoLastDelete() != 0) {
			errorProcessing();
			return;
		}
		
		// Only the last delete can be undone, so undo is disabled until the next delete.
		miUndo.setEnabled(false);
    		
		updateCatalog();
	}
	
	
	/**
	 * Delete Records.  
	 */
	public void delete(boolean selection)
	{
		if (_selectionAndFilterPanel.getSelectedPathnamesSize(selection) <= 0) return; 
		if (!isDssFileAccessible()) return;

		// Get set of selected pathnames
		DataReferenceSet drs = _selectionAndFilterPanel.getSelectedPathnames(selection);
		Vector pathnames = drs.getPathnameSet();
        
		// check with user
		int oper = confirmDelete(pathnames, drs);
		// Only Yes (0) proceeds; No or closing the dialog cancels.
		if (oper != 0) return;
		
		// Send the deletes to the data manager
		if ( (_dataManager.delete(pathnames) < 0) || (_dataManager.checkForSevereError() ) ) {
			errorProcessing();
			return;
		}
    		
		// Enabled only after the delete and the severe-error check both succeed.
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
	 * Returns the showConfirmDialog result. A data set in drs may cover several records; one data
	 * set of 12 records reads "Delete <set>?" followed by "(12 records)". Two to four data sets
	 * are listed by name, five or more only counted.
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
		String fname = openDSSFileDialog(_remote, "Merge (copy all records) into HEC-DSS File", false);
		if (fname == null) return;
		
		mergeFiles(fname, true);
	}
	
	protected void mergeFiles(String fname, boolean displayMessages)
	{
		_secondDataManagerName = fname;
		// The "Copy to" item is hidden because _secondDataManagerName now names the merge target.
		if (miCopyRecordsTo.isVisible()) miCopyRecordsTo.setVisible(false);
		
		// open new file, return if can't access
		if (!openDSSFile(_secondDataManagerName, false, false)) return;
		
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
		
		// Runs in the background only for 1000 or more records, with dialogs on and a local file;
		// otherwise it copies on the calling thread.
		if(_dataManager.numberRecords() >= 1000 && displayMessages && !_remote)
		{
			// pop up the dialog and start the async processing...
			_dssVueProgressBar =
				new DssVueProgressBar(this, 6, 1, "Catalog");
			_dssVueProgressBar.setTask(1, 0, "Catalog"); // initially setup for case of only one task
			
			Runnable updateTask = new CopyFileTask(this);
			
			// The task is queued on the event thread before the bar is shown.
			SwingUtilities.invokeLater(updateTask);
			_dssVueProgressBar.go();
		}
		else
		{		
			// The message level is lowered during the copy and then set to 4, whatever it was
			// before.
			_dataManager.setMessageLevel(2);
			totalCopied = _dataManager.copyFile(_secondDataManager, _secondDataManagerName);
			_dataManager.setMessageLevel(4);
			// On error it returns before operationFinished and before done() is called on the
			// second file.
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
	 * Copies in the reverse direction of mergeFiles(String, boolean): each given file is copied
	 * into the current file.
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
			totalCopied = _secondDataManager.copyFile(_dataManager, _dataManager.DSSFileName());
			_dataManager.setMessageLevel(4);
			// A failure ends the loop, so later files are not merged.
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
		
		// Same threshold as mergeFiles: 1000 or more local records squeeze in a SwingWorker,
		// anything smaller or remote squeezes on the calling thread.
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

}
