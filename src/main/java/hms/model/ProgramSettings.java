/*
 * Holds the user's program settings as fields with working defaults, so a new instance is usable
 * before any file is read. Each setter except setAutoSave stores its value and calls changed(),
 * which raises the dirty flag. writeTo turns the fields into "Key: value" lines, with Yes/No for
 * flags and stored English names for colours, and clears the flag. readFrom parses such entries
 * back into the fields and clears the flag too. The many same-valued getters read a handful of
 * fields under other names, so changing one field changes what each of its aliases returns.
 */
package hms.model;

import hms.Messages;
import hms.util.ParameterEntry;

import java.awt.Color;
import java.io.PrintWriter;
import java.util.List;

/**
 * The user's program settings: warnings, what a project tree tip shows, where results open,
 * the digits shown for each kind of value, the sound and colour of messages, and the folders last
 * used. Kept in the "Program Settings" block of the user's settings file.
 */
public class ProgramSettings
{
	/** Colour names as stored, their colours in the same order; shown through Messages "Color_" keys. */
	private static final String[] colorNames = { "Black", "Blue", "Cyan", "DarkGray", "Gray", "Green",
		"LightGray", "Magenta", "Orange", "Pink", "Red", "Yellow" };
	/**
	 * Parallel to colorNames: index i of one array belongs to index i of the other. colorIndex
	 * returns an index used in both, so the two arrays must keep the same length and order.
	 */
	private static final Color[] colors = { Color.BLACK, Color.BLUE, Color.CYAN, Color.DARK_GRAY, Color.GRAY,
		Color.GREEN, Color.LIGHT_GRAY, Color.MAGENTA, Color.ORANGE, Color.PINK, Color.RED, Color.YELLOW };

	private boolean warnMethod = true;
	private boolean warnDelete = true;
	/** 3 no compute tip, 4 the run description, 5 the run components. */
	private int runMode = 4;
	private boolean resultsFloat = false;
	private boolean alwaysCompute = false;
	private boolean checkResults = true;
	private boolean openLastProject = false;
	private boolean autoCloseProgress = false;
	private boolean autoSave = false;
	/**
	 * New settings start in the user's home folder, taken from the JVM system property
	 * "user.home".
	 */
	private String projectDirectory = System.getProperty("user.home");
	private String lastDirectory = "";
	/**
	 * Default digits: 1 for flow and temperature, 3 for ratios, 2 for the rest.
	 */
	private int flowDigits = 1;
	private int volumeDigits = 2;
	private int elevationDigits = 2;
	private int areaDigits = 2;
	private int depthDigits = 2;
	private int tempDigits = 1;
	private int concDigits = 2;
	private int loadDigits = 2;
	private int ratioDigits = 3;
	private boolean notes = false;
	private boolean warnings = true;
	private boolean errors = true;
	/**
	 * Colours are stored by name. A colour outside the colors table is written as "Black" by
	 * colorName.
	 */
	private Color noteColor = Color.BLACK;
	private Color warningColor = Color.ORANGE;
	private Color errorColor = Color.RED;
	/**
	 * Raised by changed() in the setters and lowered by writeTo and readFrom. True means the
	 * fields differ from the block last read or written.
	 */
	private boolean dirty = false;

	public ProgramSettings()
	{
	}

	/**
	 * Copies every field but dirty, so a copy starts not dirty whatever the state of the source.
	 */
	public ProgramSettings(ProgramSettings o)
	{
		warnMethod = o.warnMethod;
		warnDelete = o.warnDelete;
		runMode = o.runMode;
		resultsFloat = o.resultsFloat;
		alwaysCompute = o.alwaysCompute;
		checkResults = o.checkResults;
		openLastProject = o.openLastProject;
		autoCloseProgress = o.autoCloseProgress;
		autoSave = o.autoSave;
		projectDirectory = o.projectDirectory;
		lastDirectory = o.lastDirectory;
		flowDigits = o.flowDigits;
		volumeDigits = o.volumeDigits;
		elevationDigits = o.elevationDigits;
		areaDigits = o.areaDigits;
		depthDigits = o.depthDigits;
		tempDigits = o.tempDigits;
		concDigits = o.concDigits;
		loadDigits = o.loadDigits;
		ratioDigits = o.ratioDigits;
		notes = o.notes;
		warnings = o.warnings;
		errors = o.errors;
		noteColor = o.noteColor;
		warningColor = o.warningColor;
		errorColor = o.errorColor;
	}

	/** The stored colour name (such as "Blue") for a display name or a stored name. */
	private static int colorIndex(String name)
	{
		// First pass matches the stored English names, ignoring case. For example "blue" gives 1.
		for (int i = 0; i < colorNames.length; i++) {
			if (colorNames[i].equalsIgnoreCase(name)) return i;
		}
		// Second pass matches the localised display names from the "Color_" keys, so text taken
		// from a colour list shown to the user also resolves.
		for (int i = 0; i < colorNames.length; i++) {
			if (Messages.getMessage("Color_" + colorNames[i]).equalsIgnoreCase(name)) return i;
		}
		// Unknown text, and null (which equalsIgnoreCase never matches), give index 0, Black.
		return 0;
	}

	private static String colorName(Color c)
	{
		// Color.equals compares the full RGBA value, so only the exact table colours keep their
		// names.
		for (int i = 0; i < colors.length; i++) {
			if (colors[i].equals(c)) return colorNames[i];
		}
		return colorNames[0];
	}

	/** The colour a display name or stored name names; black for any other text. */
	public static Color toColor(String name) { return colors[colorIndex(name)]; }

	/** The name shown to the user for a stored colour name. */
	public static String toDisplayName(String storedName) { return Messages.getMessage("Color_" + colorNames[colorIndex(storedName)]); }

	public boolean isDirty() { return dirty; }

	private void changed() { dirty = true; }

	public boolean isWarnMethod() { return warnMethod; }
	public void setWarnMethod(boolean b) { warnMethod = b; changed(); }
	public boolean isWarnDelete() { return warnDelete; }
	public void setWarnDelete(boolean b) { warnDelete = b; changed(); }
	/** Deletes and cuts are confirmed first. */
	public boolean shouldConfirm() { return warnDelete; }
	public boolean isConfirmCutEnabled() { return warnDelete; }
	public int getRunMode() { return runMode; }
	public void setRunMode(int mode) { runMode = mode; changed(); }
	/**
	 * Same field as getRunMode.
	 */
	public int getToolTipMode() { return runMode; }
	public boolean isResultsFloat() { return resultsFloat; }
	public void setResultsFloat(boolean b) { resultsFloat = b; changed(); }
	/** Results open in windows of their own rather than inside the main window. */
	public boolean useSeparateWindows() { return resultsFloat; }
	public boolean isDockingEnabled() { return resultsFloat; }
	public boolean isAlwaysCompute() { return alwaysCompute; }
	public void setAlwaysCompute(boolean b) { alwaysCompute = b; changed(); }
	public boolean isCheckResults() { return checkResults; }
	public void setCheckResults(boolean b) { checkResults = b; changed(); }
	/** Input data are checked for missing values before a compute. */
	public boolean checksMissingData() { return checkResults; }
	public boolean isDssCheckEnabled() { return checkResults; }
	public boolean isDssEnabled() { return checkResults; }
	public boolean isOpenLastProject() { return openLastProject; }
	public void setOpenLastProject(boolean b) { openLastProject = b; changed(); }
	/**
	 * Same value as isOpenLastProject.
	 */
	public boolean shouldOpenLast() { return openLastProject; }
	public boolean isAutoCloseProgress() { return autoCloseProgress; }
	public void setAutoCloseProgress(boolean b) { autoCloseProgress = b; changed(); }
	public boolean isAutoSave() { return autoSave; }
	public void setAutoSave(boolean b) { autoSave = b; }
	public String getProjectDirectory() { return projectDirectory; }
	public void setProjectDirectory(String s) { projectDirectory = s; changed(); }
	/** Folder where new projects go and relative project paths start. */
	public String getWorkspacePath() { return projectDirectory; }
	public String getLastDirectory() { return lastDirectory; }
	public void setLastDirectory(String s) { lastDirectory = s; changed(); }

	public int getFlowDigits() { return flowDigits; }
	public void setFlowDigits(int d) { flowDigits = d; changed(); }
	public int getVolumeDigits() { return volumeDigits; }
	public void setVolumeDigits(int d) { volumeDigits = d; changed(); }
	public int getElevationDigits() { return elevationDigits; }
	public void setElevationDigits(int d) { elevationDigits = d; changed(); }
	public int getAreaDigits() { return areaDigits; }
	public void setAreaDigits(int d) { areaDigits = d; changed(); }
	public int getDepthDigits() { return depthDigits; }
	public void setDepthDigits(int d) { depthDigits = d; changed(); }
	public int getTempDigits() { return tempDigits; }
	public void setTempDigits(int d) { tempDigits = d; changed(); }
	public int getConcDigits() { return concDigits; }
	public void setConcDigits(int d) { concDigits = d; changed(); }
	public int getLoadDigits() { return loadDigits; }
	public void setLoadDigits(int d) { loadDigits = d; changed(); }
	/** Digits of flows, the values most results show. */
	public int getPrecision() { return flowDigits; }
	public int getFlowPrecision() { return flowDigits; }
	public int getMeanPrecision() { return flowDigits; }
	public int getMaxPrecision() { return flowDigits; }
	/**
	 * Stage and statistics values are shown with the elevation digits.
	 */
	public int getStagePrecision() { return elevationDigits; }
	public int getStatPrecision() { return elevationDigits; }
	public int getDepthPrecision() { return depthDigits; }
	public int getRatioPrecision() { return ratioDigits; }

	/** Sound on notes, warnings and errors. */
	public boolean isNotes() { return notes; }
	public void setNotes(boolean b) { notes = b; changed(); }
	public boolean isWarnings() { return warnings; }
	public void setWarnings(boolean b) { warnings = b; changed(); }
	public boolean isErrors() { return errors; }
	public void setErrors(boolean b) { errors = b; changed(); }
	/**
	 * Follows the sound-on-warnings flag only, not the note or error flags.
	 */
	public boolean isBeepEnabled() { return warnings; }

	public Color getMessageColor() { return noteColor; }
	public void setNoteColor(Color c) { noteColor = c; changed(); }
	public String getNoteColorName() { return colorName(noteColor); }
	public Color getWarningColor() { return warningColor; }
	public void setWarningColor(Color c) { warningColor = c; changed(); }
	public String getWarningColorName() { return colorName(warningColor); }
	public Color getErrorColor() { return errorColor; }
	public void setErrorColor(Color c) { errorColor = c; changed(); }
	public String getErrorColorName() { return colorName(errorColor); }

	/**
	 * Produces the only values readFrom treats as true ("Yes", in any case). Any other text reads
	 * back as false.
	 */
	private static String yesNo(boolean b) { return b ? "Yes" : "No"; }

	/** Writes the settings as a "Program Settings" block. */
	public void writeTo(PrintWriter pw)
	{
		// Each entry is indented five spaces as "Key: value". The block ends with "End:" and a
		// blank line.
		pw.println("Program Settings:");
		pw.println("     Warn Method: " + yesNo(warnMethod));
		pw.println("     Warn Delete: " + yesNo(warnDelete));
		pw.println("     Run Mode: " + runMode);
		pw.println("     Results Float: " + yesNo(resultsFloat));
		pw.println("     Always Compute: " + yesNo(alwaysCompute));
		pw.println("     Check Results: " + yesNo(checkResults));
		pw.println("     Open Last Project: " + yesNo(openLastProject));
		pw.println("     Auto Close Progress: " + yesNo(autoCloseProgress));
		// Written as "Projects Home", so readFrom must look for "projectshome", not a key made
		// from the field name.
		pw.println("     Projects Home: " + projectDirectory);
		pw.println("     Last Directory: " + lastDirectory);
		pw.println("     Flow Digits: " + flowDigits);
		pw.println("     Volume Digits: " + volumeDigits);
		pw.println("     Elevation Digits: " + elevationDigits);
		pw.println("     Area Digits: " + areaDigits);
		pw.println("     Depth Digits: " + depthDigits);
		pw.println("     Temperature Digits: " + tempDigits);
		pw.println("     Concentration Digits: " + concDigits);
		pw.println("     Load Digits: " + loadDigits);
		pw.println("     Ratio Digits: " + ratioDigits);
		pw.println("     Sound Notes: " + yesNo(notes));
		pw.println("     Sound Warnings: " + yesNo(warnings));
		pw.println("     Sound Errors: " + yesNo(errors));
		// Colours go out under their stored English names, which toColor reads back whatever the
		// display language.
		pw.println("     Note Color: " + getNoteColorName());
		pw.println("     Warning Color: " + getWarningColorName());
		pw.println("     Error Color: " + getErrorColorName());
		pw.println("End:");
		pw.println();
		// The file now matches the fields, so the settings count as saved.
		dirty = false;
	}

	/** Reads the entries of a "Program Settings" block; keys are lower case without spaces. */
	public void readFrom(List entries)
	{
		// Entries already marked processed are skipped, so an entry taken by an earlier reader is
		// not read again here.
		for (int i = 0; i < entries.size(); i++) {
			ParameterEntry e = (ParameterEntry) entries.get(i);
			if (e.processed) continue;
			// Only lower-casing is done here; the entries must already have no spaces. For example
			// "FlowDigits" becomes "flowdigits" and matches.
			String k = e.key.toLowerCase();
			String v = e.value;
			// Computed once for every entry: "Yes" or "YES" gives true, "No" or any other text
			// gives false. It is only used by the flag keys.
			boolean yes = "yes".equalsIgnoreCase(v);
			try {
				// Each key sets one field. The number keys go through Integer.parseInt, which
				// throws on text such as "2.5". Colour keys go through toColor, which falls back
				// to black.
				if (k.equals("warnmethod")) warnMethod = yes;
				else if (k.equals("warndelete")) warnDelete = yes;
				else if (k.equals("runmode")) runMode = Integer.parseInt(v);
				else if (k.equals("resultsfloat")) resultsFloat = yes;
				else if (k.equals("alwayscompute")) alwaysCompute = yes;
				else if (k.equals("checkresults")) checkResults = yes;
				else if (k.equals("openlastproject")) openLastProject = yes;
				else if (k.equals("autocloseprogress")) autoCloseProgress = yes;
				else if (k.equals("projectshome")) projectDirectory = v;
				else if (k.equals("lastdirectory")) lastDirectory = v;
				else if (k.equals("flowdigits")) flowDigits = Integer.parseInt(v);
				else if (k.equals("volumedigits")) volumeDigits = Integer.parseInt(v);
				else if (k.equals("elevationdigits")) elevationDigits = Integer.parseInt(v);
				else if (k.equals("areadigits")) areaDigits = Integer.parseInt(v);
				else if (k.equals("depthdigits")) depthDigits = Integer.parseInt(v);
				else if (k.equals("temperaturedigits")) tempDigits = Integer.parseInt(v);
				else if (k.equals("concentrationdigits")) concDigits = Integer.parseInt(v);
				else if (k.equals("loaddigits")) loadDigits = Integer.parseInt(v);
				else if (k.equals("ratiodigits")) ratioDigits = Integer.parseInt(v);
				else if (k.equals("soundnotes")) notes = yes;
				else if (k.equals("soundwarnings")) warnings = yes;
				else if (k.equals("sounderrors")) errors = yes;
				else if (k.equals("notecolor")) noteColor = toColor(v);
				else if (k.equals("warningcolor")) warningColor = toColor(v);
				else if (k.equals("errorcolor")) errorColor = toColor(v);
				else continue;
			}
			catch (NumberFormatException nfe) {
				// An unparsable number leaves the field at its prior value and the entry
				// unprocessed.
				continue;
			}
			// Reached only when the key matched and its value parsed. Unknown keys leave through
			// the continue of the last else.
			e.processed = true;
		}
		// Values just read match the file, so reading does not count as a change even though
		// fields were set.
		dirty = false;
	}
}
