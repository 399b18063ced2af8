package hms.model.precip;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.VersionInfo;
import hms.model.BaseModel;
import hms.model.ModelListener;
import hms.model.ModelManager;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataType;
import hms.model.data.DataCache;
import hms.util.HmsUtil;
import hms.util.ModelFileReader;
import hms.util.ParameterEntry;
import hms.model.meteorology.BasinModelListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Contains precipitation input information for a basin model. Precipitation input consists of the method implementation
 * and methodology specific metadata to produce precipitation time series for subbasins within a basin model.
 */
public class BasinModel
        extends BaseModel
        implements Comparable {
    /**
     * The current unit system.
     */
    private int unitSystem = 0;
    /**
     * A list of the subbasins contained herein.
     */
    private List subbasins;
    /**
     * Recalculation handlers for the subbasins.
     */
    private List recalcHandlers;
    /**
     * A list of subbasin precipitation time series.
     */
    private List precipSeries;
    /**
     * A list of subbasin snowmelt time series.
     */
    private List snowmeltSeries;
    /**
     * A list of subbasin evapotranspiration time series.
     */
    private List etSeries;
    /**
     * The list of basin model names that are referenced by this model.
     */
    private List basinModelNames;
    /**
     * Indicates that the list of precipitation series has to be rebuilt.
     */
    private boolean precipDirty;
    /**
     * Indicates that the list of snowmelt series has to be rebuilt.
     */
    private boolean snowmeltDirty;
    /**
     * Indicates that the list of evapotranspiration series has to be rebuilt.
     */
    private boolean etDirty;
    /**
     * Indicates that an update is currently being handled.
     */
    protected boolean updating;
    /**
     * Indicates that updates of interested objects should be suspended.
     */
    protected boolean suspended;
    /**
     * Indicates whether we are still being initialized.
     */
    protected boolean initializing;
    /**
     * The project settings to be used in computing everything.
     */
    protected hms.model.optimization.ProjectSettings runSettings;
    /**
     * This is written to the file only when true. Changing it through setAllowEtWithPrecip
     * notifies listeners.
     */
    private boolean allowEtWithPrecip = false;
    /**
     * Indicates whether to store time series data with this model.
     */
    protected boolean timeSeriesEnabled = false;
    /**
     * Indicates whether precipitation elements are prepared for gridded subbasins as well.
     */
    private boolean allowMissingData = false;
    /**
     * The method used to create precipitation time series for the subbasins.
     */
    private PrecipMethod2 precipMethod;
    /**
     * The gages that are used for precipitation depth input in the precipitation method.
     */
    private hms.model.data.ElementGroup elementGroup;
    /**
     * The gage manager handed to the precipitation method.
     */
    private hms.model.data.GageManager gageManager;
    /**
     * The method used to create evapotranspiration time series for the subbasins.
     */
    private PrecipMethod3 etMethod;
    /**
     * The method used to create snowmelt time series for the subbasins.
     */
    private PrecipMethod snowmeltMethod;
    /**
     * Listens to the linked basin model.
     */
    private BasinTrackingListener basinModelListener;
    /**
     * Listens to the current project.
     */
    private BasinListenerAdapter projectListener;
    /**
     * The time stamps of the grid data read by the last gridded compute.
     */
    private String gridStartStamp = "";
    private String gridEndStamp = "";

    //==========================================================================
    //== Construction, Initialization and Destruction Methods
    //==========================================================================

    /**
     * @param name The name of this model.
     */
    public BasinModel(String name, hms.model.optimization.ProjectSettings runSettings) {
        super(name);
        if (runSettings == null) {
            this.runSettings = new hms.model.optimization.ProjectSettings();
        }
        else {
            this.runSettings = new hms.model.optimization.ProjectSettings(runSettings);
        }
        this.allowEtWithPrecip = false;
        this.timeSeriesEnabled = false;
        this.allowMissingData = false;
        precipDirty = true;
        snowmeltDirty = true;
        etDirty = true;
        updating = false;
        suspended = false;
        // This stays true until finishInitializing is called, so fireUpdate does nothing for the
        // method setters below. This constructor never clears it; the copy constructor does.
        initializing = true;
        precipMethod = null;
        elementGroup = null;
        // This is set before setPrecipitationMethod below, which hands gageManager to the new
        // method.
        gageManager = DataCache.getGageManager();
        snowmeltMethod = null;
        etMethod = null;
        basinModelNames = new Vector();
        subbasins = new Vector();
        recalcHandlers = new Vector();
        precipSeries = new Vector();
        snowmeltSeries = new Vector();
        etSeries = new Vector();
        // The element group must exist before setUnitSystem and setPrecipitationMethod. The unit
        // change is pushed into it, and the gage-weight and inverse-distance methods are built
        // around it. It is created in unit system 0, the field's starting value.
        elementGroup = new hms.model.data.ElementGroup(unitSystem);
        // unitSystem starts at 0, so if the settings also give 0 this call returns early and
        // nothing is marked modified or recomputed.
        setUnitSystem(this.runSettings.getUnitSystem());
        setPrecipitationMethod(this.runSettings.getPrecipMethod());
        setSnowmeltMethod(this.runSettings.getSnowMethod());
        setEtMethod(this.runSettings.getEvapotransMethod());
        ModelSettings.registerName(this.name);
        projectListener = new BasinListenerAdapter
                (this, this, DataCache.getModel());
        // This links to the basin model currently open in the project, if there is one.
        setBasinModel(DataCache.getModel().getBasinModel());
    }

    /**
     * Create a new BasinModel from an existing one.
     *
     * @param basinModel The copy source.
     */
    public BasinModel(BasinModel basinModel) {
        super(basinModel);
        precipDirty = true;
        snowmeltDirty = true;
        etDirty = true;
        updating = false;
        suspended = false;
        initializing = true;
        gageManager = DataCache.getGageManager();
        subbasins = new Vector();
        recalcHandlers = new Vector();
        precipSeries = new Vector();
        snowmeltSeries = new Vector();
        etSeries = new Vector();

        runSettings = new hms.model.optimization.ProjectSettings(basinModel.runSettings);

        if (runSettings == null) {
            runSettings = new hms.model.optimization.ProjectSettings();
        }
        allowEtWithPrecip = basinModel.allowEtWithPrecip;
        timeSeriesEnabled = basinModel.timeSeriesEnabled;
        allowMissingData = basinModel.allowMissingData;

        setUnitSystem(basinModel.getUnitSystem());
        if (basinModel.elementGroup != null) {
            elementGroup = new hms.model.data.ElementGroup(basinModel.elementGroup);
        }
        else {
            elementGroup = null;
        }
        if (basinModel.precipMethod != null) {
            StormType mt = basinModel.getPrecipMethodType();
            if (mt.equals(StormType.frequencyBased)) {
                precipMethod = new FreqBasedHypPrecip((FreqBasedHypPrecip) basinModel.precipMethod, this);
            }
            else if (mt.equals(StormType.standardProjectStorm)) {
                precipMethod = new StandardProjectStorm2((StandardProjectStorm2) basinModel.precipMethod, this);
            }
            else if (mt.equals(StormType.specifiedAverage)) {
                precipMethod = new SpecifiedAverageMethod((SpecifiedAverageMethod) basinModel.precipMethod, this);
            }
            else if (mt.equals(StormType.weightedGages)) {
                // The gage-weight and inverse-distance copies are bound to this model's element
                // group, copied just above, not to the source's group.
                precipMethod = new WeightedGagesMethod((WeightedGagesMethod) basinModel.precipMethod, elementGroup, this);
            }
            else if (mt.equals(StormType.inverseDistanceSquared)) {
                precipMethod = new InverseDistanceMethod((InverseDistanceMethod) basinModel.precipMethod, elementGroup, this);
            }
            else if (mt == StormType.griddedPrecipitation) {
                precipMethod = new M3GridMethod((M3GridMethod) basinModel.precipMethod, this);
            }
            else if (mt.equals(StormType.scsStorm)) {
                precipMethod = new ScsStormMethod((ScsStormMethod) basinModel.precipMethod, this);
            }
            else {
                precipMethod = null;
            }
            if (precipMethod != null) {
                precipMethod.setGageManager(gageManager);
            }
        }
        else {
            precipMethod = null;
        }

        if (basinModel.snowmeltMethod != null) {
            // A snowmelt type without a branch here leaves the copy with no snowmelt method.
            if (basinModel.snowmeltMethod.getMethodType().equals(SnowmeltMethod.griddedTempIndex)) {
                snowmeltMethod = new GriddedSnowmeltMethod
                        ((GriddedSnowmeltMethod) basinModel.snowmeltMethod, this);
            }
            else if (basinModel.snowmeltMethod.getMethodType().equals(SnowmeltMethod.tempIndex)) {
                snowmeltMethod = new BasinElement((BasinElement) basinModel.snowmeltMethod, this);
            }
            else if (basinModel.snowmeltMethod.getMethodType().equals(SnowmeltMethod.none)) {
                snowmeltMethod = new GridPrecipMethod((GridPrecipMethod) basinModel.snowmeltMethod, this);
            }
            else {
                snowmeltMethod = null;
            }
        }
        else {
            snowmeltMethod = null;
        }
        if (basinModel.etMethod != null) {
            // An ET type without a branch here leaves the copy with no ET method.
            if (basinModel.etMethod.getMethodType().equals(ElementKind.monthly)) {
                etMethod = new EtSeriesModel((EtSeriesModel) basinModel.etMethod, this);
            }
            else if (basinModel.etMethod.getMethodType().equals(ElementKind.priestTaylor)) {
                etMethod = new StationPrecipMethod((StationPrecipMethod) basinModel.etMethod, this);
            }
            else if (basinModel.etMethod.getMethodType().equals(ElementKind.gridPriestTaylor)) {
                etMethod = new EvapotranspirationMethod((EvapotranspirationMethod) basinModel.etMethod, this);
            }
            else {
                etMethod = null;
            }
        }
        else {
            etMethod = null;
        }

        for (int i = 0; i < basinModel.subbasins.size(); ++i) {
            // Each copied subbasin is attached to this model's new method instances and element
            // group. It also gets its own recalculation handler. subbasins and recalcHandlers grow
            // together, so removeSubbasin can find the handler of any subbasin.
            Subbasin sub = (Subbasin) (basinModel.subbasins.get(i));

            // Create as a new element.
            Subbasin copy = new Subbasin(sub, this, precipMethod, snowmeltMethod, etMethod, elementGroup);
            subbasins.add(copy);

            // Add a Recalculation Event Handler For the New Element.
            RecalcHandler rh = new RecalcHandler(this, this, copy);
            recalcHandlers.add(rh);
        }

        basinModelNames = new Vector();
        for (int i = 0; i < basinModel.basinModelNames.size(); ++i) {
            basinModelNames.add(basinModel.basinModelNames.get(i));
        }

        projectListener = new BasinListenerAdapter
                (this, this, DataCache.getModel());
        setBasinModel(DataCache.getModel().getBasinModel());

        // Unlike the other constructor, a copy passes updates on as soon as it is built.
        initializing = false;
    }

    /**
     * Ends the initialization phase so that updates are passed on.
     */
    public void finishInitializing() {
        initializing = false;
    }

    /**
     * Removes all resources consumed by this model.
     */
    @Override
    public void dispose() {
        int i;
        int size;
        // Listeners are detached first, so no project or basin model event reaches this model
        // while its methods are disposed.
        if (projectListener != null) {
            projectListener.dispose();
            projectListener = null;
        }
        clearBasinModel();
        if (precipMethod != null) {
            precipMethod.dispose();
            precipMethod = null;
        }
        if (snowmeltMethod != null) {
            snowmeltMethod.dispose();
            snowmeltMethod = null;
        }
        if (etMethod != null) {
            etMethod.dispose();
            etMethod = null;
        }
        if (subbasins != null) {
            size = subbasins.size();
            for (i = 0; i < size; i++) {
                ((Subbasin) subbasins.get(i)).dispose();
            }
            subbasins.clear();
            // After dispose the subbasin list is null, so any later call that walks subbasins
            // throws. The model must not be used again.
            subbasins = null;
        }

        if (recalcHandlers != null) {
            size = recalcHandlers.size();
            // The size is read once and the head removed on every pass, so the loop runs exactly
            // the original count and leaves the list empty.
            for (i = 0; i < size; i++) {
                ((RecalcHandler) recalcHandlers.remove(0)).dispose();
                RecalcHandler rh = null;
            }
        }

        if (elementGroup != null) {
            elementGroup.dispose();
            elementGroup = null;
        }
    }

    /**
     * Indicates whether the precipitation method works with gages.
     */
    public boolean usesGages() {
        // The gage, inverse-distance and gage-weight methods count as using gages. Every other
        // method, NONE included, does not.
        boolean retval = false;
        StormType method = getPrecipMethodType();
        if (method.equals(StormType.specifiedAverage)) {
            retval = true;
        }
        else if (method.equals(StormType.inverseDistanceSquared)) {
            retval = true;
        }
        else if (method.equals(StormType.weightedGages)) {
            retval = true;
        }
        return (retval);
    }

    //==========================================================================
    //== Category Methods
    //==========================================================================

    /**
     * Compares the names of both models alphabetically.
     *
     * @param other the BasinModel to be compared with
     * @return A negative number if this BasinModel comes before other.
     */
    @Override
    public int compareTo(Object other) {
        String thisName;
        String mcName;
        // Anything but a BasinModel throws ClassCastException. This model's name is compared with
        // other's through the shared collator.
        BasinModel mc = (BasinModel) other;
        thisName = this.getName();
        mcName = mc.getName();
        return ModelSettings.getCollator().compare(thisName, mcName);
    }

    /**
     * Reads the last modified date and time from the configuration file.
     */
    public static HecTime readLastModified(String filename) {
        // A missing file, or a file lacking either key, yields the HecTime built from 0 rather
        // than null.
        HecTime dt = new HecTime(0);
        File file = new File(filename);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
        }
        catch (FileNotFoundException fnfe) {
            return dt;
        }

        // Read the file into the list container.
        List parameterList = new ArrayList(40);
        String date = "";
        String time = "";
        HmsUtil.readKeyValueRecords(reader, parameterList, false, false);

        // Release the Reader.
        try {
            reader.close();
        }
        catch (IOException ioe) {
            // Do nothing. We have all the necessary information.
        }

        for (Iterator pi = parameterList.iterator(); pi.hasNext(); ) {
            ParameterEntry pe = (ParameterEntry) pi.next();
            // Keys match without regard to case. The scan stops once both date and time are found,
            // so later duplicates are ignored.
            if (pe.key.equalsIgnoreCase("LastModifiedDate")) {
                date = pe.value;
            }
            else if (pe.key.equalsIgnoreCase("LastModifiedTime")) {
                time = pe.value;
            }
            if (date.length() > 0 && time.length() > 0) {
                break;
            }
        }
        if (date.length() > 0 && time.length() > 0) {
            dt.setDate(date);
            dt.setTime(time);
            // Stored times go through toLocalTime, the counterpart of the toStandardTime
            // conversion that save applies.
            dt = HmsUtil.toLocalTime(dt);
        }
        return (dt);
    }

    /**
     * Create a new model based on the configuration file stored at filename.
     *
     * @param filename The configuration file to read from.
     * @return A new model loaded from the file, null if it could not be read.
     */
    public static BasinModel load(String filename, ModelManager manager, boolean showWarnings) {
        BasinModel retModel = null;
        File file = new File(filename);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
        }
        catch (FileNotFoundException fnfe) {
            return (retModel);
        }

        // Read the file into the list container.
        List parameterList = new ArrayList(40);
        int count = HmsUtil.readKeyValueRecords(reader, parameterList, false, false);

        // An empty or unreadable parameter list yields null.
        if (count < 1) {
            // No parameters found. Release the Reader and return immediately.
            try {
                reader.close();
            }
            catch (IOException ioe) {
                // Do nothing. There is nothing to read.
            }
            return (retModel);
        }

        // Default Values.
        String name = null;
        String description = null;

        // Pull out values that are necessary for model creation.
        for (Iterator pi = parameterList.iterator(); pi.hasNext(); ) {
            ParameterEntry pe = (ParameterEntry) pi.next();
            // Either key supplies the name, and the last one seen before the scan stops wins. The
            // scan stops only once a description has also been found, so without one every entry
            // is read.
            if (pe.key.equalsIgnoreCase("Meteorology")) {
                name = pe.value;
            }
            else if (pe.key.equalsIgnoreCase("Precip")) {
                name = pe.value;
            }
            else if (pe.key.equalsIgnoreCase("Description")) {
                description = pe.value;
            }
            if (name != null && description != null) {
                // Required file parameter found. We can safely quit looking.
                break;
            }
        }

        // Initialize uninitialized values.
        if (description == null) {
            description = "";
        }

        // Release the Reader.
        try {
            reader.close();
        }
        catch (IOException ioe) {
            // Do nothing. We have all the necessary information.
        }

        // Create the Model.
        retModel = new BasinModel(name, manager.getContext());
        // Configure parameters that can be set now.
        retModel.setDescription(description);
        // The constructor has already installed the methods named in the run settings; the gage
        // manager is set again here so the precipitation method gets it.
        retModel.setGageManager(DataCache.getGageManager());

        // Now read in all the file parameters.
        ModelFileReader fileReader = new ModelFileReader();
        // The reader fills in the remaining parameters on the model built above. A negative status
        // disposes the model and returns null.
        int status = fileReader.read(manager, file.getAbsolutePath(), retModel, showWarnings);

        if (status < 0) {
            try {
                retModel.dispose();
                retModel = null;
            }
            catch (NullPointerException npe) {
                // No warning, the object has not been initialized.
            }
        } // If the reader encountered problems...
        else {
            // The options the read data imply, and the zones of older files, are applied once
            // everything is read.
            if (retModel.precipMethod != null) {
                retModel.precipMethod.updateFlags();
            }
            if (retModel.etMethod != null) {
                retModel.etMethod.reset();
            }
        }

        return (retModel);
    }

    //========================================================================
    //=== GETTERS, SETTERS, AND EVENT HANDLERS
    //========================================================================

    /**
     * Indicates whether any of the methods requires time series.
     */
    public boolean requiresTimeSeries() {
        // This is true if any present method needs time series; an absent method counts as not
        // needing them.
        if (precipMethod != null && precipMethod.requiresTimeSeries()) {
            return true;
        }
        if (etMethod != null && etMethod.requiresTimeSeries()) {
            return true;
        }
        if (snowmeltMethod != null && snowmeltMethod.requiresTimeSeries()) {
            return true;
        }
        return (false);
    }

    /**
     * Sets the name of this model.
     *
     * @param name The new name.
     */
    @Override
    public void setName(String name) {

        // Check for the simple case.
        if (this.name != null) {
            if (name != null) {
                // Names the collator treats as equal count as no change, so nothing is registered
                // or marked.
                if (ModelSettings.getCollator().equals(name, this.name)) {
                    // There's no actual name change here.
                    return;
                }
            }
        }

        // Call the parent to do the renaming work.
        super.setName(name);
        // A real rename registers the new name and marks the model both for compute and for
        // saving.
        ModelSettings.registerName(name);
        setNeedsCompute(true);
        setModified(true);

    }


    /**
     * Sets the project settings used by this model.
     *
     * @param runSettings The settings to copy.
     */
    public void setSettings(hms.model.optimization.ProjectSettings runSettings) {
        this.runSettings = new hms.model.optimization.ProjectSettings(runSettings);
    }


    /**
     * Sets the precipitation method.
     *
     * @param method A constant indicating the precipitation method to use.
     */
    public PrecipMethod2 setPrecipitationMethod(StormType method) {
        if (this.precipMethod != null) {
            // The same type keeps the existing implementation and all its data. No listener is
            // told and no update fires.
            if (precipMethod.getMethodType().equals(method)) {
                // We can save everything because the method is the same.
                return (precipMethod);
            }
            else {
                // We Must Properly Dismantle the method implementation.
                // First, have all subbasins dump their series.
                for (int i = 0; i < subbasins.size(); ++i) {
                    // Each subbasin's element is removed from the old method by subbasin name and
                    // then dropped from the subbasin. This happens before the old method is
                    // disposed.
                    Subbasin sub = (Subbasin) (subbasins.get(i));
                    precipMethod.removeElement(sub.getName());
                    sub.removePrecipElement();
                }
                precipDirty = true;
                precipMethod.dispose();
                precipMethod = null;
            }
        } // End of Disposal.

        // Now create the new method.
        if (method.equals(StormType.frequencyBased)) {
            // A type with no branch below, NONE included, leaves precipMethod null. Listeners are
            // still told of the change.
            precipMethod = new FreqBasedHypPrecip(this);
        }
        else if (method.equals(StormType.standardProjectStorm)) {
            precipMethod = new StandardProjectStorm2(this);
        }
        else if (method.equals(StormType.specifiedAverage)) {
            precipMethod = new SpecifiedAverageMethod(this);
        }
        else if (method.equals(StormType.weightedGages)) {
            precipMethod = new WeightedGagesMethod(this, elementGroup);
        }
        else if (method.equals(StormType.inverseDistanceSquared)) {
            precipMethod = new InverseDistanceMethod(this, elementGroup);
        }
        else if (method.equals(StormType.griddedPrecipitation)) {
            precipMethod = new M3GridMethod(this);
        }
        else if (method.equals(StormType.scsStorm)) {
            precipMethod = new ScsStormMethod(this);
        }

        // Now add this method to each subbasin.
        if (precipMethod != null) {
            // The new method gets the current gage manager. Later calls to setGageManager forward
            // to it as well.
            precipMethod.setGageManager(gageManager);
            for (int i = 0; i < subbasins.size(); ++i) {
                Subbasin sub = (Subbasin) (subbasins.get(i));
                sub.setPrecipitationMethod(precipMethod);
            }
        } // End of method addition.

        // Are there registrations that need to be notified?
        List currentListeners;
        synchronized (listeners) {
            // Listeners are copied under the lock and called outside it. A listener may register
            // or unregister during its callback without disturbing this iteration.
            currentListeners = new ArrayList(listeners);
        }
        Iterator iterator = currentListeners.iterator();
        while (iterator.hasNext()) {
            try {
                // Entries that are not BasinModelListener fail the cast and are skipped.
                BasinModelListener agent = (BasinModelListener) iterator.next();
                agent.onStormTypeChanged(method);
            }
            catch (ClassCastException cce) {
            }
        }
        // fireUpdate does nothing while suspended, while initializing, or while an update is
        // already being handled.
        fireUpdate("", false);
        return (precipMethod);
    }

    /**
     * Sets the snowmelt method.
     *
     * @param method A constant indicating the snowmelt method to use.
     */
    public PrecipMethod setSnowmeltMethod(SnowmeltMethod method) {
        if (snowmeltMethod != null) {
            if (snowmeltMethod.getMethodType().equals(method) == true) {
                return (snowmeltMethod);
            }
            else {
                // We Must Properly Dispose the Snowmelt Method Implementation.
                for (int i = 0; i < subbasins.size(); ++i) {
                    Subbasin sub = (Subbasin) subbasins.get(i);
                    sub.removeSnowmeltElement();
                }
                snowmeltDirty = true;
                snowmeltMethod.dispose();
                snowmeltMethod = null;
            }
        }

        if (method.equals(SnowmeltMethod.tempIndex)) {
            snowmeltMethod = new BasinElement(this);
        }
        else if (method.equals(SnowmeltMethod.none)) {
            // NONE is mapped to the simple method, so after a call with NONE or SIMPLE,
            // snowmeltMethod is never null.
            snowmeltMethod = new GridPrecipMethod(this);
        }
        else if (method.equals(SnowmeltMethod.griddedTempIndex)) {
            snowmeltMethod = new GriddedSnowmeltMethod(this);
        }

        if (snowmeltMethod != null) {
            for (int i = 0; i < subbasins.size(); ++i) {
                Subbasin sub = (Subbasin) subbasins.get(i);
                sub.setSnowmeltMethod(snowmeltMethod);
            }
        }
        // Are there registrations that need to be notified?
        List currentListeners;
        synchronized (listeners) {
            currentListeners = new ArrayList(listeners);
        }
        Iterator iterator = currentListeners.iterator();
        while (iterator.hasNext()) {
            try {
                BasinModelListener agent = (BasinModelListener) iterator.next();
                agent.onSnowmeltMethodChanged(method);
            }
            catch (ClassCastException cce) {
            }
        }
        fireUpdate("", false);
        return (snowmeltMethod);
    }

    /**
     * Sets the evapotranspiration method.
     *
     * @param method A constant indicating the evapotranspiration method to use.
     */
    public PrecipMethod3 setEtMethod(ElementKind method) {
        if (etMethod != null) {
            if (etMethod.getMethodType().equals(method)) {
                return (etMethod);
            }
            else {
                // We Must Properly Dispose the ET Method Implementation.
                for (int i = 0; i < subbasins.size(); ++i) {
                    Subbasin sub = (Subbasin) subbasins.get(i);
                    sub.removeEtElement();
                }
                etDirty = true;
                etMethod.dispose();
                etMethod = null;
            }
        }
        else if (method.equals(ElementKind.none) == true) {
            // With no current method, asking for NONE returns at once. Nothing is disposed, no
            // listener is told and no update fires.
            return (etMethod);
        }

        if (method.equals(ElementKind.monthly)) {
            etMethod = new EtSeriesModel(this);
        }
        else if (method.equals(ElementKind.gridPriestTaylor)) {
            etMethod = new EvapotranspirationMethod(this);
        }
        else if (method.equals(ElementKind.priestTaylor)) {
            etMethod = new StationPrecipMethod(this);
        }
        else if (method.equals(ElementKind.none)) {
            // With a current method, NONE disposes it above and leaves etMethod null. Listeners
            // are still told.
            etMethod = null;
        }
        else {
            Object params[] = {method.toString()};
            final ErrorLevel errLvl = ErrorLevel.ERROR;
            final ErrorDestination errDest = ErrorDestination.DISPLAYLIST;
            // An unrecognized type is reported through the error list and leaves etMethod null.
            // The change is still broadcast afterwards.
            ErrorProcessor.notifyError(20358, params, errLvl, errDest);
        }

        if (etMethod != null) {
            for (int i = 0; i < subbasins.size(); ++i) {
                Subbasin sub = (Subbasin) subbasins.get(i);
                sub.setEtMethod(etMethod);
            }
        }

        // Are there registrations that need to be notified?
        List currentListeners;
        synchronized (listeners) {
            currentListeners = new ArrayList(listeners);
        }
        Iterator iterator = currentListeners.iterator();
        while (iterator.hasNext()) {
            try {
                BasinModelListener agent = (BasinModelListener) iterator.next();
                agent.onElementKindChanged(method);
            }
            catch (ClassCastException cce) {
            }
        }
        fireUpdate("", false);
        return (etMethod);
    }

    /**
     * Sets the unit system for this model.
     *
     * @param unitSystem The unit system to use in this model.
     */
    @Override
    public void setUnitSystem(int unitSystem) {
        // Check for redundant operations.
        if (unitSystem == this.unitSystem) {
            // Redundant calls return early, so nothing is marked modified or in need of compute.
            return;
        }
        // Set all subcomponents to the new unit system.
        if (precipMethod != null) {
            precipMethod.setUnitSystem(unitSystem);
        }
        if (elementGroup != null) {
            elementGroup.setInterval(unitSystem);
        }
        if (snowmeltMethod != null) {
            snowmeltMethod.setUnitSystem(unitSystem);
        }
        if (etMethod != null) {
            etMethod.setUnitSystem(unitSystem);
        }

        for (int i = 0; i < subbasins.size(); ++i) {
            Subbasin sub = (Subbasin) subbasins.get(i);
            sub.setUnitSystem(unitSystem);
        }

        super.setModified(true);
        super.setNeedsCompute(true);
        // The new value is stored only after every component has been switched, and listeners are
        // told last. Unlike the method setters, this fires no general update.
        this.unitSystem = unitSystem;

        // Are there registrations that need to be notified?
        List currentListeners;
        synchronized (listeners) {
            currentListeners = new ArrayList(listeners);
        }
        Iterator iterator = currentListeners.iterator();
        while (iterator.hasNext()) {
            try {
                BasinModelListener agent = (BasinModelListener) iterator.next();
                agent.unitSystemChanged(unitSystem);
            }
            catch (ClassCastException cce) {
            }
        }
    }

    /**
     * Set the description of the current model.
     *
     * @param description The new description.
     */
    @Override
    public void editDescription(String description) {
        super.editDescription(description);
    }

    /**
     * Sets the modified flags.
     *
     * @param dirty Indicates the appropriate flags should be set.
     */
    @Override
    public void setModified(boolean dirty) {
        // Call the superclass to set standard flags.
        super.setModified(dirty);

        if (elementGroup != null) {
            elementGroup.setVisible(dirty);
        }
        // Set this model's internal flags.
        if (precipMethod != null) {
            // Rebuilding the list here also clears precipDirty, which isModified checks. Without
            // this call, setModified(false) after a save would leave a pending rebuild flag set,
            // and the model would still report unsaved changes.
            getPrecipSeries();
            precipMethod.setModified(dirty);
        }
        else {
            // With no method there is nothing to rebuild, so the list is emptied and the flag
            // cleared directly. Otherwise isModified would keep reporting a rebuild that can never
            // happen.
            precipSeries.clear();
            precipDirty = false;
        }

        if (snowmeltMethod != null) {
            getSnowmeltSeries();
            snowmeltMethod.setModified(dirty);
        }
        else {
            snowmeltSeries.clear();
            snowmeltDirty = false;
        }

        if (etMethod != null) {
            getEtSeries();
            etMethod.setModified(dirty);
        }
        else {
            etSeries.clear();
            etDirty = false;
        }
        // Iterate over children.
        int size = subbasins.size();
        for (int i = 0; i < size; i++) {
            Subbasin sub = (Subbasin) subbasins.get(i);
            sub.setModified(dirty);
        }
    }

    @Override
    public void setNeedsCompute(boolean dirty) {
        // call the superclass to set standard flags.
        super.setNeedsCompute(dirty);

        // The flag is pushed into every method and every subbasin. The per-method setters below
        // touch only chosen series.
        if (precipMethod != null) {
            precipMethod.setNeedsCompute(dirty);
        }
        if (snowmeltMethod != null) {
            snowmeltMethod.setNeedsCompute(dirty);
        }
        if (etMethod != null) {
            etMethod.setNeedsCompute(dirty);
        }
        for (Iterator i = subbasins.iterator(); i.hasNext(); ) {
            Subbasin sub = (Subbasin) i.next();
            sub.setNeedsCompute(dirty);
        }
    }

    /**
     * Toggles the compute flag for the specified precipitation series only.
     */
    public void setPrecipNeedsCompute(List elementNames, boolean dirty) {
        // The base version is used because this class's override pushes the flag into every method
        // and every subbasin. Here only the listed precipitation series may change, plus the
        // model-level flag.
        super.setNeedsCompute(dirty);
        if (precipMethod != null) {
            precipMethod.setNeedsCompute(elementNames, dirty);
        }
    }

    public void setSnowmeltNeedsCompute(List elementNames, boolean dirty) {
        super.setNeedsCompute(dirty);
        if (snowmeltMethod != null) {
            snowmeltMethod.setNeedsCompute(elementNames, dirty);
        }
    }

    public void setEtNeedsCompute(List elementNames, boolean dirty) {
        super.setNeedsCompute(dirty);

        if (etMethod != null) {
            etMethod.setNeedsCompute(elementNames, dirty);
        }
    }

    /**
     * Gives unassigned subbasins the current methods and sets the description of all subbasins.
     */
    public void setDescriptionOf(String description) {
        for (Iterator i = subbasins.iterator(); i.hasNext(); ) {
            Subbasin sub = (Subbasin) i.next();
            // A subbasin without an element gets one from the current method. The list flag is set
            // so the next getter call rebuilds the list with it.
            if (sub.getPrecipElement() == null && precipMethod != null) {
                sub.setPrecipitationMethod(precipMethod);
                precipDirty = true;
            }
            if (sub.getSnowmeltElement() == null && snowmeltMethod != null) {
                sub.setSnowmeltMethod(snowmeltMethod);
                snowmeltDirty = true;
            }
            if (sub.getEtElement() == null && etMethod != null) {
                sub.setEtMethod(etMethod);
                etDirty = true;
            }
            sub.setDescription(description);
        }
    }

    /**
     * Sets the descriptions for all elements listed in elements
     */
    public void applyToList(List elements, String description) {
        // Iterate through the subbasins.
        for (int i = 0; i < elements.size(); i++) {
            // Elements must be BasinElement2. Names without a matching subbasin are skipped.
            Subbasin sub = getSubbasin(((hms.model.basin.BasinElement2) elements.get(i)).getName());
            if (sub == null) {
                continue;
            }
            if (sub.getPrecipElement() == null && precipMethod != null) {
                sub.setPrecipitationMethod(precipMethod);
                precipDirty = true;
            }
            if (sub.getSnowmeltElement() == null && snowmeltMethod != null) {
                sub.setSnowmeltMethod(snowmeltMethod);
                snowmeltDirty = true;
            }
            if (sub.getEtElement() == null && etMethod != null) {
                sub.setEtMethod(etMethod);
                etDirty = true;
            }
            sub.setDescription(description);
        }
    }

    /**
     * Sets the time window for all subbasins and methods.
     */
    public void setTimeWindow(HecTime start, HecTime end, int lengthMinutes) {
        // Iterate through the children.
        int size = subbasins.size();
        // Subbasins receive the new window before the methods do.
        for (int i = 0; i < size; i++) {
            ((Subbasin) subbasins.get(i)).setTimeWindow(start, end, lengthMinutes);
        }

        if (precipMethod != null) {
            precipMethod.setTimeWindow(start, end, lengthMinutes);
        }
        if (snowmeltMethod != null) {
            snowmeltMethod.setTimeWindow(start, end, lengthMinutes);
        }
        if (etMethod != null) {
            etMethod.setTimeWindow(start, end, lengthMinutes);
        }
    }

    /**
     * Indicates all series should be treated as dirty or not dirty.
     */
    public void setAllSeriesDirty(boolean dirty) {
        for (Iterator elements = subbasins.iterator(); elements.hasNext(); ) {
            Subbasin sub = (Subbasin) elements.next();
            sub.setNeedsCompute(dirty);
        }
    }

    /**
     * Charge all the named elements.
     */
    public void refreshWindow(HecTime startTime, List elementNames, String flag) {
        boolean chargeAll = false;
        // chargeAll is set when the model was modified after the start time. It is also set when
        // the model-level compute flag is on, because isSubbasinComputeRequired only consults the
        // named subbasins when overwrite is set, and it is false here.
        if (startTime.lessThan(getLastModified())) {
            chargeAll = true;
        }
        if (isSubbasinComputeRequired(false, elementNames, flag)) {
            chargeAll = true;
        }

        if (precipMethod != null) {
            List tmpGages;
            tmpGages = getPrecipSeries(elementNames);
            precipMethod.charge(startTime, tmpGages, flag);
        }
        if (snowmeltMethod != null) {
            List tmpModels;
            tmpModels = getSnowmeltSeries(elementNames);
            snowmeltMethod.charge(startTime, tmpModels, flag);
        }
        if (etMethod != null) {
            List tmpModels;
            tmpModels = getEtSeries(elementNames);
            etMethod.charge(startTime, tmpModels, flag);
        }

        Iterator index = elementNames.iterator();
        while (index.hasNext()) {
            String name = (String) index.next();
            Subbasin sub = getSubbasin(name);
            // This is a short circuit. When chargeAll is true, sub.charge is never called and the
            // series is marked dirty. Otherwise a false result from charge marks it dirty and a
            // true result marks it clean. Every name must match a subbasin, or sub is null and the
            // call throws.
            if (chargeAll || !sub.charge(startTime, flag)) {
                sub.setNeedsCompute(true);
            }
            else {
                sub.setNeedsCompute(false);
            }
        }
    }

    //==========================================================================
    //== Model entity management methods.
    //==========================================================================
    public void setGageManager(hms.model.data.GageManager m) {
        gageManager = m;
        if (precipMethod != null) {
            precipMethod.setGageManager(m);
        }
    }

    public void setScale(double factor) {
        // -Float.MAX_VALUE marks an undefined factor, which becomes 1. Widening a float to double
        // keeps its value exact, so the equality test is reliable.
        if (factor == -Float.MAX_VALUE) {
            // Undefined. Default to one.
            factor = 1.0;
        }

        // Without a precipitation method the factor is dropped.
        if (precipMethod != null) {
            precipMethod.setFactor(factor);
        }
    }

    /**
     * Sets the flag indicating Et can be calculated at the same time as precipitation.
     *
     * @return 0 always.
     */
    public int setAllowEtWithPrecip(boolean allow) {
        // Check for redundant operations.
        if (allowEtWithPrecip == allow) {
            // Listeners are told only when the value really changes. The return value is 0 either
            // way.
            return (0);
        }

        allowEtWithPrecip = allow;
        fireAllowEtChanged();

        return (0);
    }

    public boolean isAllowEtWithPrecip() {
        return allowEtWithPrecip;
    }

    /**
     * Checks the subbasins of the basin elements before a compute: each must be in this model,
     * and the precipitation method must have the data of their elements.
     *
     * @return the number of problems found, each reported.
     */
    public int checkElements(List elements) {
        int errors = 0;
        List names = new ArrayList();
        for (Iterator i = elements.iterator(); i.hasNext();) {
            String name = ((hms.model.basin.BasinElement2) i.next()).getName();
            if (getSubbasin(name) == null) {
                ErrorProcessor.notifyError(42280, new Object[] {name}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors++;
            } else {
                names.add(name);
            }
        }
        if (precipMethod != null) {
            List series = new ArrayList(getPrecipSeries(names));
            series.removeAll(Collections.singleton(null));
            errors += precipMethod.checkMissingData(series);
        }
        return errors;
    }

    /**
     * Returns the unit system for this model.
     */
    public int getUnitSystem() {
        return (unitSystem);
    }

    public StormType getPrecipMethodType() {
        if (precipMethod == null) {
            // NONE stands for a missing implementation, so callers can compare types without a
            // null check.
            return StormType.noPrecipitation;
        }
        else {
            return precipMethod.getMethodType();
        }
    }

    public SnowmeltMethod getSnowmeltType() {
        if (snowmeltMethod == null) {
            return SnowmeltMethod.none;
        }
        else {
            return snowmeltMethod.getMethodType();
        }
    }

    public ElementKind getEtType() {
        if (etMethod == null) {
            return ElementKind.none;
        }
        else {
            return etMethod.getMethodType();
        }
    }

    public PrecipMethod2 getPrecipMethod() {
        return (precipMethod);
    }

    public hms.model.data.ElementGroup getElementGroup() {
        return (elementGroup);
    }

    public PrecipMethod3 getEtMethod() {
        return (etMethod);
    }

    public PrecipMethod getSnowmeltMethod() {
        return (snowmeltMethod);
    }

    /**
     * Indicates if a basin model is currently listed as a reference for this model.
     *
     * @param basinModelName The basin model name in question.
     * @return True if basinModelName is referenced by this model.
     */
    public boolean hasModelNamed(String basinModelName) {
        boolean retval = false;
        Iterator index = basinModelNames.iterator();

        while (index.hasNext()) {
            String temp = (String) index.next();

            // Names are compared with the shared collator, so names it treats as equal match.
            if (ModelSettings.getCollator().equals(basinModelName, temp)) {
                retval = true;
                break;
            }
        }
        return (retval);
    }

    public void setBasinModelNames(List newList) {
        // The list object stays the same, so a reference obtained from getBasinModelNames sees the
        // new contents.
        basinModelNames.clear();
        basinModelNames.addAll(newList);
    }

    public List getBasinModelNames() {
        // This returns the live list; changes made through it change this model's references
        // directly.
        return (basinModelNames);
    }

    public List getSubbasins() {
        // This returns the live list. Adding or removing through it bypasses the recalculation
        // handlers, rebuild flags and listener notices that addSubbasin and removeSubbasin
        // maintain.
        return (subbasins);
    }

    /**
     * Retrieves the specified subbasin
     */
    public Subbasin getSubbasin(String name) {
        Iterator index = subbasins.iterator();

        while (index.hasNext()) {
            Subbasin sub = (Subbasin) index.next();
            // The first collator match wins; the result is null when no subbasin has the name.
            if (ModelSettings.getCollator().compare(name, sub.getName()) == 0) {
                return (sub);
            }
        }

        // The specified subbasin does not exist.
        return (null);
    }

    /** A subbasin this model lacks joins it with the model's current methods. */
    public Subbasin findGroupedSubbasin(String name) {
        Subbasin sub = getSubbasin(name);
        return sub != null ? sub : addSubbasin(name);
    }

    /** The temperature-index snowmelt computes each subbasin in elevation bands. */
    public boolean isElevationBandControl() {
        return SnowmeltMethod.tempIndex.equals(getSnowmeltType());
    }

    /** The subbasin of this name, as the basin model's callers name it. */
    public Subbasin getElement(String name) {
        return getSubbasin(name);
    }

    /**
     * Retrieves the complete set of precipitation subbasin elements. This list should not be modified.
     *
     * @return The List of precipitation specific subbasin elements.
     */
    public List getPrecipSeries() {
        // Are we current?
        if (precipDirty || precipSeries.size() < 1) {
            // Nope. Get all the appropriate series.
            precipSeries.clear();

            // An empty list counts as stale as well, so a model with no subbasins rebuilds on
            // every call. A subbasin lacking an element first gets one from the current method.
            for (Iterator index = subbasins.iterator(); index.hasNext(); ) {
                Subbasin sub = (Subbasin) index.next();
                if (sub.getPrecipElement() == null && precipMethod != null) {
                    sub.setPrecipitationMethod(precipMethod);
                }
                // NOTE: Do not toggle the dirty flag.

                // If the series was successfully created add it to the list.
                if (sub.getPrecipElement() != null) {
                    // Subbasins still without an element are left out, so the list can be shorter
                    // than the subbasin list.
                    precipSeries.add(sub.getPrecipElement());
                }
            } // End of building the list.
            precipDirty = false;
        }

        // This returns the live internal list, the same one the compute and rename code walks.
        // Callers must not modify it.
        return (precipSeries);
    }

    /**
     * Turns a list of subbasin names into a list of precip objects.
     */
    public List getPrecipSeries(List subbasinNames) {
        List gages = new ArrayList();
        Iterator names = subbasinNames.iterator();
        while (names.hasNext()) {
            String name = (String) names.next();
            // Every name must match a subbasin, or this throws NullPointerException. A subbasin
            // without an element adds null, so positions stay aligned with the names.
            gages.add(getSubbasin(name).getPrecipElement());
        }
        return (gages);
    }

    /**
     * Retrieves the complete set of snowmelt subbasin elements. This list should not be modified.
     */
    public List getSnowmeltSeries() {
        // Do we have to create the list?
        if (snowmeltDirty || snowmeltSeries.size() < 1) {
            // Yes. clear the snowmelt list now.
            snowmeltSeries.clear();

            // Get the set of Subbasin's.
            for (Iterator index = subbasins.iterator(); index.hasNext(); ) {
                Subbasin sub = (Subbasin) index.next();
                // The same rules as the precipitation list apply: an empty list is rebuilt on
                // every call, and subbasins without an element are left out.
                if (sub.getSnowmeltElement() == null && snowmeltMethod != null) {
                    sub.setSnowmeltMethod(snowmeltMethod);
                }
                // Do not toggle the dirty flag.

                // Accumulate the series.
                if (sub.getSnowmeltElement() != null) {
                    snowmeltSeries.add(sub.getSnowmeltElement());
                }
            } // End of building the list.
            snowmeltDirty = false;
        }

        // We're done.
        return (snowmeltSeries);
    }

    public List getSnowmeltSeries(List subbasinNames) {
        List models = new ArrayList();
        Iterator names = subbasinNames.iterator();
        while (names.hasNext()) {
            String name = (String) names.next();
            // Every name must match a subbasin. A missing snowmelt element adds null at that
            // position.
            models.add(getSubbasin(name).getSnowmeltElement());
        }
        return (models);
    }

    /**
     * Builds the complete set of evapotranspiration subbasin elements.
     */
    public List getEtSeries() {
        // Do we have to create the list? Do we have one already?
        if (etDirty || etSeries.size() < 1) {
            // Yes. clear the evapotranspiration list now.
            etSeries.clear();

            // Get the set of Subbasin's.
            for (Iterator index = subbasins.iterator(); index.hasNext(); ) {
                Subbasin sub = (Subbasin) index.next();
                // The same rules as the precipitation list apply: an empty list is rebuilt on
                // every call, and subbasins without an element are left out.
                if (sub.getEtElement() == null && etMethod != null) {
                    sub.setEtMethod(etMethod);
                }
                // NOTE: Do not toggle the dirty flag.

                // Accumulate the series.
                if (sub.getEtElement() != null) {
                    etSeries.add(sub.getEtElement());
                }
            } // End of building the list.
            etDirty = false;
        }

        // We're done.
        return (etSeries);
    }

    public List getEtSeries(List subbasinNames) {
        List models = new ArrayList();
        Iterator names = subbasinNames.iterator();
        while (names.hasNext()) {
            String name = (String) names.next();
            // Every name must match a subbasin. A missing ET element adds null at that position.
            models.add(getSubbasin(name).getEtElement());
        }
        return (models);
    }

    //==========================================================================
    //== Compute and Dirty management methods,
    //==========================================================================

    /**
     * Reports whether this model needs to be run.
     *
     * @param overwrite Computing desired even if no input data is dirty.
     * @return true if any output needs to be processed. false No need to process, output already current.
     */
    public boolean isAvailableNamed(boolean overwrite, String starting) {
        if (needsCompute()) {
            return (true);
        }

        boolean needsCompute = false;

        // See if methods are dirty.
        try {
            // A null method makes the call throw, and the catch turns that into "no compute
            // needed" for that method. Methods are asked in the order precipitation, snowmelt, ET,
            // and the first true ends the check.
            needsCompute = precipMethod.isComputeRequired(overwrite, starting);
            if (needsCompute) {
                return (true);
            }
        }
        catch (NullPointerException npe) {
        }

        try {
            needsCompute = snowmeltMethod.isComputeRequired(overwrite, starting);
            if (needsCompute) {
                return (true);
            }
        }
        catch (NullPointerException npe) {
        }

        try {
            needsCompute = etMethod.isComputeRequired(overwrite, starting);
            if (needsCompute) {
                return (true);
            }
        }
        catch (NullPointerException npe) {
        }

        // All possibilities exhausted.
        return (needsCompute);
    }

    /**
     * Reports whether this model's precipitation implementation needs to be run.
     *
     * @param overwrite Computing desired even if no input data is dirty.
     * @param elements  List of elementNames to check for dirty.
     * @return true if any output needs to be processed. false No need to process, output already current.
     */
    public boolean hasPrecipChanges(boolean overwrite, List elements, String starting) {
        if (needsCompute()) {
            return (true);
        }

        List tmpGages;
        boolean needsCompute = false;

        tmpGages = new ArrayList(elements.size());

        // Convert the list of subbasin names to precip objects.
        Iterator index = elements.iterator();
        while (index.hasNext()) {
            String name = (String) index.next();
            try {
                // Names with no subbasin are skipped by the catch. A subbasin without a
                // precipitation element contributes null.
                tmpGages.add(getSubbasin(name).getPrecipElement());

            }
            catch (NullPointerException npe) {
            }
        } // End of subbasin iterations.

        // Query the method containing the data.
        if (precipMethod != null) {
            needsCompute = precipMethod.isComputeRequired(overwrite, tmpGages, starting);
            if (needsCompute) {
                return (true);
            }
        }
        else {
            // Without a method nothing can be computed, so the answer is false unless the
            // model-level flag was set.
            return (false);
        }

        return (needsCompute);
    }

    /**
     * Reports whether this model's evapotranspiration implementation needs to be run.
     *
     * @param elements List of elementNames to check for dirty.
     * @return true if any output needs to be processed. false No need to process, output already current.
     */
    public boolean hasMetChanges(boolean overwrite, List elements, String ending) {
        if (needsCompute()) {
            return (true);
        }

        List tmpModels;
        boolean needsCompute = false;

        // Convert the list of subbasin names to evapotranspiration objects.
        tmpModels = new ArrayList(elements.size());
        Iterator index = elements.iterator();
        while (index.hasNext()) {
            String name = (String) index.next();
            try {
                tmpModels.add(getSubbasin(name).getEtElement());

            }
            catch (NullPointerException npe) {
            }
        } // End of subbasin iterations.

        // Query the method containing the data.
        if (etMethod != null) {
            needsCompute = etMethod.isComputeRequired(overwrite, tmpModels, ending);
            if (needsCompute) {
                return (true);
            }
        }
        else {
            return (false);
        }
        return (needsCompute);
    }

    /**
     * Reports whether any of the named subbasins needs to be run. Only checked when overwrite is set.
     *
     * @param elements List of elementNames to check for dirty.
     * @return true if any output needs to be processed. false No need to process, output already current.
     */
    public boolean isSubbasinComputeRequired(boolean overwrite, List elements, String ending) {
        if (needsCompute()) {
            return (true);
        }

        // The named subbasins are consulted only when overwrite is set. Otherwise only the
        // model-level flag counts.
        if (overwrite) {
            Iterator index = elements.iterator();
            while (index.hasNext()) {
                String name = (String) index.next();
                Subbasin sub = getSubbasin(name);
                try {
                    // An unknown name leaves sub null and is skipped by the catch.
                    if (sub.isEnabledFor(ending)) {
                        return (true);
                    }
                }
                catch (NullPointerException npe) {
                }
            }
            return (false);
        }
        else {
            return (false);
        }
    }

    /**
     * Indicates whether or not there are any unsaved changes.
     */
    @Override
    public boolean isModified() {
        if (super.isModified()) {
            return (true);
        }
        else if (precipDirty || etDirty || snowmeltDirty) {
            // Pending list rebuilds count as unsaved changes. setModified clears them by
            // rebuilding the lists.
            return (true);
        }
        else if ((getPrecipMethodType().equals(StormType.weightedGages) || getPrecipMethodType().equals(StormType.inverseDistanceSquared))
                && elementGroup != null
                && elementGroup.isFinished() == true) {
            // The element group counts only for the gage-weight and inverse-distance methods, the
            // same two for which save writes it.
            return (true);
        }
        else {
            try {
                if (precipMethod.isModified()) {
                    return (true);
                }
            }
            catch (NullPointerException npe) {
            }
            try {
                if (snowmeltMethod.isModified()) {
                    return (true);
                }
            }
            catch (NullPointerException npe) {
            }
            try {
                if (etMethod.isModified()) {
                    return (true);
                }
            }
            catch (NullPointerException npe) {
            }

            Iterator elements = subbasins.iterator();
            while (elements.hasNext()) {
                Subbasin sub = (Subbasin) elements.next();
                if (sub.isModified()) {
                    return (true);
                }
            }
        }
        return (false);
    }

    /**
     * Clears the dirty flags of the named elements in all methods.
     */
    public int clearDirty(List elementNames) {
        int result = 0;

        if (precipMethod != null) {
            // The first count is assigned and the later ones added. For example, counts 2, 0 and 1
            // give 3.
            result = precipMethod.clearDirty(elementNames);
        }
        if (snowmeltMethod != null) {
            result += snowmeltMethod.clearDirty(elementNames);
        }
        if (etMethod != null) {
            result += etMethod.clearDirty(elementNames);
        }
        return (result);
    }

    public int prepareCompute(List elements, HecTime startTime, int lengthMinutes) {
        int status = 0;

        // The grid methods prepare first, and any negative status stops at once. When there is an
        // ET method, its status becomes the result.
        if (getPrecipMethodType().equals(StormType.griddedPrecipitation)) {
            status = ((M3GridMethod) precipMethod).prepareCompute(elements, startTime, lengthMinutes);
            if (status < 0) {
                return (status);
            }
        }

        if (getSnowmeltType().isGridded()) {
            // A gridded snowmelt type must be implemented by GriddedSnowmeltMethod, or this cast
            // fails.
            status = ((GriddedSnowmeltMethod) snowmeltMethod).prepareCompute(elements, startTime, lengthMinutes);
            if (status < 0) {
                return (status);
            }
        }

        if (etMethod != null) {
            status = etMethod.prepareCompute(elements, startTime, lengthMinutes);
        }
        return (status);
    }

    public void removeMissingSubbasins() {
        // Check if the all the listed models are present.
        for (int i = 0; i < basinModelNames.size(); ++i) {
            // All subbasins of these models must be present.
            String modelName = (String) basinModelNames.get(i);
            // First make sure every subbasin of every referenced basin model exists here. The pass
            // below then removes subbasins that no referenced model contains.
            updateBasinModelReference(modelName, true);
        }

        // Build the complete list of valid subbasin names from all
        // linked basin models.
        List basinSubList = new ArrayList();
        for (int i = 0; i < basinModelNames.size(); ++i) {
            String modelName = (String) basinModelNames.get(i);
            List subbasinNames;
            // Retrieve the appropriate subbasins.
            if (DataCache.getModel().getBasinModel() != null
                    && ModelSettings.getCollator().equals(DataCache.getModel().getBasinModel().getName(), modelName)) {
                // The basin model open in the project is read from memory, so its current elements
                // count. Other models are looked up by name.
                subbasinNames = HmsUtil.getSubbasinNames(DataCache.getModel().getBasinModel());
            }
            else {
                subbasinNames = HmsUtil.readSubbasinNames(modelName);
            }
            // Add valid names to the list.
            for (int j = 0; j < subbasinNames.size(); ++j) {
                String subbasinName = (String) subbasinNames.get(j);
                // Each name is kept once, however many referenced models contain it.
                if (!basinSubList.contains(subbasinName)) {
                    basinSubList.add(subbasinName);
                }
            }
        }

        // Remove dead data series.
        List elements = new ArrayList(subbasins);
        // This walks a copy because removeSubbasin changes the subbasin list. With no referenced
        // basin model the valid list is empty, so every subbasin is removed.
        for (Iterator ei = elements.iterator(); ei.hasNext(); ) {
            Subbasin sub = (Subbasin) ei.next();
            if (!basinSubList.contains(sub.getName())) {
                // The Subbasin is dead.
                removeSubbasin(sub);
            }
        }
    }

    /**
     * With ensure set, adds the named basin model and all its missing subbasins. Otherwise removes the named basin
     * model and the subbasins that no other referenced basin model contains.
     */
    public void updateBasinModelReference(String modelName, boolean ensure) {
        // Check if we should update or verify.
        if (ensure) {
            // Update. Ensure this model is present then make certain
            // all elements in that model are present as well.

            // Does this model exist or not?
            boolean exists = false;
            // The existence test uses the collator.
            for (int i = 0; i < basinModelNames.size(); ++i) {
                String tmp = (String) basinModelNames.get(i);
                if (ModelSettings.getCollator().compare(tmp, modelName) == 0) {
                    exists = true;
                    break;
                }
            }

            // Should we add the missing basin model?
            if (!exists) {
                // Nope. Add it in and make note.
                basinModelNames.add(modelName);
                // Adding a missing reference marks the model modified.
                setModified(true);
            }

            // Get subbasins
            List subList = null;
            if (DataCache.getModel().getBasinModel() != null
                    && ModelSettings.getCollator().equals(DataCache.getModel().getBasinModel().getName(), modelName)) {
                subList = HmsUtil.getSubbasinNames(DataCache.getModel().getBasinModel());
            }
            else {
                subList = HmsUtil.readSubbasinNames(modelName);
            }

            // Ensure all of the subbasins have associated series elements.
            if (subList.size() > 0) {
                for (int i = 0; i < subList.size(); ++i) {
                    String subName = (String) subList.get(i);
                    if (getSubbasin(subName) == null) {
                        // The element is missing.
                        addSubbasin(subName);
                    }
                }
            }
        }
        else {
            // Does the specified model exist or not?
            boolean exists = false;
            for (int i = 0; i < basinModelNames.size(); ++i) {
                String tmp = (String) basinModelNames.get(i);
                if (ModelSettings.getCollator().compare(tmp, modelName) == 0) {
                    exists = true;
                    // The name is removed inside the loop, so the loop must break right away.
                    basinModelNames.remove(i);
                    setModified(true);
                    break;
                }
            }

            // If the named model is not present, there's nothing to do.
            if (exists) {
                // If no model is referenced. Delete all elements.
                if (basinModelNames.size() < 1) {
                    // The count is taken once because every call shrinks the list. Each pass
                    // removes the current last subbasin, so after elementCount passes the list is
                    // empty.
                    int elementCount = subbasins.size();
                    for (int i = 0; i < elementCount; ++i) {
                        removeSubbasin(((Subbasin) subbasins.get(subbasins.size() - 1)).getName());
                    }
                }
                else {
                    // There are models still referenced.
                    List badSubList = new ArrayList();
                    // Start from all subbasins of the removed model and strike every name that
                    // another referenced model still contains. Only what remains is deleted.
                    List subList = null;

                    // Put all the subbasins for the removed model in the delete list.
                    if (DataCache.getModel().getBasinModel() != null
                            && ModelSettings.getCollator().equals(DataCache.getModel().getBasinModel().getName(), modelName)) {
                        subList = HmsUtil.getSubbasinNames(DataCache.getModel().getBasinModel());
                    }
                    else {
                        subList = HmsUtil.readSubbasinNames(modelName);
                    }
                    for (int i = 0; i < subList.size(); ++i) {
                        String badSubName = (String) subList.get(i);
                        badSubList.add(badSubName);
                    }

                    // Remove the subbasins for known models from the delete list.
                    for (int i = 0; i < basinModelNames.size(); ++i) {
                        String basinName = (String) basinModelNames.get(i);
                        // Get the subbasins.
                        List basinSubs = null;
                        if (DataCache.getModel().getBasinModel() != null
                                && ModelSettings.getCollator().equals(DataCache.getModel().getBasinModel().getName(), basinName)) {
                            basinSubs = HmsUtil.getSubbasinNames(DataCache.getModel().getBasinModel());
                        }
                        else {
                            basinSubs = HmsUtil.readSubbasinNames(basinName);
                        }
                        // Remove the subbasins from the bad list.
                        for (int j = 0; j < basinSubs.size(); ++j) {
                            String basinSubName = (String) basinSubs.get(j);
                            for (int k = 0; k < badSubList.size(); ++k) {
                                String badSubName = (String) badSubList.get(k);
                                if (ModelSettings.getCollator().compare(badSubName, basinSubName) == 0) {
                                    // Still used by another model. No delete.
                                    badSubList.remove(badSubName);
                                    // Stop after the first match. The list has just shrunk under
                                    // the index, and one removal per name is all that is needed.
                                    break;
                                }
                            }
                        }
                    }
                    if (badSubList.size() > 0) {
                        // There are subbasins on the delete list.
                        for (int i = 0; i < badSubList.size(); ++i) {
                            String badSubName = (String) badSubList.get(i);
                            removeSubbasin(badSubName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces a referenced basin model name.
     *
     * @return 1 if the name was replaced, 0 otherwise.
     */
    public int replaceBasinModelName(String oldName, String newName) {
        boolean didReplace = false;
        Iterator index = basinModelNames.iterator();

        while (index.hasNext()) {
            String tmp = (String) index.next();
            // The iterator is abandoned right after the list is changed, because continuing it
            // after a structural change would fail. The new name is appended at the end, so the
            // order of the references can change.
            if (ModelSettings.getCollator().equals(tmp, oldName)) {
                // Remove the old name.
                index.remove();
                // Put in the new name.
                basinModelNames.add(newName);
                didReplace = true;
                setModified(true);
                break;
            }
        } // End of index searching.

        return (didReplace ? 1 : 0);
    }

    /** The editors' names for setPrecipitationMethod, setSnowmeltMethod and setEtMethod. */
    public PrecipMethod2 setPrecipMethodType(StormType method) {
        return setPrecipitationMethod(method);
    }

    public PrecipMethod setSnowmeltType(SnowmeltMethod method) {
        return setSnowmeltMethod(method);
    }

    public PrecipMethod3 setEtType(ElementKind method) {
        return setEtMethod(method);
    }

    /** The project's name for replaceBasinModelName: a basin model was renamed. */
    public int removeData(String oldName, String newName) {
        return replaceBasinModelName(oldName, newName);
    }

    /**
     * A basin model was deleted: its name is no longer referenced (the flag is not used).
     *
     * @return 1 if the name was referenced, 0 otherwise.
     */
    public int removeAllData(String basinModelName, boolean flag) {
        for (Iterator index = basinModelNames.iterator(); index.hasNext();) {
            if (ModelSettings.getCollator().equals((String) index.next(), basinModelName)) {
                index.remove();
                setModified(true);
                return 1;
            }
        }
        return 0;
    }

    /** The project's name for removeGage: a gage was deleted. */
    public int countRecords(String gageName, hms.model.data.SeriesCategory category) {
        return removeGage(gageName, category);
    }

    /** Whether the model can compute with the basin model: it must reference it. */
    public boolean assignDssFile(String basinModelName) {
        return hasModelNamed(basinModelName);
    }

    /** Gives the gridded precipitation method the grid cell file. */
    public void setGridPath(String path) {
        if (precipMethod != null && precipMethod.getMethodType().equals(StormType.griddedPrecipitation)) {
            ((M3GridMethod) precipMethod).gridCellFile = path;
        }
    }

    //==========================================================================
    //== Functional Methods
    //==========================================================================

    /**
     * Provides access to the gage data.
     *
     * @param name The name of the gage data being requested.
     * @return The requested data series.
     */
    public hms.model.data.Gage2 getGage(String name, hms.model.data.RecordingMode mode) {
        return (elementGroup.findElement(name));
    }

    /**
     * Deletes the specified gage data.
     */
    public int deleteGage(String name) {
        return (elementGroup.removeElement(name));
    }

    /**
     * Creates a new subbasin element and adds it to the tail of this model.
     *
     * @param name The element name desired.
     * @return The new Subbasin element.
     */
    public Subbasin addSubbasin(String name) {
        Subbasin sub;
        List dispatch;

        // Make certain this is an original name.
        if (containsSubbasin(name)) {
            // Duplicates are detected with the collator. A clash is reported and no subbasin is
            // created.
            Object params[] = new Object[1];
            params[0] = name;
            ErrorProcessor.notifyError(20350, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return (null);
        }

        // Create and initialize the new element.
        sub = new Subbasin(name, this);
        if (sub == null) {
            Object params[] = {name};
            ErrorProcessor.notifyError(20351, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return (null);
        }

        // Add this element to the list and add an event handler to update the model if
        // anything changes.
        subbasins.add(sub);
        // Every subbasin placed in the list gets a recalculation handler; removeSubbasin looks for
        // it.
        RecalcHandler rh = new RecalcHandler(this, this, sub);
        recalcHandlers.add(rh);

        // Give it all the current methods.
        if (precipMethod != null) {
            // The new subbasin gets an element from each existing method, and each affected list
            // is marked for rebuild.
            sub.setPrecipitationMethod(precipMethod);
            precipDirty = true;
        }
        if (snowmeltMethod != null) {
            sub.setSnowmeltMethod(snowmeltMethod);
            snowmeltDirty = true;
        }
        if (etMethod != null) {
            sub.setEtMethod(etMethod);
            etDirty = true;
        }

        // Notify any Agents (EG, the GUI) of this change.
        synchronized (listeners) {
            dispatch = new ArrayList(listeners);
        }
        Iterator arrayWalker = dispatch.iterator();
        while (arrayWalker.hasNext()) {
            try {
                BasinModelListener agent = (BasinModelListener) arrayWalker.next();
                agent.onSubbasinChanged(sub);
            }
            catch (ClassCastException cce) {
            }
        }

        return (sub);
    }

    /**
     * Removes the named subbasin element and its data from this model.
     *
     * @param name The name of the element to remove.
     * @return 0 if the name matched an entry that was removed, < 0 otherwise.
     */
    public int removeSubbasin(String name) {
        Subbasin deadElement = getSubbasin(name);

        // The result is -1 when no subbasin has the name; nothing changes.
        if (deadElement == null) {
            // It doesn't match any element name. Nothing to do.
            return (-1);
        }

        return (removeSubbasin(deadElement));
    }

    /**
     * Removes the specified element from this model.
     *
     * @param deadElement The element to remove.
     * @return 0 if the element was removed, < 0 otherwise
     */
    public int removeSubbasin(Subbasin deadElement) {
        List dispatch;

        // Only a subbasin actually in the list is processed. Otherwise -1 is returned and nothing
        // changes.
        if (subbasins.remove(deadElement)) {
            // Dirty management depends on the set of elements.
            if (precipMethod != null) {
                // Flags are set only for existing methods, since only their lists can hold the
                // element.
                precipDirty = true;
            }
            if (snowmeltMethod != null) {
                snowmeltDirty = true;
            }
            if (etMethod != null) {
                etDirty = true;
            }

            // Find the recalculation event handler for this element, disconnect it
            // from the element and remove it from our list.
            for (Iterator index = recalcHandlers.iterator();
                 index.hasNext(); ) {
                RecalcHandler rh = (RecalcHandler) index.next();
                // Only the first handler that belongs to this subbasin is removed and disposed.
                if (rh.getSubbasin().equals(deadElement)) {
                    index.remove();
                    rh.dispose();
                    rh = null;
                    break;
                }
            }
            // Notify any Agents (EG, the GUI) of this change.
            synchronized (listeners) {
                dispatch = new ArrayList(listeners);
            }
            Iterator arrayWalker = dispatch.iterator();
            while (arrayWalker.hasNext()) {
                try {
                    BasinModelListener agent = (BasinModelListener) arrayWalker.next();
                    agent.onSubbasinRemoved(deadElement);
                }
                catch (ClassCastException cce) {
                }
            }

            return (0);
        } // End of dead element removal.

        // Delete failed.
        return (-1);
    }

    /**
     * The oldName must exist and the newName must not. If no basin model of the project uses oldName the element is
     * renamed, otherwise a copy with the new name is added to the end of the list.
     *
     * @param oldName The current name of the element to be found.
     * @param newName The desired new name of the element.
     * @return 0 for a successful rename, -1 to indicate the oldName doesn't exist, and -2 to indicate newName is already
     *         in use.
     */
    public int renameSubbasin(String oldName, String newName) {
        Subbasin oldElem = getSubbasin(oldName);
        int status = 0;
        List dispatch;

        if (oldElem == null) {
            Object params[] = {oldName, name};
            ErrorProcessor.notifyError(20360, params, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            status = -1;
        }
        else if (containsSubbasin(newName)) {
            Object params[] = {newName, name};
            ErrorProcessor.notifyError(20361, params, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            status = -2;
        }

        // Count the basin models that use the old name.
        int usaged = 0;
        // This counts the project's basin models that contain oldName. The count decides between
        // renaming in place and appending a copy. It is taken even when the checks above failed,
        // because the final branch for status -2 also uses it.
        usaged = countBasinReferences(oldName);

        if (status != -1 && status != -2) {
            // No basin model uses the old name any more, so the element itself can take the new
            // name.
            if (usaged == 0) {
                // Valid parameters. Perform the rename.
                oldElem.setName(newName);
                // Indicate the series lists are dirty.
                precipDirty = true;
                etDirty = true;
                snowmeltDirty = true;
                setModified(true);

                // Notify any Agents (eg, the GUI).
                synchronized (listeners) {
                    dispatch = new ArrayList(listeners);
                }
                Iterator arrayWalker = dispatch.iterator();
                while (arrayWalker.hasNext()) {
                    try {
                        BasinModelListener agent = (BasinModelListener) arrayWalker.next();
                        agent.onDataChanged(oldName, newName);
                    }
                    catch (ClassCastException cce) {
                    }
                }
            }
            else {
                // Make our copy with the new name.
                Subbasin copy = new Subbasin(newName, this);
                // Basin models still use the old name, so the old element stays and a new subbasin
                // with the new name is appended, with its own recalculation handler.
                subbasins.add(copy);
                // And Add a Recalculation Event Handler.
                RecalcHandler rh = new RecalcHandler(this, this, copy);
                recalcHandlers.add(rh);
                // Give it all the same objects.
                if (precipMethod != null) {
                    // The old element's series object is passed along with each method. The copy
                    // is tied to what the old subbasin already holds, not to a fresh element.
                    copy.setPrecipitationMethod(precipMethod, oldElem.getPrecipElement());
                    precipDirty = true;
                }
                if (snowmeltMethod != null) {
                    copy.setSnowmeltMethod(snowmeltMethod, oldElem.getSnowmeltElement());
                    snowmeltDirty = true;
                }
                if (etMethod != null) {
                    copy.setEtMethod(etMethod, oldElem.getEtElement());
                    etDirty = true;
                }
                setModified(true);

                // Notify any Agents (eg, the GUI).
                synchronized (listeners) {
                    dispatch = new ArrayList(listeners);
                }
                Iterator arrayWalker = dispatch.iterator();
                while (arrayWalker.hasNext()) {
                    try {
                        BasinModelListener agent = (BasinModelListener) arrayWalker.next();
                        agent.onSubbasinChanged(copy);
                    }
                    catch (ClassCastException cce) {
                    }
                }
            }
        } // End of perform renaming.
        else if (status == -2 && usaged == 0) {
            // The new name is taken and no basin model uses the old one any more.
            removeSubbasin(oldElem);
        }

        return (status);
    }

    /**
     * Takes a list of basin elements. Missing subbasins are created and get elements of the current methods.
     *
     * @param elements List of hms.model.basin.BasinElement2 elements.
     */
    public void setElements(List elements) {
        // Go through the list.
        for (int i = 0; i < elements.size(); i++) {
            hms.model.basin.BasinElement2 el = (hms.model.basin.BasinElement2) elements.get(i);

            // Find the corresponding subbasin.
            Subbasin psub = null;
            for (int j = 0, size = subbasins.size();
                 j < size; j++) {
                psub = (Subbasin) subbasins.get(j);
                if (ModelSettings.getCollator().compare(el.getName(), psub.getName()) == 0) {
                    break;
                }
                // This is cleared after each miss, so psub is null when no name matched.
                psub = null;
            }
            // If we didn't find it. Create it.
            if (psub == null) {
                // Only elements of subbasin type create a subbasin here; other types are skipped.
                if (el.getElementType().equals(hms.model.optimization.ElementType.SUBBASIN)) {
                    psub = new Subbasin(el.getName(), this);
                    subbasins.add(psub);
                    RecalcHandler rh = new RecalcHandler(this, this, psub);
                    recalcHandlers.add(rh);
                }
            }

            // Make sure there are elements in the methods that need
            // these (snowmelt and precip methods.) Do this only for
            // elements that are subbasins.
            if (psub != null) {
                // Precipitation and snowmelt elements go only to non-gridded subbasins, and the
                // HMS grid method gets none. ET elements are added for every matched subbasin.
                // Elements of subbasin type must be Subbasin2, or the cast fails.
                if (el.getElementType().equals(hms.model.optimization.ElementType.SUBBASIN) && !((hms.model.basin.Subbasin2) el).isGridded()) {
                    if (psub.getPrecipElement() == null) {
                        // Add the precip element to the precip method if there is one,
                        // and if the precip method is not HMS_GRID.
                        if (precipMethod != null ) {
                            psub.setPrecipitationMethod(precipMethod);
                            try {
                                // The element just assigned is marked unmodified, so linking a
                                // subbasin to a method does not count as an unsaved edit. The
                                // catch covers a subbasin that still has no element after the
                                // assignment.
                                psub.getPrecipElement().setDirty(false);
                            }
                            catch (NullPointerException npe) {
                            }
                            precipDirty = true;
                        }
                    }
                    if (snowmeltMethod != null) {
                        if (psub.getSnowmeltElement() == null) {
                            psub.setSnowmeltMethod(snowmeltMethod);
                            try {
                                psub.getSnowmeltElement().setDirty(false);
                            }
                            catch (NullPointerException npe) {
                            }
                            snowmeltDirty = true;
                        }
                    }
                }

                // Add the ET element to the ET method if there is one.
                if (etMethod != null) {
                    if (psub.getEtElement() == null) {
                        psub.setEtMethod(etMethod);
                        try {
                            psub.getEtElement().setDirty(false);
                        }
                        catch (NullPointerException npe) {
                        }
                        etDirty = true;
                    }
                }
            }
        }

        // Update the element orders in each of the methods.
        getPrecipSeries();
        getSnowmeltSeries();
        getEtSeries();
    }

    /**
     * Gets the evaporation element for a reservoir in this model.
     *
     * @param reservoirName The name of a reservoir
     * @return The evaporation element for the reservoir (null if an element can't be found or if this model doesn't use
     *         the reservoir evapotranspiration method.)
     */
    public ReservoirEvaporation getReservoirEvaporation(String reservoirName) {
        // Is there a method?
        if (etMethod == null) {
            // No Method.
            return (null);
        }

        ReservoirEvaporation retval = null;
        List dispatch;

        // Does the method have the desired element?
        if (etMethod.getMethodType().equals(ElementKind.monthly)) {
            // Listeners hear of the reservoir every time a lookup succeeds.
            retval = ((EtSeriesModel) etMethod).getReservoirEvaporation(reservoirName);
            if (retval != null) {
                // Notify any Agents (EG, the GUI) of this change.
                synchronized (listeners) {
                    dispatch = new ArrayList(listeners);
                }
                Iterator arrayWalker = dispatch.iterator();
                while (arrayWalker.hasNext()) {
                    try {
                        BasinModelListener agent = (BasinModelListener) arrayWalker.next();
                        agent.reservoirEvaporationAdded(reservoirName);
                    }
                    catch (ClassCastException cce) {
                    }
                } // End of changing the GUI.
            } // End of change actions.
        } // End of reservoir processing.

        // All possibilities have been exhausted.
        return (retval);
    }

    /**
     * Computes all subbasins.
     *
     * @param overwrite Computing desired even if no input data is dirty.
     */
    public int computeAll(boolean overwrite, HecTime warmupTimeWindow, String originator) {
        // A null element list tells runElements to use every subbasin.
        return (computeRouted(null, overwrite, warmupTimeWindow, originator));
    }

    /**
     * Computes the given elements, or all subbasins when elements is null.
     *
     * @param elements   List of Subbasin type elements of interest.
     * @param overwrite  Computing desired even if no input data is dirty.
     * @param originator Unique caller name to tag results with.
     * @return Integer less than zero for an error, 0 otherwise.
     */
    public int computeRouted
    (List elements,
     boolean overwrite,
     HecTime warmupTimeWindow,
     String originator) {
        int status = 0;

        // This method always requires a precip method.
        if (precipMethod == null) {
            // Without a precipitation method nothing is prepared, and -1 is returned.
            return (-1);
        }

        // Prepare the series lists.
        if (elements == null) {
            status = prepareAllSeries();
        }
        else {
            status = prepareElements(elements);
        }
        if (status < 0) {
            return (status);
        }

        // A positive count of missing inputs stops the run with -1 before anything is computed.
        if (elements != null && countValues(elements) > 0) {
            // There are missing required components.
            // Do not run.
            return (-1);
        }
        // A forced run, or a model changed after the warm-up time window, marks every series for
        // compute. Otherwise each method judges its own series against the window and the
        // originator.
        if ((overwrite == true) || getLastModified().greaterThan(warmupTimeWindow)) {
            a_markAllDirty();
        }
        else {
            // Each method decides whether its series must be recomputed.
            if (precipMethod != null && precipMethod.requiresRecompute(warmupTimeWindow, precipSeries, originator)) {
                setPrecipNeedsCompute(precipSeries, true);
            }
            if (snowmeltMethod != null && snowmeltMethod.requiresRecompute(warmupTimeWindow, snowmeltSeries, originator)) {
                setSnowmeltNeedsCompute(snowmeltSeries, true);
            }
            if (etMethod != null && etMethod.requiresRecompute(warmupTimeWindow, etSeries, originator)) {
                setEtNeedsCompute(etSeries, true);
            }
        }

        // Set up observers for precip.
        Vector observerList = new Vector();
        // Adapters are attached to each precipitation and ET series only for the length of this
        // run and disposed at the end. Precipitation series must be AbstractSeriesMethod and ET
        // series AbstractDssSeriesComponent, or the casts fail.
        int size = precipSeries.size();
        for (int i = 0; i < size; i++) {
            AbstractSeriesMethod series = (AbstractSeriesMethod) precipSeries.get(i);
            ModelFlagAdapter adapter = new ModelFlagAdapter(series, this);
            observerList.add(adapter);
        }
        if (etMethod != null) {
            size = etSeries.size();
            for (int i = 0; i < size; i++) {
                AbstractDssSeriesComponent dse = (AbstractDssSeriesComponent) etSeries.get(i);
                ModelFlagAdapter adapter = new ModelFlagAdapter(dse, this);
                observerList.add(adapter);
            }
        }

        // Are we using grids with M3 data?
        TimeStampListener m3Adapter = null;
        // The M3 adapter lives only while the precipitation method computes; it is disposed right
        // after.
        if (precipMethod.getMethodType().equals(StormType.griddedPrecipitation) == true) {
            M3GridMethod harm = (M3GridMethod) precipMethod;
            m3Adapter = new TimeStampListener(this, this, harm);
        } // End of M3 Data setup.

        // Compute the precipitation elements, if they request it.
        if (overwrite || precipMethod.isComputeRequired(true, precipSeries, originator)) {
            status = precipMethod.compute(precipSeries, originator);
        }

        // Allow the message thread to be responsive.
        Thread.yield();

        // If M3 data activity was initiated, shutdown.
        if (m3Adapter != null) {
            // Remove the data listener.
            m3Adapter.reset();
            m3Adapter = null;
        }

        // Evaluate the evap element only if the precip element succeeded.
        if (status == 0 && etMethod != null) {
            // ET runs only when the precipitation step left status 0, which includes the case
            // where precipitation needed no compute. Snowmelt is not computed here.
            if (overwrite || etMethod.isComputeRequired(true, etSeries, originator)) {
                status = etMethod.compute(etSeries, originator);
            }
        } // End of computing evap elements.

        // Allow the message thread to be responsive.
        Thread.yield();

        // If there were no errors, the model no longer needs a compute.
        if (status == 0) {
            // The model-level compute flag is cleared only after a fully successful run.
            super.setNeedsCompute(false);
        }

        // Clean up the adapters.
        size = observerList.size();
        for (int i = 0; i < size; i++) {
            ModelFlagAdapter adapter = (ModelFlagAdapter) observerList.get(i);
            adapter.detach();
        }

        return (status);
    }

    /**
     * Marks all series lists as needing a compute.
     */
    private void a_markAllDirty() {
        // The series lists are passed as they stand, so the lists must already be prepared.
        setPrecipNeedsCompute(precipSeries, true);
        setSnowmeltNeedsCompute(snowmeltSeries, true);
        setEtNeedsCompute(etSeries, true);
    }

    public void storeTimeSeries(HecTime warmupTimeWindow, HecTime earliest, int days) {
        // Are time series to be stored?
        if (timeSeriesEnabled == false) {
            // Nope. Don't do anything.
            return;
        }

        if (precipMethod != null) {
            precipMethod.storeTimeSeries(warmupTimeWindow, earliest, days);
        }
        if (snowmeltMethod != null) {
            snowmeltMethod.storeTimeSeries(warmupTimeWindow, earliest, days);
        }
        if (etMethod != null) {
            etMethod.storeTimeSeries(warmupTimeWindow, earliest, days);
        }
    }

    /**
     * Sets whether precipitation elements are also prepared for gridded subbasins.
     *
     * @param favor
     */
    public void setAllowMissingData(boolean favor) {
        // prepareSeries reads this flag; when it is true, gridded subbasins also get precipitation
        // series.
        allowMissingData = favor;
    }

    public void setGridOption(String option) {
        // Only the M3 grid method takes a grid option. precipMethod must not be null here.
        if (precipMethod.getMethodType().equals(StormType.griddedPrecipitation) == true) {
            ((M3GridMethod) precipMethod).setDataName(option);
        }
    }

    //==========================================================================
    //== File Parameters: Save and Load Interface.
    //==========================================================================

    public hms.model.data.OwnedItemCollection getOwnedItems() {
        hms.model.data.OwnedItemCollection collection = new hms.model.data.OwnedItemCollection();
        if (precipMethod != null) {
            precipMethod.addOwnedItems(collection);
        }
        if (etMethod != null) {
            etMethod.addOwnedItems(collection);
        }
        if (snowmeltMethod != null) {
            snowmeltMethod.addOwnedItems(collection);
        }
        return (collection);
    }

    /**
     * Asks the methods about missing data for the series of the indicated subbasins.
     */
    public int countValues(List elements) {
        int count = 0;

        // Build the list of precipitation series corresponding to the subbasins of interest.
        Vector seriesOfInterest = new Vector();
        // Elements must be Subbasin2. Matching walks the series lists as last built, so
        // prepareSeries or prepareAllSeries should run first, as runElements does. The
        // precipitation method is queried without a null check, so it must exist.
        for (int i = 0; i < elements.size(); i++) {
            hms.model.basin.Subbasin2 sub = (hms.model.basin.Subbasin2) elements.get(i);
            // Look for the corresponding series.
            for (int j = 0; j < precipSeries.size(); j++) {
                AbstractSeriesMethod serie = (AbstractSeriesMethod) precipSeries.get(j);
                if (ModelSettings.getCollator().equals(sub.getName(), serie.getName())) {
                    // Add the series of interest to our list.
                    seriesOfInterest.add(serie);
                }
            } // End of series search.
        } // End of subbasin element iterations.

        // Query the method.
        count = count + precipMethod.checkMissingData(seriesOfInterest);

        if (snowmeltMethod != null) {
            // Build the list of snowmelt series corresponding to the subbasins of interest.
            List snowmeltOfInterest = new Vector();
            for (int i = 0; i < elements.size(); i++) {
                hms.model.basin.Subbasin2 sub = (hms.model.basin.Subbasin2) elements.get(i);

                // Look for the corresponding series.
                for (int j = 0; j < snowmeltSeries.size(); j++) {
                    AbstractSeriesComponent serie = (AbstractSeriesComponent) snowmeltSeries.get(j);
                    if (ModelSettings.getCollator().equals(sub.getName(), serie.getName())) {
                        snowmeltOfInterest.add(serie);
                    }
                } // End of series search.
            } // End of subbasin element iterations.
            count += snowmeltMethod.checkMissingData(snowmeltOfInterest);
        }

        if (etMethod != null) {
            // Build the list of evapotranspiration series corresponding to the subbasins of interest.
            Vector etOfInterest = new Vector();
            for (int i = 0; i < elements.size(); i++) {
                hms.model.basin.Subbasin2 sub = (hms.model.basin.Subbasin2) elements.get(i);
                // Look for the corresponding series.
                for (int j = 0; j < etSeries.size(); j++) {
                    AbstractDssSeriesComponent serie = (AbstractDssSeriesComponent) etSeries.get(j);
                    if (ModelSettings.getCollator().equals(sub.getName(), serie.getName())) {
                        etOfInterest.add(serie);
                    }
                } // End of series search.
            } // End of subbasin element iterations.
            count += etMethod.checkMissingData(etOfInterest);
        }

        // A note is posted to the display list when nothing is missing.
        if (count == 0) {
            Object params[] = {getName()};
            final ErrorLevel errLvl = ErrorLevel.NOTE;
            final ErrorDestination errDest = ErrorDestination.DISPLAYLIST;
            ErrorProcessor.notifyError(20364, params, errLvl, errDest);
        }
        return (count);
    }

    /**
     * Saves all data from this model into the named file.
     *
     * @param filename The filename to save the model information into.
     * @return 0 for successful saving, < 0 for errors.
     */
    public int save(String filename) {
        PrintWriter pw = null;

        // Without a precip method, this model is incomplete.
        if (precipMethod == null) {
            // Without a precipitation method nothing is written, and -1 is returned.
            return (-1);
        }

        // This removes missing subbasins.
        removeMissingSubbasins();

        // This check comes after pruning. Removals set the list rebuild flags, so a model that
        // lost subbasins counts as modified and is written.
        if (!isModified()) {
            // Nothing to write to disk.
            return (0);
        }

        // Before trying to save make certain we're allowed to save.
        if (canEdit() == false) {
            // We're not allowed to save. Print a warning and move on.
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            // A model that may not be saved gets a warning, yet 0 is returned and nothing is
            // written.
            return (0);
        }
        else {
            // The date of this save needs to be stored and saved.
            updateLastModified();
        }

        // First check we can access the file.
        File saveFile = new File(filename);
        if (saveFile.exists() == false) {
            // The file doesn't exist. This is OK as long as creating it works.
            try {
                // A failed creation is caught by the canWrite test that follows, which reports the
                // error.
                saveFile.createNewFile();
            }
            catch (IOException ioe2) {
                // If creation fails it will be taken care of in the next step.
            }
        }

        // Make certain the file is writable.
        if (saveFile.canWrite() == false) {
            // We can't put information in this file. Return immediately.
            Object params[] = new Object[1];
            params[0] = filename;
            ErrorProcessor.notifyError(20359, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return (-1);
        }
        try {
            // Open the file.
            pw = new PrintWriter(new FileWriter(filename));
            // Write out the simple parameters.
            pw.println("Meteorology: " + name);
            if (description != null) {
                if (description.length() > 0) {
                    pw.println("     Description: " + description);
                }
            }
            // The time is converted with toStandardTime before writing; readLastModified applies
            // toLocalTime when reading it back.
            if (lastModifiedTime.isDefined()) {
                HecTime date = HmsUtil.toStandardTime(lastModifiedTime);
                pw.println("     Last Modified Date: " + date.date());
                pw.println("     Last Modified Time: " + date.time());
            }

            pw.println("     Version: " + VersionInfo.formatVersion(3));
            // Save the unit system.

            if (unitSystem == 2) {
                // SI units in use.
                pw.println("     Unit System: Metric");
            }
            else {
                // Only unit system 2 is written as Metric. Every other value, 0 included, is
                // written as English.
                pw.println("     Unit System: English");
            }

            pw.println("     Precipitation Method: " + precipMethod.getMethodName());

            if (snowmeltMethod != null) {
                pw.println("     Snowmelt Method: " + snowmeltMethod.getMethodType().toString());
            }
            if (etMethod != null) {
                pw.println("     Evapotranspiration Method: " + etMethod.getMethodType().toString());
            }

            if (allowEtWithPrecip == true) {
                pw.println("     Allow ET with Precip: Yes");
            }

            if (basinModelNames.size() > 0) {
                // At least one basin model is listed. They all get printed out.
                Iterator names = basinModelNames.iterator();
                while (names.hasNext()) {
                    String basinName = (String) names.next();
                    pw.println("     Use Basin Model: " + basinName);
                }
            }

            // Mark the end of the global parameters and header.
            pw.println("End:");

            // Update the element orders in each of the methods.
            getPrecipSeries();
            // Refreshing the lists also clears their rebuild flags before the methods and
            // subbasins write themselves.
            getEtSeries();
            getSnowmeltSeries();

            // Add the gages
            if (usesElementGroup() && elementGroup.writeTo(pw) != 0) {
                // This runs when the element group reports a write failure. The group is written
                // only for the gage-weight and inverse-distance methods.
                Object params[] = new Object[1];
                params[0] = filename;
                ErrorProcessor.notifyError(20352, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                // Every early return here still closes the writer in the finally block. It skips
                // setModified(false), so a failed save leaves the model marked modified.
                return (-1);
            }

            // Dump the methods.
            if (precipMethod != null && precipMethod.write(pw) != 0) {
                Object params[] = new Object[1];
                params[0] = filename;
                ErrorProcessor.notifyError(20353, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return (-1);
            }
            if (snowmeltMethod != null && snowmeltMethod.write(pw) != 0) {
                Object params[] = new Object[1];
                params[0] = filename;
                ErrorProcessor.notifyError(20354, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return (-1);
            }
            if (etMethod != null && etMethod.write(pw) != 0) {
                Object params[] = new Object[1];
                params[0] = filename;
                ErrorProcessor.notifyError(20355, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return (-1);
            }

            // Print out each of the subbasins.
            for (Iterator i = subbasins.iterator(); i.hasNext(); ) {
                Subbasin sub = (Subbasin) i.next();
                if (sub.write(pw) != 0) {
                    Object params[] = new Object[1];
                    params[0] = filename;
                    ErrorProcessor.notifyError(20356, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return (-1);
                }
            }
        }
        catch (IOException ioe) {
            // Dialog the error.
            Object params[] = new Object[1];
            params[0] = filename;
            ErrorProcessor.notifyError(20357, params, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return (-1);
        }
        finally {
            if (pw != null) {
                pw.close();
            }
        }

        // Marks the successful save state.
        setModified(false);

        // Clean up.
        setTouched(false);
        return (0);
    }

    /**
     * Broadcast to any Agents (eg, the GUI) that a change has occurred.
     */
    public void notifyChanged(String propertyString) {
        List dispatch;

        synchronized (listeners) {
            // Only ModelListener entries are notified; others fail the cast and are skipped.
            dispatch = new ArrayList(listeners);
        }
        Iterator arrayWalker = dispatch.iterator();
        while (arrayWalker.hasNext()) {
            try {
                ModelListener agent = (ModelListener) arrayWalker.next();
                agent.modelChanged();
            }
            catch (ClassCastException cce) {
            }
        } // End of changing the GUI.
    }

    /**
     * Takes the start time stamp of the grid data header read during a compute.
     */
    public void setStartTimeStamp(String stamp) {
        gridStartStamp = stamp;
        fireUpdate("", false);
    }

    /**
     * Takes the end time stamp of the grid data header read during a compute.
     */
    public void setEndTimeStamp(String stamp) {
        gridEndStamp = stamp;
        fireUpdate("", false);
    }

    /** One step of a gridded compute: the precipitation method hands the cells their grid values. */
    public int process(List computations, HecTime time, int minutes) {
        return ((DataSource) precipMethod).processCells(computations, time, minutes);
    }

    public void suspend() {
        // Updates skipped while suspended are not replayed later; resumeUpdates only clears the
        // flag.
        suspended = true;
    }

    public void resume() {
        suspended = false;
    }

    protected void fireUpdate(String eleName, boolean isElement) {
        // Skip while suspended, while handling an update or while initializing.
        if (suspended) {
            return;
        }
        else if (updating) {
            return;
        }
        else if (initializing) {
            return;
        }
        else {
            // The flag blocks re-entry. An update that a listener triggers while being notified is
            // dropped, not nested.
            updating = true;
        }

        // Are there registrations that need to be notified?
        List dispatch;

        synchronized (listeners) {
            dispatch = new ArrayList(listeners);
        }
        Iterator arrayWalker = dispatch.iterator();
        while (arrayWalker.hasNext()) {
            try {
                BasinModelListener agent = (BasinModelListener) arrayWalker.next();
                agent.updated(eleName, isElement);
            }
            catch (ClassCastException cce) {
            }
        }
        updating = false;
    }

    private void fireAllowEtChanged() {
        List dispatch;

        synchronized (listeners) {
            dispatch = new ArrayList(listeners);
        }
        Iterator arrayWalker = dispatch.iterator();
        while (arrayWalker.hasNext()) {
            try {
                BasinModelListener agent = (BasinModelListener) arrayWalker.next();
                agent.allowEtWithPrecipChanged(allowEtWithPrecip);
            }
            catch (ClassCastException cce) {
            }
        }
    }

    //==========================================================================
    //== Internal methods that support other public methods.
    //==========================================================================

    /**
     * Notifies any interested components that an element of this model has been replaced.
     *
     * @param sub The element being replaced.
     */
    protected void fireSubbasinReplaced(Subbasin sub, String type) {
        List dispatch;

        synchronized (listeners) {
            dispatch = new ArrayList(listeners);
        }
        Iterator arrayWalker = dispatch.iterator();

        while (arrayWalker.hasNext()) {
            try {
                BasinModelListener agent = (BasinModelListener) arrayWalker.next();
                agent.onSubbasinOperationChanged(sub, type);
            }
            catch (ClassCastException cce) {
            }
        } // End of agent notification.
    }

    /**
     * Notifies any interested components that an internal object of an element in this model has been replaced.
     *
     * @param sub  The element in question.
     * @param type The type of the object in question.
     */
    protected void fireSubbasinComponentReplaced(Subbasin sub, String type) {
        List dispatch;

        synchronized (listeners) {
            dispatch = new ArrayList(listeners);
        }
        Iterator arrayWalker = dispatch.iterator();

        while (arrayWalker.hasNext()) {
            try {
                BasinModelListener agent = (BasinModelListener) arrayWalker.next();
                agent.onSubbasinControlChanged(sub, type);
            }
            catch (ClassCastException cce) {
            }
        } // End of agent notification.
    }

    private boolean usesElementGroup() {
        boolean retval = false;

        // These are the same two methods for which isModified considers the element group and save
        // writes it.
        if (getPrecipMethodType().equals(StormType.weightedGages)) {
            retval = true;
        }
        else if (getPrecipMethodType().equals(StormType.inverseDistanceSquared)) {
            retval = true;
        }

        return (retval);
    }

    /**
     * Searches the elements of this model looking for name.
     *
     * @param name The name of the element to search for.
     * @return true if the search was successful, false otherwise.
     */
    private boolean containsSubbasin(String name) {
        Iterator index = subbasins.iterator();

        while (index.hasNext()) {
            Subbasin sub = (Subbasin) index.next();
            // Names are matched with the collator, as in getSubbasin.
            if (ModelSettings.getCollator().compare(name, sub.getName()) == 0) {
                // The passed name matches this element.
                return (true);
            }
        }

        // The specified name is not present.
        return (false);
    }

    /**
     * Rebuilds the series lists from all subbasins.
     */
    public int prepareAllSeries() {
        // This rebuilds from every subbasin, gridded ones included, and always returns 0. The
        // lists are filled directly, so the rebuild flags set here stay set, and the next getter
        // call rebuilds again.
        int status = 0;

        // Make sure there are no stale lists.
        precipSeries.clear();
        snowmeltSeries.clear();
        etSeries.clear();

        for (Iterator sci = subbasins.iterator(); sci.hasNext(); ) {
            Subbasin psi = (Subbasin) sci.next();

            // Is the precipitation element specified?
            if (psi.getPrecipElement() == null && precipMethod != null) {
                psi.setPrecipitationMethod(precipMethod);
                precipDirty = true;
            }
            if (psi.getPrecipElement() != null) {
                precipSeries.add(psi.getPrecipElement());
            } // End of precip element generation.

            if (snowmeltMethod != null) {
                if (psi.getSnowmeltElement() == null) {
                    psi.setSnowmeltMethod(snowmeltMethod);
                    snowmeltDirty = true;
                }
                if (psi.getSnowmeltElement() != null) {
                    snowmeltSeries.add(psi.getSnowmeltElement());
                }
            } // End of snowmelt element generation.

            if (etMethod != null) {
                if (psi.getEtElement() == null) {
                    psi.setEtMethod(etMethod);
                    etDirty = true;
                }
                if (psi.getEtElement() != null) {
                    etSeries.add(psi.getEtElement());
                }
            } // End of ET element generation.
        } // End of subbasin iterating.
        return (status);
    }

    /**
     * Rebuilds the series lists from the subbasins in the given list of basin elements.
     */
    public int prepareElements(List list) {
        // The lists end up holding only the subbasins named in list, in that order. Non-subbasins
        // and names with no internal subbasin are skipped.
        precipSeries.clear();
        snowmeltSeries.clear();
        etSeries.clear();

        for (int i = 0; i < list.size(); ++i) {
            hms.model.basin.BasinElement2 be = (hms.model.basin.BasinElement2) list.get(i);
            if (be.getElementType().equals(hms.model.optimization.ElementType.SUBBASIN) == false) {
                // This isn't a subbasin. Look for another element.
                continue;
            }

            // Find the internal copy of this element.
            Subbasin psi = null;
            for (Iterator sci = subbasins.iterator(); sci.hasNext(); ) {
                Subbasin testSub = (Subbasin) sci.next();
                if (ModelSettings.getCollator().compare(be.getName(), testSub.getName()) == 0) {
                    // We Found It.
                    psi = testSub;
                    break;
                }
            }
            if (psi == null) {
                // The element could not be found.
                continue;
            }

            // Is the precipitation element specified?
            if (be.getElementType().equals(hms.model.optimization.ElementType.SUBBASIN)
                    && (allowMissingData || !((hms.model.basin.Subbasin2) be).isGridded())) {
                // Gridded subbasins get no precipitation series unless allowMissingData is set.
                if (psi.getPrecipElement() == null) {
                    if (precipMethod != null) {
                        psi.setPrecipitationMethod(precipMethod);
                        precipDirty = true;
                    }
                }
                if (psi.getPrecipElement() != null) {
                    // Add the element to the list.
                    precipSeries.add(psi.getPrecipElement());

                    // Give the series the current view date.
                    psi.getPrecipElement().setViewTime(be.getViewTime());
                } // End of precip element generation.
            }

            if (be.getElementType().equals(hms.model.optimization.ElementType.SUBBASIN)) {
                if (snowmeltMethod != null) {
                    // A gridded snowmelt method needs a gridded subbasin.
                    if (snowmeltMethod.getMethodType().isGridded() && !((hms.model.basin.Subbasin2) be).isGridded()) {
                        // A gridded snowmelt type with a non-gridded subbasin stops with -1,
                        // leaving the lists only partly built.
                        Object params[] = {snowmeltMethod.getMethodType().getDisplayName(), be.getName()};
                        final ErrorLevel errLvl = ErrorLevel.ERROR;
                        final ErrorDestination errDest = ErrorDestination.DISPLAYLIST;
                        ErrorProcessor.notifyError(20362, params, errLvl, errDest);
                        return (-1);
                    }
                    else if (psi.getSnowmeltElement() == null) {
                        psi.setSnowmeltMethod(snowmeltMethod);
                        snowmeltDirty = true;
                    }
                    if (psi.getSnowmeltElement() != null) {
                        snowmeltSeries.add(psi.getSnowmeltElement());
                        // give the series the current view date.
                        psi.getSnowmeltElement().setViewTime(be.getViewTime());
                    }
                } // End of snowmelt element generation.

                if (etMethod != null) {
                    // ET series get no view time, unlike precipitation and snowmelt.
                    if (psi.getEtElement() == null) {
                        psi.setEtMethod(etMethod);
                        etDirty = true;
                    }
                    if (psi.getEtElement() != null) {
                        etSeries.add(psi.getEtElement());
                    }
                } // End of ET element generation.
            }

        } // End of iterations through the subbasins.

        return (0);
    }


    /**
     * Renames a gage of the given category in all series that use it.
     *
     * @return The count of the number of components affected.
     */
    public int applyDataSet(String idx, String startTime, hms.model.data.SeriesCategory param) {
        int result = 0;

        if (param.equals(hms.model.data.SeriesCategory.PRECIPITATION)) {
            // A category with no branch here affects nothing and returns 0.
            result += renamePrecipGage(idx, startTime);
        }
        else if (param.equals(hms.model.data.SeriesCategory.TEMPERATURE)) {
            result += renameTemperatureGage(idx, startTime);
        }
        else if (param.equals(hms.model.data.SeriesCategory.SOLAR_RADIATION)) {
            result += renameWindspeedGage(idx, startTime);
        }
        else if (param.equals(hms.model.data.SeriesCategory.CROP_COEFFICIENT)) {
            result += renamePanEvaporationGage(idx, startTime);
        }
        return (result);
    }

    /**
     * Removes a gage of the given category from all series that use it.
     *
     * @return The count of the number of components affected.
     */
    public int removeGage(String idx, hms.model.data.SeriesCategory param) {
        int result = 0;

        if (param.equals(hms.model.data.SeriesCategory.PRECIPITATION)) {
            result += removePrecipGage(idx);
        }
        else if (param.equals(hms.model.data.SeriesCategory.TEMPERATURE)) {
            result += removeTemperatureGage(idx);
        }
        else if (param.equals(hms.model.data.SeriesCategory.SOLAR_RADIATION)) {
            result += removeWindspeedGage(idx);
        }
        else if (param.equals(hms.model.data.SeriesCategory.CROP_COEFFICIENT)) {
            result += removePanEvaporationGage(idx);
        }
        return (result);
    }

    /**
     * Renames paired data used by the snowmelt method.
     *
     * @return The count of the number of components affected.
     */
    public int applyPairedData(String name, String startTime, PairedDataType paramType) {
        // Each table needs to be interrogated in turn.
        int result = 0;

        if (paramType.equals(PairedDataType.ATI_MELT_RATE)) {
            result += renameAtiMeltrateTable(name, startTime);
        }
        else if (paramType.equals(PairedDataType.ATI_COLD_RATE)) {
            result += renameAtiColdrateTable(name, startTime);
        }
        else if (paramType.equals(PairedDataType.MELTRATE_PATTERN)) {
            result += renameMeltratePatternTable(name, startTime);
        }
        else if (paramType.equals(PairedDataType.GROUNDMELT_PATTERN)) {
            result += renameGroundmeltPatternTable(name, startTime);
        }
        else if (paramType.equals(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION)) {
            result += renameLapseRateTable(name, startTime);
        }
        else if (paramType.equals(PairedDataType.ELEVATION_PERCENT_EVAPORATION)) {
            result += renameElevationBandTable(name, startTime);
        }
        else if (paramType.equals(PairedDataType.INTERCEPTION_PATTERN)) {
            result += renameColdratePatternTable(name, startTime);
        }
        else if (paramType.equals(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION)) {
            result += renameSnowCoverTable(name, startTime);
        }
        else if (paramType.equals(PairedDataType.EVAPORATION_PATTERN)) {
            result += renameDiurnalVariationTable(name, startTime);
        }
        return (result);
    }

    /**
     * Removes paired data used by the snowmelt method.
     */
    public int applyPairedDataOf(String idx, PairedDataType param) {
        int result = 0;

        if (param.equals(PairedDataType.ATI_MELT_RATE)) {
            // Removing is a rename to the empty string, so entries that used the name end up with
            // an empty reference.
            result += renameAtiMeltrateTable(idx, "");
        }
        else if (param.equals(PairedDataType.ATI_COLD_RATE)) {
            result += renameAtiColdrateTable(idx, "");
        }
        else if (param.equals(PairedDataType.MELTRATE_PATTERN)) {
            result += renameMeltratePatternTable(idx, "");
        }
        else if (param.equals(PairedDataType.GROUNDMELT_PATTERN)) {
            result += renameGroundmeltPatternTable(idx, "");
        }
        else if (param.equals(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION)) {
            result += renameLapseRateTable(idx, "");
        }
        else if (param.equals(PairedDataType.ELEVATION_PERCENT_EVAPORATION)) {
            result += renameElevationBandTable(idx, "");
        }
        else if (param.equals(PairedDataType.INTERCEPTION_PATTERN)) {
            result += renameColdratePatternTable(idx, "");
        }
        else if (param.equals(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION)) {
            result += renameSnowCoverTable(idx, "");
        }
        else if (param.equals(PairedDataType.EVAPORATION_PATTERN)) {
            result += renameDiurnalVariationTable(idx, "");
        }
        return (result);
    }

    /**
     * Renames time series data used by the methods.
     *
     * @return The count of the number of components affected.
     */
    public int applyDataType(String name, String startTime, hms.model.data.ParameterType2 paramType) {
        // Each method needs to be interrogated in turn.
        int result = 0;

        if (paramType.equals(hms.model.data.ParameterType2.SOLAR_RADIATION)) {
            result += renameSolarRadiationGage(name, startTime);
        }
        else if (paramType.equals(hms.model.data.ParameterType2.AIR_TEMPERATURE)) {
            result += renameAirTemperatureGage(name, startTime);
        }
        else if (paramType.equals(hms.model.data.ParameterType2.NET_RADIATION)) {
            result += renameNetRadiationGage(name, startTime);
        }
        else if (paramType.equals(hms.model.data.ParameterType2.DEW_POINT)) {
            result += renameDewPointGage(name, startTime);
        }
        else if (paramType.equals(hms.model.data.ParameterType2.COLD_CONTENT)) {
            result += renameColdContentGage(name, startTime);
        }
        else if (paramType.equals(hms.model.data.ParameterType2.LONGWAVE_RADIATION)) {
            result += renameLongwaveRadiationGage(name, startTime);
        }
        else if (paramType.equals(hms.model.data.ParameterType2.CLOUD_COVER)) {
            result += renameCloudCoverGage(name, startTime);
        }
        else if (paramType.equals(hms.model.data.ParameterType2.GRID_DATA)) {
            result += renameGridData(name, startTime);
        }
        else if (paramType.equals(hms.model.data.ParameterType2.SNOW_WATER_EQUIVALENT)) {
            result += renameSweGage(name, startTime);
        }
        else if (paramType.equals(hms.model.data.ParameterType2.WINDSPEED)) {
            result += renameWindGage(name, startTime);
        }
        else if (paramType.equals(hms.model.data.ParameterType2.HUMIDITY)) {
            result += renameHumidityGage(name, startTime);
        }
        return (result);
    }

    /**
     * Removes time series data used by the methods.
     *
     * @return The count of the number of components affected.
     */
    public int applyDataTypeOf(String idx, hms.model.data.ParameterType2 param) {
        int result = 0;

        if (param.equals(hms.model.data.ParameterType2.SOLAR_RADIATION)) {
            result += renameSolarRadiationGage(idx, "");
        }
        else if (param.equals(hms.model.data.ParameterType2.AIR_TEMPERATURE)) {
            result += renameAirTemperatureGage(idx, "");
        }
        else if (param.equals(hms.model.data.ParameterType2.NET_RADIATION)) {
            result += renameNetRadiationGage(idx, "");
        }
        else if (param.equals(hms.model.data.ParameterType2.DEW_POINT)) {
            result += renameDewPointGage(idx, "");
        }
        else if (param.equals(hms.model.data.ParameterType2.COLD_CONTENT)) {
            result += renameColdContentGage(idx, "");
        }
        else if (param.equals(hms.model.data.ParameterType2.LONGWAVE_RADIATION)) {
            result += renameLongwaveRadiationGage(idx, "");
        }
        else if (param.equals(hms.model.data.ParameterType2.CLOUD_COVER)) {
            result += renameCloudCoverGage(idx, "");
        }
        else if (param.equals(hms.model.data.ParameterType2.GRID_DATA)) {
            result += renameGridData(idx, "");
        }
        else if (param.equals(hms.model.data.ParameterType2.SNOW_WATER_EQUIVALENT)) {
            result += renameSweGage(idx, "");
        }
        else if (param.equals(hms.model.data.ParameterType2.WINDSPEED)) {
            result += renameWindGage(idx, "");
        }
        else if (param.equals(hms.model.data.ParameterType2.HUMIDITY)) {
            result += renameHumidityGage(idx, "");
        }
        return (result);
    }

    /**
     * Renames a precipitation gage in the precipitation method.
     *
     * @return The count of the number of components affected.
     */
    private int renamePrecipGage(String oldName, String newName) {
        int result = 0;

        if (getPrecipMethodType().equals(StormType.specifiedAverage)) {
            // Gages.
            if (precipDirty) {
                // The gage branch needs every precipitation element to be a PrecipitationGage. The
                // list is refreshed first when it is marked stale.
                getPrecipSeries();
            }

            // Walk through the gage series list and rename based on old name.
            for (int i = 0, size = precipSeries.size(); i < size; ++i) {
                PrecipitationGage gage = (PrecipitationGage) precipSeries.get(i);
                if ((gage.getGageName() != null)
                        && ModelSettings.getCollator().equals(gage.getGageName(), oldName)) {
                    gage.setGageName(newName);
                    ++result;
                }
            }
        }
        else if (getPrecipMethodType().equals(StormType.inverseDistanceSquared)) {
            if (elementGroup != null) {
                result += elementGroup.renameElement(oldName, newName);
            }
        }
        else if (getPrecipMethodType().equals(StormType.weightedGages)) {
            if (elementGroup != null) {
                // First change the gage in the group.
                result += elementGroup.renameElement(oldName, newName);
                // Now change the weights in each weighted subbasin.
                for (int i = 0, size = precipSeries.size(); i < size; ++i) {
                    AbstractSeriesMethod series = (AbstractSeriesMethod) precipSeries.get(i);
                    // Every precipitation series must be a CompositeSubbasin here, or the cast
                    // fails.
                    GageWeight weight = ((CompositeSubbasin) series).findLink(oldName);
                    if (weight != null) {
                        // Create the new name with the same weights.
                        GageWeight newWeight = ((CompositeSubbasin) series).getOrCreateLink(newName);
                        // The new weight is added and filled before the old one is removed, so the
                        // old values can still be read. The weights travel through their string
                        // form.
                        newWeight.setTemporalWeight(weight.getTemporalWeight().toString());
                        newWeight.setVolumeWeight(weight.getVolumeWeight().toString());
                        ((CompositeSubbasin) series).removeLink(oldName);
                        ++result;
                    }
                } // End of subbasin walking.
            }
        } // End of weighted processing.

        // All possibilities exhausted.
        return (result);
    }

    /**
     * Removes a precipitation gage from the precipitation method.
     *
     * @return The count of the number of components affected.
     */
    private int removePrecipGage(String element) {
        int result = 0;

        if (getPrecipMethodType().equals(StormType.specifiedAverage)) {
            // Gages.
            if (precipDirty) {
                getPrecipSeries();
            }

            for (int i = 0, size = precipSeries.size(); i < size; ++i) {
                PrecipitationGage gage = (PrecipitationGage) precipSeries.get(i);
                if ((gage.getGageName() != null)
                        && ModelSettings.getCollator().equals(gage.getGageName(), element)) {
                    // The gage name is cleared; the series itself stays.
                    gage.setGageName("");
                    ++result;
                }
            }
        }
        else if (getPrecipMethodType().equals(StormType.inverseDistanceSquared)) {
            if (elementGroup != null) {
                result += elementGroup.removeElement(element);
            }
        }
        else if (getPrecipMethodType().equals(StormType.weightedGages)) {
            if (elementGroup != null) {
                result += elementGroup.removeElement(element);
                // Now remove the weights with the old name from each weighted subbasin.
                for (int i = 0, size = precipSeries.size(); i < size; ++i) {
                    AbstractSeriesMethod series = (AbstractSeriesMethod) precipSeries.get(i);
                    if (((CompositeSubbasin) series).findLink(element) != null) {
                        ((CompositeSubbasin) series).removeLink(element);
                        ++result;
                    }
                } // End of subbasin walking.
            }
        } // End of weighted processing.

        // All possibilities exhausted.
        return (result);
    }

    /**
     * Renames a temperature gage in the snowmelt and evapotranspiration components.
     *
     * @return The count of the number of components affected.
     */
    private int renameTemperatureGage(String oldName, String newName) {
        int result = 0;

        // Temperature gages are held by component snowmelt series and pan-evaporation ET series. A
        // model using both can count hits in each.
        if (getSnowmeltType().equals(SnowmeltMethod.griddedTempIndex)) {
            if (snowmeltDirty) {
                getSnowmeltSeries();
            }

            for (int i = 0, size = snowmeltSeries.size(); i < size; ++i) {
                SnowModel series = (SnowModel) snowmeltSeries.get(i);
                if (ModelSettings.getCollator().equals(series.getDataSetName(), oldName)) {
                    series.setDataSetName(newName);
                    ++result;
                }
            }
        }

        if (getEtType().equals(ElementKind.priestTaylor)) {
            if (etDirty) {
                getEtSeries();
            }

            for (int i = 0, size = etSeries.size(); i < size; ++i) {
                EtModel component = (EtModel) etSeries.get(i);
                if (ModelSettings.getCollator().equals(component.getTemperatureGageName(), oldName)) {
                    component.setTemperatureGageName(newName);
                    ++result;
                }
            }
        }

        // All possibilities exhausted.
        return (result);
    }

    /**
     * Removes a temperature gage from the snowmelt and evapotranspiration components.
     *
     * @return The count of the number of components affected.
     */
    private int removeTemperatureGage(String element) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.griddedTempIndex)) {
            if (snowmeltDirty) {
                getSnowmeltSeries();
            }

            for (int i = 0, size = snowmeltSeries.size(); i < size; ++i) {
                SnowModel series = (SnowModel) snowmeltSeries.get(i);
                if (ModelSettings.getCollator().equals(series.getDataSetName(), element)) {
                    series.setDataSetName("");
                    ++result;
                }
            }
        }

        if (getEtType().equals(ElementKind.priestTaylor)) {
            if (etDirty) {
                getEtSeries();
            }

            for (int i = 0, size = etSeries.size(); i < size; ++i) {
                EtModel component = (EtModel) etSeries.get(i);
                if (ModelSettings.getCollator().equals(component.getTemperatureGageName(), element)) {
                    component.setTemperatureGageName("");
                    ++result;
                }
            }
        }

        // All possibilities exhausted.
        return (result);
    }

    /**
     * Renames a pan evaporation gage in the evapotranspiration components.
     *
     * @return The count of the number of components affected.
     */
    private int renamePanEvaporationGage(String oldName, String newName) {
        int result = 0;

        if (getEtType().equals(ElementKind.priestTaylor)) {
            if (etDirty) {
                getEtSeries();
            }

            for (int i = 0, size = etSeries.size(); i < size; ++i) {
                EtModel series = (EtModel) etSeries.get(i);
                if (ModelSettings.getCollator().equals(series.getCropCoefficientGageName(), oldName)) {
                    series.setCropCoefficientGageName(newName);
                    ++result;
                }
            }
        }

        // All possibilities exhausted.
        return (result);
    }

    /**
     * Removes a pan evaporation gage from the evapotranspiration components.
     *
     * @return The count of the number of components affected.
     */
    private int removePanEvaporationGage(String element) {
        int result = 0;

        if (getEtType().equals(ElementKind.priestTaylor)) {
            if (etDirty) {
                getEtSeries();
            }

            for (int i = 0, size = etSeries.size(); i < size; ++i) {
                EtModel series = (EtModel) etSeries.get(i);
                if (ModelSettings.getCollator().equals(series.getCropCoefficientGageName(), element)) {
                    series.setCropCoefficientGageName("");
                    ++result;
                }
            }
        }

        // All possibilities exhausted.
        return (result);
    }

    /**
     * Renames a windspeed gage in the evapotranspiration components.
     *
     * @return The count of the number of components affected.
     */
    private int renameWindspeedGage(String oldName, String newName) {
        int result = 0;

        if (getEtType().equals(ElementKind.priestTaylor)) {
            if (etDirty) {
                getEtSeries();
            }

            for (int i = 0, size = etSeries.size(); i < size; ++i) {
                EtModel series = (EtModel) etSeries.get(i);
                if (ModelSettings.getCollator().equals(series.getSolarRadiationGageName(), oldName)) {
                    series.setSolarRadiationGageName(newName);
                    ++result;
                }
            }
        }

        // All possibilities exhausted.
        return (result);
    }

    /**
     * Removes a windspeed gage from the evapotranspiration components.
     *
     * @return The count of the number of components affected.
     */
    private int removeWindspeedGage(String element) {
        int result = 0;

        if (getEtType().equals(ElementKind.priestTaylor)) {
            if (etDirty) {
                getEtSeries();
            }

            for (int i = 0, size = etSeries.size(); i < size; ++i) {
                EtModel series = (EtModel) etSeries.get(i);
                if (ModelSettings.getCollator().equals(series.getSolarRadiationGageName(), element)) {
                    series.setSolarRadiationGageName("");
                    ++result;
                }
            }
        }

        // All possibilities exhausted.
        return (result);
    }

    /**
     * Renames a snowmelt table.
     *
     * @return The count of the number of components affected.
     */
    private int renameLapseRateTable(String oldName, String newName) {
        int result = 0;

        // The snowmelt type is checked before the cast. Only the index and component methods hold
        // these tables.
        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getHeatTableName(), oldName)) {
                    tmpType.setHeatTableName(newName);
                    ++result;
                }
            }
        }
        else if (getSnowmeltType().equals(SnowmeltMethod.griddedTempIndex)) {
            if (snowmeltMethod != null) {
                GriddedSnowmeltMethod tmpComp = (GriddedSnowmeltMethod) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpComp.getHeatTableName(), oldName)) {
                    tmpComp.setHeatTableName(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a snowmelt table.
     *
     * @return The count of the number of components affected.
     */
    private int renameElevationBandTable(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getMeltTableName(), oldName)) {
                    tmpType.setMeltTableName(newName);
                    ++result;
                }
            }
        }
        else if (getSnowmeltType().equals(SnowmeltMethod.griddedTempIndex)) {
            if (snowmeltMethod != null) {
                GriddedSnowmeltMethod tmpComp = (GriddedSnowmeltMethod) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpComp.getMeltTableName(), oldName)) {
                    tmpComp.setMeltTableName(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a snowmelt table.
     *
     * @return The count of the number of components affected.
     */
    private int renameGroundmeltPatternTable(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getMeltPatternName(), oldName)) {
                    tmpType.setMeltPatternName(newName);
                    ++result;
                }
            }
        }
        else if (getSnowmeltType().equals(SnowmeltMethod.griddedTempIndex)) {
            if (snowmeltMethod != null) {
                GriddedSnowmeltMethod tmpComp = (GriddedSnowmeltMethod) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpComp.getMeltPatternName(), oldName)) {
                    tmpComp.setMeltPatternName(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a snowmelt table.
     *
     * @return The count of the number of components affected.
     */
    private int renameColdratePatternTable(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getAccumulationPatternName(), oldName)) {
                    tmpType.setAccumulationPatternName(newName);
                    ++result;
                }
            }
        }
        else if (getSnowmeltType().equals(SnowmeltMethod.griddedTempIndex)) {
            if (snowmeltMethod != null) {
                GriddedSnowmeltMethod tmpComp = (GriddedSnowmeltMethod) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpComp.getAccumulationPatternName(), oldName)) {
                    tmpComp.setAccumulationPatternName(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a snowmelt table.
     *
     * @return The count of the number of components affected.
     */
    private int renameMeltratePatternTable(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getAlbedoPatternName(), oldName)) {
                    tmpType.setAlbedoPatternName(newName);
                    ++result;
                }
            }
        }
        else if (getSnowmeltType().equals(SnowmeltMethod.griddedTempIndex)) {
            if (snowmeltMethod != null) {
                GriddedSnowmeltMethod tmpComp = (GriddedSnowmeltMethod) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpComp.getAlbedoPatternName(), oldName)) {
                    tmpComp.setAlbedoPatternName(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a snowmelt table.
     *
     * @return The count of the number of components affected.
     */
    private int renameAtiMeltrateTable(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getCoverTableName(), oldName)) {
                    tmpType.setCoverTableName(newName);
                    ++result;
                }
            }
        }
        else if (getSnowmeltType().equals(SnowmeltMethod.griddedTempIndex)) {
            if (snowmeltMethod != null) {
                GriddedSnowmeltMethod tmpComp = (GriddedSnowmeltMethod) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpComp.getCoverTableName(), oldName)) {
                    tmpComp.setCoverTableName(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a snowmelt table.
     *
     * @return The count of the number of components affected.
     */
    private int renameAtiColdrateTable(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getAccumulationTableName(), oldName)) {
                    tmpType.setAccumulationTableName(newName);
                    ++result;
                }
            }
        }
        else if (getSnowmeltType().equals(SnowmeltMethod.griddedTempIndex)) {
            if (snowmeltMethod != null) {
                GriddedSnowmeltMethod tmpComp = (GriddedSnowmeltMethod) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpComp.getAccumulationTableName(), oldName)) {
                    tmpComp.setAccumulationTableName(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a snowmelt table.
     *
     * @return The count of the number of components affected.
     */
    private int renameSnowCoverTable(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getAlbedoTableName(), oldName)) {
                    tmpType.setAlbedoTableName(newName);
                    ++result;
                }
            }
        }
        else if (getSnowmeltType().equals(SnowmeltMethod.griddedTempIndex)) {
            if (snowmeltMethod != null) {
                GriddedSnowmeltMethod tmpComp = (GriddedSnowmeltMethod) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpComp.getAlbedoTableName(), oldName)) {
                    tmpComp.setAlbedoTableName(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a snowmelt table.
     *
     * @return The count of the number of components affected.
     */
    private int renameDiurnalVariationTable(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getCoverPatternName(), oldName)) {
                    tmpType.setCoverPatternName(newName);
                    ++result;
                }
            }
        }
        else if (getSnowmeltType().equals(SnowmeltMethod.griddedTempIndex)) {
            if (snowmeltMethod != null) {
                GriddedSnowmeltMethod tmpComp = (GriddedSnowmeltMethod) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpComp.getCoverPatternName(), oldName)) {
                    tmpComp.setCoverPatternName(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames the data of the M3 grid precipitation method.
     *
     * @return The count of the number of components affected.
     */
    private int renameGridData(String oldName, String newName) {
        int result = 0;

        if (getPrecipMethodType().equals(StormType.griddedPrecipitation)) {
            if (precipMethod != null) {
                M3GridMethod temp = (M3GridMethod) precipMethod;
                if (ModelSettings.getCollator().equals(temp.getDataName(), oldName)) {
                    temp.setDataName(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a gage of the snowmelt method.
     *
     * @return The count of the number of components affected.
     */
    private int renameSolarRadiationGage(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getSolarRadiationGage(), oldName)) {
                    tmpType.setSolarRadiationGage(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a gage of the evapotranspiration method.
     *
     * @return The count of the number of components affected.
     */
    private int renameNetRadiationGage(String oldName, String newName) {
        int result = 0;

        if (getEtType().equals(ElementKind.gridPriestTaylor)) {
            if (etMethod != null) {
                EvapotranspirationMethod tmpType = (EvapotranspirationMethod) etMethod;
                if (ModelSettings.getCollator().equals(tmpType.getSolarRadiationGridName(), oldName)) {
                    tmpType.setSolarRadiationGridName(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a gage of the snowmelt method.
     *
     * @return The count of the number of components affected.
     */
    private int renameAirTemperatureGage(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getAirTemperatureGage(), oldName)) {
                    tmpType.setAirTemperatureGage(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a gage of the snowmelt method.
     *
     * @return The count of the number of components affected.
     */
    private int renameDewPointGage(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getDewPointGage(), oldName)) {
                    tmpType.setDewPointGage(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a gage of the snowmelt method.
     *
     * @return The count of the number of components affected.
     */
    private int renameColdContentGage(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getColdContentGage(), oldName)) {
                    tmpType.setColdContentGage(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a gage of the snowmelt method.
     *
     * @return The count of the number of components affected.
     */
    private int renameLongwaveRadiationGage(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getLongwaveRadiationGage(), oldName)) {
                    tmpType.setLongwaveRadiationGage(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a gage of the snowmelt method.
     *
     * @return The count of the number of components affected.
     */
    private int renameCloudCoverGage(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getCloudCoverGage(), oldName)) {
                    tmpType.setCloudCoverGage(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a gage of the snowmelt method.
     *
     * @return The count of the number of components affected.
     */
    private int renameSweGage(String oldName, String newName) {
        int result = 0;

        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getSweGage(), oldName)) {
                    tmpType.setSweGage(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a wind gage of the evapotranspiration method.
     *
     * @return The count of the number of components affected.
     */
    private int renameWindGage(String oldName, String newName) {
        int result = 0;

        if (getEtType().equals(ElementKind.gridPriestTaylor)) {
            if (etMethod != null) {
                EvapotranspirationMethod tmpType = (EvapotranspirationMethod) etMethod;
                if (ModelSettings.getCollator().equals(tmpType.getTemperatureGridName(), oldName)) {
                    tmpType.setTemperatureGridName(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Renames a gage of the snowmelt and the evapotranspiration method.
     *
     * @return The count of the number of components affected.
     */
    private int renameHumidityGage(String oldName, String newName) {
        int result = 0;

        // Both the snowmelt and ET methods may match, so the result can reach 2.
        if (getSnowmeltType().equals(SnowmeltMethod.tempIndex)) {
            if (snowmeltMethod != null) {
                BasinElement tmpType = (BasinElement) snowmeltMethod;
                if (ModelSettings.getCollator().equals(tmpType.getHumidityGage(), oldName)) {
                    tmpType.setHumidityGage(newName);
                    ++result;
                }
            }
        }

        if (getEtType().equals(ElementKind.gridPriestTaylor)) {
            if (etMethod != null) {
                EvapotranspirationMethod tmpType = (EvapotranspirationMethod) etMethod;
                if (ModelSettings.getCollator().equals(tmpType.getCropCoefficientGridName(), oldName)) {
                    tmpType.setCropCoefficientGridName(newName);
                    ++result;
                }
            }
        }

        return (result);
    }

    /**
     * Counts the basin models of the project that contain the named subbasin.
     *
     * @param param The subbasin name in question.
     * @return The number of basin models containing it.
     */
    private int countBasinReferences(String param) {
        int result = 0;

        List models = DataCache.getModel().getBasinComponents();
        for (int i = 0; i < models.size(); ++i) {
            // Each basin model counts at most once, because the inner loop stops at the first
            // match.
            List subbasinNames = HmsUtil.readSubbasinNames(((hms.model.optimization.ModelEntry) models.get(i)).getName());
            for (int j = 0; j < subbasinNames.size(); ++j) {
                String subbasin = (String) subbasinNames.get(j);
                if (ModelSettings.getCollator().compare(subbasin, param) == 0) {
                    ++result;
                    break;
                }
            }
        }
        return (result);
    }

    /**
     * The passed basin model becomes the linked model.
     */
    protected void setBasinModel(hms.model.basin.BasinModel gm) {
        // Any previous link is disposed before the new one is made. Passing null just clears the
        // link.
        if (basinModelListener != null) {
            clearBasinModel();
        }
        if (gm != null) {
            basinModelListener = new BasinTrackingListener(this, gm);
        }
        else {
            basinModelListener = null;
        }
    }

    /**
     * Removes the current basin model link.
     */
    protected void clearBasinModel() {
        if (basinModelListener != null) {
            basinModelListener.dispose();
            basinModelListener = null;
        }
    }
}
