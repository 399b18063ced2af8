/*
 * Maps each module path to a folder, lists the .py files there, and fills one identifier per
 * readable file from its header comments; the same header parse serves listing, reading and
 * reloading. A cache keyed by file path collects identifiers from listing and saving and drops
 * them on delete, and the uniqueness checks look in it. Paths this instance locked are remembered,
 * so close removes exactly those lock files.
 */
package hec.script;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.event.ConfigChangeListener;
import hec.io.Identifier;
import hec.lang.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * Scripts kept as .py files in folders. The folder of a module path "Scripts/A/B" is A/B under
 * the scripts folder: for the program alone (getInstance) the folder named by the system property
 * "hec.script.dir", else "scripts" in the working folder; for a workspace, "System/Current
 * Watershed/<workspace>/..." is under the workspace's "scripts" folder and "System/All
 * Watersheds/..." under the application's. A script file starts with header comment lines
 * "# name=", "# description=" (one a line), "# displaytouser=" and "# iconname="; a lock is a
 * file "<script>.lock" holding the user's name.
 */
public class ScriptManagerImpl implements ScriptManager
{
	private static ScriptManagerImpl _instance;

	/**
	 * Null for the program-wide instance; directory then never takes the System roots.
	 */
	protected final ClientWorkspace _workspace;
	protected final File _scriptsDir;
	/**
	 * Identifiers by file path: forward-slashed when they come from listing, or the path exactly
	 * as saveScript was given it.
	 */
	protected final Hashtable _cache = new Hashtable();
	/**
	 * Script paths whose lock file this instance wrote; only these lock files are ever deleted.
	 */
	protected final Vector _locks = new Vector();
	protected final Vector _listeners = new Vector();

	/** The script manager of a workspace. */
	public ScriptManagerImpl(ClientWorkspace workspace)
	{
		_workspace = workspace;
		// The base folder is fixed here, so a later change to the property does not move it.
		_scriptsDir = new File(System.getProperty("hec.script.dir", new File(System.getProperty("user.dir"), "scripts").getPath()));
	}

	/** The script manager of the program, with no workspace. */
	public static synchronized ScriptManagerImpl getInstance()
	{
		if (_instance == null) _instance = new ScriptManagerImpl(null);
		return _instance;
	}

	public static boolean debug()
	{
		return Logger.canDebug("scripting");
	}

	/** Copies the identifiers into sorted, ordered by label ignoring case. */
	public static void buildSortedVector(Vector identifiers, Vector sorted)
	{
		// sorted is not cleared first, so anything already in it is sorted along with the new
		// items.
		sorted.addAll(identifiers);
		Collections.sort(sorted, new Comparator() {
			// Compares toString, which is the label or name of an identifier; a null entry
			// compares as "null".
			public int compare(Object a, Object b) { return String.valueOf(a).compareToIgnoreCase(String.valueOf(b)); }
		});
	}

	protected static String user()
	{
		return System.getProperty("user.name", "Unknown");
	}

	/** The folder of a module path. */
	protected File directory(String modulePath)
	{
		String[] parts = modulePath == null ? new String[0] : modulePath.split("/");
		// A leading "Scripts" segment is skipped, so "Scripts/A/B" and "A/B" give the same folder;
		// a null path gives the base folder.
		int i = parts.length > 0 && parts[0].equals("Scripts") ? 1 : 0;
		File dir = _scriptsDir;
		// The System roots apply only with a workspace and at least two segments after the
		// optional "Scripts"; otherwise "System" is an ordinary subfolder.
		if (_workspace != null && i + 1 < parts.length && parts[i].equals("System")) {
			if (parts[i + 1].equals("Current Watershed")) {
				dir = new File(_workspace.getWorkspacePath(), "scripts");
				// Skips System, Current Watershed and the workspace title: "Scripts/System/Current
				// Watershed/W/Modules/M" becomes <workspace>/scripts/Modules/M.
				i += 3;
			}
			else if (parts[i + 1].equals("All Watersheds")) {
				dir = new File(ClientApp.app().getAppStartDir(), "scripts");
				// Skips System and All Watersheds: ".../All Watersheds/Modules/M" becomes <app
				// start dir>/scripts/Modules/M.
				i += 2;
			}
		}
		for (; i < parts.length; i++) {
			// Empty segments from doubled or trailing slashes are dropped.
			if (parts[i].length() > 0) dir = new File(dir, parts[i]);
		}
		return dir;
	}

	public String getPathFromTreePath(String modulePath)
	{
		// For example, a folder C:\s\A gives "C:/s/A/".
		return directory(modulePath).getPath().replace('\\', '/') + "/";
	}

	public Vector getScriptIdsForObject(String modulePath)
	{
		Vector ids = new Vector();
		File[] files = directory(modulePath).listFiles();
		// listFiles gives null for a missing or unreadable folder, which yields an empty list.
		if (files == null) return ids;
		for (int i = 0; i < files.length; i++) {
			// Subfolders are skipped, and the extension check ignores case, so .PY files count
			// too.
			if (!files[i].isFile() || !files[i].getName().toLowerCase().endsWith(".py")) continue;
			ScriptIdentifier id = new ScriptIdentifier();
			id.setFileName(files[i].getPath().replace('\\', '/'));
			id.setName(RMAIO.getFileNameNoExtension(files[i].getName()));
			id.setModulePath(modulePath);
			id.setScriptId(modulePath);
			// readHeader reads the whole file; a file it can't read is left out of both the result
			// and the cache.
			if (readHeader(id) != null) {
				_cache.put(id.getFileName(), id);
				ids.add(id);
			}
		}
		return ids;
	}

	public Vector getScriptIdsForMode(String modeName)
	{
		if (_workspace == null) return getScriptIdsForObject("Scripts/" + modeName);
		// In a workspace, the workspace's own scripts for the mode come first, then the
		// application-wide ones.
		Vector ids = getScriptIdsForObject("Scripts/System/Current Watershed/" + _workspace.getTitleName() + "/Modules/" + modeName);
		ids.addAll(getScriptIdsForObject("Scripts/System/All Watersheds/Modules/" + modeName));
		return ids;
	}

	/**
	 * Sets the label, description, display flag and icon of the identifier from its file's header
	 * and returns the whole text, or null when the file can't be read.
	 */
	protected String readHeader(ScriptIdentifier id)
	{
		StringBuffer text = new StringBuffer();
		StringBuffer description = new StringBuffer();
		String label = null, icon = null;
		boolean display = true;
		try {
			// FileReader uses the platform's default encoding.
			BufferedReader reader = new BufferedReader(new FileReader(id.getFileName()));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					text.append(line).append('\n');
					// A header line can appear anywhere in the file: a later "# name=" replaces an
					// earlier one, while each "# description=" adds another line to the
					// description.
					if (!line.startsWith("#") || line.indexOf('=') < 0) continue;
					String key = RMAIO.getType(line.substring(1), "=").trim();
					// The value is everything after the first '='. It is kept untrimmed for name
					// and description; displaytouser and iconname values are trimmed, and
					// displaytouser is true only for "true", ignoring case.
					String value = line.substring(line.indexOf('=') + 1);
					if (key.equalsIgnoreCase("name")) label = value;
					else if (key.equalsIgnoreCase("description")) description.append(description.length() > 0 ? "\n" : "").append(value);
					else if (key.equalsIgnoreCase("displaytouser")) display = Boolean.valueOf(value.trim()).booleanValue();
					else if (key.equalsIgnoreCase("iconname")) icon = value.trim();
				}
			}
			finally {
				reader.close();
			}
		}
		catch (IOException e) {
			// On a read error the identifier is left unchanged.
			return null;
		}
		// Without a name line, the label falls back to the name taken from the file name.
		id.setUserDisplayedName(label != null ? label : id.getName());
		id.setDescription(description.toString());
		id.setDisplayedToUser(display);
		// Null when there is no icon line, which replaces any earlier icon.
		id.setIconName(icon);
		return text.toString();
	}

	public Script getScript(ScriptIdentifier scriptId)
	{
		if (scriptId == null) return null;
		String text = readHeader(scriptId);
		if (text == null) return null;
		Script script = new Script();
		// The script text is the whole file, header lines included.
		script.setScript(text);
		return script;
	}

	public boolean saveScript(ScriptIdentifier scriptId, Script script)
	{
		File file = new File(scriptId.getFileName());
		// Missing parent folders are created first; if that fails, it shows up as the write error
		// below.
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try {
			Writer writer = new FileWriter(file);
			try {
				writer.write(script.getScript());
			}
			finally {
				writer.close();
			}
		}
		catch (IOException e) {
			System.out.println("saveScript: cannot write " + file + " " + e);
			return false;
		}
		// Only a successful write puts the identifier in the cache, keyed by its file name as
		// given.
		_cache.put(scriptId.getFileName(), scriptId);
		return true;
	}

	public boolean deleteScript(ScriptIdentifier scriptId)
	{
		File file = new File(scriptId.getFileName());
		// A file that is already gone still counts as deleted and is dropped from the cache.
		if (file.exists() && !file.delete()) return false;
		_cache.remove(scriptId.getFileName());
		return true;
	}

	public void reloadScript(ScriptIdentifier scriptId)
	{
		// A read failure is ignored here, leaving the identifier as it was.
		readHeader(scriptId);
	}

	public Identifier getIdFromScriptId(ScriptIdentifier scriptId)
	{
		return scriptId == null || scriptId.getFileName() == null ? null : new Identifier(scriptId.getFileName());
	}

	public boolean isUniqueScriptName(String fileName)
	{
		// Both the cache and the disk are checked, so an existing file that was never listed still
		// counts as taken.
		return !_cache.containsKey(fileName) && !new File(fileName).exists();
	}

	public boolean isUniqueScriptName(String label, Hashtable cache)
	{
		for (Enumeration e = cache.elements(); e.hasMoreElements();) {
			// Labels are compared exactly, case included.
			if (label.equals(((ScriptIdentifier)e.nextElement()).getUserDisplayedName())) return false;
		}
		return true;
	}

	public Hashtable getCache()
	{
		// The live table is returned, so changes made by a caller change this manager's cache.
		return _cache;
	}

	public boolean lockScriptFile(boolean lock, String path)
	{
		// With no path, unlocking succeeds and locking fails.
		if (path == null) return !lock;
		File lockFile = new File(path + ".lock");
		if (!lock) {
			// Only a lock this instance wrote is deleted; unlocking any other path still returns
			// true and leaves its file in place.
			if (_locks.remove(path)) lockFile.delete();
			return true;
		}
		String owner = checkLockedBy(path);
		// A lock held under the same user name is rewritten and taken over.
		if (owner.length() > 0 && !owner.equals(user())) return false;
		try {
			Writer writer = new FileWriter(lockFile);
			try {
				writer.write(user());
			}
			finally {
				writer.close();
			}
		}
		catch (IOException e) {
			return false;
		}
		// A path is recorded once, so a repeated lock is released by one unlock.
		if (!_locks.contains(path)) _locks.add(path);
		return true;
	}

	public String checkLockedBy(String path)
	{
		File lockFile = new File(path + ".lock");
		if (!lockFile.exists()) return "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader(lockFile));
			String owner;
			try {
				owner = reader.readLine();
			}
			finally {
				reader.close();
			}
			// A lock file whose first line is missing or blank still counts as locked, by
			// "Unknown".
			return owner == null || owner.trim().length() == 0 ? "Unknown" : owner.trim();
		}
		catch (IOException e) {
			return "Unknown";
		}
	}

	public void addConfigChangeListener(ConfigChangeListener listener)
	{
		// Adding the same listener twice keeps one entry.
		if (!_listeners.contains(listener)) _listeners.add(listener);
	}

	public void removeConfigChangeListener(ConfigChangeListener listener)
	{
		_listeners.remove(listener);
	}

	public void close()
	{
		// Loops over a copy because each unlock removes its path from _locks.
		Vector locks = new Vector(_locks);
		for (int i = 0; i < locks.size(); i++) lockScriptFile(false, (String)locks.get(i));
		_cache.clear();
		_listeners.clear();
	}
}
