package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.map.MapObject;
import hec.map.WorldRect;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.VersionInfo;
import hms.model.BaseModel;
import hms.model.ElementLock;
import hms.model.ModelComponent;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.DataItem2;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.model.data.ParameterType2;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesCategory;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.ProjectSettings;
import hms.model.optimization.Run;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyType;
import hms.model.basin.loss.GriddedScsLoss;
import hms.model.basin.loss.DeficitConstantLoss;
import hms.model.basin.loss.DeficitConstantLoss2;
import hms.model.basin.loss.LossMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.loss.SoilElement;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.surface.Surface;
import hms.model.basin.surface.SurfaceType;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.precip.ElementKind;
import hms.model.precip.MonthlyValues;
import hms.util.AppShutdown;
import hms.util.BasinFileReader;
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
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class representing a HEC-HMS basin model.
 * This class is used to store, manipulate, and compute a basin model.
 *
 */
public class BasinModel extends BaseModel implements Comparable {

    /**
     * The list of elements in the model.
     */
    protected List elements = new Vector();

    /**
     * The file name of this basin model (relative to the project file).
     */
    protected String fileName = null;

    // Variables that define the Basin

    /**
     * True if differences between natural and current flow at junctions are used to adjust flow.
     */
    protected boolean flowRatioEnabled = false;
    /**
     * True if junctions compute local flow. applyBasinFlags passes this flag to every junction.
     */
    protected boolean computeLocalFlowAtJunctions = false;

    /**
     * True if routing reaches and source elements compute zero flow for missing data.
     */
    protected boolean missingFlowToZero = false;
    /**
     * True if observed flow may be blended with computed flow. It is saved as Allow Blending, and
     * the key allowblendingtoobservedflow sets it when parameters are converted.
     */
    protected boolean allowBlending = false;

    /**
     * The sediment methods used in the model.
     * These methods are shared by individual basin elements.
     */
    private SedimentManager methods;

    protected int revision = 0;

    /**
     * Parameters that affect the creation of new elements for the basin.
     */
    protected ProjectSettings parameters;

    /**
     * Schematic information associated with the basin.
     */
    protected BasinMaps schematic;

    /**
     * True if the model has been changed since it was last saved to disk. This flag is similar to
     * the touched flag, but this one is unset when the model is saved to disk.
     */
    protected boolean changed;

    /**
     * The unit system of the basin.
     */
    protected int unitSystem;

    /**
     * True if the basin has been flagged as validated.
     */
    protected boolean validated = false;

    /**
     * True if the basin is in the process of notifying its listeners of a flag change.
     */
    protected boolean updating = false;

    /**
     * True if the basin has been disposed and is no longer in use.
     */
    protected boolean disposed = false;

    /**
     * True if auto-updating is suspended.
     */
    protected boolean suspended = false;

    /**
     * A collection of gridded meteorological data that are used to compute grid transforms.
     */
    protected BasinComputer metData;

    /**
     * The directory containing grid cell files.
     */
    protected String gridCellPath;

    /**
     * Construct a basin model with the specified name.
     *
     * @param title    the title of the basin.
     * @param settings the default parameters for the model.
     */
    public BasinModel(String title, ProjectSettings settings) {
        // The order of the setup steps matters. The current basin name is registered first.
        // unitSystem is forced to 0, so setUnitSystem below changes anything only for a non-zero
        // system. The sediment manager is built before setUnitSystem, which passes the system on
        // to it.
        super(title);

        // Configure this basin with the settings
        ModelSettings.setCurrentBasin(name);
        unitSystem = 0;
        validated = false;
        updating = false;
        disposed = false;
        suspended = false;
        flowRatioEnabled = false;
        computeLocalFlowAtJunctions = false;
        missingFlowToZero = false;
        allowBlending = false;
        methods = new SedimentManager(this);
        // A null settings object gives default project settings.
        if (settings == null) {
            parameters = new ProjectSettings();
        } else {
            parameters = new ProjectSettings(settings);
        }
        schematic = new BasinMaps(this);
        changed = false;
        if (settings != null) {
            // With no settings, the unit system stays 0.
            setUnitSystem(settings.getUnitSystem());
        }
        // The list is replaced only after setUnitSystem has run over the empty list from the field
        // initializer.
        elements = new Vector();
        metData = new BasinComputer();
        gridCellPath = "";
    }

    /**
     * Construct a basin model that is a copy of another basin.
     * The elements are copied first and connected afterwards.
     *
     * @param b the basin to make a copy of.
     */
    public BasinModel(BasinModel b) {
        // The copy keeps the source's flags, settings, file name and grid path, but starts
        // unvalidated and unchanged. Elements are copied in one pass and wired in a second,
        // because a connection can only be made once both of its ends exist in this basin.
        super(b);

        // First, handle basin attributes and setup stuff
        unitSystem = 0;
        validated = false;
        updating = false;
        disposed = false;
        suspended = false;
        flowRatioEnabled = b.flowRatioEnabled;
        computeLocalFlowAtJunctions = b.computeLocalFlowAtJunctions;
        missingFlowToZero = b.missingFlowToZero;
        allowBlending = b.allowBlending;
        methods = new SedimentManager(this, b.methods);
        parameters = new ProjectSettings(b.parameters);
        if (parameters == null) {
            parameters = new ProjectSettings();
        }
        schematic = new BasinMaps(this, b.getSchematic());
        if (schematic == null) {
            schematic = new BasinMaps(this);
        }
        changed = false;
        // The unit system is assigned directly rather than through setUnitSystem. No element or
        // sediment method is converted, and no adapter is notified.
        unitSystem = b.unitSystem;
        fileName = b.fileName;
        metData = new BasinComputer(b.metData);
        gridCellPath = b.gridCellPath;

        // Then, copy the elements
        elements = new Vector();
        // copyElement returns null for a type it does not know, and such elements are left out. A
        // later connection that names one of them fails with the error reported by
        // connectElements, and its status is ignored here.
        for (Iterator iter = b.elements.iterator(); iter.hasNext();) {
            BasinElement2 src =  (BasinElement2) iter.next();
            BasinElement2 dest = copyElement(src);
            if (dest != null) {
                elements.add(dest);
                // Each copy gets a listener bound to this basin, as addElement does for new
                // elements.
                new BasinElementListener2(this, dest, this);
            }
        }

        // Finally, handle the connections
        for (Iterator iter = b.elements.iterator(); iter.hasNext();) {
            // Connections are resolved by name within this basin, so each end is found among the
            // copies and not among the source's elements. notifyListeners is false, so no
            // connection events fire while copying.
            BasinElement2 src_upstream =  (BasinElement2) iter.next();
            BasinElement2 src_downstream = src_upstream.getDownstreamElement();
            if (src_downstream != null) {
                connectElements(src_upstream.getName(), src_downstream.getName(), false);
            }
            // A diversion's target is reconnected by name, in the same way as its downstream link.
            if (src_upstream.getElementType().equals(ElementType.DIVERSION)) {
                BasinElement2 dest_element = ((DiversionElement2) src_upstream).getDiversionTarget();
                if (dest_element != null) {
                    connectDiversion(src_upstream.getName(), dest_element.getName(), false);
                }
            }
            // Reservoirs can also divert, so their targets are rewired the same way as diversions.
            if (src_upstream.getElementType().equals(ElementType.RESERVOIR)) {
                BasinElement2 dest_element = ((RoutingReach) src_upstream).getAuxiliaryTarget();
                if (dest_element != null) {
                    connectDiversion(src_upstream.getName(), dest_element.getName(), false);
                }
            }
        }
    }

    /**
     * Dispose the basin and release memory associated with it.
     */
    @Override
    public void dispose() {
        // Check to see if the basin has already been freed.
        if (disposed) {
            // A second call returns here, so dispose may be called more than once.
            return;
        }
        // The flag is set before any cleanup, so a call that arrives during cleanup returns at
        // once.
        disposed = true;

        // Delete basin elements, one by one.
        for (Enumeration e = new Vector(elements).elements(); e.hasMoreElements();) {
            BasinElement2 element = (BasinElement2) e.nextElement();
            element.dispose();
        }
        // Elements were disposed from a snapshot, so the loop did not depend on the live list. The
        // list is then emptied and dropped. After this, getElements returns an empty list, and the
        // other element methods must not be called.
        elements.clear();
        elements = null;

        // Clean up the meteorological data
        if (metData != null) {
            metData.dispose();
            metData = null;
        }

        // Clean up the schematic
        if (schematic != null) {
            schematic.dispose();
            schematic = null;
        }

        // Clean up the sediment manager
        if (methods != null) {
            methods.dispose();
            methods = null;
        }

        // parameters is dropped last, after the grid data, schematic and sediment manager have
        // been released, and just before the parent dispose.
        parameters = null;

        // Dispose the model
        super.dispose();
    }

    /**
     * Compare basins by name.
     */
    @Override
    public int compareTo(Object o) {
        // Ordering uses the same name comparator as element lookups, so basin sorting and name
        // matching agree on which names are equal.
        BasinModel model = (BasinModel) o;
        String s1 = getName();
        String s2 = model.getName();
        return ModelSettings.getNameComparator().compare(s1, s2);
    }

    /**
     * Get the last modified date/time of the specified basin file.
     * This method extracts only the date/time from a basin model file. It is intended to avoid
     * the overhead involved in loading the entire basin. The basin model file should be constructed
     * according to the basin file naming standard:
     * <p>Basin: basin-name</p>
     * <p>     Description: description</p>
     * <p>     Last Modified Date: date</p>
     * <p>     Last Modified Time: time</p>
     * <p>     ...</p>
     * <p>End:</p>
     *
     * @param fileName the full path to the basin model file.
     * @return the last modified date/time of the basin.
     */
    public static HecTime readLastModified(String fileName) {
        // Declare variables
        String date = "";
        String time = "";
        // The zero time is returned when the file cannot be opened, or when the header lacks
        // either the date or the time.
        HecTime prevTime = new HecTime(0);
        File file;
        BufferedReader fileReader = null;
        List paramList = new ArrayList(40);

        // Open the basin file
        file = new File(fileName);
        try {
            fileReader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            return prevTime;
        }

        // Read in the basin file header
        HmsUtil.readKeyValueRecords(fileReader, paramList, false, false);

        // Close the basin file
        try {
            // The header is read in one call and the file closed at once. Nothing past the header
            // is parsed.
            fileReader.close();
        } catch (IOException e) {
        }

        // Look for last modified date/time stamp
        for (Iterator iter = paramList.iterator(); iter.hasNext();) {
            ParameterEntry entry = (ParameterEntry) iter.next();
            // Keys are compared without regard to case. The search stops as soon as both date and
            // time have been found.
            if (entry.key.equalsIgnoreCase("LastModifiedDate")) {
                date = entry.value;
            } else if (entry.key.equalsIgnoreCase("LastModifiedTime")) {
                time = entry.value;
            }

            // Leave if both the date and time have been read
            if ((date.length() > 0) && (time.length() > 0)) {
                break;
            }
        }

        // Fill in time to return if the model contained a date/time stamp
        if ((date.length() > 0) && (time.length() > 0)) {
            // Set date/time stop to the basin date/time
            prevTime.setDate(date);
            // save writes the stamp after toStandardTime, and it is turned back into local time
            // here.
            prevTime.setTime(time);

            // Convert to local time
            prevTime = HmsUtil.toLocalTime(prevTime);
        }
        return prevTime;
    }

    /**
     * Load a basin from a file.
     *
     * @param fileName              the full path to the basin model file.
     * @param projectDirectory      the directory that contains the project.
     * @param settings              default parameters for new model elements.
     * @param translateElementNames flag passed on to the basin file reader.
     * @return the loaded basin.
     */
    static public BasinModel loadBasin(String fileName, String projectDirectory, ProjectSettings settings, boolean translateElementNames) {
        // Declare variables
        String name = null;
        String description = null;
        BasinModel model = null;
        File file;
        BufferedReader fileReader = null;
        List paramList = new ArrayList(40);

        // Open the basin file
        file = new File(fileName);
        try {
            fileReader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            // null is returned when the file cannot be opened, when the header holds no records,
            // or when the basin file reader reports a negative status.
            return model;
        }

        // Read in the basin file header
        int numRead = HmsUtil.readKeyValueRecords(fileReader, paramList, false, false);
        if (numRead < 1) {
            // Something is very wrong, get out now
            try {
                fileReader.close();
            } catch (IOException e) {
            }
            return model;
        }

        // Retrieve the general model data
        for (Iterator iter = paramList.iterator(); iter.hasNext();) {
            ParameterEntry entry = (ParameterEntry) iter.next();
            // Only the basin name and description are taken from the header here. The rest of the
            // file is left to the basin file reader below.
            if (entry.key.equalsIgnoreCase("Basin")) {
                name = entry.value;
            } else if (entry.key.equalsIgnoreCase("Description")) {
                description = entry.value;
            }

            // Leave if both the name and description have been read
            if ((name != null) && (description != null)) {
                break;
            }
        }

        // Make sure the description text is set
        if (description == null) {
            // An absent description becomes an empty string, so the model never receives a null
            // description from here.
            description = "";
        }

        // Close the basin file
        try {
            fileReader.close();
        } catch (IOException e) {
        }

        // Create the basin model
        model = new BasinModel(name, settings);
        model.setDescription(description);
        // Only the last part of the path is stored as the model's file name. The reader below then
        // reads the whole file again from its absolute path. The first pass only supplied the name
        // and description.
        model.setFileName(file.getName());

        // Load data from the basin file into the model
        if ((new BasinFileReader()).readBasinFile(file.getAbsolutePath(), model, projectDirectory, translateElementNames) < 0) {
            // The partly loaded basin is disposed, and null is returned to the caller.
            try {
                model.dispose();
                model = null;
            } catch (NullPointerException e) {
            }
        }
        return model;
    }

    /**
     * Change the name of the model.
     *
     * @param name the new name of the model.
     */
    @Override
    public void setName(String name) {
        // Leave if the name has not changed
        if (ModelSettings.getNameComparator().compare(getName(), name) == 0) {
            // Names that the comparator treats as equal leave everything untouched, including the
            // dirty and touched flags.
            return;
        }

        // Update all the elements in the model
        List elements;
        synchronized (this) {
            // Elements are told of the new name before the model's own name changes. They are read
            // from a snapshot taken under the basin lock, so the callbacks run without holding
            // that lock.
            elements = new Vector(this.elements);
        }
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            element.onLabelChanged(name);
        }

        // Use the parent class to set the model name
        super.setName(name);

        // Change the model name in the basin settings
        ModelSettings.setCurrentBasin(name);

        // Set change flags for the model data object
        setDirtyFlag(true);
        // Both setters also set the flags of every element in the basin.
        setTouched(true);

        List adapters;
        synchronized (listeners) {
            adapters = new ArrayList(listeners);
        }
        for (Iterator iter = adapters.iterator(); iter.hasNext();) {
            Object adapter = iter.next();
            if (adapter instanceof BasinModelAdapter) {
                ((BasinModelAdapter) adapter).onNameChanged(name);
            }
        }
    }

    /**
     * Change the model parameters that define attributes and methods.
     *
     * @param parameters the new parameters.
     */
    public void setParameters(ProjectSettings parameters) {
        // A new ProjectSettings is built from the argument. It supplies the defaults for elements
        // created by the addElement overloads that take no project settings.
        this.parameters = new ProjectSettings(parameters);
    }

    /**
     * Get the unit system in use by the model.
     *
     * @return the unit system in use by the model.
     */
    public int getUnitSystem() {
        return unitSystem;
    }

    /**
     * Determine whether local flow is computed at junctions.
     *
     * @return true if local flow is computed at junctions.
     */
    public boolean isComputeLocalFlowAtJunctions() {
        return computeLocalFlowAtJunctions;
    }

    /**
     * Specify whether local flow is computed at junctions.
     *
     * @param enable true if local flow is computed at junctions.
     */
    public void setComputeLocalFlowAtJunctions(boolean enable) {
        // Leave if the flag has not changed
        if (computeLocalFlowAtJunctions == enable) return;

        // Set the boolean
        computeLocalFlowAtJunctions = enable;

        // Let the adapters know that the flag has changed
        List components;
        // The listener list is copied under its own lock, and adapters are called outside it, so
        // the loop is not disturbed if a callback changes the list. Listeners that are not
        // BasinModelAdapters throw ClassCastException and are skipped. This flag reaches adapters
        // through onVisibleChanged.
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onVisibleChanged(computeLocalFlowAtJunctions);
            } catch (ClassCastException e) {
            }
        }

        // Set the touch flag
        setTouched(true);
        // The flag is saved with the basin, so both touched and dirty are set. Junctions receive
        // the new value only when applyBasinFlags runs.
        setDirtyFlag(true);
    }

    /**
     * Determine whether routing reaches and source elements compute zero flow for missing data.
     *
     * @return true if source elements compute zero flow for missing data.
     */
    public boolean isMissingFlowToZero() {
        return missingFlowToZero;
    }

    /**
     * Specify whether routing reaches and source elements compute zero flow for missing data.
     * The default setting for this flag is false.
     *
     * @param enable true if source elements compute zero flow for missing data.
     */
    public void setMissingFlowToZero(boolean enable) {
        // Leave if the flag has not changed
        if (missingFlowToZero == enable) return;

        // Set the boolean
        missingFlowToZero = enable;

        // Let the adapters know that the flag has changed
        List components;
        // Adapters hear of this flag through onEnabledChanged. Sources and reservoirs receive it
        // only when applyBasinFlags runs.
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onEnabledChanged(missingFlowToZero);
            } catch (ClassCastException e) {
            }
        }

        // Set the touch flag
        setTouched(true);
        setDirtyFlag(true);
    }

    /**
     * Specify whether observed flow data can be blended with computed flow.
     * The default setting for this flag is false.
     *
     * @param enable true if observed flow data can be blended with computed flow.
     */
    public void setAllowBlending(boolean enable) {
        // Leave if the setting has not changed
        if (allowBlending == enable) return;

        // Set the allow blending flag
        allowBlending = enable;

        // Let the adapters know that the flag has changed
        List components;
        // Adapters hear of this flag through onLockedChanged. Only the touched flag is set here,
        // not the dirty flag.
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onLockedChanged(allowBlending);
            } catch (ClassCastException e) {
            }
        }

        // Set the touch flag
        setTouched(true);
    }

    /**
     * Determine whether the sediment methods in the basin are computed.
     *
     * @return true if the sediment methods are computed.
     */
    public boolean isSedimentComputed() {
        return methods.isRoutingEnabled();
    }

    /**
     * Specify whether the sediment methods in the basin are computed.
     *
     * @param enable true if the sediment methods are computed.
     */
    public void setSedimentComputed(boolean enable) {
        // Leave if the flag has not changed
        if (isSedimentComputed() == enable) return;

        // Set the boolean
        methods.setRoutingEnabled(enable);

        // Update stuff
        updateElementParameters();
        // Element parameters are refreshed before adapters get onActiveChanged.
        notifyActiveChanged();

        // Set the touched flag
        setTouched(true);
    }

    /**
     * Determine whether flow ratios are enabled for the basin model.
     *
     * @return true if flow ratios are enabled.
     */
    public boolean isFlowRatioEnabled() {
        return flowRatioEnabled;
    }

    /**
     * Specify whether flow ratios are enabled for the basin model.
     * When disabled, the flow ratio of every source and subbasin is reset to undefined.
     *
     * @param enable true if flow ratios are enabled.
     */
    public void setFlowRatioEnabled(boolean enable) {
        // Leave if the setting has not changed
        if (flowRatioEnabled == enable) return;

        // Set the ratio flag
        flowRatioEnabled = enable;

        // If the flag is off, reset the ratio of the elements
        if (!flowRatioEnabled) {
            // Switching ratios off writes -Float.MAX_VALUE into the ratio of every source and
            // subbasin. Switching them on leaves the element ratios as they are.
            HecDouble ratio = new HecDouble(-Float.MAX_VALUE);
            List elements;
            synchronized (this) {
                elements = new Vector(this.elements);
            }
            for (Iterator iter = elements.iterator(); iter.hasNext();) {
                BasinElement2 element = (BasinElement2) iter.next();
                ElementType type = element.getElementType();
                if (type.equals(ElementType.SOURCE)) {
                    ((GagedFlowElement) element).setFlowRatio(ratio);
                } else if (type.equals(ElementType.SUBBASIN)) {
                    ((Subbasin2) element).setFlowRatio(ratio);
                }
            }
        }

        // Let the adapters know that the flag has changed
        List components;
        // Adapters get onFlowRatioChanged, and only the touched flag is set afterwards.
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onFlowRatioChanged(flowRatioEnabled);
            } catch (ClassCastException e) {
            }
        }

        // Set the touch flag
        setTouched(true);
    }

    /**
     * Change the file name of the model.
     *
     * @param name the new name for the file containing the model (relative to the project folder).
     */
    public void setFileName(String name) {
        fileName = name;
    }

    /**
     * Change the unit system used to convert the units of elements in the basin.
     *
     * @param unitSystem the new unit system for the basin.
     */
    @Override
    public void setUnitSystem(int unitSystem) {
        // Do not bother to do any work if the unit system has not changed
        if (unitSystem == this.unitSystem) {
            // An unchanged system returns at once, so no conversion or notification is repeated.
            return;
        }

        // Set unit system on the elements and the sediment methods
        List elements;
        // Elements and sediment methods are switched while this.unitSystem still holds the old
        // value. The new value is stored only afterwards.
        synchronized (this) {
            elements = new Vector(this.elements);
        }
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            element.setUnitSystem(unitSystem);
        }
        methods.setPropertiesIndex(unitSystem);

        // Set flag indicating the model has been touched
        setTouched(true);
        setDirtyFlag(true);

        // Store the unit system
        this.unitSystem = unitSystem;
        // The basin manager in the data cache receives the new system along with this basin.
        DataCache.getBasinManager().setUnitSystem(unitSystem);

        // Let the adapters know that the unit system has changed
        List components;
        // Adapters hear of the new system last, after the elements, the sediment methods and the
        // cache have it.
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onUnitSystemChanged(unitSystem);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Specify the dirty status of the basin model data and all of its elements.
     *
     * @param status the flag to be set for model data.
     */
    @Override
    public void setDirtyFlag(boolean status) {
        // Update flag associated with elements first
        List elements;
        synchronized (this) {
            elements = new Vector(this.elements);
        }
        // Elements are set first. The basin's own field is then written directly rather than
        // through the parent setter.
        setElementsDirty(elements, status);

        // Set the flag of the basin
        this.dirtyFlag = status;
    }

    /**
     * Specify the dirty status for a list of elements.
     *
     * @param elements the elements in the basin whose dirty status should be set.
     * @param status   the new dirty status for the elements.
     */
    public void setElementsDirty(List elements, boolean status) {
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            element.setEnabled(!status);
        }
    }

    /**
     * Specify the touched status for the basin and all of its elements.
     *
     * @param touched the new touched status for basin.
     */
    @Override
    public void setTouched(boolean touched) {
        // Update flag associated with elements first
        List elements;
        synchronized (this) {
            elements = new Vector(this.elements);
        }
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            element.setModified(touched);
        }

        // Call parent class to set the flag
        super.setTouched(touched);
    }

    /**
     * @param start                 The start time of the computational run.
     * @param end                   The end time of the computational run.
     * @param timeIntervalInSeconds The time interval in seconds between computations.
     */
    public void setTimeWindow(HecTime start, HecTime end, int timeIntervalInSeconds) {
        // Every element gets the same window and interval, while the grid data receive only the
        // start and end.
        List elements;
        synchronized (this) {
            elements = new Vector(this.elements);
        }
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            element.setTimeWindow(start, end, timeIntervalInSeconds);
        }

        // Pass the time window on to the gridded data
        if (metData != null) {
            metData.setTimeWindow(start, end);
        }
    }

    /**
     * @param elements              The basin elements that needs to be updated.
     * @param start                 The start time of the computational run.
     * @param end                   The end time of the computational run.
     * @param timeIntervalInSeconds The time interval in seconds between computations.
     */
    public void setTimeWindow(List elements, HecTime start, HecTime end, int timeIntervalInSeconds) {
        // Only the listed elements are updated, but the grid data still take the window.
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            element.setTimeWindow(start, end, timeIntervalInSeconds);
        }

        // Pass the time window on to the gridded data
        if (metData != null) {
            metData.setTimeWindow(start, end);
        }
    }

    /**
     * Specify a new description for all elements in the basin.
     *
     * @param description the description for the elements.
     */
    public void setElementDescriptions(String description) {
        List elements;
        synchronized (this) {
            elements = new Vector(this.elements);
        }
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 src = (BasinElement2) iter.next();
            src.setDescription(description);
        }
    }

    /**
     * Specify a new description for elements in a list.
     *
     * @param elements    the elements to update.
     * @param description the element's new description.
     */
    public void setElementDescriptions(List elements, String description) {
        for (int i = 0; i < elements.size(); i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            element.setDescription(description);
        }
    }

    /** Gives every element the F part of the run its results are computed for. */
    public void setChildrenDescription(String fPart) {
        List list;
        synchronized (this) {
            list = new Vector(elements);
        }
        setChildrenDescriptionOf(list, fPart);
    }

    /** Gives the listed elements the F part of the run their results are computed for. */
    public void setChildrenDescriptionOf(List list, String fPart) {
        for (int i = 0; i < list.size(); i++) {
            ((BasinElement2) list.get(i)).setFPart(fPart);
        }
    }

    /**
     * Specify the grid-cell file used with this basin.
     * If the flag is specified and the path has no separator, the path is resolved against the
     * project directory. Otherwise, it is considered absolute.
     *
     * @param gridCellPath the grid-cell file.
     * @param isRelative   true if the path is relative to the project.
     */
    public void setGridCellPath(String gridCellPath, boolean isRelative) {
        // Fix path if needed
        if (isRelative && gridCellPath.indexOf(System.getProperty("file.separator")) < 0) {
            // A path counts as relative only when it contains no platform separator. For example,
            // "cells.mod" is resolved against the project directory, while "grids/cells.mod" on a
            // system using / is kept as given.
            gridCellPath = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), gridCellPath);
        }

        // A directory is not accepted as the grid cell file
        File gridCellDirectory = new File(gridCellPath);
        if (gridCellDirectory.isDirectory()) {
            // A directory is ignored without a message, and the current path stays.
            return;
        }

        // Set the name of the grid-cell file
        if (this.gridCellPath.compareToIgnoreCase(gridCellPath) != 0) {
            // The comparison ignores case, so a path differing only in case is not stored and
            // causes no reload. A real change flags the grid data for reload and marks the basin
            // touched and dirty.
            this.gridCellPath = gridCellPath;
            if (metData != null) {
                metData.setCellsEmpty(true);
            }

            // Update basin flags
            setTouched(true);
            setDirtyFlag(true);
        }
    }

    /**
     * Specify the current meteorological model for the basin.
     *
     * @param meteorologicModel the meteorological model.
     */
    public void setMeteorologicModel(hms.model.precip.BasinModel meteorologicModel) {
        Vector elements;
        synchronized (this) {
            elements = new Vector(this.elements);
        }
        setMeteorologicModel(elements, meteorologicModel);
    }

    /**
     * Specify the current meteorological model for the basin.
     *
     * @param elements          the elements to update.
     * @param meteorologicModel the meteorological model.
     */
    public void setMeteorologicModel(List elements, hms.model.precip.BasinModel meteorologicModel) {
        // The grid data object is recreated when absent, as it is after dispose. It receives the
        // meteorologic model before the subbasins do.
        if (metData == null) {
            metData = new BasinComputer();
        }
        metData.setOwner(meteorologicModel);
        int numberElements = elements.size();
        for (int i = 0; i < numberElements; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            // Only subbasins take a meteorologic model; other element types are skipped.
            if (element.getElementType().equals(ElementType.SUBBASIN)) {
                ((Subbasin2) element).linkMeteorology(meteorologicModel);
            }
        }
    }

    /**
     * Specify the adjustment factor for all subbasins in the model.
     *
     * @param factor dimensionless factor.
     */
    public void setSubbasinAdjustment(double factor) {
        List elements;
        synchronized (this) {
            elements = new Vector(this.elements);
        }
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            if (element.getElementType().equals(ElementType.SUBBASIN)) {
                ((Subbasin2) element).setScaleFactor(factor);
            }
        }
    }

    /**
     * Specify the adjustment factor for all source elements in the model.
     *
     * @param factor dimensionless factor.
     */
    public void setSourceAdjustment(double factor) {
        List elements;
        synchronized (this) {
            elements = new Vector(this.elements);
        }
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            if (element.getElementType().equals(ElementType.SOURCE)) {
                ((GagedFlowElement) element).setMultiplier(factor);
            }
        }
    }

    /**
     * Specify the disabled flag for all elements in the basin.
     *
     * @param disabled the new disabled flag.
     */
    public void setElementsDisabled(boolean disabled) {
        List elements;
        synchronized (this) {
            elements = new Vector(this.elements);
        }
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            element.setEnabled(disabled);
        }
    }

    /**
     * Update the disabled flag for each element in the basin. If the time is before the last
     * change of the basin or the basin reports progress, the flag is unset for ALL elements.
     * Otherwise an element is flagged when it does not need to be recomputed.
     *
     * @param time            the current time that is being processed.
     * @param percentComplete state of the computation.
     */
    public void updateDisabledFlags(HecTime time, String percentComplete) {
        // firstTime is true when the time is earlier than the basin's last change, or when the
        // basin itself reports progress. Element progress is not checked here. When it is true,
        // every element is enabled.
        boolean firstTime = time.lessThan(getLastModified()) || isReportingProgress(false, percentComplete);
        List elements;
        synchronized (this) {
            elements = new Vector(this.elements);
        }
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            // Otherwise an element stays enabled only if needsRecompute says so, and is disabled
            // when it does not.
            if (firstTime || element.isBeforeData(time, percentComplete)) {
                element.setEnabled(false);
            } else {
                element.setEnabled(true);
            }
        }
    }

    /**
     * Update the active parameter group for the elements of the basin.
     */
    private void updateElementParameters() {
        // This runs after the sediment manager's computed flag has changed, so each element can
        // pick the matching active parameters.
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            element.invalidate(true);
        }
    }

    /**
     * Get the sediment methods associated with the basin.
     *
     * @return the sediment methods associated with the basin.
     */
    public SedimentManager getSedimentManager() {
        return methods;
    }

    /**
     * Determine if the basin or one of its elements reports progress.
     *
     * @param checkElements   true if the elements should be checked too.
     * @param percentComplete current percent complete string.
     * @return true if reporting progress.
     */
    public boolean isReportingProgress(boolean checkElements, String percentComplete) {

        // Check the basin itself
        if (super.isReportingProgress()) {
            // The basin's own progress flag decides first. Elements are consulted only when
            // checkElements is true, and the first one that reports progress ends the search.
            return true;
        }

        // Check each element
        if (checkElements) {
            Object[] elements;
            synchronized (this) {
                elements = (new Vector(this.elements)).toArray();
            }
            for (int i = 0; i < elements.length; i++) {
                BasinElement2 element = (BasinElement2) elements[i];
                if (element.hasMissingData(percentComplete)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Determine whether the basin or any of its elements has been touched.
     *
     * @return true if the basin or an element has been touched.
     */
    @Override
    public boolean isTouched() {
        // A basin counts as touched when it or any element is touched. save therefore writes a
        // basin whose only edits were inside elements.
        if (super.isTouched()) {
            return true;
        }
        Object[] elements;
        synchronized (this) {
            elements = (new Vector(this.elements)).toArray();
        }
        for (int i = 0; i < elements.length; i++) {
            BasinElement2 element = (BasinElement2) elements[i];
            if (element.isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set a changed flag. The changed flag differs from the touched or dirty flag in that it
     * is only reset when the basin is saved.
     *
     * @param flag new state of the changed flag.
     */
    public void setChanged(boolean flag) {
        changed = flag;
    }

    /**
     * Determine if the changed flag has been set.
     *
     * @return the state of the changed flag.
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Determine if the basin or any of its elements is flagged as validated.
     *
     * @return true if the basin or an element is validated.
     */
    public boolean isValidated() {
        // The basin counts as validated when either its own flag or the flag of any element is
        // set.
        if (validated) {
            return true;
        }
        Object[] elements;
        synchronized (this) {
            elements = (new Vector(this.elements)).toArray();
        }
        for (int i = 0; i < elements.length; i++) {
            BasinElement2 element = (BasinElement2) elements[i];
            if (element.isChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Specify whether the basin is flagged as validated.
     *
     * @param flag the new validated flag.
     */
    public void setValidated(boolean flag) {
        validated = flag;
    }

    /**
     * Determine the maximum extent for elements in the basin.
     * If no elements exist, default values are used.
     *
     * @return a data object containing maximum extents for the model.
     */
    public synchronized DataItem2 computeExtents() {
        // The whole method holds the basin lock, so elements cannot be added or removed while the
        // box is built.
        DataItem2 extents = new DataItem2();

        // Check for no elements
        if (elements.size() < 1) {
            // An empty basin gets a fixed box from 0 to 1000 in both directions. Adapters are
            // still notified through onMethodChanged.
            extents.minX = 0.0;
            extents.minY = 0.0;
            extents.maxX = 1000.0;
            extents.maxY = 1000.0;

            // Update the display
            List components;
            synchronized (listeners) {
                components = new ArrayList(listeners);
            }
            for (Iterator iter = components.iterator(); iter.hasNext();) {
                try {
                    ((BasinModelAdapter) iter.next()).onMethodChanged(extents);
                } catch (ClassCastException e) {
                }
            }
            return extents;
        }

        // Loop over elements
        if (elements.size() > 0) {
            // With several elements, the box starts at the first element's location and grows from
            // there. A single element gets a box reaching 500 either side of it. For an element at
            // (200, 300), that is -300 to 700 across and -200 to 800 up, before the margins.
            if (elements.size() > 1) {
                BasinElement2 element = (BasinElement2) elements.get(0);
                extents.minX = element.getLocation().getCanvasX();
                extents.maxX = element.getLocation().getCanvasX();
                extents.minY = element.getLocation().getCanvasY();
                extents.maxY = element.getLocation().getCanvasY();
            } else {
                BasinElement2 element = (BasinElement2) elements.get(0);
                extents.minX = element.getLocation().getCanvasX() - 500.0;
                extents.maxX = element.getLocation().getCanvasX() + 500.0;
                extents.minY = element.getLocation().getCanvasY() - 500.0;
                extents.maxY = element.getLocation().getCanvasY() + 500.0;
            }

            for (Iterator iter = elements.iterator(); iter.hasNext();) {
                BasinElement2 element = (BasinElement2) iter.next();
                if (element.getLocation().getCanvasX() < extents.minX) {
                    extents.minX = element.getLocation().getCanvasX();
                }
                if (element.getLocation().getCanvasX() > extents.maxX) {
                    extents.maxX = element.getLocation().getCanvasX();
                }
                if (element.getLocation().getCanvasY() < extents.minY) {
                    extents.minY = element.getLocation().getCanvasY();
                }
                if (element.getLocation().getCanvasY() > extents.maxY) {
                    extents.maxY = element.getLocation().getCanvasY();
                }
                // An end X of exactly 0.0 counts as no end point, so end coordinates take part
                // only when endX is non-zero.
                if (element.getLocation().getFromCanvasX() != 0.0) {
                    if (element.getLocation().getFromCanvasX() < extents.minX) {
                        extents.minX = element.getLocation().getFromCanvasX();
                    }
                    if (element.getLocation().getFromCanvasX() > extents.maxX) {
                        extents.maxX = element.getLocation().getFromCanvasX();
                    }
                    if (element.getLocation().getFromCanvasY() < extents.minY) {
                        extents.minY = element.getLocation().getFromCanvasY();
                    }
                    if (element.getLocation().getFromCanvasY() > extents.maxY) {
                        extents.maxY = element.getLocation().getFromCanvasY();
                    }
                }
            }

            // Modify xExtents and yExtents so everything is not up in top corner
            double gap = 0.1 * (extents.maxY - extents.minY);
            // Ten percent of the width and of the height is added on each side. Elements spread
            // from x = 0 to 200 get a margin of 20, giving -20 to 220. A single element's
            // 1000-wide box becomes 1200 wide, from -400 to 800.
            double hGap = 0.1 * (extents.maxX - extents.minX);
            extents.minX -= hGap;
            extents.maxX += hGap;
            extents.minY -= gap;
            extents.maxY += gap;

            // Make sure that there is actually some width and height to the extents
            if (Math.abs(extents.maxX - extents.minX) < 1.0e-5) {
                // When all elements lie on one vertical line, the width stays zero even after the
                // margins, so 500 is added either side. The height follows the same rule below.
                extents.maxX += 500;
                extents.minX -= 500;
            }
            if (Math.abs(extents.maxY - extents.minY) < 1.0e-5) {
                extents.maxY += 500;
                extents.minY -= 500;
            }
        }

        // Update the display
        List components;
        // Adapters receive the finished extents through onMethodChanged.
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onMethodChanged(extents);
            } catch (ClassCastException e) {
            }
        }

        return extents;
    }

    // Element management methods
    /**
     * Retrieve the element in this model with the specified name.
     *
     * @param name the name of the element to retrieve.
     * @return the basin element with the specified name or null if not found.
     */
    public synchronized BasinElement2 getElement(String name) {
        // Return NULL for a blank name
        if (name == null || name.length() < 1) {
            // A null or empty name never matches. Otherwise the first element that the comparator
            // rates equal is returned.
            return null;
        }

        // Loop over all elements until the name if found
        int entries = elements.size();
        for (int i = 0; i < entries; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            // Uniqueness checks elsewhere use this lookup, so the comparator also decides which
            // names clash.
            if (ModelSettings.getNameComparator().compare(name, element.getName()) == 0) {
                return element;
            }
        }

        // Element not found, return nothing
        return null;
    }

    public boolean hasElement(String name) {
        return getElement(name) != null;
    }

    /**
     * Validates the elements of the list; each reports its own problems.
     *
     * @return the number of problems found.
     */
    public int validateElements(List elements) {
        int errors = 0;
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            errors += ((BasinElement2) iter.next()).validate();
        }
        return errors;
    }

    /**
     * Get the list of elements that are the roots of the basin model.
     * This list is populated every time the method is called. Caching the result from this method
     * is not recommended. 
     *
     * @return a list of the elements that are roots for this model.
     */
    public synchronized List getRoots() {
        // No snapshot is taken because the call holds the basin lock for the whole walk.
        return rootsOf(elements);
    }

    /**
     * Get the list of elements that are the roots of the specified elements.
     * This list is populated every time the method is called. Caching the result from this method
     * is not recommended.
     *
     * @param elements the elements whose roots will be returned.
     * @return a list of the elements that are roots.
     */
    static public List rootsOf(List elements) {
        List roots = new Vector();
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            // Each element reports its root. A root shared by several elements is kept once, in
            // the order first met, using List.contains for the check.
            BasinElement2 root = element.getOutlet();
            if (!roots.contains(root)) {
                roots.add(root);
            }
        }
        return roots;
    }

    /**
     * Get the name of the grid cell file.
     *
     * @return the name of the grid cell file.
     */
    public String getGridCellPath() {
        return gridCellPath;
    }

    /**
     * Get the object that handles gridded meteorological information.
     *
     * @return the object that handles gridded meteorological information.
     */
    public BasinComputer getMetData() {
        return metData;
    }

    /**
     * Determine whether any of the subbasins in the list use gridded methods.
     *
     * @return true if any of the subbasins use gridded methods.
     */
    static public boolean hasGriddedSubbasins(List elements) {
        // Only subbasins are examined. An empty list, or one without subbasins, gives false.
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            if (element.getElementType().equals(ElementType.SUBBASIN)) {
                if (((Subbasin2) element).hasRouting()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Determine whether any of the subbasins in the list do not use gridded methods.
     *
     * @return true if any of the subbasins do not use gridded methods.
     */
    static public boolean hasNonGriddedSubbasins(List elements) {
        // A mixed list makes both this method and hasGriddedSubbasins return true.
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            if (element.getElementType().equals(ElementType.SUBBASIN)) {
                if (((Subbasin2) element).hasRouting() == false) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get a list of elements of the specified kind within the model. If the element
     * is set to ElementType.ALL, then all elements in the basin are
     * returned. It is OK to have a list of elements that is empty. The list of elements is
     * populated every time the method is called. Caching the result from this method is not
     * recommended.
     *
     * @param elementType the type of element to look for in the basin.
     * @return the elements that match the specified type.
     */
    public synchronized List getElements(ElementType elementType) {
        List elements = new Vector();
        // After dispose the list is null, and an empty result is returned.
        if (this.elements == null) {
            // The list is not set up yet, return an empty array
            return elements;
        }
        int nElements = this.elements.size();
        for (int i = 0; i < nElements; i++) {
            BasinElement2 element = (BasinElement2) this.elements.get(i);
            // ALL matches every element regardless of its type.
            if (elementType.equals(ElementType.ALL)) {
                elements.add(element);
            } else if (element.getElementType().equals(elementType)) {
                elements.add(element);
            }
        }
        return elements;
    }

    /**
     * Get a list of elements of the specified kind.
     *
     * @param allElements the list of elements to select from.
     * @param elementType the type of element to select from the basin.
     * @return the elements that match the specified type.
     */
    static public List filterElements(List allElements, ElementType elementType) {
        // ALL has no special meaning here and is compared like any other type.
        List elements = new Vector();
        if (allElements == null) {
            return elements;
        }
        for (Iterator iter = allElements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            if (element.getElementType().equals(elementType)) {
                elements.add(element);
            }
        }
        return elements;
    }

    /**
     * Get a list of elements of the specified kind based on a list of names. If the element
     * is set to ElementType.ALL, then all matching elements are returned.
     *
     * @param elementNames the names of the elements that should be returned.
     * @param elementType  the type of element that should be returned.
     * @return the element names that match in the order of the list.
     */
    synchronized public List getNamedElements(List elementNames, ElementType elementType) {
        // Names that match no element are skipped, and a name given twice yields the element
        // twice. Results follow the order of the names.
        List elements = new Vector();
        if (elementNames == null) {
            return elements;
        }
        for (Iterator iter = elementNames.iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            BasinElement2 element = getElement(name);
            if (element != null) {
                if (elementType.equals(ElementType.ALL)) {
                    elements.add(element);
                } else if (element.getElementType().equals(elementType)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Get a list of elements based on a list of names.
     *
     * @param elementNames the names of the elements that should be returned.
     * @return the element names that match in the order of the list.
     */
    synchronized public List getNamedElements(List elementNames) {
        List elements = new Vector();
        if (elementNames == null) {
            return elements;
        }
        for (Iterator iter = elementNames.iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            BasinElement2 element = getElement(name);
            if (element != null) {
                elements.add(element);
            }
        }
        return elements;
    }

    /**
     * Get a list of reach elements with the specified routing method.
     *
     * @param reaches   the list of reaches to search over.
     * @param routeType the routing method to find.
     * @return a list of elements that match.
     */
    public synchronized List getReachesByRoute(List reaches, RouteType routeType) {
        // The entries are element names. Unknown names and names of non-reach elements are
        // skipped.
        List elements = new Vector();
        if (reaches == null) {
            return elements;
        }
        for (Iterator iter = reaches.iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            BasinElement2 element = getElement(name);
            if (element != null && element.getElementType().equals(ElementType.REACH)) {
                if (((SedimentReach) element).getRoutingMethodType().equals(routeType)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Get a list of reach elements with the specified channel loss method.
     *
     * @param reaches      the list of reaches to search over.
     * @param channelLoss  the channel loss method type to search for.
     * @return a list of elements that match.
     */
    public synchronized List getReachesByChannelLoss(List reaches, ChannelLossType channelLoss) {
        List elements = new Vector();
        if (reaches == null) {
            return elements;
        }
        for (Iterator iter = reaches.iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            BasinElement2 element = getElement(name);
            if (element != null && element.getElementType().equals(ElementType.REACH)) {
                if (((SedimentReach) element).getSedimentType().equals(channelLoss)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Get a list of subbasins with the specified loss method.
     *
     * @param names the list of element names to use when selecting subbasins.
     * @param lossMethod the loss method to find.
     * @return a list of subbasin elements that match.
     */
    public synchronized List getSubbasinsByLoss(List names, LossMethod2 lossMethod) {
        // The entries are element names. Unknown names and names of non-subbasin elements are
        // skipped.
        List elements = new Vector();
        if (names == null) {
            return elements;
        }
        for (Iterator iter = names.iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            BasinElement2 element = getElement(name);
            if (element != null && element.getElementType().equals(ElementType.SUBBASIN)) {
                if (((Subbasin2) element).getLossRateMethod().equals(lossMethod)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Get a list of subbasins with the specified transform method.
     *
     * @param names the list of element names to use when selecting subbasins.
     * @param transformMethod the transform method to find.
     * @return a list of subbasin elements that match.
     */
    public synchronized List getSubbasinsByTransform(List names, TransformMethod transformMethod) {
        List elements = new Vector();
        if (names == null) {
            return elements;
        }
        for (Iterator iter = names.iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            BasinElement2 element = getElement(name);
            if (element != null && element.getElementType().equals(ElementType.SUBBASIN)) {
                if (((Subbasin2) element).getTransformMethod().equals(transformMethod)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Get a list of subbasins with the specified baseflow method.
     *
     * @param names the list of element names to use when selecting subbasins.
     * @param baseflowMethod the baseflow method to find.
     * @return a list of subbasin elements that match.
     */
    public synchronized List getSubbasinsByBaseflow(List names, BaseflowMethod baseflowMethod) {
        List elements = new Vector();
        if (names == null) {
            return elements;
        }
        for (Iterator iter = names.iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            BasinElement2 element = getElement(name);
            if (element != null && element.getElementType().equals(ElementType.SUBBASIN)) {
                if (((Subbasin2) element).getBaseflowMethod().equals(baseflowMethod)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Get a list of subbasins with the specified sediment method.
     *
     * @param names the list of element names to use when selecting subbasins.
     * @param sedimentMethod the sediment method to find.
     * @return a list of subbasin elements that match.
     */
    public synchronized List getSubbasinsBySediment(List names, SedimentMethod2 sedimentMethod) {
        List elements = new Vector();
        if (names == null) {
            return elements;
        }
        for (Iterator iter = names.iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            BasinElement2 element = getElement(name);
            if (element != null && element.getElementType().equals(ElementType.SUBBASIN)) {
                if (((Subbasin2) element).getErosionMethod().equals(sedimentMethod)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Get a list of subbasins with the specified transform method.
     *
     * @param transformMethod the transform method to find.
     * @return a list of subbasin elements that match.
     */
    public synchronized List getSubbasinsByTransform(TransformMethod transformMethod) {
        List elements = new Vector();
        // Unlike the name-based overload, this walks every element in the basin.
        for (Iterator iter = this.elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            if (element.getElementType().equals(ElementType.SUBBASIN)) {
                if (((Subbasin2) element).getTransformMethod().equals(transformMethod)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Get a list of subbasins with the specified loss method.
     *
     * @param lossMethod the loss method to find.
     * @return a list of subbasin elements that match.
     */
    public synchronized List getSubbasinsByLoss(LossMethod2 lossMethod) {
        List elements = new Vector();
        for (Iterator iter = this.elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            if (element.getElementType().equals(ElementType.SUBBASIN)) {
                if (((Subbasin2) element).getLossRateMethod().equals(lossMethod)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Get a list of subbasins with the specified baseflow method.
     *
     * @param baseflowMethod the baseflow method to find.
     * @return a list of subbasin elements that match.
     */
    public synchronized List getSubbasinsByBaseflow(BaseflowMethod baseflowMethod) {
        List elements = new Vector();
        for (Iterator iter = this.elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            if (element.getElementType().equals(ElementType.SUBBASIN)) {
                if (((Subbasin2) element).getBaseflowMethod().equals(baseflowMethod)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Get a list of subbasins with the specified sediment method.
     *
     * @param sedimentMethod the sediment method to find.
     * @return a list of subbasin elements that match.
     */
    public synchronized List getSubbasinsBySediment(SedimentMethod2 sedimentMethod) {
        List elements = new Vector();
        for (Iterator iter = this.elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            if (element.getElementType().equals(ElementType.SUBBASIN)) {
                if (((Subbasin2) element).getErosionMethod().equals(sedimentMethod)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Get a list of reach elements with the specified routing method.
     *
     * @param routeType the routing method to find.
     * @return a list of reaches that match.
     */
    public synchronized List getReachesByRoute(RouteType routeType) {
        List elements = new Vector();
        for (Iterator iter = this.elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            if (element.getElementType().equals(ElementType.REACH)) {
                if (((SedimentReach) element).getRoutingMethodType().equals(routeType)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Get a list of reach elements with the specified channel loss method.
     *
     * @param channelLoss the channel loss method type to search for.
     * @return a list of reaches that match.
     */
    public synchronized List getReachesByChannelLoss(ChannelLossType channelLoss) {
        List elements = new Vector();
        for (Iterator iter = this.elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            if (element.getElementType().equals(ElementType.REACH)) {
                if (((SedimentReach) element).getSedimentType().equals(channelLoss)) {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    /**
     * Determine if any of the specified elements contain subbasins with the specified loss method.
     *
     * @param elementNames The names of the basins to evaluate. If no elements are specified, all
     *                     the elements in the model are evaluated.
     * @param lossMethod   the loss method to find.
     * @return true if the loss method is used by at least one subbasin.
     */
    public boolean usesLossMethod(List elementNames, LossMethod2 lossMethod) {
        boolean found = false;
        // A null or empty name list means the whole basin is searched, from a snapshot taken under
        // the lock. With a name list, unknown names are ignored because null fails the instanceof
        // test. The other uses methods follow the same rules.
        if (elementNames == null || elementNames.size() < 1) {
            // Check all elements
            List elements;
            synchronized (this) {
                elements = new Vector(this.elements);
            }
            for (int i = 0, size = elements.size(); i < size; i++) {
                BasinElement2 element = (BasinElement2) elements.get(i);
                if (element instanceof Subbasin2) {
                    if (((Subbasin2) element).getLossRateMethod().equals(lossMethod)) {
                        found = true;
                        break;
                    }
                }
            }
        } else {
            // Loop over list of elements
            for (int i = 0, size = elementNames.size(); i < size; i++) {
                String elementName = (String) elementNames.get(i);
                BasinElement2 element = getElement(elementName);
                if (element instanceof Subbasin2) {
                    if (((Subbasin2) element).getLossRateMethod().equals(lossMethod)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Determine if any of the specified elements contain subbasins with the specified
     * transform method.
     *
     * @param elementNames    The names of the basins to evaluate. If no elements are specified,
     *                        all the elements in the model are evaluated.
     * @param transformMethod the transform method to find.
     * @return true if the transform method is used by at least one subbasin.
     */
    public boolean usesTransformMethod(List elementNames, TransformMethod transformMethod) {
        boolean found = false;
        if (elementNames == null || elementNames.size() < 1) {
            // Check all elements
            List elements;
            synchronized (this) {
                elements = new Vector(this.elements);
            }
            for (int i = 0, size = elements.size(); i < size; i++) {
                BasinElement2 element = (BasinElement2) elements.get(i);
                if (element instanceof Subbasin2) {
                    if (((Subbasin2) element).getTransformMethod().equals(transformMethod)) {
                        found = true;
                        break;
                    }
                }
            }
        } else {
            // Loop over list of elements
            for (int i = 0, size = elementNames.size(); i < size; i++) {
                String elementName = (String) elementNames.get(i);
                BasinElement2 element = getElement(elementName);
                if (element instanceof Subbasin2) {
                    if (((Subbasin2) element).getTransformMethod().equals(transformMethod)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Determine if any of the specified elements contain subbasins with the specified
     * base flow method.
     *
     * @param elementNames The names of the basins to evaluate. If no elements are specified,
     *                     all the elements in the model are evaluated.
     * @param baseflowMethod the baseflow method to find.
     * @return true if the baseflow method is used by at least one subbasin.
     */
    public boolean usesBaseflowMethod(List elementNames, BaseflowMethod baseflowMethod) {
        boolean found = false;
        if (elementNames == null || elementNames.size() < 1) {
            // Check all elements
            List elements;
            synchronized (this) {
                elements = new Vector(this.elements);
            }
            for (int i = 0, size = elements.size(); i < size; i++) {
                BasinElement2 element = (BasinElement2) elements.get(i);
                if (element instanceof Subbasin2) {
                    if (((Subbasin2) element).getBaseflowMethod().equals(baseflowMethod)) {
                        found = true;
                        break;
                    }
                }
            }
        } else {
            // Loop over list of elements
            for (int i = 0, size = elementNames.size(); i < size; i++) {
                String elementName = (String) elementNames.get(i);
                BasinElement2 element = getElement(elementName);
                if (element instanceof Subbasin2) {
                    if (((Subbasin2) element).getBaseflowMethod().equals(baseflowMethod)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Determine if any of the specified elements contain subbasins with the specified
     * sediment method.
     *
     * @param elementNames The names of the basins to evaluate. If no elements are specified,
     *                     all the elements in the model are evaluated.
     * @param sedimentMethod the sediment method to find.
     * @return true if the sediment method is used by at least one subbasin.
     */
    public boolean usesSedimentMethod(List elementNames, SedimentMethod2 sedimentMethod) {
        boolean found = false;
        if (elementNames == null || elementNames.size() < 1) {
            // Check all elements
            List elements;
            synchronized (this) {
                elements = new Vector(this.elements);
            }
            for (int i = 0, size = elements.size(); i < size; i++) {
                BasinElement2 element = (BasinElement2) elements.get(i);
                if (element instanceof Subbasin2) {
                    if (((Subbasin2) element).getErosionMethod().equals(sedimentMethod)) {
                        found = true;
                        break;
                    }
                }
            }
        } else {
            // Loop over list of elements
            for (int i = 0, size = elementNames.size(); i < size; i++) {
                String elementName = (String) elementNames.get(i);
                BasinElement2 element = getElement(elementName);
                if (element instanceof Subbasin2) {
                    if (((Subbasin2) element).getErosionMethod().equals(sedimentMethod)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Determine if reaches contain the specified routing method.
     *
     * @param elementNames The names of the reaches to evaluate. If no elements are specified,
     *                     all the elements in the model are evaluated.
     * @param routeType    the routing method to find.
     * @return true if the routing method is used by at least one reach.
     */
    public boolean usesRouteMethod(List elementNames, RouteType routeType) {
        boolean found = false;
        if (elementNames == null || elementNames.size() < 1) {
            // Check all elements
            List elements;
            synchronized (this) {
                elements = new Vector(this.elements);
            }
            for (int i = 0, size = elements.size(); i < size; i++) {
                BasinElement2 element = (BasinElement2) elements.get(i);
                if (element instanceof SedimentReach) {
                    if (((SedimentReach) element).getRoutingMethodType().equals(routeType)) {
                        found = true;
                        break;
                    }
                }
            }
        } else {
            // Loop over list of elements
            for (int i = 0, size = elementNames.size(); i < size; i++) {
                String elementName = (String) elementNames.get(i);
                BasinElement2 element = getElement(elementName);
                if (element instanceof SedimentReach) {
                    if (((SedimentReach) element).getRoutingMethodType().equals(routeType)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Determine if reaches contain the specified channel loss method.
     *
     * @param elementNames The names of the reaches to evaluate. If no elements are specified,
     *                     all the elements in the model are evaluated.
     * @param channelLoss  the channel loss method to find.
     * @return true if the channel loss method is used by at least one reach.
     */
    public boolean usesChannelLossMethod(List elementNames, ChannelLossType channelLoss) {
        boolean found = false;
        if (elementNames == null || elementNames.size() < 1) {
            // Check all elements
            List elements;
            synchronized (this) {
                elements = new Vector(this.elements);
            }
            for (int i = 0, size = elements.size(); i < size; i++) {
                BasinElement2 element = (BasinElement2) elements.get(i);
                if (element instanceof SedimentReach) {
                    if (((SedimentReach) element).getSedimentType().equals(channelLoss)) {
                        found = true;
                        break;
                    }
                }
            }
        } else {
            // Loop over list of elements
            for (int i = 0, size = elementNames.size(); i < size; i++) {
                String elementName = (String) elementNames.get(i);
                BasinElement2 element = getElement(elementName);
                if (element instanceof SedimentReach) {
                    if (((SedimentReach) element).getSedimentType().equals(channelLoss)) {
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Get a list of element names that are enabled.
     *
     * @return a list of enabled elements.
     */
    public List getEnabledElementNames() {
        // Names are collected from a snapshot, in list order.
        List active = new Vector();
        List elements;
        synchronized (this) {
            elements = new Vector(this.elements);
        }
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            if (element.isEnabled()) {
                active.add(element.getName());
            }
        }
        return active;
    }

    /**
     * Copy an element and all elements upstream of it, including their connections.
     *
     * @param e               Element to act as the root of the new basin fragment.
     * @param upstreamFlagged If true, copy the touched and dirty flags from the basin elements.
     * @return A list of copies of this element and all elements upstream of it.
     */
    public synchronized List copyUpstreamElements(BasinElement2 e, boolean upstreamFlagged) {
        List elements = new Vector();
        // A null element gives an empty list. So does a type that copyElement does not know,
        // because the root copy is then null.
        if (e == null) {
            return elements;
        }

        // Add the root basin element to the list
        BasinElement2 copy = copyElement(e);
        if (copy == null) {
            return elements;
        }
        // The root copy comes first in the result, followed by copies of its upstream elements in
        // the order getAllUpstream returns them.
        elements.add(copy);

        // Add upstream elements to the list: all of them, not only those joined to e
        List upstream = e.getAllUpstream();
        for (int i = 0, size = upstream.size(); i < size; i++) {
            elements.add(copyElement((BasinElement2) upstream.get(i)));
        }

        // Set connections for all new elements in the basin
        for (Iterator iter = upstream.iterator(); iter.hasNext();) {
            // Links are rebuilt only among the copies, matched by name. Only upstream elements are
            // walked, so the root's own downstream link and diversion target are not carried over.
            BasinElement2 e1 = (BasinElement2) iter.next();
            BasinElement2 e2 = e1.getDownstreamElement();
            if (e2 != null) {
                // Connections are made with notification off. The copies are not added to this
                // basin.
                String e1Name = new String(e1.getName());
                String e2Name = new String(e2.getName());
                BasinElement2 copy1 = null;
                BasinElement2 copy2 = null;
                for (Iterator iter2 = elements.iterator(); iter2.hasNext();) {
                    BasinElement2 element = (BasinElement2) iter2.next();
                    if (ModelSettings.getNameComparator().compare(e1Name, element.getName()) == 0) {
                        copy1 = element;
                    }
                    if (ModelSettings.getNameComparator().compare(e2Name, element.getName()) == 0) {
                        copy2 = element;
                    }
                }
                if (copy1 != null && copy2 != null) {
                    copy2.addUpstream(copy1, true);
                }
            }

            // Handle diversion elements, if needed
            if (e1.getElementType().equals(ElementType.DIVERSION)) {
                BasinElement2 target = ((DiversionElement2) e1).getDiversionTarget();
                if (target != null) {
                    String e1Name = new String(e1.getName());
                    String targetName = new String(target.getName());
                    BasinElement2 copy1 = null;
                    BasinElement2 copy2 = null;
                    for (Iterator iter2 = elements.iterator(); iter2.hasNext();) {
                        BasinElement2 element = (BasinElement2) iter2.next();
                        if (ModelSettings.getNameComparator().compare(e1Name, element.getName()) == 0) {
                            copy1 = element;
                        }
                        if (ModelSettings.getNameComparator().compare(targetName, element.getName()) == 0) {
                            copy2 = element;
                        }
                    }
                    if (copy1 != null && copy2 != null) {
                        ((DiversionElement2) copy1).attachTo(copy2, true);
                    }
                }
            }
        }

        // Copy the flags of the basin elements
        if (upstreamFlagged) {
            // With upstreamFlagged, the touched and dirty flags come from the originals in this
            // basin, found by name.
            for (Iterator iter = elements.iterator(); iter.hasNext();) {
                BasinElement2 element = (BasinElement2) iter.next();
                BasinElement2 sourceElement = getElement(element.getName());
                element.setModified(sourceElement.isModified());
                element.setEnabled(sourceElement.isEnabled());
            }
        }

        return elements;
    }

    // Element creation
    /**
     * Determine the number of elements.
     * This is the number of elements in the basin plus the gridded meteorological elements
     * if any subbasin uses gridded methods.
     *
     * @return the number of elements in the basin.
     */
    public synchronized int getElementCount() {
        return countElements(elements);
    }

    /**
     * Determine the number of elements in a list plus the gridded meteorological elements
     * if any subbasin in the list uses gridded methods.
     *
     * @param elements the elements to be counted.
     * @return the number of elements.
     */
    public int countElements(List elements) {
        // The grid data's element count is added once when the list holds at least one gridded
        // subbasin. For example, 5 elements and a grid data count of 3 give 8.
        int nElements = 0;
        if (hasGriddedSubbasins(elements)) {
            nElements = metData.getCellCount();
        }
        if (elements != null) {
            nElements += elements.size();
        }
        return nElements;
    }

    /**
     * Create an element and add it to the model.
     *
     * @param name          the name of the element that is being created.
     * @param elementType   the type of element that is being created.
     * @param projectParams the parameters associated with the simulation project.
     * @param x             the X coordinate for the element.
     * @param y             the Y coordinate for the element.
     * @param x2            the X coordinate for the element's end (used mainly for reaches).
     * @param y2            the Y coordinate for the element's end (used mainly for reaches).
     * @return the element that was created.
     */
    public synchronized BasinElement2 addElement(String name,
                                            ElementType elementType,
                                            ProjectSettings projectParams,
                                            double x, double y,
                                            double x2, double y2) {
        // null is returned for an element type outside the seven listed below, and nothing is
        // added.
        BasinElement2 element = null;

        // Make sure that the element has a valid name. If it does not, generate one
        // from the element kind.
        String elementName = null;
        // A missing name is replaced by a generated one, and a warning is raised.
        if (name == null || name.length() < 1) {
            elementName = createElementName(elementType);
            Object[] args = new Object[1];
            args[0] = elementName;
            ErrorProcessor.notifyError(40046, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        } else {
            elementName = new String(name);
        }

        // Check name length
        if (elementName.length() > FieldTypes.NAME.getMaxLength()) {
            String warnName = new String(elementName);
            // An overlong name is cut to one character less than the limit. With a limit of 32, a
            // 40-character name keeps its first 31 characters. The cut happens before the
            // uniqueness check, so that check sees the cut name.
            elementName = elementName.substring(0, FieldTypes.NAME.getMaxLength() - 1);
            Object[] args = new Object[3];
            args[0] = warnName;
            args[1] = Integer.toString(FieldTypes.NAME.getMaxLength());
            args[2] = elementName;
            ErrorProcessor.notifyError(40030, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        // Make sure the element name is unique.
        if (this.getElement(elementName) != null) {
            // A taken name is not altered but replaced outright by a generated name such as
            // Subbasin-3. The warning names both the old and the new name.
            String warnName = new String(elementName);
            elementName = createElementName(elementType);
            Object[] args = new Object[2];
            args[0] = warnName;
            args[1] = elementName;
            ErrorProcessor.notifyError(40031, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        // Create the basin element
        ElementType elementKind = elementType;
        // Subbasins and reaches take the project settings; the other types do not.
        if (elementKind.equals(ElementType.SUBBASIN)) {
            element = new Subbasin2(elementName, projectParams, unitSystem, methods, x, y, x2, y2);
        } else if (elementKind.equals(ElementType.REACH)) {
            element = new SedimentReach(elementName, projectParams, unitSystem, methods, x, y, x2, y2);
        } else if (elementKind.equals(ElementType.JUNCTION)) {
            element = new Junction2(elementName, unitSystem, methods, x, y, x2, y2);
        } else if (elementKind.equals(ElementType.SOURCE)) {
            element = new GagedFlowElement(elementName, unitSystem, methods, x, y, x2, y2);
        } else if (elementKind.equals(ElementType.SINK)) {
            element = new Sink(elementName, unitSystem, methods, x, y, x2, y2);
        } else if (elementKind.equals(ElementType.DIVERSION)) {
            element = new DiversionElement2(elementName, unitSystem, methods, x, y, x2, y2);
        } else if (elementKind.equals(ElementType.RESERVOIR)) {
            element = new RoutingReach(elementName, unitSystem, methods, x, y, x2, y2);
        } else {
            return null;
        }

        // Check to see if the element was created properly
        if (element == null) {
            return null;
        }

        // Element was created, add it to the list and notify the adapters
        elements.add(element);
        // Every new element gets a listener bound to this basin. Subbasins, reaches and diversions
        // also fire their own per-type notifications. removeElement repeats these with null.
        if (element.getElementType().equals(ElementType.SUBBASIN)) {
            new BasinElementListener2(this, element, this);
            notifyElementValidated(element);
            notifyElementReset(element);
            notifyElementMoved(element);
            notifyElementCopied(element);
            notifyElementRenamed(element);
            notifyElementEnabled(element);
        } else if (element.getElementType().equals(ElementType.REACH)) {
            new BasinElementListener2(this, element, this);
            notifyElementDisabled(element);
            notifyElementLocked(element);
        } else if (element.getElementType().equals(ElementType.DIVERSION)) {
            new BasinElementListener2(this, element, this);
            notifyElementHidden(element);
        } else {
            new BasinElementListener2(this, element, this);
        }

        // Notify the display of the element creation event
        List components;
        // onElementAdded reaches every adapter after the element is already in the list, so an
        // adapter can look it up by name.
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onElementAdded(element);
            } catch (ClassCastException e1) {
            }
        }

        // Set the touched flag
        setTouched(true);
        // Only the touched flag is set here.
        return element;
    }

    /**
     * Create an element and add it to the model.
     * Element position is set to (0.0, 0.0) by default.
     *
     * @param name          the name of the element that is being created.
     * @param elementType   the type of element that is being created.
     * @param projectParams the parameters associated with the simulation project.
     * @return the element that was created.
     */
    public synchronized BasinElement2 addElement(String name, ElementType elementType, ProjectSettings projectParams) {
        double x = 0.0;
        double y = 0.0;
        double x2 = 0.0;
        double y2 = 0.0;
        return addElement(name, elementType, projectParams, x, y, x2, y2);
    }

    /**
     * Create an element and add it to the model.
     *
     * @param name        the name of the element that is being created.
     * @param elementType the type of element that is being created.
     * @param x           the X coordinate for the element.
     * @param y           the Y coordinate for the element.
     * @param x2          the X coordinate for the element's end (used mainly for reaches).
     * @param y2          the Y coordinate for the element's end (used mainly for reaches).
     * @return the element that was created.
     */
    public synchronized BasinElement2 addElement(String name, ElementType elementType, double x, double y, double x2, double y2) {
        // The basin's stored parameters stand in for the project settings.
        return addElement(name, elementType, parameters, x, y, x2, y2);
    }

    /**
     * Create an element and add it to the model.
     * Element position is set to (0, 0) by default.
     *
     * @param name        the name of the element that is being created.
     * @param elementType the type of element that is being created.
     * @return the element that was created.
     */
    public synchronized BasinElement2 addElement(String name, ElementType elementType) {
        return addElement(name, elementType, parameters, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Create an element and add it to the model.
     * The name is set automatically to a unique identifier that is based on the element type.
     *
     * @param elementType the type of element that is being created.
     * @param x           the X coordinate for the element.
     * @param y           the Y coordinate for the element.
     * @param x2          the X coordinate for the element's end (used mainly for reaches).
     * @param y2          the Y coordinate for the element's end (used mainly for reaches).
     * @return the element that was created.
     */
    public synchronized BasinElement2 addElement(ElementType elementType, double x, double y, double x2, double y2) {
        // The generated name is free at call time, so the uniqueness check in the main overload
        // passes.
        String name = createElementName(elementType);
        return addElement(name, elementType, parameters, x, y, x2, y2);
    }

    /**
     * Create an element and add it to the model.
     * The name is set automatically to a unique identifier that is based on the element type, and
     * the element is located an origin (0.0, 0.0).
     *
     * @param elementType the type of element that is being created.
     * @return the element that was created.
     */
    public synchronized BasinElement2 addElement(ElementType elementType) {
        return addElement(elementType, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Add a copy of an element to the model.
     *
     * @param e  the element to be copied to the model.
     * @param x  the X coordinate for the element.
     * @param y  the Y coordinate for the element.
     * @param x2 the X coordinate for the element's end (used mainly for reaches).
     * @param y2 the Y coordinate for the element's end (used mainly for reaches).
     * @return the element that was added.
     */
    public synchronized BasinElement2 addElementCopy(BasinElement2 e, double x, double y, double x2, double y2) {
        // The copy keeps the source's name when that name is free in this basin; otherwise it gets
        // a generated name. Its location is always replaced by the given coordinates.
        BasinElement2 copy = copyElement(e);
        if (copy == null) {
            return null;
        }

        // The element has been copied
        // Make sure name is OK and set locations
        if (!isNameUnique(copy.getName())) {
            String name = createElementName(e.getElementType());
            copy.setName(name);
        }
        copy.getLocation().setCanvasPositions(x, y, x2, y2);

        // Add the element to the basin
        elements.add(copy);
        // The same listener and per-type notifications are used as in addElement.
        if (copy.getElementType().equals(ElementType.SUBBASIN)) {
            new BasinElementListener2(this, copy, this);
            notifyElementValidated(copy);
            notifyElementReset(copy);
            notifyElementMoved(copy);
            notifyElementCopied(copy);
            notifyElementRenamed(copy);
            notifyElementEnabled(copy);
        } else if (copy.getElementType().equals(ElementType.REACH)) {
            new BasinElementListener2(this, copy, this);
            notifyElementDisabled(copy);
            notifyElementLocked(copy);
        } else if (copy.getElementType().equals(ElementType.DIVERSION)) {
            new BasinElementListener2(this, copy, this);
            notifyElementHidden(copy);
        } else {
            new BasinElementListener2(this, copy, this);
        }

        // Notify the display of the element cloning event
        List components;
        // This path fires onElementAdded but does not set the touched flag.
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onElementAdded(copy);
            } catch (ClassCastException e1) {
            }
        }

        // Return the copy
        return copy;
    }

    // Element deletion
    /**
     * Delete an element from the model.
     * Before the element is deleted, the repository is updated to remove the element name
     * from all the data references that it holds.
     *
     * @param element the element to be deleted from the model.
     * @return status code, 0 is OK, -1 is no element, -2 is element not found
     */
    public synchronized int removeElement(BasinElement2 element) {
        // Check for bad input
        if (element == null) {
            // Return codes: -1 for a null element, -2 when no element of that name is in the
            // basin, and 0 after removal.
            return -1;
        }

        // Make sure the element is in the collection
        boolean elementFound = false;
        // Membership is checked by name through the comparator, not by object identity.
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 e2 = (BasinElement2) iter.next();
            if (ModelSettings.getNameComparator().equals(element.getName(), e2.getName())) {
                elementFound = true;
                break;
            }
        }

        // Leave now if the element was not found
        if (!elementFound) {
            Object[] args = new Object[1];
            args[0] = element.getName();
            ErrorProcessor.notifyError(40032, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -2;
        }

        // Delete all data references associated with the element to be deleted
        if (element != null) {
            // Series and paired-data references are dropped while the element still has its name
            // and before it leaves the list.
            DataCache.getModel().getSeriesReferences().removeElementData(name, element.getName());
            DataCache.getModel().getPairedReferences().removeElementData(name, element.getName());
        }

        // Remove the element from collection of model elements
        elements.remove(element);

        // A subbasin with gridded methods is removed from the gridded data
        if (element.getElementType().equals(ElementType.SUBBASIN)) {
            // A gridded subbasin is also taken out of the grid data, so the grid data no longer
            // holds it.
            if (((Subbasin2) element).hasRouting()) {
                metData.removeCell((Subbasin2) element);
            }
        }

        // Let the adapters know that the element is being deleted
        List adapters;
        synchronized (listeners) {
            adapters = new ArrayList(listeners);
        }
        // Adapters hear onElementRemoved before the per-type notifications below.
        for (Iterator iter = adapters.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onElementRemoved(element);
            } catch (ClassCastException e1) {
            }
        }

        // Notify the adapters based on the type of the removed element
        if (element.getElementType().equals(ElementType.SUBBASIN)) {
            // The per-type notifications are repeated with null, matching the set that addElement
            // sent for the same element type.
            notifyElementValidated((BasinElement2) null);
            notifyElementReset((BasinElement2) null);
            notifyElementMoved((BasinElement2) null);
            notifyElementCopied((BasinElement2) null);
            notifyElementRenamed((BasinElement2) null);
            notifyElementEnabled((BasinElement2) null);
        } else if (element.getElementType().equals(ElementType.REACH)) {
            notifyElementDisabled((BasinElement2) null);
            notifyElementLocked((BasinElement2) null);
        } else if (element.getElementType().equals(ElementType.DIVERSION)) {
            notifyElementHidden((BasinElement2) null);
        }

        // Tell the element that follows the one just deleted that it needs to be be updated.
        BasinElement2 downstreamElement = element.getDownstreamElement();
        // The downstream element is read and marked dirty before dispose, because one of the
        // elements feeding it is gone.
        if (downstreamElement != null) {
            downstreamElement.setEnabled(false);
        }

        // Free the memory associated with the element.
        element.dispose();

        // Make sure the basin gets touched because it has changed
        setTouched(true);

        // Return 0 indicating no errors
        return 0;
    }

    /**
     * Delete an element from the model.
     *
     * @param elementName the name of the element to delete from the basin.
     * @return status code, 0 is OK, negative values are errors
     */
    public synchronized int removeElement(String elementName) {
        BasinElement2 element = getElement(elementName);
        if (element == null) {
            // The element was not found
            Object[] args = new Object[1];
            args[0] = elementName;
            ErrorProcessor.notifyError(40032, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            // An unknown name returns -1 here, while the element overload uses -2 for an element
            // that is not in the basin.
            return -1;
        }

        // The element was found
        // Call the other method to delete the element
        return removeElement(element);
    }

    // Element manipulation
    /**
     * Change the name of an element in the model.
     *
     * @param oldElementName name of the element to be changed.
     * @param newName        the new name to assign the element.
     * @return status code, 0 is OK, negative values are errors
     */
    public synchronized int renameElement(String oldElementName, String newName) {
        BasinElement2 element = getElement(oldElementName);
        if (element != null) {
            return renameElement(element, newName);
        } else {
            Object[] args = new Object[1];
            args[0] = oldElementName;
            ErrorProcessor.notifyError(40047, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            // An unknown old name is reported as error 40047 and returns -1 without touching any
            // element.
            return -1;
        }
    }

    /**
     * Change the name of an element.
     *
     * @param element the element to rename.
     * @param newName the new name to assign the element.
     * @return status code, 0 is OK, -1 is no element, -2 is duplicate name.
     */
    public synchronized int renameElement(BasinElement2 element, String newName) {
        if (element != null) {

            // Make sure that the element has a valid name. If it does not, generate one
            // from the element kind.
            String elementName = null;
            // A missing new name is replaced by a generated one, with a warning, as in addElement.
            if (newName == null || newName.length() < 1) {
                elementName = createElementName(element.getElementType());
                Object[] args = new Object[1];
                args[0] = elementName;
                ErrorProcessor.notifyError(40046, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            } else {
                elementName = newName;
            }

            // Check name length
            if (elementName.length() > FieldTypes.NAME.getMaxLength()) {
                String warnName = new String(elementName);
                // An overlong name is cut to one character less than the limit. With a limit of
                // 32, a 40-character name keeps its first 31 characters. The uniqueness check
                // below sees the cut name.
                elementName = elementName.substring(0, FieldTypes.NAME.getMaxLength() - 1);
                Object[] args = new Object[3];
                args[0] = warnName;
                args[1] = Integer.toString(FieldTypes.NAME.getMaxLength());
                args[2] = elementName;
                ErrorProcessor.notifyError(40030, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }

            // Make sure the element name is unique.
            if (this.getElement(elementName) != null) {
                // A name already in use is refused with -2, instead of being replaced as
                // addElement does. getElement also finds the element itself, so renaming an
                // element to its present name returns -2.
                Object[] args = new Object[1];
                args[0] = elementName;
                ErrorProcessor.notifyError(40031, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -2;
            }

            // Preserve the old name for listeners and maintenance of the repository
            String oldName = element.getName();

            // Change the element's name
            element.setName(elementName);

            // Update the data repository
            DataCache.getModel().renameElementData(name, oldName, elementName);

            // Tell the adapters that the element names have changed
            List adapters;
            // The repository is renamed before adapters get onNamesChanged(old, new). When they
            // hear of the rename, the data are already filed under the new name.
            synchronized (listeners) {
                adapters = new ArrayList(listeners);
            }
            for (Iterator iter = adapters.iterator(); iter.hasNext();) {
                try {
                    ((BasinModelAdapter) iter.next()).onNamesChanged(oldName, elementName);
                } catch (ClassCastException e1) {
                }
            }

            // Set flag indicating the model has been touched
            setTouched(true);
        } else {
            // Element pointer is unassigned, so there is nothing we can do
            return -1;
        }

        // Return OK since no problems were found
        return 0;
    }

    /**
     * Connect an upstream element to a downstream element.
     *
     * @param upstreamElementName   the upstream element for the connection.
     * @param downstreamElementName the downstream element for the connection.
     * @param notifyListeners       true to force event notification.
     * @return status code of the connection, -1 if the downstream element is not found,
     *         -2 if the upstream element is not found
     */
    public int connectElements(String upstreamElementName, String downstreamElementName, boolean notifyListeners) {
        // Locate the downstream element
        BasinElement2 downstreamElement = getElement(downstreamElementName);
        // The downstream element is checked first. When both names are unknown, only the
        // downstream error is reported and -1 is returned. Otherwise the downstream element makes
        // the connection, and its status is returned as is.
        if (downstreamElement == null) {
            Object[] args = new Object[1];
            args[0] = downstreamElementName;
            ErrorProcessor.notifyError(40033, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // Locate the upstream element
        BasinElement2 upstreamElement = getElement(upstreamElementName);
        if (upstreamElement == null) {
            Object[] args = new Object[1];
            args[0] = upstreamElementName;
            ErrorProcessor.notifyError(40034, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -2;
        }

        // Have the appropriate elements connect to one another
        return downstreamElement.addUpstream(upstreamElement, true);
    }

    /**
     * Connect a diversion or reservoir element to its diversion destination.
     *
     * @param fromElementName the name of the diverting element.
     * @param toElementName   the name of the destination element.
     * @param notifyListeners true to force event notification.
     * @return status code of the connection, -1 and -2 if an element is not found,
     *         -3 if the element cannot divert
     */
    public int connectDiversion(String fromElementName, String toElementName, boolean notifyListeners) {
        // Locate the destination element
        BasinElement2 toElement = getElement(toElementName);
        // The destination is checked first, so when both names are unknown -1 is returned.
        if (toElement == null) {
            Object[] args = new Object[1];
            args[0] = toElementName;
            ErrorProcessor.notifyError(40035, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // Locate the fromElement element
        BasinElement2 fromElement = getElement(fromElementName);
        if (fromElement == null) {
            Object[] args = new Object[1];
            args[0] = fromElementName;
            ErrorProcessor.notifyError(40036, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -2;
        }

        // Check fromElement to see if it is an element with a diversion
        if (fromElement.getElementType().equals(ElementType.DIVERSION)) {
            // Only diversions and reservoirs can divert; any other source element gives -3.
            return ((DiversionElement2) fromElement).attachTo(toElement, true);
        } else if (fromElement.getElementType().equals(ElementType.RESERVOIR)) {
            return ((RoutingReach) fromElement).connect(toElement, true);
        } else {
            // The element cannot divert
            Object[] args = new Object[1];
            args[0] = fromElementName;
            ErrorProcessor.notifyError(40037, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -3;
        }
    }

    /**
     * Check a list of elements to see if there is any connectivity issue.
     *
     * @param elements the elements to evaluate.
     * @return 1 if no root element needs a link, otherwise the number of errors
     *         reported by the sediment methods and the elements
     */
    public int checkConnectivity(List elements) {
        // Build a list of the "root" elements in the basin
        List root = rootsOf(elements);

        // Count the root elements that do not have a single default connection
        // and make the list of their names for display later
        int rootCount = 0;
        // A root is flagged when it does not have exactly one downstream connection, or when its
        // single connection is not a default one. Only the last connection seen is kept. Because
        // of short-circuiting, isDefault is consulted only when the count is exactly 1.
        String rootList = new String();
        for (Iterator iter = root.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            List downstream = new Vector();
            if (element.getDownstreamLink() != null) {
                downstream.add(element.getDownstreamLink());
            }
            Connection downstreamConnection = new Connection();
            int numberDownstream = 0;
            for (Iterator iter2 = downstream.iterator(); iter2.hasNext();) {
                Connection connection = (Connection) iter2.next();
                numberDownstream++;
                downstreamConnection = connection;
            }
            if (numberDownstream != 1 || downstreamConnection.isMerged()) {
                rootCount++;
                if (rootCount > 1) {
                    // Names are joined with a comma and a space, so flagged roots A and B give "A,
                    // B".
                    rootList = rootList.concat(", ");
                }
                rootList = rootList.concat(element.getName());
            }
        }

        // Check for the current link status
        int errorCount = 0;
        // When no root is flagged, a note is raised and 1 is returned without validating the
        // sediment methods or the elements. prepare treats any non-zero result as a stop, so it
        // ends there too.
        if (rootCount == 0) {
            ErrorProcessor.notifyError(40039, (Object[]) null, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            return 1;
        } else if (rootCount > 1) {
            // Notify the user that there are several root elements
            Object[] args = new Object[2];
            // Several flagged roots only produce a note. Validation goes on, and they do not add
            // to the error count.
            args[0] = Integer.toString(rootCount);
            args[1] = rootList;
            ErrorProcessor.notifyError(40040, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }

        // Validate the sediment methods
        errorCount += methods.validate();

        // Ask all of the elements if they are OK
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            errorCount += element.validate();
        }

        // The note naming the basin is raised only when the sediment methods and every element
        // report zero errors.
        if (errorCount == 0) {
            Object[] args = new Object[1];
            args[0] = getName();
            ErrorProcessor.notifyError(40049, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
        return errorCount;
    }

    /**
     * Load grid-cell information to be associated with elements in a basin.
     *
     * @param elements the list of elements to update.
     * @return status code of the load, -1 if no grid cell file is set
     */
    public int loadGridCells(List elements) {
        // -1 and an error are returned when no grid cell file is set. Otherwise the stored path is
        // resolved against the project directory, and the grid data's status is returned.
        int status = -1;
        if (gridCellPath.length() > 0) {
            String fileName = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), gridCellPath);
            status = metData.prepareCells(elements, fileName);
        } else {
            Object[] args = new Object[1];
            args[0] = name;
            ErrorProcessor.notifyError(40045, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return status;
    }

    /**
     * Prepare a list of elements in the basin for computations.
     *
     * @param elements            the list of elements to be prepared.
     * @param maxProcessingTime   the longest time stamp for data to retrieve.
     * @param initializingNewRun  true if all elements need to be initialized.
     * @return 0 on success, otherwise the status of the connectivity check or of the first
     *         element that failed
     */
    public int prepare(List elements, HecTime maxProcessingTime, boolean initializingNewRun) {
        int status = 0;

        // Check for an elements connectivity issue
        status = checkConnectivity(elements);
        // Any non-zero connectivity result, including 1, stops preparation before any element is
        // prepared.
        if (status != 0) {
            return status;
        }

        // Each element needs to have its own preparations done
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            status = element.computeFlow(maxProcessingTime, initializingNewRun);
            // Elements are prepared in list order. The first non-zero status stops the loop and is
            // returned.
            if (status != 0) {
                return status;
            }
        }
        return status;
    }

    /**
     * Pass the junction and missing flow flags of the basin to the elements.
     *
     * @param elements list of elements to update.
     */
    public void applyBasinFlags(List elements) {
        // Initialize each element in the list
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();

            // Turn local flow at junctions on or off
            if (element.getElementType().equals(ElementType.JUNCTION)) {
                // Only junctions take the local-flow flag.
                boolean computeLocalFlow = isComputeLocalFlowAtJunctions();
                ((Junction2) element).setComputeLocalFlow(computeLocalFlow);
            }

            // Sources always take the missing-flow flag. Reservoirs take it only when their
            // routing is ROUTING_RECONCILE or ROUTING_ELEMENT; any other routing is left
            // unchanged.
            boolean computeZero = isMissingFlowToZero();

            // Turn missing flow to zero on or off for sources and reservoirs
            if (element.getElementType().equals(ElementType.SOURCE)) {
                ((GagedFlowElement) element).setAllowMissing(computeZero);
            } else if (element.getElementType().equals(ElementType.RESERVOIR)) {
                if (((RoutingReach) element).getComponentType().equals(RouteType.SPECIFIED)) {
                    ((ReservoirRouting) ((RoutingReach) element).getComponent()).setAllowMissing(computeZero);
                } else if (((RoutingReach) element).getComponentType().equals(RouteType.STRUCTURES)) {
                    ((RoutingElement) ((RoutingReach) element).getComponent()).setAllowMissing(computeZero);
                }
            }
        }
    }

    /**
     * Suspend display updates for the basin.
     */
    public void suspendUpdates() {
        // While suspended, notifyFlagChanged returns without notifying. Other notifications still
        // go out.
        suspended = true;
    }

    /**
     * Resume display updates.
     */
    public void resumeUpdates() {
        suspended = false;
    }

    /**
     * Prepare and compute computational data for a list of elements in the basin model.
     *
     * @param elements            the list of elements to be evaluated and/or computed.
     * @param initializingNewRun  true if the model should force recomputation of all elements.
     * @param maxProcessingTime   the longest time stamp for data to retrieve.
     * @param percentComplete     buffer containing percent complete reported by methods.
     * @return an integer status code, 0 = success.
     */
    synchronized public int compute(List elements, boolean initializingNewRun, HecTime maxProcessingTime, String percentComplete) {
        // A new run, or a basin changed after maxProcessingTime, marks every listed element dirty.
        // Otherwise only elements whose needsRecompute answers true are marked. Elements not
        // marked keep whatever dirty state they already had.
        int status = 0;

        // Check to see if the model has changed
        if (initializingNewRun || getLastModified().greaterThan(maxProcessingTime)) {
            // The model has been changed since the last prepare, need to recompute everything
            int len = elements.size();
            // Any change to the basin after the last processed time can affect every element, so
            // all of them are recomputed.
            for (int i = 0; i < len; i++) {
                ((BasinElement2) elements.get(i)).setEnabled(false);
            }
        } else {
            // Nothing changed at basin level, so each element decides for itself whether the
            // processed time or reported progress calls for a recompute.
            int len = elements.size();
            for (int i = 0; i < len; i++) {
                BasinElement2 element = (BasinElement2) elements.get(i);
                if (element.isBeforeData(maxProcessingTime, percentComplete)) {
                    element.setEnabled(false);
                }
            }
        }

        // Upload current grid-cell data
        if (metData.getCellCount() > 0) {
            // The grid upload runs before any element is locked. A failed upload therefore returns
            // with no locks to release. The watcher is stopped as soon as the upload ends, whether
            // or not it succeeded.
            TimeWatcher watcher = new TimeWatcher(metData, this);
            status = metData.runSimulation(initializingNewRun, percentComplete);
            watcher.close();
            if (status != 0) {
                return status;
            }
        }

        // Lock the elements during the computations
        Vector elementLockers = new Vector();
        // Every listed element is locked, not only the roots. The release loop below runs whether
        // the root computes succeeded or failed.
        for (int i = 0, len = elements.size(); i < len; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            elementLockers.add(new ElementLock(element, this));
        }

        // Multi-threaded computation of the subbasins (disabled)
        if (false) {
            // Identify all subbasins in the list of elements
            ArrayList subbasinList = new ArrayList(10);
            for (Iterator iter = elements.iterator(); iter.hasNext();) {
                BasinElement2 element = (BasinElement2) iter.next();
                if (element.getElementType().equals(ElementType.SUBBASIN)) {
                    subbasinList.add(element);
                }
            }

            // Invoke multi-threaded mode if more than 4 subbasins
            int subs = subbasinList.size();
            if (subs > 4) {
                // Set up the countdown latch
                CountDownLatch counter = new CountDownLatch(subs);

                //Set up the cancel flag
                AtomicBoolean cancel = new AtomicBoolean(false);
                for (Iterator iter = subbasinList.iterator(); iter.hasNext();) {
                    BasinElement2 subbasin = (BasinElement2) iter.next();
                    subbasin.setLatch(counter);
                    subbasin.setCompletionFlag(cancel);
                }

                // Start up all the computation components
                for (Iterator iter = subbasinList.iterator(); iter.hasNext();) {
                    BasinElement2 subbasin = (BasinElement2) iter.next();
                    AppShutdown.execute(subbasin);
                }

                // Wait for the countdown latch to reach zero
                try {
                    counter.await();
                } catch (InterruptedException ie) {
                    // Unexpected interruption
                    ErrorProcessor.notifyError(40051, (Object[]) null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    status = -1;
                } finally {
                    // Check to see if computations were cancelled
                    if (cancel.get()) {
                        status = -1;
                    }
                }
            }
        }

        // Run the computations for the elements, starting at the root elements
        if (status >= 0) {
            // Only root elements are asked to compute. The first negative status stops the loop
            // and is returned after the locks are released. A positive status from a root is not
            // treated as an error, and the loop goes on.
            List root = rootsOf(elements);
            for (int i = 0, len = root.size(); i < len; i++) {
                BasinElement2 element = (BasinElement2) root.get(i);
                status = element.compute();
                if (status < 0) {
                    break;
                }
                // Yielding between roots gives other threads a turn during long computes.
                Thread.yield();
            }
        }

        // Release any locks on the elements
        for (int i = 0, len = elementLockers.size(); i < len; i++) {
            ElementLock lock = (ElementLock) elementLockers.get(i);
            lock.release();
        }

        // The computations are complete, leave now if the computations were not successful
        if (status < 0) {
            // On failure the basin keeps its dirty flag. On success only the basin's own flag is
            // cleared, through super. Calling this.setDirtyFlag would also reset the flag of every
            // element in the basin.
            return status;
        }

        // The run was successful, clear the dirty flag of the basin itself
        super.setDirtyFlag(false);
        return 0;
    }

    // Methods for handling basin input and output (I/O)
    /**
     * Write the model to a file.
     *
     * @param path       the name of the file to write (including the path).
     * @return status code, 0 is OK or nothing to save, -1 is write error
     */
    synchronized public int save(String path) {
        // Check for model elements that are not attached to the basin model.
        // If found, alert the user to the problem.
        checkLooseElements();

        // Check to see if it is even necessary to save the model
        if (!isTouched() && !isChanged()) {
            // checkLooseElements has already run above, so its note appears even when nothing is
            // saved. A basin that is neither touched nor changed is not written, and 0 is
            // returned.
            return 0;
        }

        // Leave now if the basin model data are not valid
        if (!isValid()) {
            // Invalid data raise a warning but return 0, the same code as a successful save. The
            // file is left as it was.
            ErrorProcessor.notifyError(10215, null, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return 0;
        }

        // Update the file time for the model information
        if (isTouched()) {
            // Only a touched basin gets a new time stamp. A basin with only the changed flag set
            // is written with its old stamp.
            updateLastModified();
        }

        // See if the basin model file can be written to
        File file = new File(path);
        if (!file.exists()) {
            try {
                // A missing file is created so that canWrite can be tested. If creation fails, the
                // exception is caught here, and canWrite then returns false. That leads to error
                // 40041 and -1.
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        if (!file.canWrite()) {
            Object[] args = new Object[1];
            args[0] = path;
            ErrorProcessor.notifyError(40041, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // Open and write each element to the basin file
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file));

            // Write out the model name to the file
            writer.println("Basin: " + name);

            // Include any informational items associated with the basin
            if (description.length() > 0) {
                // The header is written as indented Key: value lines closed by End:.
                // readLastModified and loadBasin read this layout back.
                writer.println("     Description: " + description);
            }

            // Write out the date and time of the last change.
            // Convert the date/time stamp to the standard date/time format
            if (lastModifiedTime.isDefined()) {
                // The stamp is written in standard time, and readLastModified turns it back with
                // toLocalTime. An undefined stamp writes no date or time lines, and
                // readLastModified then returns its zero time.
                HecTime standardTime = HmsUtil.toStandardTime(lastModifiedTime);
                writer.println("     Last Modified Date: " + standardTime.date());
                writer.println("     Last Modified Time: " + standardTime.time());
            }

            // Save version
            writer.println("     Version: " + VersionInfo.formatVersion(3));

            // Write out the unit system for the basin
            writer.print("     Unit System: ");
            // 1 is written as English and 2 as Metric.
            if (unitSystem == 1) {
                writer.println("English");
            } else if (unitSystem == 2) {
                writer.println("Metric");
            } else {
                writer.println();
            }

            // Write out the grid cell file
            if (gridCellPath != null && gridCellPath.length() > 0) {
                writer.println("     Grid Cell File: " + HmsUtil.stripBaseDirectory(gridCellPath));
            }

            // Write out the flag indicating that elements are to receive zero values
            // when missing flow data are present.
            if (missingFlowToZero) {
                // Flags are written as Yes or No. convertLegacyParameters reads these keys by
                // looking for yes anywhere in the value.
                writer.println("     Missing Flow To Zero: Yes");
            } else {
                writer.println("     Missing Flow To Zero: No");
            }

            // Write out the flow ratio flag
            if (flowRatioEnabled) {
                writer.println("     Enable Flow Ratio: Yes");
            } else {
                writer.println("     Enable Flow Ratio: No");
            }

            // Write out the flag that allows blending of computed flow and observed flow
            if (allowBlending) {
                writer.println("     Allow Blending: Yes");
            } else {
                writer.println("     Allow Blending: No");
            }

            // Write the flag that indicates if local flow is computed at junctions.
            if (computeLocalFlowAtJunctions) {
                writer.println("     Compute Local Flow At Junctions: Yes");
            } else {
                writer.println("     Compute Local Flow At Junctions: No");
            }

            // Write information for the sediment methods
            methods.printSummary(writer);
            // The sediment methods are written inside the header, before its End: line.
            writer.println("End:");

            // Save each element
            for (Iterator iter = elements.iterator(); iter.hasNext();) {
                BasinElement2 element = (BasinElement2) iter.next();
                // Each element is a block of its own, after a blank line and closed by End:.
                writer.println();
                element.printDetails(writer);
                writer.println("End:");
            }

            // Save schematic information
            if (schematic != null) {
                writer.println();
            }
            schematic.write(writer);
            if (writer.checkError()) {
                throw new IOException("Error writing file: " + path);
            }
        } catch (IOException ioex) {
            // Check for file IO problems
            System.out.println("File IO Exception: " + path);
            System.out.println(ioex.getMessage());
            ioex.printStackTrace();
            Object[] args = new Object[1];
            args[0] = path;
            ErrorProcessor.notifyError(40042, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            // A write failure is printed to standard output and reported as error 40042 with -1.
            // The finally block still closes the writer, and the touched and changed flags stay
            // set.
            return -1;
        } finally {
            if (writer != null) {
                writer.close();
            }
        }

        // The model has been saved, reset change flags for the model data object
        if (isTouched() || isChanged()) {
            // Flags are cleared only after a complete write. setTouched(false) also clears every
            // element's touched flag, and notifySaved follows.
            setTouched(false);
            setChanged(false);
            notifySaved();
        }
        return 0;
    }

    /**
     * Sets on every subbasin of the list each method that is not unspecified.
     *
     * @return the number of methods set.
     */
    public static int countSubbasinsMatching(List subbasins,
                        LossMethod2 lossMethod,
                        TransformMethod transformMethod,
                        BaseflowMethod baseflowMethod,
                        CanopyType canopyType,
                        SurfaceType surfaceType,
                        SedimentMethod2 sedimentMethod) {
        int count = 0;
        for (int i = 0, len = subbasins.size(); i < len; i++) {
            Subbasin2 subbasin = (Subbasin2) subbasins.get(i);
            if (subbasin == null) {
                continue;
            }
            if (!lossMethod.equals(LossMethod2.UNSPECIFIED) && subbasin.setLossRate1Method(lossMethod) != null) {
                count++;
            }
            if (!transformMethod.equals(TransformMethod.unspecified) && subbasin.setTransformMethod(transformMethod) != null) {
                count++;
            }
            if (!baseflowMethod.equals(BaseflowMethod.UNSPECIFIED) && subbasin.setBaseflowMethod(baseflowMethod) != null) {
                count++;
            }
            if (!canopyType.equals(CanopyType.UNSPECIFIED) && subbasin.setCanopy1Method(canopyType) != null) {
                count++;
            }
            if (!surfaceType.equals(SurfaceType.UNSPECIFIED) && subbasin.setSurface1Method(surfaceType) != null) {
                count++;
            }
            if (!sedimentMethod.equals(SedimentMethod2.UNSPECIFIED) && subbasin.setErosionMethod(sedimentMethod) != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Remove component methods of the specified types from subbasins.
     * A type equal to NONE is skipped.
     *
     * @param subbasins       list of subbasins to change.
     * @param lossMethod      loss method to remove.
     * @param transformMethod transform method to remove.
     * @param baseflowMethod  baseflow method to remove.
     * @param canopyType      canopy method to remove.
     * @param surfaceType     surface method to remove.
     * @param sedimentMethod  sediment method to remove.
     * @return the number of removed component methods.
     */
    public static int removeUnusedSubbasinMethods(List subbasins,
                        LossMethod2 lossMethod,
                        TransformMethod transformMethod,
                        BaseflowMethod baseflowMethod,
                        CanopyType canopyType,
                        SurfaceType surfaceType,
                        SedimentMethod2 sedimentMethod) {
        // Leave now if there is nothing to do
        if (lossMethod.equals(LossMethod2.NONE) &&
                transformMethod.equals(TransformMethod.noTransform) &&
                baseflowMethod.equals(BaseflowMethod.NONE) &&
                canopyType.equals(CanopyType.NONE) &&
                surfaceType.equals(SurfaceType.NONE) &&
                sedimentMethod.equals(SedimentMethod2.NONE)) {
            // When every type is NONE, there is nothing to remove and the list is not walked. The
            // types are compared with equals, so none of them may be null.
            return 0;
        }

        // Loop over subbasins
        int count = 0;
        for (int i = 0, len = subbasins.size(); i < len; i++) {
            Subbasin2 subbasin = (Subbasin2) subbasins.get(i);
            // null entries in the list are skipped.
            if (subbasin != null) {
                // Baseflow method
                if (!baseflowMethod.equals(BaseflowMethod.NONE) && subbasin.removeBaseflow(baseflowMethod) != null) {
                    count++;
                }

                // Transform method
                if (!transformMethod.equals(TransformMethod.noTransform) && subbasin.removeTransform(transformMethod) != null) {
                    count++;
                }

                // Loss method, including the gridded version
                if (!lossMethod.equals(LossMethod2.NONE)) {
                    LossMethod methodComponent = subbasin.removeLoss(lossMethod);
                    if (methodComponent != null) {
                        count++;
                    }
                    // When the subbasin uses the gridded transform, the gridded variant of the
                    // method is removed as well.
                    if (subbasin.getTransformMethod().equals(TransformMethod.modifiedClark)) {
                        methodComponent = subbasin.removeGriddedLoss(lossMethod);
                    } else {
                        methodComponent = null;
                    }
                    if (methodComponent != null) {
                        count++;
                    }
                    // When the transform being removed is the gridded one, the gridded variant is
                    // removed again, and that result is not counted.
                    if (transformMethod.equals(TransformMethod.modifiedClark)) {
                        subbasin.removeGriddedLoss(lossMethod);
                    }
                }

                // Canopy method, including the gridded version
                if (!canopyType.equals(CanopyType.NONE)) {
                    Canopy methodComponent = subbasin.removeCanopy(canopyType);
                    if (methodComponent != null) {
                        count++;
                    }
                    if (subbasin.getTransformMethod().equals(TransformMethod.modifiedClark)) {
                        methodComponent = subbasin.removeGriddedCanopy(canopyType);
                    } else {
                        methodComponent = null;
                    }
                    if (methodComponent != null) {
                        count++;
                    }
                    if (transformMethod.equals(TransformMethod.modifiedClark)) {
                        subbasin.removeGriddedCanopy(canopyType);
                    }
                }

                // Surface method, including the gridded version
                if (!surfaceType.equals(SurfaceType.NONE)) {
                    Surface methodComponent = subbasin.removeSurface(surfaceType);
                    if (methodComponent != null) {
                        count++;
                    }
                    if (subbasin.getTransformMethod().equals(TransformMethod.modifiedClark)) {
                        methodComponent = subbasin.removeGriddedSurface(surfaceType);
                    } else {
                        methodComponent = null;
                    }
                    if (methodComponent != null) {
                        count++;
                    }
                    if (transformMethod.equals(TransformMethod.modifiedClark)) {
                        subbasin.removeGriddedSurface(surfaceType);
                    }
                }

                // Sediment method
                if (!sedimentMethod.equals(SedimentMethod2.NONE) && subbasin.removeSediment(sedimentMethod) != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Remove component methods of the specified types from reaches.
     * A type equal to NONE is skipped.
     *
     * @param reaches          list of reaches to change.
     * @param routeType        routing method to remove.
     * @param channelLossType  channel loss method to remove.
     * @return the number of removed component methods.
     */
    public static int removeUnusedReachMethods(List reaches, RouteType routeType, ChannelLossType channelLossType) {
        // Leave now if there is nothing to do
        if (routeType.equals(RouteType.NONE) &&
                channelLossType.equals(ChannelLossType.NONE)) {
            // When both types are NONE, there is nothing to remove and the list is not walked.
            return 0;
        }

        // Loop over reaches
        int count = 0;
        for (int i = 0, len = reaches.size(); i < len; i++) {
            SedimentReach reach = (SedimentReach) reaches.get(i);
            if (reach != null) {
                // Each removed component counts once, so a reach that loses both its routing and
                // its channel loss adds 2.
                if (!routeType.equals(RouteType.NONE) && reach.removeRoute(routeType) != null) {
                    count++;
                }
                if (!channelLossType.equals(ChannelLossType.NONE) && reach.removeChannelLoss(channelLossType) != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Create a new collection that holds the data objects used by the elements of the model.
     *
     * @return an owned collection containing those data objects used by the basin model.
     */
    public OwnedItemCollection getDataObjects() {
        OwnedItemCollection collection = new OwnedItemCollection();
        // Every element adds the data objects it uses to the one shared collection.
        for (Iterator iter = elements.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            element.addDataObjects(collection);
        }
        return collection;
    }

    /**
     * Identify root elements that are not sinks when the basin has more than one root element,
     * and report them to the user.
     *
     * @return the number of such elements.
     */
    public int checkLooseElements() {
        // Get a list of the root elements for the model
        List root = getRoots();
        // Zero or one root is normal, and nothing is reported.
        if (root.size() <= 1) {
            // The model has only one root element, ignore everything
            return 0;
        }

        // Loop over the root element collection and find the elements that
        // are not sink elements
        int count = 0;
        String roots = new String();
        for (Iterator iter = root.iterator(); iter.hasNext();) {
            BasinElement2 element = (BasinElement2) iter.next();
            // Sinks are expected roots, so they are left out of the count and the name list.
            if (element.getElementType().equals(ElementType.SINK)) {
                continue;
            }

            // Add the element name to the root collection
            if (roots.length() > 0) {
                roots = roots.concat(", ");
            }
            roots = roots.concat(element.getName());
            count++;
        }

        // Report found elements
        if (count > 0) {
            Object[] args = new Object[2];
            args[0] = Integer.toString(count);
            args[1] = roots;
            // The note carries the count and the comma-separated names.
            ErrorProcessor.notifyError(40043, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
        return count;
    }

    /**
     * Write the grid cell file and the compute data of the elements.
     *
     * @param writer File pointer where info should be written.
     * @param path     not used.
     * @return 0 on success, -1 if an element could not be written.
     */
    synchronized public int writeComputeData(PrintWriter writer, String path) {
        // Write out global model elements
        if (gridCellPath.length() > 0) {
            // The grid cell path is written as stored, without removing the base directory as save
            // does.
            writer.println("  Grid Cell File: " + gridCellPath);
        }
        writer.println("End:");

        // Write out the model blocks for the elements
        for (int i = 0, size = elements.size(); i < size; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            // The first element that fails to write stops the output with -1. Elements before it
            // have already been written.
            if (element.writeHeader(writer) != 0) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Assign element connections based on the contents of the basin file.
     * Connections are resolved after all the elements are loaded.
     * This is necessary because elements can be referenced before they are read from the file.
     *
     * @param reader   the file reader for the model file being read.
     * @param filePath not used.
     * @return 0.
     */
    synchronized public int readConnections(BufferedReader reader, String filePath) {
        String sName = null;

        // Load grid cells used by gridded subbasins
        if (hasGriddedSubbasins(elements)) {
            // Grid cells are loaded before any connection is read, and only when a gridded
            // subbasin exists.
            String fileName = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), gridCellPath);
            metData.prepareCells(elements, fileName);
        }

        ParameterEntry pe;
        Vector paramList = new Vector();
        while (HmsUtil.readKeyValueRecords(reader, paramList, false, false) > 0) {
            // Resolve connection for a single element.
            pe = (ParameterEntry) paramList.firstElement();
            // The first entry of each record holds the element name. It is marked processed before
            // the list goes to the element.
            sName = pe.value;
            pe.processed = true;

            // Find the element through its name
            BasinElement2 element = getElement(sName);
            element.readState(paramList);
        }
        // The result is always 0.
        return 0;
    }

    /**
     * Convert legacy basin parameters.
     * Obsolete parameters are marked as processed; the unit system and the basin flags
     * are applied to the basin.
     *
     * @param parameterList list of parameters to examine and update.
     */
    public void convertLegacyParameters(List parameterList) {
        for (int i = 0, size = parameterList.size(); i < size; i++) {
            ParameterEntry entry = (ParameterEntry) parameterList.get(i);
            // Entries already processed by another reader are skipped, so the same list can pass
            // through several readers.
            if (entry.processed) {
                continue;
            }

            // Check for unneeded default methods
            if (entry.key.compareToIgnoreCase("defaultmethods") == 0) {
                // Keys are matched without regard to case. Obsolete default settings are only
                // marked processed and have no effect.
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("defaultattributes") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("defaultunitsystem") == 0) {
                entry.processed = true;
                String sUnitSystem = entry.value.toLowerCase();
                // The unit system is chosen by substring. A value containing si selects 2;
                // otherwise a value containing english selects 1. Any other value leaves the
                // system as it is. setUnitSystem also converts the elements already loaded.
                if (sUnitSystem.indexOf("si") > -1) {
                    setUnitSystem(2);
                } else if (sUnitSystem.indexOf("english") > -1) {
                    setUnitSystem(1);
                }
            } else if (entry.key.compareToIgnoreCase("defaultbasinunitsystem") == 0) {
                entry.processed = true;
                String sUnitSystem = entry.value.toLowerCase();
                if (sUnitSystem.indexOf("si") > -1) {
                    setUnitSystem(2);
                } else if (sUnitSystem.indexOf("english") > -1) {
                    setUnitSystem(1);
                }
            } else if (entry.key.compareToIgnoreCase("defaultlossrate") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("defaulttransform") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("defaultroute") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("defaultbaseflow") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("enableflowratio") == 0) {
                entry.processed = true;
                // A value containing yes anywhere turns the flag on; every other value turns it
                // off.
                if (entry.value.toLowerCase().indexOf("yes") > -1) {
                    setFlowRatioEnabled(true);
                } else {
                    setFlowRatioEnabled(false);
                }
            } else if (entry.key.compareToIgnoreCase("computelocalflowatjunctions") == 0) {
                entry.processed = true;
                if (entry.value.toLowerCase().indexOf("yes") > -1) {
                    setComputeLocalFlowAtJunctions(true);
                } else {
                    setComputeLocalFlowAtJunctions(false);
                }
            } else if (entry.key.compareToIgnoreCase("missingflowtozero") == 0) {
                entry.processed = true;
                if (entry.value.toLowerCase().indexOf("yes") > -1) {
                    setMissingFlowToZero(true);
                } else {
                    setMissingFlowToZero(false);
                }
            } else if (entry.key.compareToIgnoreCase("allowblendingtoobservedflow") == 0) {
                entry.processed = true;
                if (entry.value.toLowerCase().indexOf("yes") > -1) {
                    setAllowBlending(true);
                } else {
                    setAllowBlending(false);
                }
            } else if (entry.key.compareToIgnoreCase("defaultmeteorologyunitsystem") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("defaultprecip") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("defaultevapotrans") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("defaultmapfile") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("defaultgridcellfile") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("enableevapotranspiration") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("enablesnowmelt") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("end") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("warningondeletecomponent") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("warningonchangemethod") == 0) {
                entry.processed = true;
            }
        }
    }

    /**
     * Load schematic information from a parameter list.
     *
     * @param parameterList list of parameters to examine and update.
     * @param projectPath   the project directory.
     */
    public void loadSchematic(List parameterList, String projectPath) {
        // Make sure a schematic is available to store all the information
        if (schematic == null) {
            // A schematic is created when the basin has none, so the settings below have somewhere
            // to go.
            schematic = new BasinMaps(this);
        }

        // Storage for temporary data
        double lastViewN = 0.0;
        double lastViewS = 0.0;
        double lastViewW = 0.0;
        double lastViewE = 0.0;
        double maximumViewN = 0.0;
        double maximumViewS = 0.0;
        double maximumViewW = 0.0;
        double maximumViewE = 0.0;
        // Extent method codes are manual 0, elements 1, maps 2, and elements maps 3. An
        // unrecognized value keeps the last code set, which is 0 by default. View edges missing
        // from the list stay 0.0.
        int extentMethod = 0;
        String lastMapName = null;
        ArrayList mapShown = new ArrayList();

        // Read the data, setting each data group
        for (int i = 0, size = parameterList.size(); i < size; i++) {
            ParameterEntry entry = (ParameterEntry) parameterList.get(i);
            if (entry.processed) {
                continue;
            }

            // Check each possible record for a match.
            if (entry.key.compareToIgnoreCase("basinschematicproperties") == 0) {
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("lastviewn") == 0) {
                // Numbers are parsed with Double.parseDouble, so a malformed value throws
                // NumberFormatException and ends the load.
                lastViewN = Double.parseDouble(entry.value);
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("lastviews") == 0) {
                lastViewS = Double.parseDouble(entry.value);
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("lastvieww") == 0) {
                lastViewW = Double.parseDouble(entry.value);
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("lastviewe") == 0) {
                lastViewE = Double.parseDouble(entry.value);
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("maximumviewn") == 0) {
                maximumViewN = Double.parseDouble(entry.value);
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("maximumviews") == 0) {
                maximumViewS = Double.parseDouble(entry.value);
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("maximumvieww") == 0) {
                maximumViewW = Double.parseDouble(entry.value);
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("maximumviewe") == 0) {
                maximumViewE = Double.parseDouble(entry.value);
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("extentmethod") == 0) {
                if (entry.value.compareToIgnoreCase("manual") == 0) {
                    extentMethod = 0;
                } else if (entry.value.compareToIgnoreCase("elements") == 0) {
                    extentMethod = 1;
                } else if (entry.value.compareToIgnoreCase("maps") == 0) {
                    extentMethod = 2;
                } else if (entry.value.compareToIgnoreCase("elements maps") == 0) {
                    extentMethod = 3;
                }
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("buffer") == 0) {
                schematic.setBuffer(Integer.parseInt(entry.value));
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("drawicons") == 0) {
                // Display switches turn on only for an exact yes, with case ignored. A value that
                // merely contains yes turns them off.
                if (entry.value.compareToIgnoreCase("yes") == 0) {
                    schematic.setDrawIcons(true);
                } else {
                    schematic.setDrawIcons(false);
                }
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("drawiconlabels") == 0) {
                if (entry.value.compareToIgnoreCase("yes") == 0) {
                    schematic.setDrawIconLabels(true);
                } else {
                    schematic.setDrawIconLabels(false);
                }
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("fixelementlocations") == 0) {
                if (entry.value.compareToIgnoreCase("yes") == 0) {
                    schematic.setFixElementLocations(true);
                } else {
                    schematic.setFixElementLocations(false);
                }
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("drawgridlines") == 0) {
                if (entry.value.compareToIgnoreCase("yes") == 0) {
                    schematic.setDrawGridLines(true);
                } else {
                    schematic.setDrawGridLines(false);
                }
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("drawflowdirection") == 0) {
                if (entry.value.compareToIgnoreCase("yes") == 0) {
                    schematic.setDrawFlowDirection(true);
                } else {
                    schematic.setDrawFlowDirection(false);
                }
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("map") == 0) {
                // A map name is held until the next mapfilename entry, so each map entry must come
                // before its file name. The file is resolved against the project path.
                lastMapName = entry.value;
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("mapfilename") == 0) {
                String mapFile = HmsUtil.resolvePath(projectPath, entry.value);
                schematic.addMap(lastMapName, mapFile);
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("mapshown") == 0) {
                if (entry.value.compareToIgnoreCase("no") == 0) {
                    // Shown flags are kept in file order and matched to the maps by position. Any
                    // value other than no counts as shown.
                    mapShown.add(new Boolean(false));
                } else {
                    mapShown.add(new Boolean(true));
                }
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("end") == 0) {
                entry.processed = true;
            }
        }

        // Now go back through the data and set global items
        // This needs to be done after all maps are set up so settings will be OK
        schematic.setLastView(new WorldRect(lastViewW, lastViewN, lastViewE, lastViewS));
        // Like the last view above, the maximum view is built from west, north, east and south, in
        // that order.
        schematic.setMaximumView(new WorldRect(maximumViewW, maximumViewN, maximumViewE, maximumViewS));
        schematic.setExtentMethod(extentMethod);
        // Shown flags are applied only after every map exists, which is why they are collected
        // during the loop.
        if (mapShown.size() > 0) {
            List maps = schematic.getMaps();
            for (int i = 0; i < maps.size(); i++) {
                ((MapObject) maps.get(i)).getMapIdentifier().setMapShown(((Boolean) mapShown.get(i)).booleanValue());
            }
        }

        // Tell the schematic to update any buffers it needs
        schematic.updateBuffers();
    }

    /**
     * Retrieve schematic information associated with the basin model.
     *
     * @return the schematic information associated with the basin model.
     */
    public BasinMaps getSchematic() {
        return schematic;
    }

    /**
     * Rebuild the views of the schematic that are not valid.
     */
    public void fixSchematic() {
        // Each view is reset only when it is not valid; valid views are left alone.
        if (schematic.getLastView().isValid() == false) {
            schematic.resetLastView();
        }

        // Same as above, but for the maximum view
        if (schematic.getMaximumView().isValid() == false) {
            schematic.resetMaximumView();
        }
    }

    /**
     * Scale the locations of the elements relative to the lower left corner of the space
     * they occupy. Reach ends connected to other elements are not moved.
     *
     * @param elements list of elements to move.
     * @param factor  the scale factor for the distance from the corner.
     */
    public static void shrinkLocations(List elements, double factor) {
        // Leave now if there are less than two elements
        if (elements.size() < 2) {
            // Fewer than two elements leave nothing to scale against.
            return;
        }

        // Find the space occupied by the elements
        DataItem2 extents = new DataItem2();
        Iterator iter = elements.iterator();
        BasinElement2 element = (BasinElement2) iter.next();
        // The box starts at the first element's start point and is widened by the start points of
        // the elements after it.
        extents.minX = element.getLocation().getCanvasX();
        extents.maxX = element.getLocation().getCanvasX();
        extents.minY = element.getLocation().getCanvasY();
        extents.maxY = element.getLocation().getCanvasY();
        while (iter.hasNext()) {
            element = (BasinElement2) iter.next();
            if (element.getLocation().getCanvasX() < extents.minX) {
                extents.minX = element.getLocation().getCanvasX();
            }
            if (element.getLocation().getCanvasX() > extents.maxX) {
                extents.maxX = element.getLocation().getCanvasX();
            }
            if (element.getLocation().getCanvasY() < extents.minY) {
                extents.minY = element.getLocation().getCanvasY();
            }
            if (element.getLocation().getCanvasY() > extents.maxY) {
                extents.maxY = element.getLocation().getCanvasY();
            }

            // Expand the extents by the reach end
            if (element.getElementType().equals(ElementType.REACH)) {
                if (element.getLocation().getFromCanvasX() < extents.minX) {
                    extents.minX = element.getLocation().getFromCanvasX();
                }
                if (element.getLocation().getFromCanvasX() > extents.maxX) {
                    extents.maxX = element.getLocation().getFromCanvasX();
                }
                if (element.getLocation().getFromCanvasY() < extents.minY) {
                    extents.minY = element.getLocation().getFromCanvasY();
                }
                if (element.getLocation().getFromCanvasY() > extents.maxY) {
                    extents.maxY = element.getLocation().getFromCanvasY();
                }
            }
        }

        // Change location for each element
        for (Iterator iter2 = elements.iterator(); iter2.hasNext();) {
            element = (BasinElement2) iter2.next();
            if (element.getElementType().equals(ElementType.REACH)) {
                // Fix the beginning of the reach, assuming it is not connected to something else
                boolean adjustStart = true;
                // A reach start with an upstream connection is left in place.
                if (!element.getInflows().isEmpty()) {
                    adjustStart = false;
                }
                if (adjustStart) {
                    double x = element.getLocation().getCanvasX();
                    double y = element.getLocation().getCanvasY();
                    // Scaling is toward the lower-left corner: new = min + (old - min) * factor.
                    // With min 100, x 300 and factor 0.5, x becomes 200. A factor above 1 spreads
                    // the elements apart.
                    element.getLocation().setCanvasLocation(extents.minX + ((x - extents.minX) * factor),
                            extents.minY + ((y - extents.minY) * factor));
                }

                // Fix the end of the reach, unless it connects to a junction, diversion or reservoir
                boolean adjustEnd = true;
                List connections = new Vector();
                if (element.getDownstreamLink() != null) {
                    connections.add(element.getDownstreamLink());
                }
                for (Iterator conIter = connections.iterator(); conIter.hasNext();) {
                    Connection c = (Connection) conIter.next();
                    // A reach end attached to a junction, diversion or reservoir is left in place.
                    // Ends attached to other element types are moved.
                    if (c.getEndElement().getElementType().equals(ElementType.JUNCTION) ||
                            c.getEndElement().getElementType().equals(ElementType.DIVERSION) ||
                            c.getEndElement().getElementType().equals(ElementType.RESERVOIR)) {
                        adjustEnd = false;
                        break;
                    }
                }
                if (adjustEnd) {
                    double x = element.getLocation().getFromCanvasX();
                    double y = element.getLocation().getFromCanvasY();
                    element.getLocation().setFromCanvasLocation(extents.minX + ((x - extents.minX) * factor),
                            extents.minY + ((y - extents.minY) * factor));
                }
            } else {
                // Get the element position and modify based on the extents
                double x = element.getLocation().getCanvasX();
                double y = element.getLocation().getCanvasY();
                // Elements other than reaches have only their start point moved.
                element.getLocation().setCanvasLocation(extents.minX + ((x - extents.minX) * factor),
                        extents.minY + ((y - extents.minY) * factor));
            }
        }
    }

    /**
     * Ask all the components to update.
     *
     * @param methodName not used.
     */
    @Override
    public void updateDisplay(String methodName) {
        // Update all the components
        List components;
        // Every ModelComponent listener is asked to update, and the method name is ignored.
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((ModelComponent) iter.next()).update();
            } catch (ClassCastException e) {
            }
        }
    }

    // Utility methods
    /**
     * Check to see if an element name is in use by the basin model.
     *
     * @param name Name of the element.
     * @return true if the element name is not in use.
     */
    synchronized public boolean isNameUnique(String name) {
        // Loop over all elements until the name if found
        boolean stillUnique = true;
        // This uses the comparator's equals, the same test removeElement uses for membership.
        for (int i = 0, size = elements.size(); i < size; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            if (ModelSettings.getNameComparator().equals(element.getName(), name)) {
                stillUnique = false;
                break;
            }
        }
        return stillUnique;
    }

    /**
     * Create an unused name for a specified element type.
     * The name is the element kind followed by the first number that is not in use.
     *
     * @param elementKind The type of element that is being named
     * @return a unique element name for the element kind.
     */
    synchronized public String createElementName(ElementType elementKind) {
        String name;
        int number = 0;
        // Numbers start at 1 and rise until getElement finds no element of that name. With Reach-1
        // and Reach-2 taken, the result is Reach-3. Gaps are reused, so with only Reach-2 present
        // the result is Reach-1.
        do {
            name = new String("");
            number++;
            if (elementKind.equals(ElementType.SUBBASIN)) {
                name = name.concat("Subbasin-" + number);
            } else if (elementKind.equals(ElementType.REACH)) {
                name = name.concat("Reach-" + number);
            } else if (elementKind.equals(ElementType.JUNCTION)) {
                name = name.concat("Junction-" + number);
            } else if (elementKind.equals(ElementType.SOURCE)) {
                name = name.concat("Source-" + number);
            } else if (elementKind.equals(ElementType.SINK)) {
                name = name.concat("Sink-" + number);
            } else if (elementKind.equals(ElementType.DIVERSION)) {
                name = name.concat("Diversion-" + number);
            } else if (elementKind.equals(ElementType.RESERVOIR)) {
                name = name.concat("Reservoir-" + number);
            }
        } while (this.getElement(name) != null);  // Compare name case-insensitive
        // A type outside the seven listed produces an empty name, which getElement never matches,
        // so the loop ends after one pass.
        return name;
    }

    /**
     * Copy a basin element.
     *
     * @param src the basin element to copy.
     * @return the copied element, or null for an unknown element type.
     */
    synchronized public BasinElement2 copyElement(BasinElement2 src) {
        BasinElement2 copy;

        // Check each element for the proper type
        if (src.getElementType().equals(ElementType.SUBBASIN)) {
            // Each type uses its own copy constructor. The copy keeps the source's name and is not
            // added to any basin. Any other type gives null.
            copy = new Subbasin2((Subbasin2) src);
        } else if (src.getElementType().equals(ElementType.REACH)) {
            copy = new SedimentReach((SedimentReach) src);
        } else if (src.getElementType().equals(ElementType.JUNCTION)) {
            copy = new Junction2((Junction2) src);
        } else if (src.getElementType().equals(ElementType.SOURCE)) {
            copy = new GagedFlowElement((GagedFlowElement) src);
        } else if (src.getElementType().equals(ElementType.SINK)) {
            copy = new Sink((Sink) src);
        } else if (src.getElementType().equals(ElementType.DIVERSION)) {
            copy = new DiversionElement2((DiversionElement2) src);
        } else if (src.getElementType().equals(ElementType.RESERVOIR)) {
            copy = new RoutingReach((RoutingReach) src);
        } else {
            copy = null;
        }
        return copy;
    }

    /**
     * Find monthly data for the deficit and constant loss method and copy it to the
     * meteorologic models of the runs that use this basin.
     *
     * @return 0.
     */
    public int loadMonthlyDeficits() {
        int status = 0;

        // See if there are any subbasins using monthly deficit data
        boolean hasControl = false;
        // Only subbasins with DEFICIT_CONSTANT loss are considered. The scan stops at the first
        // one whose loss uses monthly deficits; if none does, nothing else happens.
        List subbasins = getSubbasinsByLoss(LossMethod2.DEFICIT_CONSTANT);
        int subbasinCount = subbasins.size();
        for (int i = 0; i < subbasinCount; i++) {
            DeficitConstantLoss2 method = (DeficitConstantLoss2) ((Subbasin2) subbasins.get(i)).getLossRate1();
            if (method != null) {
                hasControl = method.hasRecoveryRates();
            }
            if (hasControl) {
                break;
            }
        }
        if (!hasControl) {
            return 0;
        }

        // Get a list of current model runs
        ModelManager dcache = DataCache.getModel();
        List runs = dcache.getDataStore().getRuns();
        int runCount = runs.size();

        // Find meteorologic models of the runs that use this basin
        HashSet basinModels = new HashSet();
        // The names of meteorologic models are collected from runs whose basin name matches this
        // basin's. The set keeps each model once when several runs share it.
        for (int i = 0; i < runCount; i++) {
            Run r = (Run) runs.get(i);
            if (ModelSettings.getNameComparator().equals(r.getBasinName(), name)) {
                basinModels.add(r.getMeteorologicName());
            }
        }

        // Get a list of meteorologic model entries in the project
        List modelEntries = dcache.getMetEntries();
        int modelCount = modelEntries.size();

        // Loop over the found meteorologic models and update the monthly data
        hms.model.precip.BasinModel model = null;
        String filename = "";
        for (Iterator iter2 = basinModels.iterator(); iter2.hasNext();) {
            String runModel = (String) iter2.next();
            model = null;

            // Find the meteorologic model
            if (dcache.getDataSet() == null || !ModelSettings.getNameComparator().equals(runModel, dcache.getDataSet().getName())) {
                // Load the meteorologic model from its file
                for (int j = 0; j < modelCount; j++) {
                    // A model other than the one currently open is loaded from its project file;
                    // the open model is used as it is in memory.
                    ModelEntry entry = (ModelEntry) modelEntries.get(j);
                    if (ModelSettings.getNameComparator().equals(runModel, entry.getName())) {
                        filename = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), entry.getFileName());
                        model = hms.model.precip.BasinModel.load(filename, dcache, true);
                        break;
                    }
                }
            } else {
                model = dcache.getDataSet();
            }

            // Skip models of other kinds
            if (model == null || !(model.getEtType().equals(ElementKind.UNASSIGNED) ||
                    model.getEtType().equals(ElementKind.MONTHLY_AVERAGE))) {
                // Only models of kind UNASSIGNED or MONTHLY_AVERAGE receive data. Other kinds, and
                // models that could not be found, are skipped.
                continue;
            }

            // Update values
            applyMonthlyData(subbasins, model);

            // Save the model
            if (dcache.getDataSet() != null && ModelSettings.getNameComparator().equals(runModel, dcache.getDataSet().getName())) {
                // The open model is saved through the data cache. A model loaded here is saved
                // back to the file it came from.
                dcache.saveMet();
            } else {
                model.save(filename);
            }
        }

        // Update all the subbasins
        for (int i = 0; i < subbasinCount; i++) {
            // Every deficit-constant subbasin with a loss method then has its monthly deficit
            // updated and is marked changed.
            Subbasin2 subbasin = (Subbasin2) subbasins.get(i);
            DeficitConstantLoss2 method = (DeficitConstantLoss2) subbasin.getLossRate1();
            if (method != null) {
                method.clearRecoveryRates();
                subbasin.setChanged(true);
            }
        }
        // The result is always 0.
        return status;
    }

    /**
     * Copy the monthly deficit of the subbasins to the meteorologic model where the
     * model has no monthly values yet.
     *
     * @param models the subbasins whose monthly data will be copied.
     * @param source the meteorologic model to update.
     * @return 0.
     */
    private int applyMonthlyData(List models, hms.model.precip.BasinModel source) {
        // Days per month
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int status = 0;

        int modelCount = models.size();
        // An unassigned model becomes a monthly-average model. The subbasins are added to it, so
        // getElement below finds them by name.
        if (source.getEtType().equals(ElementKind.UNASSIGNED)) {
            source.setEtType(ElementKind.MONTHLY_AVERAGE);
        }
        source.setElements(models);

        // Create a scale factor for the conversion
        HecDouble[] sFactor = new HecDouble[12];
        for (int month = 0; month < 12; month++) {
            // Every month's factor is 1.0, so the transferred values are used as they stand.
            sFactor[month] = new HecDouble(1.0d, 1);
        }

        // Declare variables for other data
        HecDouble[] deficit = new HecDouble[12];
        HecDouble[] mass = new HecDouble[12];

        // Step through each subbasin and get a copy of the monthly data
        for (int i = 0; i < modelCount; i++) {
            // Get the monthly deficit of the subbasin and multiply it by the days per month
            Subbasin2 subbasin = (Subbasin2) models.get(i);
            ((DeficitConstantLoss2) subbasin.getLossRate1()).getRecoveryRates(deficit);
            for (int month = 0; month < 12; month++) {
                if (deficit[month].isDefined()) {
                    // Each defined monthly value is multiplied by that month's day count, with
                    // February always 28. A value of 0.5 for April becomes 15.0; undefined months
                    // stay undefined.
                    deficit[month].multiply(days[month]);
                }
            }

            // Get the monthly values to transfer to
            MonthlyValues values = (MonthlyValues) source.getElement(subbasin.getName()).getMonthlyValues();
            if (values != null) {
                // See if the monthly values are empty
                boolean hasData = false;
                values.getValues(mass);
                for (int month = 0; month < 12; month++) {
                    // A single defined month counts as existing data, and that subbasin's values
                    // are then not overwritten.
                    if (mass[month].isDefined()) {
                        hasData = true;
                    }
                }

                // If the values are empty, load the deficit data and the scale values
                if (!hasData) {
                    // Values and factors for all 12 months are set only when the target held none.
                    values.setValues(deficit, 12);
                    values.setFactors(sFactor, 12);
                }
            }
        }
        return status;
    }

    /**
     * Like the other notify methods, this copies the listener list under its lock, calls each
     * adapter outside the lock, and skips listeners that are not BasinModelAdapters. After a
     * removal it is called with null.
     */
    protected void notifyElementValidated(BasinElement2 e) {
        List components;
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onElementValidated(e);
            } catch (ClassCastException e1) {
            }
        }
    }

    protected void notifyElementReset(BasinElement2 e) {
        List components;
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onElementReset(e);
            } catch (ClassCastException e1) {
            }
        }
    }

    protected void notifyElementMoved(BasinElement2 e) {
        List components;
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onElementMoved(e);
            } catch (ClassCastException e1) {
            }
        }
    }

    protected void notifyElementCopied(BasinElement2 e) {
        List components;
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onElementCopied(e);
            } catch (ClassCastException e1) {
            }
        }
    }

    protected void notifyElementRenamed(BasinElement2 e) {
        List components;
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onElementRenamed(e);
            } catch (ClassCastException e1) {
            }
        }
    }

    protected void notifyElementEnabled(BasinElement2 e) {
        List components;
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onElementEnabled(e);
            } catch (ClassCastException e1) {
            }
        }
    }

    /**
     * Sends the sediment manager's current computed state to every adapter.
     */
    private void notifyActiveChanged() {
        List components;
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onActiveChanged(isSedimentComputed());
            } catch (ClassCastException e) {
            }
        }
    }

    protected void notifyElementDisabled(BasinElement2 e) {
        List components;
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onElementDisabled(e);
            } catch (ClassCastException e1) {
            }
        }
    }

    protected void notifyElementLocked(BasinElement2 e) {
        List components;
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onElementLocked(e);
            } catch (ClassCastException e1) {
            }
        }
    }

    protected void notifyElementUnlocked(BasinElement2 e) {
        List components;
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onElementUnlocked(e);
            } catch (ClassCastException e1) {
            }
        }
    }

    protected void notifyElementHidden(BasinElement2 e) {
        List components;
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onElementHidden(e);
            } catch (ClassCastException e1) {
            }
        }
    }

    protected void notifyFlagChanged(String flagName, boolean state) {
        // Leave now if the model has been suspended or is already updating
        if (suspended) return;
        // updating blocks re-entry, so a flag change raised by an adapter during onFlagChanged is
        // dropped rather than queued. Suspended or disposed basins send nothing.
        if (updating) return;
        if (disposed) return;          // Model has been freed, get out now

        // Update the components
        updating = true;
        List components;
        synchronized (listeners) {
            components = new ArrayList(listeners);
        }
        for (Iterator iter = components.iterator(); iter.hasNext();) {
            try {
                ((BasinModelAdapter) iter.next()).onFlagChanged(flagName, state);
            } catch (ClassCastException e) {
            }
        }
        updating = false;
    }

    /**
     * Replace the use of a time-series name with another name in all elements.
     *
     * @param oldName      the first name to search for.
     * @param newName      the second name to place in locations where the first name is found.
     * @param category the type of series.
     * @return the number of changes made.
     */
    synchronized public int replaceSeriesName(String oldName, String newName, SeriesCategory category) {
        // The count is the sum reported by all elements; 0 means the name was not in use.
        int changeCount = 0;

        // Check all the elements
        for (int i = 0, len = elements.size(); i < len; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            changeCount += element.replaceSeriesName(oldName, newName, category);
        }
        return changeCount;
    }

    /**
     * Clear the use of a time-series name in all elements.
     *
     * @param name  the name to clear.
     * @param category the type of series.
     * @return the number of times the name has been cleared.
     */
    synchronized public int clearSeriesName(String name, SeriesCategory category) {
        int changeCount = 0;

        // Check all the elements
        for (int i = 0, len = elements.size(); i < len; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            changeCount += element.clearSeriesName(name, category);
        }
        return changeCount;
    }

    /**
     * Replace the use of a paired data function with another paired data function.
     *
     * @param oldName       the first name to search for.
     * @param newName       the second name to place in locations where the first name is found.
     * @param type  the type of paired data.
     * @return the number of times the paired data changes were made.
     */
    synchronized public int replacePairedDataName(String oldName, String newName, PairedDataType type) {
        int changeCount = 0;

        // Check all the elements
        for (int i = 0, len = elements.size(); i < len; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            changeCount += element.replacePairedDataName(oldName, newName, type);
        }
        return changeCount;
    }

    /**
     * Clear the use of a paired data function.
     *
     * @param name   the name to clear.
     * @param  type the type of paired data.
     * @return the number of times the function has been cleared.
     */
    synchronized public int clearPairedDataName(String name, PairedDataType type) {
        int changeCount = 0;

        // Check all the elements
        for (int i = 0, len = elements.size(); i < len; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            changeCount += element.clearPairedDataName(name, type);
        }
        return changeCount;
    }

    /**
     * Replace the use of a grid name with another name in the gridded loss methods.
     *
     * @param oldValue the first name to search for.
     * @param newValue the second name to place in locations where the first name is found.
     * @param dataType the type of grid.
     * @return the number of times the name has been replaced.
     */
    synchronized public int replaceGridName(String oldValue, String newValue, ParameterType2 dataType) {
        int count = 0;
        // Only the six listed grid types are handled; any other type returns 0.
        if (dataType.equals(ParameterType2.IMPERVIOUS)) {
            count += replaceImperviousGrid(oldValue, newValue);
        } else if (dataType.equals(ParameterType2.DEFICIT)) {
            count += replaceDeficitGrids(oldValue, newValue);
        } else if (dataType.equals(ParameterType2.PERCOLATION)) {
            count += replacePercolationGrids(oldValue, newValue);
        } else if (dataType.equals(ParameterType2.CURVE_NUMBER)) {
            count += replaceCurveNumberGrid(oldValue, newValue);
        } else if (dataType.equals(ParameterType2.STORAGE)) {
            count += replaceStorageGrids(oldValue, newValue);
        } else if (dataType.equals(ParameterType2.STORAGE_COEFFICIENT)) {
            count += replaceCoefficientGrids(oldValue, newValue);
        }
        return count;
    }

    /**
     * Clear the use of a grid name in the gridded loss methods.
     *
     * @param oldValue the name to clear.
     * @param dataType the type of grid.
     * @return the number of times the name has been cleared.
     */
    synchronized public int clearGridName(String oldValue, ParameterType2 dataType) {
        // Clearing is a replacement with an empty name, counted the same way.
        int count = 0;
        if (dataType.equals(ParameterType2.IMPERVIOUS)) {
            count += replaceImperviousGrid(oldValue, "");
        } else if (dataType.equals(ParameterType2.DEFICIT)) {
            count += replaceDeficitGrids(oldValue, "");
        } else if (dataType.equals(ParameterType2.PERCOLATION)) {
            count += replacePercolationGrids(oldValue, "");
        } else if (dataType.equals(ParameterType2.CURVE_NUMBER)) {
            count += replaceCurveNumberGrid(oldValue, "");
        } else if (dataType.equals(ParameterType2.STORAGE)) {
            count += replaceStorageGrids(oldValue, "");
        } else if (dataType.equals(ParameterType2.STORAGE_COEFFICIENT)) {
            count += replaceCoefficientGrids(oldValue, "");
        }
        return count;
    }

    /**
     * Replace the impervious grid name in the gridded deficit and constant loss methods.
     *
     * @param oldValue the first name to search for.
     * @param newValue the second name to place in locations where the first name is found.
     * @return the number of times the name has been replaced.
     */
    private int replaceImperviousGrid(String oldValue, String newValue) {
        // Only subbasins whose loss is GRIDDED_DEFICIT_CONSTANT are examined. These private
        // helpers walk the live list and are called from methods that hold the basin lock.
        int count = 0;
        for (int i = 0, len = elements.size(); i < len; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            if (element.getElementType().equals(ElementType.SUBBASIN) && ((Subbasin2) element).getLossRateMethod().equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)) {
                DeficitConstantLoss loss = (DeficitConstantLoss) ((Subbasin2) element).getLossRate1();
                if (ModelSettings.getNameComparator().equals(loss.getImperviousAreaGrid(), oldValue)) {
                    loss.setImperviousAreaGrid(newValue);
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Replace the deficit grid names in the gridded deficit and constant loss methods.
     *
     * @param oldValue the first name to search for.
     * @param newValue the second name to place in locations where the first name is found.
     * @return the number of times the name has been replaced.
     */
    private int replaceDeficitGrids(String oldValue, String newValue) {
        int count = 0;
        for (int i = 0, len = elements.size(); i < len; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            if (element.getElementType().equals(ElementType.SUBBASIN) && ((Subbasin2) element).getLossRateMethod().equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)) {
                DeficitConstantLoss loss = (DeficitConstantLoss) ((Subbasin2) element).getLossRate1();
                // Each matching slot counts separately, so a grid used as both the initial and the
                // maximum deficit adds 2.
                if (ModelSettings.getNameComparator().equals(loss.getInitialDeficitGrid(), oldValue)) {
                    loss.setInitialDeficitGrid(newValue);
                    count++;
                }
                if (ModelSettings.getNameComparator().equals(loss.getMaximumDeficitGrid(), oldValue)) {
                    loss.setMaximumDeficitGrid(newValue);
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Replace the percolation grid names in the gridded soil moisture and
     * deficit and constant loss methods.
     *
     * @param oldName the first name to search for.
     * @param newName the second name to place in locations where the first name is found.
     * @return the number of times the name has been replaced.
     */
    private int replacePercolationGrids(String oldName, String newName) {
        int count = 0;
        for (int i = 0, len = elements.size(); i < len; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            // Soil moisture losses have four percolation slots and deficit-constant losses have
            // one; each matching slot adds 1.
            if (element.getElementType().equals(ElementType.SUBBASIN) && ((Subbasin2) element).getLossRateMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
                SoilElement loss = (SoilElement) ((Subbasin2) element).getLossRate1();

                // Look through all the percolation grids in the loss method
                if (ModelSettings.getNameComparator().equals(loss.getInfiltrationRateGrid(), oldName)) {
                    loss.setInfiltrationRateGrid(newName);
                    count++;
                }
                if (ModelSettings.getNameComparator().equals(loss.getSoilPercolationRateGrid(), oldName)) {
                    loss.setSoilPercolationRateGrid(newName);
                    count++;
                }
                if (ModelSettings.getNameComparator().equals(loss.getGroundwaterPercolationRateGrid1(), oldName)) {
                    loss.setGroundwaterPercolationRateGrid1(newName);
                    count++;
                }
                if (ModelSettings.getNameComparator().equals(loss.getGroundwaterPercolationRateGrid2(), oldName)) {
                    loss.setGroundwaterPercolationRateGrid2(newName);
                    count++;
                }
            } else if (element.getElementType().equals(ElementType.SUBBASIN) && ((Subbasin2) element).getLossRateMethod().equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)) {
                DeficitConstantLoss loss = (DeficitConstantLoss) ((Subbasin2) element).getLossRate1();
                if (ModelSettings.getNameComparator().equals(loss.getConstantRateGrid(), oldName)) {
                    loss.setConstantRateGrid(newName);
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Replace the curve number grid name in the gridded curve number loss methods.
     *
     * @param oldName the first name to search for.
     * @param newName the second name to place in locations where the first name is found.
     * @return the number of times the name has been replaced.
     */
    private int replaceCurveNumberGrid(String oldName, String newName) {
        int count = 0;
        for (int i = 0, len = elements.size(); i < len; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            // Only subbasins with gridded SCS curve number loss are examined.
            if (element.getElementType().equals(ElementType.SUBBASIN) && ((Subbasin2) element).getLossRateMethod().equals(LossMethod2.GRIDDED_SCS)) {
                GriddedScsLoss loss = (GriddedScsLoss) ((Subbasin2) element).getLossRate1();
                if (ModelSettings.getNameComparator().equals(loss.getCurveNumberGrid(), oldName)) {
                    loss.setCurveNumberGrid(newName);
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Replace the storage grid names in the gridded soil moisture loss methods.
     *
     * @param oldName the first name to search for.
     * @param newName the second name to place in locations where the first name is found.
     * @return the number of times the name has been replaced.
     */
    private int replaceStorageGrids(String oldName, String newName) {
        int count = 0;
        for (int i = 0, len = elements.size(); i < len; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            // The six storage slots are checked and counted separately, so one grid in three slots
            // adds 3.
            if (element.getElementType().equals(ElementType.SUBBASIN) && ((Subbasin2) element).getLossRateMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
                SoilElement loss = (SoilElement) ((Subbasin2) element).getLossRate1();
                if (ModelSettings.getNameComparator().equals(loss.getSoilMethodName(), oldName)) {
                    loss.setSoilMethodName(newName);
                    count++;
                }
                if (ModelSettings.getNameComparator().equals(loss.getGroundwaterMethodName(), oldName)) {
                    loss.setGroundwaterMethodName(newName);
                    count++;
                }
                if (ModelSettings.getNameComparator().equals(loss.getSoilCapacityGrid(), oldName)) {
                    loss.setSoilCapacityGrid(newName);
                    count++;
                }
                if (ModelSettings.getNameComparator().equals(loss.getTensionZoneCapacityGrid(), oldName)) {
                    loss.setTensionZoneCapacityGrid(newName);
                    count++;
                }
                if (ModelSettings.getNameComparator().equals(loss.getGroundwaterCapacityGrid1(), oldName)) {
                    loss.setGroundwaterCapacityGrid1(newName);
                    count++;
                }
                if (ModelSettings.getNameComparator().equals(loss.getGroundwaterCapacityGrid2(), oldName)) {
                    loss.setGroundwaterCapacityGrid2(newName);
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Replace the storage coefficient grid names in the gridded soil moisture loss methods.
     *
     * @param oldName the first name to search for.
     * @param newName the second name to place in locations where the first name is found.
     * @return the number of times the name has been replaced.
     */
    private int replaceCoefficientGrids(String oldName, String newName) {
        int count = 0;
        for (int i = 0, len = elements.size(); i < len; i++) {
            BasinElement2 element = (BasinElement2) elements.get(i);
            // Both groundwater coefficient slots are checked and counted separately.
            if (element.getElementType().equals(ElementType.SUBBASIN) && ((Subbasin2) element).getLossRateMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
                SoilElement loss = (SoilElement) ((Subbasin2) element).getLossRate1();
                if (ModelSettings.getNameComparator().equals(loss.getGroundwaterStorageCoefficientGrid1(), oldName)) {
                    loss.setGroundwaterStorageCoefficientGrid1(newName);
                    count++;
                }
                if (ModelSettings.getNameComparator().equals(loss.getGroundwaterStorageCoefficientGrid2(), oldName)) {
                    loss.setGroundwaterStorageCoefficientGrid2(newName);
                    count++;
                }
            }
        }
        return count;
    }
}
