package hec.io;

import java.io.Serializable;
import java.util.StringTokenizer;

public class FilePath implements Serializable {

	/**
	 *  The original path and filename
	 */
	private String originalPath; // can be fully-qualified path or remote site //server:port/...
	/**
	 *  The local path; a placeholder for remote paths
	 */
	private String path;    // if local (original and path fields are the same)
	/**
	 *  Path with only the directory -- not with the filename.
	 */
	private String directory;

	/*
	 * Indicates UNC name (contains servername// -- without : and port)
	 */
	private String uncPrefix = "//";
	private String extension;

	private String baseName = null;
	private String serverName = null;
	private String portSuffix;  // :2001
	private String remotePath = null;

	private boolean local;


	/**
	* Constructor.
	* @param originalPath_ = path and/or filename.  
	*/
	public FilePath(String originalPath_) {
		this();
		originalPath = originalPath_;
		parsePath();
	}

	public FilePath() {
		originalPath = "temp.tmp";
		path = "temp.tmp";
		directory = "";
		extension = "tmp";
		baseName = "temp";
		local = true;
	}

	/**
	 * Parse the path using a string tokenizer.
	 */
	private void parsePath() {
		// Only names longer than two characters starting with "//" count as remote; everything
		// else, including "//" itself, is local.
		if (originalPath == null || originalPath.length() <= 2 ||
				!originalPath.substring(0, 2).equals(uncPrefix)) {
			local = true;
			splitPath(originalPath, 0);
			path = originalPath;
			return;
		}
		local = false;
		// Example: "//srv:2001/dir/sub/f.txt" gives serverName "//srv:2001", portSuffix ":2001",
		// remotePath "/dir", directory "sub/", baseName "f" and extension ".txt".
		StringTokenizer strtok =
				new StringTokenizer(originalPath.substring(2),"/");
		serverName = "//";
		serverName += strtok.nextToken();
		//see if it has a port specified
		int index = serverName.lastIndexOf(":");
		if (index > -1) {
			portSuffix = (serverName.substring(index));
		}
		remotePath = "/";
		remotePath += strtok.nextToken();
		String remainder = "";
		while (strtok.hasMoreTokens()) {
			remainder += "/";
			remainder += strtok.nextToken();
		}
		splitPath(remainder, remainder.length() > 0 ? 1 : 0);
		path = "temp.tmp"; /* placeholder; not a valid path for an object on the remote side */
	}
	/**
	 * Returns the path portion. (server name not included)
	 *
	 * @return the path portion
	 */
	public String getPath() {
		return path;
	}
	
	/**
	 * Accessor method for the local variable {@link #local}
 	 * @return boolean value of {@link #local}
	 */
	public boolean getLocal(){
		return local;
	}

	/**
	 * Returns the path portion. (server name included)
	 *
	 * @return the path portion
	 */
	public String getRMIUrl() {
		return serverName + remotePath;
	}

	/**
	 * Returns the path/filename portion with directory.
	 *
	 * @return the path/filename portion
	 */
	public String getPathAndFileAndExtension() {
		return directory + baseName + extension;
	}

	/**
	* Split the path and name into directory, path, extension
	* @param path_ = path and/or filename.
	*/
	private void splitPath(String path_, int cut) {
		// cut drops leading characters of the directory; remote remainders start with "/", which a
		// cut of 1 removes.
		int index = path_.lastIndexOf ("/") +1;
		directory = path_.substring (cut, index);
		path_ = path_.substring(index);
		index = path_.lastIndexOf (".");
		if (index != -1) {
			baseName = path_.substring(0, index);
			// The extension keeps its dot, so getPathAndFileAndExtension rebuilds "dir/a.txt" by
			// plain concatenation.
			extension = path_.substring(index);
		} else {
			baseName = path_;
			extension = "";
		}
	}

}
