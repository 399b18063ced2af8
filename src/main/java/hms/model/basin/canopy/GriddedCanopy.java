/*
 * Holds a gridded canopy method whose settings are a capacity grid name and an initial storage
 * percent, and which does no step computation of its own: computeStep reports an error, and the
 * CanopyAccumulator built by clearSeries writes results into its arrays. setGridName ties the name
 * to a CanopyDataListener on the matching grid so grid edits mark the canopy changed, and setter
 * changes are pushed to CanopyListener observers. Output follows the order setNames and
 * setTimeWindow, then setPrecision to size the arrays, accumulator stores during the run, and
 * checkHeight to convert and write them, which also frees the arrays.
 */
package hms.model.basin.canopy;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.DataItem;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GriddedCanopy extends Canopy {

    /**
     * A new canopy starts with no grid name, no cached grid and no listener; setGridName attaches
     * them.
     */
    public GriddedCanopy(Subbasin2 owner) {
        super(owner);
        initialStorage = new ParamValue(ParameterType2.CANOPY_PERCENT_CAPACITY, owner.getUnitSystem());
        gridName = "";
        dataSeries = null;
        dataListener = null;
    }

    /**
     * The copy takes the grid name but not the cached grid or listener; setGridName with the same
     * name does nothing, so the copy watches the grid only after a different name is set.
     */
    public GriddedCanopy(GriddedCanopy other, Subbasin2 owner) {
        super(other, owner);
        initialStorage = new ParamValue(other.initialStorage);
        gridName = other.gridName;
        dataSeries = null;
        dataListener = null;
    }

    @Override
    public void release() {
        // The listener is detached before the references are dropped, so the grid item stops
        // calling back into this canopy.
        if (dataListener != null) {
            dataListener.detach();
            dataListener = null;
        }
        initialStorage = null;
        dataSeries = null;
        secondarySeries = null;
        instantSeries = null;
        primarySeries = null;
        super.release();
    }

    @Override
    public CanopyType getMethod() {
        return CanopyType.GRIDDED_SMA;
    }

    @Override
    public void clearSeries() {
        // Each call replaces the accumulator with a fresh one bound to this canopy, discarding any
        // sums already gathered.
        accumulator = new CanopyAccumulator(this);
    }

    public synchronized String getGridName() {
        return gridName;
    }

    public synchronized int parse(String value) {
        // Text equal to the current value, ignoring case, returns 0 without parsing or notifying;
        // otherwise the parse result is returned and listeners are told whatever that result is.
        if (initialStorage.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        } else {
            int result = 0;
            result = initialStorage.parseValue(value);
            fireStorageChanged();
            return result;
        }
    }

    public synchronized int setInitialStorage(HecDouble value) {
        if (initialStorage.getHecValue().equals(value)) {
            return 0;
        } else {
            int result = 0;
            result = initialStorage.setHecValue(value);
            fireStorageChanged();
            return result;
        }
    }

    public synchronized ParamValue getInitialStorage() {
        return new ParamValue(initialStorage);
    }

    public synchronized void setGridName(String name) {
        // The collator decides name equality, and a null on either side takes the change path.
        // Example: replacing GridA with GridB drops the cached grid, detaches the old listener,
        // attaches one to GridB's storage-capacity item if DataCache has it, then fires
        // onGridChanged.
        if (gridName == null || name == null || ModelSettings.getCollator().compare(gridName, name) != 0) {
            gridName = name;
            dataSeries = null;
            if (dataListener != null) {
                dataListener.detach();
                dataListener = null;
            }
            if (gridName != null && gridName.length() > 0) {
                DataItem canopy = DataCache.getGrid(gridName, hms.model.data.ParameterType2.storageCapacity);
                if (canopy != null) {
                    dataListener = new CanopyDataListener(this, this, canopy);
                }
            }
            fireGridChanged();
        }
    }

    @Override
    public int updateStorage(boolean reset) {
        return 0;
    }

    @Override
    public void collectReferences(OwnedItemCollection items) {
        super.collectReferences(items);
        if (gridName != null && gridName.length() > 0) {
            items.add(new NamedEntry(items, gridName, hms.model.data.ParameterType2.storageCapacity));
        }
    }

    @Override
    public synchronized void setUnitSystem(int unitSystem) {
        initialStorage.setUnitSystem(unitSystem);
    }

    @Override
    public int computeStep(double duration, double prm, double pumin) {
        // Every call posts error 42492 to the display list and returns -1 without changing state.
        ErrorProcessor.notifyError(42492, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
    }

    @Override
    public int checkParameters() {
        // Returns the number of problems found, at most two: one for the grid name or its data,
        // one for the initial storage.
        int count = 0;
        Object barr[] = {
            owner.getName()
        };
        if (gridName.length() == 0) {
            count++;
            ErrorProcessor.notifyError(43100, barr, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        } else {
            // The grid is fetched lazily and cached in dataSeries, so later checks and
            // getGridValue reuse it until setGridName clears it.
            if (dataSeries == null) {
                dataSeries = DataCache.getGridManager().getGrid(gridName, hms.model.data.ParameterType2.storageCapacity);
            }
            if (dataSeries == null) {
                count++;
                Object darr[] = {
                    gridName, owner.getName()
                };
                ErrorProcessor.notifyError(43101, darr, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            } else if (!dataSeries.isValid(true)) {
                count++;
                Object carr[] = {
                    gridName, owner.getName()
                };
                ErrorProcessor.notifyError(43102, carr, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            }
        }
        if (!initialStorage.isValid()) {
            count++;
            ErrorProcessor.notifyError(43103, barr, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        } else if (initialStorage.checkRange() != 0) {
            count++;
            ErrorProcessor.notifyError(43104, barr, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return count;
    }

    @Override
    public boolean isOutOfDate(HecTime time, String fPart) {
        // Out of date if the base class says so, or if the currently named grid starts after the
        // given time.
        boolean result = super.isOutOfDate(time, fPart);
        if (result) {
            return result;
        }
        String storageGridName = gridName;
        if (storageGridName != null && storageGridName.length() > 0) {
            DataItem storageGrid = DataCache.getGrid(storageGridName, hms.model.data.ParameterType2.storageCapacity);
            if (storageGrid != null) {
                result = time.lessThan(storageGrid.getStartTime());
                if (result) {
                    return result;
                }
            }
        }
        return result;
    }

    @Override
    public double getInitialValue() {
        return 0.0D;
    }

    public double getGridValue(int row, int column) {
        // Same lazy fetch as checkParameters; values come back in the owner's unit system.
        if (dataSeries == null) {
            dataSeries = DataCache.getGridManager().getGrid(gridName, hms.model.data.ParameterType2.storageCapacity);
        }
        if (dataSeries != null) {
            return dataSeries.getValue(row, column, owner.getUnitSystem());
        } else {
            // With no grid found the fixed negative constant is returned rather than an exception
            // being thrown.
            return -3.4028234663852886E+038D;
        }
    }

    @Override
    public double getRate(double timeStep) {
        return (1.0D / 0.0D);
    }

    @Override
    public double getLoss() {
        return 0.0D;
    }

    @Override
    public double getLimitRate() {
        return 0.0D;
    }

    @Override
    public void writeOutput() {
    }

    @Override
    public int readProperties(List wordList) {
        // Returns 0 and leaves every entry unprocessed, so no saved state is read for this method.
        return 0;
    }

    /**
     * The grid name and initial storage are copied; a new name drops the cached grid and moves
     * the data listener to the new grid, as setGridName does.
     */
    @Override
    public synchronized void copyParameters(Canopy canopy) {
        // Other method types are ignored; the cast is reached only once getMethod confirms
        // GRIDDED_SMA.
        if (canopy.getMethod().equals(CanopyType.GRIDDED_SMA)) {
            setGridName(((GriddedCanopy) canopy).gridName);
            initialStorage.copyFrom(((GriddedCanopy) canopy).initialStorage);
        }
    }

    @Override
    public void validate() {
    }

    @Override
    public synchronized int writeParameters(PrintWriter writer) {
        super.writeParameters(writer);
        // Each line is written only when it holds a value: an invalid storage or empty grid name
        // is omitted, while the end marker always follows.
        if (initialStorage.isValid()) {
            writer.println((new StringBuilder()).append("     Initial Canopy Storage Percent: ").append(initialStorage.format(3)).toString());
        }
        if (gridName.length() > 0) {
            writer.println((new StringBuilder()).append("     Canopy Capacity Grid: ").append(gridName).toString());
        }
        writer.println("     End Canopy:");
        return 0;
    }

    @Override
    public void readSettings(List wordList) {
        List words = wordList;
        int size = words.size();
        ParamValue paramValue = new ParamValue();
        // One ParamValue in parse mode 3 is reused for every numeric entry, parsed and then handed
        // to setInitialStorage.
        paramValue.setParseMode(3);
        for (int i = 0; i < size; i++) {
            ParameterEntry word = (ParameterEntry) words.get(i);
            if (!word.processed) {
                if (word.key.equalsIgnoreCase("InitialCanopyStoragePercent")) {
                    word.processed = true;
                    paramValue.parseValue(word.value);
                    setInitialStorage(paramValue.getHecValue());
                } else if (word.key.equalsIgnoreCase("CanopyCapacityGrid")) {
                    setGridName(word.value);
                    word.processed = true;
                } else {
                    // EndCanopy is consumed and ends the read; a method keyword ends it too but is
                    // left unprocessed.
                    if (word.key.equalsIgnoreCase("EndCanopy")) {
                        word.processed = true;
                        return;
                    }
                    if (BasinFileReader.isMethodKeyword(word.key)) {
                        return;
                    }
                }
            }
        }

    }

    @Override
    public List getTimeSeriesList() {
        // Lists the two period series first and the instantaneous series last, each tagged with
        // its data descriptor code.
        List list = new ArrayList();
        HmsTimeSeries series = new HmsTimeSeries(primarySeries);
        series.setType(DataDescriptor.fromCode(43));
        list.add(series);
        HmsTimeSeries series2 = new HmsTimeSeries(secondarySeries);
        series2.setType(DataDescriptor.fromCode(44));
        list.add(series2);
        HmsTimeSeries series3 = new HmsTimeSeries(instantSeries);
        series3.setType(DataDescriptor.fromCode(38));
        list.add(series3);
        return list;
    }

    @Override
    public void setNames(String basinPart, String filePart) {
        // Period series are typed PER-CUM and the instantaneous one INST-VAL; all three share the
        // basin and file parts and differ only in C part.
        primarySeries.setBPart(basinPart);
        primarySeries.setCPart(ModelSettings.getPrimaryCPart());
        primarySeries.setFPart(filePart);
        primarySeries.setType("PER-CUM ");
        secondarySeries.setBPart(basinPart);
        secondarySeries.setCPart(ModelSettings.getSecondaryCPart());
        secondarySeries.setFPart(filePart);
        secondarySeries.setType("PER-CUM ");
        instantSeries.setBPart(basinPart);
        instantSeries.setCPart(ModelSettings.getInstantCPart());
        instantSeries.setFPart(filePart);
        instantSeries.setType("INST-VAL");
    }

    @Override
    public void setTimeWindow(HecTime startTime, HecTime endTime, int intervalMinutes) {
        // Period series begin one interval after the start, while the instant series begins at the
        // start. Example: start 00:00 with a 60-minute interval gives period series starting
        // 01:00.
        HecTime st = new HecTime(startTime);
        st.addMinutes(intervalMinutes);
        primarySeries.setStartTime(st);
        primarySeries.setEndTime(endTime);
        primarySeries.setInterval(intervalMinutes);
        primarySeries.resetArrayTime();
        secondarySeries.setStartTime(st);
        secondarySeries.setEndTime(endTime);
        secondarySeries.setInterval(intervalMinutes);
        secondarySeries.resetArrayTime();
        instantSeries.setStartTime(startTime);
        instantSeries.setEndTime(endTime);
        instantSeries.setInterval(intervalMinutes);
        instantSeries.resetArrayTime();
    }

    @Override
    public void setPrecision(int ntimes) {
        // Sizes the arrays for ntimes steps; the instant array has one extra slot, with slot 0
        // holding currentValue as the starting state. Example: ntimes 24 gives 24, 24 and 25
        // entries.
        nstep = ntimes;
        primaryValues = new double[nstep];
        secondaryValues = new double[nstep];
        instantValues = new double[nstep + 1];
        instantValues[0] = currentValue;
    }

    @Override
    public void checkHeight() {
        // Runs after all steps are stored: any unit system but 2 converts the arrays in place with
        // HecDataConversion and labels them IN, while unit system 2 labels them MM.
        primarySeries.setLocalUnitSystem(owner.getUnitSystem());
        secondarySeries.setLocalUnitSystem(owner.getUnitSystem());
        instantSeries.setLocalUnitSystem(owner.getUnitSystem());
        if (owner.getUnitSystem() != 2) {
            HecDataConversion.convertDoubleUnits(primaryValues, nstep, 101, 201);
            primarySeries.setUnits("IN");
            HecDataConversion.convertDoubleUnits(secondaryValues, nstep, 101, 201);
            secondarySeries.setUnits("IN");
            HecDataConversion.convertDoubleUnits(instantValues, nstep + 1, 101, 201);
            instantSeries.setUnits("IN");
        } else {
            primarySeries.setUnits("MM");
            secondarySeries.setUnits("MM");
            instantSeries.setUnits("MM");
        }
        primarySeries.setStoreDoubles(true);
        // Each array is written and then set to null, so setPrecision must run again before
        // another run stores values.
        primarySeries.write(primaryValues, nstep, true);
        primaryValues = null;
        secondarySeries.setStoreDoubles(true);
        secondarySeries.write(secondaryValues, nstep, true);
        secondaryValues = null;
        instantSeries.setStoreDoubles(true);
        instantSeries.write(instantValues, nstep + 1, true);
        instantValues = null;
    }

    @Override
    public void storeStep() {
    }

    private void fireStorageChanged() {
        notifyChanged();
        List listeners = null;
        // Listeners are copied under the lock on series and called outside it, so a listener that
        // adds or removes observers does not disturb the loop.
        synchronized (series) {
            listeners = new ArrayList(series);
        }
        ParamValue newStorage = new ParamValue(initialStorage);
        Iterator li = listeners.iterator();
        for (; li.hasNext(); ) {
            try {
                // Entries that are not CanopyListener fail the cast and are skipped; every
                // listener gets the same copy of the storage.
                CanopyListener listener = (CanopyListener) li.next();
                listener.onStorageChanged(newStorage);
            } catch (ClassCastException e) {
            }
        }

    }

    private void fireGridChanged() {
        notifyChanged();
        List listeners = null;
        synchronized (series) {
            listeners = new ArrayList(series);
        }
        Iterator li = listeners.iterator();
        for (; li.hasNext(); ) {
            try {
                CanopyListener listener = (CanopyListener) li.next();
                listener.onGridChanged(gridName);
            } catch (ClassCastException e) {
            }
        }

    }
    private ParamValue initialStorage;
    private String gridName;
    private CanopyDataListener dataListener;
    /**
     * Cached grid for the current name, filled lazily and cleared by setGridName.
     */
    private DataItem dataSeries;
    private HmsTimeSeries secondarySeries = new HmsTimeSeries();
    private HmsTimeSeries instantSeries = new HmsTimeSeries();
    private HmsTimeSeries primarySeries = new HmsTimeSeries();
    double primaryValues[];
    private int nstep;
    double secondaryValues[];
    double instantValues[];



}
