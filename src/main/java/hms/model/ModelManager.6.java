package hms.model;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSFileDataManager;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinModel;
import hms.model.optimization.ComputeState;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.DataFile;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.DataStore;
import hms.model.compute.ElementKind;
import hms.model.optimization.FeqAnalysis;
import hms.model.compute.ModelContext;
import hms.model.optimization.Run;
import hms.model.compute.RunContext;
import hms.model.compute.StateIndex;
import hms.model.data.AnnualPattern;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.DssRecord;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterType2;
import hms.model.data.SeriesCategory;
import hms.model.met.MetModel;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The top-level class for a loaded project model, holding its basin, meteorologic
 * and run data and the project's DSS files.
 */
public class ModelManager extends ModelObject implements Comparable {
    /**
     * Basin model of the project.
     */
    protected BasinModel basin;
    private ReentrantLock basinLock;
    protected MetModel metModel;
    private ReentrantLock metLock;
    private ReentrantLock controlLock;
    protected ListenerSet owner;
    protected DataStore dataStore;
    protected StateIndex runControl;
    protected DataFile dataFiles;
    protected DailyRegistry pairedDataStore;
    /**
     * The current run.
     */
    protected Run alternative;
    protected RunContext runContext;
    protected String title;
    /**
     * Name of the DSS file used for the project's data.
     */
    protected String dssFileName;
    /**
     * Base directory for data resolution
     */
    protected String projectDir;
    protected String fullModelName;

    /***
     * Takes all the DssRecord objects in the system and reassigns their file paths to one at the passed directory.
     * @param strBasePath - the folder to re-assign data records to.
     */
    protected void relocateDataFiles(String strBasePath) {
        ArrayList theReceivers = new ArrayList();

        theReceivers.addAll(DataCache.getPairedData(PairedDataType.STORAGE_DISCHARGE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_STORAGE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_AREA));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_DISCHARGE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.INFLOW_DIVERSION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.INFLOW_OUTFLOW));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.CROSS_SECTION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.PERCENTAGE_CURVE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ANNUAL_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_PERCENTAGE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.GROUNDMELT_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.MELTRATE_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.COLD_CONTENT_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.FLOW_DAMAGE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.GRAIN_SIZE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.PERCOLATION_CURVE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.SEDIMENT_LOAD));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.DISCHARGE_GRADATION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.UNIT_HYDROGRAPH));
        int iNumberOfReceivers = theReceivers.size();
        DssRecord theRecord;
        for (int iPairedDataSets = 0; iPairedDataSets < iNumberOfReceivers; iPairedDataSets++) {
            theRecord = (DssRecord) theReceivers.get(iPairedDataSets);
            // Only records held in DSS have a file to relocate. The other records keep their file
            // name.
            if (theRecord.isDssStored()) {
                // A relative file name is resolved against the new base folder.
                theRecord.setDssFileName(HmsUtil.resolvePath(strBasePath, theRecord.getDssFileName()), false, true);
            }
        }
        // The manager is marked modified even when no record was moved, so the next save writes
        // the paths out.
        DataCache.getPairedDataManager().setModified(true);

        theReceivers.clear();
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.STAGE));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.DISCHARGE));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.CROP_COEFFICIENT));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.TEMPERATURE));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.PRECIPITATION));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.SNOW_WATER_EQUIVALENT));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.SOLAR_RADIATION));
        iNumberOfReceivers = theReceivers.size();
        Gage theGage;
        for (int iTimeSeries = 0; iTimeSeries < iNumberOfReceivers; iTimeSeries++) {
            theGage = (Gage) theReceivers.get(iTimeSeries);
            if (theGage.isDssStored()) {
                theGage.setDssFileName(HmsUtil.resolvePath(strBasePath, theGage.getDssFileName()), false, true);
            }
        }

        DataCache.getTimeSeriesManager().setModified(true);

        theReceivers.clear();
        theReceivers.addAll(DataCache.getGridData(ParameterType2.PRECIPITATION));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.TEMPERATURE));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.SOLAR_RADIATION));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.CROP_COEFFICIENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.STORAGE_CAPACITY));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.PERCOLATION_RATE));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.STORAGE_COEFFICIENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.MOISTURE_DEFICIT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.IMPERVIOUS_AREA));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.CURVE_NUMBER));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.ELEVATION));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.COLD_CONTENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.COLD_CONTENT_ATI));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.MELTRATE_ATI));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.LIQUID_WATER_CONTENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.SNOW_WATER_EQUIVALENT));
        iNumberOfReceivers = theReceivers.size();
        DataItem theItem;
        for (int iGridDataSets = 0; iGridDataSets < iNumberOfReceivers; iGridDataSets++) {
            theItem = (DataItem) theReceivers.get(iGridDataSets);
            // Grid items are relocated without an isDssStored check, so every grid item gets a
            // resolved path.
            theItem.setDssFileName(HmsUtil.resolvePath(strBasePath, theItem.getDssFileName()), false);
        }

        DataCache.getGridDataManager().setModified(true);
    }

    /***
     * Copies the records of all paired, time-series and grid data into the project's own DSS files
     * and points the data at those files. Records whose pathname is already taken get a numbered F part.
     * @param bFailIfExists - passed on, negated, to each data item that is re-assigned.
     */
    protected void saveDataFiles(boolean bFailIfExists) {
        ArrayList theReceivers = new ArrayList();

        theReceivers.addAll(DataCache.getPairedData(PairedDataType.STORAGE_DISCHARGE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_STORAGE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_AREA));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_DISCHARGE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.INFLOW_DIVERSION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.INFLOW_OUTFLOW));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.CROSS_SECTION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.PERCENTAGE_CURVE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ANNUAL_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.ELEVATION_PERCENTAGE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.GROUNDMELT_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.MELTRATE_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.COLD_CONTENT_PATTERN));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.FLOW_DAMAGE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.GRAIN_SIZE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.PERCOLATION_CURVE));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.SEDIMENT_LOAD));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.DISCHARGE_GRADATION));
        theReceivers.addAll(DataCache.getPairedData(PairedDataType.UNIT_HYDROGRAPH));
        int iNumberOfReceivers = theReceivers.size();
        DssRecord theRecord;

        // Each data kind gets its own file in the project folder, named from the model name.
        // Paired data, time series and grids therefore never collide with each other, only within
        // their own file.
        String strFileName = HmsUtil.makeSafeFileName(this.modelName + "_PairedData", ".dss");
        String strFullPathName = HmsUtil.resolvePath(this.projectDir, strFileName);
        HecDSSUtilities theDSSAccess = new HecDSSUtilities();
        theDSSAccess.setDSSFileName(strFullPathName);
        for (int iPairedDataSets = 0; iPairedDataSets < iNumberOfReceivers; iPairedDataSets++) {
            theRecord = (DssRecord) theReceivers.get(iPairedDataSets);

            HecDSSUtilities theSourceDSS = new HecDSSUtilities();
            DSSPathname thePathname = new DSSPathname(theRecord.pathname());
            // The D part is set only on the pathname used for the copy, not on the record itself.
            if (theRecord instanceof AnnualPattern) {
                //annual patterns are stored with a fixed D part
                thePathname.setDPart("01JAN1900");
            }

            theSourceDSS.setDSSFileName(theRecord.getDssFileName());
            Vector theRecordList = new Vector();
            if (theRecord.isDssStored()) {
                theRecordList.add(thePathname.getPathname());
                boolean bFileNeedsReplacing = false;
                if (theDSSAccess.recordExists(thePathname.getPathname())) {
                    bFileNeedsReplacing = true;
                }

                if (bFileNeedsReplacing) {
                    HecDSSUtilities theReplacementDSSAccess = new HecDSSUtilities();
                    // A "$"-prefixed scratch file in the project folder holds a copy of the source
                    // record. The copy is renamed there, so the source file is never altered. The
                    // scratch file is deleted once a free tag is found.
                    String strReplacementFileName = HmsUtil.resolvePath(this.projectDir, "$" + strFileName);
                    theReplacementDSSAccess.setDSSFileName(strReplacementFileName);
                    theReplacementDSSAccess.copyRecordsInto(theSourceDSS, theRecordList);
                    DSSPathname theFirstRecord = new DSSPathname((String) theRecordList.get(0));
                    String strNewFPart = theFirstRecord.fPart();
                    DSSPathname theWorkPathname = new DSSPathname();
                    Vector theFinalPathnames = new Vector();
                    theFinalPathnames.addAll(theRecordList);
                    // The suffix is always built from the first record's original F part, so tags
                    // do not pile up. For an F part of OBS the candidates are OBS-2, then OBS-3,
                    // up to OBS-98. If every candidate is already taken, the record keeps its old
                    // file and pathname.
                    for (int iFileTag = 2; iFileTag < 99; iFileTag++) {
                        boolean bExists = false;
                        String strFPart = strNewFPart.concat("-" + Integer.toString(iFileTag));
                        // The list holds one pathname. Removing index 0 and appending puts the
                        // retagged name back in the same place, ready for the next tag.
                        theWorkPathname.setPathname((String) theFinalPathnames.remove(0));
                        theWorkPathname.setFPart(strFPart);
                        theFinalPathnames.add(theWorkPathname.pathname());
                        if (theDSSAccess.recordExists(theWorkPathname.pathname())) {
                            bExists = true;
                        }

                        if (bExists) {
                        } else {
                            // Renaming happens in the scratch file first, and only the renamed
                            // copy goes into the project file. This leaves the existing record
                            // with the original pathname untouched.
                            theReplacementDSSAccess.duplicateRecords(theRecordList, theFinalPathnames);
                            theDSSAccess.copyRecordsInto(theReplacementDSSAccess, theFinalPathnames);
                            theRecord.setDssFileName(strFileName, !bFailIfExists, false);
                            DSSPathname theFinalRecord = new DSSPathname();
                            theFinalRecord.setPathname(theRecord.pathname());
                            theFinalRecord.setFPart(strFPart);

                            // The record's own pathname must take the same F part as the copied
                            // data, or it would point back at the record it collided with.
                            theRecord.setPathname(theFinalRecord.pathname(), true);

                            theReplacementDSSAccess.close();
                            File theDeleter = new File(strReplacementFileName);
                            theDeleter.delete();
                            theDeleter = null;
                            break;
                        }
                    }
                } else {
                    theDSSAccess.copyRecordsInto(theSourceDSS, theRecordList);
                    theRecord.setDssFileName(strFileName, !bFailIfExists, true);
                }
            } else {
                // A record not held in DSS is written out directly rather than copied from a
                // source file.
                theRecord.store(!bFailIfExists, true);
            }
            // A fresh source handle is opened for every record, because each record may live in a
            // different file. It is closed here on every path through the loop.
            theSourceDSS.close();
        }
        // The project file handle is closed before the next data kind reuses the variable for a
        // different file.
        theDSSAccess.close();

        theReceivers.clear();
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.STAGE));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.DISCHARGE));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.CROP_COEFFICIENT));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.TEMPERATURE));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.PRECIPITATION));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.SOLAR_RADIATION));
        theReceivers.addAll(DataCache.getTimeSeries(SeriesCategory.SNOW_WATER_EQUIVALENT));

        iNumberOfReceivers = theReceivers.size();
        Gage theGage;

        strFileName = HmsUtil.makeSafeFileName(this.modelName + "_TimeSeries", ".dss");
        strFullPathName = HmsUtil.resolvePath(this.projectDir, strFileName);
        theDSSAccess = new HecDSSUtilities();
        theDSSAccess.setDSSFileName(strFullPathName);
        for (int iTimeSeries = 0; iTimeSeries < iNumberOfReceivers; iTimeSeries++) {
            theGage = (Gage) theReceivers.get(iTimeSeries);

            HecDSSUtilities theSourceDSS = new HecDSSUtilities();
            theSourceDSS.setDSSFileName(theGage.getDssFileName());
            Vector theRecordList = new Vector();
            if (theGage.isDssStored()) {
                DSSPathname thePathname = new DSSPathname(theGage.getPathname());
                // D is a wildcard so that every block of the series is copied, whatever its dates.
                // All matched blocks later get the same F part, so the series stays one record
                // set.
                int iMatches = theSourceDSS.searchDSSPaths(thePathname.aPart(), thePathname.bPart(),
                        thePathname.cPart(), "*", thePathname.ePart(), thePathname.fPart(), theRecordList);
                // With no matching records in the source file, the gage keeps its current file.
                if (iMatches > 0) {
                    // A new tag is used only when every block already exists in the project file.
                    // If only some exist, the plain copy branch below is taken.
                    if (HmsUtil.allRecordsExist(theRecordList, theDSSAccess.DSSFileName())) {
                        HecDSSUtilities theReplacementDSSAccess = new HecDSSUtilities();
                        String strReplacementFileName = HmsUtil.resolvePath(this.projectDir, "$" + strFileName);
                        theReplacementDSSAccess.setDSSFileName(strReplacementFileName);
                        theReplacementDSSAccess.copyRecordsInto(theSourceDSS, theRecordList);
                        DSSPathname theFirstRecord = new DSSPathname((String) theRecordList.get(0));
                        String strNewFPart = theFirstRecord.fPart();
                        DSSPathname theWorkPathname = new DSSPathname();
                        Vector theFinalPathnames = new Vector();
                        theFinalPathnames.addAll(theRecordList);
                        for (int iFileTag = 2; iFileTag < 99; iFileTag++) {
                            String strFPart = strNewFPart.concat("-" + Integer.toString(iFileTag));
                            int iRecords = theRecordList.size();
                            // Each pathname is rewritten in place at its own index, so
                            // theFinalPathnames stays index-aligned with theRecordList.
                            // duplicateRecords relies on that pairing.
                            for (int iRecord = 0; iRecord < iRecords; iRecord++) {
                                theWorkPathname.setPathname((String) theFinalPathnames.remove(iRecord));
                                theWorkPathname.setFPart(strFPart);
                                theFinalPathnames.add(iRecord, theWorkPathname.pathname());
                            }
                            // The tag is accepted only when none of the renamed blocks would be a
                            // complete duplicate set in the project file.
                            if (HmsUtil.allRecordsExist(theFinalPathnames, theDSSAccess.DSSFileName())) {
                            } else {
                                theReplacementDSSAccess.duplicateRecords(theRecordList, theFinalPathnames);
                                theDSSAccess.copyRecordsInto(theReplacementDSSAccess, theFinalPathnames);
                                theGage.setDssFileName(strFileName, !bFailIfExists, false);
                                DSSPathname theFinalRecord = new DSSPathname();
                                theFinalRecord.setPathname(theGage.getPathname());
                                theFinalRecord.setFPart(strFPart);

                                theGage.setPathname(theFinalRecord.pathname(), false);

                                theReplacementDSSAccess.close();
                                File theDeleter = new File(strReplacementFileName);
                                theDeleter.delete();
                                theDeleter = null;
                                break;
                            }
                        }
                    } else {
                        theDSSAccess.copyRecordsInto(theSourceDSS, theRecordList);
                        theGage.setDssFileName(strFileName, !bFailIfExists, false);
                    }
                }
            } else {
                // Gages not held in DSS are stored directly and never searched for in a source
                // file.
                theGage.store(!bFailIfExists, false);
            }
            theSourceDSS.close();
        }
        theDSSAccess.close();

        theReceivers.clear();
        theReceivers.addAll(DataCache.getGridData(ParameterType2.PRECIPITATION));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.TEMPERATURE));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.SOLAR_RADIATION));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.CROP_COEFFICIENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.STORAGE_CAPACITY));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.PERCOLATION_RATE));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.STORAGE_COEFFICIENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.MOISTURE_DEFICIT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.IMPERVIOUS_AREA));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.CURVE_NUMBER));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.ELEVATION));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.COLD_CONTENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.COLD_CONTENT_ATI));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.MELTRATE_ATI));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.LIQUID_WATER_CONTENT));
        theReceivers.addAll(DataCache.getGridData(ParameterType2.SNOW_WATER_EQUIVALENT));
        iNumberOfReceivers = theReceivers.size();
        DataItem theItem;

        strFileName = HmsUtil.makeSafeFileName(this.modelName + "_GridData", ".dss");
        strFullPathName = HmsUtil.resolvePath(this.projectDir, strFileName);
        theDSSAccess = new HecDSSUtilities();
        theDSSAccess.setDSSFileName(strFullPathName);
        for (int iGridDataSets = 0; iGridDataSets < iNumberOfReceivers; iGridDataSets++) {
            theItem = (DataItem) theReceivers.get(iGridDataSets);

            HecDSSUtilities theSourceDSS = new HecDSSUtilities();
            theSourceDSS.setDSSFileName(theItem.getDssFileName());
            Vector theRecordList = new Vector();
            DSSPathname thePathname = new DSSPathname(theItem.getPathname());
            // For grids, both D and E are wildcards, so every grid in the time window is picked
            // up. Unlike paired data and gages, grid items are not checked with isDssStored first.
            int iMatches = theSourceDSS.searchDSSPaths(thePathname.aPart(), thePathname.bPart(), thePathname.cPart(),
                    "*", "*", thePathname.fPart(), theRecordList);
            if (iMatches > 0) {
                if (HmsUtil.allRecordsExist(theRecordList, theDSSAccess.DSSFileName())) {
                    HecDSSUtilities theReplacementDSSAccess = new HecDSSUtilities();
                    String strReplacementFileName = HmsUtil.resolvePath(this.projectDir, "$" + strFileName);
                    theReplacementDSSAccess.setDSSFileName(strReplacementFileName);
                    theReplacementDSSAccess.copyRecordsInto(theSourceDSS, theRecordList);

                    DSSPathname theFirstRecord = new DSSPathname((String) theRecordList.get(0));
                    String strNewFPart = theFirstRecord.fPart();
                    DSSPathname theWorkPathname = new DSSPathname();
                    Vector theFinalPathnames = new Vector();
                    theFinalPathnames.addAll(theRecordList);
                    for (int iFileTag = 2; iFileTag < 99; iFileTag++) {
                        String strFPart = strNewFPart.concat("-" + Integer.toString(iFileTag));
                        int iRecords = theRecordList.size();
                        // Same in-place rewrite as for time series, keeping old and new pathnames
                        // paired by index.
                        for (int iRecord = 0; iRecord < iRecords; iRecord++) {
                            theWorkPathname.setPathname((String) theFinalPathnames.remove(iRecord));
                            theWorkPathname.setFPart(strFPart);
                            theFinalPathnames.add(iRecord, theWorkPathname.pathname());
                        }
                        if (HmsUtil.allRecordsExist(theFinalPathnames, theDSSAccess.DSSFileName())) {
                        } else {
                            theReplacementDSSAccess.duplicateRecords(theRecordList, theFinalPathnames);
                            theDSSAccess.copyRecordsInto(theReplacementDSSAccess, theFinalPathnames);
                            theItem.setDssFileName(strFileName, !bFailIfExists);
                            DSSPathname theFinalRecord = new DSSPathname();
                            theFinalRecord.setPathname(theItem.getPathname());
                            theFinalRecord.setFPart(strFPart);
                            theItem.setPathname(theFinalRecord.pathname());
                            theReplacementDSSAccess.close();
                            File theDeleter = new File(strReplacementFileName);
                            theDeleter.delete();
                            theDeleter = null;
                            break;
                        }
                    }
                } else {
                    theDSSAccess.copyRecordsInto(theSourceDSS, theRecordList);
                    theItem.setDssFileName(strFileName, !bFailIfExists);
                }
            }
            theSourceDSS.close();
        }
        theDSSAccess.close();
    }


    /**
     * Loads the data from a snapshot of an existing model state.
     * @return negative value if failed, otherwise the result of reading the snapshot into the basin model
     */
    public int loadSnapshot() {
        // Return codes: -1 means there is no state index or the read failed; -2 means the current
        // run has no saved state; -3 means the file is missing; -4 means it cannot be read and
        // written; -5 and -6 mean the header is empty or not a snapshot; -7 means the basin could
        // not be opened; -8 means the basin name does not match.
        if (this.getStateIndex() == null) {
            return -1;
        }
        int iReturnCode = 0;
        // The current run must be set, since its name selects the saved state.
        ComputeState runState = this.runControl.getState(this.alternative.getName());
        if (runState == null) {
            return -2;
        }
        String strFileName = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), runState.getFileName());
        File theTargetFile = new File(strFileName);
        if (!theTargetFile.exists()) {
            ErrorProcessor.notifyError(10158, new Object[]{strFileName, this.alternative.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -3;
        }
        // Write access is demanded as well as read access, so a read-only snapshot is refused.
        if ((!theTargetFile.canRead()) || (!theTargetFile.canWrite())) {
            ErrorProcessor.notifyError(10159, new Object[]{strFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -4;
        }
        BufferedReader theReader = null;
        try {
            theReader = new BufferedReader(new FileReader(theTargetFile));
            List theHeader = new ArrayList(25);
            if (HmsUtil.readKeyValueRecords(theReader, theHeader, false, false) == 0) {
                ErrorProcessor.notifyError(10160, new Object[]{strFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -5;
            }
            ParameterEntry theCurrentEntry = (ParameterEntry) theHeader.get(0);
            // The first header key must be Snapshot, compared without regard to case. Any other
            // file is rejected before the basin is touched.
            if (theCurrentEntry.key.compareToIgnoreCase("Snapshot") != 0) {
                ErrorProcessor.notifyError(10160, new Object[]{strFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -6;
            }
            // Marking the entry processed keeps it out of the key scan below.
            theCurrentEntry.processed = true;
            String strModelName = new String();
            for (int i = 0; i < theHeader.size(); i++) {
                theCurrentEntry = (ParameterEntry) theHeader.get(i);
                if (!theCurrentEntry.processed) {
                    // If the header holds more than one BasinModel key, the last one wins. If it
                    // holds none, the name stays empty.
                    if (theCurrentEntry.key.compareToIgnoreCase("BasinModel") == 0) {
                        strModelName = theCurrentEntry.value;
                        theCurrentEntry.processed = true;
                    }
                }
            }
            // With no basin loaded, the one named in the snapshot is opened. A loaded basin must
            // match that name, because the snapshot state is read into it.
            if (this.basin == null) {
                this.openBasin(strModelName);
                if (this.basin == null) {
                    return -7;
                }
            } else {
                //check to see if the models are the same.
                if (ModelSettings.getNameComparator().compare(this.basin.getName(), strModelName) != 0) {
                    ErrorProcessor.notifyError(10161, new Object[]{strModelName, this.basin.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -8;
                }
            }
            // The reader is already past the header, so the basin reads only the body that
            // follows.
            iReturnCode = this.basin.readBody(theReader, strFileName);
        } catch (IOException e) {
            // A read failure returns -1, the same code as a missing state index.
            ErrorProcessor.notifyError(10201, new Object[]{strFileName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            iReturnCode = -1;
        } finally {
            if (theReader != null) {
                try {
                    // A failure on close is ignored, so the result of the read is kept.
                    theReader.close();
                } catch (IOException e) {

                }
                theReader = null;
            }
        }
        return iReturnCode;
    }


    /**
     * Gives this model the name of the file used for the data we receive
     * from modules. Does nothing if the name is the same as the current name.
     *
     * @param aFileName file name for this model, either full or partial
     */
    public void setDssFileName(String aFileName) {
        // If the new file name is the same as the old, don't do anything
        if ((dssFileName != null) && (dssFileName.equalsIgnoreCase(aFileName))) {
            return;
        }
        this.dssFileName = aFileName;
        HecDataManager.setDefaultDSSFileName(dssFileName);
        // The default DSS file is switched before the refresh, so the refresh sees the new file.
        refresh(true);
        notifyComponentRemoved(dssFileName);
        return;
    }

    /**
     * Change the data storage file for the project.
     * @param strNewFilePath - the file to change to.
     */
    public void changeDssFile(String strNewFilePath) {
        // The current file name must be set here. Unlike setDssFileName, there is no null check.
        if (this.dssFileName.equalsIgnoreCase(strNewFilePath)) {
            return;
        }
        File theFileObject = new File(strNewFilePath);
        File theParentFolder = theFileObject.getParentFile();
        // A missing parent folder or a non-DSS extension makes the call return without any change
        // or message.
        if(!theParentFolder.exists()){
            return;
        }

        String strExtension = HmsUtil.getExtension(strNewFilePath);
        if (!strExtension.equalsIgnoreCase("DSS")) {
            return;
        }

        int iElements, iElement;
        List theList = this.dataStore.getRuns();
        iElements = theList.size();
        Run theRun;
        // Run results, model results, data sets and frequency analysis outputs all refer to the
        // old file, so they are cleared before the switch.
        for (iElement = 0; iElement < iElements; iElement++) {
            theRun = (Run) theList.get(iElement);
            theRun.clearResults();
        }

        theList = this.dataFiles.getComputeSet().getItems();
        iElements = theList.size();
        ModelContext theModel;
        for (iElement = 0; iElement < iElements; iElement++) {
            theModel = (ModelContext) theList.get(iElement);
            theModel.resetResults();
        }

        theList = this.pairedDataStore.getElements(ElementKind.DATA_SET);
        iElements = theList.size();
        DataSetListener theDataSet;
        for (iElement = 0; iElement < iElements; iElement++) {
            theDataSet = (DataSetListener) theList.get(iElement);
            theDataSet.invalidate();
        }

        theList = this.pairedDataStore.getElements(ElementKind.FREQUENCY_ANALYSIS);
        iElements = theList.size();
        FeqAnalysis theAnalysis;
        for (iElement = 0; iElement < iElements; iElement++) {
            theAnalysis = (FeqAnalysis) theList.get(iElement);
            // An empty result file name detaches each analysis from the old file.
            theAnalysis.setResultFile("", true);
        }

        runAll();

        // Open models are closed before the old file is released.
        closeBasin(false, true);
        closeMet(false, true);
        closeControl(false, true);

        // The old file is requested only so it can be closed, which drops any handle still held on
        // it before the default changes.
        HecDSSFileDataManager theFileManager = new HecDSSFileDataManager();
        theFileManager.requestFile(this.dssFileName, false);
        theFileManager.closeFile();
        theFileManager = null;

        // The name changes only after the old file is closed. No component-removed notice is sent
        // here, unlike in setDssFileName.
        this.dssFileName = strNewFilePath;

        HecDataManager.setDefaultDSSFileName(dssFileName);
        this.refresh(true);
    }

    /**
     *  Returns true if the project or any of its parts has been modified.
     */
    @Override
    public boolean hasPendingChanges() {
        // Checks stop at the first modified part. The four stores may be null and are tested for
        // that, while the data cache managers are assumed to exist.
        boolean bReturnValue = false;
        if (modified) {
            bReturnValue = true;
        } else if (isBasinModified()) {
            bReturnValue = true;
        } else if(isMetModified()){
            bReturnValue = true;
        } else if(isControlModified()){
            bReturnValue = true;
        } else if (DataCache.getTimeSeriesManager().isModified()) {
            bReturnValue = true;
        } else if (DataCache.getPairedDataManager().isModified()) {
            bReturnValue = true;
        } else if (DataCache.getGridDataManager().isModified()) {
            bReturnValue = true;
        } else if(dataStore != null && dataStore.isModified()){
            bReturnValue = true;
        } else if(runControl != null && runControl.isModified()){
            bReturnValue = true;
        } else if(dataFiles != null && dataFiles.isModified()){
            bReturnValue = true;
        } else if(pairedDataStore != null && pairedDataStore.isModified()){
            bReturnValue = true;
        }
        return bReturnValue;
    }

}
