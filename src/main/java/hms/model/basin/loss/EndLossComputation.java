/*
 * Loss method for the "None" type that reads an observed or input series into the window, and
 * whose per-step increments are always zero. Its accumulate, saveToArray and resetTotals keep a
 * running total of the pervious share of each step's loss. Most other LossModel hooks are empty or
 * return fixed values. compute reports read failures through ErrorProcessor and returns the
 * negative read count.
 */
package hms.model.basin.loss;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.HmsTimeSeries;
import hms.model.basin.Subbasin2;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

public class EndLossComputation extends LossMethod implements LossModel
{
    public EndLossComputation(Subbasin2 subbasin)
    {
        super(subbasin);
        // A defined paramValue inherited from the superclass is replaced by a fresh
        // percent-impervious parameter in the basin's unit system.
        if(paramValue.isDefined())
        {
            paramValue = null;
            paramValue = new hms.ParamValue(hms.ParameterType2.PERCENT_IMPERVIOUS_AREA, basin.getUnitSystem());
        }
    }

    public EndLossComputation(EndLossComputation source, Subbasin2 subbasin)
    {
        super(source, subbasin);
    }

    public LossMethod2 getMethod()
    {
        return LossMethod2.NONE;
    }

    public void clearSeries()
    {
        // Any earlier accumulator and its sums are discarded; the new one writes weighted mean
        // loss into this method's windowValues.
        processor = new LossAccumulator(this);
    }

    public int checkParameters()
    {
        return 0;
    }

    public int writeSummary(PrintWriter writer)
    {
        int i = super.writeSummary(writer);
        if(i != 0)
            return i;
        writer.println("  End Loss:");
        return 0;
    }

    public int setCumulativeProperties(List list)
    {
        int i = list.size();
        for(int j = 0; j < i; j++)
        {
            ParameterEntry entry = (ParameterEntry)list.get(j);
            // Only the first unprocessed entry whose key matches "EndLoss", ignoring case, is
            // marked, so a duplicate key stays unprocessed for another reader.
            if(!entry.processed && entry.key.compareToIgnoreCase("EndLoss") == 0)
            {
                entry.processed = true;
                break;
            }
        }

        return 0;
    }

    public boolean readParameters(List list)
    {
        return false;
    }

    public boolean isComplete()
    {
        return false;
    }

    public int compute()
    {
        // The observed series takes precedence, and the input series is read only when no observed
        // series is set.
        super.resetSeries();
        HmsTimeSeries series = observedSeries;
        if(series == null)
            series = inputSeries;
        doubleArrayContainer container = new doubleArrayContainer();
        // windowCount holds the read result: a positive value is the number of values read, and a
        // negative value is an error code tested below.
        if((windowCount = series.read(container)) > 0)
        {
            double values[] = new double[windowCount];
            for(int i = 0; i < windowCount; i++)
                values[i] = container.array[i];

            // Values are converted in place unless the series' unit system is 2.
            if(series.getUnitSystem() != 2)
                HecDataConversion.convertDoubleUnits(values, windowCount, 201, 101);
            windowArray = new doubleArrayContainer(windowCount);
            for(int j = 0; j < windowCount; j++)
                windowArray.array[j] = values[j];

            // The flush status is returned only when negative; otherwise control falls through to
            // the windowCount checks.
            int status = super.flushWindowValues();
            values = null;
            if(status < 0)
                return status;
        }
        // Codes -1 and -2 report error 40921 with only the basin name, while -3 and below report
        // 40920 with the DSS file and pathname as well.
        if(windowCount < 0 && windowCount > -3)
        {
            Object args[] = new Object[1];
            args[0] = basin.getName();
            ErrorProcessor.notifyError(40921, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return windowCount;
        }
        if(windowCount < 0)
        {
            Object fileArgs[] = new Object[3];
            fileArgs[0] = basin.getName();
            fileArgs[1] = series.DSSFileName();
            fileArgs[2] = series.pathname();
            ErrorProcessor.notifyError(40920, fileArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return windowCount;
        } else
        {
            return 0;
        }
    }

    public void copyParameters(LossMethod source)
    {
    }

    public int computeRetention(boolean initial)
    {
        return 0;
    }

    public double getDeficit()
    {
        return 0.0D;
    }

    public double getInfiltrationRate()
    {
        return 0.0D;
    }

    public double getPercentImpervious()
    {
        return 0.0D;
    }

    public void resetTotals()
    {
        initialValue = 0.0D;
    }

    public void accumulate()
    {
        // Only the pervious share counts: with lossValue 0.4 and imperviousFraction 0.25 the total
        // grows by 0.3.
        initialValue += lossValue * (1.0D - imperviousFraction);
    }

    public void saveToArray()
    {
        // The running total, not the step value, is stored, so windowValues holds cumulative loss;
        // windowIndex must stay below the array length.
        windowValues[windowIndex] = initialValue;
        windowIndex++;
    }

    public void saveState()
    {
    }

    public void restoreState()
    {
    }

    public void finishStep()
    {
    }

    public boolean isEnabled()
    {
        return true;
    }

    public int computeIncrement(double increment, double rate, double timeWeight)
    {
        return 0;
    }

    public int computeIncrement(HecTime time, double interval, double depth)
    {
        // Every step sets lossValue to zero, so a later accumulate adds nothing to the total.
        lossValue = 0.0D;
        return 0;
    }
}
