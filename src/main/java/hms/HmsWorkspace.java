package hms;

import hec.appInterface.FileOpener;
import hec.appInterface.Workspace;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldRect;
import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;

import hms.util.HmsFile;

import java.io.File;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.lang.Modifiable;
import rma.util.WildCardFileFilter;

/**
 * Implements the hec.appInterface.Workspace and hec.appInterface.FileOpener
 * interfaces, as well as rma.lang.Modifiable.
 * Most of the map related functions are empty implementations that
 * simply return true.
 */

public class HmsWorkspace implements FileOpener, Workspace, Modifiable {
	/**
	 * Stays null until setExtents() is called; getExtents() returns it as is.
	 */
	protected WorldRect extents;
   protected CoordinateInfo coordSys;
	/**
	 * Only stored and returned here; nothing in this class reads it to resize anything.
	 */
	protected boolean	growToExtents = true;

	public HmsWorkspace() {
		super();
      // Default coordinate system for a new workspace: XY in U.S. Feet. setCoordSys() falls back
      // to the same units.
      coordSys = new XYCoordinateInfo();
      coordSys.setUnits("U.S. Feet");
	}
/**
 * Returns the identifier of an existing file.
 * @param id identifier of a file to open.  if this is null, null is returned
 * @param makeActive ignored
 * @return Identifier for the open file, null on failure
 */
	public Identifier openFile(Identifier id, boolean makeActive) {
		String	fileName;
		File		file;
		Identifier	result;
	/*
	 * if we have no identifier, bail now
	 */
		if (id == null)
			return null;
	/*
	 * is the file readable?  if not, bail now
	 */
		fileName = id.getPath();
		// canRead() is also false for a path that does not exist, so both missing and unreadable
		// files give null.
		file = new File(fileName);
		if (! file.canRead())
			return null;
	/*
	 * make an identifier to return
	 */
		result = new Identifier(id);
		result.setFile(new HmsFile(fileName));
		// Taken from the file on disk rather than from the caller's id.
		result._directory = file.isDirectory();
		result.setLength(file.length());
		result.setLastModified(file.lastModified());
		result.setReadOnly( !file.canWrite());
		result.setHidden(file.isHidden());
		return result;
	}
/**
 * Returns the identifier of a new file.
 * @param id identifier of a file to be created.  name must be a full path to the
 * location of the desired file, and the file must not exist.
 * @return Identifier for the new file, null on failure
 */
	public Identifier createFile(Identifier id) {
		String	fileName;
		HmsFile	file;
		Identifier	result;
	/*
	 * if we have no file name, bail now
	 */
		fileName = id.getPath();
		if (fileName == null)
			return null;
	/*
	 * if the file exists, bail now
	 */
		if (new File(fileName).exists())
			return null;
	/*
	 * create any directories which must be created
	 */
		createDirectories(id._directory, fileName);
	/*
	 * now try to make it
	 */
		result = new Identifier(id);
		file = new HmsFile(fileName);
		result.setFile(file);
		result._directory = file.isDirectory();
		result.setLength(file.length());
		result.setLastModified(file.lastModified());
		result.setReadOnly( !file.canWrite());
		result.setHidden(file.isHidden());
		return result;
	}
/**
 * Locks an existing file.  No actual lock is taken.
 * @param id identifier of the file to lock
 * @param lock the lock to use
 * @return true if both id and lock are given, false otherwise
 */
	public boolean lockFile( Identifier id, FileLock lock) {
		if (id == null || lock == null) {
			return false;
		}
		// No lock is actually taken, so two holders both get true. Callers get no mutual exclusion
		// from this.
		return true;
	}
/**
 * Unlocks an existing file.  No actual lock is released.
 * @param id identifier of the file to unlock
 * @param lock the lock to release
 * @return true if both id and lock are given, false otherwise
 */
	public boolean unlockFile( Identifier id, FileLock lock) {
		if (id == null || lock == null) {
			return false;
		}
		// Nothing is released; the result only reports whether both arguments were given.
		return true;
	}
/**
 * Gets a list of all files found in given directory.
 * @param directory name of directory to search
 * @param spec file specification used to determine if a file should be included in the returned
 * list.
 * @return list of Files matching spec, empty list if none exist, null on error
 */
	public List getFileList(String directory, String spec) {
		File				dir = new File(directory);
		List			result;
		WildCardFileFilter		filter;
		File[]			files;
		int				i;

		// A missing path or a plain file gives null, not an empty list.
		if ( !dir.isDirectory()) {
			return null;
		}
		filter = new WildCardFileFilter(spec);
    	result = new Vector();
		files = dir.listFiles(filter);
		// listFiles() returns null on an I/O error. An existing empty directory gives an empty
		// list instead.
		if (files == null) {
			return null;
		}
		for (i=0; i<files.length; i++) {
			result.add(files[i]);
		}
    	return result;
	}
/**
 * Gets a list of all the drives available to the computer running the application.
 * @return list of Files for each drive present on the system
 */
	public List getDriveList() {
		List				result;
		File[]				files;
		int					i;

    	// On Windows there is one root per drive; on Unix-like systems the list usually holds only
    	// "/".
    	files = File.listRoots();
    	result = new Vector();
    	for (i=0; i<files.length; i++) {
    		result.add(files[i]);
    	}
		return result;
	}
/**
 * Causes a map to be removed from the workspace.
 * @param id identifies the map to be removed.
 * @return always true
 */
	public boolean removeMap( MapIdentifier id) {

		return true;
	}
/**
 * Causes a map to be added to the workspace.
 * @param id identifies the map to be added.
 * @return always true
 */
	public boolean addMap( MapIdentifier id) {

		return true;
	}
/**
 * Sets the map order as given in the input list.
 * @param mapList the ordered map ids
 * @return always true
 */
	public boolean setMapOrder( List mapList) {

		return true;
	}
/**
 * Sets the manager order as given in the input list.
 * @param managerList the ordered managers in the workspace
 * @return always true
 */
	public boolean setManagerOrder( List managerList) {

		return true;
	}
/**
* Returns the growToExtents flag for the Workspace.
* @return true if the Workspace will grow to maximum extents as maps are added, false otherwise
*/
	public boolean getGrowToExtents() {
		return growToExtents;
	}
/**
* Set the maximum world extents desired for the Workspace.
* @param extents maximum extents desired
* @return always true
*/
	public boolean setExtents(WorldRect extents) {
		this.extents = extents;
		return true;
	}
/**
* Returns the maximum world extents currently allowed for the Workspace.
* @return maximum extents, null if not set.
*/
	public WorldRect getExtents() {
		return extents;
	}
/**
 * Sets the growToExtents flag for the Workspace.
 * @param flag if true then the Workspace will grow to maximum extents as maps are added, false otherwise
 */
 	public boolean setGrowToExtents(boolean flag) {
 		growToExtents = flag;
 		return true;
 	}
/**
 * Returns the path to the directory in which workspace files are to be placed.
 * @return an empty string
 */
 	public String getWorkspacePath() {
 		// Always empty, never null.
 		String ws = new String();
 		return ws;
 	}
/** 
 * returns whether this project has been modified; always false
 */
public boolean isModified()
{
   // Modification is not tracked; setModified() has no effect on this result.
   return false;
}
/** 
 * sets modification status of this project; does nothing
 */
public void setModified(boolean value)
{
}
/** 
 * returns the title string for this object.
 */
 public String getTitleName()
 {
    String title = new String("HEC-HMS");
    return title;
 }
/** returns the xy or lon/lat coordinate system for this project
 */
 public CoordinateInfo getCoordSys()
 {
    return coordSys;
 }
/** sets the xy or lon/lat coordinate system for this project
 * units string will be set to U.S. Feet if units are null.
 */
 public boolean setCoordSys(CoordinateInfo coordInfo)
 {
    // The caller's object is kept, not copied, so the setUnits() call below changes the caller's
    // object as well. A null coordInfo throws NullPointerException on the next line.
    coordSys = coordInfo;
    if (coordInfo.getUnits() == null) coordSys.setUnits("U.S. Feet");
    return true;
 }
/**
 * Creates the missing parent directories of a path.
 * @param directory if true the last path component is created as a directory too
 * @param fname path to file being created
 */
	protected synchronized void createDirectories(boolean directory, String fname) {
		StringTokenizer		tokens;
		File				file;
		String				part, current;

		// StringTokenizer drops empty tokens, so the leading separator of an absolute path is
		// lost. The check below puts it back into current.
		tokens = new StringTokenizer(fname, File.separator);
		current = "";
		// Example: "/a/b/c.txt" with directory false. "/a" and "/a/b" are made if missing;
		// "/a/b/c.txt" equals fname and is left alone.
		if (fname.charAt(0) == File.separatorChar) {
			current = File.separator;
		}
		while (tokens.hasMoreTokens()) {
			part = current + tokens.nextToken();
			file = new File(part);
			// A prefix that is an existing regular file cannot hold children, so the walk stops
			// there.
			if (file.isFile()) {
				break;
			}
			if ( !file.exists()) {
				// Only the full path equals fname, so this identifies the last component. It
				// becomes a directory only when asked for.
				if (part.equals(fname)) {
					if (directory) {
						file.mkdir();
					}
					break;
				}
				// The result of mkdir() is ignored. A failure here is not reported; it shows up
				// when later components or the file itself cannot be created.
				file.mkdir();
			}
			// Prefixes that already exist are skipped but still extend the path. A Windows drive
			// token such as "C:" passes through this way.
			current = part + File.separator;
		}
	}
}
