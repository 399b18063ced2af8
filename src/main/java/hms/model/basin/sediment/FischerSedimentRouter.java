/*
 * Routes sediment mass through a reach by grain type with an erf-weighted sum over earlier time
 * steps. Each grain type has a dispersion coefficient and a travel time. validate checks those
 * values. initialize sizes the per-layer, per-step concentration history. computeConcentrations
 * then adds to that history and reads it back. loadRecords and the two setters fill the
 * parameters, and a change fires a copy of the array to the GradeSizeListener entries in the
 * inherited listener list.
 */
package hms.model.basin.sediment;

import hec.heclib.util.HecDoubleArray;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.reach.SubreachTable;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.math.MathException;
import org.apache.commons.math.special.Erf;

public class FischerSedimentRouter extends SedimentRoute {

    /**
     * One slot per grain-type ordinal except the last, so the last ordinal has no slot; the
     * travelTimes array below is sized the same way.
     */
    ParamValue[] dispersionCoefficients;
    ParamValue[] travelTimes;

    private int timeSteps;
    private int stepCount;
    /**
     * Elapsed simulation time at each step boundary, filled by computeConcentrations at layer 0.
     */
    private double[] cumulativeTime;
    /**
     * Indexed [layer][step]; holds the concentration history that the erf sum reads back.
     */
    private SizeDistribution[][] states;

    public FischerSedimentRouter(SedimentManager sedimentManager) {
        super(sedimentManager);

        // Used as the second ParamValue argument for every slot.
        int subbasinCount = sedimentManager.getBasin().getUnitSystem();
        // Slots stop one short of the last GrainType ordinal, which validate skips through its
        // index < length test.
        int maxIndex = GrainType.values().length - 1;

        dispersionCoefficients = new ParamValue[maxIndex];
        travelTimes = new ParamValue[maxIndex];

        for (int i = 0; i < maxIndex; i++) {
            dispersionCoefficients[i] = new ParamValue(ParameterType2.SEDIMENT_DISPERSION_COEFFICIENT, subbasinCount);
            travelTimes[i] = new ParamValue(ParameterType2.SEDIMENT_TRAVEL_TIME, subbasinCount);
        }
    }

    public FischerSedimentRouter(FischerSedimentRouter fsr, SedimentManager sedimentManager) {
        super(sedimentManager);

        // Only the arrays are new; their elements are the same ParamValue objects as fsr's, so
        // setting a value through either router changes both. No step state is copied, so
        // initialize must run before computeConcentrations.
        int length = fsr.dispersionCoefficients.length;
        dispersionCoefficients = new ParamValue[length];
        System.arraycopy(fsr.dispersionCoefficients, 0, dispersionCoefficients, 0, length);

        travelTimes = new ParamValue[length];
        System.arraycopy(fsr.travelTimes, 0, travelTimes, 0, length);
    }

    @Override
    public SedimentRouteMethod getRouteMethod() {
        return SedimentRouteMethod.FISCHER;
    }

    @Override
    public int validate() {
        int retcode = 0;

        // Several grades can share a grain type; the seen flags make each type report at most once
        // per pass.
        SedimentGrade[] grades = getGradeScale().getGrainTypes();
        int length = dispersionCoefficients.length;
        Object[] messageParams = new Object[2];
        // Slot 0 takes the grain type name per message; slot 1 stays the basin name.
        messageParams[1] = getRouteContext().getBasin().getName();

        boolean[] seen = new boolean[length];
        Arrays.fill(seen, false);
        int index;
        GrainType grainType;
        for (int i = 0; i < grades.length; i++) {
            grainType = grades[i].getGrainType();
            index = grainType.ordinal();
            // An unspecified grain type has no slot; the grade itself reports it.
            if (index < length && !seen[index]) {
                messageParams[0] = grainType.name();

                if (!dispersionCoefficients[index].isSet()) {
                    ErrorProcessor.notifyError(43820, messageParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    retcode++;
                } else if (dispersionCoefficients[index].checkRange() != 0) {
                    ErrorProcessor.notifyError(43821, messageParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    retcode++;
                }

                seen[index] = true;
            }
        }

        // The second pass repeats the check for travel times, so a grain type with both values bad
        // adds 2 to the count.
        Arrays.fill(seen, false);
        for (int i = 0; i < grades.length; i++) {
            grainType = grades[i].getGrainType();
            index = grainType.ordinal();
            if (index < length && !seen[index]) {
                messageParams[0] = grainType.name();

                if (!travelTimes[index].isSet()) {
                    ErrorProcessor.notifyError(43822, messageParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    retcode++;
                } else if (travelTimes[index].checkRange() != 0) {
                    ErrorProcessor.notifyError(43823, messageParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    retcode++;
                }

                seen[index] = true;
            }
        }

        return retcode;
    }

    @Override
    public void initialize(int timeSteps, int subbasinCount) {
        // Slot 0 holds time zero and slot n the elapsed time after the n-th time step. At most
        // subbasinCount time steps fit before initialize is needed again.
        cumulativeTime = new double[subbasinCount + 1];
        cumulativeTime[0] = 0.0d;
        stepCount = 0;

        this.timeSteps = timeSteps;
        SedimentSegmentSource gradeScale = getGradeScale();

        // create new states
        states = new SizeDistribution[timeSteps][subbasinCount];
        for (int i = 0; i < timeSteps; i++) {
            for (int j = 0; j < subbasinCount; j++) {
                states[i][j] = new SizeDistribution(gradeScale);
            }
        }
    }

    @Override
    public int computeConcentrations(int basinIndex, double dt, SizeDistribution upstream, SizeDistribution crossSectionState) {
        SubreachTable table = getRouteContext().getSubreachTable();
        double volume = table.getSubreachVolume();
        double area = table.getAverageArea();

        // increment time step counter once per time step, at its first layer
        if (basinIndex == 0) {
            this.stepCount++;
            cumulativeTime[stepCount] = cumulativeTime[stepCount - 1] + dt;
        }

        int numberGrainTypes = getGradeScale().getElementCount();

        // for each grain type...
        for (int i = 0; i < numberGrainTypes; i++) {
            // convert the upstream mass to a concentration
            double massGrams = upstream.getMass(i);
            double massGrams1e9 = 1.0e9 * massGrams;
            double concentration = massGrams1e9 / (volume * 1000.0);

            // register current grain type concentration to output time offset (current).
            int idx = stepCount - 1;
            // This layer's history for the current step; the loop below reads it back for j =
            // stepCount.
            states[basinIndex][idx].setMass(i, concentration);

            // read in sediment reach parameters
            // travel time is entered in hours
            GrainType grainType = getGradeScale().getElement(i).getGrainType();
            // Hours to seconds, shared among the subreaches (timeSteps holds the layer count that
            // initialize receives), e.g. 2 h over 4 subreaches gives 7200 / 4 = 1800.
            double travelTime = 3600.0d * travelTimes[grainType.ordinal()].getDoubleValue() / timeSteps; // hours to seconds
            // Indexed by ordinal, so a grade of the slotless last grain type would fall outside
            // the array.
            double dispersionCoefficient = dispersionCoefficients[grainType.ordinal()].getMetricValue().value();

            // calculate output concentration
            double erfTerm2 = Math.sqrt(dispersionCoefficient * travelTime);
            double outputConcentration = 0.0d;

            // sum the erf-weighted contribution of every time step so far
            for (int j = 1; j <= stepCount; j++) {
                // Time from the start of step j to now; for j = stepCount this is dt, so erfArg2
                // uses |travelTime| and erfArg1 uses |travelTime - dt|.
                double timeInterval = cumulativeTime[stepCount] - cumulativeTime[j - 1];
                // Both arguments scale the distance from the travel time by area over 2·sqrt(D·T),
                // so a larger coefficient or travel time spreads each past input over more steps.
                double erfArg1 = area * Math.abs(travelTime - timeInterval) / (2.0 * erfTerm2);
                double erfArg2 = area * Math.abs(travelTime - timeInterval + dt) / (2.0 * erfTerm2);
                double erfDiff;
                try {
                    erfDiff = Erf.erf(erfArg2) - Erf.erf(erfArg1);
                    // Each past concentration adds half its erf difference, taken as an absolute
                    // value, so no step lowers the total.
                    outputConcentration += Math.abs(0.5 * states[basinIndex][j - 1].getMass(i) * erfDiff);
                } catch (MathException ex) {
                    Object[] messageParams = new Object[8];
                    messageParams[0] = basinIndex;
                    messageParams[1] = stepCount;
                    messageParams[2] = travelTime;
                    messageParams[3] = dispersionCoefficient;
                    messageParams[4] = area;
                    messageParams[5] = erfArg1;
                    messageParams[6] = erfArg2;
                    messageParams[7] = getRouteContext().getBasin().getName();

                    ErrorProcessor.notifyError(43824, messageParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    // Returns at once, so grain types already handled in this call keep their
                    // updated masses and later ones are left as they were.
                    return -1;
                }
            }

            outputConcentration = outputConcentration / 1.0e9;
            double outputConcentrationTimesVolume = outputConcentration * (volume * 1000.0);
            crossSectionState.setMass(i, outputConcentrationTimesVolume);

            // The routed mass leaves the upstream store, which is floored at zero when the output
            // exceeds what was there.
            massGrams = (massGrams - outputConcentrationTimesVolume);
            upstream.setMass(i, Math.max(0.0d, massGrams));
        }

        return 0;
    }

    @Override
    public void printSummary(PrintWriter out) {
        super.printSummary(out);

        // parameters
        for (int i = 0; i < dispersionCoefficients.length; i++) {
            out.println("     " + "Sediment Dispersion Coefficient: " + dispersionCoefficients[i].format(3));
        }
        for (int i = 0; i < travelTimes.length; i++) {
            out.println("     " + "Sediment Travel Time: " + travelTimes[i].format(3));
        }

        out.println("     End Sediment Router: " + getRouteMethod());
    }

    @Override
    public void loadRecords(List entries) {
        int size = entries.size();
        ParamValue pv = new ParamValue();
        // Entries are read in list order, so the n-th coefficient or travel time entry fills slot
        // n.
        pv.setParseMode(3);

        HecDoubleArray dispersions = new HecDoubleArray(dispersionCoefficients.length);
        int dispersionCounter = 0;
        // A local array that hides the travelTimes field; the field is reached through
        // this.travelTimes.
        HecDoubleArray travelTimes = new HecDoubleArray(this.travelTimes.length);
        int traveTimeCounter = 0;
        ParameterEntry entry;
        // For each remaining unprocessed entry...
        for (int i = 0; i < size; i++) {
            entry = (ParameterEntry) entries.get(i);
            if (!entry.processed) {
                if (entry.key.equalsIgnoreCase("SedimentDispersionCoefficient")) {
                    entry.processed = true;
                    pv.parseValue(entry.value);
                    dispersions.set(dispersionCounter, pv.getHecValue());
                    dispersionCounter++;
                } else if (entry.key.equalsIgnoreCase("SedimentTravelTime")) {
                    entry.processed = true;
                    pv.parseValue(entry.value);
                    travelTimes.set(traveTimeCounter, pv.getHecValue());
                    traveTimeCounter++;
                } else if (entry.key.equalsIgnoreCase("EndSedimentRouter")) {
                    entry.processed = true;
                    break;
                }

            }
        }

        this.setDispersionCoefficients(dispersions);
        this.setTravelTimes(travelTimes);
    }

    public synchronized int setDispersionCoefficients(HecDoubleArray values) {
        boolean different = false;
        int i;
        // Only the overlap is compared and written: extra values are ignored, and missing ones
        // leave the trailing slots unchanged.
        int minimumSize = Math.min(dispersionCoefficients.length, values.numberElements());
        for (i = 0; i < minimumSize; i++) {
            if (!dispersionCoefficients[i].getHecValue().equals(values.element(i))) {
                different = true;
                break;
            }
        }

        // Writes every slot in the overlap, stopping at the first nonzero code. Listeners are
        // notified even then, and that code is returned.
        if (different) {
            int retcode = 0;
            for (i = 0; i < minimumSize; i++) {
                retcode = dispersionCoefficients[i].setHecValue(values.element(i));
                if (retcode != 0) {
                    break;
                }
            }

            notifyCoefficientsChanged();
            return retcode;
        }

        // Nothing differs, so no write and no notification.
        return 0;
    }

    public synchronized int setTravelTimes(HecDoubleArray values) {
        boolean different = false;
        int i;
        int minimumSize = Math.min(travelTimes.length, values.numberElements());
        for (i = 0; i < minimumSize; i++) {
            if (!travelTimes[i].getHecValue().equals(values.element(i))) {
                different = true;
                break;
            }
        }

        if (different) {
            int retcode = 0;
            for (i = 0; i < minimumSize; i++) {
                retcode = travelTimes[i].setHecValue(values.element(i));
                if (retcode != 0) {
                    break;
                }
            }

            notifyTravelTimesChanged();
            return retcode;
        }

        return 0;
    }

    private void notifyCoefficientsChanged() {
        List copyList;
        synchronized (listeners) {
            // Listeners are copied under the lock and called outside it, so a listener may add or
            // remove listeners without disturbing the loop.
            copyList = new ArrayList(listeners);
        }

        // fire onMaximumSizesChanged
        ParamValue[] values = new ParamValue[dispersionCoefficients.length];
        System.arraycopy(dispersionCoefficients, 0, values, 0, values.length);

        java.util.Iterator it = copyList.iterator();
        GradeSizeListener listener;
        while (it.hasNext()) {
            try {
                listener = (GradeSizeListener) it.next();
                listener.onMaximumSizesChanged(values);
            } catch (java.lang.ClassCastException ex) {
            }
        }
    }

    private void notifyTravelTimesChanged() {
        List copyList;
        synchronized (listeners) {
            copyList = new ArrayList(listeners);
        }

        // fire onMinimumSizesChanged
        ParamValue[] values = new ParamValue[travelTimes.length];
        System.arraycopy(travelTimes, 0, values, 0, values.length);

        java.util.Iterator it = copyList.iterator();
        GradeSizeListener listener;
        while (it.hasNext()) {
            try {
                listener = (GradeSizeListener) it.next();
                listener.onMinimumSizesChanged(values);
            } catch (java.lang.ClassCastException ex) {
            }
        }
    }
}
