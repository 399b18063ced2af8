package hms.model.data;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.VersionInfo;
import hms.model.BaseModel;
import hms.model.ModelComponent;
import hms.model.ModelManager;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Manages the gages of a model, grouped by series category, and loads and
 * writes them from and to the ".gage" file.
 * <p>
 * Important - when renaming or removing a gage, the model is also
 * notified of that change through the ModelManager.
 *
 **/

public class GageManager extends hms.model.BaseModel {
    private boolean loaded = false;

    protected ModelManager model;
    protected String filePath;
    protected List cropCoefficientGages;
    protected List flowGages;
    protected List precipitationGages;
    protected List solarRadiationGages;
    protected List stageGages;
    protected List temperatureGages;
    protected List snowWaterEquivalentGages;
    /**
     * Maps each category to the same list object held in the matching field, so changes made
     * through either are visible in both.
     */
    protected HashMap gagesByType;

    /**
     * Instantiate a GageManager and load the gages from its file
     */
    public GageManager(ModelManager mgr, String path, HashMap mappedPaths) {
        super("");

        model = mgr;

        filePath = "";
        gagesByType = new HashMap();

        cropCoefficientGages = new ArrayList();
        gagesByType.put(SeriesCategory.CROP_COEFFICIENT, cropCoefficientGages);

        flowGages = new ArrayList();
        gagesByType.put(SeriesCategory.FLOW, flowGages);

        precipitationGages = new ArrayList();
        gagesByType.put(SeriesCategory.PRECIPITATION, precipitationGages);

        solarRadiationGages = new ArrayList();
        gagesByType.put(SeriesCategory.SOLAR_RADIATION, solarRadiationGages);

        stageGages = new ArrayList();
        gagesByType.put(SeriesCategory.STAGE, stageGages);

        temperatureGages = new ArrayList();
        gagesByType.put(SeriesCategory.TEMPERATURE, temperatureGages);

        snowWaterEquivalentGages = new ArrayList();
        gagesByType.put(SeriesCategory.SNOW_WATER_EQUIVALENT, snowWaterEquivalentGages);

        // Loading happens last, because addGage needs every category list to be registered first.
        load(path, mappedPaths);

    }

    /**
     * Release all dynamic references for logical cleanup and garbage
     * collector help.  This class will never be used again after calling this.
     */
    public void close() {
        clearAll();
    }

    @Override
    public void clearAll() {
        Object key;
        Iterator keyIter = gagesByType.keySet().iterator();
        while (keyIter.hasNext()) {
            key = keyIter.next();
            List list = (List) gagesByType.get(key);
            for (Gage gage : (List<Gage>) list) {
                gage.dispose();
            }
            // The lists are emptied but stay registered in gagesByType, so getGages still finds
            // every category afterwards.
            releaseList(list);
        }
        super.clearAll();
    }

    private void releaseList(List list) {
        if (list != null) {
            int msize = list.size();
            for (int i = 0; i < msize; i++) {
                ((Gage) list.get(i)).dispose();
            }
            list.clear();
        }
    }

    /**
     * Sets the file path used when no model is attached
     */
    public void setFilePath(String s) {
        filePath = s;
    }

        
    /**
     * Returns a List Object containing all of the gages for the given Series type
     * <P> Possible errors:<br>
     * 10400 - Invalid gage type<br>
     */
    public List getGages(SeriesCategory catg) {
        // A category that was not registered in the constructor raises 10400, and the method
        // returns null.
        List list = (List) gagesByType.get(catg);
        if (list == null) {
            Object[] args = new Object[1];
            args[0] = catg.toString();
            ErrorProcessor.notifyError(10400,
                    args, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
        }
        return list;
    }

    private boolean containsGage(String s, SeriesCategory catg) {
        // getGages runs before the name check, so an unregistered category raises 10400 even for
        // an empty name.
        List gages = getGages(catg);
        if (s == null || s.length() < 1) {
            return false;
        }
        if (gages == null) {
            return false;
        }
        boolean ret = false;
        Gage cg;
        Iterator i = gages.iterator();
        while (i.hasNext()) {
            cg = (Gage) i.next();
            if (ModelSettings.getCollator().compare(s, cg.getName()) == 0) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns the number of gages managed here, across all types.
     */
    public int gageCount() {
        // Counts gages across all categories, including lists that are empty.
        int sum = 0;
        Collection c = gagesByType.values();
        for (List list : (Collection<List>) c) {
            sum += list.size();
        }
        return sum;
    }

    /**
     * This synchronized method allows for thread safe operations on the gages.
     * It returns a gage of the specific series type and name.
     */
    public synchronized Gage findGage(String s, SeriesCategory catg) {
        if (s == null || s.length() < 1) {
            return null;
        }
        List gages = getGages(catg);
        if (gages == null) {
            return null;
        }

        Gage cg;
        Iterator i = gages.iterator();
        while (i.hasNext()) {
            cg = (Gage) i.next();
            if (ModelSettings.getCollator().compare(s, cg.getName()) == 0) {
                return cg;
            }
        }
        return null;
    }

    /**
     * Overrides the base class to also check all gages for changes and for
     * time series that are not defined.
     */
    @Override
    public boolean hasPendingChanges() {
        // A gage whose time series is not defined counts as unsaved, even when nothing has been
        // edited.
        if (modified) {
            return true;
        }
        // Check gages that might have changed data
        Object key;
        Iterator keyIter = gagesByType.keySet().iterator();
        while (keyIter.hasNext()) {
            key = keyIter.next();
            List list = (List) gagesByType.get(key);
            Gage gage;
            int msize = list.size();
            for (int i = 0; i < msize; i++) {
                gage = (Gage) list.get(i);
                if (gage.isModified()) {
                    return true;
                }
                if (!gage.getTimeSeries().isDefined()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds a new gage to the list of available gages of the given type.
     * If no name is given, a default name is generated.<br>
     * <P> Possible Errors:<br>
     * 10215 - Cannot add gages while manager is locked<br>
     * 10401 - Empty name replaced by a generated name<br>
     * 10417 - Name too long, truncated<br>
     * 10400 - Invalid gage type<br>
     * 10402 - A gage of same type and name already exists<br>
     * 10418 - Name is already used by a Total Storm gage of the precipitation model<br>
     */
    public synchronized Gage addGage(String gageName, String gageDescription, SeriesCategory catg) {
        if (!canEdit()) {
            ErrorProcessor.notifyError(10215,
                    null, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }
        if (gageName == null || gageName.length() == 0) {
            // A generated name replaces an empty one before the length and duplicate checks run,
            // so it is checked like a user-supplied name.
            gageName = newGageName(catg);
            Object[] args = new Object[1];
            args[0] = gageName;
            ErrorProcessor.notifyError(10401, args,
                    hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
        }
        if (gageName.length() > FieldTypes.NAME.getMaxLength()) {
            Object[] args = new Object[2];
            args[0] = gageName;
            args[1] = Integer.toString(FieldTypes.NAME.getMaxLength());
            ErrorProcessor.notifyError(10417,
                    args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
            gageName = gageName.substring(0, FieldTypes.NAME.getMaxLength() - 1);
        }

        List list = getGages(catg);
        if (list == null) {
            Object[] args = new Object[1];
            args[0] = catg.toString();
            ErrorProcessor.notifyError(10400, args,
                    hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }
        Gage gage;
        int msize = list.size();
        for (int i = 0; i < msize; i++) {
            gage = (Gage) list.get(i);
            // Names are compared with the shared collator, not String.equals. Any two names that
            // the collator treats as equal collide.
            if (ModelSettings.getCollator().compare(gageName, gage.getName()) == 0) {
                Object[] args = new Object[1];
                args[0] = gageName;
                ErrorProcessor.notifyError(10402, args,
                        hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
                return null;
            }
        }


        // Precipitation gage names must not match a Total Storm gage of the model's files.
        if (null != model && catg.equals(SeriesCategory.PRECIPITATION) && model.getMetEntries().size() > 0) {

            // Check all model files for a Total Storm gage with matching name.
            boolean foundDupe = false;
            List pList = new ArrayList(25);
            File file;
            for (int i = 0; i < model.getMetEntries().size(); i++) {
                ModelEntry me = (ModelEntry) model.getMetEntries().get(i);
                file = new File(HmsUtil.resolvePath(model.getDirectory(), me.getFileName()));
                // A model file that cannot be found is skipped, so its Total Storm gages do not
                // block the name.
                try {
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    // foundDupe is checked at the top of each record, so reading stops at the
                    // record after a match.
                    while (HmsUtil.readKeyValueRecords(br, pList, false, false) > 0) {
                        if (foundDupe) {
                            break;
                        }
                        int psize = pList.size();
                        ParameterEntry pe;
                        for (int j = 0; j < psize; j++) {
                            pe = (ParameterEntry) pList.get(j);
                            if (pe.key.equalsIgnoreCase("Type") &&
                                    pe.value.equalsIgnoreCase("Total Storm")) {
                                // The gage name is the entry before the type
                                ParameterEntry pe2 = (ParameterEntry) pList.get(j - 1);
                                // The name is taken from the entry just before the "Type" entry of
                                // the same record.
                                if (ModelSettings.getCollator().equals(gageName, pe2.value)) {
                                    foundDupe = true;
                                    break;
                                }
                            }
                        }
                    }
                    closeReader(br);
                } catch (FileNotFoundException fnfe) {
                    // allow Duplicate name in this case
                }
                if (foundDupe) {
                    break;
                }
            }
            if (foundDupe) {
                Object[] args = new Object[1];
                args[0] = gageName;
                ErrorProcessor.notifyError(10418,
                        args, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
                return null;
            }
        }

        // The gage is added to the category list before watchers hear of it, so they can already
        // find it through findGage.
        Gage newGage = new Gage(gageName, gageDescription, catg);

        list.add(newGage);
        fireGageAdded(newGage);

        return newGage;

    }

    /**
     * Adds a new gage to the manager by copying an existing gage.  If the
     * name is already used, a default name is generated.
     * The caller is REQUIRED to handle the model cross referencing.
     * @param source - source Gage to be copied
     * @param copyRecords - also copy the records of an external dss file
     * @return ret - copied gage
     * <P> Possible error:<br>
     * 10215 - Cannot add gages while manager is locked<br>
     * 10630 - Invalid gage type<br>
     */
    /**
     * Adds a copy of a gage read from another project, its records included. A gage of the same
     * name and type is replaced only with overwrite; otherwise it is kept and returned.
     */
    public synchronized Gage importGage(Gage source, boolean overwrite) {
        Gage existing = findGage(source.getName(), source.getGageType());
        if (existing != null) {
            if (!overwrite) {
                return existing;
            }
            // The copy takes the name, so the model is not told to clear its users' links to it.
            ModelManager users = model;
            model = null;
            removeGage(existing.getName(), existing.getGageType());
            model = users;
        }
        return copyGage(source, true);
    }

    public synchronized Gage copyGage(Gage source, boolean copyRecords /* false means just metadata*/) {
        if (!canEdit()) {
            ErrorProcessor.notifyError(10215,
                    null, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }
        if (source == null) {
            return null;
        }
        Gage ret = null;

        List list = getGages(source.getGageType());
        if (list == null) {
            Object[] args = new Object[1];
            args[0] = source.getGageType().toString();
            ErrorProcessor.notifyError(10630, args,
                    hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }

        String newName = source.getName();
        // A name clash is resolved silently with a default name; no warning is raised, unlike
        // addGage.
        if (containsGage(source.getName(), source.getGageType())) {
            newName = newGageName(source.getGageType());
        }

        // Make new storage for the new gage
        String dssFileName = HmsUtil.makeSafeFileName(DataCache.getModel().getName(), ".dss");
        // The new gage's storage is the project's own dss file, derived from the project name.
        String dssResolvedName = HmsUtil.resolvePath(DataCache.getModel().getDirectory(),
                dssFileName);
        // Create and copy METADATA ONLY here
        ret = new Gage(source, newName, dssResolvedName);


        // If it has real data in an external dss file, copy the data too
        if (source.isExternal() && copyRecords) {
            String tsFileName = HmsUtil.makeSafeFileName(DataCache.getModel().getName() + "_TimeSeries", ".dss");
            String tsResolvedName = HmsUtil.resolvePath(DataCache.getModel().getDirectory(),
                    tsFileName);

            // Destination DSS file is where the records get copied into
            HecDSSUtilities destDss = new HecDSSUtilities();
            destDss.setDSSFileName(tsResolvedName);

            HecDSSUtilities sourceDss = new HecDSSUtilities();
            sourceDss.setDSSFileName(ret.getDssFileName());
            Vector vPaths = new Vector();
            DSSPathname dp = new DSSPathname(ret.getDssPathname());

            // Get all path names in the file that match the gage's pathname in any D part
            int n = sourceDss.searchDSSPaths(dp.aPart(), dp.bPart(), dp.cPart(), "*",
                                         dp.ePart(), dp.fPart(), vPaths);

            if (n > 0) {
                // Check if those paths exist in the destination DSS file where they would be overwritten
                if (HmsUtil.allRecordsExist(vPaths, destDss.DSSFileName())) {

                    // Records would be overwritten
                    HecDSSUtilities translateDss = new HecDSSUtilities();
                    // The temporary file sits in the project directory under the destination's
                    // name prefixed with "$". It is closed and deleted once a free F part is
                    // found.
                    String translateName = HmsUtil.resolvePath(DataCache.getModel().getDirectory(), "$" + tsFileName);

                    translateDss.setDSSFileName(translateName);

                    // Copy all records into a temporary file first so their F part can be changed
                    translateDss.copyRecordsInto(sourceDss, vPaths);

                    // The F part of the first record is the base for the new names
                    DSSPathname querypn = new DSSPathname((String)vPaths.get(0));
                    String baseQuery = querypn.fPart();
                    int id = 2;
                    String newID = null;

                    // New collection of pathnames to check for collisions in destination DSS
                    Vector vNewPaths = new Vector();
                    // The renamed paths are built in a separate vector because vPaths must keep
                    // the original names. duplicateRecords needs both the old and the new list.
                    vNewPaths.addAll(vPaths); // gets COPY of original vector.
                    DSSPathname newTestPathName = new DSSPathname();
                    // Tries F parts "-2" through "-98" appended to the first record's F part. For
                    // example, "RUN" becomes "RUN-2", then "RUN-3", and so on. The first variant
                    // where not all of the new paths already exist in the destination file is
                    // used.
                    while (id < 99) {
                        newID = baseQuery.concat("-" + Integer.toString(id));
                        int nsize = vPaths.size();

                        // Build new potential names where the only change is the F part
                        for (int i = 0; i < nsize; i++) {
                            // Removing and re-inserting at the same index keeps each new path at
                            // the position of its source path. duplicateRecords relies on the two
                            // vectors lining up by index.
                            newTestPathName.setPathname((String)vNewPaths.remove(i));
                            newTestPathName.setFPart(newID);
                            // and set return value in the same location in vector
                            vNewPaths.add(i, newTestPathName.pathname());
                        }

                        // Use the first -<id> name that does not collide in the destination DSS
                        if (!HmsUtil.allRecordsExist(vNewPaths, destDss.DSSFileName())) {
                            // Duplicate the records under the new names in the temporary DSS
                            translateDss.duplicateRecords(vPaths, vNewPaths);

                            // Now, copy the new pathnames into the destination DSS
                            destDss.copyRecordsInto(translateDss, vNewPaths);

                            ret.setDssFile(tsFileName, true, false);

                            // substitute renamed F part into path so graphs can find records in second file
                            DSSPathname redoPathname = new DSSPathname();
                            redoPathname.setPathname(ret.getDssPathname());
                            redoPathname.setFPart(newID);
                            ret.setPathname(redoPathname.pathname(),true);
                            
                            // and close and delete the temporary dss
                            translateDss.close();
                            (new File(translateName)).delete();
                            translateDss = null;
                            break;

                        }
                        ++id; // try next variant of F part
                    }
                    // if we get here with id == 99 we failed - just don't set DSS Name

                } else {
                    // The original records can be copied as they are
                    destDss.copyRecordsInto(sourceDss, vPaths);
                    ret.setDssFile(tsFileName, true, true);
                }
            }
        }

        if (ret != null) {
            list.add(ret);
            fireGageAdded(ret);
        }

        return ret;

    }

    /**
     * Creates a new gage with a different name from the metadata of an existing gage.
     * It is the caller's responsibility to change the meta data through other methods.
     * <P> Possible Errors:<br>
     * 10215 - Cannot add gages while manager is locked<br>
     * 10401 - Empty new name replaced by a generated name<br>
     * 10417 - New name too long, truncated<br>
     * 10403 - Cannot derive a gage from an empty name<br>
     * 10400 - Invalid gage type<br>
     * 10402 - Gage with same gageType and gageName already exists<br>
     * 10404 - Cannot find source gage from which to derive gage
     */
    public synchronized Gage deriveGage(String gageName, String newGageName, SeriesCategory gageType) {
        if (!canEdit()) {
            ErrorProcessor.notifyError(10215,
                    null, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }

        Gage newGage = null;
        Gage gage = null;
        if (newGageName == null || newGageName.length() == 0) {
            newGageName = newGageName(gageType);
            Object[] args = new Object[1];
            args[0] = newGageName;
            ErrorProcessor.notifyError(10401, args,
                    hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
        }
        if (newGageName.length() > FieldTypes.NAME.getMaxLength()) {
            Object[] args = new Object[2];
            args[0] = newGageName;
            args[1] = Integer.toString(FieldTypes.NAME.getMaxLength());
            ErrorProcessor.notifyError(10417,
                    args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
            newGageName = newGageName.substring(0, FieldTypes.NAME.getMaxLength() - 1);
        }

        // The new name is generated or truncated before the source name is checked, so the 10401
        // or 10417 warnings can appear even when the call then fails with 10403.
        if (gageName == null || gageName.length() < 1) {
            ErrorProcessor.notifyError(10403,
                    (Object[]) null, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }

        List list = getGages(gageType);
        if (list == null) {
            Object[] args = new Object[1];
            args[0] = gageType.toString();
            ErrorProcessor.notifyError(10400, args,
                    hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }
        
        Iterator i = list.iterator();
        while (i.hasNext()) {
            gage = (Gage) i.next();
            if (ModelSettings.getCollator().compare(newGageName, gage.getName()) == 0) {
                Object[] args = new Object[1];
                args[0] = newGageName;
                ErrorProcessor.notifyError(10402, args,
                        hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
                return null;
            }
        }

        // The source is looked up only after the new name is known to be free, so a missing source
        // is reported after any duplicate-name error.
        Gage sourceGage = null;
        for (Gage g : (List<Gage>) list) {
            if (ModelSettings.getCollator().compare(gageName, g.getName()) == 0) {
                sourceGage = g;
                break;
            }
        }
        if (sourceGage == null) {
            Object[] args = new Object[1];
            args[0] = gageName;
            ErrorProcessor.notifyError(10404,
                    args, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }

        // The derived gage is built from the source's metadata under the new name; no dss records
        // are copied here.
        newGage = new Gage(sourceGage, newGageName);

        list.add(newGage);

        fireGageAdded(newGage);

        return newGage;

    }

    /**
     * Changes the name of a gage from its old name to new name (renames the DSS records
     * too unless the gage uses an external dss file) and notifies the model.
     * <P> Possible Errors:<br>
     * 10215 - Cannot rename gages while manager is locked<br>
     * 10401 - Empty new name replaced by a generated name<br>
     * 10417 - New name too long, truncated<br>
     * 10405 - Cannot rename a gage with an empty name<br>
     * 10400 - Invalid gage type<br>
     * 10402 - Gage with same gageType and new name already exists<br>
     * 10404 - Cannot find source gage to rename
     */
    public synchronized Gage renameGage(String oldName, String newName, SeriesCategory gageType) {
        if (!canEdit()) {
            ErrorProcessor.notifyError(10215,
                    null, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }

        Gage source = null;
        Gage gage = null;
        if (newName == null || newName.length() == 0) {
            newName = newGageName(gageType);
            Object[] args = new Object[1];
            args[0] = newName;
            ErrorProcessor.notifyError(10401, args,
                    hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
        }
        if (newName.length() > FieldTypes.NAME.getMaxLength()) {
            Object[] args = new Object[2];
            args[0] = newName;
            args[1] = Integer.toString(FieldTypes.NAME.getMaxLength());
            ErrorProcessor.notifyError(10417,
                    args, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
            newName = newName.substring(0, FieldTypes.NAME.getMaxLength() - 1);
        }

        if (oldName.length() == 0) {
            ErrorProcessor.notifyError(10405,
                    (Object[]) null, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }

        List list = getGages(gageType);
        if (list == null) {
            Object[] args = new Object[1];
            args[0] = gageType.toString();
            ErrorProcessor.notifyError(10400, args,
                    hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }

        Iterator i = list.iterator();
        while (i.hasNext()) {
            gage = (Gage) i.next();
            // The new name is checked before the old gage is looked up. Renaming a gage to a name
            // the collator treats as equal to its current one is therefore reported as a
            // duplicate.
            if (ModelSettings.getCollator().compare(newName, gage.getName()) == 0) {
                Object[] args = new Object[1];
                args[0] = newName;
                ErrorProcessor.notifyError(10402, args,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return null;
            }
        }
        
        for (Gage g : (List<Gage>) list) {
            if (ModelSettings.getCollator().compare(oldName, g.getName()) == 0) {
                source = g;
                break;
            }
        }
        if (source == null) {
            Object[] args = new Object[1];
            args[0] = oldName;
            ErrorProcessor.notifyError(10404,
                    args, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }

        // Records in an external dss file keep their names; only the gage metadata is renamed.
        if (!source.isExternal()) {

            // Renames the gage's records in the shared DSS file
            source.renameRecords(oldName, newName);
        }
        // Record this at the metadata level
        source.setName(newName);
        // The gage already carries the new name here, so watchers get the old name passed
        // separately.
        fireGageRenamed(oldName, source);

        if (model != null) {
            // The model is told only after the gage and its records are renamed.
            model.countRecords(oldName, newName, gageType);
        }

        return source;
    }

    /**
     * Removes a gage from the list.  Records of a gage that does not use an
     * external dss file are deleted, and the model is notified.
     * <P> Possible Errors:<br>
     * 10215 - Cannot remove gages while manager is locked<br>
     * 10400 - Invalid gage type<br>
     * 10406 - Tried to remove a gage not found<br>
     */
    public synchronized int removeGage(String gageName, SeriesCategory gageType) {
        if (!canEdit()) {
            ErrorProcessor.notifyError(10215,
                    null, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
            return -1;
        }
        // Returns 0 on removal and -1 for every failure, including a locked manager.
        int ret = -1;

        List list = getGages(gageType);
        if (list == null) {
            Object[] args = new Object[1];
            args[0] = gageType.toString();
            ErrorProcessor.notifyError(10400, args,
                    hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return ret;
        }
        
        Gage gage;

        for (int j = 0; j < list.size(); j++) {
            gage = (Gage) list.get(j);
            if (ModelSettings.getCollator().compare(gageName, gage.getName()) == 0) {

                // Records are deleted only for gages that do not use an external dss file.
                // External files are left untouched.
                if (!gage.isExternal()) {
                    // Deletes the gage's records from the shared Dss file
                    gage.deleteRecords(gage.getDssPath().ePart());
                }
                // Watchers are notified before dispose() is called, so they receive a gage that
                // has not yet been disposed.
                list.remove(gage);
                fireGageRemoved(gage);
                gage.dispose();
                gage = null;
                ret = 0;

                // The model is told only after the gage has left the list.
                if (model != null) {
                    model.countDataRecords(gageName, gageType);
                }

                break;
            }
        }
        // Returns 0 when a gage was removed and -1 otherwise. A gage that cannot be found is
        // reported at NOTE level only.
        if (ret != 0) {
            // We asked to remove a gage we didn't find.
            Object[] args = new Object[1];
            args[0] = gageName;
            ErrorProcessor.notifyError(10406,
                    args, hms.ErrorLevel.NOTE, hms.ErrorDestination.DISPLAYLIST);
        }
        return ret;

    }

    // Begin overloaded support methods for setting time window  ...................


    /**
     * Sets the time window on a gage and notifies the watchers if the window changed.
     * @param gageName name of gage
     * @param gageType gage type enumeration
     * @param startDate Hectime of start date for requested data updated
     * @param endDate HecTime of end date for requested data
     * @return Gage gage that was updated or null if no such gage found
     */
    public Gage setTimeWindow(String gageName, SeriesCategory gageType, HecTime startDate, HecTime endDate) {

        if (!canEdit()) {
            ErrorProcessor.notifyError(10215,
                    null, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }
        Gage gage = findGage(gageName, gageType);

        // We successfully set window, so tell everyone to refresh if necessary
        if ((gage != null) && (gage.setTimeWindow(startDate, endDate))) {
            fireTimeWindowChanged(gage, startDate, endDate);
        }
        return gage;
    }
    /**
     * Clears the time window on a gage and notifies the watchers if it was cleared.
     * @param gageName name of gage
     * @param gageType gage type enumeration
     * @param startDate Hectime of start date for requested data updated
     * @param endDate HecTime of end date for requested data
     * @return Gage gage that was updated or null if no such gage found
     */
    public Gage clearTimeWindow(String gageName, SeriesCategory gageType, HecTime startDate, HecTime endDate) {
        if (!canEdit()) {
            ErrorProcessor.notifyError(10215,
                    null, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
            return null;
        }
        Gage gage = findGage(gageName, gageType);

        // We successfully cleared window, so tell everyone to refresh if necessary
        if ((gage != null) && (gage.clearTimeWindow(startDate, endDate) == 0)) {
            fireTimeWindowCleared(gage, startDate, endDate);
        }
        return gage;
    }
    /**
     * Sets the view and series time windows on a gage and notifies the watchers
     * if they were set.
     *
     * @param gageName name of gage
     * @param gageType gage type enumeration
     * @param viewStartDate Hectime of start date for requested data for the view or hyetograph
     * @param viewEndDate HecTime of end date for requested view data
     * @param seriesStartDate current start Date for actively requested data update
     * @param seriesEndDate current end date for actively requested data update 
     * @return Gage gage that was updated or null if no such gage found
     */
    public Gage setTimeWindows(String gageName, SeriesCategory gageType, HecTime viewStartDate, HecTime viewEndDate, HecTime seriesStartDate, HecTime seriesEndDate) {
        Gage gage = findGage(gageName, gageType);

        if ((gage != null) && (gage.setTimeWindows(viewStartDate, viewEndDate, seriesStartDate, seriesEndDate) == 0)) {
            fireTimeWindowsChanged(gage, viewStartDate, viewEndDate, seriesStartDate, seriesEndDate);
        }
        return gage;
    }

    /**
     * Writes the GageManager and all its gages to the given file.
     * <P> Possible errors:<br>
     * 10412 - Gage manager file is read only<br>
     * 10413 - Cannot write to gage manager file<br>
     */

    public synchronized int writeFile(String fileName) {
        PrintWriter out = null;
        // Returns 0 without writing when nothing has changed or the manager cannot be edited.
        if (!hasPendingChanges()) return 0;
        if (!canEdit()) return 0;

        File gageFile = new File(fileName);
        // If the file cannot be created, the canWrite check below reports it as read only.
        if (!gageFile.exists()) {
            try {
                gageFile.createNewFile();
            } catch (IOException ioe) {
            }
        }
        if (!gageFile.canWrite()) {
            Object[] args = new Object[1];
            args[0] = fileName;
            ErrorProcessor.notifyError(10412, args,
                    hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return -1;
        }

        try {
            out = new PrintWriter(new FileWriter(gageFile));

            out.println("Gage Manager: " + DataCache.getModel().getName());
            String v = VersionInfo.formatVersion(3);
            out.println("     Version: " + v);
            out.println("End:");

            out.println("");

            Object key;
            // Gages are written in the map's iteration order, which is not guaranteed to follow
            // category declaration order.
            Iterator keyIter = gagesByType.keySet().iterator();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                List list = (List) gagesByType.get(key);
                int msize = list.size();
                for (int i = 0; i < msize; i++) {
                    ((Gage) list.get(i)).printSummary(out);
                }
            }

        } catch (IOException ioe) {
            System.out.println("File IO Exception: " + fileName);
            System.out.println(ioe.getMessage());
            ioe.printStackTrace();
            Object[] args = new Object[1];
            args[0] = fileName;
            ErrorProcessor.notifyError(10413,
                    args, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return -1;
        } finally {
            if (out != null) {
                out.close();
            }
        }
        // saved it when we get here
        setModified(false);
        // The modified flag is cleared only after a complete write. Any failure returns -1 and
        // leaves the flag set.
        return 0;
    }

    /**
     * Returns the file path of the GageManager file
     */
    public String getFilePath() {
        // When a model is attached, the path is always built from the model name plus ".gage" in
        // the project directory, and filePath is ignored.
        String fileName = filePath;
        if (model != null) {
            String base = model.getName();
            base = HmsUtil.makeSafeFileName(base, ".gage");
            fileName = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), base);
        }
        return fileName;
    }

    /**
     * This method returns a set of the external dss file names associated
     * with the gages in this manager
     */
    public HashSet getDssFileNames() {
        // Only external gages with a non-empty file name contribute. The set removes duplicates
        // shared by several gages.
        HashSet files = new HashSet();
        Iterator iter = gagesByType.values().iterator();
        while (iter.hasNext()) {
            List list = (List) iter.next();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Gage gage = (Gage) list.get(i);
                String s;
                if (gage.isExternal()) {
                    s = gage.getDssFileName();

                    if (s != null && s.length() > 0) {
                        files.add(gage.getDssFileName());
                    }
                }
            }
        }
        return files;
    }

    /**
     * Convenience method to call writeFile with the file path of this manager
     */
    public int save() {
        // writeFile checks hasPendingChanges again; this early return only avoids resolving the file path.
        if (!hasPendingChanges()) {
            return 0;
        }
        return writeFile(getFilePath());
    }

    /**
     * Populates the GageManager from its file, using a Hashmap to allow for assignment
     * of portable file paths (may contain relative file paths).
     * <P> Possible errors:<br>
     * 10414 - Cannot read gage manager file<br>
     * 10412 - Gage manager file is read only<br>
     * 10415 - Gage file is empty or has an invalid header<br>
     * 10416 - Cannot close gage manager file<br>
     */
    public int load(String projectName, HashMap paths) {
        BufferedReader br = null;
        String fileName = getFilePath();
        String version = "";

        File gageFile = new File(fileName);
        // A missing file is not an error: the manager simply starts with no gages.
        if (!gageFile.exists()) {
            loaded = true;
            return 0;
        }
        if (!gageFile.canRead()) {
            Object[] args = new Object[1];
            args[0] = gageFile.toString();
            ErrorProcessor.notifyError(10414, args,
                    hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return -1;
        }
        // A file that can be read but not written is reported with 10412 and loaded read only.
        if (!gageFile.canWrite()) {
            Object[] args = new Object[1];
            args[0] = gageFile.toString();
            ErrorProcessor.notifyError(10412, args,
                    hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
        }

        java.io.FileReader reader = null;
        try {
            reader = new FileReader(gageFile);
        } catch (java.io.FileNotFoundException fnf) {
            System.out.println("File Not Found Exception: " + gageFile.getName());
            System.out.println(fnf.getMessage());
            fnf.printStackTrace();
            return -1;
        }

        List pList = new ArrayList(25);
        br = new BufferedReader(reader);
        if (HmsUtil.readKeyValueRecords(br, pList, false, false) == 0) {
            Object[] args = new Object[1];
            args[0] = fileName;
            ErrorProcessor.notifyError(10415, args,
                    hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
            closeReader(reader);
            return -1;
        }
        Iterator records = pList.iterator();
        ParameterEntry pe = (ParameterEntry) records.next();
        // A manager header holds only Version and End entries. Marking them processed keeps them
        // apart from gage properties.
        if (pe != null && pe.key.compareToIgnoreCase("gagemanager") == 0) {
            pe.processed = true;
            while (records.hasNext()) {
                pe = (ParameterEntry) records.next();
                if (pe.key.compareToIgnoreCase("version") == 0) {
                    version = pe.value;
                    pe.processed = true;
                } else if (pe.key.compareToIgnoreCase("end") == 0) {
                    pe.processed = true;
                }
            }
        } else if (pe == null || (pe.key.compareToIgnoreCase("gage") != 0)) {
            // Neither a manager header nor a gage record
            Object[] args = new Object[1];
            args[0] = fileName;
            ErrorProcessor.notifyError(10415, args,
                    hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
            closeReader(reader);
            return -1;
        }

        // Read the gage records of the rest of the file
        do {
            String gageName = "";
            SeriesCategory gageType = SeriesCategory.UNKNOWN;

            Iterator recs = pList.iterator();
            while (recs.hasNext()) {
                pe = (ParameterEntry) recs.next();
                if (pe.key.compareToIgnoreCase("gage") == 0) {
                    gageName = pe.value;
                    pe.processed = true;
                } else if (pe.key.compareToIgnoreCase("gagetype") == 0) {
                    gageType = SeriesCategory.fromLabel(pe.value);
                    pe.processed = true;
                } else if (pe.key.compareToIgnoreCase("end") == 0) {
                    pe.processed = true;
                }
            }
            // A record missing either the gage name or a recognised gage type creates no gage.
            if (gageName.length() > 0 && (!gageType.equals(SeriesCategory.UNKNOWN))) {
                // Create the gage, then read its properties from the record
                Gage gage = addGage(gageName, "", gageType);
                if (gage != null) {
                    gage.importProperties(pList, projectName, paths);
                }
            }
        } while (HmsUtil.readKeyValueRecords(br, pList, false, false) > 0);

        try {
            reader.close();
        } catch (IOException ioe) {
            System.out.println("File IO Exception: " + fileName);
            System.out.println(ioe.getMessage());
            ioe.printStackTrace();
            Object[] args = new Object[1];
            args[0] = fileName;
            ErrorProcessor.notifyError(10416,
                    args, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
            return -1;
        }

        if (!gageFile.canWrite()) {
            setWritable(false);
        }
        // Each addGage call above fires gageAdded, which marks the manager modified. Clearing the
        // flag here keeps a freshly loaded file from counting as unsaved.
        setModified(false);
        loaded = true;
        return 0;
    }

    /** True once load has read the gage file, or found none. */
    public boolean isLoaded() {
        return loaded;
    }

    private static void closeReader(java.io.Reader r) {
        try {
            r.close();
        } catch (IOException ioe) {
        }
    }



    /**
     * Returns the first unused default gage name of the given type
     */
    public String newGageName(SeriesCategory gageType) {
        String gageName = "";
        // Tries "Gage 1" through "Gage 998" and returns the first name that is unused within the
        // given category only.
        for (int i = 1; i < 999; i++) {
            StringBuffer temp = new StringBuffer("Gage " + String.valueOf(i));
            if (findGage(temp.toString(), gageType) == null) {
                gageName = temp.toString();
                break;
            }
        }
        return gageName;
    }

    ///////////////////////////
    // Watcher event handling code.
    //////////////////////////
    // Each method notifies a copy of the watcher list; watchers that are
    // not gage watchers are skipped.
    protected void fireTimeWindowsChanged(Gage source, HecTime newStartView, HecTime newEndView, HecTime newStartSeries, HecTime newEndSeries) {
        // The time window events do not mark the manager modified, unlike the add, rename and
        // remove events below.
        List watcherListCopy;

        // The copy is taken under the watchers lock, so watchers may add or remove themselves
        // during a callback without disturbing this iteration.
        synchronized (watchers) {
            watcherListCopy = new ArrayList(watchers);
        }

        for (Iterator iter = watcherListCopy.iterator(); iter.hasNext();) {
            try {
                // Watchers that are not GageWatchers fail the cast and are skipped.
                ModelComponent w = (ModelComponent) iter.next();
                ((GageWatcher) w).timeWindowsChanged(source, newStartView, newEndView, newStartSeries, newEndSeries);
            } catch (ClassCastException e) {
            }

        }
    }
    protected void fireTimeWindowChanged(Gage source, HecTime newStart, HecTime newEnd) {
        List watcherListCopy;

        synchronized (watchers) {
            watcherListCopy = new ArrayList(watchers);
        }

        for (Iterator iter = watcherListCopy.iterator(); iter.hasNext();) {
            try {
                ModelComponent w = (ModelComponent) iter.next();
                ((GageWatcher) w).timeWindowChanged(source, newStart, newEnd);
            } catch (ClassCastException e) {
            }

        }
    }
    protected void fireTimeWindowCleared(Gage source, HecTime newStart, HecTime newEnd) {
        List watcherListCopy;

        synchronized (watchers) {
            watcherListCopy = new ArrayList(watchers);
        }

        for (Iterator iter = watcherListCopy.iterator(); iter.hasNext();) {
            try {
                ModelComponent w = (ModelComponent) iter.next();
                ((GageWatcher) w).timeWindowCleared(source, newStart, newEnd);
            } catch (ClassCastException e) {
            }
            
        }
    }
    private void fireGageAdded(Gage source) {
        // Adding, renaming and removing all mark the manager modified, so hasPendingChanges reports them.
        setModified(true);
        List watcherListCopy;
        synchronized (watchers) {
            watcherListCopy = new ArrayList(watchers);
        }
        for (Iterator iter = watcherListCopy.iterator(); iter.hasNext();) {
            try {
                ModelComponent w = (ModelComponent) iter.next();
                ((GageWatcher) w).gageAdded(source);
            } catch (ClassCastException e) {
            }

        }
    }
    private void fireGageRenamed(String oldGageName, Gage source) {
        setModified(true);
        List watcherListCopy;
        synchronized (watchers) {
            watcherListCopy = new ArrayList(watchers);
        }
        for (Iterator iter = watcherListCopy.iterator(); iter.hasNext();) {
            try {
                ModelComponent w = (ModelComponent) iter.next();
                ((GageWatcher) w).gageRenamed(oldGageName, source);
            } catch (ClassCastException e) {
            }

        }
    }
    /**
     * Notify the watchers that a gage was removed
     * @param source the removed gage
     */
    private void fireGageRemoved(Gage source) {
        setModified(true);
        List watcherListCopy;
        synchronized (watchers) {
            watcherListCopy = new ArrayList(watchers);
        }
        for (Iterator iter = watcherListCopy.iterator(); iter.hasNext();) {
            try {
                ModelComponent w = (ModelComponent) iter.next();
                ((GageWatcher) w).gageRemoved(source);
            } catch (ClassCastException e) {
            }

        }
    }

}
