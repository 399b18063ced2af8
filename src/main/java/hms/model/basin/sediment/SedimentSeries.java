package hms.model.basin.sediment;

import hec.heclib.dss.DssDataType;

/** A convenient way to manage time series for a given segment.
 * This class stores a two-dimensional array of values [grade_index][time].
 */
class SedimentSeries {

    private SedimentSegmentSource basis;
    private double[][] values;
    private double timeStep;
    private DssDataType dataType;

    /**
     * Construct a new SedimentSeries for the grades of a segment source.
     *
     * @param segmentSource
     */
    SedimentSeries(SedimentSegmentSource segmentSource) {
        super();
        basis = segmentSource;
        // Each grade row stays null until allocate or setGradeValues fills it.
        values = new double[basis.getElementCount()][];
    }
    /**
     * Save the period (time step, dt, time interval, etc). This function is used
     * in resampling as well as in setting the period without using resampling (e.g.,
     * when creating the series initially.
     * @param newDt
     */
    void setTimeStep(double newDt) {
        timeStep = newDt;
    }

    /**
     * The data type and grade rows must be set first. The assert is active only with -ea, and any
     * other data type leaves the values unchanged.
     */
    void resample(double newDt) {
        assert dataType.equals(DssDataType.PER_CUM) || dataType.equals(DssDataType.INST_VAL);
        int ngrades = basis.getElementCount();

        if (dataType.equals(DssDataType.PER_CUM)) {
            int oldN = values[0].length;
            // Seems a bit loose using a real-valued interval to resample arrays, but
            // we won't have to do this for real because it should already be an integer.
            // Normal rounding using ceil rather than floor produces some weird results
            // because of imprecision in the higher order bits.
            int newN = (int) (0.5 + oldN * timeStep / newDt);
            for (int gradeIndex = 0; gradeIndex < ngrades; ++gradeIndex) {
                double[] buffer = new double[newN];
                double[] sBuffer = values[gradeIndex];
                int index = 0; // This is the index for both series, they use the same interval.
                double tStart = index * timeStep;
                double tEnd = tStart + timeStep;
                for (int i = 0; i < newN; ++i) {
                    double sum = 0.;
                    double bStart = i * newDt;
                    double bEnd = bStart + newDt;
                    boolean keepGoing = false;
                    // Adds the overlapping share of each old period to the bin, so cumulative
                    // totals are preserved. The index is kept when a bin ends inside an old
                    // period, because the next bin continues from there.
                    do {
                        if (tStart <= bStart && bEnd <= tEnd) {
                            // From bStart to bEnd, the old series is constant.
                            sum += sBuffer[index] * (bEnd - bStart) / timeStep;
                        }
                        else if (tStart <= bStart && tEnd <= bEnd) {
                            // From bStart to tEnd, the old series is constant.
                            sum += sBuffer[index] * (tEnd - bStart) / timeStep;
                        }
                        else if (bStart <= tStart && tEnd <= bEnd) {
                            // From tStart to tEnd the old series is constant.
                            sum += sBuffer[index];
                        }
                        else if (bStart <= tStart && bEnd <= tEnd) {
                            // From tStart to bEnd, the old series is constant.
                            sum += sBuffer[index] * (bEnd - tStart) / timeStep;
                        }
                        keepGoing = true;
                        if (bEnd > tEnd && index < sBuffer.length - 1) {
                            // Reached the end of this bin, but there's more to add
                            keepGoing = false;
                            ++index;
                            tStart = index * timeStep;
                            tEnd = tStart + timeStep; 
                        }
                    }
                    while (!keepGoing);
                    buffer[i] = sum;
                }
                values[gradeIndex] = buffer;
            }
            // Updated only after every grade is resampled, since each grade needs the old step.
            timeStep = newDt;
        }
        else if (dataType.equals(DssDataType.INST_VAL)) {
            int oldN = values[0].length;
            // Point count is 1 plus the rounded span, less one if the last point would pass the
            // final old point. For example, 5 points at 15 with newDt 30 give 3 points, at 0, 30 and 60.
            int newN = (int) (1.5 + (oldN - 1) * timeStep / newDt);
            if ((newN - 1) * newDt > (oldN - 1) * timeStep + 1.e-5) --newN;
            for (int gradeIndex = 0; gradeIndex < ngrades; ++gradeIndex) {
                double[] buffer = new double[newN];
                double[] sBuffer = values[gradeIndex];
                int index = 0; // This is the index for both series, they use the same interval.
                buffer[0] = sBuffer[0];		// Start on the buffer lines up with the time series
                double tStart = index * timeStep;
                double tEnd = tStart + timeStep;
                for (int i = 1; i < newN; ++i) {
                    double bStart = i * newDt;
                    while (tEnd < bStart) {
                        ++index;
                        tStart = index * timeStep;
                        tEnd = tStart + timeStep;
                    }
                    double value;
                    // Within 1e-5, a new time snaps to an existing point. Otherwise it is
                    // interpolated linearly between the bracketing points, and the first value is
                    // always kept.
                    if (Math.abs(bStart - tStart) < 1.e-5) {
                        value = sBuffer[index];
                    }
                    else if (Math.abs(bStart - tEnd) < 1.e-5) {
                        value = sBuffer[index + 1];
                    }
                    else {
                        value = sBuffer[index] + (sBuffer[index + 1] - sBuffer[index]) * (bStart - tStart) / timeStep;
                    }
                    buffer[i] = value;
                }
                values[gradeIndex] = buffer;
            }
            timeStep = newDt;
        }
    }

    void setDataType(String newType) {
        dataType = DssDataType.fromString(newType);
    }
    
    /**
     * Reads grade 0 only, so all rows must be allocated with the same length.
     */
    int getValueCount() {
    	return values[0].length;
    }

    void allocate(int newSize) {
        int ngrades = basis.getElementCount();
        for (int i = 0; i < ngrades; ++i) {
            values[i] = new double[newSize];
        }
    }

    /**
     * Returns the stored array itself, so writes reach this series. setGradeValues copies its
     * input instead.
     */
    double[] getGradeValues(int gradeIndex) {
        return values[gradeIndex];
    }

    void setGradeValues(int gradeIndex, double[] someValues) {
        values[gradeIndex] = new double[someValues.length];
        System.arraycopy(someValues, 0, values[gradeIndex], 0, someValues.length);
    }

    SizeDistribution getDistribution(int valueIndex) {
        SizeDistribution result = new SizeDistribution(basis);
        // Bold assumption to make: the number of grades or masses
        // never changes
        int ngrades = basis.getElementCount();
        for (int i = 0; i < ngrades; ++i) {
            result.setMass(i, values[i][valueIndex]);
        }
        return result;
    }

    void setDistribution(int valueIndex, SizeDistribution distribution) {
        // As above, these need to be the same length.
        int ngrades = basis.getElementCount();
        for (int i = 0; i < ngrades; ++i) {
            values[i][valueIndex] = distribution.getMass(i);
        }
    }

}
