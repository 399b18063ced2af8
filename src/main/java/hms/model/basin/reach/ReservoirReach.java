package hms.model.basin.reach;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.PairedTableLink;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.channelloss.ChannelLossModel;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reservoir Route reach.  This reach performs modified puls routing
 * using reservoir storage-outflow data.
 *
 * <p>The reservoir reach has these properties:
 * <ul>
 * <li>initial flow.  Flow at the start of the simulation, used when the
 * initial outflow is not set to equal the inflow.
 * <li>number of reaches.  A reservoir reach can be broken down into several
 * smaller routes.
 * <li>initial outflow equals inflow.  When set, the subreach outflows start
 * from the first inflow.  This is the default.
 * </ul>
 *
 */
public class ReservoirReach extends BasinElement
{
    /** Initial Flow for reach. */
    protected ParamValue initialFlow;

    /** Number of reaches in which this piece should route the flow. */
    protected ParamValue numberOfReaches;

    /** Invert Elevation */
    protected ParamValue invertElevation;

    /** Storage values of the storage-outflow curve. */
    protected HecDoubleArray storageElevations = new HecDoubleArray();

    /** Outflow values of the storage-outflow curve. */
    protected HecDoubleArray storageOutflows = new HecDoubleArray();

    /**
     * Number of storage-outflow pairs loaded. Zero or less means no data, and compute refuses to
     * run.
     */
    protected int storagePairCount;
    protected String storageOutflowTableName;
    protected int unitSystem;

    private double[] storageElevationValues;
    private double[] storageOutflowValues;

    /**
     * Number of elevation-discharge pairs. -1 means the named table was not found.
     */
    private int elevationCount;
    private String elevationDischargeTableName;

    private HecDoubleArray elevationValues = new HecDoubleArray();
    private HecDoubleArray dischargeValues = new HecDoubleArray();
    private int elevationUnitSystem;
    private double[] elevations;
    private double[] discharges;

    /**
     * An array whose values contain the outflows for each subreach.
     * This is the same size as numberOfReaches.
     */
    protected double[] subreachOutflows;
    /**
     * Subreach outflows restored by readRunState, used only on a warm start.
     */
    protected double[] initialSubreachOutflows;

    /** An initial outflow is the same as the initial flow.  This feature lets you
     * have the outflow to begin initialized to the same as the inflow to
     * the reach.
     */
    protected boolean initialOutflowEqualsInflow;

    /** Indicates that the subreach outflows have not been initialized.
     * Calling compute will initialize the outflows and set this false.
     */
    protected boolean needsInitialization;

    /** Time series for the computed pool elevation. */
    protected HmsTimeSeries timeSeries = new HmsTimeSeries();
    private PairedTableLink storageTable;
    private PairedTableLink elevationTable;

    /**
     * Constructs a reservoir reach with default parameters.
     *
     * @param reachFrom upstream node for the route.
     * @param inflow time series for the source of flow.
     * @param outflow time series for the destination flow.
     */
    public ReservoirReach(SedimentReach reachFrom, HmsTimeSeries inflow, HmsTimeSeries outflow)
    {
        super(reachFrom, inflow, outflow);

        int units = reach.getUnitSystem();
        initialFlow = new ParamValue(ParameterType2.FLOW, units);
        numberOfReaches = new ParamValue(ParameterType2.NUMBER_STEPS, units);

        // A new reach routes through one subreach by default.
        numberOfReaches.parseValue("1");
        invertElevation = new ParamValue(ParameterType2.CHANNEL_ELEVATION, units);

        storagePairCount = 0;
        storageOutflowTableName = "";
        // 0 marks the storage data's unit system as unknown, so convertToUnitSystem leaves the
        // data alone until a load sets it.
        unitSystem = 0;

        elevationDischargeTableName = "";
        elevationUnitSystem = 0;

        initialOutflowEqualsInflow = true;

        subreachOutflows = null;
        initialSubreachOutflows = null;
        needsInitialization = true;

        storageTable = null;
        elevationTable = null;
    }

    /** Copy constructor.
     *
     * @param reach Reach to copy.
     * @param newFrom new source for reach.
     * @param newSource time series  to represent the source.
     * @param newDest time series  to represent the destination.
     */
    public ReservoirReach(ReservoirReach reach, SedimentReach newFrom, HmsTimeSeries newSource, HmsTimeSeries newDest)
    {
        super(reach, newFrom, newSource, newDest);

        initialFlow = new ParamValue(reach.initialFlow);
        numberOfReaches = new ParamValue(reach.numberOfReaches);
        invertElevation = new ParamValue(reach.invertElevation);

        storageElevations = new HecDoubleArray(reach.storageElevations);
        storageOutflows = new HecDoubleArray(reach.storageOutflows);
        storagePairCount = reach.storagePairCount;
        storageOutflowTableName = new String(reach.storageOutflowTableName);
        unitSystem = reach.unitSystem;

        // Elevation-discharge values and counts are not carried over. checkParameters loads them
        // from the table.
        elevationDischargeTableName = reach.elevationDischargeTableName;

        initialOutflowEqualsInflow = reach.initialOutflowEqualsInflow;
        needsInitialization = reach.needsInitialization;
        // Copying by numberOfReaches requires the source arrays to be at least that long.
        if (reach.subreachOutflows != null) {
            subreachOutflows = new double[numberOfReaches.getIntValue()];
            for (int i = 0; i < numberOfReaches.getIntValue(); ++i) {
                subreachOutflows[i] = reach.subreachOutflows[i];
            }
        } else
            subreachOutflows = null;
        if (reach.initialSubreachOutflows != null) {
            initialSubreachOutflows = new double[numberOfReaches.getIntValue()];
            for (int i = 0; i < numberOfReaches.getIntValue(); ++i) {
                initialSubreachOutflows[i] = reach.initialSubreachOutflows[i];
            }
        } else
            initialSubreachOutflows = null;

        // Each copy builds its own table bindings, so release on one reach does not affect the
        // other.
        storageTable = null;
        if ((storageOutflowTableName != null) && (storageOutflowTableName.length() > 0)) {
            PairedDataTable table = DataCache.getPairedDataTable(storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW);
            if (table != null)
                storageTable = new PairedTableLink(this.reach, this.reach, table);
        }

        elevationTable = null;
        if ((elevationDischargeTableName != null) && (elevationDischargeTableName.length() > 0)) {
            PairedDataTable table = DataCache.getPairedDataTable(elevationDischargeTableName, PairedDataType.STAGE_FLOW);
            if (table != null)
                elevationTable = new PairedTableLink(this.reach, this.reach, table);
        }
    }

    /**
     * Release the resources of the reach.
     */
    @Override
    public void dispose()
    {
        // Bindings are released before the base class releases its own resources.
        if (elevationTable != null) {
            elevationTable.unlink();
            elevationTable = null;
        }
        if (storageTable != null) {
            storageTable.unlink();
            storageTable = null;
        }
        super.dispose();
    }

    /**
     * Sets the initial flow for the reach.
     *
     * @param param initial flow for the reach.
     * @return zero if no error.
     */
    public synchronized int setInitialFlow(String param)
    {
        // An unchanged value is detected by comparing the text case-insensitively and returns 0
        // without firing.
        if (initialFlow.toString().compareToIgnoreCase(param) == 0)
            return 0;
        int result = initialFlow.parseValue(param);
        // Any accepted change clears initialOutflowEqualsInflow without firing the initial-outflow
        // event. The flow event fires even when parsing returned an error.
        this.initialOutflowEqualsInflow = false;
        fireInitialFlowChanged();
        return result;
    }

    public synchronized int setInitialFlow(HecDouble param)
    {
        if (initialFlow.getHecValue().equals(param))
            return 0;
        int result = initialFlow.setHecValue(param);
        this.initialOutflowEqualsInflow = false;
        fireInitialFlowChanged();
        return result;
    }


    /** Turn on or off the initial outflow to equal inflow.
     *
     * @param flag true if initial outflow equals inflow.
     */
    public synchronized void setInitialOutflowEqualsInflow(boolean flag)
    {
        if (this.initialOutflowEqualsInflow == flag)
            return;
        this.initialOutflowEqualsInflow = flag;
        fireInitialOutflowChanged();
    }

    public synchronized int setNumberOfReaches(String param)
    {
        if (numberOfReaches.toString().compareToIgnoreCase(param) == 0)
            return 0;
        int result = numberOfReaches.parseValue(param);
        fireNumberOfReachesChanged();
        return result;
    }

    public synchronized int setInvertElevation(HecDouble param)
    {
        if (invertElevation.getHecValue().equals(param))
            return 0;
        int result = invertElevation.setHecValue(param);
        fireInvertElevationChanged();
        return result;
    }

    public synchronized int setInvertElevation(String param)
    {
        if (invertElevation.toString().compareToIgnoreCase(param) == 0)
            return 0;
        int result = invertElevation.parseValue(param);
        fireInvertElevationChanged();
        return result;
    }

    public synchronized int setNumberOfReaches(HecDouble param)
    {
        if (numberOfReaches.getHecValue().equals(param))
            return 0;
        int result = numberOfReaches.setHecValue(param);
        fireNumberOfReachesChanged();
        return result;
    }

    /** Sets the name of the table containing storage vs outflow data.
     * @param name Name of table
     */
    public synchronized void setStorageOutflowTableName(String name)
    {
        // When either name is null, the collator comparison is skipped, so the binding is rebuilt
        // and listeners fire.
        if ((storageOutflowTableName != null) && (name != null) &&
                ModelSettings.getCollator().compare(storageOutflowTableName, name) == 0)
            return;
        storageOutflowTableName = name;
        // The old binding is released before the new lookup. A null or empty name, or a missing
        // table, leaves no binding, but listeners still fire.
        if (storageTable != null) {
            storageTable.unlink();
            storageTable = null;
        }
        if ((storageOutflowTableName != null) && (storageOutflowTableName.length() > 0)) {
            PairedDataTable table = DataCache.getPairedDataTable(storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW);
            if (table != null)
                storageTable = new PairedTableLink(this.reach, this.reach, table);
        }
        fireStorageTableChanged();
    }

    /** Sets the name of the table containing elevation vs discharge data.
     * @param name Name of table
     */
    public synchronized void setElevationDischargeTableName(String name)
    {
        if ((elevationDischargeTableName != null) && (name != null) &&
                ModelSettings.getCollator().compare(elevationDischargeTableName, name) == 0)
            return;
        elevationDischargeTableName = name;
        if (elevationTable != null) {
            elevationTable.unlink();
            elevationTable = null;
        }
        if ((elevationDischargeTableName != null) && (elevationDischargeTableName.length() > 0)) {
            PairedDataTable table = DataCache.getPairedDataTable(elevationDischargeTableName, PairedDataType.STAGE_FLOW);
            if (table != null)
                elevationTable = new PairedTableLink(this.reach, this.reach, table);
        }
        fireElevationTableChanged();
    }

    /**
     * Sets the local unit system.  We convert all the parameters to the
     * unit system and set the local unit system.
     *
     * @param newUnitSystem new unit system.
     */
    @Override
    public synchronized void setUnitSystem(int newUnitSystem)
    {
        // Parameters are converted before the paired data and before the base class, so everything
        // reaches the new unit system in this one call.
        initialFlow.setUnitSystem(newUnitSystem);
        numberOfReaches.setUnitSystem(newUnitSystem);
        invertElevation.setUnitSystem(newUnitSystem);

        convertToUnitSystem(newUnitSystem);
        super.setUnitSystem(newUnitSystem);
    }

    // Accessors
    public synchronized ParamValue getInitialFlow()
    {
        return new ParamValue(initialFlow);
    }

    public synchronized boolean isInitialOutflowEqualsInflow()
    {
        return initialOutflowEqualsInflow;
    }

    public synchronized ParamValue getNumberOfReaches()
    {
        return new ParamValue(numberOfReaches);
    }

    public synchronized ParamValue getInvertElevation()
    {
        return new ParamValue(invertElevation);
    }

    /** Gets the name of the table containing the storage vs outflow data.
     * @return Name of table
     */
    public synchronized String getStorageOutflowTableName()
    {
        return storageOutflowTableName;
    }

    /** Gets the name of the table containing the elevation vs discharge data.
     * @return Name of table
     */
    public synchronized String getElevationDischargeTableName()
    {
        return elevationDischargeTableName;
    }

    /** Route type identifier for this element.
     *
     * @return the reservoir route type
     */
    @Override
    public RouteType getRouteType()
    {
        return RouteType.MODIFIED_PULS;
    }

    /** Determines if the loss type is supported by this element.
     *
     * @param lt ChannelLossType to test.
     * @return true if lt is supported.
     */
    public static boolean isSupported(ChannelLossType lt)
    {
        // Adds CONSTANT and PERCOLATION to the loss types the base element accepts.
        boolean supported = BasinElement.isSupported(lt);
        if (!supported) {
            if (lt.equals(ChannelLossType.CONSTANT))
                supported = true;
            else if (lt.equals(ChannelLossType.PERCOLATION))
                supported = true;
        }
        return supported;
    }

    /** Determines if the loss type is NOT supported by this element.
     *
     * @param lt ChannelLossType to test.
     * @return true if lt is NOT supported.
     */
    @Override
    public boolean isUnsupported(ChannelLossType lt)
    {
        return !isSupported(lt);
    }

    /**
     * Validate the reach's parameters for correct values
     * and potential problems.
     *
     * @return number of errors detected.
     */
    @Override
    public int validate()
    {
        int noOfProblems = 0;
        Object[] args = new Object[1];

        args[0] = reach.getName();
        if (!numberOfReaches.isDefined()) {
            ErrorProcessor.notifyError(40940, args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            noOfProblems += 1;
        } else if (numberOfReaches.checkRange() != 0) {
            ErrorProcessor.notifyError(40941, args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            noOfProblems += 1;
        }

        if ((elevationDischargeTableName != null) && (elevationDischargeTableName.length() > 0)) {
            // The elevation table is checked only when one is named, but it is required when the
            // loss type is PERCOLATION.
            loadElevationData();
            if (elevationCount < 0) {
                ErrorProcessor.notifyError(40954,
                        args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++noOfProblems;
            } else if (elevationCount < 2) {
                Object[] methodArgs = new Object[2];
                methodArgs[0] = elevationDischargeTableName;
                methodArgs[1] = reach.getName();
                ErrorProcessor.notifyError(40955,
                        methodArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++noOfProblems;
            } else {
                boolean accept = true;
                // If the table lookup gives null, the NullPointerException is swallowed. accept
                // stays true, and no table errors are counted.
                PairedDataTable elevationTable = DataCache.getPairedDataTable(elevationDischargeTableName,
                        PairedDataType.STAGE_FLOW);
                try {
                    noOfProblems += elevationTable.countErrors();
                    accept = elevationTable.isValid(true, false);
                } catch (NullPointerException ex) {}
                if (!accept) {
                    Object[] p_args = new Object[2];
                    p_args[0] = elevationDischargeTableName;
                    p_args[1] = reach.getName();
                    ErrorProcessor.notifyError(40956, p_args,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    ++noOfProblems;
                }
            }
        }

        if (reach.getChannelLossModel().getLossType().equals(ChannelLossType.PERCOLATION)) {
            if (!invertElevation.isDefined()) {
                ErrorProcessor.notifyError(40951, args,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++noOfProblems;
            } else if (invertElevation.checkRange() != 0) {
                ErrorProcessor.notifyError(40952, args,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++noOfProblems;
            }
            if ((elevationDischargeTableName == null) || (elevationDischargeTableName.length() == 0)) {
                ErrorProcessor.notifyError(40953, args,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++noOfProblems;
            }
        }

        // The initial flow is validated only when the outflow is not seeded from the inflow.
        if (!this.initialOutflowEqualsInflow) {
            if (!initialFlow.isDefined()) {
                ErrorProcessor.notifyError(40942, args,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++noOfProblems;
            } else if (initialFlow.checkRange() != 0) {
                ErrorProcessor.notifyError(40943, args,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++noOfProblems;
            }
        }

        // Runs even without a table name, and may read DSS and create a new storage table as a
        // side effect of validation.
        loadStorageData();
        if (storagePairCount < 0) {
            ErrorProcessor.notifyError(40944,
                    args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++noOfProblems;
        } else if (storagePairCount < 2) {
            Object[] p_args = new Object[2];
            p_args[0] = storageOutflowTableName;
            p_args[1] = reach.getName();
            ErrorProcessor.notifyError(40950, p_args,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++noOfProblems;
        } else {
            boolean accept = true;
            if ((storageOutflowTableName != null) && (storageOutflowTableName.length() > 0)) {
                PairedDataTable storageTable = DataCache.getPairedDataTable(storageOutflowTableName,
                        PairedDataType.STORAGE_OUTFLOW);
                try {
                    noOfProblems += storageTable.countErrors();
                    accept = storageTable.isValid(true, false);
                } catch (NullPointerException ex) {}
            }
            if (!accept) {
                Object[] p_args = new Object[2];
                p_args[0] = storageOutflowTableName;
                p_args[1] = reach.getName();
                ErrorProcessor.notifyError(40945, p_args,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++noOfProblems;
            }
        }
        return noOfProblems;
    }

    /**
     * Reloads the storage data.
     *
     * @return zero if no error.
     */
    public int refreshStorageData()
    {
        return loadStorageData();
    }

    /**
     * Obtain initial values of all time series variables
     * need to simulate the reach.
     *
     * <p>A flag is passed to indicate if the initialization
     * is a warm start (resumption from a prior state) or not (i.e.,
     * this is a first-time start).</p>
     *
     * @param warmStart true if this is a resumption from a
     * a prior state.
     * @return zero if no error.
     */
    @Override
    public int initialize(boolean warmStart)
    {
        // The subreach array is reallocated to numberOfReaches on every call and starts at zero.
        subreachOutflows = null;
        subreachOutflows = new double[numberOfReaches.getIntValue()];

        if (warmStart) {
            // Without restored subreach outflows, a warm start keeps needsInitialization as it
            // was.
            if ((this.initialSubreachOutflows != null)
                    && (initialSubreachOutflows.length >= numberOfReaches.getIntValue())) {
                for (int i = 0; i < numberOfReaches.getIntValue(); ++i)
                    subreachOutflows[i] = initialSubreachOutflows[i];
                needsInitialization = false;
            }
            // set the channel loss
            channelLoss = savedChannelLoss;
        } else {
            // A defined initial flow is ignored while initialOutflowEqualsInflow is true. In that
            // case compute seeds the subreaches from the first inflow.
            if (initialFlow.isDefined() && (!this.initialOutflowEqualsInflow)) {
                // assign each sub reach the initial flow
                for (int i = 0; i < numberOfReaches.getIntValue(); ++i)
                    subreachOutflows[i] = initialFlow.getValue().value();

                channelLoss = 0.0;
                needsInitialization = false;
                return 0;
            }
            channelLoss = 0.0;
            needsInitialization = true;
        }

        return 0;
    }

    /**
     * Sets up the data catalog entries for the reach,
     * based on the name.
     *
     * @param cPart name for the data catalog.
     * @param fPart name part f for the data catalog.
     */
    @Override
    public void setPathParts(String cPart, String fPart)
    {
        super.setPathParts(cPart, fPart);
        // The pool elevation series uses cPart as its B part and the configured pool-elevation C
        // part.
        timeSeries.setBPart(cPart);
        timeSeries.setCPart(ModelSettings.getPoolElevationCPart());
        timeSeries.setFPart(fPart);
    }

    /**
     * Sets up the data catalog entries for the reach,
     * based on the start time, end time, and interval.
     *
     * @param startTime simulation start time.
     * @param endTime simulation end time.
     * @param interval time interval to compute the reach.
     */
    @Override
    public void setTimeWindow(HecTime startTime, HecTime endTime, int interval)
    {
        super.setTimeWindow(startTime, endTime, interval);
        timeSeries.setStartTime(startTime);
        timeSeries.setEndTime(endTime);
        timeSeries.setInterval(interval);
        timeSeries.resetArrayTime();
    }

    @Override
    public List getSeriesList()
    {
        List timeSeries = super.getSeriesList();
        // The pool elevation series is offered as output only when an elevation-discharge table is
        // named, and it is returned as a copy.
        if ((elevationDischargeTableName != null) && (elevationDischargeTableName.length() > 0)) {
            HmsTimeSeries pool = new HmsTimeSeries(this.timeSeries);
            pool.setType(DataDescriptor.fromCode(31));
            timeSeries.add(pool);
        }
        return timeSeries;
    }

    @Override
    public void addDataObjects(OwnedItemCollection collection)
    {
        super.addDataObjects(collection);

        if ((elevationDischargeTableName != null) && (elevationDischargeTableName.length() > 0)) {
            NamedEntry entry = new NamedEntry(collection, elevationDischargeTableName, PairedDataType.STAGE_FLOW);
            collection.add(entry);
        }

        if ((storageOutflowTableName != null) && (storageOutflowTableName.length() > 0)) {
            NamedEntry entry = new NamedEntry(collection, storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW);
            collection.add(entry);
        }
    }

    /**
     * Do the routing computation for a route element for the time interval.
     *
     * @return error code (0 if no error).
     */
    @Override
    public int route()
    {
        int errorCode = 0;

        // Verify that we have data
        if (storagePairCount <= 0) {
            Object[] args = new Object[1];
            args[0] = reach.getName();
            ErrorProcessor.notifyError(40944,
                    args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        super.beginRoute();
        int interval = inflow.interval();
        doubleArrayContainer outputFlow = new doubleArrayContainer();

        // Convert the storage and outflow arrays to double arrays.
        storageElevationValues = new double[storagePairCount];
        storageOutflowValues = new double[storagePairCount];
        for (int i = 0; i < storagePairCount; i++) {
            storageElevationValues[i] = storageElevations.element(i).value();
            storageOutflowValues[i] = storageOutflows.element(i).value();
        }

        // Convert the results of reading the data if necessary.
        if (unitSystem != 1) {
            // metric storage is given in thousands
            for (int i = 0; i < storagePairCount; i++)
                storageElevationValues[i] = storageElevationValues[i] * 1000.0;
        } else {
            // convert the English storage and outflow units
            HecDataConversion.convertDoubleUnits(storageElevationValues,
                    storagePairCount, 222, 120);
            HecDataConversion.convertDoubleUnits(storageOutflowValues,
                    storagePairCount, 220, 120);
        }

        // Convert the elevation and discharge values to doubles, converting English units
        if (elevationCount > 0) {
            elevations = new double[elevationCount];
            discharges = new double[elevationCount];
            for (int i = 0; i < elevationCount; ++i) {
                elevations[i] = elevationValues.element(i).value();
                discharges[i] = dischargeValues.element(i).value();
            }
            if (elevationUnitSystem == 1) {
                HecDataConversion.convertDoubleUnits(elevations, elevationCount,
                        200, 100);
                HecDataConversion.convertDoubleUnits(discharges, elevationCount,
                        220, 120);
            }
        }

        // When valueCount is zero, nothing is routed and the method returns 0.
        valueCount = inflow.read(outputFlow);

        if (valueCount > 0) {
            double[] inputFlow = new double[valueCount];
            double sum = 0;

            for (int i = 0; i < valueCount; i++) {
                inputFlow[i] = outputFlow.array[i];
                sum += inputFlow[i];
            }

            // An all-zero inflow only raises a warning; routing still runs.
            if (sum == 0) {
                Object[] args = new Object[1];
                args[0] = reach.getName();
                ErrorProcessor.notifyError(40946, args,
                        ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }

            // The inflow is converted whenever its unit system is anything other than 2.
            if (inflow.getUnitSystem() != 2) {
                HecDataConversion.convertDoubleUnits(inputFlow, valueCount, 220, 120);
            }

            super.setInflow(inputFlow, valueCount, interval);
            outflowValues = new double[valueCount];

            // do the routing
            int noOfReaches = numberOfReaches.getIntValue();

            if (needsInitialization) {
                // Initialize the new channel loss computation
                reach.getChannelLossModel().initialize(noOfReaches);

                // The temporary array has one more slot than there are subreaches. Slot 0 is
                // dropped; slots 1..n become subreachOutflows[0..n-1]. For n = 3, the array has
                // length 4 and slots 1–3 are kept. This relies on initializeState having sized
                // subreachOutflows to numberOfReaches.
                double[] initSubreachOutflows = new double[noOfReaches + 1];
                computeInitialOutflows(inputFlow[0], initSubreachOutflows);
                System.arraycopy(initSubreachOutflows, 1, subreachOutflows, 0, noOfReaches);
                needsInitialization = false;
            } else {
                // On continuation the loss model is seeded with the channel loss carried from the
                // previous call or from the restored run state.
                reach.getChannelLossModel().initialize(noOfReaches);
                reach.getChannelLossModel().setInitialLoss(0, channelLoss);
            }

            int resultCode = 0;
            // On a negative result, finishCompute is skipped and no pool elevations are written.
            if ((resultCode = routeFlow(interval, storageElevationValues, storageOutflowValues, noOfReaches,
                    subreachOutflows, valueCount, inputFlow, outflowValues)) < 0)
            {
                return resultCode;
            }

            // Write the pool elevations for the routed outflows.
            if (elevationCount > 0) {
                double[] elevationOutflowValues = new double[valueCount];
                for (int i = 0; i< valueCount; ++i)
                    elevationOutflowValues[i] = elevationToDischarge(outflowValues[i]);
                if (reach.getUnitSystem() != 2)
                    HecDataConversion.convertDoubleUnits(elevationOutflowValues, valueCount, 100,
                        200);
                timeSeries.setLocalUnitSystem(reach.getUnitSystem());
                if (reach.getUnitSystem() == 1)
                    timeSeries.setUnits("FT");
                else
                    timeSeries.setUnits("M");
                timeSeries.setStoreDoubles(true);
                timeSeries.write(elevationOutflowValues, valueCount, true);
                elevationOutflowValues = null;
            }

            super.finishRoute();

            outflowValues = null;
        }

        // A negative count from the read is reported together with the DSS file and pathname, and
        // is returned as the error code.
        if (valueCount < 0) {
            Object[] args = new Object[3];
            args[0] = reach.getName();
            args[1] = inflow.DSSFileName();
            args[2] = inflow.pathname();
            ErrorProcessor.notifyError(40947,
                    args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return valueCount;
        }

        return errorCode;
    }

    /** Route reservoir flow using modified puls methods.
     *
     * @param dtMinutes routing interval in minutes.
     * @param stageCurve reservoir storage values
     * @param outflowCurve reservoir outflow values
     * @param noOfReaches number of subreaches
     * @param q outflow of each subreach, replaced by its last routed outflow
     * @param nq number of flows
     * @param qin inflows
     * @param qout computed outflows
     * @return 0 if no error, -1 if a value is outside the storage data, -2 if cancelled.
     * the number of input and output elements should be the same
     */
    private int routeFlow(int dtMinutes, double[] stageCurve, double[] outflowCurve,
                                 int noOfReaches, double[] q, int nq, double[] qin, double[] qout)
    {
        // The storage-indication table two[] is built once per call from the storage-outflow curve
        // and is used both ways: outflow to storage indication at the start of each subreach, and
        // storage indication to outflow at each step. Both columns must rise with the row index
        // for interpolate to work.
        int nStage = stageCurve.length;
        double[] two = new double[nStage]; // storage indication values used for routing

        // qout starts as a copy of the inflow and is overwritten in place by each subreach. The
        // next subreach then routes the previous subreach's outflow, and after the last subreach
        // qout holds the reach outflow.
        System.arraycopy(qin, 0, qout, 0, nq);
        double dt = (double) dtMinutes / 60.0;
        double dtdxInverse = 1.0 / (3600.0 * dt);

        ChannelLossModel clm = reach.getChannelLossModel();

        for (int i = 0; i < nStage; i++) {
            double outflowCLoss = clm.computeLoss(outflowCurve[i]);
            // Storage is split evenly across subreaches and divided by the step length in seconds.
            // For example, 15-minute steps give dt = 0.25 h and dtdxInverse = 1/900. With storage
            // 90000, 2 subreaches, outflow 10 and a loss of 2, two[i] = 45000/900 + 5 + 1 = 56.
            double td1 = stageCurve[i] / (double) noOfReaches * dtdxInverse;
            two[i] = td1 + 0.5 * outflowCurve[i] + 0.5 * outflowCLoss;
        }

        OutflowWriter ow = getOutflowWriter();
        if (ow != null) {
            // Writer row 0 holds the reach inflow and row i+1 holds subreach i's outflow, so it
            // needs noOfReaches + 1 rows. The interval is passed in seconds.
            ow.setSize(noOfReaches + 1, nq);
            ow.setColumn(0, qin); // store the results or flows
            ow.setTimeStep(dtMinutes * 60);
        }

        double cLoss = 0;
        double lossTotal = 0;

        for (int i = 0; i < noOfReaches; i++) {

            double errorTolerance = 0.0001;
            int maxIteration = 25;
            // Save the inflow of step 0 before qout[0] is replaced by this subreach's carried-over
            // outflow. That outflow is the subreach's state from the previous call or from
            // initialization.
            double previousInflow = qout[0];

            // used for the initial compute for the routing of the first value in flow
            qout[0] = q[i];
            double previousOutflow = qout[0];
            // Every subreach starts from an even per-subreach share of the total channelLoss of
            // the previous call.
            double previousLoss = channelLoss / (double) noOfReaches;

            // Outflow plus loss is converted to a storage indication. A value above the highest
            // outflow in the curve returns the missing sentinel and aborts routing with -1. A
            // value below the lowest outflow takes the first storage indication.
            double stage = interpolate(nStage, outflowCurve, two, previousOutflow + previousLoss);
            if (stage == -3.4028234663852886E38) {
                Object[] args = new Object[2];
                args[0] = reach.getName();
                args[1] = storageOutflowTableName;
                ErrorProcessor.notifyError(40949,
                        args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            for (int j = 1; j < nq; j++) {
                double newInflow = qout[j];
                // Modified puls balance: the new indication equals the old one minus the previous
                // outflow and loss, plus the mean of the previous and new inflow. A negative
                // result is clamped to zero, so the reservoir never goes below an empty pool.
                stage = stage - previousOutflow - previousLoss + (0.5) * (previousInflow + newInflow);

                // determine the current outflow
                if (stage < 0) {
                    stage = 0;
                }
                double outflow = interpolate(nStage, two, outflowCurve, stage);
                if (outflow == -3.4028234663852886E38) {
                    Object[] args = new Object[2];
                    args[0] = reach.getName();
                    args[1] = storageOutflowTableName;
                    ErrorProcessor.notifyError(40949,
                            args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -1;
                }
                if (outflow < 0)
                    outflow = 0;
                // determine the channel loss
                double inflowLoss = clm.computeLoss(newInflow);
                // Fixed-point iteration: outflow is reduced by the mean of the inflow loss and the
                // loss at the current estimate. The estimate is floored at zero. The loop stops
                // once two estimates differ by at most 0.0001, or after 25 passes, whichever comes
                // first.
                double rr = outflow;
                int counter = 0;
                double prevOutflow;
                do {
                    counter++;
                    prevOutflow = rr;
                    cLoss = 0.5 * (inflowLoss + clm.computeLoss(rr));
                    rr = Math.max(0.0, outflow - cLoss);
                } while ((Math.abs(rr - prevOutflow) > errorTolerance) && (counter < maxIteration));

                qout[j] = rr;
                // The loss of each time step index j sums the losses of the subreaches.
                clm.setLoss(j, clm.getLoss(j) + cLoss);
                previousInflow = newInflow;
                previousOutflow = rr;
                previousLoss = cLoss;
                // Cancellation is checked once per time step. Returning -2 leaves q updated only
                // for the subreaches that finished, and channelLoss is left unchanged.
                Thread.yield(); // allows other threads to run
                if (reach.isCancelled()) {
                    return -2;
                }
            }

            if (ow != null) {
                ow.setColumn(i + 1, qout); // store the results or flows
            }
            // place the outflow from the first route as the inflow to the second route
            q[i] = qout[nq - 1];
            lossTotal += cLoss;
        }

        // channelLoss becomes the sum of each subreach's final-step loss. printRunState saves it
        // and the next call reads it as previousLoss.
        channelLoss = lossTotal;
        return 0;
    }

    /** Estimates the surface area for an outflow from the storage
     * divided by the head above the invert elevation.
     *
     * @param stage outflow to look up
     * @return surface area, or zero if the head is not positive
     */
    @Override
    public double getSurfaceArea(double stage)
    {
        // Relies on compute having filled the elevation and storage arrays. Before that they are
        // null. Storage is in thousands of m3, so storage 50 at a head of 2 gives 50 * 1000 / 2 = 25000 m2.
        double cHead = elevationToDischarge(stage) - invertElevation.getValue().value();
        double pond = interpolate(storagePairCount, storageOutflowValues, storageElevationValues, stage);
        double cArea = 0;
        if (cHead > 0) {
            cArea = pond * 1000 / cHead;
        }
        return cArea;
    }

    protected double elevationToDischarge(double elevation)
    {
        return interpolate(elevationCount, discharges, elevations, elevation);
    }

    /** Linearly interpolates a y value for x.  Values below the curve take the
     * first y value; values above it give the missing value -3.4028234663852886E38.
     */
    private double interpolate(int count, double[] xValues, double[] yValues, double x)
    {
        double result = -3.4028234663852886E38;
        // Values below the first x take the first y. Values above the last x, NaN, or an x equal
        // to the only point of a one-point curve give the sentinel. Inside the curve, with x
        // [0,10], y [100,200] and x = 4, the result is 140. The x values must ascend and count
        // must be at least 1.
        if (x < xValues[0]) {
            result = yValues[0];
        } else {
            if (x <= xValues[count - 1]) {
                for (int i = 1; i < count; i++) {
                    if (x <= xValues[i]) {
                        return (x - xValues[i - 1]) / (xValues[i] - xValues[i - 1])
                                * (yValues[i] - yValues[i - 1]) + yValues[i - 1];
                    }
                }
                return result;
            }
            result = -3.4028234663852886E38;
        }
        return result;
    }

    /**
     * Copies parameter information from another
     * basin element (assuming it is of the proper type).
     *
     * <p>This operation is a <em>selective copy</em> performed by
     * the destination object, in the context of this interface
     * definition.</p>
     *
     * @param element BasinElement with parameters to copy to the current object.
     */
    @Override
    public synchronized void copyParameters(BasinElement element)
    {
        // Parameters of other route types are ignored. The values are copied without firing
        // events; the table names go through their setters, so bindings are rebuilt and listeners
        // notified.
        if (element.getRouteType().equals(RouteType.MODIFIED_PULS)) {
            ReservoirReach routeReach = (ReservoirReach) element;
            initialFlow.copyFrom(routeReach.initialFlow);
            initialOutflowEqualsInflow = routeReach.initialOutflowEqualsInflow;
            numberOfReaches.copyFrom(routeReach.numberOfReaches);
            invertElevation.copyFrom(routeReach.invertElevation);
            setStorageOutflowTableName(routeReach.storageOutflowTableName);
            setElevationDischargeTableName(routeReach.elevationDischargeTableName);
        }
    }

    /** Does this element have data after this date?  Also checks
     * the storage and elevation tables.
     *
     * @param when date to check for data after.
     * @param pathname variable to check for data after.
     * @return true if the element has data after the given date.
     */
    @Override
    public boolean isBeforeData(HecTime time, String fPart)
    {
        boolean result = super.isBeforeData(time, fPart);
        if (result)
            return result;
        // Now check the storage table...
        if (storageOutflowTableName != null) {
            PairedDataTable table = DataCache.getPairedDataTable(storageOutflowTableName,
                    PairedDataType.STORAGE_OUTFLOW);
            if (table != null)
                result = time.lessThan(table.getModifiedTime());
            if (result)
                return result;
        }
        if (elevationDischargeTableName != null) {
            PairedDataTable table = DataCache.getPairedDataTable(elevationDischargeTableName,
                    PairedDataType.STAGE_FLOW);
            if (table != null)
                result = time.lessThan(table.getModifiedTime());
            if (result)
                return result;
        }
        return result;
    }

    /**
     * Prints the values associated with the reach to the stream.
     * A serialization routine of sorts...
     *
     * @param stream stream to print out the reach parameters.
     */
    @Override
    public synchronized void printParameters(PrintWriter stream)
    {
        super.printParameters(stream);
        stream.println("     Number of Reaches: " + numberOfReaches.toString());
        if (invertElevation.isDefined())
            stream.println("     Invert Elevation: " + invertElevation.format(3) );
        if (this.initialOutflowEqualsInflow)
            stream.println("     Initial Outflow Equals Inflow: Yes");
        else if (initialFlow.isDefined())
            stream.println("     Initial Flow: " + initialFlow.format(3));
        // Both table names must be non-null here.
        if (storageOutflowTableName.length() > 0)
            stream.println("     Storage Outflow Table Name: "+storageOutflowTableName);
        if (elevationDischargeTableName.length() > 0)
            stream.println("     Elevation Discharge Table Name: "+elevationDischargeTableName);
    }

    /**
     * Prints the reach's run-time info
     * to the stream. "Run-time info"  would be
     * the required values to initialize the reach
     * in so that the simulation could be restarted at a
     * later time using the saved model run time
     * information.
     *
     * @param stream stream to print out the runtime information.
     * @return 0 if no error occurs.
     */
    @Override
    public int writeRouteData(PrintWriter stream)
    {
        int resultCode = super.writeRouteData(stream);
        if (resultCode != 0)
            return resultCode;

        // The count is written before the outflows because readRunState sizes its array from the
        // count.
        if (subreachOutflows != null) {
            stream.println("    Number Reaches: " + numberOfReaches.getIntValue());
            for (int i = 0; i < numberOfReaches.getIntValue(); i++)
                stream.println("    Subreach Outflow: " + subreachOutflows[i]);
            stream.println("    Channel Loss: " + channelLoss);
        } else
            stream.println("  Number Reaches: 0");
        stream.println("  End Route:");
        return 0;
    }

    /**
     * Assign parameter information to the reach. This
     * is done using a list of <code>ParameterEntry</code>
     * values. Each reach knows how to configure itself
     * to the parameters in the list.
     *
     * @param parameterList list containing the <code>ParametersEntry</code> to assign to the reach.
     * @see ParameterEntry
     */
    @Override
    public void readParameters(List parameterList)
    {
        super.readParameters(parameterList);
        ParamValue value = new ParamValue();
        // One ParamValue parses every numeric entry. Its value is handed to the setters, which
        // keep their own copies in their ParamValue fields.
        value.setParseMode(3);

        int length = parameterList.size();
        for (int i = 0; i < length; i++) {
            ParameterEntry entry = (ParameterEntry) parameterList.get(i);
            if (entry.processed)
                continue;
            if (entry.key.compareToIgnoreCase("NumberOfReaches") == 0) {
                entry.processed = true;
                setNumberOfReaches(entry.value);
            } else if (entry.key.compareToIgnoreCase("InvertElevation") == 0) {
                entry.processed = true;
                value.parseValue(entry.value);
                setInvertElevation(value.getHecValue());
            } else if (entry.key.compareToIgnoreCase("InitialFlow") == 0) {
                entry.processed = true;
                value.parseValue(entry.value);
                setInitialFlow(value.getHecValue());
                // Needed because setInitialFlow returns early when the value is unchanged, and
                // then it would not clear the flag.
                setInitialOutflowEqualsInflow(false);
            } else if (entry.key.compareToIgnoreCase("InitialOutflowEqualsInflow") == 0) {
                entry.processed = true;
                // Any value containing "yes", in any case, turns the flag on.
                if (entry.value.toLowerCase().indexOf("yes") > -1)
                    setInitialOutflowEqualsInflow(true);
                else
                    setInitialOutflowEqualsInflow(false);
            } else if (entry.key.compareToIgnoreCase("StorageOutflowTableName") == 0) {
                entry.processed = true;
                setStorageOutflowTableName(entry.value);
            } else if (entry.key.compareToIgnoreCase("ElevationDischargeTableName") == 0) {
                entry.processed = true;
                setElevationDischargeTableName(entry.value);
            } else if (entry.key.compareToIgnoreCase("RoutingTableInDSS") == 0) {
                // This keyword is consumed so no other handler reports it, and its value is
                // ignored.
                entry.processed = true;
            }
        }

        // With no storage table named, the data is pulled from DSS, which may create and name a
        // new table.
        if ((getStorageOutflowTableName() == null) || (getStorageOutflowTableName().length() < 1)) {
            refreshStorageData();
        }
    }

    /*
     * Read run-time info for simulation restart.
     *
     * @param parameterList list containing the <code>ParametersEntry</code> to assign to the reach.
     * @see ParameterEntry
     * @return 0 if no error occurs.
     */
    @Override
    public int readRouteData(List parameterList)
    {
        int length = parameterList.size();
        int rch = 0;
        int itemno = 0;

        for (int i = 0; i < length; i++) {
            ParameterEntry entry = (ParameterEntry) parameterList.get(i);
            if (entry.processed)
                continue;
            if (entry.key.compareToIgnoreCase("NumberReaches") == 0) {
                rch = Integer.parseInt(entry.value);
                // A count of zero or less creates no array, and any following SubreachOutflow
                // entries are left unconsumed.
                if (rch > 0) {
                    this.initialSubreachOutflows = new double[rch];
                    itemno = 0;
                }
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("SubreachOutflow") == 0) {
                // Outflow entries beyond the declared count are left unconsumed. A non-numeric
                // value throws NumberFormatException.
                if (itemno < rch) {
                    this.initialSubreachOutflows[itemno] = Double.parseDouble(entry.value);
                    itemno++;
                    entry.processed = true;
                }
            } else if (entry.key.compareToIgnoreCase("ChannelLoss") == 0) {
                this.savedChannelLoss = Double.parseDouble(entry.value);
                entry.processed = true;
            } else if (entry.key.compareToIgnoreCase("EndRoute") == 0) {
                entry.processed = true;
                return 0;
            }
        }
        return 0;
    }

    /**
     * Loads the storage-outflow data from its paired data table, or from
     * DSS when there is no table, copying the DSS data into a new table.
     *
     * @return zero if no error, -1 if no data could be read.
     */
    private int loadStorageData()
    {
        // When no table matches the name, including an empty name, the curve is read from DSS
        // using the element name and the configured C and F parts.
        PairedDataTable table = DataCache.getPairedDataTable(storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW);
        if (table != null) {
            storagePairCount = table.getValues(storageElevations, storageOutflows);
            unitSystem = table.localUnitSystem();
        } else {
            HecPairedData pairedData = new HecPairedData();
            pairedData.setBPart(reach.getName());
            pairedData.setCPart(ModelSettings.getStorageOutflowCPart());
            pairedData.setDPart(" ");
            pairedData.setEPart(" ");
            pairedData.setFPart(ModelSettings.getStorageOutflowFPart());
            storagePairCount = pairedData.read(storageElevations, storageOutflows);
            if (storagePairCount <= 0) {
                Object[] args = new Object[1];
                args[0] = reach.getName();
                ErrorProcessor.notifyError(40944,
                        args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            } else {
                // The unit system of DSS data is judged only by "CFS" in the Y units. Anything
                // else is treated as 2.
                if (pairedData.unitsY().indexOf("CFS") >= 0)
                    unitSystem = 1;
                else
                    unitSystem = 2;
                if (pairedData.unitsX().indexOf("ACFT") != -1)
                    pairedData.setXUnits("ACRE-FT");
                if (pairedData.unitsX().indexOf("M3") != -1)
                    pairedData.setXUnits("THOU M3");
                DataCatalog catalog = DataCache.getPairedDataManager();
                // The new table name is assigned directly, not through setStorageOutflowTableName.
                // No storage-table listeners fire, and storageTable is not rebound here.
                storageOutflowTableName = catalog.getUniqueName(PairedDataType.STORAGE_OUTFLOW);
                String desc = reach.getName() + " (" + ModelSettings.getStorageOutflowFPart() + ")";
                PairedDataTable stageTable = DataCache.getPairedDataTable(storageOutflowTableName,
                        PairedDataType.STORAGE_OUTFLOW);
                // If the table cannot be created, the name is reset to empty, so the next load
                // reads DSS again.
                if (stageTable == null)
                    stageTable = catalog.createTable(storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW);
                if (stageTable != null) {
                    stageTable.setDescription(desc);
                    stageTable.setUnits(pairedData.unitsX(), pairedData.unitsY(), false);
                    stageTable.setValues(storageElevations, storageOutflows);
                    Object[] args = new Object[3];
                    args[0] = reach.getName();
                    args[1] = stageTable.getType().toString();
                    args[2] = stageTable.getName();
                    ErrorProcessor.notifyError(40957,
                            args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                    DataCache.setDirty(true);
                    reach.setModified(true);
                } else
                    storageOutflowTableName = "";
            }
        }
        return 0;
    }

    /**
     * Loads the elevation-discharge data from its paired data table.
     *
     * @return zero if no error, -1 if the table does not exist.
     */
    private int loadElevationData()
    {
        int errorCode = 0;
        PairedDataTable table = DataCache.getPairedDataTable(elevationDischargeTableName, PairedDataType.STAGE_FLOW);
        if (table != null) {
            elevationCount = table.getValues(elevationValues, dischargeValues);
            elevationUnitSystem = table.localUnitSystem();
        } else {
            // -1 marks a missing table. checkParameters reports this separately from a table with
            // fewer than 2 points.
            elevationCount = -1;
            errorCode = -1;
        }
        return errorCode;
    }

    protected void convertToUnitSystem(int unitSystem)
    {
        if (storagePairCount <= 0)
            return;
        // Conversion runs only when data exists, its unit system is known (not 0) and differs from
        // the target. Setting this.unitSystem afterwards makes a repeated call a no-op.
        if ((this.unitSystem != unitSystem) && (this.unitSystem != 0)) {
            ParamValue flow = new ParamValue(ParameterType2.FLOW, reach.getUnitSystem());
            ParamValue storage = new ParamValue(ParameterType2.RESERVOIR_STORAGE, reach.getUnitSystem());

            // The converters are set to the data's current unit system so that convert() turns
            // each value into the target system. The parameter unitSystem shadows the field, which
            // is why the field is written as this.unitSystem.
            flow.setUnitSystem(this.unitSystem);
            storage.setUnitSystem(this.unitSystem);

            // Convert the flow paired data to the new unit system.
            int howMany = storageOutflows.numberElements();
            for (int i = 0; i < howMany; i++) {
                flow.setHecValue(storageOutflows.element(i));
                storageOutflows.element(i).set(flow.convert(unitSystem));
            }

            // Convert the storage paired data to the new unit system.
            int numberStages = storageElevations.numberElements();
            for (int i = 0; i < numberStages; i++) {
                storage.setHecValue(storageElevations.element(i));
                storageElevations.element(i).set(storage.convert(unitSystem));
            }

            this.unitSystem = unitSystem;
        }
    }

    private void fireStorageTableChanged()
    {
        fireChanged();
        List parameterListeners;
        // Listeners are snapshotted under the lock, so callbacks run without holding it and may
        // add or remove listeners.
        synchronized (listeners) {
            parameterListeners = new ArrayList(listeners);
        }
        Iterator i = parameterListeners.iterator();
        while (i.hasNext()) {
            try {
                ((SedimentParameterListener) (ListenerSlot) i.next()).storageOutflowTableChanged(storageOutflowTableName);
            } catch (ClassCastException ex) {
                // ignore the class cast exception...
            }
        }
    }

    private void fireElevationTableChanged()
    {
        super.fireChanged();
        List parameterListeners;
        synchronized (listeners) {
            parameterListeners = new ArrayList(listeners);
        }
        Iterator i = parameterListeners.iterator();
        while (i.hasNext()) {
            try {
                ((SedimentParameterListener) i.next()).elevationDischargeTableChanged(elevationDischargeTableName);
            } catch (ClassCastException ex) {
                // ignore the class cast exception...
            }
        }
    }

    private void fireNumberOfReachesChanged()
    {
        fireChanged();
        List parameterListeners;
        synchronized (listeners) {
            parameterListeners = new ArrayList(listeners);
        }

        // Listeners receive a copy, so they cannot change the reach's parameter.
        ParamValue newParam = new ParamValue(this.numberOfReaches);

        Iterator i = parameterListeners.iterator();
        while (i.hasNext()) {
            try {
                ((SedimentParameterListener) (ListenerSlot) i.next()).numberOfReachesChanged(newParam);
            } catch (ClassCastException ex) {
                // ignore the class cast exception...
            }
        }
    }

    private void fireInvertElevationChanged()
    {
        super.fireChanged();
        List parameterListeners;
        synchronized (listeners) {
            parameterListeners = new ArrayList(listeners);
        }
        Iterator i = parameterListeners.iterator();
        while (i.hasNext()) {
            // Unlike the other events, this one passes the live invertElevation field, not a copy.
            try {
                ((SedimentParameterListener) i.next()).invertElevationChanged(invertElevation);
            } catch (ClassCastException ex) {
                // ignore the class cast exception...
            }
        }
    }

    private void fireInitialFlowChanged()
    {
        fireChanged();
        List parameterListeners;
        synchronized (listeners) {
            parameterListeners = new ArrayList(listeners);
        }

        ParamValue initFlow = new ParamValue(this.initialFlow);

        Iterator i = parameterListeners.iterator();
        while (i.hasNext()) {
            try {
                ((SedimentParameterListener) (ListenerSlot) i.next()).initialFlowChanged(initFlow);
            } catch (ClassCastException ex) {
                // ignore the class cast exception...
            }
        }
    }

    private void fireInitialOutflowChanged()
    {
        fireChanged();
        List parameterListeners;
        synchronized (listeners) {
            parameterListeners = new ArrayList(listeners);
        }
        Iterator i = parameterListeners.iterator();
        while (i.hasNext()) {
            try {
                ((SedimentParameterListener) (ListenerSlot) i.next()).initialOutflowEqualsInflowChanged(initialOutflowEqualsInflow);
            } catch (ClassCastException ex) {
                // ignore the class cast exception...
            }
        }
    }

    /**
     * Replaces references to the specified paired data table with
     * another named paired data table.
     *
     * @param oldName name of table to replace
     * @param newName replacement name
     * @param what type of table to match
     * @return number of replacements
     */
    @Override
    public int replacePairedDataName(String oldName, String newName, PairedDataType what)
    {
        int result = super.replacePairedDataName(oldName, newName, what);
        if (what.equals(PairedDataType.STORAGE_OUTFLOW)) {
            // Each matching table adds one to the count returned by the base class.
            if (ModelSettings.getCollator().equals(oldName, this.getStorageOutflowTableName())) {
                this.setStorageOutflowTableName(newName);
                result += 1;
            }
        } else if (what.equals(PairedDataType.STAGE_FLOW)) {
            if (ModelSettings.getCollator().equals(oldName, this.getElevationDischargeTableName())) {
                this.setElevationDischargeTableName(newName);
                result += 1;
            }
        }
        return result;
    }

    /**
     * Clears references to the specified paired data table.
     *
     * @param oldName name of table to clear
     * @param what type of table to match
     * @return number of entries blanked
     */
    @Override
    public int clearPairedDataName(String oldName, PairedDataType what)
    {
        int result = super.clearPairedDataName(oldName, what);
        if (what.equals(PairedDataType.STORAGE_OUTFLOW)) {
            // The reference is cleared to an empty name, which releases the binding and notifies
            // listeners.
            if (ModelSettings.getCollator().equals(oldName, this.getStorageOutflowTableName())) {
                this.setStorageOutflowTableName("");
                result += 1;
            }
        } else if (what.equals(PairedDataType.STAGE_FLOW)) {
            if (ModelSettings.getCollator().equals(oldName, this.getElevationDischargeTableName())) {
                this.setElevationDischargeTableName("");
                result += 1;
            }
        }
        return result;
    }

}
