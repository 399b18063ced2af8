package hms.model.data;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.util.ArrayList;
import java.util.List;

public class ThresholdRunFinder {

    /**
     * Reused by every findRuns call and handed out live by getRuns, so a new search empties a list
     * a caller may still hold.
     */
    private List runs = new ArrayList();

    /**
     * Looks through computed flow records and locates the high flow
     * or low flow periods as defined by the user.
     *
     * @param flowSeries Flow time series from the DSS file
     * @param thresholdFlow User supplied high or low flow defintion
     * @param thresholdDuration User supplied high or low flow duration
     * @return Number of runs found, or the read error code
     */
    public int findRuns(HecTimeSeries flowSeries,
                        double thresholdFlow,
                        int thresholdDuration) {

        runs.clear();

        TimeSeriesContainer container = new TimeSeriesContainer();
        if (flowSeries != null) {

            // read series
            int err = flowSeries.read(container, false);
            // Only codes below -1 count as a failed read; -1 and higher go on to the search. The
            // negative code is returned in place of a run count.
            if (err < -1) {
                Object[] args = {flowSeries.pathname()};
                ErrorProcessor.notifyError(14570,
                                           args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return err;
            }
            // Units are converted before the search, so thresholdFlow is compared against the
            // converted values.
            HecDataConversion.convertUnits(container, 2);
            return findRuns(container, thresholdFlow, thresholdDuration);
        }

        // Reached only for a null series; runs was just cleared, so this is 0.
        return runs.size();

    }

    /**
     * Looks through flow records and locates high and/or low flow periods
     * as defined by the user.
     *
     * @param container Container containing flow time series
     * @param thresholdFlow User supplied high or low flow definition
     * @param thresholdDuration User supplied high or low flow duration
     * @return Number of high/low flow events matching user's descriptions
     */
    public int findRuns(TimeSeriesContainer container,double thresholdFlow,
                        int thresholdDuration) {

        runs.clear();

        boolean inThreshold = false;
        int s = 0;
        int e = 0;
        for (int i = 0; i < container.numberValues; i++) {

            // Strictly greater: a value equal to thresholdFlow ends a run.
            if (container.values[i] > thresholdFlow) {
                // Found data point above threshold
                if (inThreshold) {
                    // Continuation of threshold run (not the start of one)
                    e = i;
                } else {
                    // Beginning of new threshold run
                    s = i;
                    e = i;
                    inThreshold = true;
                }

            } else {

                // Found data point below threshold
                if (inThreshold) {
                    // Flow just went below threshold, check to see if run is long enough
                    if (container.interval*(e - s) >= thresholdDuration) {
                        // This run is long enough -- save it
                        ThresholdRun run = new ThresholdRun(container, s, e);
                        // Duration is interval times the steps between the first and last value,
                        // not the value count: interval 60, s=3, e=6 gives 180. A one-value run
                        // measures 0.
                        runs.add(run);
                    }
                    // Run has ended
                    inThreshold = false;
                } else {
                    // Nothing changes if we're not in a threshold run
                    inThreshold = false;
                }
            }

        }

        // Closes a run still open at the last value, ending it at numberValues - 1.
        if (inThreshold && container.interval*(container.numberValues - 1 - s) >= thresholdDuration) {
            // If still in a run at the end of the time series, process final run
            int last = container.numberValues - 1;
            ThresholdRun run = new ThresholdRun(container, s, last);
            runs.add(run);
         }

        return runs.size();

    }

   /**
    * Gets method
    *
    * @return Returns reference to list of runs
    */
    public List getRuns() {
        return runs;
    }

}
