package hms.model.data;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.ProgramSettings;
import hms.model.basin.ComponentRegistry;
import hms.model.basin.SoilMoistureUnit;
import hms.series.ModelLookup;
import hms.series.SeriesAccess;
import hms.series.SeriesLoader;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * A factory class used to store and maintain access
 * to a single instance of the data managers for
 * the current program environment.
 */
public class DataCache {

  /** Reference to the current model. */
  protected static ModelManager model;

  /** Reference to paired data manager. */
  protected static DataCatalog pairedDataManager;

  /** Reference to summary cache. */
  protected static SeriesLoader summaryCache;

  /** Reference to units cache. */
  protected static SeriesAccess unitsCache;

  /** Reference to time series manager. */
  protected static GageManager timeSeriesManager;

  /** Reference to grids manager. */
  protected static DataSet gridManager;

  /** Reference to basin manager. */
  protected static ComponentRegistry basinManager;

  /** Reference to calendar cache. */
  protected static ModelLookup calendarCache;

  /** Reference to the current project. */
  protected static ProgramSettings project;
  /**
   * One flag shared by all callers. Only setDirty changes it; release leaves it as it is.
   */
  private static boolean dirty = false;

  /** The shared instance, for callers that ask the cache for its settings. */
  private static DataCache defaultCache;

  /** True when the compute inputs were put in memory by the program that drives this one. */
  private boolean preloaded = false;

  /** Folder the file choosers of the views start in. */
  private String workingDirectory = System.getProperty("user.dir");

  /**
   * Constructs a DataCache object.
   */
  public DataCache() {
    // Every field is static, so constructing an instance clears the shared state for all callers.
    // The managers are dropped without close or release being called.
    project = null;
    model = null;
    timeSeriesManager = null;
    gridManager = null;
    pairedDataManager = null;
    basinManager = null;
    unitsCache = null;
    calendarCache = null;
    summaryCache = null;
  }

  /** The shared instance leaves the managers of the current model in place. */
  private DataCache(boolean shared) {
  }

  public static synchronized DataCache getDefault() {
    if (defaultCache == null) {
      defaultCache = new DataCache(true);
    }
    return defaultCache;
  }

  public static DataCache getInstance() {
    return getDefault();
  }

  public boolean isPreloaded() {
    return preloaded;
  }

  public void setPreloaded(boolean preloaded) {
    this.preloaded = preloaded;
  }

  public String getWorkingDirectory() {
    return workingDirectory;
  }

  public void setWorkingDirectory(String directory) {
    if (directory != null) {
      workingDirectory = directory;
    }
  }

  public static void setDirty(boolean shouldBeDirty) {
    dirty = shouldBeDirty;
  }

  public static boolean isDirty() {
    // see if anything has been marked as dirty
    return dirty;
  }

  /**
   * Gets method
   *
   * @return Returns current project
   */
  public static ProgramSettings getProject() {
    return project;
  }

  /**
   * Method gets model method
   *
   * @return Current model
   */
  public static ModelManager getModel() {
    return model;
  }

  /**
   * Gets method
   *
   * @return Returns time series manager
   */
  public static GageManager getTimeSeriesManager() {
    return (timeSeriesManager);
  }

  /**
   * Gets grids manager
   *
   * @return Grids manager
   */
  public static DataSet getGridManager() {
    return (gridManager);
  }

  /**
   * Gets the paired datasets manager
   *
   * @return Paired datasets manager reference
   */
  public static DataCatalog getPairedDataManager() {
    return (pairedDataManager);
  }

  /**
   * Getter for the basin manager
   *
   * @return Basin manager reference
   */
  public static ComponentRegistry getBasinManager() {
    return (basinManager);
  }

  /**
   * Getter for the units cache, created on first use
   *
   * @return Units cache
   */
  public static SeriesAccess getUnitsCache() {
    // Built with whatever model is current at first use, even null. It keeps that model until
    // release clears it.
    if (unitsCache == null) {
      unitsCache = new SeriesAccess(model);
    }
    return (unitsCache);
  }

  /**
   * Getter for the calendar cache, created on first use
   *
   * @return Calendar cache
   */
  public static ModelLookup getCalendarCache() {
    // Same lazy rule as the units cache: the model at first use is kept until release.
    if (calendarCache == null) {
      calendarCache = new ModelLookup(model);
    }
    return (calendarCache);
  }

  /**
   * Getter for the program summary cache, created on first use
   *
   * @return Program summary cache
   */
  public static SeriesLoader getSummaryCache() {
    // Same lazy rule as the units cache: the model at first use is kept until release.
    if (summaryCache == null) {
      summaryCache = new SeriesLoader(model);
    }
    return (summaryCache);
  }

  /**
   * List<DataItem> getPairedDataTables method
   *
   * @param type Type of paired data table to return
   * @return  List<DataItem> Returns list of paired data tables
   */
  public static List getPairedDataTables(PairedDataType type) {
    // Returns null, not an empty list, before initialize or after release; the lookups below
    // follow the same rule.
    if (pairedDataManager != null) {
      return (pairedDataManager.getTables(type));
    }
    return (null);
  }

  /**
   * List getTimeSeries method
   *
   * @param type Type of time series to return
   * @return List of time series
   */
  public static List getTimeSeries(SeriesCategory type) {
    if (timeSeriesManager != null) {
      return (timeSeriesManager.getGages(type));
    }
    return (null);
  }

  /**
   * List<DataItem> getGrids method
   *
   * @param type Type of grids to return
   * @return  List<DataItem> Returns list of grids
   */
  public static List getGrids(ParameterType2 type) {
    if (gridManager != null) {
      return (gridManager.getGrids(type));
    }
    return (null);
  }

  /**
   * Getter for a gage
   *
   * @param name Name of gage to get
   * @param type Type of gage
   * @return gage
   */
  public static Gage getTimeSeries(String name,SeriesCategory type) {
    if (timeSeriesManager != null) {
      return (timeSeriesManager.findGage(name,type));
    }
    return (null);
  }

  /**
   * Gets a data set.
   *
   * @param name Name of data set
   * @param type Type of data set parameter
   * @return Data set reference
   */
  public static DataItem getGrid(String name,ParameterType2 type) {
    if (gridManager != null) {
      return (gridManager.getGrid(name,type));
    }
    return (null);
  }

  /**
   * Gets a paired data table.
   *
   * @param name Name of paired data to retrieve
   * @param type Type of paired data to retrieve
   * @return  Paired data object
   */
  public static PairedDataTable getPairedDataTable(String name,PairedDataType type) {
    if (pairedDataManager != null) {
      return (pairedDataManager.getTable(name,type));
    }
    return (null);
  }

  /**
   * Retrieves an annual pattern from the cache
   *
   * @param name Name of annual pattern to return
   * @param patternName Type of annual pattern to return
   */
  public static AnnualPattern getAnnualPattern(String name,PairedDataType patternName) {
    if (pairedDataManager != null) {
      return ((AnnualPattern)(pairedDataManager.getPattern(name,patternName)));
    }
    return (null);
  }

  /**
   * Retrieves a time pattern from the cache
   *
   * @param name Name of time patter to return
   * @param patternName Type of time pattern
   * @return The time pattern
   */
  public static TimePattern getTimePattern(String name,PairedDataType patternName) {
    if (pairedDataManager != null) {
      return ((TimePattern)(pairedDataManager.getPattern(name,patternName)));
    }
    return (null);
  }

  /**
   * getBasin method
   *
   * @param name Name of basin model to return
   * @return  Basin model
   */
  public static SoilMoistureUnit getBasin(String name) {
    if (basinManager != null) {
      return (basinManager.getUnit(name));
    }
    return (null);
  }

  /** The same lookups under the names other callers use. */
  public static ModelManager getModelManager() {
    return getModel();
  }

  public static GageManager getGageManager() {
    return getTimeSeriesManager();
  }

  public static DataSet getGridDataManager() {
    return getGridManager();
  }

  public static DataCatalog getDataCatalog() {
    return getPairedDataManager();
  }

  public static List getPairedData(PairedDataType type) {
    return getPairedDataTables(type);
  }

  public static List listPairedData(PairedDataType type) {
    return getPairedDataTables(type);
  }

  public static PairedDataTable findPairedData(String name, PairedDataType type) {
    return getPairedDataTable(name, type);
  }

  public static List getGridData(ParameterType2 type) {
    return getGrids(type);
  }

  public static List listGages(SeriesCategory type) {
    return getTimeSeries(type);
  }

  public static Gage findGage(String name, SeriesCategory type) {
    return getTimeSeries(name, type);
  }

  public static Gage getGage(String name, SeriesCategory type) {
    return getTimeSeries(name, type);
  }

  /**
   * setProject method
   *
   * @param newProg Program to set
   */
  public static void setProject(ProgramSettings newProg) {
    project = newProg;
  }

  /**
   * Examines all of the project files and file references
   * looking for missing or misreferenced files.
   *
   * @param project Project name
   * @param dir Current working directory
   * @return Returns a hashed set of missing files
   */
  static public HashSet findMissingExternalFiles(String project,String dir) {
    // Holds names as written in the files, not resolved paths. Duplicates collapse into one entry.
    HashSet fileList = new HashSet();
    FileReader freader = null;
    BufferedReader breader;
    List entries;

    // externalize carries over between records, and from the paired data file into the gage file.
    // The grid file ignores it.
    boolean externalize = true;

    // ------------------------------------------------------------
    // first, go after paired data file
    // ------------------------------------------------------------

    String pdataFileName =
        HmsUtil.resolvePath(dir, HmsUtil.makeSafeFileName(project, ".pdata"));
    File pdataFile = new File(pdataFileName);
    if (pdataFile.exists() && pdataFile.canRead()) {
      try {

        // A file removed after the exists check throws here. The empty catch below then skips that
        // file and keeps earlier results.
        freader = new FileReader(pdataFile);
        entries = new ArrayList(25);
        breader = new BufferedReader(freader);

        // read individual key-value records
        if (HmsUtil.readKeyValueRecords(breader, entries, false, false) > 0) {

          // process each
          do {

            // process each parameter entry
            for (Iterator i = entries.iterator(); i.hasNext();) {

              ParameterEntry pe = (ParameterEntry)i.next();

              // The flag must come before DssFile in the same record to apply to it, because the
              // break ends the record at DssFile.
              if (pe.key.compareToIgnoreCase("UseExternalDSSFile") == 0) {
                externalize = (pe.value.compareToIgnoreCase("YES") == 0);
              } else if (pe.key.compareToIgnoreCase("DssFile") == 0) {
                String path = HmsUtil.resolvePath(dir, pe.value);
                File collFile = new File(path);
                if (externalize && !collFile.exists()) {
                  fileList.add(pe.value);
                }
                // Only the first DssFile in a record is checked. Later keys in that record are
                // skipped.
                break;
              }

            }

          } while (HmsUtil.readKeyValueRecords(breader, entries, false, false) > 0);
        }
      }
      catch (FileNotFoundException e){}
      finally { closeQuietly(freader); }

    }

    // -------------------------------------------------------------
    // next, process the time series collection
    // -------------------------------------------------------------

    String gageFileName =
        HmsUtil.resolvePath(dir, HmsUtil.makeSafeFileName(project, ".gage"));
    File gageFile = new File(gageFileName);
    if (gageFile.exists() && gageFile.canRead()) {
      try {

        freader = new FileReader(gageFile);
        entries = new ArrayList(25);
        breader = new BufferedReader(freader);

        // read individual key-value records
        if (HmsUtil.readKeyValueRecords(breader, entries, false, false) > 0) {

          // process each
          do {

            // process each parameter entry
            for (Iterator i = entries.iterator(); i.hasNext();) {

              ParameterEntry pe = (ParameterEntry)i.next();

              if (pe.key.compareToIgnoreCase("LocalToProject") == 0) {
                // The sense is the reverse of the paired data key: LocalToProject YES means the
                // file is not external.
                externalize = (pe.value.compareToIgnoreCase("YES") != 0);
              } else if (pe.key.compareToIgnoreCase("DssFile") == 0) {
                String path = HmsUtil.resolvePath(dir, pe.value);
                File collFile = new File(path);
                if (externalize && !collFile.exists()) {
                  fileList.add(pe.value);
                }
                break;
              }

            }

          } while (HmsUtil.readKeyValueRecords(breader, entries, false, false) > 0);
        }
      }
      catch (FileNotFoundException e){}
      finally { closeQuietly(freader); }

    }

    // -------------------------------------------------------
    // now process the grid file
    // -------------------------------------------------------

    String gridFileName =
        HmsUtil.resolvePath(dir, HmsUtil.makeSafeFileName(project, ".grid"));
    File gridFile = new File(gridFileName);
    if (gridFile.exists() && gridFile.canRead()) {
      try {

        freader = new FileReader(gridFile);
        entries = new ArrayList(25);
        breader = new BufferedReader(freader);

        // read individual key-value records
        if (HmsUtil.readKeyValueRecords(breader, entries, false, false) > 0) {

          // process each
          do {

            // process each parameter entry
            for (Iterator i = entries.iterator(); i.hasNext();) {

              ParameterEntry pe = (ParameterEntry)i.next();

              if (pe.key.compareToIgnoreCase("DssFile") == 0) {
                String path = HmsUtil.resolvePath(dir, pe.value);
                File collFile = new File(path);
                // Grid references are reported whenever they are missing, whatever flag was last
                // read.
                if (!collFile.exists()) {
                  fileList.add(pe.value);
                }
                break;
              }

            }

          } while (HmsUtil.readKeyValueRecords(breader, entries, false, false) > 0);
        }
      }
      catch (FileNotFoundException e){}
      finally { closeQuietly(freader); }

    }

    // return file set
    return (fileList);

  }

  /**
   * Initialize DataCache to current Model.
   *
   * @param nModel New model
   * @param name Name passed to the data managers
   * @param settings Reference to current user settings
   */
  public static void initialize(ModelManager nModel,String name,HashMap settings) {

    // release the previous model if a different one is given
    if ((model != null) && (!model.equals(nModel))) {
      // Only a different model is released. Initializing the same model again keeps its managers.
      DataCache.release(model);
    }

    model = nModel;

    // initialize time series access
    if (timeSeriesManager == null) {
      // Managers are built only when absent. After a model switch they are built anew because
      // release set them to null.
      timeSeriesManager = new GageManager(model,name,settings);
    }

    // initialize grid access
    if (gridManager == null) {
      gridManager = new DataSet(model,name,settings);
    }

    // initialize Paired Data access
    if (pairedDataManager == null) {
      pairedDataManager = new DataCatalog(model,name,settings);
    }

    // initialize SMU access
    if (basinManager == null) {
      basinManager = new ComponentRegistry(model);
    }

  }

  /**
   * Release resources associated with this Model.
   *
   * @param release Model to release resources for
   */
  static public void release(ModelManager release) {
    // Does nothing unless the given model equals the current one.
    if (!model.equals(release)) {
      return;
    }

    // release all resources
    model = null;
    // model is cleared first. The lazily built caches are released too, so their next getter
    // builds them against the model current at that time.
    if (timeSeriesManager != null) {
      timeSeriesManager.close();
      timeSeriesManager = null;
    }
    if (gridManager != null) {
      gridManager.release();
      gridManager = null;
    }
    if (pairedDataManager != null) {
      pairedDataManager.release();
      pairedDataManager = null;
    }
    if (basinManager != null) {
      basinManager.release();
      basinManager = null;
    }
    if (unitsCache != null) {
      unitsCache.release();
      unitsCache = null;
    }
    if (calendarCache != null) {
      calendarCache.release();
      calendarCache = null;
    }
    if (summaryCache != null) {
      summaryCache.release();
      summaryCache = null;
    }
  }

  /**
   * Drops the caches of results read for the displays, so results written by a compute are read
   * anew; each cache is built again on first use.
   */
  static public void clearCaches() {
    if (unitsCache != null) {
      unitsCache.release();
      unitsCache = null;
    }
    if (calendarCache != null) {
      calendarCache.release();
      calendarCache = null;
    }
    if (summaryCache != null) {
      summaryCache.release();
      summaryCache = null;
    }
  }

  private static void closeQuietly(FileReader reader) {
    if (reader != null) {
      try {
        reader.close();
      }
      catch (IOException e) {}
    }
  }

  static public void cleanUp() {
    // Each step saves its manager first, then deletes the file if the manager is empty. All steps
    // except the grid one build the path from model.getName(), so a model must be set.
    removeUnusedGageFile();
    removeUnusedGridFile();
    removeUnusedPdataFile();
    removeUnusedSmuFile();
  }

  /**
   * Forces empty Gage manager to remove its file from disk
   */
  static public void removeUnusedGageFile() {
    if (timeSeriesManager != null) {
      timeSeriesManager.save();
    }
    if (timeSeriesManager != null) {
      if (timeSeriesManager.gageCount() == 0) {
        timeSeriesManager.getFilePath();
        String pathName = HmsUtil.makeSafeFileName(model.getName(), ".gage");
        // The path is rebuilt from the model name and project directory rather than taken from the
        // manager.
        String fullPath = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), pathName);
        try {
          // attempt to delete the file
          File f = new File(fullPath);
          // delete returns false on failure without throwing. Only a thrown exception, such as
          // SecurityException, produces the note.
          f.delete();
        }
        catch (Exception e) {
          Object[] args = {fullPath};
          ErrorProcessor.notifyError(10275,
                                     args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
      }
    }
  }

  /**
   * Forces empty Grid manager to remove its file from disk
   */
  static public void removeUnusedGridFile() {
    if (gridManager != null) {
      gridManager.save();
    }
    if (gridManager != null) {
      if (gridManager.getGridCount() == 0) {
        // Unlike the other steps, the grid path comes from the manager itself.
        String fullPath=gridManager.getFilePath();
        try {
          // attempt to delete the file
          File f = new File(fullPath);
          f.delete();
        }
        catch (Exception e) {
          Object[] args = {fullPath};
          ErrorProcessor.notifyError(10278,
                                     args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
      }
    }
  }

  /**
   * Forces empty Paired Data manager to remove its file from disk
   */
  static public void removeUnusedPdataFile() {
    if (pairedDataManager != null) {
      pairedDataManager.save();
    }
    if (pairedDataManager != null) {
      if (pairedDataManager.tableCount() == 0) {
        String pathName = HmsUtil.makeSafeFileName(model.getName(), ".pdata");
        String fullPath = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), pathName);
        try {
          // attempt to delete the file
          File f = new File(fullPath);
          f.delete();
        }
        catch (Exception e) {
          Object[] args = {fullPath};
          ErrorProcessor.notifyError(10276,
                                     args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
      }
    }
  }

  /**
   * Forces empty SMU manager to remove its file from disk
   */
  static public void removeUnusedSmuFile() {
    if (basinManager != null) {
      basinManager.save();
    }
    if (basinManager != null) {
      int nSol = 0;
      // A null unit list counts as no units, so the file is deleted.
      if (basinManager.getUnits() != null) {
        nSol += basinManager.getUnits().size();
      }
      if (nSol == 0) {
        String pathName = HmsUtil.makeSafeFileName(model.getName(), ".smu");
        String fullPath = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), pathName);
        try {
          // attempt to delete the file
          File f = new File(fullPath);
          f.delete();
        }
        catch (Exception e) {
          Object[] args = {fullPath};
          ErrorProcessor.notifyError(10277,
                                     args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
      }
    }
  }

}
