package hms.model;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.data.ModelSettings;
import hms.model.optimization.ComputeState;
import hms.model.optimization.ControlModel;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.DataFile;
import hms.model.optimization.DataRecord;
import hms.model.optimization.DataStore;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.Run;
import hms.model.precip.AbstractSeriesMethod;
import hms.model.precip.DataSource;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.StormType;
import hms.model.precip.Subbasin;
import hms.util.HmsUtil;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

// Run and computation flow of the model manager, together with housekeeping for
// generated files, paired-data renames and progress reporting.
public class ModelManager extends BaseModel implements Comparable {

    protected ListenerSet owner;

    /** The basin model used by this manager */
    protected BasinModel basin;

    /** The meteorologic model used by this manager */
    protected hms.model.precip.BasinModel dataSet;

    /** The control specifications used by this manager */
    protected ControlModel control;

    /** Total number of progress steps of the current compute. */
    protected int version;

    /** Writer of the manager's log file. */
    protected PrintWriter logWriter;

    /** Directory against which meteorologic model and log file paths are resolved */
    protected String projectDir;

    protected int mode;

    protected DataStore dataStore;

    /** The selected simulation run */
    protected Run alternative;

    /** Index of the saved states */
    protected ComputeState runControl;

    /**
     * Created on demand by getDataFiles. It must be present whenever useFlowEngine is set, because
     * those paths read the field directly.
     */
    protected DataFile dataFiles;

    protected DailyRegistry pairedDataStore;

    /**
     * When set, the run, element selection and log file come from dataFiles. It is cleared by
     * closeDataFiles.
     */
    protected boolean useFlowEngine;

    /**
     * When set, computes take their times from the paired-data store and post no start or finish
     * note.
     */
    protected boolean dirty;

    /** Entries of the meteorologic models of the project */
    protected ArrayList metEntries;

    /** Path of the log file written through logWriter */
    protected String description;

    protected String title;

    /** Number of progress steps done in the current compute.*/
    protected int index;

    private ReentrantLock lock;

    /**
     * Deletes generated model files and associated model results for the model.
     *
     * @return The number of items that could not be deleted.
     * @see #listGeneratedFiles(boolean)
     */
    public int deleteModelFiles(boolean deletePaired) {
        int remaining = 0;
        List files = listGeneratedFiles(deletePaired);

        // Every DSS file and the message file are closed first, so the library holds no open
        // handle on any generated file while it is being deleted.
        HecDataManager.closeAllFiles();
        HecDataManager.closeMessageFile();

        for (int ii = 0; ii < files.size(); ii++) {
            String filename = (String)files.get(ii);
            // The log file is skipped here because logWriter still writes to it. It is closed and
            // deleted at the end, after the error stream has been detached.
            if (filename.compareToIgnoreCase(description) == 0) {
                continue;
            }

            File doomed = new File(filename);
            // Files already gone are not counted as remaining.
            if (doomed.exists() == true) {

                if (doomed.delete() == false) {
                    remaining++;
                    Object[] objs = new Object[1];
                    objs[0] = filename;
                    ErrorProcessor.notifyError(10145,
                            objs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
            }
        }
        files.clear();

        if (getDataFiles() != null) {
            // clearRecords and countRecords add the records left behind to the returned count.
            remaining += dataFiles.clearRecords();
            closeDataFiles();
        }

        if (getStateIndex() != null) {
            remaining += runControl.countRecords();
            runControl = null;
        }

        // The results are gone, so the meteorologic model and its runs are no longer marked as
        // changed.
        getDataSet().setChanged(false);

        List<Run> runs = (List<Run>)getDataSet().getRuns();
        for (Run run: runs) {
            run.setDirty(false);
        }

        resetControl(false);

        // The error processor is detached before the writer is closed, so later notifications are
        // not sent to a closed stream. logWriter must be open on entry and is left null.
        ErrorProcessor.setLogFileStream(null);
        logWriter.close();
        new File(description).delete();
        logWriter = null;

        // The results of these deletes are not checked and are not added to the returned count.
        new File(ModelSettings.getRunFilePath()).delete();
        new File(ModelSettings.getStateFilePath()).delete();
        new File(ModelSettings.getTimeSeriesFilePath()).delete();

        // File.delete removes a directory only when it is empty, so the project directory goes
        // only if nothing else is left in it.
        new File(projectDir).delete();

        return remaining;
    }


    public DataFile getDataFiles() {
        if (dataFiles == null) {
            ensureDataFiles();
        }
        return dataFiles;
    }

    /** Returns the data files of this manager, creating them when missing.
     *
     *  @return The hms.model.optimization.DataFile used by this ModelManager object.
     */
    protected DataFile ensureDataFiles() {
        if (dataFiles == null) {
            dataFiles = new DataFile(this);
        }

        return dataFiles;
    }

    /**
     * The flow engine is switched off together with closing, since its code paths read dataFiles
     * directly.
     */
    protected void closeDataFiles() {
        if (dataFiles != null) {
            dataFiles.close();
            dataFiles = null;
        }
        setUseFlowEngine(false);
    }

    /** Returns the paired-data store of this manager, creating it when missing.
     *
     *  @return The hms.model.optimization.DailyRegistry used by this ModelManager object.
     */
    public DailyRegistry getPairedDataStore() {
        if (pairedDataStore == null) {
            pairedDataStore = new DailyRegistry(this);
        }

        return pairedDataStore;
    }

    /**
     * The store is dropped even when it was never created; the next getPairedDataStore builds a
     * new one.
     */
    private void closePairedDataStore() {
        if (pairedDataStore != null) {
            pairedDataStore.release();
        }
        pairedDataStore = null;
    }

    /**
     * Renames in the data files first, then in the paired-data store. Meteorologic models are
     * updated only when the element is a subbasin. basin and metEntries must be non-null.
     */
    public void renamePairedDataEverywhere(String oldName, String newName, String elementName){
        getDataFiles().renameRecords(oldName, newName, elementName);
        getPairedDataStore().renameEntries(oldName, newName, elementName);

        BasinElement2 element = basin.getElement(elementName);
        if (element != null && element.getType().equals(ElementType.SUBBASIN)){
            // Only meteorologic models that have a model named after the open basin are renamed.
            // This one is changed in memory and is not saved here.
            if (dataSet != null && dataSet.hasModelNamed(basin.getName())) {
                dataSet.updateNames(newName, elementName);
            }

            // The other meteorologic models of the project are updated in their files.
            int modelCount = metEntries.size();
            for (int ii = 0; ii < modelCount; ++ii) {
                ModelEntry entry = (ModelEntry)metEntries.get(ii);
                // Skips the entry for the open meteorologic model, which was already updated in
                // memory above. When no model is open, every entry is loaded, updated and saved to
                // its file.
                if (dataSet == null || dataSet != null && !ModelSettings.getNameComparator().equals(entry.getName(), dataSet.getName())) {
                    String filename = HmsUtil.resolvePath(projectDir, entry.getFileName());
                    hms.model.precip.BasinModel met = hms.model.precip.BasinModel.load(filename, this, false);
                    if (met != null && met.hasModelNamed(basin.getName())) {
                        met.updateNames(newName, elementName);
                        met.save(filename);
                        met.reload();
                        met = null;
                    }
                }
            }
        }
    }

    protected void fireProgress(){
        // index is raised before the percent is worked out, so the first call reports step 1.
        index++;

        double percent = 0.0;
        if (version > 0) {
            // Example: with version 40 and index 10 the percent is 25.0. An index past version,
            // such as 45, is capped below at 100.0. A version of 0 always reports 0.
            percent = (((double)index / (double)version) * 100.0);
        } else {
            percent = 0.0;
        }

        if (percent > 100){
            percent = 100.0;
        }

        List clones;

        // The listener list is copied under its lock, so callbacks run without the lock held and
        // may add or remove listeners without breaking the iteration.
        synchronized(progressListeners) {
            clones = new ArrayList();
            clones.addAll(progressListeners);
        }

        for(Iterator iter = clones.iterator(); iter.hasNext();){
            try {
                ModelComponent l = (ModelComponent)iter.next();
                ModelListener listener = (ModelListener)l;
                listener.onProgress(percent, index);
            } catch (ClassCastException e){

            }
        }
    }

    protected void applyDefaultWindow() {
        if (control == null) {
            return;
        }
        // The defaults are set through a fresh HecTimeSeriesBase that is not kept.
        HecTimeSeriesBase tsb = new HecTimeSeriesBase();
        tsb.setDefaultTimeWindow(control.getStartTime(), control.getEndTime());
        tsb.setDefaultInterval(control.getInterval());
        // Setting the default window clears the control's changed flag.
        control.setDirty(false);
    }

    private void applyTimeWindow(List elements, HecTime start, HecTime end, int interval) {
        // Does nothing when no control is open, even though the window comes from the arguments.
        if (control == null) {
            return;
        }
        HecTimeSeriesBase tsb = new HecTimeSeriesBase();
        tsb.setDefaultTimeWindow(start, end);
        tsb.setDefaultInterval(interval);

        if (basin != null) {
            basin.setTimeWindowOf(elements, start, end, interval);
        }
    }

    /**
     *   Validates the control specifications assigned to the run.
     *
     *   @return The error code generated by the method.
     */
    protected int validateControl(Run rec){
        if (rec == null) {
            ErrorProcessor.notifyError(10151,
                (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        } else if (rec.getControl().length() == 0){
            Object[] objs = new Object[1];
            objs[0] = rec.getName();
            ErrorProcessor.notifyError(10152,
                objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // A changed control is saved before it may be replaced by the run's control, so edits are
        // not lost.
        if (control == null){
            openControl(rec.getControl());
            if (control == null) {
                return -1;
            }
        } else if (control.isDirty()) {
            saveControl();
        }

        // The open control is replaced when its name differs from the run's control under the
        // project name comparator.
        if (ModelSettings.getNameComparator().compare(control.getName(), rec.getControl()) != 0){
            openControl(rec.getControl());
            if (control == null) {
                return -1;
            }
        }

        if (control.getErrorCount() != 0){
            return -1;
        }

        // A pending control sets the library default time window and interval before the compute.
        if (control.isPending()) {
            applyDefaultWindow();
        }
        return 0;
    }

    /**
     *   Opens the meteorologic model of the run and validates the Subbasin
     *   elements specified in the simulation against it.
     *
     *   @return The error code generated by the method.
     */

    protected int prepareBasinElements(Run rec, List flaggedList,
                                       String logFile){
        if (rec.getPrecip().length() == 0){
            // Starts at 1, so when no basin model is open, a run without a meteorologic model is
            // rejected.
            int subbasins = 1;
            if (rec.getBasin().length() != 0) {
                if (basin == null) {
                    openBasin(rec.getBasin());
                } else if (ModelSettings.getNameComparator().compare(
                    basin.getName(), rec.getBasin()) != 0) {
                    openBasin(rec.getBasin());
                }
            }

            if (basin != null) {
                subbasins = BasinModel.filterElementsOfType(flaggedList, ElementType.SUBBASIN).size();
            }
            if (subbasins > 0){
                ErrorProcessor.notifyError(10142,
                (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            } else {
                // No subbasin needs the meteorologic model, so an open one is closed.
                if (dataSet != null) {
                    closeMet(true, false);
                }
                return 0;
            }
        }
        if (dataSet == null){
            openMetModel(rec.getPrecip());
            if (dataSet == null) {
                return -1;
            }
        } else if (dataSet.isDirty()) {
            saveMet();
        }
        if (ModelSettings.getNameComparator().compare(dataSet.getName(), rec.getPrecip()) != 0){
            openMetModel(rec.getPrecip());
            if (dataSet == null) {
                return -1;
            }
        }

        if (rec.getBasin().length() > 0) {
            if (basin == null) {
                openBasin(rec.getBasin());
                if (basin == null) {
                    return -1;
                }
            }
            if (basin != null && ModelSettings.getNameComparator().compare(
                basin.getName(), rec.getBasin()) != 0){
                openBasin(rec.getBasin());
                if (basin == null) {
                    return -1;
                }
            }

            // The data source must be set on the elements before prepareElements reads them.
            basin.setMetDataSourceOf(flaggedList, dataSet);
            List listSubs = BasinModel.filterElementsOfType(flaggedList, ElementType.SUBBASIN);

            int rcode = dataSet.prepareElements(listSubs);
            if (rcode < 0){
                return rcode;
            }

            if (! dataSet.getPrecipMethodType().equals(StormType.griddedPrecipitation)){
                int subbasinCount = listSubs.size();
                if (subbasinCount > 0)                 {
                    List entries = dataSet.getEntries();
                    int entryCount = entries.size();

                    for(int ii = 0; ii < subbasinCount; ii++){
                        Subbasin2 sub = (Subbasin2)listSubs.get(ii);
                        // Subbasins with a routing model need no meteorologic entry. Others
                        // without a matching entry only get a warning, and the compute continues.
                        if (! sub.hasRoutingModel()){
                            boolean found = false;

                            for(int jj = 0; jj < entryCount; jj++){
                               AbstractSeriesMethod entry = (AbstractSeriesMethod)entries.get(jj);
                               if (ModelSettings.getNameComparator().equals(sub.getName(), entry.getName())){
                                    found = true;
                                    break;
                               }
                            }

                            if (found == false){
                                Object [] objs = new Object[3];
                                objs[0] = sub.getName();
                                objs[1] = basin.getName();
                                objs[2] = dataSet.getName();

                                ErrorProcessor.notifyError(10165,
                                                           objs, ErrorLevel.WARNING,
                                                           ErrorDestination.DISPLAYLIST);
                            }
                        }
                    }
                }

                listSubs = null;

                List reachList = BasinModel.filterElementsOfType(flaggedList, ElementType.SUBBASIN);
                int reachCount = reachList.size();

                // In a non-gridded model any subbasin with a routing model fails the whole
                // preparation at the first one found.
                for(int ii = 0; ii < reachCount; ii++){
                    Subbasin2 reach = (Subbasin2)reachList.get(ii);
                    if (reach.hasRoutingModel()){
                        Object [] objs = new Object[1];
                        objs[0] = reach.getName();
                        ErrorProcessor.notifyError(10166,
                                                objs, ErrorLevel.ERROR,
                                                ErrorDestination.DISPLAYLIST);
                        reachList = null;
                        return -1;
                    }
                }

                reachList = null;

            } else {
                String filePath = basin.getGridCellPath();
                // Gridded precipitation needs the basin's grid cell path. It is resolved against
                // the data path, not the project directory.
                if (filePath == null || filePath.length() < 1){
                    Object [] objs = new Object[1];
                    objs[0] = basin.getName();
                    ErrorProcessor.notifyError(10199,
                                            objs, ErrorLevel.ERROR,
                                            ErrorDestination.DISPLAYLIST);
                    return -1;
                }
                DataSource gridder = (DataSource)dataSet.getPrecipMethod();
                gridder.assignSource(listSubs,
                        HmsUtil.resolvePath(ModelSettings.getDataPath(),
                                basin.getGridCellPath()));

                if (useFlowEngine) {
                    dataFiles.applyBasin(dataSet);
                }
            }

            boolean success = dataSet.applyChanges(true, logFile);
            // After a successful apply, each flagged subbasin enabled for the log file is marked
            // changed.
            if (success){
                int listCount = flaggedList.size();
                for (int ii=0; ii < listCount; ii++){
                    BasinElement2 elem = (BasinElement2)flaggedList.get(ii);
                    if (elem.getType().equals(ElementType.SUBBASIN)){
                        Subbasin sub = dataSet.getSubbasin(elem.getName());
                        if (sub != null && sub.isEnabledFor(logFile)){
                            elem.markChanged(true);
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     *   Validates the basin model assigned to the run.
     *
     *   @return The error code generated by the method.
     */
    protected int prepareBasinModel(Run rec,  String dFPart){
        if (rec.getBasin().length() == 0){
            Object[] objs = new Object[1];
            objs[0] = rec.getName();
            ErrorProcessor.notifyError(10131,
                objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        if (basin == null){
            openBasin(rec.getBasin());
            if (basin == null) {
                return -1;
            }
        } else if (basin.hasErrors() || basin.getChanged()){
            saveBasin();
        }
        if (ModelSettings.getNameComparator().compare(basin.getName(), rec.getBasin()) != 0){
            openBasin(rec.getBasin());
            if (basin == null) {
                return -1;
            }
        }

        return 0;
    }

    /**
     *   A function used to validate the Subbasin elements
     *   specified in the simulation.
     *
     *   @return The error code generated by the method.
     */
    protected int validateBasinElements(List flaggedList){
        // With no meteorologic model there is nothing to check against, so validation passes.
        if (dataSet == null){
            return 0;
        }

        List listSubs = BasinModel.filterElementsOfType(flaggedList, ElementType.SUBBASIN);
        int subbasinCount = listSubs.size();
        if (subbasinCount > 0)         {
            List entries = dataSet.getEntries();
            int entryCount = entries.size();

            for(int ii = 0; ii < subbasinCount; ii++){
                Subbasin2 sub = (Subbasin2)listSubs.get(ii);
                if (! sub.hasRoutingModel()){
                    boolean found = false;

                    for(int jj = 0; jj < entryCount; jj++){
                       AbstractSeriesMethod entry = (AbstractSeriesMethod)entries.get(jj);
                       if (ModelSettings.getNameComparator().equals(sub.getName(), entry.getName())){
                            found = true;
                            break;
                       }
                    }

                    if (found == false){
                        Object [] objs = new Object[3];
                        objs[0] = sub.getName();
                        objs[1] = basin.getName();
                        objs[2] = dataSet.getName();

                        ErrorProcessor.notifyError(10165,
                                                   objs, ErrorLevel.WARNING,
                                                   ErrorDestination.DISPLAYLIST);
                    }
                }
            }
        }

        listSubs = null;

        if (! dataSet.getPrecipMethodType().equals(StormType.griddedPrecipitation)){
            List reachList = BasinModel.filterElementsOfType(flaggedList, ElementType.SUBBASIN);
            int reachCount = reachList.size();

            for(int ii = 0; ii < reachCount; ii++){
                Subbasin2 reach = (Subbasin2)reachList.get(ii);
                if (reach.hasRoutingModel()){
                    Object [] objs = new Object[1];
                    objs[0] = reach.getName();
                    ErrorProcessor.notifyError(10166,
                                            objs, ErrorLevel.ERROR,
                                            ErrorDestination.DISPLAYLIST);
                    reachList = null;
                    return -1;
                }
            }

        } else {
            // For gridded precipitation this only attaches the data source; routed subbasins are
            // not rejected.
            basin.setMetDataSourceOf(flaggedList, dataSet);
            if (useFlowEngine){
                dataFiles.applyBasin(dataSet);
            }
        }
        return 0;
    }

    protected int computeWithOptions(boolean keepHistory, boolean calculate, boolean validateCompute){
        String logFile = "";
        Run rec;
        
        // With the flow engine, the run and log file come from the data files. Otherwise the
        // selected run's DSS run path serves as the log file and later as the F part.
        if (useFlowEngine) {
            rec = dataFiles.getRun();
            logFile = dataFiles.getRunState().getLogFile();
        } else {
            if (alternative == null){
                ErrorProcessor.notifyError(10167,
                    (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }

            rec = alternative;
            logFile = rec.getDssRunPath();
        }

        List flaggedList = null;
        // Without validation flaggedList stays null.
        if (validateCompute) {
            int retValue = prepareBasinModel(rec, logFile);
            if (retValue != 0) {
                return retValue;
            }
            if (useFlowEngine) {
                flaggedList = dataFiles.getElementSelection().getElements();
            } else if (basin != null){
                flaggedList = basin.getElementsOfType(ElementType.ALL);
            }
        }

        return runComputation(flaggedList, keepHistory, calculate, validateCompute, logFile);
    }

    protected int runComputation(List flaggedList, boolean keepHistory, boolean calculate, boolean validateCompute, String dFPart){
        // Progress starts again from zero on every compute.
        index = 0;

        setDirty(false);
        
        ComputeControl.resetState(false);

        HecTime timeStart = new HecTime(0);
        HecTime timeEnd = new HecTime(0);
        timeStart.setUndefined();
        timeEnd.setUndefined();

        Run rec;
        String precipFile = null;

        if (useFlowEngine) {
            timeStart = dataFiles.getRunState().getBeginTime();
            timeEnd = dataFiles.getRunState().getBeginTime();
            rec = dataFiles.getRun();
            precipFile = HmsUtil.resolvePath(ModelSettings.getRunFilePath(), dataFiles.getRunState().getFileName());
            HecTimeSeriesBase.setDefaultFPart(dFPart);

        } else if (dirty == true) {
            if (alternative == null){
                ErrorProcessor.notifyError(10167,
                    (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }

            rec = alternative;

            timeStart = pairedDataStore.getRunInfo().getStartTime();
            timeEnd = pairedDataStore.getRunInfo().getStartTime();

            HecTimeSeriesBase.setDefaultFPart(dFPart);
        } else {
            if (alternative == null){
                ErrorProcessor.notifyError(10167,
                    (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }

            rec = alternative;
            timeStart = rec.getBasinLastExecution();
            timeEnd = rec.getPrecipLastExecution();
            precipFile = HmsUtil.resolvePath(projectDir, rec.ensureLogFile());
            HecTimeSeriesBase.setDefaultFPart(dFPart);
        }

        int retValue = openRun(flaggedList, rec, calculate, validateCompute, dFPart);
        if (retValue != 0) {
            // retValue is nonzero here, so listeners are always told the selection failed.
            notifySelectionToggled(retValue == 0);
            if (useFlowEngine) {
                notifyDataChanged(dataFiles.getRunState(), false);
            }
            return retValue;
        }
        // Runs with listeners enabled always keep history.
        if (rec.isListenersEnabled() == true) {
            keepHistory = true;
        }

        // Reading on the basin and suspension of the met model are undone by endReading and resume
        // after the compute.
        basin.markReadingStart();

        dataSet.suspend();

        PrintWriter oStream = null;
        if (precipFile != null){
            // An empty resolved path is an error, whereas a null path means no log file is
            // written, as in the dirty branch.
            if (precipFile.length() == 0){
                Object[] objs = new Object[1];
                objs[0] = rec.ensureLogFile();
                ErrorProcessor.notifyError(10141,
                    objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }

            File logFile = new File(precipFile);
            try {
                oStream = new PrintWriter(new FileWriter(logFile));
                ErrorProcessor.setLogFileStream(oStream);
            } catch(IOException e){

            }
        }

        HecTime tempTime = new HecTime(0);

        Object[] objs = new Object[2];
        if ((useFlowEngine == false) && (dirty == false)) {
            tempTime.setCurrent();
            // objs[0] keeps the run or state name for the finish message at the end. The
            // start-state and validation branches below overwrite it, but both return.
            objs[0] = rec.getName();
            objs[1] = ModelSettings.formatTime(tempTime, true);
            ErrorProcessor.notifyError(10184,
                objs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        } else if (useFlowEngine) {
            tempTime.setCurrent();
            objs[0] = dataFiles.getRunState().getName();
            objs[1] = ModelSettings.formatTime(tempTime, true);
            ErrorProcessor.notifyError(10206,
                objs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }

        // At this point make sure that we have the state to load from and
        // also that it can be loaded into the current run window
        DataRecord dr;
        // A start state can load only into a run whose control start equals the state record time.
        // A mismatch ends the compute before any results are made, closing the log stream.
        if (rec.hasStartState() == true) {
            dr = getStateIndex().getRecord(rec.getStartStateName());
            if (control.getStartTime().notEqualTo(dr.getTime())) {
                objs[0] = ModelSettings.formatTime(control.getStartTime(), false);
                objs[1] = ModelSettings.formatTime(dr.getTime(), false);
                ErrorProcessor.notifyError(10169,
                    objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

                tempTime.setCurrent();
                objs[0] = rec.getName();
                objs[1] = ModelSettings.formatTime(tempTime, true);

                ErrorProcessor.notifyError(10186,
                    objs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

                if (oStream != null){
                    ErrorProcessor.setLogFileStream(null);
                    oStream.close();
                }

                return -1;
            }
        }

        if (validateCompute){
            int result = validateBasinElements(flaggedList);
            if (result != 0){
                tempTime.setCurrent();
                objs[0] = rec.getName();
                objs[1] = ModelSettings.formatTime(tempTime, true);

                ErrorProcessor.notifyError(10186,
                                        objs, ErrorLevel.WARNING,
                                        ErrorDestination.DISPLAYLIST);

                if (oStream != null){
                    ErrorProcessor.setLogFileStream(null);
                    oStream.close();
                }

                notifySelectionToggled(result == 0);
                if (useFlowEngine) {
                    notifyDataChanged(dataFiles.getRunState(), false);
                }

                return result;
            }
        }

        // version is the total of progress steps used by fireProgress. Example: if countValues
        // gives 30 and countElements gives 12, version is 42 and half progress shows after 21
        // steps. Gridded met data adds its total when any element is unflagged.
        List subbasinList = BasinModel.filterElementsOfType(flaggedList, ElementType.SUBBASIN);
        if (calculate){
            version = dataSet.countValues(subbasinList);
        }

        if (validateCompute){
            basin.getMetData().setTimeWindow(control.getStartTime(), control.getEndTime());
            if (useFlowEngine) {
                version += dataFiles.countRecordsInFile();
            } else {
                version += basin.countElements(flaggedList);
            }

            if (BasinModel.anyUnflagged(flaggedList) &&
                dataSet.getPrecipMethodType().equals(StormType.griddedPrecipitation)) {
                version += basin.getMetData().getTotal();
            }
        }

        int iError;

        if (calculate){
            dataSet.applyTimeWindow(control.getStartTime(), control.getEndTime(), control.getInterval());
            // Snowmelt that is not gridded cannot run for flagged subbasins, so the compute stops
            // with an error.
            if (! dataSet.getSnowmeltType().equals(SnowmeltMethod.none) &&
                ! dataSet.getSnowmeltMethod().isGridded() &&
                BasinModel.anyFlagged(subbasinList)){
                Object[] msgObjs = new Object[2];
                msgObjs[0] = dataSet.getName();
                msgObjs[1] = basin.getName();

                ErrorProcessor.notifyError(10214,
                                        msgObjs, ErrorLevel.ERROR,
                                        ErrorDestination.DISPLAYLIST);
                iError = -1;
            } else {
                // The flow engine always keeps history.
                if (keepHistory || useFlowEngine){
                    iError = computeBasinResults(subbasinList, true, rec, dFPart, timeEnd);
                } else {
                    iError = computeBasinResults(subbasinList, false, rec, dFPart, timeEnd);
                }
            }
        } else {
            iError = 0;
        }

        if ((iError == 0) && validateCompute){
            // Check if the simulation is using a
            // formal start state as its initial state.
            HecTime lastGlobal = new HecTime(control.getStartTime());

            boolean notInitial = rec.hasStartState();
            if (notInitial) {
                dr = getStateIndex().getRecord(rec.getStartStateName());
                lastGlobal = new HecTime(dr.getTime());
                iError = countStates();
                // A result of -2 is turned into a warning. The compute then goes on as if no start
                // state were given, while lastGlobal keeps the time of the state record.
                if (iError == -2) {
                    Object[] msgObjs = new Object[2];
                    msgObjs[0] = alternative.getStartStateName();
                    msgObjs[1] = ModelSettings.formatTime(dr.getTime(), false);

                    ErrorProcessor.notifyError(10211,
                        msgObjs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    iError = 0;
                    notInitial = false;
                }
            }

            if ((iError == 0) && (! useFlowEngine)){
                basin.getMetData().setInterval(control.getInterval());
                iError = basin.runElements(flaggedList, lastGlobal, notInitial);
            }
            // Flow flags are applied even when the element run failed.
            basin.applyFlowFlags(flaggedList);
            if (iError == 0){
                // A split compute happens only without the flow engine, and only when the save
                // time lies strictly between lastGlobal and the control end. Example: start 01:00,
                // end 24:00, save 12:00 gives a pass from 01:00 to 12:00, a snapshot, then a pass
                // from 12:00 to 24:00. A save at 24:00 takes the single-pass branch.
                boolean integratedState = (! useFlowEngine) && rec.hasSaveState() &&
                                            rec.getSaveStateTime().isDefined() &&
                                            rec.getSaveStateTime().greaterThan(lastGlobal) &&
                                            rec.getSaveStateTime().lessThan(control.getEndTime());

                if (integratedState){
                    // The second pass over the elements adds one more progress step per element.
                    version += basin.getElementCount();

                    // Compute the Basin and Routing results up to the point
                    // where we make the saved hot start file.
                    applyTimeWindow(flaggedList, lastGlobal, rec.getSaveStateTime(), control.getInterval());
                    iError = computeModelResults(flaggedList, keepHistory, rec, dFPart, timeStart);
                    if (iError == 0){
                        // A snapshot failure in the split compute is only a warning, and the
                        // second pass still runs.
                        if (writeSnapshot() < 0){
                            Object[] msgObjs = new Object[2];
                            msgObjs[0] = rec.getSaveStateName();
                            msgObjs[1] = rec.getSaveStateTime();
                            ErrorProcessor.notifyError(10212,
                            msgObjs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        }

                        applyTimeWindow(flaggedList, rec.getSaveStateTime(), control.getEndTime(), control.getInterval());
                        basin.applyTimeWindowAll(flaggedList, true);

                        // Compute the Basin and Routing results from the saved
                        // state to the end of the run.
                        iError = computeModelResults(flaggedList, keepHistory, rec, dFPart, timeStart);
                    }
                } else {
                    applyTimeWindow(flaggedList, lastGlobal, control.getEndTime(), control.getInterval());
                    iError = computeModelResults(flaggedList, keepHistory, rec, dFPart, timeStart);

                    if (! useFlowEngine && iError == 0 && rec.hasSaveState() == true) {
                        // Unlike the split compute, a negative snapshot result here becomes the
                        // return value of the compute.
                        iError = writeSnapshot();
                        if (iError < 0){
                            Object[] msgObjs = new Object[2];
                            msgObjs[0] = rec.getSaveStateName();
                            msgObjs[1] = control.getEndTime();
                            ErrorProcessor.notifyError(10213,
                                msgObjs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                        }
                    }
                }

                // The passes above may have narrowed the elements' windows. When the start state
                // or save time differs from the control window, the full control window is set
                // back.
                if ((notInitial && 
                        getStateIndex().getRecord(rec.getStartStateName()).getTime().notEqualTo(control.getStartTime())) ||
                        (rec.hasSaveState() && rec.getSaveStateTime().notEqualTo(control.getEndTime()))){
                    HecTimeSeriesBase tsb = new HecTimeSeriesBase();
                    tsb.setDefaultTimeWindow(control.getStartTime(), control.getEndTime());
                    basin.setTimeWindowOf(flaggedList, control.getStartTime(), control.getEndTime(), control.getInterval());
                }

            }
        }

        // Reuses objs from the start message, so the finish note carries the same name with the
        // current time. Dirty computes post neither note.
        if ((useFlowEngine == false) && (dirty == false)){
            tempTime.setCurrent();
            objs[1] = ModelSettings.formatTime(tempTime, true);

            ErrorProcessor.notifyError(10185,
                                objs, ErrorLevel.NOTE,
                                ErrorDestination.DISPLAYLIST);
        } else if (useFlowEngine) {
            tempTime.setCurrent();
            objs[1] = ModelSettings.formatTime(tempTime, true);

            ErrorProcessor.notifyError(10207,
                                objs, ErrorLevel.NOTE,
                                ErrorDestination.DISPLAYLIST);
        }

        if (oStream != null){
            ErrorProcessor.setLogFileStream(null);
            oStream.close();
        }

        // Only the compute whose F part matches the selected run's DSS run path, compared ignoring
        // case, clears that run's listener flag on success and reports the control change.
        if ((alternative != null) && (dFPart.equalsIgnoreCase(alternative.getDssRunPath()))){
            if (iError == 0){
                alternative.setListenersEnabled(false);
            }
            notifyControlSpecificationChanged(rec, iError == 0);
        }
        notifySelectionToggled(iError == 0);
        if (useFlowEngine) {
            notifyDataChanged(dataFiles.getRunState(), iError == 0);
        }

        basin.endReading();
        dataSet.resume();

        subbasinList = null;

        return iError;
    }

}
