/*
 * Once the base compute succeeds, the junction copies its working series into its outflow series.
 * With local flow on, it also writes a separate local series. It then clears its update flag and
 * computes a residual when an observed gage is named. The local series takes its path parts and
 * time window from the same setters as the main series, so setFPart and setTimeWindow must run
 * before compute for it to be addressed.
 */
package hms.model.basin;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementType;

import java.util.Iterator;
import java.util.List;

/**
 * Junction element: its outflow is the sum of its inflows. With local flow on, it also writes the
 * flow of the subbasins and sources that drain to it directly.
 */
public class Junction2 extends AbstractFlowSeries
{
    protected boolean computeLocalFlow = false;
    protected HmsTimeSeries localSeries = new HmsTimeSeries();

    public Junction2(String name, int unitSystem, SedimentManager sediment,
                     double x, double y, double fromX, double fromY)
    {
        super(name, unitSystem, sediment, x, y, fromX, fromY);
    }

    public Junction2(Junction2 other)
    {
        super(other);
        // Only the flag is copied; the local series of the copy starts empty.
        computeLocalFlow = other.computeLocalFlow;
    }

    @Override
    public ElementType getElementType()
    {
        return ElementType.JUNCTION;
    }

    public boolean isComputeLocalFlow()
    {
        return computeLocalFlow;
    }

    public void setComputeLocalFlow(boolean compute)
    {
        if (computeLocalFlow != compute) {
            computeLocalFlow = compute;
            // Switching local flow invalidates the element, so the next compute writes or drops
            // the local series.
            invalidate(true);
        }
    }

    @Override
    public void setFPart(String fPart)
    {
        super.setFPart(fPart);
        localSeries.setBPart(name);
        // The local series shares the B and F parts of the outflow, and the suffix on the C part
        // keeps the two records apart.
        localSeries.setCPart(ModelSettings.getFlowCPart() + "-LOCAL");
        localSeries.setFPart(fPart);
    }

    @Override
    public void setTimeWindow(HecTime start, HecTime end, int interval)
    {
        super.setTimeWindow(start, end, interval);
        localSeries.setStartTime(start);
        localSeries.setEndTime(end);
        localSeries.setInterval(interval);
    }

    @Override
    public List getSeriesList()
    {
        List list = super.getSeriesList();
        // The contains check stops a repeated call from adding the local series twice when the
        // base returns the same list.
        if (computeLocalFlow && !list.contains(localSeries)) {
            list.add(localSeries);
        }
        return list;
    }

    /** Sums the inflows into the outflow; 1 when the results already hold. */
    @Override
    public synchronized int compute()
    {
        int status = super.compute();
        if (status != 0) {
            // Any nonzero base status is returned unchanged, including 1 for results that already
            // hold, so nothing is rewritten.
            return status;
        }
        status = writeOutflow(timeSeries, series);
        if (status >= 0 && computeLocalFlow) {
            status = computeLocal();
        }
        // computed, as the other elements mark themselves before their residual is computed
        if (status >= 0) {
            setNeedsUpdate(false);
            if (observedFlowGage != null && observedFlowGage.length() > 0) {
                computeResidualFlow();
            }
        }
        // A positive status from the writes is reported as 0, and a negative one as the error.
        return status < 0 ? status : 0;
    }

    /** The sum of the inflows from the subbasins and sources upstream of the junction. */
    private int computeLocal()
    {
        double[] local = new double[timeSeries.timeWindowNumber()];
        HecDoubleArray values = new HecDoubleArray();
        for (Iterator iter = inflows.iterator(); iter.hasNext(); ) {
            Connection conn = (Connection) iter.next();
            BasinElement2 upstream = conn.getStartElement();
            ElementType type = upstream.getElementType();
            // Merged connections are skipped, and so is every upstream type other than subbasin
            // and source. A reach upstream therefore adds to the outflow but not to the local
            // flow.
            if (conn.isMerged() || !(type.equals(ElementType.SUBBASIN) || type.equals(ElementType.SOURCE))) {
                continue;
            }
            int count = upstream.readDefault(values);
            if (count < 0) {
                return count;
            }
            // The bound keeps the sum inside the window. With 100 values read and a 96-step
            // window, only 96 are added; when fewer values are read, the remaining steps stay 0.
            for (int i = 0; i < Math.min(count, local.length); i++) {
                local[i] += values.element(i).value();
            }
        }
        localSeries.setLocalUnitSystem(unitSystem);
        // Unit system 2 is labelled M3/S, and any other value is labelled CFS.
        localSeries.setUnits(unitSystem == 2 ? "M3/S" : "CFS");
        localSeries.setStoreDoubles(true);
        return localSeries.write(local, local.length, true);
    }

    /** Copies the values of one series into another. */
    static int writeOutflow(HmsTimeSeries from, HmsTimeSeries to)
    {
        HecDoubleArray values = new HecDoubleArray();
        from.reset();
        int count = from.read(values);
        if (count < 0) {
            return count;
        }
        // The target takes the source's unit system and units, so the copied values keep their
        // meaning.
        to.setLocalUnitSystem(from.getUnitSystem());
        to.setUnits(from.units());
        to.setType("INST-VAL");
        to.setStoreDoubles(true);
        return to.write(values.getDoubleArray(), count, true);
    }
}
