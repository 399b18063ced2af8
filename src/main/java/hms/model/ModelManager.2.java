package hms.model;

import hec.heclib.util.HecTime;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.model.context.ModelContext;
import hms.model.optimization.ComputeState;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.DataStore;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.ProjectSettings;
import hms.model.optimization.Run;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.DiversionElement2;
import hms.model.basin.GagedFlowElement;
import hms.model.basin.Junction2;
import hms.model.basin.RoutingReach;
import hms.model.basin.SedimentReach;
import hms.model.basin.Sink;
import hms.model.basin.Subbasin2;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.util.HmsUtil;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JOptionPane;

/**
 * The <code>ModelManager</code> class holds the components of one model session:
 * the active basin, the registered basin, meteorologic and control entries,
 * and the related data stores.
 */
public class ModelManager extends BaseModel implements Comparable
{

	/**
	 * Maps the name of each copied element to the name of the element it is
	 * linked to.
	 */
	protected Map aliasMap;
	/**
	 * Copies of basin elements waiting to be placed into the active basin.<br>
	 * Elements are hms.model.basin.BasinElement2
	 */
	protected ArrayList deferredMeteorologies;
	/**
	 * The current project settings, passed to the basins that are created or loaded.
	 */
	protected ProjectSettings context;
	/**
	 * The active basin. null if no basin is loaded.
	 * Only one basin may be loaded at a time.
	 */
	protected BasinModel basin;
	/**
	 * The basin entries known to this session. Objects are hms.model.optimization.ModelEntry
	 */
	protected ArrayList basinComponents;
	/**
	 * The meteorologic entries known to this session. Objects are hms.model.optimization.ModelEntry
	 */
	protected ArrayList metEntries;
	/**
	 * The control entries known to this session. Objects are hms.model.optimization.ModelEntry
	 */
	protected ArrayList controlEntries;
	protected ModelContext dataSet;
	/**
	 * The state index. null until it is created by getStateIndex().
	 */
	protected ComputeState runControl;
	protected DataStore dataStore;
	protected Run alternative;
	protected DailyRegistry pairedDataStore;
	/**
	 * The title of this modeling session.
	 */
	protected String title;
	/**
	 * The directory in which the project components are stored.
	 */
	protected String projectDir;
	protected String dssFileName;
	protected String description;
	protected boolean dirty;
	protected ListenerSet owner;
	protected PrintWriter logWriter;
	/**
	 * Guards the basin entries and the active basin.
	 */
	private ReentrantLock basinLock;
	/**
	 * Guards the meteorologic entries.
	 */
	private ReentrantLock metLock;
	/**
	 * Guards the control entries.
	 */
	private ReentrantLock controlLock;

	//	--------------------------------------- Basic Interface Access----------------------------

	public DataStore getDataSet()
	{
		return dataStore;
	}

	public Run getSettings()
	{
		return alternative;
	}

	/**
	 * Get the title of this modeling session.
	 * @return the title of the project.
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Get the session home directory.
	 * @return the directory in which the project components are stored.
	 */
	public String getDirectory()
	{
		return projectDir;
	}

	/**
	 * Does this session have a writable home directory?
	 * 
	 * @return
	 * True if the home directory is set and writable.
	 */
	public boolean isDirectoryWritable()
	{
		// An unset or empty directory counts as not writable, so creating, importing, copying and
		// renaming basins are all refused.
		if (projectDir != null && projectDir.length() > 0)
		{
			if (new File(projectDir).canWrite())
			{
				return true;
			}
		}
		return false;
	}

	public String getFileName()
	{
		return dssFileName;
	}

	//	--------------------------Control Management Handlers----------------------

	/**
	 * Has the state index been created?
	 * 
	 * @return true if the model has a state index
	 */
	public boolean hasStateIndex()
	{
		if (runControl == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * Get the state index for this model session, creating it if needed.
	 * 
	 * @return the state index
	 */
	public ComputeState getStateIndex()
	{
		if (runControl == null)
		{
			// The state index is created on first use. Its file name is built from the session
			// name in the working directory, not the project directory.
			String fullPath = HmsUtil.resolvePath(ModelSettings.getWorkingDirectory(), HmsUtil.makeSafeFileName(name, ".stateIndex"));
			runControl = new ComputeState(fullPath);
		}
		return runControl;
	}

	//	-----------------------BASIN Management-------------------------------------

	/**
	 * Is this title unique for basin model names?
	 *
	 * @param name
	 * @return
	 * True if neither the name nor its file name is used by a basin.
	 */
	public boolean isBasinNameAvailable(String name)
	{
		basinLock.lock();
		try
		{
			// A null name is never available, so callers get false instead of a failed lookup.
			if (name == null)
			{
				return false;
			}

			// Two different names can reduce to the same safe file name. The file-name check,
			// which ignores case, keeps two basins from sharing one file.
			String fileName = HmsUtil.makeSafeFileName(name, ".basin");
			int size = basinComponents.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) basinComponents.get(i);
				// Names are compared with the session collator, so the result follows its
				// comparison rules rather than exact string equality.
				if (ModelSettings.getCollator().equals(entry.getName(), name))
				{
					return false;
				}
				if (entry.getFileName().compareToIgnoreCase(fileName) == 0)
				{
					return false;
				}
			}
		}
		finally
		{
			basinLock.unlock();
		}
		return true;
	}

	/**
	 * Is this title unique for meteorologic model names?
	 *
	 * @param name
	 * @return
	 * True if neither the name nor its file name is used by a meteorologic model.
	 */
	public boolean isMetNameAvailable(String name)
	{
		metLock.lock();
		try
		{
			if (name == null)
			{
				return false;
			}

			String fileName = HmsUtil.makeSafeFileName(name, ".met");
			int size = metEntries.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) metEntries.get(i);
				if (ModelSettings.getCollator().equals(entry.getName(), name))
				{
					return false;
				}
				if (entry.getFileName().compareToIgnoreCase(fileName) == 0)
				{
					return false;
				}
			}
		}
		finally
		{
			metLock.unlock();
		}
		return true;
	}

	/**
	 * Is this title unique for control specification names?
	 *
	 * @param name
	 * @return
	 * True if neither the name nor its file name is used by a control specification.
	 */
	public boolean isControlNameAvailable(String name)
	{
		controlLock.lock();
		try
		{
			if (name == null)
			{
				return false;
			}

			String fileName = HmsUtil.makeSafeFileName(name, ".control");
			int size = controlEntries.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) controlEntries.get(i);
				if (ModelSettings.getCollator().equals(entry.getName(), name))
				{
					return false;
				}
				if (entry.getFileName().compareToIgnoreCase(fileName) == 0)
				{
					return false;
				}
			}
		}
		finally
		{
			controlLock.unlock();
		}
		return true;
	}

	/**
	 * Get the control entry with the specified name.
	 * @param name the name of the entry to retrieve
	 * @return
	 * The entry, or null (with an error reported) if not found.
	 */
	public ModelEntry getControl(String name)
	{
		controlLock.lock();
		try
		{
			ModelEntry w = null;
			int size = controlEntries.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) controlEntries.get(i);
				if (ModelSettings.getCollator().equals(name, entry.getName()))
				{
					w = entry;
					break;
				}
			}
			// An unknown name is reported to the display list and null is returned. Callers must
			// check for null.
			if (w == null)
			{
				Object[] args = new Object[1];
				args[0] = name;
				ErrorProcessor.notifyError(10129, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			return w;
		}
		finally
		{
			controlLock.unlock();
		}
	}

	/**
	 * Get the meteorologic entry with the specified name.
	 * @param name the name of the entry to retrieve
	 * @return
	 * The entry, or null (with an error reported) if not found.
	 */
	public ModelEntry getMet(String name)
	{
		metLock.lock();
		try
		{
			ModelEntry w = null;
			int size = metEntries.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) metEntries.get(i);
				if (ModelSettings.getCollator().equals(name, entry.getName()))
				{
					w = entry;
					break;
				}
			}
			// An unknown name is reported to the display list and null is returned. Callers must
			// check for null.
			if (w == null)
			{
				Object[] args = new Object[1];
				args[0] = name;
				ErrorProcessor.notifyError(10128, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			return w;
		}
		finally
		{
			metLock.unlock();
		}
	}

	/**
	 * Get the basin entry with the specified name.
	 * @param
	 * name the name of the entry to retrieve
	 * @return
	 * The entry, or null (with an error reported) if not found.
	 */
	public ModelEntry getBasin(String name)
	{
		basinLock.lock();
		try
		{
			ModelEntry w = null;
			int size = basinComponents.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) basinComponents.get(i);
				if (ModelSettings.getCollator().equals(name, entry.getName()))
				{
					w = entry;
					break;
				}
			}
			// An unknown name is reported to the display list and null is returned. Callers must
			// check for null.
			if (w == null)
			{
				Object[] args = new Object[1];
				args[0] = name;
				ErrorProcessor.notifyError(10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			return w;
		}
		finally
		{
			basinLock.unlock();
		}
	}

	/**
	 * Make the named basin the active basin, loading it from its file.
	 * Any other active basin is closed first.
	 *
	 * @param basinTitle
	 * The title of the basin to activate.
	 * @return
	 * The active basin, or null if it could not be loaded.
	 */
	public BasinModel openBasin(String basinTitle)
	{

		basinLock.lock();
		try
		{
			if ((basinTitle == null) || (basinTitle.length() < 1))
			{
				return null;
			}
			if (basin != null)
			{
				if (ModelSettings.getCollator().equals(basinTitle, basin.getTitle()))
				{
					//						If the requested basin is already active, leave it active
					fireBasinReselected();
					return basin;
				}
			}
			// Closing happens before the entry is looked up, so a failed open also leaves no basin
			// active.
			if (basin != null)
			{
				closeBasin(true, true);
			}
			if (basinComponents.size() == 0)
			{
				Object[] args = new Object[1];
				args[0] = basinTitle;
				ErrorProcessor.notifyError(10132, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			ModelEntry found = null;
			int size = basinComponents.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) basinComponents.get(i);
				if (ModelSettings.getCollator().equals(basinTitle, entry.getName()))
				{
					found = entry;
					break;
				}
			}
			if (found == null)
			{
				Object[] args = new Object[1];
				args[0] = basinTitle;
				ErrorProcessor.notifyError(10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			HecTime time = new HecTime(0);
			time.setCurrent();
			Object[] args = new Object[2];
			args[0] = found.getName();
			args[1] = ModelSettings.formatTime(time, true);
			ErrorProcessor.notifyError(10179, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			basin = BasinModel.loadBasin(HmsUtil.resolvePath(projectDir, found.getFileName()), projectDir, context, true);
			if (basin == null)
			{
				Object[] args1 = new Object[1];
				args1[0] = basinTitle;
				ErrorProcessor.notifyError(10133, args1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			//             Make sure the basin's title is the same as that used to load it
			if (!ModelSettings.getCollator().equals(basin.getTitle(), basinTitle))
			{
				Object[] args1 = new Object[1];
				args1[0] = basinTitle;
				ErrorProcessor.notifyError(10208, args1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				basin.dispose();
				basin = null;
				removeBasin(basinTitle, true);
				return null;
			}
			// A freshly loaded basin matches its file, so it starts with no pending changes and is
			// not in editing mode.
			basin.setModified(false);
			basin.setDirty(false);
			basin.setEditing(false);
			basin.initialize();
			fireBasinOpened();
			return basin;
		}
		finally
		{
			basinLock.unlock();
		}
	}

	/**
	 * Import a basin file into the project and make it the active basin.
	 * 
	 * @param basinTitle
	 * The title for the imported basin. If a basin with this title already
	 * exists, a generated title is used instead.
	 * @param sourceFName
	 * The path to the basin file. The file is copied into the project directory.
	 * @return
	 * The loaded basin, or null if it could not be imported.
	 */
	public BasinModel importBasin(String basinTitle, String sourceFName)
	{
		String fullFileName;
		String fileName;

		if (!isDirectoryWritable())
		{
			ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return null;
		}
		// An existing title is not overwritten. The import takes a generated title, and its file
		// name is derived from that title.
		if (hasBasin(basinTitle))
		{
			basinTitle = generateBasinName();
		}
		fileName = HmsUtil.makeSafeFileName(basinTitle, ".basin");
		fullFileName = HmsUtil.resolvePath(projectDir, fileName);
		try
		{
			int status = HmsUtil.copyTextFile(sourceFName, fullFileName);
			// A nonzero status from the copy ends the import before the active basin is closed.
			if (status != 0)
			{
				return null;
			}
		}
		catch (IOException e)
		{
			Object[] args = new Object[2];
			args[0] = sourceFName;
			args[1] = fullFileName;
			ErrorProcessor.notifyError(10163, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		if (basin != null)
		{
			closeBasin(true, true);
		}
		HecTime time = new HecTime(0);
		time.setCurrent();
		Object[] args = new Object[2];
		args[0] = basinTitle;
		args[1] = ModelSettings.formatTime(time, true);
		ErrorProcessor.notifyError(10179, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		basin = BasinModel.loadBasin(fullFileName, HmsUtil.getFileName(sourceFName), context, false);

		if (basin == null)
		{
			Object[] args1 = new Object[1];
			args1[0] = basinTitle;
			ErrorProcessor.notifyError(10133, args1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		// The basin takes the title chosen here, whatever title is stored in the imported file, so
		// the new entry and the basin match.
		basin.setTitle(basinTitle);
		ModelEntry entry = new ModelEntry(basin.getTitle(), basin.getDescription(), fileName);
		basinComponents.add(entry);
		setModified(true);
		basin.setModified(false);
		basin.setDirty(false);
		basin.initialize();
		fireBasinOpened();
		fireBasinAdded();
		return basin;
	}

	/**
	 * Create a new basin and make it the active basin.
	 * This method will close the active basin.
	 *
	 * @param basinTitle
	 * The title of the new basin. If null or empty, a generated title
	 * is used. The title will be truncated to the acceptable limit.
	 * @param description
	 * A description of the new basin
	 * @param ignoreDuplicates
	 * Allows duplicate names if true.
	 * @return
	 * The new basin, or null if it could not be created.
	 */
	public BasinModel createBasin(String basinTitle, String description, boolean ignoreDuplicates)
	{
		basinLock.lock();
		try
		{
			if (!isDirectoryWritable())
			{
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}
			//			Close any previously open basin.
			if (basin != null)
			{
				// The active basin is closed before the title is checked, so a rejected title
				// leaves no basin active.
				closeBasin(true, true);
			}
			//			Start with a basin title
			String title = basinTitle;
			if (title == null || title.length() == 0)
			{
				title = generateBasinName();
			}
			else
			{
				if (title.length() > FieldTypes.NAME.getMaxLength())
				{
					Object[] args = new Object[2];
					args[0] = title;
					args[1] = Integer.toString(FieldTypes.NAME.getMaxLength());
					ErrorProcessor.notifyError(10194, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					// The kept text is one character shorter than the limit. For example, a limit
					// of 32 leaves 31 characters.
					title = title.substring(0, FieldTypes.NAME.getMaxLength() - 1);
				}
			}
			//			Make sure the new name is not a duplicate
			if (!ignoreDuplicates && !isBasinNameAvailable(title))
			{
				Object[] args = new Object[1];
				args[0] = title;
				ErrorProcessor.notifyError(10134, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return null;
			}
			basin = new BasinModel(title, context);
			if (basin == null)
			{
				return null;
			}
			basin.setDescription(description);
			//			Create its entry to save for future  reference
			if (isBasinNameAvailable(basinTitle))
			{
				ModelEntry w = new ModelEntry();
				w.setName(title);
				w.setDescription(description);
				w.setFileName(HmsUtil.makeSafeFileName(title, ".basin"));
				basinComponents.add(w);
				basin.setFileName(w.getFileName());
			}
			//			Set the session to show activity
			setModified(true);
			basin.setModified(true);
			basin.setDirty(true);
			fireBasinOpened();
			fireBasinAdded();
			// The new basin is written at once so its file exists. basinLock is reentrant, so
			// saveBasin can take it again while this method holds it.
			saveBasin();
			return basin;
		}
		finally
		{
			basinLock.unlock();
		}
	}

	/**
	 * Make a duplicate of the current basin and keep the copy as the active basin.
	 *
	 * @param basinTitle
	 * The title to use for the new basin. If null or empty, a generated title is
	 * used.
	 * @param ignoreDuplicates
	 * allows duplicate names if true; otherwise a duplicate name is replaced
	 * by a generated title
	 * @return
	 * The copied basin, or null if it could not be created.
	 */
	public BasinModel duplicateBasin(String basinTitle, boolean ignoreDuplicates)
	{
		basinLock.lock();
		try
		{
			if (basin == null)
			{
				return null;
			}
			if (!basin.isEditable() || !isDirectoryWritable())
			{
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return null;
			}
			// The copy must be made before the source basin is closed, because closing disposes
			// it.
			BasinModel newBasin = new BasinModel(basin);
			// The source is closed with a save prompt, so its unsaved changes are handled before
			// the copy replaces it as the active basin.
			closeBasin(true, true);
			if (newBasin == null)
			{
				return null;
			}
			basin = newBasin;
			String title = basinTitle;
			if ((title == null) || (title.length() == 0))
			{
				title = generateBasinName();
			}
			else
			{
				// The same shortening as in createBasin: the title keeps the limit minus one
				// characters.
				if (title.length() > FieldTypes.NAME.getMaxLength())
				{
					Object[] args = new Object[2];
					args[0] = title;
					args[1] = Integer.toString(FieldTypes.NAME.getMaxLength());
					ErrorProcessor.notifyError(10194, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					title = title.substring(0, FieldTypes.NAME.getMaxLength() - 1);
				}
			}
			// Unlike createBasin, a duplicate name here does not fail. A generated title replaces
			// it and a warning is shown.
			if (!ignoreDuplicates && !isBasinNameAvailable(title))
			{
				String t = generateBasinName();
				Object[] args = new Object[2];
				args[0] = title;
				args[1] = t;
				ErrorProcessor.notifyError(10135, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				title = t;
			}

			basin.setTitle(title);
			ModelEntry w = new ModelEntry();
			w.setName(title);
			w.setDescription(basin.getDescription());
			w.setFileName(HmsUtil.makeSafeFileName(title, ".basin"));
			basinComponents.add(w);
			basin.setFileName(w.getFileName());
			setModified(true);
			setDirty(true);
			fireBasinOpened();
			fireBasinAdded();
			saveBasin();
			return basin;
		}
		finally
		{
			basinLock.unlock();
		}
	}

	/**
	 * Set a new title for the active basin. The basin must be loaded and editable,
	 * and the new name not already used.
	 *
	 * @param newTitle
	 * The new title for the basin. The basin title will be
	 * truncated to the acceptable limit.
	 * @return
	 * 0 on success, -2 if the name is already used, -1 on any other failure
	 */
	public int renameBasin(String newTitle)
	{
		basinLock.lock();
		try
		{
			if (basin == null)
			{
				return -1;
			}
			if (!basin.isEditable() || !isDirectoryWritable())
			{
				ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			// The basin is saved under its current file name first, so the file that is renamed
			// below holds the latest content.
			saveBasin();
			String oldTitle = basin.getTitle();
			String title = newTitle;
			if ((title == null) || (title.length() == 0))
			{
				title = generateBasinName();
			}
			else
			{
				// The same shortening as in createBasin: the title keeps the limit minus one
				// characters.
				if (title.length() > FieldTypes.NAME.getMaxLength())
				{
					Object[] args = new Object[2];
					args[0] = title;
					args[1] = Integer.toString(FieldTypes.NAME.getMaxLength());
					ErrorProcessor.notifyError(10194, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					title = title.substring(0, FieldTypes.NAME.getMaxLength() - 1);
				}
			}
			//			Make sure the new name is not a duplicate...
			if (!isBasinNameAvailable(title))
			{
				Object[] args = new Object[1];
				args[0] = title;
				ErrorProcessor.notifyError(10134, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -2;
			}
			//			Now find the basin allocation entry and update it with the new name...
			int size = basinComponents.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) basinComponents.get(i);
				// The entry is matched by the basin's title before the title changes. The basin
				// title must therefore stay the same until the entry has been found.
				if (ModelSettings.getCollator().equals(basin.getTitle(), entry.getName()))
				{
					String newFileName = HmsUtil.makeSafeFileName(title, ".basin");
					String oldFullFileName = HmsUtil.resolvePath(projectDir, entry.getFileName());
					//					Only worry about renaming the file if it exists
					if (basin.getLastModified().isDefined())
					{
						String fullFileName = HmsUtil.resolvePath(projectDir, newFileName);
						File oldFile = new File(oldFullFileName);
						if (!oldFile.renameTo(new File(fullFileName)))
						{
							Object[] args = new Object[2];
							args[0] = oldFullFileName;
							args[1] = fullFileName;
							ErrorProcessor.notifyError(10136, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
							// A failed file rename returns before the entry or basin is touched,
							// so the name and the file stay consistent.
							return -1;
						}
					}
					// The entry and the basin get the new name and file name before saving,
					// because saveBasin finds the target file by matching the basin title against
					// the entry names.
					entry.setName(title);
					entry.setFileName(newFileName);
					basin.setTitle(title);
					basin.setFileName(newFileName);
					saveBasin();
					setModified(true);
					deleteModelData(oldTitle, title, true);
					notifyPropertyChanged(oldTitle, title);
					return 0;
				}
			}
			//		Indicate that the registered name was not found
			Object[] args = new Object[1];
			args[0] = basin.getTitle();
			ErrorProcessor.notifyError(10127, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		finally
		{
			basinLock.unlock();
		}
	}

	/**
	 * Copy the given elements so they can later be placed into the active basin.
	 * @param elements
	 * The elements to copy.
	 * @return
	 * 0 if successful<br>
	 * -1 if no elements are specified<br>
	 * -2 if an element has an unsupported type
	 */
	public int loadElements(List elements)
	{
		if ((elements == null) || (elements.size() == 0))
		{
			return -1;
		}
		//		Make sure the old elements are not around
		clearElements();
		int size = elements.size();
		for (int i = 0; i < size; i++)
		{
			BasinElement2 current = (BasinElement2) elements.get(i);
			BasinElement2 element = null;
			if (current.getElementType().equals(ElementType.SUBBASIN))
			{
				element = new Subbasin2((Subbasin2) current);
			}
			else if (current.getElementType().equals(ElementType.SEDIMENT_REACH))
			{
				element = new SedimentReach((SedimentReach) current);
			}
			else if (current.getElementType().equals(ElementType.JUNCTION))
			{
				element = new Junction2((Junction2) current);
			}
			else if (current.getElementType().equals(ElementType.GAGED_FLOW))
			{
				element = new GagedFlowElement((GagedFlowElement) current);
			}
			else if (current.getElementType().equals(ElementType.SINK))
			{
				element = new Sink((Sink) current);
			}
			else if (current.getElementType().equals(ElementType.DIVERSION))
			{
				element = new DiversionElement2((DiversionElement2) current);
			}
			else if (current.getElementType().equals(ElementType.ROUTING_REACH))
			{
				element = new RoutingReach((RoutingReach) current);
			}
			// The link is recorded under the original name. arrangeElements later uses it to
			// reconnect the copies after they are renamed in the basin.
			if (current.getLinkedElement() != null)
			{
				String currentTitle = current.getName();
				String eventTitle = current.getLinkedElement().getName();
				aliasMap.put(currentTitle, eventTitle);
			}
			// A single element of a type not handled above discards the whole batch. The result is
			// all or nothing, so the basin never receives part of a selection.
			if (element == null)
			{
				clearElements();
				return -2;
			}
			deferredMeteorologies.add(element);
		}
		return 0;
	}

	/**
	 * Place the copied elements into the active basin, shifted so that they are
	 * centered on (or, for a single element, start at) the given point, and
	 * restore the links between them.
	 * @param xUl the horizontal target position
	 * @param yUl the vertical target position
	 * @return
	 * A hash table mapping the old element names to the new names, or null if
	 * there is nothing to place or no active basin
	 */
	public Hashtable arrangeElements(double xUl, double yUl)
	{
		// Nothing can be placed without copies and an active basin to receive them. Callers get
		// null, not an empty map.
		if ((deferredMeteorologies.size() == 0) || (basin == null))
		{
			return null;
		}
		Hashtable oldMap = new Hashtable();
		//		Determine the layout of the elements passed here
		BasinElement2 current = (BasinElement2) deferredMeteorologies.get(0);
		// The extent starts from the first copy's location, and the loop below widens it with the
		// remaining copies.
		double oldXul = current.getLocation().getX();
		double oldXlr = current.getLocation().getX();
		double oldYul = current.getLocation().getY();
		double oldYlr = current.getLocation().getY();
		int size = deferredMeteorologies.size();
		for (int i = 1; i < size; i++)
		{
			current = (BasinElement2) deferredMeteorologies.get(i);
			if (current.getLocation().getX() < oldXul)
			{
				oldXul = current.getLocation().getX();
			}
			if (current.getLocation().getX() > oldXlr)
			{
				oldXlr = current.getLocation().getX();
			}
			if (current.getLocation().getY() < oldYul)
			{
				oldYul = current.getLocation().getY();
			}
			if (current.getLocation().getY() > oldYlr)
			{
				oldYlr = current.getLocation().getY();
			}
			// Only sediment reaches add their second point to the extent. Other element types are
			// bounded by their first point alone.
			if (current.getElementType().equals(ElementType.SEDIMENT_REACH))
			{
				if (current.getLocation().getX2() < oldXul)
				{
					oldXul = current.getLocation().getX2();
				}
				if (current.getLocation().getX2() > oldXlr)
				{
					oldXlr = current.getLocation().getX2();
				}
				if (current.getLocation().getY2() < oldYul)
				{
					oldYul = current.getLocation().getY2();
				}
				if (current.getLocation().getY2() > oldYlr)
				{
					oldYlr = current.getLocation().getY2();
				}
			}
		}
		//		Compute the translating required to relocate the elements if needed
		double dx, dy;
		// Several elements are centered on the target point, while a single element is placed with
		// its own location on it. Example: copies at x 10 and 30, y 0 and 20, with a target of
		// (100, 100), give a center of (20, 10), so dx = 80 and dy = 90. A single copy at (5, 5)
		// gets dx = dy = 95.
		if (deferredMeteorologies.size() > 1)
		{
			double oldXcenter = 0.5 * (oldXul + oldXlr);
			double oldYcenter = 0.5 * (oldYul + oldYlr);
			dx = xUl - oldXcenter;
			dy = yUl - oldYcenter;
		}
		else
		{
			dx = xUl - oldXul;
			dy = yUl - oldYul;
		}
		//		Create the new elements in the basin at the designated layout
		for (int i = 0; i < size; i++)
		{
			current = (BasinElement2) deferredMeteorologies.get(i);
			double x = dx + current.getLocation().getX();
			double y = dy + current.getLocation().getY();
			double x2;
			double y2;
			//			-3.4028234663852886E38 marks an unset second point
			if ((current.getLocation().getX2() != -3.4028234663852886E38) && (current.getLocation().getY2() != -3.4028234663852886E38))
			{
				x2 = dx + current.getLocation().getX2();
				y2 = dy + current.getLocation().getY2();
			}
			else
			{
				x2 = -3.4028234663852886E38;
				y2 = -3.4028234663852886E38;
			}
			BasinElement2 newElement = basin.copyElement(current, x, y, x2, y2);
			oldMap.put(current.getName(), newElement.getName());
		}
		//		Restore the links between the newly placed elements
		for (int i = 0; i < size; i++)
		{
			current = (BasinElement2) deferredMeteorologies.get(i);
			String eventName = (String) aliasMap.get(current.getName());
			// Links are keyed by the names the elements had when copied, so both ends are first
			// translated through oldMap to the names given in the basin. If the linked element was
			// not among the copies, the link falls back to its original name and so reaches the
			// element already in the basin. No link is made when either end cannot be found.
			if (eventName != null && eventName.length() > 0)
			{
				String newName = (String) oldMap.get(current.getName());
				BasinElement2 element = basin.getElement(newName);
				newName = (String) oldMap.get(eventName);
				if (newName == null || newName.length() < 1)
				{
					newName = eventName;
				}
				BasinElement2 eventElement = basin.getElement(newName);
				if (element != null && eventElement != null)
				{
					element.connect(eventElement, true);
				}
			}
		}
		return oldMap;
	}

	/**
	 * Clear the copied elements and their links.
	 */
	public void clearElements()
	{
		// The links are cleared together with the copies, because they are keyed by the copies'
		// names and would be stale otherwise.
		deferredMeteorologies.clear();
		aliasMap.clear();
	}

	/**
	 * Get the number of copied elements.
	 * @return
	 * The number of copied elements, or -1 if the list does not exist.
	 */
	public int getElementCount()
	{
		// -1 tells a missing list apart from an empty one, which returns 0.
		if (deferredMeteorologies != null)
		{
			return deferredMeteorologies.size();
		}
		return -1;
	}

	/**
	 * Close the current basin and release it.
	 *
	 * @param promptForSave
	 * Asks the user whether to save a modified basin; otherwise pending
	 * changes are not written.
	 * @param notifyClosed
	 * Sends a close notification for the basin.
	 */
	public void closeBasin(boolean promptForSave, boolean notifyClosed)
	{
		boolean changed = false;
		if (basin == null)
		{
		    return;
		}
		if (promptForSave)
		{
			//			If the basin has not been saved yet, ask the user what to do with it.
			if (basin.isModified())
			{
				String msg = Messages.getMessage("PE1_SaveMessage_Basin");
				Object[] args = new Object[1];
				args[0] = basin.getTitle();
				msg = MessageFormat.format(msg, args);
				int result = JOptionPane.showConfirmDialog(Hms.hmsFrame(), msg, getName(),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Declining the save marks the basin as changed for prepareBasinClose, and nothing
				// is written.
				if (result == JOptionPane.YES_OPTION)
				{
					saveBasin();
				}
				else
				{
					changed = true;
				}
			}
			//			Otherwise, make sure everything is written to the disk
			else if (basin.isDirty())
			{
				saveBasin();
			}
		}
		//		Keep the entry's description in step with the basin
		int size = basinComponents.size();
		for (int i = 0; i < size; i++)
		{
			ModelEntry entry = (ModelEntry) basinComponents.get(i);
			if (!ModelSettings.getCollator().equals(basin.getTitle(), entry.getName()))
			{
				continue;
			}
			if (ModelSettings.getCollator().compare(basin.getDescription(), entry.getDescription()) != 0)
			{
				entry.setDescription(basin.getDescription());
				setModified(true);
			}
			break;
		}
		prepareBasinClose(changed);
		// The title is read before dispose, because the basin is set to null right after and the
		// close event needs the name.
		String closedBasinName = basin.getTitle();
		//		Mark this basin as no longer active and delete it
		basin.dispose();
		basin = null;
		if (notifyClosed)
		{
			fireBasinEvent(closedBasinName, 1);
		}
	}

	/**
	 * Does this modeling session have a basin with the specified title?<br>
	 * @param basinTitle
	 * The title to find.
	 * @return
	 * True if this title is associated with a basin.
	 */
	public boolean hasBasin(String basinTitle)
	{
		basinLock.lock();
		try
		{
			// An empty registry returns false without consulting the collator.
			if (basinComponents.size() == 0)
			{
				return false;
			}
			int size = basinComponents.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) basinComponents.get(i);
				if (ModelSettings.getCollator().equals(basinTitle, entry.getName()))
				{
					return true;
				}
			}
		}
		finally
		{
			basinLock.unlock();
		}
		return false;
	}

	/**
	 * Has the active basin been modified?<br>
	 *
	 * @return false if no basin is active
	 */
	public boolean isBasinModified()
	{
		basinLock.lock();
		try
		{
			// With no active basin there is nothing unsaved, so false is returned.
			if (basin == null)
			{
				return false;
			}
			return basin.isModified();
		}
		finally
		{
			basinLock.unlock();
		}
	}
	//---Save/Load operations

	/**
	 * Save the active basin to the file registered in its entry.
	 * @return
	 * 0 if the basin is unchanged, -1 for failure, otherwise the result of the save
	 */
	public int saveBasin()
	{
		basinLock.lock();
		try
		{
			if (basin == null)
			{
				return -1;
			}
			// A basin with neither flag set is not written, and 0 is returned without touching the
			// file.
			if (!basin.isModified() && !basin.isDirty())
			{
				return 0;
			}
			String fullFileName = "";
			//		Locate actual name of the basin file
			int size = basinComponents.size();
			for (int i = 0; i < size; i++)
			{
				ModelEntry entry = (ModelEntry) basinComponents.get(i);
				if (ModelSettings.getCollator().equals(basin.getTitle(), entry.getName()))
				{
					fullFileName = HmsUtil.resolvePath(projectDir, entry.getFileName());
					break;
				}
			}
			//		The basin must be registered to be saved
			if (fullFileName.length() == 0)
			{
				Object[] args = new Object[1];
				args[0] = basin.getTitle();
				ErrorProcessor.notifyError(10141, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			return basin.save(fullFileName);
		}
		finally
		{
			basinLock.unlock();
		}
	}
}
