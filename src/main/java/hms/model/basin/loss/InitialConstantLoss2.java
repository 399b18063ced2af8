/*
 * Computes initial and constant losses for a subbasin, scaling both parameters by factors that
 * setInitialLoss(double) and setConstantLossRate(double) set. compute runs the whole window
 * through the native LossInitialConstant routine and blends each interval's excess with the
 * impervious share, taken as the percent in paramValue. The step path needs computeRetention
 * first, which resets the remaining initial loss; each computeIncrement then uses some of it up.
 * saveState and restoreState copy that remaining loss so a step can be repeated from the same
 * start.
 */
package hms.model.basin.loss;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.HmsTimeSeries;

import java.io.PrintWriter;
import java.util.List;

import ralmeZo.LossInitialConstant;

/**
 * Initial and constant loss: all precipitation is lost until the initial loss is filled, then
 * the constant rate is lost; the rest is excess. The impervious percent of the subbasin gives
 * excess without loss. Depths are in mm and rates in mm/h when computing.
 */
public class InitialConstantLoss2 extends SteppedLoss
{
    protected ParamValue initialLoss;
    protected ParamValue constantLossRate;
    /**
     * Both factors start at 1.0, so the parameters are used unchanged until a factor is set.
     */
    protected double initialLossFactor = 1.0;
    protected double constantLossFactor = 1.0;
    /** Initial loss (mm) still to be filled, and its saved copy for a repeated step. */
    private double lossRemaining;
    private double savedLossRemaining;

    public InitialConstantLoss2(Subbasin2 subbasin)
    {
        super(subbasin);
        initialLoss = new ParamValue(ParameterType2.LOSS_INITIAL, basin.getUnitSystem());
        constantLossRate = new ParamValue(ParameterType2.LOSS_CONSTANT_RATE, basin.getUnitSystem());
    }

    public InitialConstantLoss2(InitialConstantLoss2 source, Subbasin2 subbasin)
    {
        super(source, subbasin);
        initialLoss = new ParamValue(source.initialLoss);
        constantLossRate = new ParamValue(source.constantLossRate);
    }

    public LossMethod2 getMethod()
    {
        return LossMethod2.INITIAL_CONSTANT;
    }

    public synchronized ParamValue getInitialLoss()
    {
        return new ParamValue(initialLoss);
    }

    public synchronized ParamValue getConstantLossRate()
    {
        return new ParamValue(constantLossRate);
    }

    public synchronized int setInitialLoss(String s) { return setParameter(initialLoss, s); }

    public synchronized int setInitialLoss(HecDouble v) { return setParameter(initialLoss, v); }

    /** Multiplies the initial loss in later computes, as an optimization trial sets it. */
    public void setInitialLoss(double factor)
    {
        initialLossFactor = factor;
        // Flags the basin so its results are computed again with the new factor.
        basin.setNeedsUpdate(true);
    }

    public synchronized int setConstantLossRate(String s) { return setParameter(constantLossRate, s); }

    public synchronized int setConstantLossRate(HecDouble v) { return setParameter(constantLossRate, v); }

    public void setConstantLossRate(double factor)
    {
        // Scales the rate in compute, computeIncrement and getInfiltrationRate.
        constantLossFactor = factor;
        basin.setNeedsUpdate(true);
    }

    public synchronized void setUnitSystem(int unitSystem)
    {
        initialLoss.setUnitSystem(unitSystem);
        constantLossRate.setUnitSystem(unitSystem);
        super.setUnitSystem(unitSystem);
    }

    public int checkParameters()
    {
        return checkParameters(new ParamValue[] {initialLoss, constantLossRate}, 40300);
    }

    /**
     * Computes the excess of every interval of the window with the native initial and constant
     * routine and writes the excess and loss series.
     */
    public int compute()
    {
        super.resetSeries();
        // An observed series, when present, is used in place of the input series.
        HmsTimeSeries series = observedSeries != null ? observedSeries : inputSeries;
        doubleArrayContainer values = new doubleArrayContainer();
        windowCount = series.read(values);
        if (windowCount > 0)
        {
            double[] precip = new double[windowCount];
            System.arraycopy(values.array, 0, precip, 0, windowCount);
            // Precipitation is converted in place whenever the series unit system is not 2.
            if (series.getUnitSystem() != 2)
                HecDataConversion.convertDoubleUnits(precip, windowCount, 201, 101);
            int interval = inputSeries.interval();
            // The interval is in minutes: 15 gives 0.25 hours, so 2 mm becomes a rate of 8 mm/h
            // and times[0] is 15.
            double hours = interval / 60.0;
            double[] rates = new double[windowCount];
            double[] times = new double[windowCount];
            for (int i = 0; i < windowCount; i++)
            {
                // A missing value counts as zero rain.
                rates[i] = precip[i] == -3.4028234663852886E38 ? 0.0 : precip[i] / hours;
                times[i] = (i + 1) * interval;
            }
            // A percent of 25 gives 0.25; an unset percent gives no impervious share.
            double fraction = paramValue.isDefined() ? paramValue.getDoubleValue() / 100.0 : 0.0;
            double rate = constantLossRate.getMetricValue().value() * constantLossFactor;
            windowArray = new doubleArrayContainer(windowCount);
            doubleContainer excess = new doubleContainer();
            StringBuffer message = new StringBuffer();
            for (int i = 0; i < windowCount; i++)
            {
                // lossRemaining is passed as a plain double, so the routine gets the value
                // computeRetention or computeIncrement last left, and this field does not change
                // here.
                int status = LossInitialConstant.computeInitialConstant(i, interval, excess, lossRemaining,
                    rate, windowCount, rates, times, message);
                // A nonzero status aborts the compute with -1 only when processRalmeZoError
                // returns nonzero; otherwise the loop goes on.
                if (status != 0 && ErrorProcessor.processRalmeZoError("Error in computing initial and constant losses for ",
                    basin.getName(), message.toString(), status) != 0)
                    return -1;
                // With fraction 0.25, rate 8 mm/h, 0.25 hours and excess 1.0 mm: 0.25*8*0.25 +
                // 0.75*1.0 = 1.25 mm.
                windowArray.array[i] = fraction * rates[i] * hours + (1.0 - fraction) * excess.value;
            }
        }
        // Runs even when the window is empty, with 40302 as the error number.
        return flushWindow(series, 40302);
    }

    public int computeRetention(boolean initial)
    {
        // Resets the initial loss still to fill to the scaled initial loss.
        lossRemaining = initialLoss.getMetricValue().value() * initialLossFactor;
        return 0;
    }

    /** One step of deltaT hours with precip mm: fills lossValue with the loss of the step. */
    public int computeIncrement(HecTime time, double deltaT, double precip)
    {
        // Negative precipitation counts as zero. Example: 3 mm left, 5 mm in 1 hour at 2 mm/h:
        // initial 3, rest 2, wet 1*2/5 = 0.4 h, constant 0.8, loss 3.8 with no impervious share.
        double depth = precip > 0.0 ? precip : 0.0;
        double initial = depth < lossRemaining ? depth : lossRemaining;
        lossRemaining -= initial;
        double rest = depth - initial;
        // The hours after the initial loss fills, taking the rain as even over the step; zero rain
        // gives zero and avoids dividing by zero.
        double wet = depth > 0.0 ? deltaT * rest / depth : 0.0;
        double constant = constantLossRate.getMetricValue().value() * constantLossFactor * wet;
        // Capped so the loss never exceeds the rain left after the initial loss.
        if (constant > rest)
            constant = rest;
        double fraction = paramValue.isDefined() ? paramValue.getDoubleValue() / 100.0 : 0.0;
        // The impervious share of the rain loses nothing.
        lossValue = (1.0 - fraction) * (initial + constant);
        return 0;
    }

    public synchronized void copyParameters(LossMethod source)
    {
        if (source.getMethod().equals(LossMethod2.INITIAL_CONSTANT))
        {
            InitialConstantLoss2 other = (InitialConstantLoss2) source;
            initialLoss.copyFrom(other.initialLoss);
            constantLossRate.copyFrom(other.constantLossRate);
            // The impervious percent is copied along with the two parameters.
            paramValue.copyFrom(other.paramValue);
        }
    }

    public synchronized int writeParameters(PrintWriter out)
    {
        int status = super.writeParameters(out);
        if (status != 0)
            return status;
        if (initialLoss.isDefined())
            out.println("     Initial Loss: " + initialLoss.format(3));
        if (constantLossRate.isDefined())
            out.println("     Constant Loss Rate: " + constantLossRate.format(3));
        return 0;
    }

    public boolean readParameters(List list)
    {
        return readParameters(list, new String[] {"InitialLoss", "ConstantLossRate"}, new ParamValue[] {initialLoss, constantLossRate});
    }

    public double getDeficit()
    {
        // The initial loss (mm) still to be filled.
        return lossRemaining;
    }

    public double getInfiltrationRate()
    {
        return constantLossRate.getMetricValue().value() * constantLossFactor;
    }

    public void saveState()
    {
        // Paired with restoreState so a step can be repeated from the same remaining loss.
        savedLossRemaining = lossRemaining;
    }

    public void restoreState()
    {
        lossRemaining = savedLossRemaining;
    }
}
