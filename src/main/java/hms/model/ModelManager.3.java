package hms.model;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.model.precip.ModelContext;
import hms.model.optimization.BasinRecord;
import hms.model.optimization.ControlModel;
import hms.model.optimization.OptimizationTrial;
import hms.model.optimization.Run;
import hms.model.optimization.ProjectSettings;
import hms.model.basin.BasinModel;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.HydraulicState;
import hms.util.HmsUtil;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JOptionPane;

/**
* The ModelManager class manages the basin, meteorologic and control
* models of a project.
*
* Only one model of any given type is open at any time: opening a
* model closes the one of the same type that was open before. Models
* are referred to by name, and their files are kept in the project
* directory.
*/
 public class ModelManager extends NamedModelItem implements Comparable {

  protected BasinModel basinModel;
  /**
   * Each model type has its own lock. The meteorologic methods take only metLock and the control
   * methods only controlLock, so work on one type does not wait for the other.
   */
  private ReentrantLock basinLock;
  protected ModelContext dataSet;
  private ReentrantLock metLock;
  protected ControlModel control;
  private ReentrantLock controlLock;
  protected ProjectItem projectItem;
  protected OptimizationTrial optimizationTrial;
  protected boolean active;
  protected Run run;
  protected int mode;
  protected int status;
  protected int level;
  public static int modeNone = 0;
  public static int modeElement = 2;

  protected ProjectSettings context;

  // Lists of the available meteorologic and control models
  protected ArrayList metEntries;
  protected ArrayList controlEntries;

  protected String projectDir;

  /**
   * Load and return the specified meteorologic model.
   *
   * @param modelName Model name.
   *
   * @return The requested meteorologic model.
   */
  public ModelContext openMetModel (String modelName)
  {
    // The lock is held for the whole switch, including closing the previous model. Other metLock
    // holders therefore never see a half-replaced dataSet.
    metLock.lock(); 
    try {
        
      // Exclude bad names
      if ((modelName == null) || (modelName.length() < 1))
        return null;

      // If the model is already open, don't reload it
      if ((dataSet != null) && HydraulicState.getComparator().equals(dataSet.getName(), modelName)) {
        // The open instance is returned as it is, without rereading its file, so unsaved edits in
        // it are kept.
        notifyMeteorologicRemoved(); 
        return dataSet;
      }

      // If a model is already open, then close it first
      if (dataSet != null) { 
        // The user may be asked to save the old model, and selections tied to it are reset.
        closeMet(true,true); 
      } 

      // Handle invalid requests to open models
      if (metEntries.size() == 0)
      {
        Object[] args = new Object[1];
        args[0] = modelName;
        ErrorProcessor.notifyError(10144,
                                   args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        return null; 
      } 

      // Search through the list of entries for the right one
      BasinRecord runRecord = null; 
      int numEntries = metEntries.size();
      for (int i = 0; i < numEntries; i++)
      {
        BasinRecord tmpRecord = (BasinRecord)metEntries.get(i);
        if (HydraulicState.getComparator().equals(modelName, tmpRecord.getName()))
        {
          runRecord = tmpRecord; 
          break;
        } 
      } 

      if (runRecord == null)
      {
        Object[] args = new Object[1];
        args[0] = modelName;
        ErrorProcessor.notifyError(10128,
                                   args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        return null; 
      }

      // This is the current time, used only to stamp the opening note.
      HecTime tmpTime = new HecTime(0); 
      tmpTime.setCurrent(); 
      Object[] args = new Object[2];
      args[0] = runRecord.getName();
      args[1] = HydraulicState.formatTime(tmpTime,true);
      ErrorProcessor.notifyError(10180,
                                 args, ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST); 

      // Load the model 
      String fileName = HmsUtil.resolvePath(projectDir,runRecord.getFileName()); 
      
      // Handle conversion from the old .precip filename
      String recFile = runRecord.getFileName(); 
      // Entries still naming a .precip file are migrated. The text is copied to a .met file beside
      // it, so storm.precip becomes storm.met, and the entry is pointed at the new file.
      if (fileName.endsWith(".precip")) {
         recFile = recFile.substring(0,recFile.lastIndexOf('.')); 
         recFile = recFile + ".met"; 
         String newFile = HmsUtil.resolvePath(projectDir,recFile);
         int result = 0; 
         try {
            result = HmsUtil.copyTextFile(fileName,newFile); 
         } catch(FileNotFoundException fnfe) {
             Object[] args1 = new Object[2];
             args1[0] = fileName; 
             args1[1] = newFile;
             ErrorProcessor.notifyError(10163,
                                        args1, ErrorLevel.ERROR,
                                        ErrorDestination.DISPLAYLIST);
         } catch(IOException ioe) {
             Object[] args1 = new Object[2];
             args1[0] = fileName; 
             args1[1] = newFile;
             ErrorProcessor.notifyError(10163,
                                        args1, ErrorLevel.ERROR,
                                        ErrorDestination.DISPLAYLIST);
         }
         // A result of 0 counts as a completed copy: the old file is deleted and loading continues
         // from the new one. Otherwise the .precip file is loaded as it is, and only a warning is
         // given.
         if (result == 0) {
            File xmlFile = new File(fileName); 
            // A failed delete is only a warning; the new file is used anyway.
            if (!xmlFile.delete()) { 
               Object[] args1 = new Object[1]; 
               args1[0] = fileName; 
               ErrorProcessor.notifyError(10145,
                                          args1,
                                          ErrorLevel.WARNING,
                                          ErrorDestination.DISPLAYLIST); 
            }
            fileName = newFile; 
            runRecord.setFileName(recFile); 
         } else {
             Object[] args1 = new Object[1];
             args1[0] = runRecord.getName();
             ErrorProcessor.notifyError(10146,
                                        args1, ErrorLevel.WARNING,
                                        ErrorDestination.DISPLAYLIST);
         } 
      } 
      dataSet = ModelContext.load(fileName,this,true); 

      if (dataSet == null)
      {
        Object[] args1 = new Object[1];
        args1[0] = modelName;
        ErrorProcessor.notifyError(10147,
                                   args1, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        return null;
      }

      // Abort model opening and delete the offending model entry
      // if the model name and the entry name don't match.
      if (!HydraulicState.getComparator().equals(dataSet.getName(), modelName))
      {
        Object[] args1 = new Object[1];
        args1[0] = modelName;
        ErrorProcessor.notifyError(10209,
                                   args1, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        // The loaded model is closed and cleared before its entry is removed, so a model whose
        // stored name differs from its entry never stays open.
        dataSet.close();
        dataSet = null;

        // remove model entry on error
        removePrecipitation(modelName, true);
        return null;
      }

      // A freshly opened model starts with no unsaved changes.
      dataSet.setUnsaved(false);
      dataSet.setLoaded(false); 

      notifyMeteorologicSet();
      return dataSet;
    } finally { 
      metLock.unlock(); 
    } 
  }

  
  /**
   * Import a new meteorologic model from the supplied file.
   *
   * @param modelName Model name.
   * @param pathToModel Filename of the file containing the meteorologic model.
   *
   */
  public ModelContext importMet (String modelName, String pathToModel)
  {
    // Validate the project directory
    if (!this.isDirectoryWritable()) { 
       // This check runs before anything is copied, so an unwritable project directory leaves the
       // open model untouched.
       ErrorProcessor.notifyError(10215,
                                  null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
       return null; 
    } 

    String tmpName; 
    // A name already in the list is not rejected; the import falls back to the default name
    // instead.
    if (hasMet(modelName))
      tmpName = defaultBasinName(); 
    else 
       tmpName = modelName;  

    // Copy the new model to the project directory
    String tmpRecFile = HmsUtil.makeSafeFileName(tmpName,".met"); 

    String fileName = HmsUtil.resolvePath(projectDir,tmpRecFile); 
    try {
       int result = HmsUtil.copyTextFile(pathToModel,fileName);
       // The copy runs before the open model is closed, so a non-zero copy result returns with the
       // current model still open.
       if (result != 0) {
          return null; 
       } 
    } catch(IOException ioe) {
        Object[] args = new Object[2]; 
        args[0] = pathToModel;
        args[1] = fileName; 
        ErrorProcessor.notifyError(10163,
                                   args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
    } 

    // Close any open meteorologic model 
    if (dataSet != null) {
       closeMet(true,true); 
    } 

    HecTime tmpTime = new HecTime(0); 
    tmpTime.setCurrent(); 
    Object[] args = new Object[2];
    args[0] = tmpName;
    args[1] = HydraulicState.formatTime(tmpTime,true);
    ErrorProcessor.notifyError(10180,
                               args, ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST); 

    // Load the model 
    dataSet = ModelContext.load(fileName,this,true); 
    if (dataSet == null)
    {
      Object[] args1 = new Object[1];
      args1[0] = modelName;
      ErrorProcessor.notifyError(10147,
                                 args1, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
      return null;
    }
    // The name stored in the imported file is replaced by tmpName, so the model always ends up
    // under the name its new entry carries.
    dataSet.setName(tmpName); 

    // Create a new run entry and add it to the list
    BasinRecord tmpRec = new BasinRecord(
      dataSet.getName(),
      dataSet.getDescription(),
      tmpRecFile);
    metEntries.add(tmpRec);

    // Notify listeners 
    setDirty(true);
    dataSet.setUnsaved(false);
    dataSet.setLoaded(true); 
    notifyMeteorologicSet();
    notifyMeteorologicAdded(); 
    return dataSet;
  }

  /**
   * Create and return a new meteorologic model.
   *
   * @param modelName Model name.
   * @param modelDescription Model description.
   * @param noCollisionFlag Whether to skip the name collision test.
   * @return The requested meteorologic model.
   */
  public ModelContext newMet (String modelName, String modelDescription, boolean noCollisionFlag)
  { 

    metLock.lock(); 
    try { 

    // Validate the project directory
    if (!this.isDirectoryWritable()) { 
       ErrorProcessor.notifyError(10215,
                                  null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
       return null; 
    } 

    // Closing happens before the name checks, so a rejected name still leaves no meteorologic
    // model open.
    if (dataSet != null) {
       closeMet(true,true); 
    } 
    
    String name = modelName; 
    // A null or empty name is not an error; the default name is used.
    if ((name == null) || (name.length() == 0)) { 
       name = defaultBasinName(); 
    } else if (name.length() > FieldTypes.nameField.getMaxLength()) { 
       Object[] args = new Object[2]; 
       args[0] = name;
       args[1] = Integer.toString(FieldTypes.nameField.getMaxLength()); 
       ErrorProcessor.notifyError(10195,
                                          args, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
       // This keeps one character fewer than the limit. With a limit of 32, for example, a
       // 40-character name is cut to 31.
       name = name.substring(0,FieldTypes.nameField.getMaxLength()-1); 
    } 

    // Test for name collisions
    boolean tmpRetVal = false; 
    // With noCollisionFlag set, the name is taken as given even if an entry already uses it.
    if (!noCollisionFlag) { 
       tmpRetVal = isMetNameAvailable(name); 
       if (!tmpRetVal)
       {
         Object[] args = new Object[1];
         args[0] = name;
         ErrorProcessor.notifyError(10148,
                                    args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
         return null; 
       }     
    }
    
    // Create a new, blank, meteorologic model 
    dataSet = new ModelContext(name, context);
    if (dataSet == null)
      return null;

    dataSet.setDataCache(DataCache.getInstance());
    dataSet.setDescription(modelDescription); 

    tmpRetVal = isMetNameAvailable(modelName); 
    if (tmpRetVal) { 

      // Create a new run entry and add it to the list of available runs
      BasinRecord tmpRec = new BasinRecord();
      tmpRec.setName(name);
      tmpRec.setDescription(modelDescription);
      tmpRec.setFileName(HmsUtil.makeSafeFileName(name,".met")); 
      metEntries.add(tmpRec);
    }

    // Notify listeners 
    setDirty(true);
    dataSet.setUnsaved(true);
    notifyMeteorologicSet();
    notifyMeteorologicAdded(); 

    // Save the new meteorologic model right away
    saveMet(); 

    return dataSet;
    } finally {
      metLock.unlock(); 
    } 
  }


  /**
  * Create a copy of the current meteorologic model, change the name, and add
  * it to the list. The copy becomes the open meteorologic model.
  *
  * @param modelName Model name.
  * @return The requested meteorologic model
  */
  public ModelContext copyMet(String modelName)
  {
    metLock.lock(); 
    try { 
      if (dataSet == null)
        return null;
      if (!dataSet.isReadOnly() || !this.isDirectoryWritable()) {
         ErrorProcessor.notifyError(10215,
                                    null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
         return null; 
      } 

      // Make a copy of the current model
      ModelContext tmpMet = new ModelContext(dataSet);

      // Close the existing meteorologic model
      closeMet(true,true); 

      // tmpMet was taken above, before closeMet, which closes the open model and sets dataSet to
      // null. Copying after the close would leave nothing to copy.
      if (tmpMet == null)
        return null;

      // Set the current meteorologic model to the copy
      dataSet = tmpMet;
  
      // Rename the model to the new name 
      String name = modelName; 
      if ((name == null) || (name.length() == 0)) { 
         name = defaultBasinName(); 
      } else if (name.length() > FieldTypes.nameField.getMaxLength()) { 
         Object[] args = new Object[2]; 
         args[0] = name;
         args[1] = Integer.toString(FieldTypes.nameField.getMaxLength()); 
         ErrorProcessor.notifyError(10195,
                                    args, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
         name = name.substring(0,FieldTypes.nameField.getMaxLength()-1); 
      } 
      // Unlike newMet, a taken name does not abort the copy. The default name is used and the
      // substitution is reported.
      if (!isMetNameAvailable(name)) { 
         String newName = defaultBasinName(); 
         // The name is not valid. Use the default name 
         Object[] args = new Object[2];
         args[0] = name;
         args[1] = newName;
         ErrorProcessor.notifyError(10149,
            args, ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST); 
            name = newName;  
      } 
      dataSet.setName(name);
   
      // Create a new run entry and add it to the list of available runs
      BasinRecord tmpRec = new BasinRecord();
      tmpRec.setName(name);
      tmpRec.setDescription(dataSet.getDescription());
      tmpRec.setFileName(HmsUtil.makeSafeFileName(name,".met")); 
      // The entry names a file derived from the new name, and saveMet finds the copy's file
      // through this entry.
      metEntries.add(tmpRec);
  
      // Notify listeners
      setDirty(true);
      setChanged(true);
      notifyMeteorologicSet();
      notifyMeteorologicAdded(); 

      // Save the new meteorologic model right away
      saveMet(); 

      return dataSet;
    } finally { 
      metLock.unlock(); 
    } 
  }


  /**
   * Rename the current meteorologic model together with its file.
   *
   * @param modelName Model name.
   * @return Status code.
   */
  public int renameMet(String modelName)
  {
    // Returns 0 on success and -2 when the new name is taken. Returns -1 when no model is open,
    // the directory check fails, the file cannot be moved or the open model has no entry.
    metLock.lock(); 
    try { 

    if (dataSet == null)
      return -1;

    if (!dataSet.isReadOnly() || !this.isDirectoryWritable()) {
       ErrorProcessor.notifyError(10215,
                                  null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
       return -1; 
    } 

    // Pending changes are written to the current file first, so the file that gets moved holds
    // them.
    saveMet(); 

    // The old name is kept for the property-change notification, because dataSet carries the new
    // name by then.
    String thisModelName = dataSet.getName(); 

    // Validate the new name
    String name = modelName; 
    if ((name == null) || (name.length() == 0)) { 
       name = defaultBasinName(); 
    } else if (name.length() > FieldTypes.nameField.getMaxLength()) { 
       Object[] args = new Object[2]; 
       args[0] = name;
       args[1] = Integer.toString(FieldTypes.nameField.getMaxLength()); 
       ErrorProcessor.notifyError(10195,
                                         args, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
       name = name.substring(0,FieldTypes.nameField.getMaxLength()-1); 
    } 
    if (!isMetNameAvailable(name)) { 
       Object[] args = new Object[1];
       args[0] = name;
       ErrorProcessor.notifyError(10148,
          args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
       return -2; 
    }

    int nEntries = metEntries.size();

    // Rename the record info to the new name
    for (int i = 0; i < nEntries; i++)
    {
      // Do a rename of the record and file
      BasinRecord tmpRec = (BasinRecord)metEntries.get(i);
      if (HydraulicState.getComparator().equals(dataSet.getName(), tmpRec.getName()))
      {
        // Move the meteorologic model file to the new filename
        String newFileName = HmsUtil.makeSafeFileName(name,".met"); 
        String oldFileName = HmsUtil.resolvePath(projectDir,tmpRec.getFileName()); 
        if (dataSet.getStartTime().isDefined()) { 
          String newPath = HmsUtil.resolvePath(projectDir,newFileName); 
          File tmpFile = new File(oldFileName); 
          File newFile = new File(newPath); 
          // If the move fails, nothing has been renamed yet: references, entry and model all keep
          // the old name.
          if (!tmpFile.renameTo(newFile)) { 
             Object[] args = new Object[2]; 
             args[0] = oldFileName; 
             args[1] = newPath; 
             ErrorProcessor.notifyError(10150,
                                        args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
             return -1; 
          } 
        }
        
        // References are renamed while the open model still carries its old name. The entry and
        // the model take the new name only afterwards.
        renameMetReferences(dataSet.getName(), name, true);

        // Update the record entry
        tmpRec.setName(name);
        tmpRec.setFileName(newFileName); 
        dataSet.setName(name);
        // The entry's file name is updated before this save because saveMet finds its file through
        // the entry whose name matches the open model, so the model is written to the new .met
        // file.
        saveMet(); 
        setDirty(true);
        notifyMeteorologicPropertyChanged(thisModelName, name); 
        return 0;
      }
    }

    // The open model has no entry in the list
    Object[] args = new Object[1];
    args[0] = dataSet.getName();
    ErrorProcessor.notifyError(10128,
                               args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
    return -1;
    } finally { 
      metLock.unlock();
    } 
  }

  /**
   * Close the current meteorologic model. If changes have been made to the 
   * model, the user will be prompted to save before closing.
   *
   * @param prompt Set to true if a popup requesting a save should be displayed.
   * @param reset  Whether to reset the selections.
   */
  public void closeMet(boolean prompt, boolean reset)
  {

    // This method takes no lock itself. The open, new and copy methods call it while holding
    // metLock, and saveMet locks it again, which the reentrant lock allows for the holding thread.
    if (dataSet == null)
      return;

    // Prompt for a save if model data has been modified
    if (prompt && dataSet.isModified()) { 
       String template = Messages.getMessage("PE1_SaveMessage_Met"); 
       Object[] subBuffer = new Object[1]; 
       subBuffer[0] = dataSet.getName(); 
       String msg = MessageFormat.format(template,subBuffer); 
       int result = JOptionPane.showConfirmDialog(Hms.hmsFrame(),msg,
                                                  getTitle(), JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE); 
       // Only a YES answer saves. Any other answer closes the model without writing its changes.
       if (result == JOptionPane.YES_OPTION) 
         saveMet();  
    }
     
    // Update the description in the list of available runs
    int nEntries = metEntries.size();
    for (int i = 0; i < nEntries; i++)
    {
      // Update the description
      BasinRecord tmpRec = (BasinRecord)metEntries.get(i);
      // Only the entry named like the open model is touched. Its description is refreshed from the
      // model so the list keeps edits made while the model was open. The manager is marked dirty
      // only if the description changed.
      if (!HydraulicState.getComparator().equals(dataSet.getName(), tmpRec.getName()))
        continue; 
      if (HydraulicState.getComparator().compare(dataSet.getDescription(),tmpRec.getDescription()) != 0) {  
        tmpRec.setDescription(dataSet.getDescription());
        setDirty(true);
      } 
      break;
    }
    // Sent before the model is closed, while dataSet is still set.
    notifyMeteorologicCleared(); 
    // The name is captured now because dataSet is null by the time the reset runs.
    String modelName = dataSet.getName(); 
    dataSet.close();
    dataSet = null;
 
    // Do a reset if required
    if (reset) { 
      resetIfMatches(modelName,2); 
    } 
  }

  /**
   * Check whether the manager has a meteorologic model with the given name.
   *
   */
  public boolean hasMet (String modelName)
  {
    metLock.lock(); 
    try {
      if (metEntries.size() == 0)
        return false; 

      int numRuns = metEntries.size();

      for (int i = 0; i < numRuns; i++)
      {
        BasinRecord tmpRec = (BasinRecord)metEntries.get(i);
        // Names are matched with the same comparator the open and save lookups use.
        if (HydraulicState.getComparator().equals(modelName, tmpRec.getName()))
          return true;
      }

      return false;
    } finally {
      metLock.unlock(); 
    } 
  }
  
   /**
    * @return Whether an open meteorologic model has been modified. 
    */ 
  public boolean isMetModified() { 
        metLock.lock(); 
        try { 
            if (dataSet == null) 
                return false; 
            return dataSet.isModified(); 
        } finally { 
            metLock.unlock(); 
        } 
  } 

  /**
   * Save the current meteorologic model.
   *
   * @return The save status
   */
  public int saveMet ()
  {
     metLock.lock(); 
     try { 
        // Returns -1 when no model is open or it has no entry, and 0 when nothing is modified.
        // Otherwise it returns the result of the model's own save.
        if (dataSet == null)
          return -1;

        // Exclude unnecessary saves
        if (!dataSet.isModified())
          return 0;

        String fileName = new String();

        // Extract filename 
        int itemp = metEntries.size();
        for ( int ix = 0 ; ix < itemp ; ix++ )
        {
          BasinRecord brItem = (BasinRecord)metEntries.get(ix);
          // The file is found through the entry whose name matches the open model, so an entry
          // must be renamed together with its model.
          if (HydraulicState.getComparator().equals(dataSet.getName(), brItem.getName()))
          {
            fileName = HmsUtil.resolvePath(projectDir,brItem.getFileName()); 
            break;
          }
        } 

        // Handle non-existent file
        if (fileName.length() == 0)
        {
          Object[] args = new Object[1];
          args[0] = dataSet.getName(); 
          ErrorProcessor.notifyError(10141,
                                     args,
            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          return -1; 
        } 

        // Save the model to file 
        return dataSet.save(fileName);
     } finally { 
      metLock.unlock(); 
    } 
  }

  /**
   * Load and return the specified control model.
   *
   * @param modelName Model name.
   *
   * @return The requested control model.
   */
  public ControlModel openControl(String modelName)
  {
    // The steps are the same as in openMet, without the .precip migration.
    controlLock.lock(); 
    try { 
      // Exclude bad names
      if ((modelName == null) || (modelName.length() < 1))
        return null;

      // If the model is already open, don't reload it
      if ((control != null) && control.getName().equals(modelName)) {
        notifyRunRemoved(); 
        return control;
      }

      // If a model is already open, then close it first
      if (control != null) {
        closeControl(true,true); 
      } 

      // Handle invalid requests to open models
      if (controlEntries.size() == 0)
      {
        Object[] args = new Object[1];
        args[0] = modelName;
        ErrorProcessor.notifyError(10153,
                                   args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        return null; 
      } 

      // Search through the list of entries for the right one
      BasinRecord runRecord = null; 
      int numEntries = controlEntries.size();
      for (int i = 0; i < numEntries; i++)
      {
        BasinRecord tmpRecord = (BasinRecord)controlEntries.get(i);
        if (HydraulicState.getComparator().equals(tmpRecord.getName(), modelName))
        {
          runRecord = tmpRecord; 
          break;
        } 
      } 

      if (runRecord == null)
      {
        Object[] args = new Object[1];
        args[0] = modelName;
        ErrorProcessor.notifyError(10129,
                                   args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        return null; 
      }

      HecTime tmpTime = new HecTime(0); 
      tmpTime.setCurrent(); 
      Object[] args = new Object[2];
      args[0] = runRecord.getName();
      args[1] = HydraulicState.formatTime(tmpTime,true);
      ErrorProcessor.notifyError(10181,
                                 args, ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST); 

      // Load the model 
      String fileName = HmsUtil.resolvePath(projectDir,runRecord.getFileName()); 
      control = ControlModel.load(fileName);

      if (control == null)
      {
        Object[] args1 = new Object[1];
        args1[0] = modelName;
        ErrorProcessor.notifyError(10154,
                                   args1, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        return null;
      }

      // Abort model opening and delete the offending model entry
      // if the model name and the entry name don't match.
      if (!HydraulicState.getComparator().equals(control.getName(), modelName))
      {
        Object[] args1 = new Object[1];
        args1[0] = modelName;
        ErrorProcessor.notifyError(10210,
                                   args1, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
        control.close();
        control = null;

        // The mismatched model is closed and cleared before its entry is removed.
        removeControl(modelName,true); 
        return null;
      }

      control.setUnsaved(false);
      control.setLoaded(false); 
      notifyControlSet();
      notifyRunSet(); 
    return control;
    } finally { 
    controlLock.unlock();
    } 
  }

  /**
   * Import a new control model from the supplied file.
   *
   * @param modelName - Model name to apply to the imported file.
   * @param pathToModel - Filename of the HEC-HMS control model file.
   *
   */
  public ControlModel importControl(String modelName, String pathToModel)
  {
    // Validate the project directory
    if (!this.isDirectoryWritable()) { 
       ErrorProcessor.notifyError(10215,
                                  null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
       return null; 
    } 

    String tmpName; 
    // As with meteorologic imports, a taken name falls back to the default control name instead of
    // failing.
    if (hasControl(modelName))
      tmpName = defaultControlName(); 
    else 
       tmpName = modelName;  

    // Copy the new model to the project directory
    String tmpRecFile = HmsUtil.makeSafeFileName(tmpName,".control"); 

    String fileName = HmsUtil.resolvePath(projectDir,tmpRecFile); 
    try {
       int result = HmsUtil.copyTextFile(pathToModel,fileName);
       // The copy runs before the open control model is closed, so a non-zero copy result leaves
       // it open.
       if (result != 0) {
          return null; 
       } 
    } catch(IOException ioe) {
        Object[] args = new Object[2]; 
        args[0] = pathToModel;
        args[1] = fileName; 
        ErrorProcessor.notifyError(10163,
                                   args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
    } 

    // Close any open control model 
    if (control != null) {
       closeControl(true,true); 
    } 

    HecTime tmpTime = new HecTime(0); 
    tmpTime.setCurrent(); 
    Object[] args = new Object[2];
    args[0] = tmpName;
    args[1] = HydraulicState.formatTime(tmpTime,true);
    ErrorProcessor.notifyError(10181,
                               args, ErrorLevel.NOTE,ErrorDestination.DISPLAYLIST); 

    // Load the model 
    control = ControlModel.load(fileName); 
    if (control == null)
    {
      Object[] args1 = new Object[1];
      args1[0] = modelName;
      ErrorProcessor.notifyError(10154,
                                 args1, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
      return null;
    }
    // The imported file's own name is replaced, so the model matches the entry created below.
    control.setName(tmpName); 

    // Create a new run entry and add it to the list
    BasinRecord tmpRec = new BasinRecord(
      control.getName(),
      control.getDescription(),
      tmpRecFile);
    controlEntries.add(tmpRec);

    // Notify listeners 
    setDirty(true);
    control.setUnsaved(false);
    control.setLoaded(true); 
    notifyRunSet();
    notifyControlAdded(); 
    return control;
  }

  /**
   * Create and return a new control model.
   *
   * @param modelName Model name.
   * @param modelDescription Model description.
   * @param noCollisionFlag Whether to skip the name collision test.
   */
  public ControlModel newControl (String modelName, String modelDescription, boolean noCollisionFlag)
  {
      controlLock.lock(); 
      try { 
        // Validate the project directory
        if (!this.isDirectoryWritable()) { 
           ErrorProcessor.notifyError(10215,
                                      null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
           return null; 
        } 

        // If a model is already open, close it first
        if (control != null) {
          // Closing happens before the name checks, so a rejected name still leaves no control
          // model open.
          closeControl(true,true); 
        } 

        String name = modelName; 
        if ((name == null) || (name.length() == 0)) { 
           name = defaultControlName(); 
        } else if (name.length() > FieldTypes.nameField.getMaxLength()) { 
           Object[] args = new Object[2]; 
           args[0] = name;
           args[1] = Integer.toString(FieldTypes.nameField.getMaxLength()); 
           ErrorProcessor.notifyError(10196,
                                      args, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
            // This keeps one character fewer than the limit; with a limit of 32, a 40-character
            // name becomes 31 characters.
            name = name.substring(0,FieldTypes.nameField.getMaxLength()-1); 
        } 

        // Test for name collisions 
        if (!noCollisionFlag) {
          boolean tmpRetVal = isControlNameAvailable(name);
          if (!tmpRetVal)
          {
            Object[] args = new Object[1];
            args[0] = name;
            ErrorProcessor.notifyError(10155,
                                       args, ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST); 
            return null; 
          } 
        } 

        // Create a new, blank, control model 
        control = new ControlModel(name);
        if (control == null)
          return null;

        control.setDescription(modelDescription); 

        if (isControlNameAvailable(modelName)) { 

          // Create a new run entry and add it to the list of available runs
          BasinRecord tmpRec = new BasinRecord();
          tmpRec.setName(name);
          tmpRec.setDescription(modelDescription);
          tmpRec.setFileName(HmsUtil.makeSafeFileName(name,".control")); 
          controlEntries.add(tmpRec);
        }

        // Notify listeners
        setDirty(true);
        setChanged(true); 
        control.setUnsaved(true);
        notifyRunSet();
        notifyControlAdded(); 

        // And save the new control model right away
        saveControl(); 

        return control;
      } finally { 
      controlLock.unlock(); 
      } 
  }

  /**
   * Create a new control model based on an existing one.
   *
   * @param modelName Optional name for the new model (defaults if null).
   * @return A new control model.
   */
  public ControlModel copyControl(String modelName)
  {
    controlLock.lock(); 
    try { 
      if (control == null)
        return null;

      if (!control.isReadOnly() || !this.isDirectoryWritable()) {
         ErrorProcessor.notifyError(10215,
                                    null, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST); 
         return null; 
      } 

      // Make a copy of the current model
      ControlModel tmpControl = new ControlModel(control);

      // Close the existing control model
      closeControl(true,true); 

      // tmpControl was taken above, before closeControl closed the current control model.
      if (tmpControl == null)
        return null;

      // Set the current control model to the copy
      control = tmpControl;
  
      // Rename the model to the new name 
      String name = modelName; 
      if ((name == null) || (name.length() == 0)) { 
         name = defaultControlName(); 
      } else if (name.length() > FieldTypes.nameField.getMaxLength()) { 
         Object[] args = new Object[2]; 
         args[0] = name;
         args[1] = Integer.toString(FieldTypes.nameField.getMaxLength()); 
         ErrorProcessor.notifyError(10196,
                                    args, ErrorLevel.WARNING,ErrorDestination.DISPLAYLIST);
         name = name.substring(0,FieldTypes.nameField.getMaxLength()-1); 
      } 

      // A taken name does not abort the copy. The default control name is used and a warning is
      // given.
      if (!isControlNameAvailable(name)) { 
         String tmpStr = defaultControlName(); 
         // The control name is not valid. Use default control name 
         Object[] args = new Object[2];
         args[0] = name;
         args[1] = tmpStr;
         ErrorProcessor.notifyError(10156,
            args, ErrorLevel.WARNING,
            ErrorDestination.DISPLAYLIST); 
            name = tmpStr;  
      } 
      control.setName(name);
   
      // Create a new run entry and add it to the list of available runs
      BasinRecord tmpRec = new BasinRecord();
      tmpRec.setName(name);
      tmpRec.setDescription(control.getDescription());
      tmpRec.setFileName(HmsUtil.makeSafeFileName(name,".control")); 
      controlEntries.add(tmpRec);
  
      // Notify listeners
      setDirty(true);
      setChanged(true);
      notifyRunSet();
      notifyControlAdded(); 

      // And save the new control model right away
      saveControl(); 

      return control;
    } finally { 
    controlLock.unlock();
    } 
  }

}
