/*
 * Routes a reservoir whose outflow is taken from an observed flow gage instead of being computed.
 * prepareRouting reads the inflow series and the gage outflow over the same window, integrates
 * storage step by step from their difference, derives elevation and area series from the loaded
 * curves, writes the results and warns about steps outside the storage and discharge limits. It
 * relies on the curves and starting storage that computeRouting sets from a simulation value, an
 * initial storage or an initial elevation. The gage is kept by name and, when the data cache has
 * it, through a link that setOutflowGageName rebuilds. Setters mark the structure changed and then
 * notify listeners.
 */
package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.SeriesCategory;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Interpolation;

public class ReservoirRouting extends ReservoirRouteBase {
    /**
     * An empty name means no gage; validate reports it as an error and no link is made.
     */
    private String outflowGageName = "";
    private ParamValue storageCapacity,
    maxDischarge;
    /**
     * Link to the cached gage for the current name; null when the name is empty or the cache has
     * no such gage, and released by dispose or a name change.
     */
    private PairedTableLink outflowLink = null;
    // Current storage value used in computation
    protected double initialStorage2;
    
    /**
     * Filled from the legacy Storage entry and used unscaled as the starting storage when
     * computeRouting runs in simulation mode.
     */
    protected ParamValue initialStorageValue;

    /**
     * When true, missing data will be treated as zero, rather than causing
     * an error.
     */
    protected boolean allowMissing = false;

    /**
     * New parameters start in the reach's unit system with no gage; initialStorage2 keeps Java's
     * default 0.0 until computeRouting sets it.
     */
    public ReservoirRouting(RoutingReach reach, HmsTimeSeries inputSeries,
                            HmsTimeSeries outputSeries) {
        super(reach, inputSeries, outputSeries);
        outflowGageName = "";
        outflowLink = null;
        storageCapacity = new ParamValue(
            ParameterType2.RESERVOIR_STORAGE_CAPACITY,
            reach.getUnitSystem()
        );
        maxDischarge = new ParamValue(
            ParameterType2.RESERVOIR_ALLOWABLE_DISCHARGE,
            reach.getUnitSystem()
        );
        initialStorageValue = new ParamValue(
            ParameterType2.RESERVOIR_STORAGE,
            reach.getUnitSystem()
        );
    }

    public ReservoirRouting(ReservoirRouting rhs, RoutingReach parent,
                     HmsTimeSeries inputSeries,
                     HmsTimeSeries outputSeries) {
        // Builds its own link to the gage rather than sharing the source's; the initial storage
        // value starts empty and initialStorage2 at -Float.MAX_VALUE.
        super(rhs, parent, inputSeries, outputSeries);
        outflowGageName = rhs.outflowGageName;
        outflowLink = null;
        if (outflowGageName != null && outflowGageName.length() > 0) {
            Gage gage = DataCache.getTimeSeries(outflowGageName, SeriesCategory.FLOW);
            if (gage != null) {
                outflowLink = new PairedTableLink(basin, basin, gage);
            }
        }
        storageCapacity = new ParamValue(rhs.storageCapacity);
        maxDischarge = new ParamValue(rhs.maxDischarge);
        initialStorageValue = new ParamValue(
            ParameterType2.RESERVOIR_STORAGE,
            basin.getUnitSystem()
        );
        this.initialStorage2 = -3.4028234663852886e+38;
    }
    
    @Override
    public void dispose() {
        // Releases the gage link and clears the field so a second dispose does not unlink again.
        if (outflowLink != null) {
            outflowLink.unlink();
            outflowLink = null;
        }
        super.dispose();
    }

    @Override
    public RouteType getRouteType() {
        return RouteType.SPECIFIED;
    }

    @Override
    public synchronized void copyFrom(ReservoirRouteBase rcb) {
        // Null or a source of another route type is ignored silently, which also guards the cast
        // below. The gage name goes through its setter, so the link is rebuilt and listeners are
        // told, while the limits are copied in place without notice; allowMissing and the initial
        // storage value are not copied.
        if (rcb == null) return;
        if (!rcb.getRouteType().equals(getRouteType())) return;
        super.copyFrom(rcb);
        ReservoirRouting rhs = (ReservoirRouting)rcb;
        setOutflowGageName(rhs.outflowGageName);
        maxDischarge.copyFrom(rhs.maxDischarge);
        storageCapacity.copyFrom(rhs.storageCapacity);
    }

    @Override
    public synchronized void setLocalUnitSystem(int unitSystem) {
        // Only the two limit parameters follow the new unit system here; the initial storage value
        // keeps its own.
        super.setLocalUnitSystem(unitSystem);
        maxDischarge.setUnitSystem(unitSystem);
        storageCapacity.setUnitSystem(unitSystem);
    }

    @Override
    public int validate() {
        // Each failed check adds one to the base count, and the gage's own validate result is
        // added when the gage exists. Limits are range-checked only when given, so an empty limit
        // passes.
        int rc = super.validate();

        Object[] args = new Object[1];
        args[0] = basin.getName();
        if (outflowGageName == null || outflowGageName.length() == 0) {
            ErrorProcessor.notifyError(42774, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            rc++;
        } else {
            Gage gage = DataCache.getTimeSeries(outflowGageName, SeriesCategory.FLOW);
            if (gage == null) {
                Object[] args1 = new Object[2];
                args1[0] = outflowGageName;
                args1[1] = basin.getName();
                ErrorProcessor.notifyError(42775, args1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                rc++;
            } else {
                rc += gage.validate();
            }
        }

        if (storageCapacity.hasValue()) {
            if (storageCapacity.checkRange() != 0) {
                ErrorProcessor.notifyError(42776, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                rc++;
            }
        }
        if (maxDischarge.hasValue()) {
            if (maxDischarge.checkRange() != 0) {
                ErrorProcessor.notifyError(42777, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                rc++;
            }
        }
        return rc;
    }


    /**
     * Returns -1 when the gage yields no values or has a missing value that is not allowed, the
     * negative count when the inflow cannot be read, a negative writeSeries status as is, and 0
     * otherwise; steps outside the limits only raise warnings.
     */
    @Override
    public int prepareRouting() {
        resetSeries();

        HmsTimeSeries dataSeries = getInSeries();
        int negStorage = 0, overStorage = 0;
        int negDischarge = 0, overDischarge = 0;
        // Without a capacity or maximum discharge the limit is Double.MAX_VALUE, so the matching
        // over-limit count stays zero. The capacity is scaled by 1000 before it is compared with
        // computed storage, the same factor computeRouting applies to an initial storage.
        double storCap = Double.MAX_VALUE;
        if (storageCapacity.hasValue()) {
            storCap = storageCapacity.getHecValue().value() * 1000;
        }
        double maxDisch = Double.MAX_VALUE;
        if (maxDischarge.hasValue()) {
            maxDisch = maxDischarge.getHecValue().value();
        }

        int interval = dataSeries.interval();
        // Get outflow data
        Gage outGage = DataCache.getTimeSeries(outflowGageName,
                                                 SeriesCategory.FLOW);
        doubleArrayContainer outflowData = new doubleArrayContainer();
        // Gage values are computed over the inflow series' own start, end and interval, so index i
        // of both arrays refers to the same time.
        int outflowValueCount = outGage.computeValues(dataSeries.startTime(),
                                                      dataSeries.endTime(),
                                                      dataSeries.interval(),
                                                      2,
                                                      0, outflowData);
        if (outflowValueCount < 1) {
              Object args[] = new Object[2];
              args[0] = outflowGageName;
              args[1] = basin.getName();
              ErrorProcessor.notifyError(42779, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              return -1;
        }
        int missingValueCount = 0;
        // A missing gage value is one equal to -Float.MAX_VALUE. With allowMissing false the first
        // one stops routing with an error; otherwise each becomes 0.0 and one note reports the
        // total.
        for (int i = 0; i < outflowData.length; ++i) {
            if (outflowData.array[i] == -3.4028234663852886E38) {
                if (!allowMissing) {
                    Object args[] = new Object[2];
                    args[0] = outflowGageName;
                    args[1] = basin.getName();
                    ErrorProcessor.notifyError(42778, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -1;
                } else {
                    outflowData.array[i] = 0.0;
                    ++missingValueCount;
                }
            }
        }
        if (missingValueCount > 0) {
            Object[] args = new Object[2];
            args[0] = String.valueOf(missingValueCount);
            args[1] = basin.getName();
            ErrorProcessor.notifyError(42780, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }

        // Get inflow data
        doubleArrayContainer destBuffer = new doubleArrayContainer();
        // Rewinds the inflow series before reading. A read of zero values skips routing and
        // writing entirely, and a negative count is reported further down.
        dataSeries.reset();
        if ((valueCount = dataSeries.read(destBuffer)) > 0) {
            double[] flowData = null;
            // Copies into a new array so unit conversion and clamping leave the read buffer alone;
            // conversion runs only when the series unit system is not 2.
            flowData = new double[valueCount];
            for (int i = 0; i < valueCount; ++i) {
                flowData[i] = destBuffer.array[i];
            }
            if (dataSeries.getUnitSystem() != 2) {
                HecDataConversion.convertDoubleUnits(flowData, valueCount, 220, 120);
            }

            super.clampNegatives(flowData, valueCount, interval);

            // outflowValues receives the computed storage and storageValues the gage outflow; the
            // interpolation calls below take outflowValues as the storage.
            outflowValues = new double[valueCount];
            storageValues = new double[valueCount];
            for (int i = 0; i < valueCount; ++i) {
                // Copies valueCount gage values, so the gage must supply at least as many values
                // as the inflow read.
                storageValues[i] = outflowData.array[i];
            }

            // Compute the storage values in outflow array------------
            double idt2 = 0.5 * (60 * interval);        // 30 * interval

            // Trapezoidal balance S[i] = S[i-1] + idt2 * (I[i] + I[i-1] - O[i] - O[i-1]) starting
            // from initialStorage2, where idt2 is half of 60 * interval. Example: interval 15
            // gives idt2 450; inflows 10 then 12 with outflows 8 and 8 add 450 * 6 = 2700 to
            // storage.
            outflowValues[0] = this.initialStorage2;
            for (int i = 1; i < valueCount; ++i) {
                outflowValues[i] = outflowValues[i - 1] +
                idt2 * (flowData[i] + flowData[i - 1] -
                        storageValues[i] - storageValues[i - 1]);
                // Only indexes from 1 are counted, so the starting storage and first outflow are
                // never checked. Each step adds to at most one storage count and at most one
                // discharge count.
                if (outflowValues[i] < 0)
                    ++negStorage;
                else if (outflowValues[i] > storCap)
                    ++overStorage;

                if (storageValues[i] < 0)
                    ++negDischarge;
                else if (storageValues[i] > maxDisch)
                    ++overDischarge;
            }
            // Elevation and area series are filled only when those outputs exist, by interpolating
            // the computed storage on the curves loaded in computeRouting.
            if (elevationSeries != null) {
                interpolateElevationSeries(storageCurve, elevationCurve,
                                           outflowValues, valueCount);
            }
            if (areaSeries != null) {
                interpolateAreaSeries(storageCurve, areaCurve, outflowValues,
                                      valueCount);
            }

            // The arrays are cleared whether or not writing failed, so they do not outlive this
            // call; a negative status returns before any range warning is issued.
            int status = writeSeries();

            storageValues = null;
            outflowValues = null;
            if (status < 0) {
                return status;
            }
        }
        // A negative read count becomes the result, after an error naming the series pathname.
        if (valueCount < 0) {
            Object args[] = new Object[2];
            args[0] = basin.getName();
            args[1] = dataSeries.pathname();
            ErrorProcessor.notifyError(41503, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return valueCount;
        }
        // The four warnings report how many steps broke each limit; none of them changes the
        // result, which stays 0.
        if (negStorage > 0) {
            Object args[] = new Object[2];
            args[0] = Integer.toString(negStorage);
            args[1] = basin.getName();
            ErrorProcessor.notifyError(42770, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        if (overStorage > 0) {
            Object args[] = new Object[2];
            args[0] = Integer.toString(overStorage);
            args[1] = basin.getName();
            ErrorProcessor.notifyError(42771, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        if (negDischarge > 0) {
            Object args[] = new Object[2];
            args[0] = Integer.toString(negDischarge);
            args[1] = basin.getName();
            ErrorProcessor.notifyError(42772, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        if (overDischarge > 0) {
            Object args[] = new Object[2];
            args[0] = Integer.toString(overDischarge);
            args[1] = basin.getName();
            ErrorProcessor.notifyError(42773, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        return 0;
    }

    @Override
    public void collectReferences(OwnedItemCollection collection) {
        super.collectReferences(collection);
        // Add the outflow gage as a reference.
        if (outflowGageName != null && outflowGageName.length() > 0) {
            collection.add(new NamedEntry(collection,
                                          outflowGageName,
                                          SeriesCategory.FLOW));
        }
    }

    @Override
    public int computeRouting(boolean simulation) {
        // Curves are loaded first because the elevation branch interpolates on them; a negative
        // load result is returned unchanged.
        int rc = loadCurves();
        if (rc < 0) {
            return rc;
        }
        // Simulation mode takes the legacy storage value unscaled. Otherwise a storage initial
        // condition is scaled by 1000, and an elevation is interpolated from the elevation curve
        // onto the storage curve without scaling. Any other initial type leaves initialStorage2 as
        // it was.
        if (simulation) {
            initialStorage2 = initialStorageValue.getHecValue().value();
        } else if (initialType.equals(InitialConditionType.STORAGE)) {
            initialStorage2 = initialStorage.getHecValue().value() * 1000.0;
        } else if (initialType.equals(InitialConditionType.ELEVATION)) {
            double ielev = initialElevation.getHecValue().value();
            doubleContainer storage = new doubleContainer();
            int[] retCode = new int[1];
            StringBuffer errBuff = new StringBuffer();
            Interpolation.interpolate(pointCount, elevationCurve, storageCurve, ielev, storage, errBuff, retCode);
            // A nonzero code aborts only when processRalmeZoError also returns nonzero; otherwise
            // the interpolated storage is still used.
            if ((retCode[0] != 0)
                && (ErrorProcessor.processRalmeZoError("Error in computing initial storage for ",
                                                        basin.getName(),
                                                        errBuff.toString(), retCode[0])
                    != 0))
            {
                return -1;
            }
            initialStorage2 = storage.value;
        }
        return 0;
    }

    @Override
    public int writeHeader(PrintWriter pw) {
        // Adds the starting storage used by the route after the base header, then an End Route
        // line.
        super.writeHeader(pw);
        pw.println("    Storage: " + Double.toString(initialStorage2));
        pw.println("  End Route:");
        return 0;
    }


    @Override
    public int applyLegacyParameters(List parameters) {
        // Always returns 0. Entries are scanned in order and the scan stops at the first
        // unprocessed EndRoute entry, so later entries stay unprocessed for other readers.
        int retVal = 0;
        int len = parameters.size();
        for (int i = 0; i < len; ++i) {
            ParameterEntry pe = (ParameterEntry)parameters.get(i);
            if (!pe.processed) {
                if (pe.key.compareToIgnoreCase("Storage") == 0) {
                    initialStorageValue.parseValue(pe.value, 2);
                    pe.processed = true;
                } else if (pe.key.compareToIgnoreCase("EndRoute") == 0) {
                    pe.processed = true;
                    break;
                }
            }
        }
        return retVal;
    }

    public synchronized void setAllowMissing(boolean allowMissing) {
        // Setting the current value does nothing; a change marks the basin active.
        if (this.allowMissing == allowMissing) return;
        this.allowMissing = allowMissing;
        basin.setActive(true);
    }

    public synchronized String getOutflowGageName() {
        return outflowGageName;
    }

    public synchronized ParamValue getMaxDischarge() {
        // Returns a new ParamValue built from the field, so changing this reservoir's limit takes
        // the setters.
        return new ParamValue(maxDischarge);
    }

    public synchronized ParamValue getStorageCapacity() {
        return new ParamValue(storageCapacity);
    }

    public synchronized void setOutflowGageName(String name) {
        // Names are compared with the model's name comparator, and an equal name returns without
        // relinking or notifying. A null on either side skips the comparison, so setting null
        // always relinks and notifies. The gage is looked up only for a non-empty name, and a name
        // absent from the cache leaves no link.
        if (outflowGageName != null && name != null) {
            int compare;
            compare =
                ModelSettings.nameComparator().compare(outflowGageName, name);
            if (compare == 0) return;
        }
        outflowGageName = name;
        if (outflowLink != null) {
        	outflowLink.unlink();
            outflowLink = null;
        }
        if (outflowGageName != null && outflowGageName.length() > 0) {
            Gage gage = DataCache.getTimeSeries(outflowGageName, SeriesCategory.FLOW);
            if (gage != null) {
                outflowLink = new PairedTableLink(basin, basin, gage);
            }
        }
        notifyOutflowGageChanged();
    }

    public synchronized int setMaxDischarge(String value) {
        int retVal;
        // Equality is tested on the text form, ignoring case. A different text is parsed and
        // listeners are notified even when parsing returns a nonzero code, which is passed back to
        // the caller.
        if (maxDischarge.toString().compareToIgnoreCase(value) == 0) return 0;
        retVal = maxDischarge.parseValue(value);
        notifyMaxDischargeChanged();
        return retVal;
    }

    public synchronized int setMaxDischarge(HecDouble value) {
        int retVal;
        // Same as the text setter, with equality tested on the HecDouble value.
        if (maxDischarge.getHecDouble().equals(value)) return 0;
        retVal = maxDischarge.setHecValue(value);
        notifyMaxDischargeChanged();
        return retVal;
    }

    public synchronized int setStorageCapacity(String value) {
        int retVal;
        // Mirrors setMaxDischarge(String) for the storage capacity.
        if (storageCapacity.toString().compareToIgnoreCase(value) == 0)
            return 0;
        retVal = storageCapacity.parseValue(value);
        notifyStorageCapacityChanged();
        return retVal;
    }

    public synchronized int setStorageCapacity(HecDouble value) {
        int retVal;
        // Mirrors setMaxDischarge(HecDouble) for the storage capacity.
        if (storageCapacity.getHecDouble().equals(value)) return 0;
        retVal = storageCapacity.setHecValue(value);
        notifyStorageCapacityChanged();
        return retVal;
    }

    @Override
    public synchronized void writeSummary(PrintWriter pw) {
        super.writeSummary(pw);
        // Each line is written only when its value is set, so an empty name or limit leaves no
        // summary line.
        if (outflowGageName != null && outflowGageName.length() > 0) {
            pw.println("     Outflow Gage Name: " + outflowGageName);
        }
        if (maxDischarge.hasValue()) {
            pw.println("     Maximum Allowable Discharge: " + maxDischarge.format(3));
        }
        if (storageCapacity.hasValue()) {
            pw.println("     Storage Capacity: " + storageCapacity.format(3));
        }
    }

    //
    // ReservoirRouteBase overrides
    //

    @Override
    public void applyParameters(List paramList) {
        // One scratch ParamValue in parse mode 3 parses every numeric entry, and its HecDouble is
        // handed to the matching setter.
        ParamValue tmpVal = new ParamValue();
        tmpVal.setParseMode(3);
        final int len = paramList.size();
        for (int i = 0; i < len; ++i) {
            ParameterEntry pe = (ParameterEntry)paramList.get(i);
            if (!pe.processed) {
                // Keys are matched ignoring case and each recognised key marks its entry
                // processed. A RoutingCurve value naming neither curve, or any unknown key, stays
                // unprocessed; unlike applyLegacyParameters, an end key does not stop the scan.
                if (pe.key.compareToIgnoreCase("RoutingCurve") == 0) {
                    String tmpStr = pe.value.toLowerCase();
                    if (tmpStr.indexOf("elevation-storage") > -1) {
                        pe.processed = true;
                        setCurveType(ElevationFunctionType.elevationStorage);
                    } else if (tmpStr.indexOf("elevation-area") > -1) {
                        pe.processed = true;
                        setCurveType(ElevationFunctionType.elevationArea);
                    }
                } else if (pe.key.compareToIgnoreCase("Elevation-AreaTable") ==
                           0) {
                    pe.processed = true;
                    setElevationAreaTableName(pe.value);
                } else if (pe.key.compareToIgnoreCase("Elevation-StorageTable") ==
                           0) {
                    pe.processed = true;
                    setElevationStorageTableName(pe.value);
                } else if (pe.key.compareToIgnoreCase("InitialStorage") == 0) {
                    pe.processed = true;
                    tmpVal.parseValue(pe.value);
                    setInitialValue(InitialConditionType.STORAGE,
                                    tmpVal.getHecDouble());
                } else if (pe.key.compareToIgnoreCase("InitialElevation") ==
                           0) {
                    pe.processed = true;
                    tmpVal.parseValue(pe.value);
                    setInitialValue(InitialConditionType.ELEVATION,
                                    tmpVal.getHecDouble());
                } else if (pe.key.equalsIgnoreCase("OutflowGageName")) {
                    setOutflowGageName(pe.value);
                    pe.processed = true;
                } else if (pe.key.equalsIgnoreCase("MaximumAllowableDischarge")) {
                    tmpVal.parseValue(pe.value);
                    setMaxDischarge(tmpVal.getHecDouble());
                    pe.processed = true;
                } else if (pe.key.equalsIgnoreCase("StorageCapacity")) {
                    tmpVal.parseValue(pe.value);
                    setStorageCapacity(tmpVal.getHecDouble());
                    pe.processed = true;
                } else if (pe.key.compareToIgnoreCase("end") == 0) {
                    pe.processed = true;
                }
            }
        }
    }

    @Override
    public boolean isBeforeDataStart(HecTime time, String runName) {
        // True when the base check is true, or when the time precedes the outflow gage's last
        // modification; a name missing from the cache adds nothing.
        boolean answer = super.isBeforeDataStart(time, runName);
        if (answer) return answer;

        String tmpStr = this.outflowGageName;
        if (tmpStr != null) {
            Gage gage = DataCache.getTimeSeries(tmpStr, SeriesCategory.FLOW);
            if (gage != null) {
                answer = time.lessThan(gage.getLastModified());
                if (answer) return answer;
            }
        }
        return answer;
    }

    @Override
    public int renameSeries(String oldName, String newName, SeriesCategory type) {
        int retVal = super.renameSeries(oldName, newName, type);
        // Only flow renames of this reservoir's gage apply, through the setter so the link and
        // listeners follow; each adds one to the count.
        if (type.equals(SeriesCategory.FLOW) && ModelSettings.nameComparator().equals(oldName, this.getOutflowGageName())) {
            setOutflowGageName(newName);
            ++retVal;
        }
        return retVal;
    }

    @Override
    public int clearGageIfMatches(String gageName, SeriesCategory type) {
        int retVal = super.clearGageIfMatches(gageName, type);
        // Clearing sets an empty name, which drops the link and notifies listeners, and is counted
        // like a rename.
        if (type.equals(SeriesCategory.FLOW) && ModelSettings.nameComparator().equals(gageName, this.getOutflowGageName())) {
            setOutflowGageName("");
            ++retVal;
        }
        return retVal;
    }

    // Protected members
    @Override
    protected int countValues() {
        int rv = 0;
        // Resets unitSystem to 0, then loads only the table for the current curve type and returns
        // a zero or negative load result at once. Arrays already allocated for the other curves
        // are replaced with empty ones so no stale values remain; an unknown curve type reports an
        // error and returns -1.
        unitSystem = 0;
        if (curveType.equals(ElevationFunctionType.elevationStorage)) {
            rv =  loadElevationStorageTable();
            if (rv <= 0) return rv;
            if (outflowArray != null) {
                outflowArray = null;
                outflowArray = new HecDoubleArray();
            }
            if (areaArray != null) {
                areaArray = null;
                areaArray = new HecDoubleArray();
            }
        } else if (curveType.equals(ElevationFunctionType.elevationArea)) {
            rv = loadElevationAreaTable();
            if (rv <= 0) return rv;
            if (outflowArray != null) {
                outflowArray = null;
                outflowArray = new HecDoubleArray();
            }
            if (storageArray != null) {
                storageArray = null;
                storageArray = new HecDoubleArray();
            }
        } else {
            Object args[] = new Object[1];
            args[0] = basin.getName();
            ErrorProcessor.notifyError(40241, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        return rv;
    }

    //
    // Notifiers
    //
    private void notifyOutflowGageChanged() {
        // The structure change is signalled before listeners hear of the new name. The listener
        // list is copied under its lock, so callbacks run without the lock and may add or remove
        // listeners; listeners that are not LinearUnitsListener are skipped by catching the failed
        // cast.
        super.notifyStructureChanged();
        List clone;
        synchronized (listeners) {
            clone = new ArrayList(listeners);
        }
        for (Iterator li = clone.iterator(); li.hasNext();) {
            try {
                BasinObserver bo = (BasinObserver)li.next();
                LinearUnitsListener lul = (LinearUnitsListener)bo;
                lul.onOutflowGageChanged(outflowGageName);
            } catch (ClassCastException ex) {
                // In case some smart aleck listener implements
                // BasinObserver.
            }
        }
    }

    private void notifyMaxDischargeChanged() {
        super.notifyStructureChanged();
        List clone;
        synchronized (listeners) {
            clone = new ArrayList(listeners);
        }
        // Every listener receives the same ParamValue, built from the field after it changed.
        ParamValue copy = new ParamValue(maxDischarge);
        for (Iterator li = clone.iterator(); li.hasNext();) {
            try {
                BasinObserver bo = (BasinObserver)li.next();
                LinearUnitsListener lul = (LinearUnitsListener)bo;
                lul.onMaxDischargeChanged(copy);
            } catch (ClassCastException ex) {
                // In case some smart aleck listener implements
                // BasinObserver.
            }
        }
    }

    private void notifyStorageCapacityChanged() {
        super.notifyStructureChanged();
        List clone;
        synchronized (listeners) {
            clone = new ArrayList(listeners);
        }
        // Same pattern as the max-discharge notifier.
        ParamValue copy = new ParamValue(storageCapacity);
        for (Iterator li = clone.iterator(); li.hasNext();) {
            try {
                BasinObserver bo = (BasinObserver)li.next();
                LinearUnitsListener lul = (LinearUnitsListener)bo;
                lul.onStorageCapacityChanged(copy);
            } catch (ClassCastException ex) {
                // In case some smart aleck listener implements
                // BasinObserver.
            }
        }
    }

  }
