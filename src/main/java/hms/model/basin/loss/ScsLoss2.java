package hms.model.basin.loss;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import ralmeZo.LossScs;

/**
 * SCS runoff curve loss rate method.
 *
 * Stores and accumulates SCS loss method parameters.
 * Manages a list of listeners and notifies of changes.
 */
public class ScsLoss2 extends SteppedLoss {

    //=======================================================================
    //  member variables
    //=======================================================================

    /**
     * Curve number.
     */
    protected ParamValue curveNumber;
    /**
     * Initial abstraction value.
     */
    protected ParamValue initialAbstraction;
    /**
     * Accumulated precipitation for storm event.
     */
    private double cumPrecip;
    /**
     * Cumulative precipitation parameter.
     */
    private ParamValue cumPrecipParam;
    /**
     * Backup variable for saving state.
     */
    private double savedCumPrecip;
    /**
     * Scaling factor applied to initial abstraction during calculation.
     */
    protected double abstractionScale;
    /**
     * Scaling factor applied to the potential retention during calculation.
     */
    protected double areaScale;
    /**
     * Scaling factor applied to curve-number during calculation.
     */
    protected double scaleFactor;
    /**
     * The most recent computed retention capacity.
     */
    private double retentionCapacity;
    /**
     * The most recent computed initial abstraction depth.
     */
    private double initialAbstractionDepth;

    /**
     * Constructor for SCS loss model.
     *
     * @param subbasin The subbasin with which this loss is associated.
     */
    public ScsLoss2(Subbasin2 subbasin) {
        super(subbasin);
        curveNumber = new ParamValue(ParameterType2.SCS_CURVE_NUMBER, basin.getUnitSystem());
        initialAbstraction = new ParamValue(ParameterType2.SCS_INITIAL_ABSTRACTION,
                basin.getUnitSystem());
        // This is -Float.MAX_VALUE widened to double. computeRetention replaces it with 0 or the
        // stored CumulativePrecip. getModelType passes it to LossScs as the starting cumulative
        // precipitation.
        cumPrecip = -3.4028234663852886E38;
        cumPrecipParam = new ParamValue(ParameterType2.SCS_INITIAL_ABSTRACTION,
                basin.getUnitSystem());
        abstractionScale = 1.0;
        areaScale = 1.0;
        scaleFactor = 1.0;
    }

    //=======================================================================
    //  constructor
    //=======================================================================

    /**
     * Constructor for SCS loss model.
     *
     * @param source The element from which to make a deep clone.
     * @param owner  The owner of the subbasin for this model.
     */
    public ScsLoss2(ScsLoss2 source, Subbasin2 owner) {
        // Scale factors are reset to 1 here, not copied; copyFrom does copy them.
        // retentionCapacity and initialAbstractionDepth start at 0 until computeRetention runs.
        super(source, owner);
        curveNumber = new ParamValue(source.curveNumber);
        initialAbstraction = new ParamValue(source.initialAbstraction);
        cumPrecip = source.cumPrecip;
        cumPrecipParam = new ParamValue(source.cumPrecipParam);
        abstractionScale = 1.0;
        areaScale = 1.0;
        scaleFactor = 1.0;
    }

    //=======================================================================
    //  detach
    //=======================================================================

    /**
     * Detach from parent elements.
     * Completely break links with parent elements and frees space.
     * Set to null any variables that may refer to other domains.
     * Called prior to removing from list and to avoid memory leaks.
     */
    @Override
    public void release() {
        // Nulled before super.detach; any later setter, getter or compute call on this object
        // throws NullPointerException.
        initialAbstraction = null;
        curveNumber = null;
        cumPrecipParam = null;
        super.release();
    }

    /**
     * Set the value for the curve number.
     *
     * @param aValue the new value for the curveNumber
     * @return 0 if the value is validated, 1 if not
     */
    public synchronized int setCurveNumber(String aValue) {
        // Text that matches the current value, ignoring case, returns 0 with no notification.
        // Otherwise listeners are notified even when parsing fails and 1 is returned.
        if (this.curveNumber.toString().compareToIgnoreCase(aValue) == 0) {
            return 0;
        }
        int val = this.curveNumber.parseValue(aValue);
        notifyChanged(true);
        return val;
    }

    /**
     * Set the value for the curve number.
     *
     * @param aValue the new value for the curveNumber
     * @return 0 if the value is validated, 1 if not
     */
    public synchronized int setCurveNumber(HecDouble aValue) {
        // An equal HecDouble returns 0 without notifying listeners.
        if (this.curveNumber.getHecValue().equals(aValue)) {
            return 0;
        }
        int val = this.curveNumber.setHecValue(aValue);
        notifyChanged(true);
        return val;
    }

    /**
     * Sets the value directly and notifies no listeners.
     */
    protected void setCurveNumberValue(double aValue) {
        this.curveNumber.setValueAndPrecision(aValue, -1);
    }

    /**
     * Set the value for the initial abstraction.
     *
     * @param aValue the new value for the initial abstraction
     * @return 0 if the value is validated, 1 if not
     */
    public synchronized int setInitialAbstraction(String aValue) {
        if (this.initialAbstraction.toString().compareToIgnoreCase(aValue) == 0) {
            return 0;
        }
        int val = this.initialAbstraction.parseValue(aValue);
        notifyChanged(false);
        return val;
    }

    /**
     * Set the value for the initial abstraction.
     *
     * @param aValue the new value for the initial abstraction
     * @return 0 if the value is validated, 1 if not
     */
    public synchronized int setInitialAbstraction(HecDouble aValue) {
        if (this.initialAbstraction.getHecValue().equals(aValue)) {
            return 0;
        }
        int val = this.initialAbstraction.setHecValue(aValue);
        notifyChanged(false);
        return val;
    }

    protected void setInitialAbstractionValue(double aValue) {
        this.initialAbstraction.setValueAndPrecision(aValue, -1);
    }

    /**
     * Set the state index on all parameters of this method.
     *
     * @param aValue New state index
     */
    @Override
    public synchronized void setUnitSystem(int unitSystem) {
        // The cumulative-precipitation state shares the unit system with both parameters.
        this.curveNumber.setUnitSystem(unitSystem);
        this.initialAbstraction.setUnitSystem(unitSystem);
        this.cumPrecipParam.setUnitSystem(unitSystem);
        super.setUnitSystem(unitSystem);
    }

    /**
     * Set the scaling factors to be applied during computation.
     */
    public void setAbstractionScale(double scale) {
        // Only marks the basin dirty; no listener is notified. The same holds for the other two
        // scale setters.
        this.abstractionScale = scale;
        this.basin.setNeedsUpdate(true);
    }

    public void setAreaScale(double scale) {
        this.areaScale = scale;
        this.basin.setNeedsUpdate(true);
    }

    public void setScaleFactor(double scale) {
        this.scaleFactor = scale;
        this.basin.setNeedsUpdate(true);
    }

    public synchronized ParamValue getCurveNumber() {
        // Returns a new ParamValue built from the field, so callers never hold the field itself.
        return new ParamValue(curveNumber);
    }

    public synchronized ParamValue getInitialAbstraction() {
        return new ParamValue(initialAbstraction);
    }

    @Override
    public LossMethod2 getMethod() {
        return LossMethod2.SCS;
    }

    /**
     * Check the parameters of this method and report any problems.
     *
     * @return The number of errors found.
     */
    @Override
    public int checkParameters() {
        int errors = 0 + super.checkParameters();
        Object[] args = new Object[1];
        args[0] = this.basin.getName();
        // The curve number is required. The initial abstraction is optional and is range-checked
        // only when set.
        if (!this.curveNumber.isSet()) {
            ErrorProcessor.notifyError(41740,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            errors++;
        } else if (this.curveNumber.checkRange() != 0) {
            ErrorProcessor.notifyError(41741,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            errors++;
        }
        if (this.initialAbstraction.isSet() && this.initialAbstraction.checkRange() != 0) {
            ErrorProcessor.notifyError(41742,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            errors++;
        }
        return errors;
    }

    @Override
    public int compute() {
        super.resetSeries();
        // LossScs receives this starting total; the updated total comes back through retention.
        double cPrecip = this.cumPrecip;
        doubleContainer retention = new doubleContainer();
        double[] scsLoss = {0.0D};
        // Potential retention S = (1000 - 10·CN')/CN' · areaScale, where CN' = CN·scaleFactor.
        // Example: CN 80 with both scales 1 gives S = 2.5.
        double av = (1000.0D - 10.0D * this.curveNumber.getDoubleValue() * this.scaleFactor)
                / (this.curveNumber.getDoubleValue() * this.scaleFactor) * this.areaScale;
        // Effective curve number recovered from S. With CN 80, scaleFactor 1 and areaScale 2, S =
        // 5 and cn = 1000/15 ≈ 66.67.
        double cn = 1000.0D / (av + 10.0D);

        if (!this.initialAbstraction.isSet()) {
            // Default abstraction is 0.2·S. Only this default goes through the unit conversion; a
            // set value is used as getScaledValue returns it.
            scsLoss[0] = 0.2D * av;
            HecDataConversion.convertDoubleUnits(scsLoss, 1, 201, 101);
        } else {
            scsLoss[0] = this.initialAbstraction.getMetricValue().value() * this.abstractionScale;
            // Ratio of initial abstraction to potential retention
            notifyRatio(this.initialAbstraction.getEnglishValue().value() * this.abstractionScale
                    / (1000.0D / cn - 10.0D));
        }

        double iaPercent = 0.0D;
        // A percentage becomes a fraction, e.g. 25 → 0.25. When it is unset, 0 is used.
        if (this.paramValue.isSet()) {
            iaPercent = this.paramValue.getDoubleValue() / 100.0D;
        }
        // Observed precipitation takes precedence over the input series.
        HmsTimeSeries series = this.observedSeries;
        if (series == null) {
            series = this.inputSeries;
        }

        doubleArrayContainer values = new doubleArrayContainer();
        this.windowCount = series.read(values);
        if (this.windowCount > 0) {
            double[] precip = new double[this.windowCount];

            // Copies exactly windowCount values so the array passed to LossScs has that length.
            for (int step = 0; step < this.windowCount; step++) {
                precip[step] = values.array[step];
            }
            // Precipitation is converted only outside unit system 2.
            if (series.getUnitSystem() != 2) {
                HecDataConversion.convertDoubleUnits(precip, this.windowCount, 201, 101);
            }
            this.windowArray = new doubleArrayContainer(this.windowCount);
            StringBuffer errorString = new StringBuffer("");
            // The effective curve number carries the scale factors, as does scsLoss[0].
            int status = LossScs.computeScsCurveNumber(cn,
                    scsLoss[0],
                    cPrecip, retention, iaPercent,
                    this.windowCount, precip,
                    this.windowArray.array, errorString);
            precip = (double[]) null;
            if (status != 0) {
                // A nonzero library status aborts only if processRalmeZoError returns nonzero;
                // otherwise the window is still flushed.
                if (ErrorProcessor.processRalmeZoError("Error in computing SCS losses for ",
                        this.basin.getName(),
                        errorString.toString(), status) != 0) {
                    return -1;
                }
            }

            cPrecip = retention.value;
            status = super.flushWindowValues();
            if (status < 0) {
                return status;
            }
        }
        // Stored even when nothing was read, so cumPrecip then takes retention's untouched value.
        this.cumPrecip = retention.value;
        // Read codes -1 and -2 give an error naming only the subbasin. Lower codes also report the
        // DSS file and pathname. Both return the code.
        if ((this.windowCount < 0) && (this.windowCount > -3)) {
            Object[] errorArgs = new Object[1];
            errorArgs[0] = this.basin.getName();
            ErrorProcessor.notifyError(41746,
                    errorArgs,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return this.windowCount;
        }
        if (this.windowCount < 0) {
            Object[] errorArgs = new Object[3];
            errorArgs[0] = this.basin.getName();
            errorArgs[1] = series.DSSFileName();
            errorArgs[2] = series.pathname();
            ErrorProcessor.notifyError(41744,
                    errorArgs,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return this.windowCount;
        }
        return 0;
    }

    @Override
    public int computeRetention(boolean cumulative) {
        if (cumulative) {
            // Cumulative mode resumes from the stored CumulativePrecip; otherwise the event starts
            // dry.
            this.cumPrecip = this.cumPrecipParam.getMetricValue().value();
        } else {
            this.cumPrecip = 0.0D;
        }
        // S in inches, then times 25.4 into millimetres and by areaScale. Example: CN 80 → 2.5 in
        // → 63.5 mm, default Ia = 12.7 mm.
        this.retentionCapacity = ((1000.0D - 10.0D * this.curveNumber.getDoubleValue() * this.scaleFactor)
                / (this.curveNumber.getDoubleValue() * this.scaleFactor));
        this.retentionCapacity *= 25.4D * this.areaScale;
        if (!this.initialAbstraction.isSet()) {
            this.initialAbstractionDepth = (0.2D * this.retentionCapacity);
        } else {
            this.initialAbstractionDepth = (this.initialAbstraction.getMetricValue().value() * this.abstractionScale);
            // Like getModelType, this denominator uses the scaled potential retention in inches.
            notifyRatio(this.initialAbstraction.getEnglishValue().value() * this.abstractionScale
                    / (this.retentionCapacity / 25.4D));
        }
        return 0;
    }

    //=======================================================================
    //  public member function copyFrom
    //=======================================================================

    /**
     * Copy the properties (parameters) from the given loss model.
     * Copy parameter values but dont change state parameters
     *
     * @param model The model whose parameters are to be copied.
     */
    @Override
    public synchronized void copyParameters(LossMethod model) {
        // Only models reporting SCS are copied, and they must be this class or the cast fails.
        // Others are ignored. cumPrecip and the saved state are not copied.
        if (model.getMethod().equals(LossMethod2.SCS)) {
            ScsLoss2 other = (ScsLoss2) model;
            this.initialAbstraction.copyFrom(other.initialAbstraction);
            this.curveNumber.copyFrom(other.curveNumber);
            this.abstractionScale = other.abstractionScale;
            this.areaScale = other.areaScale;
            this.scaleFactor = other.scaleFactor;
        }
    }

    //=======================================================================
    //  printLossRate
    //=======================================================================

    /**
     * Print the model's parameters.
     *
     * @param out Reference to the print stream.
     */
    @Override
    public synchronized int writeParameters(PrintWriter out) {
        int status = super.writeParameters(out);
        if (status != 0) {
            return status;
        }

        // Unset parameters are left out of the printout.
        if (this.curveNumber.isSet()) {
            out.println("     Curve Number: " + this.curveNumber.format(3));
        }

        if (this.initialAbstraction.isSet()) {
            out.println("     Initial Abstraction: " + this.initialAbstraction.format(3));
        }
        return status;
    }

    //=======================================================================
    //  writeDetails
    //=======================================================================

    /**
     * Print the model's state.
     *
     * @param out Reference to the print stream.
     */
    @Override
    public int writeSummary(PrintWriter out) {
        int status = super.writeSummary(out);
        if (status != 0) {
            return status;
        }
        // "End Loss:" closes the state block after the cumulative precipitation.
        out.println("    Cumulative Precip: " + Double.toString(this.cumPrecip));
        out.println("  End Loss:");
        return 0;
    }

    //=======================================================================
    //  setProperties
    //=======================================================================

    /**
     * Set the properties based on the supplied properties array list.
     *
     * @param properties The properties array, containing required and optional properties.
     * @return Always false.
     */
    @Override
    public boolean readParameters(List properties) {
        int count = properties.size();
        ParamValue param = new ParamValue();
        // One parser in mode 3 is reused for every entry.
        param.setParseMode(3);

        for (int loop = 0; loop < count; loop++) {
            ParameterEntry property = (ParameterEntry) properties.get(loop);
            if (!property.processed) {
                if (property.key.compareToIgnoreCase("CurveNumber") == 0) {
                    property.processed = true;
                    param.parseValue(property.value);
                    setCurveNumber(param.getHecValue());
                } else if (property.key.compareToIgnoreCase("InitialAbstraction") == 0) {
                    property.processed = true;
                    param.parseValue(property.value);
                    setInitialAbstraction(param.getHecValue());
                } else if (property.key.compareToIgnoreCase("PercentImperviousArea") == 0) {
                    property.processed = true;
                    param.parseValue(property.value);
                    setStateValue(param.getHecValue());
                } else if (BasinFileReader.isMethodKeyword(property.key)) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Set the start state properties based on the supplied properties array list.
     * Stops at the end-of-loss marker.
     *
     * @param properties The properties array, containing required and optional properties.
     * @return Always 0.
     */
    @Override
    public int setCumulativeProperties(List properties) {
        int count = properties.size();
        for (int loop = 0; loop < count; loop++) {
            ParameterEntry property = (ParameterEntry) properties.get(loop);
            if (!property.processed) {
                if (property.key.compareToIgnoreCase("CumulativePrecip") == 0) {
                    property.processed = true;
                    // The state value is parsed in mode 2, unlike setProperties' mode 3.
                    this.cumPrecipParam.parseValue(property.value, 2);
                } else if (property.key.compareToIgnoreCase("EndLoss") == 0) {
                    property.processed = true;
                    return 0;
                }
            }
        }
        return 0;
    }


    /**
     * Sends the note (ratio 0.095 to 0.38) or warning naming the ratio of initial abstraction to
     * potential retention. A zero ratio is written as "0", the locale decimal separator, then "0".
     */
    private void notifyRatio(double ayy) {
        Object[] args = new Object[2];
        args[0] = this.basin.getName();
        DecimalFormat aValue = (DecimalFormat) NumberFormat.getNumberInstance(ModelSettings.getLocale());
        if (ayy == 0.0D) {
            args[1] = ("0" + aValue.getDecimalFormatSymbols().getDecimalSeparator() + "0");
        } else {
            aValue.setMaximumFractionDigits(4);
            args[1] = aValue.format(ayy);
        }
        ErrorProcessor.notifyError(41743, args,
                (ayy >= 0.095D) && (ayy <= 0.38D) ? ErrorLevel.NOTE : ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
    }

    /** Notifies the listeners, then the NoOpLossListener ones of the curve number or abstraction. */
    private void notifyChanged(boolean curve) {
        this.notifyListeners();
        List copy;
        // Listeners are snapshotted under the lock so callbacks can add or remove listeners
        // without breaking iteration.
        synchronized (this.listeners) {
            copy = new ArrayList<>(this.listeners);
        }

        // All listeners share this one ParamValue.
        ParamValue value = new ParamValue(curve ? this.curveNumber : this.initialAbstraction);
        // Listeners that are not NoOpLossListener fail the cast and are skipped.
        for (Object listener : copy) {
            try {
                if (curve) {
                    ((NoOpLossListener) ((LossHandler) (listener))).onCurveChanged(value);
                } else {
                    ((NoOpLossListener) ((LossHandler) (listener))).onInitialAbstractionChanged(value);
                }
            } catch (ClassCastException ignored) {
            }
        }
    }

    @Override
    public void saveState() {
        // Only cumulative precipitation is saved and restored.
        this.savedCumPrecip = this.cumPrecip;
    }

    @Override
    public void restoreState() {
        this.cumPrecip = this.savedCumPrecip;
    }

    @Override
    public double getPercentImpervious() {
        return 0.0D;
    }

    @Override
    public int computeIncrement(HecTime startTime, double interval, double cumulativeArea) {
        // Incremental SCS loss. Cumulative excess is Pe = (P - Ia)²/(P - Ia + S) when P > Ia, else
        // 0. Loss = cumulativeArea - ΔPe. Example: S 63.5, Ia 12.7, P 20 → 30 gives Pe 0.753 →
        // 3.704 and loss 10 - 2.951 = 7.049. Before computeRetention, S and Ia are 0 and every
        // increment becomes excess.
        double cProrated = 0.0D;
        double cumP = this.cumPrecip;
        double cSquared = 0.0D;
        if (cumP > this.initialAbstractionDepth) {
            cProrated = Math.pow(cumP - this.initialAbstractionDepth, 2.0D)
                    / (cumP - this.initialAbstractionDepth + this.retentionCapacity);
        }
        cumP += cumulativeArea;
        if (cumP > this.initialAbstractionDepth) {
            cSquared = Math.pow(cumP - this.initialAbstractionDepth, 2.0D)
                    / (cumP - this.initialAbstractionDepth + this.retentionCapacity);
        }
        this.lossValue = (cumulativeArea - (cSquared - cProrated));
        this.cumPrecip = cumP;

        return 0;
    }
}
