package hms.model;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.VersionInfo;
import hms.model.met.MetModel;
import hms.model.optimization.Analysis;
import hms.model.optimization.ComputeState;
import hms.model.optimization.ControlModel;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.DataFile;
import hms.model.optimization.DataSetListener;
import hms.model.compute.ElementKind;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ElementType;
import hms.model.compute.ModelContext;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.ProjectSettings;
import hms.model.optimization.Run;
import hms.model.compute.RunManager;
import hms.model.basin.BasinModel;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.util.HmsUtil;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds at most one open basin, met and control model, the entry lists for each kind, and a mode
 * saying which kind of target is selected.
 */
public class ModelManager extends BaseModel implements Comparable
{
  protected BasinModel basin;
  /**
   * Held for the whole of removeBasin; metLock and controlLock do the same for the met and control
   * removals.
   */
  private ReentrantLock basinLock;
  protected MetModel dataSet;
  private ReentrantLock metLock;
  protected ControlModel control;
  private ReentrantLock controlLock;
  protected ListenerSet owner;
  protected RunManager dataStore;
  protected ComputeState runControl;
  protected DataFile dataFiles;
  protected DailyRegistry pairedDataStore;
  private ReentrantLock runLock;
  protected Run alternative;
  protected int index;
  protected int mode;
  /**
   * Values for mode; setMode acts only on these five.
   */
  public static int MODE_NONE = 0;
  public static int MODE_BASIN = 1;
  public static int MODE_ELEMENT = 2;
  public static int MODE_REACH = 3;
  public static int MODE_SINK = 4;
  protected ProjectSettings context;
  protected ArrayList basinComponents;
  protected ArrayList metEntries;
  protected ArrayList controlEntries;
  protected ArrayList deferredMeteorologies;
  protected String title;
  protected String projectDir;
  protected PrintWriter logWriter;

  public int writeProjectFile()
  {
    int exitLevel = 0;
    if (!isOpen())
      return exitLevel;
    if (!isWritable())
      return exitLevel;

    File projFile = new File(title);
    if (!projFile.exists())
    {
      try
      {
        projFile.createNewFile();
      }
      catch (IOException ioe)
      {
        Object[] s = {title};
        ErrorProcessor.notifyError(10178, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
      }
    }
    if (!projFile.canWrite())
    {
      Object[] s = {title};
      ErrorProcessor.notifyError(10162, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }

    PrintWriter out = null;
    try
    {
      out = new PrintWriter(new FileWriter(projFile));

      out.println("Project: " + projectName);
      out.println("     Description: " + projectDescription);
      out.println("     Version: " + VersionInfo.formatVersion(3));
      String s = getFileName();
      // Under the settings path prefix only the file name is written, not the full path.
      if (s.startsWith(ModelSettings.getPathPrefix()))
        s = HmsUtil.getFileName(s);
      out.println("     DSS File Name: " + s);
      out.println("End:");
      out.println();

      // Each list is written as blocks ending in "End:" and a blank line: met first, then basin,
      // then control, then the settings.
      int metCount = metEntries.size();
      // Grab unsaved metName and description.
      if (dataSet != null)
        for (int i = 0; i < metCount; ++i)
        {
          // Only the first entry matching the open model takes its description.
          ModelEntry me = (ModelEntry)metEntries.get(i);
          if (ModelSettings.nameComparator().equals(dataSet.getName(), me.getName()))
          {
            me.setDescription(dataSet.getDescription());
            break;
          }
        }
      for (int i = 0; i < metCount; ++i)
      {
        ModelEntry me = (ModelEntry)metEntries.get(i);
        out.println("Precipitation: " + me.getName());
        out.println("     FileName: " + me.getFileName());
        out.println("     Description: " + me.getDescription());
        out.println("End:");
        out.println();
      }
      int basinCount = basinComponents.size();
      // Grab unsaved basinName and description.
      if (basin != null)
        for (int i = 0; i < basinCount; ++i)
        {
          ModelEntry me = (ModelEntry)basinComponents.get(i);
          if (ModelSettings.nameComparator().equals(basin.getName(), me.getName()))
          {
            me.setDescription(basin.getDescription());
            break;
          }
        }
      for (int i = 0; i < basinCount; ++i)
      {
        ModelEntry me = (ModelEntry)basinComponents.get(i);
        out.println("Basin: " + me.getName());
        out.println("     FileName: " + me.getFileName());
        out.println("     Description: " + me.getDescription());
        out.println("End:");
        out.println();
      }
      int ctrlCount = controlEntries.size();
      // Grab unsaved controlName and description.
      if (control != null)
        for (int i = 0; i < ctrlCount; ++i)
        {
          ModelEntry me = (ModelEntry)controlEntries.get(i);
          if (ModelSettings.nameComparator().equals(control.getName(), me.getName()))
          {
            me.setDescription(control.getDescription());
            break;
          }
        }
      for (int i = 0; i < ctrlCount; ++i)
      {
        ModelEntry me = (ModelEntry)controlEntries.get(i);
        out.println("Control: " + me.getName());
        out.println("     FileName: " + me.getFileName());
        out.println("     Description: " + me.getDescription());
        out.println("End:");
        out.println();
      }

      context.writeSettings(out);
    }
    catch (IOException e)
    {
      Object[] s = {title};
      ErrorProcessor.notifyError(10178, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    finally
    {
      if (out != null)
        out.close();
    }
    // After the writer is closed, the run file is written, the version stamped and the dirty flag
    // cleared.
    this.runModel();
    this.setVersion(VersionInfo.formatVersion(3));
    this.setDirty(false);

    return exitLevel;
  }

  public int runModel()
  {
    int exitLevel = 0;

    if (dataStore != null)
    {
      // The run file is named after the project with a .run extension and sits in projectDir. With
      // no run store nothing is written and 0 is returned.
      String basePath = HmsUtil.resolvePath(projectDir, HmsUtil.makeSafeFileName(projectName, ".run"));
      exitLevel = dataStore.executeRun(basePath, false);
    }
    return exitLevel;
  }

  /**
   * Steps run in a fixed order and stop at the first nonzero level, which is returned. The order
   * is: project file, changed basin (or one with errors), met, control, then pruning of unused
   * gage, pdata, grid and smu files for the managers that exist, then compute state, data files,
   * paired data registry, and last the run file.
   */
  public synchronized int runAll()
  {
    int exitLevel = 0;
    if (isOpen())
    {
      // If the project file cannot be created or is not writable, this returns -1. A failure while
      // writing is only reported: the method still returns 0 and still writes the run file.
      exitLevel = writeProjectFile();
      if (exitLevel != 0)
        return exitLevel;
    }
    if (basin != null &&
        (basin.hasErrors() || basin.getChanged()))
    {
      exitLevel = this.saveBasin();
      if (exitLevel != 0)
        return exitLevel;
    }
    if (dataSet != null &&
        (dataSet.isChanged()))
    {
      exitLevel = this.saveMet();
      if (exitLevel != 0)
        return exitLevel;
    }
    if (control != null &&
        (control.isChanged()))
    {
      exitLevel = this.saveControl();
      if (exitLevel != 0)
        return exitLevel;
    }
    if (DataCache.getTimeSeriesManager() != null)
      DataCache.removeUnusedGageFile();
    if (DataCache.getPairedDataManager() != null)
      DataCache.removeUnusedPdataFile();
    if (DataCache.getGridManager() != null)
      DataCache.removeUnusedGridFile();
    if (DataCache.getBasinManager() != null)
      DataCache.removeUnusedSmuFile();

    if (runControl != null)
    {
      exitLevel = runControl.flush(false);
      if (exitLevel != 0)
        return exitLevel;
    }

    if (dataFiles != null)
    {
      exitLevel = dataFiles.save();
      if (exitLevel != 0)
        return exitLevel;
    }

    if (pairedDataStore != null)
    {
      exitLevel = pairedDataStore.saveRegistry(false);
      if (exitLevel != 0)
        return exitLevel;
    }

    exitLevel = runModel();
    if (exitLevel != 0)
      return exitLevel;

    return 0;
  }

  public int executeComputation(String baseName, String outputDir, String basinName, String precipName, String controlName)
  {
    int exitLevel = 0;
    // An unwritable directory only warns, and the method returns 0, not an error code.
    if (!isDirectoryWritable())
    {
      ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      return exitLevel;
    }
    // Whatever is open is closed, so the components named below are opened fresh.
    if (basin != null)
      closeBasin(true, true);
    if (dataSet != null)
      closeMet(true, true);
    if (control != null)
      closeControl(true, true);

    String newBasin = new String();
    String newPrecip = new String();
    String blank = new String();

    // Components not named explicitly default to the base file name.
    String baseRun = HmsUtil.getFileName(baseName);
    // Names must not be null; an empty name selects baseRun.
    if (basinName.length() > 0)
      newBasin = basinName;
    else
      newBasin = baseRun;
    // Any failed open returns -1, and components opened before it stay open.
    if (openBasin(newBasin, blank, true) == null)
      return -1;

    if (precipName.length() > 0)
      newPrecip = precipName;
    else
      newPrecip = baseRun;
    if (openMet(newPrecip, blank, true) == null)
      return -1;

    String newControl;
    if (controlName.length() > 0)
      newControl = controlName;
    else
      newControl = baseRun;
    if (openControl(newControl, blank, true) == null)
      return -1;

    // Log the start of this run.
    HecTime ht = new HecTime(0);
    ht.setCurrent();
    if (logWriter == null)
      openLogFile();
    ErrorProcessor.setLogFileStream(logWriter);
    // The same array carries baseName into both the start message and the end message; only the
    // time is replaced.
    Object[] messageText = new Object[2];
    messageText[0] = baseName;
    messageText[1] = ModelSettings.formatTime(ht, true);
    ErrorProcessor.notifyError(10182, messageText, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
    // Autosave is off while the simulation runs and goes back to its previous value whatever the
    // exit level.
    boolean saveAuto = DataCache.getProject().isAutoSave();
    // Don't save changes to project file while the computation is running.
    DataCache.getProject().setAutoSave(false);

    // Fire all listeners with a throbber value of 0.
    notifyValueChanged(0.0, 0);

    GrainDistribution sim = new GrainDistribution(basin, dataSet, control, DataCache.getTimeSeriesManager());
    String basePath = HmsUtil.resolvePath(projectDir, baseName);
    String outputPath = "";
    if (outputDir != null && outputDir.length() > 0)
      outputPath = HmsUtil.resolvePath(projectDir, outputDir);
    exitLevel = sim.run(basePath, outputPath);

    // Progress reaches 100, with the element count, only on success. The notice at 0 is always
    // sent.
    if (exitLevel == 0)
      notifyValueChanged(100.0, basin.getElementsOfType(ElementType.ALL).size());
    DataCache.getProject().setAutoSave(saveAuto);

    ht.setCurrent();
    messageText[1] = ModelSettings.formatTime(ht, true);
    ErrorProcessor.notifyError(10183, messageText, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
    logWriter.flush();

    if (exitLevel == 0)
      this.onComputeSuccess();
    // The project is marked dirty after every computation, successful or not.
    this.setDirty(true);
    return exitLevel;
  }

  public int getMode()
  {
    return mode;
  }

  // Clears the mode if the named component belongs to the current selection.
  protected void resetIfMatches(String targetName, int caller)
  {
    // Caller 1 compares against the basin name, caller 3 against the control name, and caller 2
    // against the precipitation name in basin mode or the reach name otherwise. A null anywhere in
    // the lookup is swallowed and leaves the mode unchanged. MODE_NONE and MODE_SINK are never
    // reset here.
    if (mode == MODE_BASIN)
    {
      try
      {
        if (caller == 1)
        {
          if (ModelSettings.nameComparator().equals(targetName, this.alternative.getBasin()))
            setMode("", this.MODE_NONE);
        }
        else if (caller == 2)
        {
          if (ModelSettings.nameComparator().equals(targetName, this.alternative.getPrecip()))
            setMode("", this.MODE_NONE);
        }
        else if (caller == 3)
        {
          if (ModelSettings.nameComparator().equals(targetName, this.alternative.getControl()))
            setMode("", this.MODE_NONE);
        }
      }
      catch (NullPointerException npe)
      {
      }
    }
    else if (mode == this.MODE_ELEMENT)
    {
      ModelContext currentElement = getDataFile().currentContext();
      try
      {
        ElementSet element = getDataSet().elementSetFor(currentElement.getRunName());
        if (caller == 1)
        {
          if (ModelSettings.nameComparator().equals(targetName, element.getBasinName()))
            setMode("", MODE_NONE);
        }
        else if (caller == 2)
        {
          if (ModelSettings.nameComparator().equals(targetName, element.getReachName()))
            setMode("", MODE_NONE);
        }
        else if (caller == 3)
        {
          if (ModelSettings.nameComparator().equals(targetName, element.getControlName()))
            setMode("", MODE_NONE);
        }
      }
      catch (NullPointerException npe)
      {
      }
    }
    else if (mode == MODE_REACH)
    {
      Analysis currentSink = getRegistry().current();
      try
      {
        ElementSet sink = getDataSet().elementSetFor(((DataSetListener)currentSink).getSetName());
        if (caller == 1)
        {
          if (ModelSettings.nameComparator().equals(targetName, sink.getBasinName()))
            setMode("", MODE_NONE);
        }
        else if (caller == 2)
        {
          if (ModelSettings.nameComparator().equals(targetName, sink.getReachName()))
            setMode("", MODE_NONE);
        }
        else if (caller == 3)
        {
          if (ModelSettings.nameComparator().equals(targetName, sink.getControlName()))
            setMode("", MODE_NONE);
        }
      }
      catch (NullPointerException npe)
      {
      }
    }
  }

  /**
   * Each mode clears the selection held in the other registries. Components are cleared for
   * MODE_NONE and MODE_SINK. For an element or reach target they are cleared only when its run or
   * set name differs from the current alternative's; with no alternative they are kept. Any other
   * targetMode changes nothing and returns 0.
   */
  public int setMode(String targetName, int targetMode)
  {
    int exitLevel = 0;
    boolean modeChanged = false;

    // MODE_NONE never carries a name, so observers receive an empty one.
    if (targetMode == MODE_NONE)
      targetName = "";

    if ((targetMode) == MODE_NONE)
    {
      if (mode != MODE_NONE)
      {
        mode = MODE_NONE;
        modeChanged = true;
      }
      getDataFile().selectEntry("");
      getRegistry().select(null, false);
      // Clear alternative control, met, and basin.
      clearComponents();
    }
    else if (targetMode == MODE_BASIN)
    {
      if (mode != MODE_BASIN)
      {
        mode = MODE_BASIN;
        modeChanged = true;
      }
      getDataFile().selectEntry("");
      getRegistry().select(null, false);
      exitLevel = selectBasin(targetName, true);
    }
    else if (targetMode == MODE_ELEMENT)
    {
      if (mode != MODE_ELEMENT)
      {
        mode = MODE_ELEMENT;
        modeChanged = true;
      }
      getRegistry().select(null, false);

      // Determine if the alternative on the new element is changing.
      String newAlt = getDataFile().findEntry(targetName).getRunName();
      if ((alternative != null) && !(ModelSettings.nameComparator().equals(alternative.getName(), newAlt)))
        clearComponents();

      exitLevel = getDataFile().selectEntry(targetName);
    }
    else if (targetMode == MODE_REACH)
    {
      if (mode != MODE_REACH)
      {
        mode = MODE_REACH;
        modeChanged = true;
      }
      getDataFile().selectEntry("");

      // Determine if the alternative on the new sink is changing.
      String newAlt = ((DataSetListener)getRegistry().getOfKind(targetName, ElementKind.REACH, false)).getSetName();
      if ((alternative != null) && !(ModelSettings.nameComparator().equals(alternative.getName(), newAlt)))
        clearComponents();

      exitLevel = getRegistry().selectOfKind(targetName, ElementKind.REACH, true);
    }
    else if (targetMode == MODE_SINK)
    {
      if (mode != MODE_SINK)
      {
        mode = MODE_SINK;
        modeChanged = true;
      }
      getDataFile().selectEntry("");
      // Clear alternative basin, met, and control.
      clearComponents();

      exitLevel = getRegistry().selectOfKind(targetName, ElementKind.SINK, true);
    }
    // Inform observers.
    if (modeChanged && (exitLevel == 0))
    {
      // Observers hear only of a real mode change whose selection also returned 0; selecting again
      // within the same mode notifies nobody. Listeners are copied under the lock so callbacks run
      // without holding it. Entries that fail either cast are skipped.
      List listGroup = null;
      synchronized (listeners)
        {
          listGroup = new ArrayList(listeners);
        }
      Iterator i = listGroup.iterator();
      while (i.hasNext())
        {
        try
        {
          ((ModelListener)(ModelComponent)i.next()).onModeChanged(targetName, targetMode);
        }
        catch (ClassCastException cce)
        {
        }
      }
    }
    return exitLevel;
  }

  public int addRun(String runName, String runDescription, String basinName, String precipName, String controlName)
  {
    // Verify that runName is no more than max length.
    String targetName = runName;
    if (targetName != null && targetName.length() != 0)
    {
      if (targetName.length() > FieldTypes.nameField.maxLength())
      {
        Object[] s = {runName, Integer.toString(FieldTypes.nameField.maxLength())};
        ErrorProcessor.notifyError(10197, s, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        // The cut keeps maxLength-1 characters. With a limit of 32, a 40-character name becomes 31
        // characters long.
        targetName = runName.substring(0, FieldTypes.nameField.maxLength()-1);
      }
    }
    else
      targetName = defaultBasinName();
    // If the store exists but has no basin of this name, only the error is reported and no run is
    // added. The name is still selected by setMode below. With no store, the else branch returns
    // -2.
    if ((dataStore != null) && !dataStore.containsBasin(targetName))
    {
      Object[] s = {targetName};
      ErrorProcessor.notifyError(10198, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
    }
    else
    {
      Run r = new Run(targetName);
      r.setDescription(runDescription);
      r.setBasin(basinName, true);
      r.setPrecip(precipName, true);
      r.setControl(controlName, true);

      if (dataStore == null)
        return -2;

      int completion = dataStore.addRun(r);
      if (completion < 0)
        return completion;
      notifyOptionsChanged();
    }
    return setMode(targetName, MODE_BASIN);
  }

  public int removeRun(String runName)
  {
    if (dataStore == null)
      return -1;
    // When the removed run is the current alternative, it is cleared first and listeners also hear
    // of a selection change.
    if ((alternative != null) &&
        (ModelSettings.nameComparator().equals(alternative.getName(), runName)))
    {
      alternative = null;
      dataStore.removeRun(runName);
      notifyOptionsChanged();
      notifySelectionChanged(true);
    }
    else
    {
      dataStore.removeRun(runName);
      notifyOptionsChanged();
    }
    // Whenever a store exists, this returns 0 without looking at the store's result.
    return 0;
  }

  public int computeModel(boolean cleanAll)
  {
    // Block other computations while this one runs.
    this.runLock.lock();
    try
    {
      int step = computeAllModels(cleanAll, true, true);
      List listGroup = null;
      synchronized (listeners)
      {
        listGroup = new ArrayList(listeners);
      }
      Iterator i = listGroup.iterator();
      while (i.hasNext())
      {
        try
        {
          ModelListener listener = (ModelListener)(ModelComponent)i.next();
          listener.onComputed(alternative);
          // onComputed is sent whatever the result; onProgress at 100 is sent only when the
          // computation returned 0.
          if (step == 0)
            listener.onProgress(100.0, this.index);
        }
        catch (ClassCastException cce)
        {
        }
      }
      return step;
    }
    finally
    {
      this.runLock.unlock();
    }
  }

  public int computeList(List elements, boolean computeDown, String elementName)
  {
    // Block other computations while this one runs.
    this.runLock.lock();
    try
    {
      // Same as computeListWithFlags with simulate and harvestImmediately both true; computeDown
      // takes the computeStarted slot.
      return computeListImpl(elements, computeDown, true, true, elementName);
    }
    finally
    {
      this.runLock.unlock();
    }
  }

  public int computeListWithFlags(List elements, boolean computeStarted, boolean simulate, boolean harvestImmediately, String elementName)
  {
    // Block other computations while this one runs.
    this.runLock.lock();
    try
    {
      return computeListImpl(elements, computeStarted, simulate, harvestImmediately, elementName);
    }
    finally
    {
      this.runLock.unlock();
    }
  }

  public int removeBasin(String targetName, boolean deleteFile)
  {
    this.basinLock.lock();
    try
    {
      if (!isDirectoryWritable())
      {
        ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        return -1;
      }
      // deleteFile is only passed on to deleteModelData; the entry's own file is deleted either
      // way. This call also runs when no entry matches the name.
      deleteModelData(targetName, null, deleteFile);

      for (int i = 0; i < basinComponents.size(); ++i)
      {
        ModelEntry me = (ModelEntry)basinComponents.get(i);
        if (ModelSettings.nameComparator().equals(targetName, me.getName()))
        {
          // An open basin of that name is closed before its file is deleted.
          if ((basin != null) &&
              (ModelSettings.nameComparator().equals(targetName, basin.getName())))
          {
            closeBasin(true, true);
          }
          String filePath = HmsUtil.resolvePath(projectDir, me.getFileName());
          File delFile = new File(filePath);
          // A failed delete only warns; the entry is still dropped.
          if (!delFile.delete())
          {
            Object[] s = {filePath};
            ErrorProcessor.notifyError(10145, s, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
          }
          // Removing inside the loop is safe from index skips because the method returns right
          // after.
          basinComponents.remove(me);
          me = null;
          this.setDirty(true);

          // Fire listeners.
          notifyDescriptionChanged(targetName);

          return 0;
        }
      }
      Object[] s = {targetName};
      ErrorProcessor.notifyError(10127, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    finally
    {
      this.basinLock.unlock();
    }
  }

  public int removePrecipitation(String targetName, boolean deleteFile)
  {
    this.metLock.lock();
    try
    {
      if (!isDirectoryWritable())
      {
        ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        return -1;
      }
      deleteComponentData(targetName, null, deleteFile);

      for (int i = 0; i < metEntries.size(); ++i)
      {
        ModelEntry me = (ModelEntry)metEntries.get(i);
        if (ModelSettings.nameComparator().equals(targetName, me.getName()))
        {
          if ((dataSet != null) &&
              (ModelSettings.nameComparator().equals(targetName, dataSet.getName())))
          {
            closeMet(true, true);
          }
          String filePath = HmsUtil.resolvePath(projectDir, me.getFileName());
          File delFile = new File(filePath);
          // A failed delete is reported as an error naming the stored file name, and the entry is
          // still dropped.
          if (!delFile.delete())
          {
            Object[] s = {me.getFileName()};
            ErrorProcessor.notifyError(10145, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          }
          metEntries.remove(me);
          me = null;
          this.setDirty(true);

          // Fire listeners.
          notifyPrecipitationRemoved(targetName);

          return 0;
        }
      }
      // A name with no entry reports 10128, the same code removeControl uses.
      Object[] s = {targetName};
      ErrorProcessor.notifyError(10128, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    finally
    {
      this.metLock.unlock();
    }
  }

  public int removeControl(String targetName, boolean deleteFile)
  {
    this.controlLock.lock();
    try
    {
      if (!isDirectoryWritable())
      {
        ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        return -1;
      }
      deleteComponentStates(targetName, null, deleteFile);

      for (int i = 0; i < controlEntries.size(); ++i)
      {
        ModelEntry me = (ModelEntry)controlEntries.get(i);
        if (ModelSettings.nameComparator().equals(targetName, me.getName()))
        {
          if ((control != null) &&
              (ModelSettings.nameComparator().equals(targetName, control.getName())))
          {
            closeControl(true, true);
          }
          String filePath = HmsUtil.resolvePath(projectDir, me.getFileName());
          File delFile = new File(filePath);
          if (!delFile.delete())
          {
            Object[] s = {me.getFileName()};
            ErrorProcessor.notifyError(10145, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          }
          controlEntries.remove(me);
          me = null;
          this.setDirty(true);

          // Fire listeners.
          notifyRunNameChanged(targetName);

          return 0;
        }
      }
      Object[] s = {targetName};
      ErrorProcessor.notifyError(10128, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    finally
    {
      this.controlLock.unlock();
    }
  }

  // Removes the open basin, met and control entries, then refreshes if requested.
  protected int updateAll(boolean firstCall, boolean decompose)
  {
    // Passing false for deleteFile does not keep files. Each remove call below deletes the
    // component's own file on disk, and closes that component when it is the open one.
    int exitValue = 0;

    if (basin != null)
      removeBasin(basin.getName(), false);
    if (dataSet != null)
      removePrecipitation(dataSet.getName(), false);
    if (control != null)
      removeControl(control.getName(), false);

    if (firstCall || decompose)
      exitValue = refresh(decompose);
    return exitValue;
  }

  protected int copyFilesTo(String targetName, String outDirectory)
  {
    int errorCount = 0;
    List projFiles = listFiles(false);
    String basinFile = "";
    String runFile = "";
    String metFile = "";
    String modelDataFile = "";
    int projectLevel = 0;

    // Relocate all files.
    HecDataManager.closeAllFiles();
    HecDataManager.closeMessageFile();

    for (int i = 0; i < projFiles.size(); i++)
    {
      String oldFileName = (String)projFiles.get(i);
      String newFileName = HmsUtil.getFileName(oldFileName);
      // Matching is by substring and the first test that matches wins. Only the project's own DSS
      // file is renamed after the target; other DSS files keep their names, and so do files of any
      // other extension.
      if (newFileName.indexOf(".dss") > -1)
      {
        if (newFileName.compareToIgnoreCase(HmsUtil.makeSafeFileName(projectName, ".dss")) == 0)
          newFileName = HmsUtil.makeSafeFileName(targetName, ".dss");
      }
      else if (newFileName.indexOf(".gage") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".gage");
      }
      else if (newFileName.indexOf(".hms") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".hms");
      }
      else if (newFileName.indexOf(".pdata") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".pdata");
      }
      else if (newFileName.indexOf(".grid") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".grid");
      }
      else if (newFileName.indexOf(".run") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".run");
      }
      else if (newFileName.indexOf(".smu") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".smu");
      }
      else if (newFileName.indexOf(".nals") > -1)
      {
        newFileName = HmsUtil.makeSafeFileName(targetName, ".nals");
      }

      newFileName = HmsUtil.resolvePath(outDirectory, newFileName);

      if (HmsUtil.getExtension(newFileName).equalsIgnoreCase("dss"))
      {
        if (!HmsUtil.copyFileWithChannels(new File(oldFileName), new File(newFileName)))
        {
          errorCount++;
          Object[] s = {oldFileName, newFileName};
          ErrorProcessor.notifyError(10163, s, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
          // The loop stops at the eleventh DSS copy failure. Text-copy failures are counted but
          // never stop the loop.
          if (errorCount > 10)
          {
            projectLevel = -1;
            break;
          }
        }
      }
      else
      {
        try
        {
          // Each text copy overwrites projectLevel, so after the loop it holds the result of the
          // last text file copied.
          projectLevel = HmsUtil.copyTextFile(oldFileName, newFileName);
        }
        catch (FileNotFoundException fnfe)
        {
          errorCount++;
          Object[] s = {oldFileName, newFileName};
          ErrorProcessor.notifyError(10163, s, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
        catch (IOException ioe)
        {
          errorCount++;
          Object[] s = {oldFileName, newFileName};
          ErrorProcessor.notifyError(10163, s, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
      }
    }
    projFiles.clear();

    // Relocation by the data file and then the compute state runs only while projectLevel is 0.
    // Its failures add to the same count.
    if ((projectLevel == 0) && (getDataFile() != null))
    {
      errorCount = errorCount + getDataFile().relocateFiles(targetName, outDirectory);
      if (errorCount > 10)
      {
        projectLevel = -1;
      }
    }
    if ((projectLevel == 0) && (getComputeState() != null))
    {
      errorCount = errorCount + runControl.relocateFiles(targetName, outDirectory);
      if (errorCount > 10)
      {
        projectLevel = -1;
      }
    }

    // Ten failures or fewer are returned as the count, so 3 failed copies return 3. More than ten
    // reports 10164 and returns projectLevel instead.
    if (errorCount > 10)
    {
      Object[] s = {Integer.toString(errorCount), outDirectory};
      ErrorProcessor.notifyError(10164, s, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return projectLevel;
    }
    else
      return errorCount;
  }

}
