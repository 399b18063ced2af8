package hec.script;

import hec.event.ConfigChangeListener;
import hec.io.Identifier;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the scripts of a program: finds them by the folder of the script browser they are in
 * (module path) or by mode, reads, saves, deletes and locks their files.
 */
public interface ScriptManager
{
	/** The identifiers of the scripts in a folder of the script browser, such as "Scripts/HecDssVue". */
	public Vector getScriptIdsForObject(String modulePath);

	/** The identifiers of the scripts of a mode (a module of the program). */
	public Vector getScriptIdsForMode(String modeName);

	/** The script of an identifier read from its file, or null. */
	public Script getScript(ScriptIdentifier scriptId);

	public boolean saveScript(ScriptIdentifier scriptId, Script script);

	public boolean deleteScript(ScriptIdentifier scriptId);

	/** Reads the identifier's settings again from its file, after the file was edited elsewhere. */
	public void reloadScript(ScriptIdentifier scriptId);

	/** The file of a script as an Identifier. */
	public Identifier getIdFromScriptId(ScriptIdentifier scriptId);

	/** The folder, ending in "/", where the scripts of a module path are kept. */
	public String getPathFromTreePath(String modulePath);

	/** True when no known script has this file name and no such file exists. */
	public boolean isUniqueScriptName(String fileName);

	/** True when no script in the cache shows this label. */
	public boolean isUniqueScriptName(String label, Hashtable cache);

	/** The identifiers read so far, by file name. */
	public Hashtable getCache();

	/** Locks (or unlocks) a script file for editing; false when another user holds the lock. */
	public boolean lockScriptFile(boolean lock, String path);

	/** The user who holds the lock of a script file, or "". */
	public String checkLockedBy(String path);

	public void addConfigChangeListener(ConfigChangeListener listener);

	public void removeConfigChangeListener(ConfigChangeListener listener);

	/** Lets go of the locks held and forgets the scripts read. */
	public void close();
}
