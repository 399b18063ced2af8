/*
 * Computes exponential loss as a stateful step function. stepLoss turns each step's precipitation
 * depth into a loss and adds it to cumulativeLoss, so each step's rate depends on all earlier
 * steps. compute turns a whole precipitation series into excess in one pass, while
 * computeIncrement serves a caller that steps one interval at a time in millimetres.
 * computeRetention zeroes the cumulative loss to start an event, and saveState and restoreState
 * let a step be repeated. The start coefficient has units tied to the exponent, so this class
 * converts it itself as the parameter's UnitConverter.
 */
package hms.model.basin.loss;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ParamValue;
import hms.ParameterType2;
import hms.UnitConverter;
import hms.model.basin.Subbasin2;
import hms.model.data.HmsTimeSeries;

import java.io.PrintWriter;
import java.util.List;

/**
 * Exponential loss: the loss rate (in/h) is (AK + DLTK) * P^E for a precipitation rate P (in/h),
 * with AK = K0 / R^(0.1 * L) falling as the cumulative loss L (in) grows, and the extra
 * DLTK = 0.2 * D * (1 - L / D)^2 while L is below the initial range D. A step loses at most its
 * precipitation; the impervious percent gives excess without loss.
 */
public class ExponentialLoss2 extends SteppedLoss implements UnitConverter
{
    protected ParamValue initialRange;
    protected ParamValue startLossCoefficient;
    protected ParamValue lossCoefficientRatio;
    protected ParamValue precipExponent;
    /**
     * Each factor starts at 1.0, which leaves its parameter as entered, and it multiplies the
     * parameter's value inside stepLoss.
     */
    protected double initialRangeFactor = 1.0;
    protected double startCoefficientFactor = 1.0;
    protected double coefficientRatioFactor = 1.0;
    protected double exponentFactor = 1.0;
    /** Cumulative loss (in) of the event, and its saved copy for a repeated step. */
    private double cumulativeLoss;
    private double savedCumulativeLoss;

    public ExponentialLoss2(Subbasin2 subbasin)
    {
        super(subbasin);
        initialRange = new ParamValue(ParameterType2.INITIAL_RANGE, basin.getUnitSystem());
        startLossCoefficient = new ParamValue(ParameterType2.START_LOSS_COEFFICIENT, basin.getUnitSystem());
        // The coefficient's unit conversion goes through toMetric and toEnglish, because its
        // factor depends on the current exponent.
        startLossCoefficient.setConverter(this);
        lossCoefficientRatio = new ParamValue(ParameterType2.LOSS_COEFFICIENT_RATIO, basin.getUnitSystem());
        precipExponent = new ParamValue(ParameterType2.PRECIP_EXPONENT, basin.getUnitSystem());
    }

    public ExponentialLoss2(ExponentialLoss2 source, Subbasin2 subbasin)
    {
        super(source, subbasin);
        initialRange = new ParamValue(source.initialRange);
        startLossCoefficient = new ParamValue(source.startLossCoefficient);
        // The copied coefficient is tied to this instance, so its conversions read this instance's
        // exponent.
        startLossCoefficient.setConverter(this);
        lossCoefficientRatio = new ParamValue(source.lossCoefficientRatio);
        precipExponent = new ParamValue(source.precipExponent);
    }

    /** The start coefficient, held in (mm/h)^(1-x) with x the exponent, in (in/h)^(1-x): times 25.4^(x-1). */
    public HecDouble toMetric(ParamValue value)
    {
        return scaled(value, -1.0);
    }

    /** The start coefficient, held in (in/h)^(1-x), in (mm/h)^(1-x): times 25.4^(1-x). */
    public HecDouble toEnglish(ParamValue value)
    {
        return scaled(value, 1.0);
    }

    private HecDouble scaled(ParamValue value, double sign)
    {
        // An undefined exponent counts as 1, which makes the factor 25.4^0 = 1. Example: exponent
        // 0.5 and a value of 2 give 2 * 5.04 = 10.08 from toEnglish and 2 / 5.04 = 0.397 from
        // toMetric.
        double exponent = precipExponent.isDefined() ? precipExponent.getHecValue().value() : 1.0;
        return new HecDouble(value.getHecValue().value() * Math.pow(25.4, sign * (1.0 - exponent)), value.getHecValue().precision());
    }

    public LossMethod2 getMethod()
    {
        return LossMethod2.EXPONENTIAL;
    }

    public synchronized ParamValue getInitialRange()
    {
        return new ParamValue(initialRange);
    }

    public synchronized ParamValue getStartLossCoefficient()
    {
        return new ParamValue(startLossCoefficient);
    }

    public synchronized ParamValue getLossCoefficientRatio()
    {
        return new ParamValue(lossCoefficientRatio);
    }

    public synchronized ParamValue getPrecipExponent()
    {
        return new ParamValue(precipExponent);
    }

    public synchronized int setInitialRange(String s) { return setParameter(initialRange, s); }

    public synchronized int setInitialRange(HecDouble v) { return setParameter(initialRange, v); }

    public synchronized int setStartLossCoefficient(String s) { return setParameter(startLossCoefficient, s); }

    public synchronized int setStartLossCoefficient(HecDouble v) { return setParameter(startLossCoefficient, v); }

    public synchronized int setLossCoefficientRatio(String s) { return setParameter(lossCoefficientRatio, s); }

    public synchronized int setLossCoefficientRatio(HecDouble v) { return setParameter(lossCoefficientRatio, v); }

    public synchronized int setPrecipExponent(String s) { return setParameter(precipExponent, s); }

    public synchronized int setPrecipExponent(HecDouble v) { return setParameter(precipExponent, v); }

    /** The double setters take the factors an optimization trial applies to each parameter. */
    public void setInitialRange(double factor)
    {
        // Flags the basin for recomputation, because every later stepLoss uses the new factor.
        initialRangeFactor = factor;
        basin.setNeedsUpdate(true);
    }

    public void setStartLossCoefficient(double factor)
    {
        startCoefficientFactor = factor;
        basin.setNeedsUpdate(true);
    }

    public void setLossCoefficientRatio(double factor)
    {
        coefficientRatioFactor = factor;
        basin.setNeedsUpdate(true);
    }

    public void setPrecipExponent(double factor)
    {
        exponentFactor = factor;
        basin.setNeedsUpdate(true);
    }

    public synchronized void setUnitSystem(int unitSystem)
    {
        initialRange.setUnitSystem(unitSystem);
        startLossCoefficient.setUnitSystem(unitSystem);
        lossCoefficientRatio.setUnitSystem(unitSystem);
        precipExponent.setUnitSystem(unitSystem);
        super.setUnitSystem(unitSystem);
    }

    public int checkParameters()
    {
        return checkParameters(new ParamValue[] {initialRange, startLossCoefficient, lossCoefficientRatio, precipExponent}, 40340);
    }

    /** Loss (in) of a step of hours with precipitation depth (in), cumulativeLoss advanced. */
    private double stepLoss(double depth, double hours)
    {
        // A zero or negative depth or duration loses nothing and leaves cumulativeLoss unchanged.
        if (depth <= 0.0 || hours <= 0.0)
            return 0.0;
        double range = initialRange.getEnglishValue().value() * initialRangeFactor;
        double ratio = lossCoefficientRatio.getEnglishValue().value() * coefficientRatioFactor;
        double exponent = precipExponent.getEnglishValue().value() * exponentFactor;
        // The coefficient's units depend on the exponent: a metric one (mm/h per (mm/h)^exponent)
        // becomes the inch form by 25.4^(exponent - 1).
        double k0 = startLossCoefficient.getHecValue().value() * startCoefficientFactor;
        if (startLossCoefficient.getUnitSystem() == 2)
            k0 *= Math.pow(25.4, exponent - 1.0);
        // Example: K0 0.2, ratio 2, exponent 1, range 1, no prior loss, and 0.5 in over 1 h give
        // AK 0.2, DLTK 0.2, a rate of 0.4 * 0.5 = 0.2 in/h and a loss of 0.2 in. A second equal
        // step has AK 0.2 / 2^0.02 = 0.197 and DLTK 0.2 * 0.8^2 = 0.128, so its loss drops to
        // 0.163 in.
        double ak = k0 / Math.pow(ratio, 0.1 * cumulativeLoss);
        double dltk = 0.0;
        // DLTK fades to zero as the cumulative loss reaches the range, and a zero or negative
        // range never adds it.
        if (range > 0.0 && cumulativeLoss < range)
            dltk = 0.2 * range * (1.0 - cumulativeLoss / range) * (1.0 - cumulativeLoss / range);
        double rate = (ak + dltk) * Math.pow(depth / hours, exponent);
        double loss = rate * hours;
        // Capping the loss at the depth keeps the excess from going negative, and cumulativeLoss
        // grows by the capped amount.
        if (loss > depth)
            loss = depth;
        cumulativeLoss += loss;
        return loss;
    }

    public int compute()
    {
        super.resetSeries();
        // Observed precipitation, when present, is used instead of the input series.
        HmsTimeSeries series = observedSeries != null ? observedSeries : inputSeries;
        doubleArrayContainer values = new doubleArrayContainer();
        windowCount = series.read(values);
        if (windowCount > 0)
        {
            double[] precip = new double[windowCount];
            for (int i = 0; i < windowCount; i++)
                precip[i] = values.array[i] == -3.4028234663852886E38 ? 0.0 : values.array[i];
            // When the series' unit system is 2, the depths are converted first, because stepLoss
            // takes inches.
            if (series.getUnitSystem() == 2)
                HecDataConversion.convertDoubleUnits(precip, windowCount, 101, 201);
            // stepLoss takes hours, so the interval is divided by 60.
            double hours = inputSeries.interval() / 60.0;
            // The impervious percent, if defined, becomes the share of each step that has no loss.
            // With 0.5 in of precipitation, a loss of 0.2 in and 25 percent impervious, the excess
            // is 0.5 - 0.75 * 0.2 = 0.35 in, while cumulativeLoss still grows by the full 0.2.
            double fraction = paramValue.isDefined() ? paramValue.getDoubleValue() / 100.0 : 0.0;
            windowArray = new doubleArrayContainer(windowCount);
            for (int i = 0; i < windowCount; i++)
                windowArray.array[i] = precip[i] - (1.0 - fraction) * stepLoss(precip[i], hours);
            // The excess is converted with the two codes swapped before flushWindow writes it.
            HecDataConversion.convertDoubleUnits(windowArray.array, windowCount, 201, 101);
        }
        return flushWindow(series, 40344);
    }

    public int computeRetention(boolean initial)
    {
        // Starts an event with no accumulated loss, so AK begins at K0 and DLTK at its full 0.2 *
        // range.
        cumulativeLoss = 0.0;
        return 0;
    }

    /** One step of deltaT hours with precip mm: fills lossValue (mm) with the loss of the step. */
    public int computeIncrement(HecTime time, double deltaT, double precip)
    {
        double fraction = paramValue.isDefined() ? paramValue.getDoubleValue() / 100.0 : 0.0;
        // Millimetres go in and come out: 12.7 mm becomes 0.5 in for stepLoss, and the loss it
        // returns in inches is scaled back by 25.4.
        lossValue = (1.0 - fraction) * stepLoss(precip / 25.4, deltaT) * 25.4;
        return 0;
    }

    public synchronized void copyParameters(LossMethod source)
    {
        // A source that uses another method leaves every parameter unchanged, and the impervious
        // value is copied along with the four parameters.
        if (source.getMethod().equals(LossMethod2.EXPONENTIAL))
        {
            ExponentialLoss2 other = (ExponentialLoss2) source;
            initialRange.copyFrom(other.initialRange);
            startLossCoefficient.copyFrom(other.startLossCoefficient);
            lossCoefficientRatio.copyFrom(other.lossCoefficientRatio);
            precipExponent.copyFrom(other.precipExponent);
            paramValue.copyFrom(other.paramValue);
        }
    }

    public synchronized int writeParameters(PrintWriter out)
    {
        int status = super.writeParameters(out);
        // A failed base write returns here, before any exponential parameter is printed, and
        // undefined parameters are left out of the report.
        if (status != 0)
            return status;
        if (initialRange.isDefined())
            out.println("     Initial Range: " + initialRange.format(3));
        if (startLossCoefficient.isDefined())
            out.println("     Initial Coefficient: " + startLossCoefficient.format(3));
        if (lossCoefficientRatio.isDefined())
            out.println("     Coefficient Ratio: " + lossCoefficientRatio.format(3));
        if (precipExponent.isDefined())
            out.println("     Precipitation Exponent: " + precipExponent.format(3));
        return 0;
    }

    public boolean readParameters(List list)
    {
        // Keys pair with parameters by position, so InitialCoefficient fills the start loss
        // coefficient and CoefficientRatio fills the ratio.
        return readParameters(list, new String[] {"InitialRange", "InitialCoefficient", "CoefficientRatio", "PrecipitationExponent"},
            new ParamValue[] {initialRange, startLossCoefficient, lossCoefficientRatio, precipExponent});
    }

    public void saveState()
    {
        // Only the cumulative loss is saved because it is the only state that stepLoss changes,
        // and restoreState puts it back so a repeated step starts from the same loss.
        savedCumulativeLoss = cumulativeLoss;
    }

    public void restoreState()
    {
        cumulativeLoss = savedCumulativeLoss;
    }
}
