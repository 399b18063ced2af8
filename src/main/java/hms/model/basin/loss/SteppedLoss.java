package hms.model.basin.loss;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.model.basin.Subbasin2;
import hms.model.data.HmsTimeSeries;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.util.List;

/**
 * What the stepped loss methods share: each step's loss is accumulated into a running total
 * saved to the window, and the parameters are set with a notification when they change.
 */
public abstract class SteppedLoss extends LossMethod implements LossModel
{
    public SteppedLoss(Subbasin2 subbasin)
    {
        super(subbasin);
    }

    public SteppedLoss(LossMethod source, Subbasin2 subbasin)
    {
        super(source, subbasin);
    }

    public void clearSeries()
    {
        processor = new LossAccumulator(this);
    }

    public boolean isComplete()
    {
        return false;
    }

    /** Counts the parameters undefined or out of range, reporting each with error + its index. */
    protected int checkParameters(ParamValue[] parameters, int error)
    {
        int errors = super.checkParameters();
        for (int i = 0; i < parameters.length; i++)
        {
            if (!parameters[i].isDefined() || parameters[i].checkRange() != 0)
            {
                Object[] args = {basin.getName()};
                ErrorProcessor.notifyError(error + i, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors++;
            }
        }
        return errors;
    }

    /** After compute filled the window: flushes it, or reports a failed read of series with error. */
    protected int flushWindow(HmsTimeSeries series, int error)
    {
        if (windowCount > 0)
        {
            int status = super.flushWindowValues();
            if (status < 0)
                return status;
        }
        if (windowCount < 0)
        {
            Object[] args = {basin.getName(), series.DSSFileName(), series.pathname()};
            ErrorProcessor.notifyError(error, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return windowCount;
        }
        return 0;
    }

    /** The step is computed when the surface asks for it (the HecTime form); nothing to do here. */
    public int computeIncrement(double deltaT, double precip, double et)
    {
        return 0;
    }

    /** Reads the parameters of keys into targets, and the impervious percent into the state. */
    protected boolean readParameters(List list, String[] keys, ParamValue[] targets)
    {
        ParamValue value = new ParamValue();
        value.setParseMode(3);
        for (int i = 0; i < list.size(); i++)
        {
            ParameterEntry entry = (ParameterEntry) list.get(i);
            if (entry.processed)
                continue;
            ParamValue target = null;
            for (int k = 0; k < keys.length && target == null; k++)
                if (entry.key.compareToIgnoreCase(keys[k]) == 0)
                    target = targets[k];
            if (target == null && entry.key.compareToIgnoreCase("PercentImperviousArea") == 0)
                target = paramValue;
            else if (target == null && BasinFileReader.isMethodKeyword(entry.key))
                return false;
            if (target != null)
            {
                entry.processed = true;
                value.parseValue(entry.value);
                if (target == paramValue)
                    setStateValue(value.getHecValue());
                else
                    setParameter(target, value.getHecValue());
            }
        }
        return false;
    }

    public int setCumulativeProperties(List list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            ParameterEntry entry = (ParameterEntry) list.get(i);
            if (!entry.processed && entry.key.compareToIgnoreCase("EndLoss") == 0)
            {
                entry.processed = true;
                break;
            }
        }
        return 0;
    }

    public double getDeficit()
    {
        return 0.0;
    }

    public double getInfiltrationRate()
    {
        return 0.0;
    }

    public double getPercentImpervious()
    {
        return paramValue.isDefined() ? paramValue.getDoubleValue() : 0.0;
    }

    public void resetTotals()
    {
        initialValue = 0.0;
    }

    public void accumulate()
    {
        initialValue += lossValue;
    }

    public void saveToArray()
    {
        windowValues[windowIndex] = initialValue;
        windowIndex++;
    }

    public void finishStep()
    {
    }

    public boolean isEnabled()
    {
        return true;
    }
}
