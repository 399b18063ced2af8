package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSFileDataManager;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDSSUtilitiesRemote;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDataManagerRemote;
import hec.heclib.dss.HecDssFileStore;
import hec.heclib.dss.HecDssImage;
import hec.heclib.dss.HecDssText;
import hec.heclib.dss.HecDssTextRemote;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecPairedDataRemote;
import hec.heclib.dss.HecStreamRating;
import hec.heclib.dss.HecStreamRatingRemote;
import hec.heclib.dss.HecStreamRatingSeries;
import hec.heclib.dss.HecStreamRatingSeriesRemote;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.dss.HecTimeSeriesRemote;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.util.PhotoViewerInfo;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

/************************************************************
 * This class combines both the remote and non-remote applications into one class.
 * Certain things are unique to remote or non-remote.  All things that are the
 * same then use this approach
 */
public class CombinedDataManager {
	/**
	 * Regular non-remote data manager class
	 */
	protected HecDSSUtilities _dataManager = null;
	
	/**
	 * Remote data manager class for the client side
	 */
	protected HecDSSUtilitiesRemote _dataManagerRemote = null;

	/**
	 * true if using remote data manager, otherwise local data manager is used
	 */
	protected boolean _remote; 
	
	/**
	 * Set to true if the file was explicitly closed
	 */
	protected boolean _fileExplicitlyClosed = true;
	
	/**
	 * Set to true when catalog needs to be updated
	 */
	protected boolean _catalogNeedsUpdate = false;
	
	/**
	 * List of pathnames last deleted for undelete function
	 */
	protected Vector _lastRemoteDeletedList = null;
	
	/**
	 * DSS filename
	 */
	protected String _dssFileName = "";
	
	/**
	 * Remote DSS filename (needed for getTSRecordInfo function)
	 */
	protected String _remoteDssFileName = "";
	/**
	 * Constructor of combined data manager
	 * @param remote True if a remote data manager is used
	 */
	public CombinedDataManager(boolean remote) {
		// Only the manager for the chosen mode is created and the other stays null, so every
		// method must branch on _remote. The undo list exists only in remote mode.
		_remote = remote;
		if (_remote) {
			_dataManagerRemote = (HecDSSUtilitiesRemote)HecDSSUtilitiesRemote.createHecDSSUtilitiesRemote(); 
			_lastRemoteDeletedList = new Vector();
		}
		else {
			_dataManager = new HecDSSUtilities();
		}
	}
	
	/**
	 * Set the name of the DSS file associated with this object
	 * @param name Name of the DSS file
	 */
	public void setDSSFileName(String name) {
		if (_remote) {
			_dataManagerRemote.setDSSFileName(name);
			// The remote name is kept here because getTSRecordInfo builds its identifier from it.
			// This overload leaves the explicit-close flag untouched.
			_remoteDssFileName = name;
		}
		else {
			_dataManager.setDSSFileName(name);
			_dssFileName = name;
		}
	}
	
	/**
	 * Opens a DSS file
	 * 
	 * @param filename             The name of the DSS file
	 * @param bCreateIfNotPresent  True if the file should be created if it does not exist
	 * @return                     0 if the file is opened successfully 
	 */
	public int setDSSFileName(String filename, boolean bCreateIfNotPresent) {
		int status;
		if (_remote) {
			_remoteDssFileName = filename;
			status = _dataManagerRemote.setDSSFileName(filename, bCreateIfNotPresent);
		}
		else {
			_dssFileName = filename;
			status = _dataManager.setDSSFileName(filename, bCreateIfNotPresent);
		}
		// The name field is recorded even when the open fails. Only a zero status clears the
		// explicit-close flag that blocks automatic reopening.
		if (status == 0) {
			_fileExplicitlyClosed = false;
		}
		return status;
	}
	
	/**
	 * Sets whether a new catalog should always be created
	 * 
	 * @param newCatalog   True if a new catalog should always be created
	 */
	public void setForceNewCatalog(boolean newCatalog) {
		if (_remote) {
			_dataManagerRemote.setForceNewCatalog(newCatalog);
		}
		else {
			_dataManager.setForceNewCatalog(newCatalog);
		}
	}
	
	/**
	 * Sets the message level of the DSS native code, which can 
	 * send diagnostic messages to the console to aid in debugging
	 * @param messagelevel
	 */
	public void setMessageLevel(int messagelevel) {
		// These are static calls, so the level applies to the whole class rather than to this
		// instance's manager.
		if (_remote) {
			HecDSSUtilitiesRemote.setMessageLevel(messagelevel);
		}
		else {
			HecDataManager.setMessageLevel(messagelevel);
		}
	}


	/**
	 * Sets the unit number used by the native code
	 * 
	 * @param unit  Unit number
	 */
	public void setUnit(int unit) {
		// This is also a static call, so the unit is not tied to this instance.
		if (_remote) {
			HecDSSUtilitiesRemote.setUnit(unit);
		}
		else {
			HecDSSUtilities.setUnit(unit);
		}
	}
	
	/**
	 * Reports file statistics 
	 */
	public void fileStats() {
		if (_remote) {
			_dataManagerRemote.fileStats();
		}
		else {
			_dataManager.fileStats();
		}
	}
	
	/**
	 * Returns true if a remote data manager is being used
	 * @return true if is remote
	 */
	public boolean isRemote() {
		return _remote;
	}
	

	/**
	 * Returns the more recent list of pathnames deleted
	 */
	public Vector getLastDeletePathnames() {
		if (_remote) {
			// This returns the list field itself, not a copy, so the caller sees later deletes and
			// undeletes change it.
			return _lastRemoteDeletedList;
		}
		else {
			return _dataManager.getLastDeletePathnames();
		}
	}


	/**
	 *  Returns the non-remote data manager if not remote or the remote data manager if remote 
	 * @return The underlying data manager
	 */
	public Object dataManager() {
		// The result must be cast according to isRemote(), because the type differs by mode.
		if (_remote) {
			return _dataManagerRemote;
		}
		else {
			return _dataManager;
		}
	}
	
	/**
	 * Used to indicate if the catalog associated with the data manager needs to be updated
	 * @param catalogNeedsUpdate True if the catalog needs an update
	 */
	public void setCatalogNeedsUpdate(boolean catalogNeedsUpdate) {
		_catalogNeedsUpdate = catalogNeedsUpdate;
	}
	
	/**
	 * Used to see if the catalog needs to be updated.
	 * @return True if the catalog needs an update
	 */
	public boolean getCatalogNeedsUpdate() {
		return _catalogNeedsUpdate; 
	}
	
	/**
	 * Returns a vector of open file statuses
	 * @return Vector of open filestatuses
	 */
	public Vector DssFileManagerStatus() {
		if (_remote) {
			return HecDSSUtilitiesRemote.DssFileManagerStatus();
		}
		else {
			// Locally the status lines are collected into a fresh vector that is returned to the
			// caller.
			Vector<String> status = new Vector<String>(); 
			HecDSSFileDataManager.DssFileManagerStatus(status);
			return status;
		}
	}
	
	/**
	 *  Returns true if the data manager has had a severe error
	 * 
	 * @return True if a severe non recoverable error has occurred
	 */
	public boolean checkForSevereError() {
		// Locally the severe-error check is a static call, while remotely it asks this instance's
		// manager.
		if (_remote) {
			return _dataManagerRemote.checkForSevereError();
		}
		else {
			return HecDSSUtilities.checkForSevereError();
		}
	}
	
	/**
	 * Forces a new catalog file to be created
	 * @param sorted Catalog sort flag
	 * @return The status returned by the data manager
	 */
	public int createNewCatalog(int sorted){
		if (_remote) {
			return _dataManagerRemote.createNewCatalog(sorted);
		}
		else {
			return _dataManager.createNewCatalog(sorted);
		}
	}
	
	/**
	 * Returns the name of the catalog file 
	 * @param pathWanted Flag passed to the data manager
	 * @return The name of the catalog file
	 */
	public String getCatalogName(int pathWanted) {
		if (_remote) {
			return _dataManagerRemote.getCatalogName(pathWanted);
		}
		else {
			return _dataManager.getCatalogName(pathWanted);
		}
	}
	
	/**
	 * Used to determine if a pathname exists in the file
	 * @param pathname The pathname of the record we are checking
	 * @return True if the record exists
	 */
	public boolean recordExists(String pathname) {
		if (_remote) {
			return _dataManagerRemote.recordExists(pathname);
		}
		else {
			return _dataManager.recordExists(pathname);
		}
	}
	
	/**
	 * Checks a pathnames for existance
	 * @param pathnames List of <code>String</code> pathnames
	 * @return Array of <code>boolean</code> values - true if pathname exists
	 */
	public boolean[] recordsExist(Vector pathnames) {
		boolean[] flags = new boolean[pathnames.size()];
		HashSet<String> ss = null;
		boolean valid = true;
		
		// Beyond 1000 pathnames, and when the file has fewer than 10000 records or more than 10000
		// names are asked for, one pathname set is built and probed instead of making one lookup
		// per name. For example, 5000 names against 8000 records use the set, while 5000 names
		// against 50000 records fall back to per-name lookups. An empty vector returns an empty
		// array.
		if(pathnames.size() > 1000 && (numberRecords() < 10000 || pathnames.size() > 10000)) {
			// see if we have a valid catalog
			if(_remote) {
				valid = _dataManagerRemote.isCatalogValid();
			} else {
				valid = _dataManager.isCatalogValid();
			}
			
			// get the list of pathnames
			if(valid) {
				String[] pnames = getPathnameList(false);
				ss = new HashSet<String>(Arrays.asList(pnames));
			} else {
				Vector<String> dssCatalog = new Vector<String>(numberRecords());
				searchDSSPaths("", dssCatalog);
				ss = new HashSet<String>(dssCatalog);
			}
			
			// check for existance
			for(int j=0; j< pathnames.size(); ++j) {
				// Membership is an exact string match against the stored pathnames, so a name
				// differing only in case or format reports false. Duplicate input names each get
				// their own flag.
				flags[j] = ss.contains((String)pathnames.elementAt(j));
			}
		} else {
			for(int j=0; j< pathnames.size(); ++j) {
				flags[j] = recordExists((String)pathnames.elementAt(j));
			}
		}
		return flags;
	}
	
	/**
	 * Clears any non-recoverable errors that may be cause the operations not to work
	 */
	public void clearSevereError() {
		if (_remote) {
			_dataManagerRemote.clearSevereError();
		}
		else {
			_dataManager.clearSevereError();
		}
	}
	
	/**
	 * Tells the underlying data manager that it is done
	 */
	public void done() {
		if (_remote) {
			_dataManagerRemote.done();
		}
		else {
			_dataManager.done();
		}
	}

	/**
	 * Returns specifics of any fatal errors that have occurred
	 * 
	 * @return the <code>ErrorMessage</code> specifics of the fatal error
	 */
	public HecDSSFileAccess.ErrorMessage lastSevereErrorMessage() {
		HecDSSFileAccess.ErrorMessage message = null;
		if (_remote) {
			message = _dataManagerRemote.lastSevereErrorMessage();
		}
		else {
			message = _dataManager.lastSevereErrorMessage();
		}
		return message; 
	}
	
	/**
	 * Cancels the current native process
	 */
	public void cancelProcess() {
		if (_remote) {
			_dataManagerRemote.cancelProcess();
		}
		else {
			_dataManager.cancelProcess();
		}
	}

	/**
	 * Cancels any current 'squeeze' process of the underlying data manager
	 */
	public void cancelSqueeze() {
		if (_remote) {
			_dataManagerRemote.cancelSqueeze();
		}
		else {
			_dataManager.cancelSqueeze();
		}
	}



	/**
	 * Retrieves the current status of the native code process.
	 * 
	 * @param status    A single element integer array.  This element will be 
	 * set to the status of the current process
	 * @param process   A single element integer array.  This element will be 
	 * set to a number associated with the current process
	 */
	public void getProcessStatus(int[] status, int[] process) {
		if (_remote) {
			_dataManagerRemote.getProcessStatus(status, process);
		}
		else {
			_dataManager.getProcessStatus(status, process);
		}
	}
	
	/**
	 * Sets the interrupt flag.  If set to 'true', this will
	 * inform the native code that it should abort its current process.
	 * 
	 * @param interrupt  The flag for aborting native code
	 */
	public void setInterrupt(boolean interrupt) {
		if (_remote) {
			_dataManagerRemote.setInterrupt(interrupt);
		}
		else {
			_dataManager.setInterrupt(interrupt);
		}
	}


	/**
	 * Clears status values on imports or exports.
	 */
	public void clearStatus() {
		
		if (_remote) {
			_dataManagerRemote.clearStatus();
		}
		else {
			_dataManager.clearStatus();
		}
	}
	
	/**
	 * Cleans a DSS filename
	 * @param filename  DSS filename to clean
	 * @param cleanFilename  Container that receives the cleaned filename
	 * @return the result of the underlying clean operation
	 */
	public boolean cleanDSSFileName(String filename, stringContainer cleanFilename) {
		if (_remote) {
			return HecDSSUtilitiesRemote.cleanDSSFileName(filename, cleanFilename);
		}
		else {
			return HecDSSUtilities.cleanDSSFileName(filename, cleanFilename);
		}
	}


	/**
	 * Closes any DSS files associated with this object
	 */
	public void close(){
		// The flag is set before closing and regardless of whether a manager exists. It stays set
		// until a later open returns status 0.
		_fileExplicitlyClosed = true;;
		if (_remote) {
			if (_dataManagerRemote != null) {
				_dataManagerRemote.close();
			}
		}
		else {
			if (_dataManager != null) {
				_dataManager.close();
			}
		}
	}
	
	/**
	 * Used to determine if a file should try to be automatically opened.  An automatic open
	 * should not be tried if a user explicity closed a file.
	 * @return  true if an explicit close has occurred
	 */
	public boolean isExplicitlyClosed() {
		// This is true before any successful open, because the flag starts out set.
		return _fileExplicitlyClosed;
	}
	
	/**
	 * Places the file into the cache for read access (local only)
	 */
	public void loadFileIntoCache()	{
		// In remote mode this does nothing.
		if (_remote) {
			return;
		}
		_dataManager.loadFileIntoCache();
	}


	/**
	 * Verifies the validity of all the pathnames in the dss file.
	 * @return Negative error code if not all pathnames are valid
	 */
	public int checkAllPathnames() {
		int status;
		if (_remote) {
			// A missing remote manager reports -1. The local branch calls its manager without a
			// null check.
			if (_dataManagerRemote != null) {
				status = _dataManagerRemote.checkAllPathnames();
			}
			else {
				status = -1;
			}
		}
		else {
			status = _dataManager.checkAllPathnames();
		}
		return status;
	}
	
	/**
	 * Verifies the links in the dss file.
	 * @return Negative error code if not all links are valid
	 */
	public int checkLinks() {
		int status;
		if (_remote) {
			if (_dataManagerRemote != null) {
				status = _dataManagerRemote.checkLinks();
			}
			else {
				status = -1;
			}
		}
		else {
			status = _dataManager.checkLinks();
		}
		return status;
	}
	
	/**
	 * Verifies that all pathnames are located in the correct bins
	 * @return Negative error code if pathnames are in the wrong bins
	 */
	public int checkPathnameBins() {
		int status;
		if (_remote) {
			if (_dataManagerRemote != null) {
				status = _dataManagerRemote.checkPathnameBins();
			}
			else {
				status = -1;
			}
		}
		else {
			status = _dataManager.checkPathnameBins();
		}
		return status;
	}


	/**
	 * Copies the entire contents of a DSS file
	 * 
	 * @param fileFrom  The other <code>CombinedDataManager</code> (local mode)
	 * @param fileTo    The DSS filename to copy into (remote mode)
	 * @return          negative value on error
	 */
	public int copyFile(Object fileFrom, String fileTo) {
		// The argument used depends on the mode. Locally fileFrom must be a CombinedDataManager,
		// since anything else fails the cast, and fileTo is ignored. Remotely only fileTo is used.
		int status;
		if (_remote) {
			status = _dataManagerRemote.copyFile(fileTo);
		}
		else {
			Object o = fileFrom;
			CombinedDataManager dmgr = (CombinedDataManager)o;
			status = _dataManager.copyFile(dmgr._dataManager);
		}
		return status;
	}
	
	/**
	 * Copies records from another DSS file into this DSS file
	 * @param fileFrom The other <code>CombinedDataManager</code> (local mode)
	 * @param fileTo DSS filename (remote mode)
	 * @param pathnames Vector of pathnames to be copied
	 * @return negative values on error
	 */
	public int copyRecordsFrom(Object fileFrom, String fileTo, Vector pathnames) {
		// Locally fileFrom must be a CombinedDataManager and its local manager is the source.
		// Remotely only the file name is sent.
		int status;
		if (_remote) {
			status = _dataManagerRemote.copyRecordsFrom(fileTo, pathnames);
		}
		else {
			Object o = fileFrom;
			CombinedDataManager dmgr = (CombinedDataManager)o;	
			status = _dataManager.copyRecordsFrom(dmgr._dataManager, pathnames);
		}
		return status;
	}
	
	/**
	 * Copies records into another DSS file
	 * @param fileTo The other <code>CombinedDataManager</code> (local mode)
	 * @param fileFrom DSS filename (remote mode)
	 * @param pathnames Vector of pathnames to be copied
	 * @return negative values on error
	 */
	public int copyRecordsInto(Object fileTo, String fileFrom, Vector pathnames) {
		// Here the roles are swapped: locally fileTo is cast to a CombinedDataManager and used as
		// the target, while remotely the string fileFrom is sent.
		int status;
		if (_remote) {
			status = _dataManagerRemote.copyRecordsInto(fileFrom, pathnames);
		}
		else {
			Object o = fileTo;
			CombinedDataManager dmgr = (CombinedDataManager)o;
			status = _dataManager.copyRecordsInto(dmgr._dataManager, pathnames);
		}
		return status;
	}

	/**
	 * Deletes a series of pathnames from the DSS file
	 * 
	 * @param pathnames <code>Vector</code>list of pathnames
	 * @return A value of 0 is success  
	 */
	public int delete(Vector pathnames) {
		int status;
		if (_remote) {
			// The undo list is replaced before the delete runs, so it holds these names even when
			// the delete returns an error. A later delete overwrites it, which means only the most
			// recent batch can be undone.
			_lastRemoteDeletedList.removeAllElements();
			_lastRemoteDeletedList.addAll(pathnames);
			status = _dataManagerRemote.delete(pathnames);
		}
		else {
			status = _dataManager.delete(pathnames);
		}
		return status;
	}


	/**
	 * Checks to see if a dss file exists
	 * 
	 * @param filename
	 * @return true if the file exists 
	 */
	public boolean doesDSSFileExist(String filename) {
		boolean status;
		if (_remote) {
			status = HecDSSUtilitiesRemote.doesDSSFileExist(filename);
		}
		else {
			status = HecDSSUtilities.doesDSSFileExist(filename);
		}
		return status;
	}
	
	/**
	 * Duplicates the specified pathnames into new specified pathnames
	 * 
	 * @param oldPathnames   <code>Vector</code> of Old pathnames
	 * @param newPathnames    <code>Vector</code> of New pathnames
	 * 
	 * @return Negative value on error
	 */
	public int duplicateRecords(Vector oldPathnames, Vector newPathnames) {
		int status;
		if (_remote) {
			status = _dataManagerRemote.duplicateRecords(oldPathnames, newPathnames);
		}
		else {
			status = _dataManager.duplicateRecords(oldPathnames, newPathnames);
		}
		return status;
	}

	
	/**
	 * Returns the name of the DSS file currently associated with the data manager
	 * @return Name of DSS file
	 */
	public String DSSFileName() {
		if (_remote) {
			return _dataManagerRemote.DSSFileName();
		}
		else {
			return _dataManager.DSSFileName();
		}
	}
	
	/**
	 * Checks to see if the specified filename is associated with the same DSS file associated
	 * with this data manager
	 * @param filename  DSS filename to check
	 * @return true if the filenames are the same
	 */
	public boolean isSameFile(String filename) {
		// check to see if we're referencing the same file, ignoring case and slash direction
		return (filename.toUpperCase().replace('\\', '/')).equals(this.DSSFileName().toUpperCase().replace('\\', '/'));
	}
	
	/**
	 * Returns false if no file is associated with this data manager
	 * @return False if no file is open
	 */
	public boolean fileOpened() {
		if (_remote) {
			if (_dataManagerRemote != null) {
				return _dataManagerRemote.fileOpened();
			}
			else {
				return false;
			}
		}
		else {
			if (_dataManager != null) {
				return _dataManager.fileOpened();
			}
			else {
				return false;
			}
		}
	}
	
	/**
	 * Checks to see if the DSS file associated with this data manager is accessible
	 * @return true if the file is accessible, false if there is no data manager
	 */
	public boolean fileAccessible() {
		if (_remote) {
			if (_dataManagerRemote != null) {
				return _dataManagerRemote.fileAccessible();	
			}
			else {
				return false;
			}
		}
		else {
			if (_dataManager != null) {
				return _dataManager.fileAccessible();
			}
			else {
				return false;
			}
		}
	}

	/**
	 * Returns some general information about a time series record
	 * 
	 * @param pathname  Pathname of requested record
	 * @param startTime	The starting <code>HecTime</code> of the data 
	 * @param lastTime	The ending <code>HecTime</code> of the data
	 * @param units		The <code>stringContainer</code> to hold the name of the data units 
	 * @param type   	The <code>stringContainer</code> to hold the data type of the time series
	 * @return   Negative value on error
	 */
	public int getTSRecordInfo(String pathname, HecTime startTime,
							   HecTime lastTime, stringContainer units, stringContainer type ) {
		int status;
		if (_remote) {
			if (_dataManagerRemote != null) {
				// The remote call takes the file name from _remoteDssFileName, which only the
				// setDSSFileName overloads assign.
				DSSIdentifier id = new DSSIdentifier();
				id.setFileName(_remoteDssFileName);
				id.setDSSPath(pathname);
				status = _dataManagerRemote.getTSRecordInfo(id, startTime, lastTime, units, type);	
			}
			else {
				status = -1;
			}
		}
		else {
			if (_dataManager != null) {
				// This changes the current pathname of the shared local manager, and that setting
				// persists after the call.
				_dataManager.setPathname(pathname);
				status = _dataManager.getTSRecordInfo(startTime, lastTime, units, type);
			}
			else {
				status = -1;
			}
		}
		return status;
	}
	
	
	/**
	 * Returns the number of records contained in the DSS file
	 * @return Number of records
	 */
	public int numberRecords() {
		if (_remote) {
			return _dataManagerRemote.numberRecords();
		}
		else {
			return _dataManager.numberRecords();
		}
	}
	

	/**
	 * Reads time series data specified in the DataReference
	 * @param ref DataReference (information on how to read the data)
	 * @param tsc TimeSeriesContainer that wil hold the data
	 * @return Negative value on error
	 */
	public int readData(DataReference ref, TimeSeriesContainer tsc) {
		return readData(ref, tsc, true);
	}
	
	/**
	 * Reads time series data specified in the DataReference
	 * @param ref DataReference (information on how to read the data)
	 * @param tsc TimeSeriesContainer that wil hold the data
	 * @param retrieveData set to false if we only want attributes and not the data
	 * @return Negative value on error
	 */
	public int readData(DataReference ref, TimeSeriesContainer tsc, boolean retrieveData){
		int status;
		hec.heclib.util.HecTime hecTime = new hec.heclib.util.HecTime();
		hec.heclib.util.HecTime hecTime2 = new hec.heclib.util.HecTime();
		if (_remote) {
			HecDataManagerRemote manager = (HecDataManagerRemote)_dataManagerRemote.createObject(ref.getPath());
			// instanceof is false for null, so a missing object and an object of the wrong record
			// type both give -1. The time window from the reference is applied before reading.
			if (manager instanceof HecTimeSeriesRemote) {
				ref.getTimeWindow( manager, hecTime, hecTime2);
				manager.setTimeWindow(hecTime, hecTime2);
				status = ((HecTimeSeriesRemote)manager).read( tsc, retrieveData);
			}
			else {
				status = -1;
			}
		}
		else {
			 HecDataManager manager = _dataManager.createTimeSeriesObject(ref.getPath());
			 if (manager instanceof HecTimeSeries) {
				 ref.getTimeWindow( manager, hecTime, hecTime2);
				 manager.setTimeWindow(hecTime, hecTime2);
				 status = ((HecTimeSeries)manager).read(tsc, retrieveData);
			 }
			 else {
				 status = -1;
			 }
		}
		return status;
	}
	
	/**
	 * Reads paired data specified in the DataReference
	 * @param ref DataReference (information on how to read the data)
	 * @param pdc PairedDataContainer that wil hold the data
	 * @return Negative value on error
	 */
	public int readData(DataReference ref, PairedDataContainer pdc) {
		int status;
		if (_remote) {
			HecDataManagerRemote manager = (HecDataManagerRemote)_dataManagerRemote.createPairedDataObject(ref.getPath());
			if (manager instanceof HecPairedDataRemote) {
				status = ((HecPairedDataRemote)manager).read(pdc);
			}
			else {
				status = -1;
			}
		}
		else {
			 HecPairedData pairedData = _dataManager.createPairedDataObject(ref.getPath());
			 // instanceof also rejects a null result here, which gives -1.
			 if (pairedData instanceof HecPairedData) {
				 status = pairedData.read(pdc);
			 }
			 else {
				 status = -1;
			 }
		}
		return status;
	}
	
	/**
	 * Reads stream rating data specified in the DataReference
	 * @param ref DataReference (information on how to read the data)
	 * @param src StreamRatingContainer that wil hold the data
	 * @return Negative value on error
	 */
	public int readData(DataReference ref, StreamRatingContainer src) {
		int status;
		if (_remote) {
			HecDataManagerRemote manager = (HecDataManagerRemote)_dataManagerRemote.createStreamRatingObject(ref.getPath());
			if (manager instanceof HecStreamRatingRemote) {
				status = ((HecStreamRatingRemote)manager).read(src);
			}
			else {
				status = -1;
			}
		}
		else {
			 HecStreamRating sr = _dataManager.createStreamRatingObject(ref.getPath());
			 if (sr instanceof HecStreamRating) {
				 status = sr.read(src);
			 }
			 else {
				 status = -1;
			 }
		}
		return status;
	}

	/**
	 * Reads stream rating series data specified in the DataReference
	 * @param ref DataReference (information on how to read the data)
	 * @param srsc StreamRatingSeriesContainer that wil hold the data
	 * @return Negative value on error
	 */
	public int readData(DataReference ref, StreamRatingSeriesContainer srsc) {
		int status;
		
		// An absent or undefined time is written as Long.MIN_VALUE instead of leaving the
		// container's previous value, so a reused container never carries an old window.
		if ((ref.startTime != null) && (ref.startTime.isDefined())) {
			srsc.startTime = ref.startTime.getTimeInMillis();
		}
		else {
			srsc.startTime = Long.MIN_VALUE;
		}
		if ((ref.endTime != null) && (ref.endTime.isDefined())) {
			srsc.endTime = ref.endTime.getTimeInMillis();
		}
		else {
			srsc.endTime = Long.MIN_VALUE;
		}
		if (_remote) {
			HecDataManagerRemote manager = (HecDataManagerRemote)_dataManagerRemote.createStreamRatingSeriesObject(ref.getPath());
			if (manager instanceof HecStreamRatingSeriesRemote) {
				status = ((HecStreamRatingSeriesRemote)manager).read(srsc);
			}
			else {
				status = -1;
			}
		}
		else {
			 HecStreamRatingSeries srs = _dataManager.createStreamRatingSeriesObject(ref.getPath());
			 if (srs instanceof HecStreamRatingSeries) {
				 status = srs.read(srsc);
			 }
			 else {
				 status = -1;
			 }
		}
		return status;
	}
	

	/**
	 * Reads text data specified in the DataReference
	 * @param ref DataReference (information on how to read the data)
	 * @param tc TextContainer that wil hold the data
	 * @return Negative value on error
	 */
	public int readData(DataReference ref, TextContainer tc) {
		int status;
		if (_remote) {
			HecDataManagerRemote manager = (HecDataManagerRemote)_dataManagerRemote.createTextObject(ref.getPath());
			if (manager instanceof HecDssTextRemote) {
				status = ((HecDssTextRemote)manager).read(tc);
			}
			else {
				status = -1;
			}
		}
		else {
			 HecDssText text = _dataManager.createTextObject(ref.getPath());
			 if (text instanceof HecDssText) {
				 status = text.read(tc);
			 }
			 else {
				 status = -1;
			 }
		}
		return status;
	}
	
	/**
	 * Reads raw short array data for the given pathname
	 * @param pathname  The pathname
	 * @return An array of <code>shorts</code>
	 */
	public short[] readRawShorts(String pathname) {
		short[] values = null;
		if (_remote) {
			values = _dataManagerRemote.readRawShorts(pathname);
		}
		else {
			 // This also changes the shared local manager's current pathname.
			 _dataManager.setPathname(pathname);
			 values = _dataManager.readRawShorts();
		}
		return values;
	}


	/**
	 * Writes textual data to a dss file
	 * @param tsc TextContainer to write
	 * @return Negative value on error
	 */
	public int writeData(TextContainer tsc) {
		int status;
		if (_remote) {
			HecDataManagerRemote manager = (HecDataManagerRemote)_dataManagerRemote.createTextObject(tsc.fullName);
			if (manager instanceof HecDssTextRemote) {
				status = ((HecDssTextRemote)manager).write(tsc);
			}
			else {
				status = -1;
			}
		}
		else {
			 HecDssText text = _dataManager.createTextObject(tsc.fullName);
			 if (text instanceof HecDssText) {
				 status = text.write(tsc);
			 }
			 else {
				 status = -1;
			 }
		}
		// A failed text write leaves the container marked as modified.
		if (status >= 0) {
			tsc.modified = false;
		}
		return status;
	}

	
	
	/**
	 * Reads gridded data stored in the "identifier" object
	 * @param identifier  object that contains information about stored data
	 * @return Vector holding data.  vect[0] = gridinfo, vect[1]=griddata, followed by the pathname
	 */
	public Vector readGriddedData(DSSIdentifier identifier) {
		if (identifier == null) return null;
		
		// Start and end times come from the D and E parts of the pathname and overwrite whatever
		// times the caller's identifier held.
		DSSPathname pn = new DSSPathname(identifier.getDSSPath());

		identifier.setStartTime(new HecTime(pn.dPart()));
		identifier.setEndTime(new HecTime(pn.ePart()));
		Vector<Object> vv2 = null;
		if (_remote) {
			vv2 = _dataManagerRemote.getGriddedDataRemote(identifier);
		}
		else {
			vv2 = getGriddedDataLocal(identifier);
		}

		if (vv2 == null) {
			return null;
		}
		Vector<Object> vect = vv2;
		// The pathname object is appended to the vector returned by the reader, making it the
		// third element after the grid info and the grid data.
		vect.addElement(pn);
		return vect;
	}

	/**
	 * Reads gridded data from the local computer
	 * @param id  object that contains information about stored data
	 * @return Vector holding grid info and grid data, or null on error
	 */
	protected Vector getGriddedDataLocal(DSSIdentifier id) {
		if (id == null) return null;

		String fn = id.getFileName();
		GriddedData grid = new GriddedData();
		grid.setDSSFileName(fn);
		String pth = id.getDSSPath();
		// A string containing a slash is treated as a full pathname. Anything else is passed as
		// pathname parts.
		if (pth.indexOf("/") > -1) grid.setPathname(pth);
		else grid.setPathnameParts(pth);
		// Without a defined end time a single grid time is read. Otherwise the start to end window
		// is read.
		if ((id.getEndTime() == null) || (!id.getEndTime().isDefined())) {
			grid.setGridTime( id.getStartTime());
		}
		else {
			grid.setGriddedTimeWindow( id.getStartTime(), id.getEndTime());
		}

		GridData gridData = new GridData();
		int[] status = new int[1];
		GridInfo info = grid.retrieveGriddedData(true, gridData, status);
		// The grid object is released before the status check, so it is freed on both the failure
		// path and the success path.
		grid.done();
		// A negative status or a missing info object both count as failure, and the result is then
		// null rather than a partial vector.
		if ((status[0] < 0) || (info == null)) {
			System.out.println("Error in Retrieving Gridded Data");
			System.out.println("Trying to read file: " + id.getFileName());
			System.out.println("Trying to read Pathname: " + id.getDSSPath());
			return null;
		}
		Vector v = new Vector(2);
		v.addElement(info);
		v.addElement(gridData);
		return v;
	}

	
	/**
	 * Returns the enumerated recordtype
	 * @param pathname
	 * @return Negative error code if an error occurs
	 */
	public int recordType(String pathname) {
		int recordType;
		if (_remote) {
			recordType = _dataManagerRemote.recordType(pathname);
		}
		else {
			recordType = _dataManager.recordType(pathname);
		}
		return recordType;
	}
	
	/**
	 * Changes pathnames in a DSS file
	 * @param oldPathnames   List of <code>String</code> old pathnames
	 * @param newPathnames   List of <code>String</code> new pathnames
	 * @return Negative error code if an error occurs
	 */
	public int renameRecords(Vector oldPathnames, Vector newPathnames) {
		int status;
		if (_remote) {
			status = _dataManagerRemote.renameRecords(oldPathnames, newPathnames);
		}
		else {
			status = _dataManager.renameRecords(oldPathnames, newPathnames);
		}
		return status;		
	}
	
	/**
	 * Returns a pathname list
	 * @param sorted True if list should be sorted
	 * @return   <code>String</code> array of pathnames
	 */
	public String[] getPathnameList(boolean sorted) {
		String[] pathnames;
		if (_remote) {
			pathnames = _dataManagerRemote.getPathnameList(sorted);
		}
		else {
			pathnames = _dataManager.getPathnameList(sorted);
		}
		return pathnames;
	}
	
	/**
	 * Searches the dss catalog for a list of pathnames matching the pattern
	 * provided.
	 * @param pattern <code>String</code> The pattern used to find matches.
	 * @param pathnames    <code>Vector</code> The list of matched pathnames.
	 * @return The status returned by the data manager
	 */
	public int searchDSSCatalog(String pattern, Vector pathnames) {
		int status;
		if (_remote) {
			status = _dataManagerRemote.searchDSSCatalog(pattern, pathnames);
		}
		else {
			status = _dataManager.searchDSSCatalog(pattern, pathnames);
		}
		return status;
	}
	
	/**
	 * Searches the dss file for a list of pathnames matching the pattern
	 * provided.
	 * @param pattern <code>String</code> The pattern used to find matches.
	 * @param pathnames    <code>Vector</code> The list of matched pathnames.
	 * @return The status returned by the data manager
	 */
	public int searchDSSPaths(String pattern, Vector pathnames) {
		int status;
		if (_remote) {
			status = _dataManagerRemote.searchDSSPaths(pattern, pathnames);
		}
		else {
			status = _dataManager.searchDSSPaths(pattern, pathnames);
		}
		return status;
	}
	
	/**
	 * Squeezes a file
	 * @return  negative value on error
	 */
	public int squeeze() {
		int status;
		if (_remote) {
			status = _dataManagerRemote.squeeze();
		}
		else {
			status = _dataManager.squeeze();
		}
		return status;
	}
	
	/**
	 * Undeletes records from a DSS file
	 * @param pathnames List of pathnames to undelete
	 * @return Negative numbers on error
	 */
	public int undelete(Vector pathnames) {
		int status;
		if (_remote) {
			status = _dataManagerRemote.undelete(pathnames);
			// Names are dropped from the undo list whatever status the undelete returns.
			_lastRemoteDeletedList.removeAll(pathnames);
		}
		else {
			status = _dataManager.undelete(pathnames);
		}
		return status;
	}
	
	/**
	 * Undoes the last delete operation
	 * @return The status of the undelete
	 */
	public int undoLastDelete() {
		int status;
		if (_remote) {
			// The whole last batch is undeleted and the list is then emptied, so a second call
			// passes an empty list.
			status = _dataManagerRemote.undelete(_lastRemoteDeletedList);
			_lastRemoteDeletedList.removeAllElements();
		}
		else {
			status = _dataManager.undoLastDelete();
		}
		return status;
	}

	/**
	 * Checks for write access to the DSS file
	 * @return True if write access is permitted
	 */
	public boolean  writeAccess() { 
		if (_remote) {
			return _dataManagerRemote.writeAccess();
		}
		else {
			return _dataManager.writeAccess();
		}
	}

	/**
	 * Writes paired data storage
	 * @param pds PairedDataContainer to write
	 * @return Negative value on error
	 */
	public int writeData(PairedDataContainer pds) {
		int status;
		if (_remote) {
			HecDataManagerRemote manager = (HecDataManagerRemote)_dataManagerRemote.createObject(pds.fullName);
			if (manager instanceof HecPairedDataRemote) {
				status = ((HecPairedDataRemote)manager).write(pds);
			}
			else {
				status = -1;
			}
		}
		else {
			// Locally, a new paired-data object pointed at this manager's file name does the
			// write. It is not created through the shared manager.
			HecPairedData pdm = new HecPairedData();
			pdm.setDSSFileName(_dataManager.DSSFileName());
			status = pdm.write(pds);
		}
		if (status >= 0) {
			pds.modified = false;
		}
		return status;
	}

	
	/**
	 * Writes stream rating storage
	 * @param src The StreamRatingContainer to write out
	 * @return Negative value on error
	 */
	public int writeData(StreamRatingContainer src) {
		int status = -1;
		// The container's file name is replaced only for the duration of the write and restored
		// afterwards, so the caller's container keeps its original name. If the remote object
		// cannot be created, the status stays at -1.
		String savedFileName = src.fileName;
		if (_remote) {
			HecDataManagerRemote manager = (HecDataManagerRemote)_dataManagerRemote.createStreamRatingObject(src.fullName);
			// Only null is checked before the cast. An object of another remote type would fail
			// the cast rather than return -1.
			if (manager != null) {
				src.fileName = _dataManagerRemote.DSSFileName();
				src.fileName = DSSFileName();
				status = ((HecStreamRatingRemote)manager).write(src);
			}
		}
		else {
			src.fileName = _dataManager.DSSFileName();
			HecStreamRating srm = new HecStreamRating();
			status = srm.write(src);
		}
		src.fileName = savedFileName;
		return status;
	}
	
	/**
	 * Writes stream rating series storage
	 * @param srsc The StreamRatingSeriesContainer to write out
	 * @return Negative value on error
	 */
	public int writeData(StreamRatingSeriesContainer srsc) {
		int status = -1;
		// The same save-and-restore of the file name applies here as for single ratings.
		String savedFileName = srsc.fileName;
		if (_remote) {
			srsc.fileName = _dataManagerRemote.DSSFileName();
			HecDataManagerRemote manager = (HecDataManagerRemote)_dataManagerRemote.createStreamRatingSeriesObject(srsc.fullName);
			if (manager != null) {
				status = ((HecStreamRatingSeriesRemote)manager).write(srsc);
			}
		}
		else {
			srsc.fileName = _dataManager.DSSFileName();
			HecStreamRatingSeries srs = new HecStreamRatingSeries();
			status = srs.write(srsc);
		}
		srsc.fileName = savedFileName;
		return status;
	}

	/**
	 * Write any kind of DataContainer
	 * @param dc The DataContainer to write out
	 * @return status  negative error code
	 */
	public int writeData(DataContainer dc) {
		int status = -1;
		// Dispatch runs in this order. A container of any other type is not written and returns
		// -1.
		if (dc instanceof TimeSeriesContainer) {
			status = writeData((TimeSeriesContainer)dc);
		}
		else if (dc instanceof PairedDataContainer) {
			status = writeData((PairedDataContainer)dc);
		}
		else if (dc instanceof TextContainer) {
			status = writeData((TextContainer)dc);
		}
		else if (dc instanceof StreamRatingContainer) {
			status = writeData((StreamRatingContainer)dc);
		}
		else if (dc instanceof StreamRatingSeriesContainer) {
			status = writeData((StreamRatingSeriesContainer)dc);
		}
		else if (dc instanceof TextContainer) {
			status = writeData((TextContainer)dc);
		}
		return status;
	}

	
	/**
	 * Writes time series data from the container
	 * @param dtc  TimeSeriesContainer
	 * @return Negative error code if not successful
	 */
	public int writeData(TimeSeriesContainer dtc) {
		// The storage plan 3 and in-flag 1 are passed through unchanged.
		return writeData(dtc, 3, 1);
	}
	
	

	/**
	 * Write time series data to a file
	 * @param dtc TimeSeriesContainer to write
	 * @param storagePlan Regular interval storage plan
	 * @param saveChecked Irregular interval in-flag
	 * @return Negative value on error
	 */
	public int writeData(TimeSeriesContainer dtc, int storagePlan, int saveChecked) {
		int status;
		if (_remote) {
			HecDataManagerRemote manager = (HecDataManagerRemote)_dataManagerRemote.createObject(dtc.fullName);
			if (manager instanceof HecTimeSeriesRemote) {
				((HecTimeSeriesRemote)manager).setRegularIntervalStorePlan(storagePlan);
				((HecTimeSeriesRemote)manager).setIrregularIntervalInFlag(saveChecked);
				status = ((HecTimeSeriesRemote)manager).write(dtc);
			}
			else {
				status = -1;
			}
		}
		else {
			// Locally, a fresh time series object is pointed at this file, so the storage settings
			// never reach the shared manager.
			HecTimeSeries tsm = new HecTimeSeries();
			tsm.setDSSFileName(_dataManager.DSSFileName());
			tsm.setRegularIntervalStorePlan(storagePlan);
			tsm.setIrregularIntervalInFlag(saveChecked);
			status = tsm.write(dtc);
		}
		// The modified flag is cleared only when the write reports a non-negative status.
		if (status >= 0) {
			dtc.modified = false;
		}
		return status;
	}
	
	
	/**
	 * Writes a file to a dss file 
	 * @param fileFrom  Name of file to read
	 * @param pathname   Pathname to store the file under
	 * @param image  True to store the file as an image
	 * @return Negative value on error
	 * @throws IOException 
	 */
	public int writeFile(File fileFrom, DSSPathname pathname, boolean image) throws java.io.IOException {
		// Client-server mode returns -10 without touching either file.
		if (_remote) {
			System.out.println("writeFile not implemented in client-server mode.");
			return -10;
		}

		int status;
		HecDssFileStore fileStore;
		if (image) {
			fileStore = new HecDssImage();
		}
		else {
			fileStore = new HecDssFileStore();
		}	
		
		fileStore.setDSSFileName(_dataManager.DSSFileName());
		status = fileStore.write(fileFrom, pathname);
		return status;
	}
	
	/**
	 * Exports the record at the pathname into fileTo under fileName. This works only locally and
	 * returns -10 in client-server mode.
	 */
	public int exportFile(String pathname, File fileTo, String fileName) {
		if (_remote) {
			System.out.println("exportFile not implemented in client-server mode.");
			return -10;
		}
		HecDssFileStore fileStore = new HecDssFileStore();
		
		fileStore.setDSSFileName(_dataManager.DSSFileName());
		fileStore.setPathname(pathname);
		return fileStore.export(fileTo, fileName);
	}
	
	/**
	 * Reads an image record into the viewer info. This works only locally and returns -10 in
	 * client-server mode.
	 */
	public int readImage(DataReference ref, PhotoViewerInfo pvi) {
		if (_remote) {
			System.out.println("readImage not implemented in client-server mode.");
			return -10;
		}
		HecDssImage image = new HecDssImage();
		image.setDSSFileName(_dataManager.DSSFileName());
		image.setPathname(ref.getPathname());
		return image.read(pvi);
	}
	
	
	/**
	 * Imports a shef file (local only)
	 * @param input  Name of shef file on disk
	 * @param shefOptions Options used for shef import
	 * @param pathname Default pathname of File
	 * @param firstDate First date to read from the shef file
	 * @param lastDate Last date to read from the shef file
	 * @param errors  Number of records with errors during import
	 * @param stored  Number of records stored
	 * @return Negative value on error
	 */
	public int importShef(String input, int shefOptions,  String pathname, String firstDate, String lastDate, int[] errors, int[] stored) {
		// This unsupported-mode path returns -1, unlike the -10 returned by the other local-only
		// file operations.
		if (_remote) {
			System.out.println("importShef not implemented in client-server mode.");
			return -1;
		}
		// Backslashes become forward slashes in all four strings, including the two dates, before
		// they reach the import.
		String file = input.replace('\\', '/');
		pathname = pathname.replace('\\', '/');
		firstDate = firstDate.replace('\\', '/');
		lastDate = lastDate.replace('\\', '/');
		return _dataManager.importShef( file, shefOptions,  pathname, firstDate, lastDate, true, errors, stored);
	}

	
	/** 
	 * Calls zinqir on the underlying data manager
	 * @param pathname  Parameter passed to zinqir
	 * @return  The result of zinqir
	 */
	public int zinqir(String pathname) {
		if (_remote) {
			return _dataManagerRemote.zinqir(pathname);
		}
		else {
			return _dataManager.zinqir(pathname);
		}
	}
	
}
