/*
 * Turns a named diameter–percent-finer paired data table into the share of sediment in each grade
 * of its owner's grade scale. The share comes from interpolating the curve on log diameter at each
 * grade's maximum size and differencing the cumulative results. Results are cached and rebuilt
 * lazily while the stale flag is set. Setting the name, or any change to the table reported by the
 * attached GradationCurveDataListener, sets that flag and notifies the registered
 * ParameterListeners.
 */
package hms.model.basin.sediment;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GradationCurve {

    /**
     * True until computeInterpolatedValues runs and again after any rename or data change.
     */
    private boolean stale;
    private double[] interpolatedValues;
    private SedimentSegmentSource owner;

    private String curveName;

    /**
     * Attached only by setCurveName when the named table exists; the copy constructor leaves it
     * null.
     */
    private GradationCurveDataListener listener;

    List listeners;

    public GradationCurve(SedimentSegmentSource sc) {
        setOwner(sc);
        curveName = "";
        stale = true;
        listeners = new ArrayList();
    }

    public GradationCurve(GradationCurve gc) {
        setOwner(gc.owner);
        curveName = gc.curveName;
        // The copy keeps the name but no data listener, so table edits do not invalidate it until
        // setCurveName is called.
        stale = true;
        listeners = new ArrayList();
    }

    public void dispose() {
        if ((listeners != null) && (listeners.size() > 0)) {
            synchronized (listeners) {
                List copyList = new ArrayList(listeners);
                java.util.Iterator it = copyList.iterator();
                while (it.hasNext()) {
                    // Every listener is detached before the list is cleared.
                    ParameterListener listener = (ParameterListener) it.next();
                    listener.detach();
                }

                listeners.clear();
                copyList = null;
            }
        }

        if (listener != null) {
            listener.unlink();
            listener = null;
        }

        // The owner is cleared, so the curve cannot compute values after dispose.
        interpolatedValues = null;
        owner = null;
    }

    /**
     * @return Number of errors.
     */
    public int validate() {
        int retcode = 0;
        Object[] messageArray = new Object[1];

        // check curve name.
        if ((curveName == null) || (curveName.length() == 0)) {
            // validation failed - null curve name.
            retcode++;
            // messageArray[0] is still null here, since there is no name to report.
            ErrorProcessor.notifyError(43454, messageArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        } else {
            // see if curve is in DSS.
            PairedDataTable ptd = DataCache.getPairedDataTable(curveName, PairedDataType.DIAMETER_PERCENT_FINER);
            if (ptd == null) {
                // validation failed - invalid curve name (not in DSS)
                messageArray[0] = curveName;
                retcode++;
                ErrorProcessor.notifyError(43455, messageArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            } else {
                // validate pairs
                retcode += ptd.validate();

                HecDoubleArray diameters = new HecDoubleArray();
                HecDoubleArray percents = new HecDoubleArray();
                ptd.getValues(diameters, percents);
                if ((diameters.numberValidElements() == 0) || (percents.numberValidElements() == 0)) {
                    // validation failed - missing diameters or percents
                    messageArray[0] = curveName;
                    retcode++;
                    ErrorProcessor.notifyError(43456, messageArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                } else {
                    double[] diameterValues = diameters.getDoubleArray();
                    double[] percentValues = percents.getDoubleArray();

                    // Direction is taken from the first two diameters; a single point counts as
                    // increasing.
                    boolean increasing = (diameterValues.length < 2) || (diameterValues[1] > diameterValues[0]);

                    boolean isValid = true;
                    if (!increasing) {
                        for (int i = 1; i < diameterValues.length; i++) {
                            // A decreasing curve needs both columns non-increasing; equal
                            // neighbours pass.
                            if ((diameterValues[i] > diameterValues[i - 1]) || (percentValues[i] > percentValues[i - 1])) {
                                isValid = false;
                                break;
                            }
                        }

                        if (!isValid) {
                            // validation failed - diameters or percents not decreasing (found increase)
                            messageArray[0] = curveName;
                            retcode++;
                            ErrorProcessor.notifyError(43458, messageArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        }
                    } else {
                        for (int i = 1; i < diameterValues.length; i++) {
                            // An increasing curve needs both columns non-decreasing, so for
                            // example diameters 0.1, 1.0 with percents 80, 20 fail with 43457.
                            if ((diameterValues[i] < diameterValues[i - 1]) || (percentValues[i] < percentValues[i - 1])) {
                                isValid = false;
                                break;
                            }
                        }

                        if (!isValid) {
                            // validation failed - diameters or percents not increasing (found decrease)
                            messageArray[0] = curveName;
                            retcode++;
                            ErrorProcessor.notifyError(43457, messageArray, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        }
                    }
                }
            }
        }

        return retcode;
    }

    protected void setOwner(SedimentSegmentSource sc) {
        if (sc == null) {
            this.owner = null;
        } else {
            // A new source replaces the owner only when none is set or the grade scale type
            // differs; one of the same type keeps the first owner.
            if ((this.owner == null) || !this.owner.getGradeScaleType().equals(sc.getGradeScaleType())) {
                this.owner = sc;
            }
        }
    }

    private void computeInterpolatedValues() {
        // Each grade gets a slot and starts at zero, so a name with no table yields all zeros and
        // still clears the stale flag.
        interpolatedValues = new double[owner.getElementCount()];

        PairedDataTable ptd = DataCache.getPairedDataTable(curveName, PairedDataType.DIAMETER_PERCENT_FINER);
        if (ptd != null) {
            HecDoubleArray diameterArray = new HecDoubleArray();
            HecDoubleArray percentArray = new HecDoubleArray();
            ptd.getValues(diameterArray, percentArray);

            double[] diameterValues = diameterArray.getDoubleArray();
            double[] percentValues = percentArray.getDoubleArray();

            // Sort ascending if not ascending.
            if ((diameterValues.length > 1) && (diameterValues[1] < diameterValues[0])) {
                Arrays.sort(diameterValues);
                // The columns are sorted separately, which keeps pairs together only because a
                // valid curve has both columns running the same way.
                Arrays.sort(percentValues);
            }

            double previousPercentFiner = 0.0;
            double percentFiner = 100.0;
            // Grades are read in order and each entry is the cumulative percent minus the previous
            // grade's. With ascending grade sizes the entries are therefore non-negative and sum
            // to the last grade's cumulative percent.
            for (int i = 0; i < owner.getElementCount(); i++) {
                double loggedDiameter;
                double maxDiameter = owner.getElement(i).getMaximumSize().getDoubleValue();
                int j = 0;
                // Reset per grade, so a maximum size above every table diameter counts as 100
                // percent finer.
                percentFiner = 100.0;

                // interpolation on the logarithm of the diameter
                while (j < diameterValues.length) {
                    // Despite its name, this holds the raw diameter; the logs are taken below.
                    loggedDiameter = maxDiameter;

                    if (loggedDiameter <= diameterValues[j]) {
                        if (j == 0) {
                            percentFiner = 0.0;
                        } else {
                            double x0 = Math.log(diameterValues[j - 1]);
                            double x1 = Math.log(diameterValues[j]);
                            double x = Math.log(loggedDiameter);

                            // E.g. table (0.1, 20) and (1.0, 80) with maximum sizes 0.1, 0.316 and
                            // 2.0 give cumulative 0, 50 and 100, so the entries are 0, 50 and 50.
                            percentFiner = percentValues[j - 1] + (percentValues[j] - percentValues[j - 1]) * (x - x0) / (x1 - x0);
                        }

                        break;
                    }
                    j++;
                }

                interpolatedValues[i] = percentFiner - previousPercentFiner;
                previousPercentFiner = percentFiner;
            }
        }

        stale = false;
    }

    public double getInterpolatedValue(int intervalIndex) {
        if (stale) {
            computeInterpolatedValues();
        }

        return interpolatedValues[intervalIndex];
    }

    /**
     * Returns the cached array itself, so a caller's edits change what later calls see until the
     * next recompute.
     */
    public double[] getInterpolatedValues() {
        if (stale) {
            computeInterpolatedValues();
        }

        return interpolatedValues;
    }

    public String getCurveName() {
        return curveName;
    }

    public synchronized int setCurveName(String name) {
        // Names equal under the model comparator leave the curve untouched and notify no one.
        if ((this.curveName == null) || (name == null) || (ModelSettings.getNameComparator().compare(this.curveName, name) != 0)) {
            this.curveName = name;

            if (listener != null) {
                listener.unlink();
                listener = null;
            }

            if ((this.curveName != null) && (this.curveName.length() > 0)) {
                PairedDataTable ptd = DataCache.getPairedDataTable(this.curveName, PairedDataType.DIAMETER_PERCENT_FINER);
                if (ptd != null) {
                    // The data listener is tied to the table found now, so a table created later
                    // under this name is not watched until the name is set again.
                    listener = new GradationCurveDataListener(this, this, ptd);
                }
            }

            stale = true;
            notifyNameChanged();
        }

        // Always returns 0, even when the name has no table.
        return 0;
    }

    public void loadRecords(List entries) {
        ParamValue pv = new ParamValue();
        pv.setParseMode(3);
        int size = entries.size();

        ParameterEntry entry;
        for (int i = 0; i < size; i++) {
            entry = (ParameterEntry) entries.get(i);
            // Every matching entry is applied in order, so the last GradationCurveName wins.
            if (!entry.processed && entry.key.equalsIgnoreCase("GradationCurveName")) {
                setCurveName(entry.value);
                entry.processed = true;
            }
        }
    }

    public synchronized void printSummary(PrintWriter out) {
        out.println("     Gradation Curve Name: " + curveName);
    }

    public void addListener(ParameterListener pl) {
        synchronized (listeners) {
            listeners.add(pl);
        }
    }

    public void removeListener(ParameterListener pl) {
        synchronized (listeners) {
            listeners.remove(pl);
        }
    }

    /**
     * Called by GradationCurveDataListener; marks the cache stale and tells listeners through
     * onUpdate.
     */
    final void invalidate() {
        stale = true;
        List copyList = null;
        synchronized (listeners) {
            copyList = new ArrayList(listeners);
        }

        // fire onUpdate
        java.util.Iterator it = copyList.iterator();
        ParameterListener listener;
        while (it.hasNext()) {
            try {
                listener = (ParameterListener) it.next();
                listener.onUpdate();
            } catch (java.lang.ClassCastException ex) {
            }
        }
    }

    private void notifyNameChanged() {
        List copyList = null;
        synchronized (listeners) {
            copyList = new ArrayList(listeners);
        }

        // fire onNameChanged
        java.util.Iterator it = copyList.iterator();
        ParameterListener listener;
        while (it.hasNext()) {
            try {
                listener = (ParameterListener) it.next();
                listener.onNameChanged(curveName);
            } catch (java.lang.ClassCastException ex) {
            }
        }
    }

    public boolean precedesData(HecTime dataStart, String dataName) {
        boolean precedes = false;
        if (curveName != null) {
            PairedDataTable ptd = DataCache.getPairedDataTable(curveName, PairedDataType.DIAMETER_PERCENT_FINER);
            if (ptd != null) {
                // True only when the table exists and dataStart lies before the table's last
                // modification.
                precedes = dataStart.lessThan(ptd.getLastModified());
            }
        }

        return precedes;
    }

    public void registerWith(OwnedItemCollection collection) {
        if ((curveName != null) && (curveName.length() > 0)) {
            collection.add(new NamedEntry(collection, curveName, PairedDataType.DIAMETER_PERCENT_FINER));
        }
    }

    /**
     * Returns 1 when this curve took the new name, else 0; other paired data types are ignored.
     */
    public int renameCurve(String oldName, String newName, PairedDataType type) {
        int count = 0;
        if (type.equals(PairedDataType.DIAMETER_PERCENT_FINER)) {
            if (ModelSettings.getNameComparator().equals(oldName, getCurveName())) {
                setCurveName(newName);
                count++;
            }
        }

        return count;
    }

    public int clearIfMatches(String name, PairedDataType type) {
        int count = 0;
        if (type.equals(PairedDataType.DIAMETER_PERCENT_FINER)) {
            if (ModelSettings.getNameComparator().equals(name, getCurveName())) {
                // Clearing sets the empty name, which drops the data listener and leaves the curve
                // to fail validation.
                setCurveName("");
                count++;
            }
        }

        return count;
    }
}
