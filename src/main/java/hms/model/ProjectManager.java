package hms.model;

import hec.environment.EnvironmentImpl;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.optimization.ModelEntry;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
* Program multi-project and screen settings management, and project
* creation, opening, duplicating, renaming, deleting, closing.
*/
public class ProjectManager {
  private final String settingsFileName = "projects32.hms";
  protected ModelManager currentProject;
  protected String settingsPath;
  /**
   * Main lock: the open file and its lock on the current project's .access file, released by
   * releaseLock.
   */
  private RandomAccessFile lockRandomFile;
  private FileLock lockHandle;
  /**
   * Temporary lock used by renameProject to hold the new name's access file until promoteTempLock.
   */
  private RandomAccessFile tempRandomFile;
  private FileLock tempLockHandle;  
  /**
   * Set when the project or recent lists need saving; dirty() also consults programSettings.
   */
  protected boolean dirtyFlag;
  protected ProgramSettings programSettings;
  protected boolean noSave;
  /**
   * Most methods guard projects with its own monitor; recentProjects is used without one.
   */
  protected ArrayList projects;
  protected ArrayList recentProjects;

  /**
   * Screen layout read from and written to the settings file; -1 means unset and is not written.
   */
  public double screenX = -1.;
  public double screenY = -1.;
  public int screenWidth = -1;
  public int screenHeight = -1;
  public String screenMaximized = "normal";
  public int splitVertical = -1;
  public int splitExplorer = -1;
  public int splitMessage = -1;

  // ****************************************************************
  // Constructors
  // ****************************************************************
  
  /**
  * Ctor
  * @param openLast If true open last project
  */
  public ProjectManager(boolean openLast) {
    // Reads the settings file, drops entries whose project files are gone, and optionally reopens
    // a project. If the settings file is missing, defaultSettingsPath creates it with defaults.
    currentProject = null;
    dirtyFlag = false;
    noSave = false;
    programSettings = new ProgramSettings();
    lockRandomFile = null;
    lockHandle = null;
    tempRandomFile = null;
    tempLockHandle = null;

    projects = new ArrayList();
    recentProjects = new ArrayList();
    observers = new ArrayList();

    settingsPath = defaultSettingsPath();

    // initialize the DSS file routines with the program name
    Heclib.zset("PROGRAM", "HECHMS", 0);
    
    // always show time as beginning of day
    HecTime.setAlwaysShowTimeAsBeginningOfDay(true);
    
    // read the settings file
    File f = new File(settingsPath);
    if (f.exists() && f.canRead()) {
      FileReader fr = null;
      try {
        fr = new FileReader(settingsPath);
        BufferedReader br = new BufferedReader(fr);
        List varList = new ArrayList(25);
        ModelEntry mp = null;
        boolean done = false;
        while (!done) {
          // Reads one record per call; a status of 0 ends the loop.
          int status = HmsUtil.readKeyValueRecords(br, varList, false, false);
          if (status==0) break;

          Iterator i = varList.iterator();
          while (i.hasNext()) {
            ParameterEntry pe = (ParameterEntry)i.next();
            // Entries already consumed by readRecentProjects or readScreenSettings are marked
            // handled and skipped here.
            if (pe.processed) continue;

            if (pe.key.equalsIgnoreCase("Project")) {
              // start a new project definition
              mp = new ModelEntry();
              mp.setName(pe.value);
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("Description")) {
              // save description of project
              if (mp!=null) {
                // Repeated Description lines are joined with one space: "Upper" then "basin" gives
                // "Upper basin".
                if (mp.getDescription()!=null && mp.getDescription().length()>0) {
                  mp.setDescription(mp.getDescription()+" ");
                  mp.setDescription(mp.getDescription()+pe.value);
                }
                else
                  mp.setDescription(pe.value);
                pe.processed = true;
              }
            } else if (pe.key.equalsIgnoreCase("Filename")) {
              // save filename of project
              if (mp!=null) {
                mp.setFileName(pe.value);
                pe.processed = true;
              }
            } else if (pe.key.equalsIgnoreCase("End")) {
              // save last project
              pe.processed = true;
              if (mp!=null) {
                // make sure previous model exists before adding
                File test = new File(mp.getFileName());
                if (test.exists()) {
                  projects.add(mp);
                }
                mp = null;
              }
            } else if (pe.key.equalsIgnoreCase("DefaultAttributes")) {
              // default attributes are not used
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("RecentProjects")) {
              // read recent projects
              readRecentProjects(varList);
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("ScreenSettings")) {
              // read screen settings
              readScreenSettings(varList);
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("ProgramSettings")) {
              // read program settings
              programSettings.readFrom(varList);
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("DefaultUnitSystem")) {
              // These keys are accepted and ignored so that they are not reported as unknown
              // below.
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("DefaultBasinUnitSystem")) {
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("DefaultMeteorologyUnitSystem")) {
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("DefaultLossRate")) {
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("DefaultTransform")) {
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("DefaultRoute")) {
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("DefaultBaseflow")) {
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("DefaultPrecip")) {
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("EnableFlowRatio")) {
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("EnableEvapotranspiration")) {
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("ComputeLocalFlowAtJunctions")) {
              pe.processed = true;
            } else if (pe.key.equalsIgnoreCase("MissingFlowToZero")) {
              pe.processed = true;
            }
            
            // Any other key is reported as a note and otherwise ignored, and reading continues.
            if (!pe.processed) {
              ErrorProcessor.notifyError(10001, new Object[]{pe.key, pe.value}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);              
            }
          }
        }
        fr.close();
      }
      catch(IOException e) {
        // A read error keeps the projects that were parsed before it.
        System.out.println("File IO Exception: " + settingsPath);
        System.out.println(e.getMessage());
        e.printStackTrace();
       }
      finally {
        // the reader is closed whether or not the read succeeded
        try {
          if (fr!=null) fr.close();
        }
        catch (IOException e) {
        }
      }
    }
    // if the settings file can't be read, mark dirty for updating existing projects
    else
      dirtyFlag = true;

    // setup the default settings
    DataCache.setProject(programSettings);

    // remove any project entries that don't exist
    Iterator i = projects.iterator();
    // Drops entries whose project file no longer exists on disk.
    while (i.hasNext()) {
      ModelEntry e = (ModelEntry)i.next();
      File f3 = new File(e.getFileName());
      if (!f3.exists())
        i.remove();
    }

    // open the last project
    if (openLast && programSettings.shouldOpenLast()) {
      // The most recent project is preferred and the first listed project is the fallback. The
      // directory passed is the parent of the stored project file.
      if (recentProjects!=null && recentProjects.size()>0) {
        ModelEntry e = (ModelEntry)recentProjects.get(0);
        File f2 = new File(e.getFileName());
        HashMap hash = new HashMap();
        openProject(e.getName(), f2.getParent(), e.getDescription(), hash);
      }
      else if (projects!=null && projects.size()>0) {
        ModelEntry e = (ModelEntry)projects.get(0);
        File f2 = new File(e.getFileName());
        HashMap hash = new HashMap();
        openProject(e.getName(), f2.getParent(), e.getDescription(), hash);
      }
    } // end if open last
  }

  /**
  * Close manager and save settings if changed.
  */
  public void close() {
    // The project is closed first so that a changed description can mark the settings dirty before
    // the save check.
    closeProject();
    if (dirty())
      saveValues();
  }

  /**
  * By default, when closing, the application saves the
  * settings if they have changed. Call with true to tell
  * the manager not to save settings when closing.
  * @param flag If true, will not save settings when
  * closing manager, if false, will.
  */
  public void setNoSave(boolean flag) {noSave = flag;}

  /**
  * Sets the program settings.
  * @param p ProgramSettings to set
  */
  public void setProgramSettings(ProgramSettings p) {
    programSettings = new ProgramSettings(p);
    DataCache.setProject(programSettings);
    dirtyFlag = true;
    // Observers are notified from a snapshot of the list, so one may register or unregister during
    // the callback.
    ArrayList l = new ArrayList(observers);
    Iterator i = l.iterator();
    while (i.hasNext()) {
      ProjectObserver observer = (ProjectObserver) i.next();
      observer.programSettingsChanged(programSettings);
    }
  }
  
  // ****************************************************************
  // Item Accessors
  // ****************************************************************
  
  /**
  * Get the current project.
  * @return Current project.
  */
  public ModelManager project() {return currentProject;}

  /**
  * Returns true if the specified project is in the project
  * list, false if not.
  */
  public boolean projectExists(ModelEntry mp) {
    // A match needs the same name under ModelSettings.stringComparator and identical, non-empty
    // file names. The file name comparison is case-sensitive.
    boolean ret = false;
    synchronized(projects) {
      Iterator i = projects.iterator();
      while (i.hasNext()) {
        ModelEntry p = (ModelEntry)i.next();
        if (ModelSettings.stringComparator().equals(p.getName(), mp.getName())) {
          if (p.getFileName().length()>0 && mp.getFileName().length()>0) {
            if (p.getFileName().compareTo(mp.getFileName())==0) {
              ret = true;
              break;
            }
          }
        }
      }
    return ret;
    }
  }

  /**
  * Returns a copy of the project list.
  * @return Array of project entries.
  */
  public ArrayList projectList() {
    // Copies the list under its monitor so callers can iterate without holding it. The entries
    // themselves are shared, not copied.
    ArrayList list = null;
    synchronized(projects) {
      ArrayList newProjects = new ArrayList(projects);
      list = newProjects;
    }
    return list;
  }

  /**
  * Returns the recent project list.
  * @return Array of project entries.
  */
  public ArrayList recentProjectList() {
    // Returns the live list, not a copy, so changes made through it show up in what saveValues
    // writes.
    return recentProjects;
  }

  /**
  * Returns the program settings of the manager.
  */
  public ProgramSettings programSettings() {return programSettings;}

  /**
  * Return true if unsaved changes.
  */
  public boolean dirty() {
    // Also true when the program settings report unsaved changes, even if this manager's own flag
    // is clear.
    boolean ret = dirtyFlag;
    if (programSettings.isDirty())
      ret = true;
    return ret;
  }

  // ****************************************************************
  // Project methods
  // ****************************************************************
  
  /**
  * Opens a complete project file and loads all the components.
  * @param f The project file to open.
  * @param hash HashMap storing the hmsInstance
  */
  public ModelManager openProject(File f, HashMap hash) {
    // make sure the file exists
    if (!f.exists()) {
      // The file must exist, be readable and be writable. Each failure is reported and returns
      // null.
      ErrorProcessor.notifyError(10011,
        new Object[]{f.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return null;
    }

    // make sure we can read it
    if (!f.canRead()) {
      ErrorProcessor.notifyError(10004,
        new Object[]{f.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return null;
    }

    // make sure we can write it
    if (!f.canWrite()) {
      ErrorProcessor.notifyError(10018,
        new Object[]{f.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return null;
    }

    // read the project file
    FileReader fr = null;
    try {
      fr = new FileReader(f);
      BufferedReader br = new BufferedReader(fr);
      List varList = new ArrayList(25);

      // find the project entry in the file and pass on to real open function
      int status = HmsUtil.readKeyValueRecords(br, varList, false, false);
      // Only the first record is examined. The name comes from Project, and the scan stops at the
      // first Description.
      String projectName="";
      String projectDescription="";
      Iterator i = varList.iterator();
      while (i.hasNext()) {
        ParameterEntry pe = (ParameterEntry)i.next();
        if (pe.key.compareToIgnoreCase("Project")==0)
          projectName = pe.value;
        else if (pe.key.compareToIgnoreCase("Description")==0) {
          projectDescription = pe.value;
          break;
        }
      }
      // Opening goes through the name-based overload with the file's directory.
      return openProject(projectName, f.getParent(), projectDescription, hash);
    }
    catch (FileNotFoundException e) {
      ErrorProcessor.notifyError(10011,
        new Object[]{f.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return null;
    }
    finally {
      try {
        if (fr!=null) fr.close();
      }
      catch (IOException e) {
      }
    }
  }
  
  /**
  * Opens a complete project file and loads all the components.
  * @param name Name of the project for use internally (DataSet name).
  * @param path Path to the project file to open.
  * @param description The project description.
  * @param hash HashMap storing the hmsInstance
  */
  public ModelManager openProject(String name, String path, String description, HashMap hash) {
    // For the reserved-name and file access failures below, the previous project is locked again
    // and rebuilt from its name and title. The title holds its project file path, which addProject
    // stores as the entry's file name.
    String previousProject = null;
    String previousTitle = null;

    // remember the previous project (in case we need to switch back)
    if (currentProject != null) {
      // The same name with a directory equal ignoring case returns the open project without
      // closing or relocking it.
      if (ModelSettings.stringComparator().equals(currentProject.getName(), name) &&
          currentProject.getDirectory().compareToIgnoreCase(path)==0) {
        // this is already the current project, nothing to do
        return currentProject;
      }

      previousProject = currentProject.getName();
      previousTitle = currentProject.getTitle();

      // close the current project
      closeProject();
    }

    // make sure it isn't a reserved project name
    if (isReservedProjectName(name)) {
      ErrorProcessor.notifyError(10003,
        new Object[]{name}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      if (previousProject!=null && previousTitle!=null) {
        // re-open the previous project
        if (acquireLock(previousTitle)==2) {
          currentProject = new ModelManager(previousProject, previousTitle, "", null, hash);
          fireProjectChanged();
        }
      }

      return null;
    }

    // make sure we can write to the path location
    File f = new File(path);
    if (!f.exists()) {
      if (!f.mkdirs()) {
        // could not make the directory. bail
        ErrorProcessor.notifyError(10005,
          new Object[]{path}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        if (previousProject!=null && previousTitle!=null) {
          // re-open the previous project
          if (acquireLock(previousTitle)==2) {
            currentProject = new ModelManager(previousProject, previousTitle, "", null, hash);
            fireProjectChanged();
          }
        }
        return null;
      }
    }

    // make sure we can read and write the file (if it exists)
    String path2 = HmsUtil.resolvePath(path, HmsUtil.makeSafeFileName(name, ".hms"));
    // The project file is the safe form of the name with .hms inside path. It need not exist yet,
    // as with a new project.
    File f2 = new File(path2);
    if (f2.exists()) {
      if (!f2.canRead()) {
        // we can't read it, bail
        ErrorProcessor.notifyError(10004,
          new Object[]{path2}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        if (previousProject!=null && previousTitle!=null) {
          // re-open the previous project
          if (acquireLock(previousTitle)==2) {
            currentProject = new ModelManager(previousProject, previousTitle, "", null, hash);
            fireProjectChanged();
          }
        }
        return null;
      }
      else if (!f2.canWrite()) {
        // we can't write it, bail
        ErrorProcessor.notifyError(10018,
          new Object[]{path2}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        if (previousProject!=null && previousTitle!=null) {
          // re-open the previous project
          if (acquireLock(previousTitle)==2) {
            currentProject = new ModelManager(previousProject, previousTitle, "", null, hash);
            fireProjectChanged();
          }
        }
        return null;
      }
    }

    // make sure we can lock the file
    int status;
    // Status 1 means another program holds the project. Status 0 means the access file could not
    // be created or opened.
    if ((status = acquireLock(path2))==1) {
      ErrorProcessor.notifyError(10013, new Object[]{name}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return null;
    }
    else if (status==0) {
      ErrorProcessor.notifyError(10014, new Object[]{path}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return null;
    }

    // clear the message list, we've moved on
    if (status==2) {
      // Messages of the closed project are cleared only once the new project is locked.
      ErrorProcessor.clearMessageList();
      currentProject = new ModelManager(name, path2, description, null, hash);
    }

    // notify user that project was opened
    if (currentProject != null) {
      HecTime time = new HecTime(0);
      time.setCurrent();
      ErrorProcessor.notifyError(10008, new Object[]{name, path, ModelSettings.formatTime(time, true)}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
    }

    if (currentProject==null)
      return null;

    // add project to recent projects list
    rememberRecent(new ModelEntry(name, description, path2));

    // tell subscribers about it
    fireProjectChanged();

    return currentProject;
  }

  /**
  * Create a new project with the specified attributes. Sets up
  * an empty project of the specified type with default components.
  * @param name Name of the project for use internally (DataSet name).
  * @param path Path to the project file to create.
  * @param description Description of the project to create.
  */
  public ModelManager createProject(String name, String path, String description) {
    // Returns null when opening fails.
    ModelManager c = null;

    // make sure the name is a good size
    if (name.length()>FieldTypes.PROJECT_NAME.maxLength()) {
      ErrorProcessor.notifyError(10009, new Object[]{name, Integer.toString(FieldTypes.PROJECT_NAME.maxLength())}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      // Keeps one character less than the maximum. With a maximum of 32, a 40-character name is
      // cut to 31.
      name = name.substring(0,FieldTypes.PROJECT_NAME.maxLength()-1);
    }
    // Uniqueness is checked on disk only: the name is free if no project file with that name
    // exists in path.
    if (isUniqueProjectName(name, path)) {
      // open the new project and mark it as new
      if ((c = this.openProject(name, path, description, new HashMap()))!=null){
        c.setModified(true);
        // add the project to the project lists
        this.addProject();
      }
    } else {
      // project names must be unique
      ErrorProcessor.notifyError(10010, new Object[]{name}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      // A taken name still opens the existing project, but that project is not marked new and is
      // not added to the lists here.
      c = this.openProject(name, path, description, new HashMap());
    }

    return c;
  }

  /**
  * Returns a default project name. This is Project X where
  * X is some appropriate number to guarantee a unique name.
  * It defaults to the first Project n then increments
  * until it finds a name that is unique.
  */
  public String defaultProjectName() {
    // Tries Project 1 through Project 998 against the project list only. With Project 1 and
    // Project 2 listed, it returns Project 3. Returns an empty string if all are taken.
    String name = "";
    for (int i=1; i<999; i++) {
      name = "Project "+i;
      if (isUniqueProjectName(name))
        return name;
    }
    return "";
  }

  // ****************************************************************
  // Project name methods
  // ****************************************************************
  
  /**
  * Returns true if the proposed project name is unique in the
  * project list. Does not query the file system
  * to figure out if it is unique there. Returns false if its
  * not, true if it is.
  */
  public boolean isUniqueProjectName(String name) {
    // Names are compared with ModelSettings.stringComparator; the file system is not consulted.
    boolean ret = true;
    if (isReservedProjectName(name))
      return false;
    Iterator i = projectList().iterator();
    while (i.hasNext()) {
      ModelEntry p = (ModelEntry)i.next();
      if (ModelSettings.stringComparator().equals(p.getName(), name)) {
        ret = false;
        break;
      }
    }
    return ret;
  }

  /**
  * Returns true if the proposed project name is not reserved and
  * no project file with that name exists in the given directory.
  * Returns false if its not, true if it is.
  */
  public boolean isUniqueProjectName(String name, String path) {
    if (isReservedProjectName(name))
      return false;
    String path2 = HmsUtil.resolvePath(path, HmsUtil.makeSafeFileName(name, ".hms"));
    File f = new File(path2);
    if (f.exists())
      return false;
    return true;
  }

  /**
  * Returns true if the proposed project name is reserved by
  * the program for other use.
  */
  public boolean isReservedProjectName(String name) {
    // Matching ignores case, so "Projects" and "PROPERTIES" are reserved as well.
    if (name.compareToIgnoreCase("projects")==0)
      return true;
    else if (name.compareToIgnoreCase("projects310")==0)
      return true;
    else if (name.compareToIgnoreCase("properties")==0)
      return true;
    else
      return false;
  }

  // ****************************************************************
  // Recent project list methods
  // ****************************************************************
  
  /**
  * Method to add the current project to the project list and
  * the recent projects list when it is opened from a file or created.
  */
  public int addProject() {
    // Returns -1 when no project is open and 0 otherwise. An entry counts as the same project if
    // the name matches and the file path matches, ignoring case on Windows only.
    if (currentProject==null) return -1;
    boolean exists = false;
    ModelEntry p = null;

    // check to see if this project is already in the array
    Iterator i = projectList().iterator();
    while (i.hasNext()) {
      p = (ModelEntry)i.next();
      if (ModelSettings.stringComparator().equals(p.getName(), currentProject.getName())) {
        if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
          if (p.getFileName().compareToIgnoreCase(currentProject.getTitle())==0) {
            exists=true;
            break;
          }
        } else {
          if (p.getFileName().compareTo(currentProject.getTitle())==0) {
            exists=true;
            break;
          }
        }
      }
    }

    // if not, add it
    if (!exists) {
      // When a match was found, p stays the existing entry and is passed on to rememberRecent
      // below, so both lists hold the same ModelEntry.
      p = new ModelEntry();
      p.setName(currentProject.getName());
      p.setDescription(currentProject.getDescription());
      p.setFileName(currentProject.getTitle());
      synchronized(projects) {
        projects.add(p);
      }
      dirtyFlag = true;
    }

    // add project to recent projects list
    rememberRecent(p);
    return 0;
  }

  /**
  * Method to remove a project from the project list and the
  * recent projects list.
  * @param filename Path to filename of project to remove.
  * @return 0 if removed from the recent projects list, -1 if not found there.
  */
  public int removeProject(String filename) {
    // remove project from list of all projects
    synchronized(projects) {
      // File names are compared exactly, including case. The main list is searched under its
      // monitor; the recent list is searched without one.
      Iterator i = projects.iterator();
      while (i.hasNext()) {
        ModelEntry p = (ModelEntry)i.next();
        if (p.getFileName().compareTo(filename)==0) {
          i.remove();
          dirtyFlag = true;
          break;
        }
      }
    }

    // remove project from recent projects list
    Iterator i = recentProjects.iterator();
    while (i.hasNext()) {
      ModelEntry p = (ModelEntry)i.next();
      if (p.getFileName().compareTo(filename)==0) {
        i.remove();
        // Only a change to the recent list is announced to observers.
        fireRecentProjectsChanged();
        return 0;
      }
    }

    return -1;
  }

  /**
  * Close the current project and fire project closing to listeners.
  */
  public void closeProject() {
    // Does nothing when no project is open.
    if (currentProject == null) return;

    // update the project's entry's description on close
    ArrayList list = this.projectList();
    // Only a changed description marks the settings dirty. The copied list shares its entries with
    // projects, so the change shows in the saved list.
    Iterator i = list.iterator();
    while (i.hasNext()) {
      ModelEntry p = (ModelEntry)i.next();
      if (ModelSettings.stringComparator().equals(p.getName(), currentProject.getName())) {
        if (p.getFileName().compareTo(currentProject.getTitle())==0) {
          if (!ModelSettings.stringComparator().equals(p.getDescription(), currentProject.getDescription())) {
            p.setDescription(currentProject.getDescription());
            dirtyFlag = true;
            break;
          }
        }
      }
    }

    // tell listeners to dispose before closing project
    fireProjectClosing();

    // update the current project and associated components
    currentProject.dispose();
    currentProject.close();
    // The project is disposed and its files closed before the lock on its access file is released.
    currentProject = null;

    // free the lock used for project write protection and access checking
    releaseLock();
  }

  /**
  * Duplicates the current project with the specified name, path, and description.
  * @param name Name of project to create
  * @param path Path to directory in which to create the project (no filename, directory)
  * @param description Description of the project to duplicate
  * @param saveWithData If true save the data files of the new project, if false,
  * relocate them from the old directory.
  * @param copyFiles If true copy all associated files to new directory, if false,
  * leave the links to the files found in the old one (don't copy).
  * @return 0 if copy was made succesfully, less than zero otherwise; one
  * of -1 = no project open or directory cannot be created, -2 = project
  * name not unique.
  */
  public int copyProject(String name, String path, String description, boolean saveWithData, boolean copyFiles) {
    ModelManager newProject;
    String oldDirectory;
    int ret=0;

    // make sure there is a project to copy
    if (currentProject == null) return -1;

    // make sure the name is a good size
    if (name.length()>FieldTypes.PROJECT_NAME.maxLength()) {
      ErrorProcessor.notifyError(10009, new Object[]{name, Integer.toString(FieldTypes.PROJECT_NAME.maxLength())}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      name = name.substring(0,FieldTypes.PROJECT_NAME.maxLength()-1);
    }

    // make sure the project name is unique
    if (!isUniqueProjectName(name, path)) {
      ErrorProcessor.notifyError(10015, new Object[]{name}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }
    // The name is checked on disk in the target path before the directory is created.
    File f = new File(path);
    if (!f.exists()) {
      if (!f.mkdirs()) {
        // could not make the directory, bail
        ErrorProcessor.notifyError(10005, new Object[]{path}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
      }
    }

    // create a new project with the new path and name, then swap this with the old one
    newProject = new ModelManager(currentProject, name, path, description);
    // The new context is built from the open one, and oldDirectory is read before closeProject,
    // which disposes and clears currentProject.
    oldDirectory = currentProject.getDirectory();
    closeProject();
    currentProject = newProject;
    // the copy holds its own access lock, as an opened project does
    acquireLock(HmsUtil.resolvePath(path, HmsUtil.makeSafeFileName(name, ".hms")));

    // load the new project from the old directory
    HashMap hash = new HashMap();
    // Components are loaded from the old directory. The data and files are then saved, relocated,
    // copied or rebased relative to it.
    currentProject.loadProject(oldDirectory, hash);

    currentProject.initialize();

    // relocate the data files, then with saveWithData save them, as renameProject does
    currentProject.relocateDataFiles(oldDirectory);
    if (saveWithData)
      currentProject.saveDataFiles(false);
    // copy any existing files
    if (copyFiles)
      currentProject.copyFilesTo(oldDirectory, false);
    else
      currentProject.rebasePaths(oldDirectory);

    currentProject.applyDataFlags(false);

    currentProject.runAll();

    // tell subscribers about it
    fireProjectChanged();

    return ret;
  }

  /**
  * Backs up current project in a backup subdirectory. Procedure:
  *
  * 1. Collect all files (including basin, met, and control) in
  *    a backup subdirectory, with optimizer and basin state files
  *    in their own subdirectories.
  * 2. If all file lists are found, copy the files and reopen the
  *    project.
  */
  public int backupProject() {
    // make sure there is a project to back up
    if (this.currentProject == null) return -1;

    // make sure we can write to the backup directory
    File f;

    // get the current directory and create the backup directory
    String delm = System.getProperty("file.separator");
    // Returns -1 with no project, -2 if a backup directory cannot be made, -3 if a file list is
    // missing or there are no storage files, -4 if reopening fails, and 0 on success.
    String backupDirectory = this.currentProject.getDirectory() + delm + "backup";
    f = new File(backupDirectory);
    if (!f.exists()) {
      if (!f.mkdirs()) {
        // could not make the directory. bail
        ErrorProcessor.notifyError(10016, new Object[]{backupDirectory}, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        return -2;
      }
    }

    // create the optimizer subdirectory
    String optimizerBackupDirectory = this.currentProject.getDirectory() + delm + "backup" + delm + "optimizer";
    f = new File(optimizerBackupDirectory);
    if (!f.exists()) {
      if (!f.mkdirs()) {
        // could not make the directory. bail
        ErrorProcessor.notifyError(10016, new Object[]{optimizerBackupDirectory}, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        return -2;
      }
    }

    // create the basin states subdirectory
    String basinStatesBackupDirectory = this.currentProject.getDirectory() + delm + "backup" + delm + "basinStates";
    f = new File(basinStatesBackupDirectory);
    if (!f.exists()) {
      if (!f.mkdirs()) {
        // could not make the directory. bail
        ErrorProcessor.notifyError(10016, new Object[]{basinStatesBackupDirectory}, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        return -2;
      }
    }

    // get the files for the current project
    List files = this.currentProject.listProjectFiles(false);
    // File lists and project identity are collected before closeProject, which disposes the
    // context they come from.
    if (files==null || files.size()<1) return -3;

    // get the optimizer files
    List optimzerFiles = this.currentProject.getDataFiles().getFileList();
    if (optimzerFiles==null) return -3;

    // get the basin states files
    List basinStateFiles = this.currentProject.getStateIndex().getFileList();
    if (basinStateFiles==null) return -3;

    // set the project name
    String projectName = this.currentProject.getName();
    String projectPath = this.currentProject.getDirectory();
    String projectDescription = this.currentProject.getDescription();

    // close the current project
    this.closeProject();
    // Copying happens after the project has been closed and unlocked.
    Iterator i = files.iterator();

    // copy the files to the backup directory
    while (i.hasNext()) {
      String name = (String) i.next();
      // Files are flattened to their names directly under the backup directory.
      String filename = HmsUtil.resolvePath(backupDirectory, HmsUtil.getFileName(name));
      HmsUtil.copyFileWithChannels(new File(name), new File(filename));
    }

    // copy the optimizer files to the optimizer subdirectory
    i = optimzerFiles.iterator();
    while (i.hasNext()) {
      String name = (String) i.next();
      String filename = HmsUtil.resolvePath(optimizerBackupDirectory, HmsUtil.getFileName(name));
      HmsUtil.copyFileWithChannels(new File(name), new File(filename));
    }

    // copy the basin state files to basin state subdirectory
    i = basinStateFiles.iterator();
    while (i.hasNext()) {
      String name = (String) i.next();
      String filename = HmsUtil.resolvePath(basinStatesBackupDirectory, HmsUtil.getFileName(name));
      HmsUtil.copyFileWithChannels(new File(name), new File(filename));
    }

    // open the current project
    if ((this.openProject(projectName, projectPath, projectDescription, new HashMap()))==null) return -4;

    return 0;
  }

  /**
  * Restores current project from a backup subdirectory. Procedure:
  *
  * 1. Collect all files in the backup subdirectory and its
  *    optimizer and basin states subdirectories.
  * 2. Copy all files and open the correct project file.
  */
  public int restoreProject() {
    // make sure there is a project to restore
    if (this.currentProject == null) return -1;

    // Returns -1 with no project, -4 if reopening fails, and 0 otherwise. The target directories
    // are read while the project is still open.
    String optimizerDir = ModelSettings.optimizerDirectory();
    String basinStateDir = ModelSettings.basinStatesDirectory();

    String projectPath = this.currentProject.getDirectory();

    // get the backup directory path
    String delm = System.getProperty("file.separator");
    String backupPath = this.currentProject.getDirectory() + delm + "backup";
    String backupOptimizerPath = this.currentProject.getDirectory() + delm + "backup" + delm + "optimizer";
    String backupBasinStatePath = this.currentProject.getDirectory() + delm + "backup" + delm + "basinStates";

    // set the project name
    String projectName = this.currentProject.getName();
    String projectDirectory = this.currentProject.getDirectory();
    String projectDescription = this.currentProject.getDescription();

    // close the current project
    this.closeProject();

    // get the files in the backup directory
    File f = new File(backupPath);
    // listFiles returns null for a missing directory, and the NullPointerException catches below
    // skip that group.
    File[] files1 = f.listFiles();
    File f1 = new File(backupOptimizerPath);
    File[] files2 = f1.listFiles();
    File f2 = new File(backupBasinStatePath);
    File[] files3 = f2.listFiles();
    try {
      // copy the files to the project directory
      for (int i = 0; i < files1.length; i++) {
        File f3 = files1[i];
        try {
          // A file whose canonical path cannot be resolved is skipped, and the rest are still
          // copied.
          String filePath = f3.getCanonicalPath();
          String fileName  = HmsUtil.getFileName(filePath);
          HmsUtil.copyFileWithChannels(f3,new File(HmsUtil.resolvePath(projectPath, fileName)));
        }
        catch (IOException ex) {
        }
      }
    }
    catch (NullPointerException ex) {}
    // copy the optimizer files to the optimizer directory
    try {
      for (int i = 0; i < files2.length; i++) {
        File f3 = files2[i];
        try {
          String filePath = f3.getCanonicalPath();
          String fileName  = HmsUtil.getFileName(filePath);
          HmsUtil.copyFileWithChannels(f3,new File(HmsUtil.resolvePath(optimizerDir, fileName)));
        }
        catch (IOException ex) {
        }
      }
    }
    catch (NullPointerException ex) {}
    // copy the basin state files to the basin state directory
    try {
      for (int i = 0; i < files3.length; i++) {
        File f3 = files3[i];
        try {
          String filePath = f3.getCanonicalPath();
          String fileName  = HmsUtil.getFileName(filePath);
          HmsUtil.copyFileWithChannels(f3,new File(HmsUtil.resolvePath(basinStateDir, fileName)));
        }
        catch (IOException ex) {
        }
      }
    }
    catch (NullPointerException ex) {}
    // open the current project
    if ((this.openProject(projectName, projectDirectory, projectDescription, new HashMap()))==null) return -4;

    return 0;
  }

  /**
  * Renames the current project with the specified name, path, and description.
  * The model files are closed, the project files are renamed, the old entry
  * is removed from the project lists, and the renamed project is reloaded
  * and added to the project lists.
  * @return 0 on success, less than zero otherwise.
  */
  public int renameProject(String name, String path, String description) {
    // Returns 0 on success or when nothing changed, -1 with no project, when the directory
    // cannot be made or when the new name cannot be locked, or a negative result from
    // renameProjectFiles, deleteOldFiles or runAll.
    String oldFilename = "";
    String oldName = "";
    int ret=0, copyResult=0;

    // make sure there is a project to rename
    if (currentProject == null) return -1;

    // make sure the project name, description or path have really changed
    if (ModelSettings.stringComparator().equals(name, currentProject.getName()) &&
        ModelSettings.stringComparator().equals(description, currentProject.getDescription())) {
      // With the same name and description, the directory is compared case-sensitively.
      if (path.compareTo(currentProject.getDirectory())==0)
        return 0;
    }

    // with the same name and directory only the description changes
    if (ModelSettings.stringComparator().equals(name, currentProject.getName()) &&
        path.compareTo(currentProject.getDirectory())==0) {
      if (description.length()>0)
        currentProject.editDescription(description);
      return 0;
    }

    // make sure the project name is unique
    if (!isUniqueProjectName(name, path)) {
      ErrorProcessor.notifyError(10015, new Object[]{name}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -2;
    }

    // Pending work runs before the model files are closed.
    ret = currentProject.runAll();

    // close the model files
    currentProject.closeBasin(false, true);
    currentProject.closeMet(false, true);
    currentProject.closeControl(false, true);
    currentProject.getDataFiles().flush();

    // close the data set
    currentProject.getDataStore().close();

    // send all observers a rename event
    fireProjectRenaming();

    // remember the old name
    oldName = currentProject.getName();
    String oldDirectory = currentProject.getDirectory();

    // make sure we can write the new directory
    File f = new File(path);
    // A path that exists as a plain file also goes through mkdirs.
    if (!f.exists() || !f.isDirectory()) {
      if (!f.mkdirs()) {
        // could not make the directory. bail
        ErrorProcessor.notifyError(10005, new Object[]{path}, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
        return -1;
      }
    }

    // make sure the name is a good size
    if (name.length()>FieldTypes.PROJECT_NAME.maxLength()) {
      ErrorProcessor.notifyError(10009, new Object[]{name, Integer.toString(FieldTypes.PROJECT_NAME.maxLength())}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
      name = name.substring(0,FieldTypes.PROJECT_NAME.maxLength()-1);
    }

    // reserve the new project filename
    String newPath = HmsUtil.resolvePath(path, HmsUtil.makeSafeFileName(name, ".hms"));
    // Locks the new name's access file into the temporary lock fields before any file is renamed.
    // The new name is then held while the old project's lock is still open, and promoteTempLock
    // makes it the main lock later.
    int lockStatus = acquireTempLock(newPath);
    if (lockStatus==1) {
      ErrorProcessor.notifyError(10013, new Object[]{name}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    else if (lockStatus==0) {
      ErrorProcessor.notifyError(10014, new Object[]{path}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
    }
    
    // rename the project files
    copyResult = currentProject.copyFilesTo(name, path);
    if (copyResult < 0) {
      releaseTempLock();
      return copyResult;
    }

    // unlock the original project
    oldFilename = currentProject.getTitle();
    // the data files and maps are copied from the old folder below, and go from it after
    List oldFiles = currentProject.listProjectFiles(true);
    ret = currentProject.deleteModelFiles(false);
    // The old lock must be released before its access file is deleted below, because
    // lockRandomFile keeps that file open until then.
    releaseLock();

    // clean up the old project with the old name / directory
    deleteAccessFile(currentProject.getTitle());
    
    // remove the old project from the project lists
    removeProject(oldFilename);
    if (ret < 0) {
      releaseTempLock();
      return ret;
    }

    // now update the project and model filenames
    currentProject.setDssFileName(HmsUtil.resolvePath(path, HmsUtil.makeSafeFileName(name, ".dss")));
    currentProject.setNames(name, path);
    // An empty description keeps the current one.
    if (description.length()>0)
      currentProject.setDescription(description);

    currentProject.refresh(true);
    
    // now reload the project
    HashMap hash = new HashMap();

    // The project is reloaded from the new path before the reserved lock is promoted.
    currentProject.loadProject(path, hash);
    // the data and the other files the components name in the old folder are copied in, as Save
    // As copies them
    currentProject.relocateDataFiles(oldDirectory);
    currentProject.saveDataFiles(false);
    currentProject.copyFilesTo(oldDirectory, false);
    currentProject.applyDataFlags(false);
    for (Object file : oldFiles) {
      if (((String)file).startsWith(oldDirectory + File.separator))
        new File((String)file).delete();
    }
    new File(oldDirectory, "maps").delete();
    // File.delete removes a directory only when it is empty, so a directory still holding files
    // stays.
    new File(oldDirectory).delete();
    
    // now promote the file that we reserved
    promoteTempLock();
    
    ret = currentProject.runAll();
    if (ret<0) return ret;

    // now add the new project to the project lists
    ret = addProject();

    // remove the entry from the old name
    Iterator i = recentProjects.iterator();
    // addProject has already put the new entry at the front; this drops the first recent entry
    // carrying the old name.
    while (i.hasNext()) {
      ModelEntry p = (ModelEntry)i.next();
      if (ModelSettings.stringComparator().equals(p.getName(), oldName)) {
        i.remove();
        fireRecentProjectsChanged();
        break;
      }
    }

    // notify user that project was renamed
    HecTime time = new HecTime(0);
    time.setCurrent();
    ErrorProcessor.notifyError(10017, new Object[]{oldName, name, ModelSettings.formatTime(time, true)}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

    // tell subscribers about it
    fireProjectRenamed();

    return 0;
  }

  /*
  * Removes the current project from the application. Procedures:
  * 1. Close the project.
  * 2. Delete all associated files.
  * 3. Remove from recent projects.
  */
  public int deleteProject(boolean deleteData, boolean deleteFiles) {
    // Returns -1 when no project is open, otherwise the result of updateAll, or 0 when neither
    // flag is set.
    int ret = 0;

    // make sure there is a project to delete
    if (currentProject == null) return -1;

    if (deleteData || deleteFiles)
      ret = currentProject.updateAll(deleteData, deleteFiles);

    // remove the project from the project lists
    removeProject(currentProject.getTitle());
    // Observers are told after the entry has left the lists but while currentProject is still set.
    fireProjectDeleting();

    // close the current project
    String oldDir = currentProject.getDirectory();
    // Directory and title are read before currentProject is cleared.
    String oldName = currentProject.getTitle();
    currentProject.dispose();
    currentProject.close();
    currentProject = null;
    releaseLock();

    // delete the files
    if (deleteData || deleteFiles) {
      // Runs after releaseLock; the directory is removed only if it is empty.
      deleteAccessFile(oldName);
      File f = new File(oldDir);
      if (f.exists())
        f.delete();
    }

    // remove any messages associated with the project
    ErrorProcessor.clearMessageList();
    
    // write projects32.hms if something else caused the dirty flag
    if (dirtyFlag)
      saveValues();
      
    return ret;
  }
  
  /**
  * Save settings and recent projects on close.
  */
  public int saveValues() {
    // in some cases we don't want to save the project settings
    if (noSave) return 0;

    // Returns 0 when noSave is set or on success, and -1 if the file cannot be written. canWrite
    // is also false for a missing file; defaultSettingsPath creates the file at startup.
    File settingsFile = new File(settingsPath);
    if (!settingsFile.canWrite()) {
      ErrorProcessor.notifyError(10006, new Object[]{settingsPath}, ErrorLevel.ERROR,
        ErrorDestination.DISPLAYLIST);
      return -1;
    }

    PrintWriter pw = null;
    try {
      // write the projects manager file
      pw = new PrintWriter(new FileWriter(settingsFile));

      ArrayList projectList = projectList();
      Iterator i = projectList.iterator();
      // These labels are what the constructor reads back, so keep them in step with the names
      // checked there. Each project block ends with End:.
      while (i.hasNext()) {
        ModelEntry p = (ModelEntry)i.next();
        pw.println("Project: " + p.getName());
        pw.println("     Description: " + p.getDescription());
        pw.println("     File Name: " + p.getFileName());
        pw.println("End:");
        pw.println();
      }

      if (recentProjects!=null && recentProjects.size()>0) {
        pw.println("Recent Projects:");
        Iterator i2 = recentProjects.iterator();
        while (i2.hasNext()) {
          ModelEntry p = (ModelEntry)i2.next();
          pw.println("     Project: " + p.getName());
          pw.println("     Description: " + p.getDescription());
          pw.println("     File Name: " + p.getFileName());
        }
        pw.println("End:");
      }
      pw.println();

      pw.println("Screen Settings:");
      // Negative values mean unset and are left out, so the field keeps its -1 default on the next
      // read.
      if (screenX >= 0.)
        pw.println("     Screen X: " + screenX);
      if (screenY >= 0.)
        pw.println("     Screen Y: " + screenY);
      if (screenWidth >= 0)
        pw.println("     Screen Width: " + screenWidth);
      if (screenHeight >= 0)
        pw.println("     Screen Height: " + screenHeight);
      // A null or empty state is written as normal.
      if (screenMaximized != null && screenMaximized.length() > 0)
        pw.println("     Screen Maximized: " + screenMaximized);
      else
        pw.println("     Screen Maximized: normal");
      if (splitVertical >= 0)
        pw.println("     Split Vertical: " + splitVertical);
      if (splitExplorer >= 0)
        pw.println("     Split Explorer: " + splitExplorer);
      if (splitMessage >= 0)
        pw.println("     Split Message: " + splitMessage);
      pw.println("End:");

      pw.println();
      programSettings.writeTo(pw);
    }
    catch (IOException ioe) {
      ErrorProcessor.notifyError(10007, new Object[]{settingsPath}, ErrorLevel.ERROR,
          ErrorDestination.DISPLAYLIST);
      return -1;
    }
    finally {
      if (pw!=null)
        pw.close();
    }
    // Cleared only after the whole file has been written.
    dirtyFlag = false;
    return 0;
  }

  // ****************************************************************
  // Internal support
  // ****************************************************************
  
  private void readRecentProjects(List varList) {
    // Reads the Recent Projects block, which comes in two forms. A bare Project line followed
    // directly by another Project or End is looked up by name in the main project list. A Project,
    // Description and FileName group carries its own fields. This relies on the Project blocks
    // having been read first, and saveValues writes them before Recent Projects. An entry is kept
    // only if projectExists finds the same name and file in the main list.
    ModelEntry mp;
    String name="", description="";

    int i = 0;
    while (i < varList.size()) {
      ParameterEntry pe = (ParameterEntry)varList.get(i);

      if (pe.processed) {
        i++;
        continue;
      }

      if (pe.key.compareToIgnoreCase("RecentProjects")==0) {
        pe.processed = true;
      } else if (pe.key.compareToIgnoreCase("Project")==0) {
        // Looks at the next entry to tell a bare name from the start of a full Project,
        // Description and FileName group.
        ParameterEntry pe2 = (ParameterEntry)varList.get(i+1);
        // a project line without its own fields refers to the main project list
        if (pe2.key.compareToIgnoreCase("Project")==0 || pe2.key.compareToIgnoreCase("End")==0) {
          // get the name, description, and filename from the main project list
          mp=null;
          // Copies the matching main entry. A name with no match ends up with an empty file name,
          // which projectExists rejects, so that name is dropped.
          Iterator i2 = this.projectList().iterator();
          while (i2.hasNext()) {
            ModelEntry p = (ModelEntry)i2.next();
            if (ModelSettings.stringComparator().compare(p.getName(), pe.value)==0) {
              mp = new ModelEntry(p.getName(), p.getDescription(), p.getFileName());
              break;
            }
            mp = null;
          }
          // not found in the main project list
          if (mp==null)
            mp=new ModelEntry(pe.value, "", "");

          // verify that the previous model still exists
          if (projectExists(mp)) {
            // add the project to the recent projects list
            recentProjects.add(mp);
          }
        } else {
          name = pe.value;
        }
        pe.processed = true;
      } else if (pe.key.compareToIgnoreCase("Description")==0) {
        description = pe.value;
        pe.processed = true;
      } else if (pe.key.compareToIgnoreCase("FileName")==0) {
        // The FileName line closes a full group. Name and description are reset so that a later
        // group missing them does not inherit these values.
        mp = new ModelEntry(name, description, pe.value);
        name = "";
        description = "";

        // verify that the previous model still exists
        File f = new File(mp.getFileName());
        if (f.exists()) {
          // add the project to the recent projects list
          if (projectExists(mp))
            recentProjects.add(mp);
        }
        pe.processed = true;
      } else if (pe.key.compareToIgnoreCase("End")==0) {
        pe.processed = true;
      }

      i++;
    }
  }

  /**
   * Moves the entry to the front of the recent list and keeps at most four entries. With A, B, C,
   * D, remembering C gives C, A, B, D; remembering E next gives E, C, A, B.
   */
  private void rememberRecent(ModelEntry mp) {
    // if the new project is in recent projects, remove it
    Iterator i = recentProjects.iterator();
    while (i.hasNext()) {
      ModelEntry p = (ModelEntry)i.next();
      // Matching uses ModelEntry.compareTo, and only the first match is removed before the entry
      // is put back at the front.
      if (mp.compareTo(p)==0) {
        i.remove();
        break;
      }
    }

    // add new project to the front of recent projects list
    recentProjects.add(0, mp);

    // don't recall more than four
    if (recentProjects.size() > 4)
      recentProjects.remove(recentProjects.size() - 1);

    dirtyFlag = true;
    fireRecentProjectsChanged();
  }

  /**
   * Parses the screen block into the public fields. Values go through Double.parseDouble and
   * Integer.parseInt, so a non-numeric value throws NumberFormatException.
   */
  private void readScreenSettings(List varList) {
    Iterator i = varList.iterator();
    while (i.hasNext()) {
      ParameterEntry pe = (ParameterEntry)i.next();
      if (pe.processed) continue;

      if (pe.key.compareToIgnoreCase("ScreenSettings")==0) {
        pe.processed = true;
      } else if (pe.key.compareToIgnoreCase("ScreenX")==0) {
        screenX = Double.parseDouble(pe.value);
        pe.processed = true;
      } else if (pe.key.compareToIgnoreCase("ScreenY")==0) {
        screenY = Double.parseDouble(pe.value);
        pe.processed = true;
      } else if (pe.key.compareToIgnoreCase("ScreenWidth")==0) {
        screenWidth = Integer.parseInt(pe.value);
        pe.processed = true;
      } else if (pe.key.compareToIgnoreCase("ScreenHeight")==0) {
        screenHeight = Integer.parseInt(pe.value);
        pe.processed = true;
      } else if (pe.key.compareToIgnoreCase("ScreenMaximized")==0) {
        screenMaximized = pe.value;
        pe.processed = true;
      } else if (pe.key.compareToIgnoreCase("SplitVertical")==0) {
        splitVertical = Integer.parseInt(pe.value);
        pe.processed = true;
      } else if (pe.key.compareToIgnoreCase("SplitExplorer")==0) {
        splitExplorer = Integer.parseInt(pe.value);
        pe.processed = true;
      } else if (pe.key.compareToIgnoreCase("SplitMessage")==0) {
        splitMessage = Integer.parseInt(pe.value);
        pe.processed = true;
      } else if (pe.key.compareToIgnoreCase("End")==0) {
        pe.processed = true;
      }
    }
  }

  /**
   * Deletes the .access file that acquireLock derives for the same project file. Call it after
   * releaseLock so the file is no longer held open.
   */
  private void deleteAccessFile(String name) {
    String path = HmsUtil.resolvePath(HmsUtil.getParentPath(name), HmsUtil.makeSafeFileName(HmsUtil.removeExtension(HmsUtil.getFileName(name)), ".access"));
    File f = new File(path);
    if (f.exists())
      f.delete();
  }

  /**
   * Hands ownership of the temporary lock to the main lock fields and clears the temporary ones.
   * Call this only after releaseLock, as renameProject does, or the handle held before is dropped
   * while still open.
   */
  private void promoteTempLock() {
    lockRandomFile = tempRandomFile;
    lockHandle = tempLockHandle;
    tempRandomFile = null;
    tempLockHandle = null;    
  }
  
  /**
  * Locks the access file of the given project file into the temporary lock.
  * @return 2 if locked, 1 if locked by someone else, 0 on failure.
  */
  private int acquireTempLock(String name) {
    // Works like acquireLock but fills tempRandomFile and tempLockHandle, so the main lock is not
    // touched until promoteTempLock.
    String path;
    File f = null;

    // generate the filename
    path = HmsUtil.resolvePath(HmsUtil.getParentPath(name), HmsUtil.makeSafeFileName(HmsUtil.removeExtension(HmsUtil.getFileName(name)), ".access"));
    f = new File(path);
    if (f == null) return 0;

    // create the access file if it doesn't exists
    if (!f.exists()) {
      // make sure we can create the file
      File parent = f.getParentFile();
      if (!parent.exists())
        parent.mkdirs();

      try {
        f.createNewFile();
      }
      catch (IOException e){
        // another process may have created it meanwhile
        if (!f.exists())
          return 0;
      }

      if (!f.exists())
        return 0;
    }

    try {
      tempRandomFile = new RandomAccessFile(f, "rw");
    }
    catch (FileNotFoundException e) {
      return 0;
    }
    FileChannel fc = tempRandomFile.getChannel();

    // tryLock returns null if another process holds the lock
    try {
      tempLockHandle = fc.tryLock();

      if (tempLockHandle!=null) return 2;
      else {
        tempRandomFile.close();
        return 1;
      }
    }
    catch (IOException e) {
      try {
        tempRandomFile.close();
      }
      catch (IOException ioe) {
      }

      return 0;
    }
  }

  /**
  * Locks the access file of the given project file.
  * @return 2 if locked, 1 if locked by someone else, 0 on failure.
  */
  private int acquireLock(String name) {
    // Locks the .access file beside the project file, which has the project file's base name. The
    // file is created if missing. On a return of 2 it stays open in lockRandomFile for as long as
    // the lock lasts; a return of 1 or 0 leaves no file open.
    String path;
    File f = null;

    // generate the filename
    path = HmsUtil.resolvePath(HmsUtil.getParentPath(name), HmsUtil.makeSafeFileName(HmsUtil.removeExtension(HmsUtil.getFileName(name)), ".access"));
    f = new File(path);
    if (f == null) return 0;

    // create the access file if it doesn't exists
    if (!f.exists()) {
      // make sure we can create the file
      File parent = f.getParentFile();
      if (!parent.exists())
        parent.mkdirs();

      try {
        f.createNewFile();
      }
      catch (IOException e){
        // another process may have created it meanwhile
        if (!f.exists())
          return 0;
      }

      if (!f.exists())
        return 0;
    }

    try {
      lockRandomFile = new RandomAccessFile(f, "rw");
    }
    catch (FileNotFoundException e) {
      return 0;
    }
    FileChannel fc = lockRandomFile.getChannel();

    // tryLock returns null if another process holds the lock
    try {
      lockHandle = fc.tryLock();

      if (lockHandle!=null) return 2;
      else {
        // A refused attempt closes the file so no handle stays open.
        lockRandomFile.close();
        return 1;
      }
    }
    catch (IOException e) {
      try {
        lockRandomFile.close();
      }
      catch (IOException ioe) {
      }

      return 0;
    }
  }

  /**
   * Closes the temporary lock file, which releases its lock, and clears the temporary fields.
   */
  private void releaseTempLock() {
    if (tempRandomFile!=null) {
      try {
        tempRandomFile.close();
      }
      catch (IOException ioe) {
      }
    }
    tempRandomFile = null;
    tempLockHandle = null;
  }

  /**
   * Does nothing when no lock is held. Closing the file releases the lock. If close throws, both
   * fields keep their values.
   */
  private void releaseLock() {
    if (lockHandle!=null) {
      try {
        lockRandomFile.close(); // closing the file releases the lock
        lockRandomFile = null;
        lockHandle = null;
      }
      catch (IOException ioe) {
      }
    }
  }

  /**
   * Settings live in HEC/HEC-HMS under the user application data folder. If the environment lookup
   * throws, Windows falls back to Application Data under user.home and SunOS to user.home itself.
   * A missing file is created with default screen sizes and the projects home folder.
   */
  private String defaultSettingsPath() {
    String path = "";
    String delim = System.getProperty("file.separator");
    try {
      EnvironmentImpl ef = new EnvironmentImpl();
      path = ef.getUserAppData()+delim+"HEC"+delim+"HEC-HMS"+delim+settingsFileName;
    }
    catch (Exception e) {
      String osname = System.getProperty("os.name").toLowerCase();
      String homePath = System.getProperty("user.home");
      if (osname.startsWith("windows")) {
        path = homePath+delim+"Application Data"+delim+"HEC"+delim+"HEC-HMS";
        path = path+delim+settingsFileName;
      }
      else if (osname.startsWith("sunos")) {
        path = homePath+delim+settingsFileName;
      }
    }

    File f = new File(path);
    if (!f.exists()) {
      try {
        new File(f.getParent()).mkdirs();
        f.createNewFile();
        PrintWriter pw = new PrintWriter(new FileWriter(f));
        pw.println("Screen Settings:");
        pw.println("     Screen X: 25");
        pw.println("     Screen Y: 25");
        pw.println("     Screen Width: 750");
        pw.println("     Screen Height: 550");
        pw.println("     Screen Maximized: normal");
        pw.println("     Split Vertical: 175");
        pw.println("     Split Explorer: 225");
        pw.println("     Split Message: 375");
        pw.println("End:");
        pw.println();
        // set the default for projects home folder
        pw.println("Program Settings:");
        String projectsPath = "";
        try {
          EnvironmentImpl ef = new EnvironmentImpl();
          projectsPath = ef.getUserDocs();
        }
        catch (Exception ex) {
          // Falls back to the platform's default documents directory from Swing's FileSystemView.
          projectsPath = FileSystemView.getFileSystemView().getDefaultDirectory().getAbsolutePath();
        }
        pw.println("     Projects Home: " + projectsPath);
        pw.println("End:");
        pw.close();
      }
      catch (IOException e3) {
        e3.printStackTrace();
      }
    }

    return path;
  }
  
  // ****************************************************************
  // Event support
  // ****************************************************************
  
  protected ArrayList observers;

  /** project event subscription */
  public void registerObserver(ProjectObserver o) {observers.add(o);}
  /** project event subscription */
  public void unregisterObserver(ProjectObserver o) {observers.remove(o);}

  /** notifier */
  private void fireProjectChanged() {
    // Every notifier iterates a snapshot, so observers may register or unregister during the
    // callback.
    ArrayList l = new ArrayList(observers);
    Iterator i = l.iterator();
    while (i.hasNext()) {
      ProjectObserver observer = (ProjectObserver) i.next();
      observer.projectChanged(currentProject);
    }
  }

  /** notifier */
  private void fireRecentProjectsChanged() {
    ArrayList l = new ArrayList(observers);
    Iterator i = l.iterator();
    while (i.hasNext()) {
      ProjectObserver observer = (ProjectObserver) i.next();
      observer.recentProjectsChanged(recentProjects);
    }
  }

  /** notifier */
  private void fireProjectClosing() {
    ArrayList l = new ArrayList(observers);
    Iterator i = l.iterator();
    while (i.hasNext()) {
      ProjectObserver observer = (ProjectObserver) i.next();
      observer.projectClosing(currentProject);
    }
  }

  /** notifier */
  private void fireProjectDeleting() {
    ArrayList l = new ArrayList(observers);
    Iterator i = l.iterator();
    while (i.hasNext()) {
      ProjectObserver observer = (ProjectObserver) i.next();
      observer.projectDeleting(currentProject);
    }
  }

  /** notifier */
  private void fireProjectRenaming() {
    ArrayList l = new ArrayList(observers);
    Iterator i = l.iterator();
    while (i.hasNext()) {
      ProjectObserver observer = (ProjectObserver) i.next();
      observer.projectRenaming(currentProject);
    }
  }

  /** notifier */
  private void fireProjectRenamed() {
    ArrayList l = new ArrayList(observers);
    Iterator i = l.iterator();
    while (i.hasNext()) {
      ProjectObserver observer = (ProjectObserver) i.next();
      observer.projectRenamed(currentProject);
    }
  }
}
