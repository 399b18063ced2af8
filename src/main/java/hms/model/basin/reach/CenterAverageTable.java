package hms.model.basin.reach;

import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

/**
 * Moving window that averages a series over the straddle duration, centred on the current step.
 * load fills the window around the first value; each add pushes the next value and drops the
 * oldest. The values before the first step are those carried from the last record when the table
 * is continued, else the first value.
 */
public class CenterAverageTable
{
    private int size = 1;
    private double[] window = new double[1];
    private int oldest;
    private double sum;
    private double[] initialValues;
    private int initialCount;
    private boolean useInitial;

    public CenterAverageTable()
    {
    }

    public CenterAverageTable(CenterAverageTable other)
    {
        size = other.size;
        window = other.window.clone();
        oldest = other.oldest;
        sum = other.sum;
        initialCount = other.initialCount;
        initialValues = other.initialValues == null ? null : other.initialValues.clone();
    }

    public void dispose()
    {
        window = null;
        initialValues = null;
    }

    /** One value per interval of the duration, at least one. */
    public void configure(int durationMinutes, int intervalMinutes)
    {
        size = Math.max(1, durationMinutes / intervalMinutes);
        window = new double[size];
        oldest = 0;
        sum = 0.0;
    }

    /** A continued table starts from the values read with it. */
    public int resetFlows(boolean continued)
    {
        useInitial = continued && initialCount > 0;
        return 0;
    }

    /** Index in the loaded series of the newest value in the window after load. */
    public int getDownstreamIndex()
    {
        return size - 1 - size / 2;
    }

    /** Fills the window centred on the first value of the series. */
    public void load(double[] data)
    {
        int first = -(size / 2);
        sum = 0.0;
        for (int i = 0; i < size; i++) {
            int k = first + i;
            double value;
            if (k >= 0) {
                value = data[Math.min(k, data.length - 1)];
            } else if (useInitial && initialCount + k >= 0) {
                value = initialValues[initialCount + k];
            } else {
                value = data[0];
            }
            window[i] = value;
            sum += value;
        }
        oldest = 0;
    }

    public void add(double value)
    {
        sum += value - window[oldest];
        window[oldest] = value;
        oldest = (oldest + 1) % size;
    }

    public double getAverage()
    {
        return sum / size;
    }

    /** Keeps the values of the window for the next record. */
    public void rewind()
    {
        initialCount = size;
        initialValues = new double[size];
        for (int i = 0; i < size; i++) {
            initialValues[i] = window[(oldest + i) % size];
        }
    }

    public int writeTable(PrintWriter out)
    {
        out.println("    Center Average Table Number Values: " + size);
        for (int i = 0; i < size; i++) {
            out.println("      Center Average Table Value: " + window[(oldest + i) % size]);
        }
        out.println("    End Center Average Table:");
        return 0;
    }

    /** Returns -1 when more values follow than were declared. */
    public int readTable(List dataList)
    {
        int count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            ParameterEntry data = (ParameterEntry) dataList.get(i);
            if (data.processed) {
                continue;
            } else if (data.key.compareToIgnoreCase("CenterAverageTableNumberValues") == 0) {
                initialCount = Integer.parseInt(data.value);
                data.processed = true;
                count = 0;
                initialValues = new double[Math.max(initialCount, 0)];
            } else if (data.key.compareToIgnoreCase("CenterAverageTableValue") == 0) {
                if (count >= initialCount) {
                    return -1;
                }
                initialValues[count++] = Double.parseDouble(data.value);
                data.processed = true;
            } else if (data.key.compareToIgnoreCase("EndCenterAverageTable") == 0) {
                data.processed = true;
                break;
            }
        }
        return 0;
    }
}
