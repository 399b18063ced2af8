package hms.model.basin;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.model.data.DataCache;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;

/**
 * A stage-flow rating of an element, read from a named paired data table (stage in the first
 * column, flow in the second). The values are loaded on demand and dropped when the table
 * changes.
 */
public class GageHolder
{
    final BasinElement2 element;
    private String tableName = "";
    /** The table, null until loaded or after it changed. */
    PairedDataTable gageRecord;
    GageSeriesListener gageLink;
    /** Flows, rising, and the stage at each flow. */
    double[] flows = new double[0];
    double[] stages = new double[0];
    int count;

    public GageHolder(BasinElement2 element)
    {
        this.element = element;
    }

    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String name)
    {
        tableName = (name == null) ? "" : name;
        release();
    }

    /** Loads the values of the table. Returns -1 when the table does not exist or is empty. */
    public int load()
    {
        if (gageRecord != null && count > 0) {
            return 0;
        }
        gageRecord = DataCache.getPairedDataTable(tableName, PairedDataType.STAGE_FLOW);
        if (gageRecord == null) {
            return -1;
        }
        HecDoubleArray x = new HecDoubleArray();
        HecDoubleArray y = new HecDoubleArray();
        count = gageRecord.getValues(x, y);
        if (count <= 0) {
            release();
            return -1;
        }
        stages = x.getDoubleArray();
        flows = y.getDoubleArray();
        gageLink = new GageSeriesListener(this, this, gageRecord);
        return 0;
    }

    /** Drops the loaded values and stops watching the table. */
    public void release()
    {
        if (gageLink != null) {
            gageLink.unlink();
            gageLink = null;
        }
        gageRecord = null;
        count = 0;
    }

    public void dispose()
    {
        release();
    }

    /** The stage at a flow; outside the table the end value is held unless extrapolate. */
    public double lookupStage(double flow, boolean extrapolate)
    {
        return load() < 0 ? -Float.MAX_VALUE : interpolate(flows, stages, flow, extrapolate);
    }

    /** The flow at a stage. */
    public double lookupFlow(double stage, boolean extrapolate)
    {
        return load() < 0 ? -Float.MAX_VALUE : interpolate(stages, flows, stage, extrapolate);
    }

    /** Stages for the flows; returns -1 when the table cannot be loaded. */
    public int computeStages(int length, double[] flowValues, double[] result)
    {
        if (load() < 0) {
            return -1;
        }
        for (int i = 0; i < length; i++) {
            result[i] = lookupStage(flowValues[i], false);
        }
        return 0;
    }

    /** True when the table changed after the time, so results computed before it are stale. */
    public boolean isBeforeTableData(HecTime time)
    {
        PairedDataTable table = DataCache.getPairedDataTable(tableName, PairedDataType.STAGE_FLOW);
        return table != null && table.getLastModified() != null && time.lessThan(table.getLastModified());
    }

    public void print(PrintWriter writer)
    {
        if (tableName.length() > 0) {
            writer.println("     Rating Table Name: " + tableName);
        }
    }

    private double interpolate(double[] xs, double[] ys, double x, boolean extrapolate)
    {
        if (load() < 0) {
            return -Float.MAX_VALUE;
        }
        if (count == 1) {
            return ys[0];
        }
        int i = 1;
        while (i < count - 1 && x > xs[i]) {
            i++;
        }
        if (!extrapolate) {
            if (x <= xs[0]) return ys[0];
            if (x >= xs[count - 1]) return ys[count - 1];
        }
        double dx = xs[i] - xs[i - 1];
        return dx == 0.0 ? ys[i] : ys[i - 1] + (ys[i] - ys[i - 1]) * (x - xs[i - 1]) / dx;
    }
}
