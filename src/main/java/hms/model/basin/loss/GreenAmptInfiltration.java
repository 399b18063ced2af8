/*
 * Computes precipitation loss for a subbasin with a Green-Ampt style infiltration scheme: it first
 * finds when ponding starts, and after that it derives a loss from a wetting-front factor and a
 * conductivity adjusted for temperature. Seven soil parameters are held as ParamValue objects, and
 * each has a multiplier that is applied wherever the value is read. String or HecDouble setters
 * change them and notify listeners. compute() processes a whole precipitation window in one pass.
 * computeIncrement() steps one interval at a time using shared run state (accumulated
 * precipitation, elapsed time, ponding flag and time, previous rate and temperature).
 * computeRetention() must set that state before stepping, and saveState()/restoreState() snapshot
 * it. Temperature comes from a named gage looked up in DataCache, with 25 degrees used when no
 * usable value exists.
 */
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
import hms.model.basin.BasinComponent2;
import hms.model.basin.NewtonSolver;
import hms.model.basin.Subbasin2;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.SeriesCategory;
import hms.util.BasinFileReader;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Interpolation;

/**
 * Loss method that keeps both the static soil parameters and the mutable per-run ponding state, so
 * one instance serves one subbasin's run at a time.
 */
public class GreenAmptInfiltration extends hms.model.basin.loss.LossMethod implements hms.model.basin.loss.LossModel, BasinComponent2 
{

	/** Residual water content.* */
    protected hms.ParamValue residualContent;

    /** Saturated water content.* */
    protected hms.ParamValue saturatedContent;

    /** Initial water content.* */
    protected hms.ParamValue initialContent;

    /** Bubbling pressure.* */
    protected hms.ParamValue bubblingPressure;

    /** Pore-size distribution index.* */
    protected hms.ParamValue poreDistribution;

    /** Saturated hydraulic conductivity.* */
    protected hms.ParamValue saturatedConductivity;

    /** Name of the gage containing temperature data.* */
    protected String temperatureGage;

    /** Calibration temperature (beta-zero).* */
    protected hms.ParamValue betaZero;

    /** The acceleration of gravity in metric units. */
    private final double gravity;

    /** The constant 0.5 used in the wetting front factor. */
    private final double halfConstant;

    /** Solver tool for nonlinear equations. */
    private NewtonSolver newtonSolver;

    /** Known water temperatures. */
    private final double[] densityTemperatures =
    { 0.0, 5.0, 10.0, 15.0, 20.0, 25.0, 30.0, 35.0, 40.0, 45.0, 50.0, 55.0,
            60.0, 65.0, 70.0 };

    /** Water densities corresponding to known water temperatures. */
    private final double[] waterDensities =
    { 1.00E3, 1.00E3, 1.00E3, .999E3, .998E3, .997E3, .996E3, .994E3, .992E3,
            .990E3, .988E3, .986E3, .983E3, .981E3, .978E3 };

    /** Known water temperatures. */
    private final double[] viscosityTemperatures =
    { 0.0, 5.0, 10.0, 15.0, 20.0, 25.0, 30.0, 35.0, 40.0, 50.0, 60.0, 70.0 };

    /** Water viscosities corresponding to known water temperatures. */
    private final double[] waterViscosities =
    { 1.79E-3, 1.51E-3, 1.31E-3, 1.14E-3, 1.00E-3, 0.891E-3, 0.797E-3,
            0.720E-3, 0.653E-3, 0.547E-3, 0.466E-3, 0.404E-3 };

    /**
     * Multiplier applied to the initial water content each time it is read; it is 1.0 after either
     * constructor, is changed by setInitialContentFactor, and is copied by copyParameters.
     */
    protected double initialContentFactor;

    /**
     * Multiplier on the residual water content, used only inside getRelativeSaturation.
     */
    protected double residualContentFactor;

    /**
     * Multiplier on the saturated water content, used in the moisture deficit and in relative
     * saturation.
     */
    protected double saturatedContentFactor;

    /**
     * Multiplier on saturated conductivity, used both for the ponding threshold rate and in
     * getSaturatedViscosityFactor.
     */
    protected double saturatedConductivityFactor;

    /**
     * Multiplier on the bubbling pressure, used in computeHydraulicFactor and getConductivity.
     */
    protected double bubblingPressureFactor;

    /**
     * Multiplier on the pore-size index; every exponent derived from the index (beta, C, P) uses
     * the scaled value.
     */
    protected double poreDistributionFactor;

    /**
     * Multiplier on beta zero, used only by getTemperatureCorrection when beta zero is defined.
     */
    protected double betaZeroFactor;

    /**
     * Running sum of the precipitation already handled in the current run; it is added after each
     * interval's ponding test, so the test compares thresholds against precipitation before that
     * interval.
     */
    private double accumPrecip;

    /**
     * Snapshot of accumPrecip written by saveState and restored by restoreState.
     */
    private double savedAccumPrecip;

    /**
     * Time at which ponding began. computeRetention(false) sets it to -1.0 to mean none, and
     * computeRetention(true) derives the ponded flag from its sign.
     */
    private double pondingTime;

    /**
     * Snapshot of pondingTime for saveState/restoreState.
     */
    private double savedPondingTime;

    /**
     * Time counter for computeIncrement, advanced by 60 times the increment length on every call;
     * computeRetention always resets it to zero.
     */
    private double elapsedTime;

    /**
     * Snapshot of elapsedTime for saveState/restoreState.
     */
    private double savedElapsedTime;

    /**
     * True once ponding has been detected; after that the ponding search is skipped until
     * computeRetention clears it.
     */
    private boolean ponded;

    /**
     * Snapshot of the ponded flag for saveState/restoreState.
     */
    private boolean savedPonded;

    /**
     * Precipitation rate of the previous increment (value divided by 60 times elapsed). The large
     * negative sentinel set by computeRetention(false) marks that no previous increment exists.
     */
    private double lastPrecipRatio;

    /**
     * Snapshot of lastPrecipRatio for saveState/restoreState.
     */
    private double savedLastPrecipRatio;

    /**
     * Temperature used in the previous increment that had a gage value; the prior-interval ponding
     * test in computeIncrement uses it.
     */
    private double lastTemperature;

    /**
     * Snapshot of lastTemperature for saveState/restoreState.
     */
    private double savedLastTemperature;

    /**
     * Time offset read from a state file and added to the time since ponding;
     * computeRetention(false) zeroes it, and it is not part of the saveState snapshot.
     */
    private double additionalTime;

    /**
     * Link to the temperature gage found by setTemperatureGage; it stays null when no gage of that
     * name exists, and it is detached before it is replaced or released.
     */
    private hms.model.basin.loss.GageLink temperatureLink;

    /**
   * Constructs a new GreenAmptInfiltration loss method with defaults.
   * 
   */
    public GreenAmptInfiltration(Subbasin2 parent)
    {
        // The parent constructor must run first, because every ParamValue below reads the unit
        // system from the inherited basin field.
        super(parent);

        residualContent = new ParamValue(ParameterType2.SP_RES_WATER_CONTENT,
                basin.getUnitSystem());
        saturatedContent = new ParamValue(ParameterType2.SP_SAT_WATER_CONTENT,
                basin.getUnitSystem());
        initialContent = new ParamValue(ParameterType2.SP_INIT_WATER_CONTENT,
                basin.getUnitSystem());
        bubblingPressure = new ParamValue(ParameterType2.SP_BUBBLING_PRESSURE,
                basin.getUnitSystem());
        poreDistribution = new ParamValue(ParameterType2.SP_PORE_DISTRIBUTION,
                basin.getUnitSystem());
        saturatedConductivity = new ParamValue(
                ParameterType2.SP_SATURATED_CONDUCTIVITY, basin
                        .getUnitSystem());
        betaZero = new ParamValue(ParameterType2.SP_BETA_ZERO, basin
                .getUnitSystem());

        // An empty gage name means no temperature gage; the write, check and reference methods
        // skip empty names.
        temperatureGage = new String("");
        temperatureLink = null;
        // Each instance owns its own solver; release() drops it, after which any ponding solve
        // would throw a NullPointerException.
        newtonSolver = new NewtonSolver();

        // Gravity in metric units is multiplied by water density and divided by viscosity to scale
        // conductivity for temperature.
        gravity = 9.80665;
        halfConstant = 0.5;

        // All seven multipliers start at 1.0, so the stored parameters are used unscaled until a
        // factor setter changes them.
        initialContentFactor = 1.0;
        residualContentFactor = 1.0;
        saturatedContentFactor = 1.0;
        saturatedConductivityFactor = 1.0;
        bubblingPressureFactor = 1.0;
        poreDistributionFactor = 1.0;
        betaZeroFactor = 1.0;
    }

    /**
   * Constructs a new GreenAmptInfiltration loss method from existing data.
   * 
   * @param parent
   *          the Subbasin2 that owns this method
   * @param src
   *          the object to copy
   */
    public GreenAmptInfiltration(GreenAmptInfiltration src, Subbasin2 parent)
    {
        // The copy builds new ParamValue objects from the source's values, but the multipliers are
        // reset to 1.0 rather than taken from src.
        super(src, parent);

        residualContent = new ParamValue(src.residualContent);
        saturatedContent = new ParamValue(src.saturatedContent);
        initialContent = new ParamValue(src.initialContent);
        bubblingPressure = new ParamValue(src.bubblingPressure);
        poreDistribution = new ParamValue(src.poreDistribution);
        saturatedConductivity = new ParamValue(src.saturatedConductivity);
        betaZero = new ParamValue(src.betaZero);
        // temperatureGage is still null here, so setTemperatureGage skips its equality shortcut,
        // looks up the gage and attaches a new link for this instance.
        setTemperatureGage(src.temperatureGage);

        newtonSolver = new NewtonSolver();

        gravity = 9.80665;
        halfConstant = 0.5;

        initialContentFactor = 1.0;
        residualContentFactor = 1.0;
        saturatedContentFactor = 1.0;
        saturatedConductivityFactor = 1.0;
        bubblingPressureFactor = 1.0;
        poreDistributionFactor = 1.0;
        betaZeroFactor = 1.0;
    }

    /**
   * Disconnect this object so it may be recycled in a pool.
   */
    @Override
    public void release()
    {
        // The gage link is detached before the reference is dropped, so the gage no longer holds
        // this object after release.
        if (temperatureLink != null)
        {
            temperatureLink.detach();
            temperatureLink = null;
        }

        newtonSolver = null;
        super.release();
    }

    /**
   * Returns the type of this loss method.
   * 
   * @return the LossMethod2 of this loss method
   */
    @Override
    public LossMethod2 getMethod()
    {
        return LossMethod2.SMITH_PARLANGE;
    }

    /**
   * Creates the processor for this loss method.
   */
    @Override
    public void clearSeries()
    {
        // A new LossAccumulator bound to this method replaces any previous processor, which starts
        // a fresh set of output series.
        processor = new hms.model.basin.loss.LossAccumulator(this);
    }

    /**
   * Returns the initial water content.
   * 
   * @return the initial water content
   */
    public synchronized hms.ParamValue getInitialContent()
    {
        // A new ParamValue is built from the stored one, so a caller that edits the returned
        // object does not alter this method's parameter.
        return (new ParamValue(initialContent));
    }

    /**
   * Returns the residual water content.
   * 
   * @return the residual water content
   */
    public synchronized hms.ParamValue getResidualContent()
    {
        return (new ParamValue(residualContent));
    }

    /**
   * Returns the saturated water content.
   * 
   * @return the saturated water content
   */
    public synchronized hms.ParamValue getSaturatedContent()
    {
        return (new ParamValue(saturatedContent));
    }

    /**
   * Returns the bubbling pressure.
   * 
   * @return the bubbling pressure
   */
    public synchronized hms.ParamValue getBubblingPressure()
    {
        return (new ParamValue(bubblingPressure));
    }

    /**
   * Returns the pore-size distribution index.
   * 
   * @return the pore-size distribution index
   */
    public synchronized hms.ParamValue getPoreDistribution()
    {
        return (new ParamValue(poreDistribution));
    }

    /**
   * Returns the saturated hydraulic conductivity.
   * 
   * @return the saturated hydraulic conductivity
   */
    public synchronized hms.ParamValue getSaturatedConductivity()
    {
        return (new ParamValue(saturatedConductivity));
    }

    /**
   * Returns the calibration temperature (beta-zero).
   * 
   * @return the calibration temperature
   */
    public synchronized hms.ParamValue getBetaZero()
    {
        return (new ParamValue(betaZero));
    }

    /**
   * Returns the name of the temperature gage
   * 
   * @return the name of the temperature gage
   */
    public synchronized String getTemperatureGage()
    {
        return (temperatureGage);
    }

    /**
   * Sets the initial water content.
   * 
   * @param initialContent
   *          the initial water content
   * @return the number of changes made
   */
    public synchronized int setInitialContent(String initialContent)
    {
        // Text is compared case-insensitively against the current text form; if it is equal,
        // nothing is parsed, no listener is told, and 0 is returned.
        if (this.initialContent.toString().compareToIgnoreCase(initialContent) != 0)
        {
            int changes = 0;

            // The count returned is whatever parseValue reports, and listeners are notified even
            // when that count is zero.
            changes += this.initialContent.parseValue(initialContent);

            notifyInitialContent();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Sets the initial water content.
   * 
   * @param initialContent
   *          the initial water content
   * @return the number of changes made
   */
    public synchronized int setInitialContent(HecDouble initialContent)
    {
        // The HecDouble path compares with equals instead of text, so readParameters (which passes
        // HecDouble values) triggers notification only on a real value change.
        if (!this.initialContent.getHecValue().equals(initialContent))
        {
            int changes = 0;

            changes += this.initialContent.setHecValue(initialContent);

            notifyInitialContent();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Sets the initial water content multiplier
   * 
   * @param multiplier
   *          the multiplier
   */
    public void setInitialContentFactor(double multiplier)
    {
        // Factor setters do not notify listeners and are not synchronized; they only flag the
        // basin as needing an update.
        this.initialContentFactor = multiplier;
        basin.setNeedsUpdate(true);
    }

    /**
   * Sets the residual water content.
   * 
   * @param residualContent
   *          the residual water content
   * @return the number of changes made
   */
    public synchronized int setResidualContent(String residualContent)
    {
        // Same compare-then-parse pattern as setInitialContent(String); equal text returns 0
        // without notification.
        if (this.residualContent.toString().compareToIgnoreCase(residualContent) != 0)
        {
            int changes = 0;

            changes += this.residualContent.parseValue(residualContent);

            notifyResidualContent();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Sets the residual water content.
   * 
   * @param residualContent
   *          the residual water content
   * @return the number of changes made
   */
    public synchronized int setResidualContent(HecDouble residualContent)
    {
        // Only an unequal value is stored and announced through notifyResidualContent.
        if (!this.residualContent.getHecValue().equals(residualContent))
        {
            int changes = 0;

            changes += this.residualContent.setHecValue(residualContent);

            notifyResidualContent();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Sets the residual water content multiplier
   * 
   * @param multiplier
   *          the multiplier
   */
    public void setResidualContentFactor(double multiplier)
    {
        // Marks the basin for update so the new multiplier takes effect on the next compute.
        this.residualContentFactor = multiplier;
        basin.setNeedsUpdate(true);
    }

    /**
   * Sets the saturated water content.
   * 
   * @param saturatedContent
   *          the saturated water content
   * @return the number of changes made
   */
    public synchronized int setSaturatedContent(String saturatedContent)
    {
        // An equal text form, ignoring case, leaves the value untouched and returns 0.
        if (this.saturatedContent.toString().compareToIgnoreCase(
                saturatedContent) != 0)
        {
            int changes = 0;

            changes += this.saturatedContent.parseValue(saturatedContent);

            notifySaturatedContent();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Sets the saturated water content.
   * 
   * @param saturatedContent
   *          the saturated water content
   * @return the number of changes made
   */
    public synchronized int setSaturatedContent(HecDouble saturatedContent)
    {
        // Only an unequal value is stored and announced through notifySaturatedContent.
        if (!this.saturatedContent.getHecValue().equals(saturatedContent))
        {
            int changes = 0;

            changes += this.saturatedContent.setHecValue(saturatedContent);

            notifySaturatedContent();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Sets the saturated water content multiplier
   * 
   * @param multiplier
   *          the multiplier
   */
    public void setSaturatedContentFactor(double multiplier)
    {
        this.saturatedContentFactor = multiplier;
        basin.setNeedsUpdate(true);
    }

    /**
   * Sets the bubbling pressure.
   * 
   * @param bubblingPressure
   *          the bubbling pressure
   * @return the number of changes made
   */
    public synchronized int setBubblingPressure(String bubblingPressure)
    {
        // An equal text form, ignoring case, leaves the value untouched and returns 0.
        if (this.bubblingPressure.toString().compareToIgnoreCase(
                bubblingPressure) != 0)
        {
            int changes = 0;

            changes += this.bubblingPressure.parseValue(bubblingPressure);

            notifyBubblingPressure();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Sets the bubbling pressure.
   * 
   * @param bubblingPressure
   *          the bubbling pressure
   * @return the number of changes made
   */
    public synchronized int setBubblingPressure(HecDouble bubblingPressure)
    {
        // An unequal value is stored; listeners then receive it through onSuctionChanged.
        if (!this.bubblingPressure.getHecValue().equals(bubblingPressure))
        {
            int changes = 0;

            changes += this.bubblingPressure.setHecValue(bubblingPressure);

            notifyBubblingPressure();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Sets the bubbling pressure multiplier
   * 
   * @param multiplier
   *          the multiplier
   */
    public void setBubblingPressureFactor(double multiplier)
    {
        this.bubblingPressureFactor = multiplier;
        basin.setNeedsUpdate(true);
    }

    /**
   * Sets the pore-size distribution index.
   * 
   * @param poreDistribution
   *          the pore-size distribution index
   * @return the number of changes made
   */
    public synchronized int setPoreDistribution(String poreDistribution)
    {
        // An equal text form, ignoring case, leaves the value untouched and returns 0.
        if (this.poreDistribution.toString()
                .compareToIgnoreCase(poreDistribution) != 0)
        {
            int changes = 0;

            changes += this.poreDistribution.parseValue(poreDistribution);

            notifyPoreDistribution();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Sets the pore-size distribution index.
   * 
   * @param poreDistribution
   *          the pore-size distribution index
   * @return the number of changes made
   */
    public synchronized int setPoreDistribution(HecDouble poreDistribution)
    {
        // An unequal value is stored and announced through notifyPoreDistribution.
        if (!this.poreDistribution.getHecValue().equals(poreDistribution))
        {
            int changes = 0;

            changes += this.poreDistribution.setHecValue(poreDistribution);

            notifyPoreDistribution();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Sets the pore size distribution multiplier
   * 
   * @param multiplier
   *          the multiplier
   */
    public void setPoreDistributionFactor(double multiplier)
    {
        this.poreDistributionFactor = multiplier;
        basin.setNeedsUpdate(true);
    }

    /**
   * Sets the saturated hydraulic conductivity.
   * 
   * @param saturatedConductivity
   *          the saturated hydraulic conductivity
   * @return the number of changes made
   */
    public synchronized int setSaturatedConductivity(
            String saturatedConductivity)
    {
        // An equal text form, ignoring case, leaves the value untouched and returns 0.
        if (this.saturatedConductivity.toString().compareToIgnoreCase(
                saturatedConductivity) != 0)
        {
            int changes = 0;

            changes += this.saturatedConductivity
                    .parseValue(saturatedConductivity);

            notifySaturatedConductivity();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Sets the saturated hydraulic conductivity.
   * 
   * @param saturatedConductivity
   *          the saturated hydraulic conductivity
   * @return the number of changes made
   */
    public synchronized int setSaturatedConductivity(
            HecDouble saturatedConductivity)
    {
        // An unequal value is stored; listeners receive it through onConductivityChanged.
        if (!this.saturatedConductivity.getHecValue().equals(
                saturatedConductivity))
        {
            int changes = 0;

            changes += this.saturatedConductivity
                    .setHecValue(saturatedConductivity);

            notifySaturatedConductivity();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Sets the saturated hydraulic conductivity multiplier
   * 
   * @param multiplier
   *          the multiplier
   */
    public void setSaturatedConductivityFactor(double multiplier)
    {
        this.saturatedConductivityFactor = multiplier;
        basin.setNeedsUpdate(true);
    }

    /**
   * Set the calibration temperature (beta-zero).
   * 
   * @param betaZero
   *          the calibration temperature (beta-zero)
   * @return the number of changes made
   */
    public synchronized int setBetaZero(String betaZero)
    {
        // An equal text form, ignoring case, leaves the value untouched and returns 0.
        if (this.betaZero.toString().compareToIgnoreCase(betaZero) != 0)
        {
            int changes = 0;

            changes += this.betaZero.parseValue(betaZero);

            notifyBetaZero();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Set the calibration temperature (beta-zero).
   * 
   * @param betaZero
   *          the calibration temperature (beta-zero)
   * @return the number of changes made
   */
    public synchronized int setBetaZero(HecDouble betaZero)
    {
        // An unequal value is stored and announced through notifyBetaZero.
        if (!this.betaZero.getHecValue().equals(betaZero))
        {
            int changes = 0;

            changes += this.betaZero.setHecValue(betaZero);

            notifyBetaZero();
            return (changes);
        }
        else
        {
            return (0);
        }
    }

    /**
   * Sets the calibration temperature (beta-zero) multiplier
   * 
   * @param multiplier
   *          the multiplier
   */
    public void setBetaZeroFactor(double multiplier)
    {
        this.betaZeroFactor = multiplier;
        basin.setNeedsUpdate(true);
    }

    /**
   * Sets the name of the temperature gage.
   * 
   * @param gageName
   *          the name of the gage
   */
    public synchronized void setTemperatureGage(String gageName)
    {
        // The shortcut applies only when both names are non-null and equal under the model's name
        // comparator; a null on either side always falls through and rebuilds the link.
        if (this.temperatureGage != null
                && gageName != null
                && ModelSettings.getNameComparator().equals(
                        this.temperatureGage, gageName)) return;

        this.temperatureGage = gageName;

        // The old link is detached before the lookup, so a name with no matching gage leaves this
        // method with no link at all.
        if (temperatureLink != null)
        {
            temperatureLink.detach();
            temperatureLink = null;
        }

        // The gage is looked up in the TEMPERATURE category; a link is made only when DataCache
        // returns a gage.
        hms.model.data.Gage gage = DataCache
                .getTimeSeries(this.temperatureGage, SeriesCategory.TEMPERATURE);

        if (gage != null)
        {
            temperatureLink = new GageLink(this, this, gage);
        }

        // Listeners are told of every change that passes the shortcut, including a switch to an
        // unknown or empty name.
        notifyTemperatureGage();
    }

    /**
   * Sets the state set of stored parameters used by the BasinModel
   * 
   * @param index
   *          the new active state set index
   */
    @Override
    public synchronized void setUnitSystem(int index)
    {
        // Every stored parameter is switched to the new unit system before the parent updates its
        // own values.
        residualContent.setUnitSystem(index);
        saturatedContent.setUnitSystem(index);
        initialContent.setUnitSystem(index);
        bubblingPressure.setUnitSystem(index);
        poreDistribution.setUnitSystem(index);
        saturatedConductivity.setUnitSystem(index);
        betaZero.setUnitSystem(index);

        super.setUnitSystem(index);
    }

    /**
   * Returns whether a date expends beyond a gage.
   * 
   * @param date
   *          date to test
   * @param timeWindow
   *          time window of the date
   * @return whether date is beyond a gage
   */
    @Override
    public boolean isOutOfDate(hec.heclib.util.HecTime time, String fPart)
    {
        // include the parent's check
        boolean beyond = super.isOutOfDate(time, fPart);
        // A true result from the parent is returned at once, without looking up the temperature
        // gage.
        if (beyond)
        {
            return (beyond);
        }

        // Check the Temperature window
        if (temperatureGage != null)
        {
            Gage gage = DataCache.getTimeSeries(temperatureGage,
                    SeriesCategory.TEMPERATURE);

            if (gage != null)
            {
                // When a temperature gage is found, its comparison replaces the parent's false
                // result; a missing name or missing gage leaves the result false.
                beyond = time.lessThan(gage.getLastModified());
            }
        }

        return (beyond);
    }

    /**
   * Returns the number of errors in the component data fields.
   * 
   * @return the number of errors in the component data fields
   */
    @Override
    public int checkParameters()
    {
        // Errors from the parent are counted first; each parameter adds at most one error, either
        // for being undefined or for failing its range check.
        int errors = 0;
        errors += super.checkParameters();
        Object[] args = new Object[1];

        args[0] = basin.getName();

        // Initial content is checked for definition first, and the range check runs only on a
        // defined value.
        if (!initialContent.isDefined())
        {
            ErrorProcessor.notifyError(43050, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            ++errors;
        }
        else if (initialContent.checkRange() != 0)
        {
            ErrorProcessor.notifyError(43051, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            ++errors;
        }

        // Residual content follows the same undefined-then-range pattern.
        if (!residualContent.isDefined())
        {
            ErrorProcessor.notifyError(43052, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            ++errors;
        }
        else if (residualContent.checkRange() != 0)
        {
            ErrorProcessor.notifyError(43053, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            ++errors;
        }

        // Saturated content follows the same undefined-then-range pattern.
        if (!saturatedContent.isDefined())
        {
            ErrorProcessor.notifyError(43054, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            ++errors;
        }
        else if (saturatedContent.checkRange() != 0)
        {
            ErrorProcessor.notifyError(43055, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            ++errors;
        }

        // Bubbling pressure follows the same undefined-then-range pattern.
        if (!bubblingPressure.isDefined())
        {
            ErrorProcessor.notifyError(43056, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            ++errors;
        }
        else if (bubblingPressure.checkRange() != 0)
        {
            ErrorProcessor.notifyError(43057, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            ++errors;
        }

        // Pore-size index follows the same undefined-then-range pattern.
        if (!poreDistribution.isDefined())
        {
            ErrorProcessor.notifyError(43058, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            ++errors;
        }
        else if (poreDistribution.checkRange() != 0)
        {
            ErrorProcessor.notifyError(43059, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            ++errors;
        }

        // Saturated conductivity follows the same undefined-then-range pattern.
        if (!saturatedConductivity.isDefined())
        {
            ErrorProcessor.notifyError(43060, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            ++errors;
        }
        else if (saturatedConductivity.checkRange() != 0)
        {
            ErrorProcessor.notifyError(43061, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            ++errors;
        }

        // The gage and beta zero are validated only when a gage name is set, so with no
        // temperature gage an undefined beta zero is not an error.
        if (temperatureGage != null && temperatureGage.length() > 0)
        {
            hms.model.data.Gage gage = DataCache.getTimeSeries(
                    temperatureGage, SeriesCategory.TEMPERATURE);

            if (gage == null)
            {
                // This error needs two arguments, the gage name and the subbasin name, unlike the
                // single-name errors above.
                Object[] args1 = new Object[2];

                args1[0] = temperatureGage;
                args1[1] = basin.getName();

                ErrorProcessor.notifyError(43062, args1, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                ++errors;
            }
            else
            {
                // A found gage adds its own validation error count to the total.
                errors += gage.validate();
            }

            if (!betaZero.isDefined())
            {
                ErrorProcessor.notifyError(43063, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                ++errors;
            }
            else if (betaZero.checkRange() != 0)
            {
                ErrorProcessor.notifyError(43064, args, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                ++errors;
            }
        }

        return (errors);
    }

    /**
   * Loads the LossRate data specific to this infiltration model
   * 
   * @param paramData
   *          List of rows from basin file
   * @return is data valid
   */
    @Override
    public boolean readParameters(List paramData)
    {
        int recordCount = paramData.size();
        ParameterEntry record;
        ParamValue paramEdit;

        // One scratch ParamValue in parse mode 3 parses every numeric record; each parsed value
        // then passes to the matching HecDouble setter, which notifies only on change.
        paramEdit = new ParamValue();
        paramEdit.setParseMode(3);
        for (int i = 0; i < recordCount; ++i)
        {
            record = (ParameterEntry) paramData.get(i);
            // Records that an earlier reader has already claimed are skipped, and each matched
            // record is marked processed so later readers skip it.
            if (record.processed) continue;

            if (record.key.compareToIgnoreCase("InitialContent") == 0)
            {
                record.processed = true;
                paramEdit.parseValue(record.value);
                setInitialContent(paramEdit.getHecValue());
            }
            else
                if (record.key.compareToIgnoreCase("ResidualContent") == 0)
                {
                    record.processed = true;
                    paramEdit.parseValue(record.value);
                    setResidualContent(paramEdit.getHecValue());
                }
                else
                    if (record.key.compareToIgnoreCase("SaturatedContent") == 0)
                    {
                        record.processed = true;
                        paramEdit.parseValue(record.value);
                        setSaturatedContent(paramEdit.getHecValue());
                    }
                    else
                        if (record.key
                                .compareToIgnoreCase("PoreDistribution") == 0)
                        {
                            record.processed = true;
                            paramEdit.parseValue(record.value);
                            setPoreDistribution(paramEdit.getHecValue());
                        }
                        else
                            if (record.key
                                    .compareToIgnoreCase("BubblingPressure") == 0)
                            {
                                record.processed = true;
                                paramEdit.parseValue(record.value);
                                setBubblingPressure(paramEdit.getHecValue());
                            }
                            else
                                if (record.key
                                        .compareToIgnoreCase("SaturatedConductivity") == 0)
                                {
                                    record.processed = true;
                                    paramEdit.parseValue(record.value);
                                    setSaturatedConductivity(paramEdit
                                            .getHecValue());
                                }
                                else
                                    if (record.key
                                            .compareToIgnoreCase("TemperatureGage") == 0)
                                    {
                                        record.processed = true;
                                        // The gage name is taken verbatim, with no parsing, and
                                        // setTemperatureGage attaches the gage link as a side
                                        // effect.
                                        setTemperatureGage(record.value);
                                    }
                                    else
                                        if (record.key
                                                .compareToIgnoreCase("BetaZero") == 0)
                                        {
                                            record.processed = true;
                                            paramEdit.parseValue(record.value);
                                            setBetaZero(paramEdit.getHecValue());
                                        }
                                        else
                                            if (record.key
                                                    .compareToIgnoreCase("PercentImperviousArea") == 0)
                                            {
                                                record.processed = true;
                                                paramEdit.parseValue(record.value);
                                                // Percent impervious area is stored through
                                                // setStateValue in the parent rather than in a field
                                                // of this class.
                                                setStateValue(paramEdit
                                                        .getHecValue());
                                            }
                                            else
                                                if (BasinFileReader
                                                        .isMethodKeyword(record.key))
                                                {
                                                    // Reaching another method's keyword ends this
                                                    // reader, leaving that record and all later ones
                                                    // unprocessed for other readers.
                                                    return (false);
                                                }
        }
        return (false);
    }

    /**
   * Loads cumulative Green-Ampt parameters from state file.
   * 
   * @param paramData
   *          List of rows from state file
   * @return an error code
   */
    @Override
    public int setCumulativeProperties(List paramData)
    {
        // Restores run state saved in a state file; ponded is not read here, and
        // computeRetention(true) derives it later from the restored pondingTime.
        int recordCount = paramData.size();
        ParameterEntry record;

        for (int i = 0; i < recordCount; ++i)
        {
            record = (ParameterEntry) paramData.get(i);
            if (record.processed) continue;

            if (record.key.compareToIgnoreCase("AccumPrecip") == 0)
            {
                record.processed = true;
                // Double.parseDouble throws NumberFormatException on text that is not a number,
                // and that exception propagates out of this method.
                accumPrecip = Double.parseDouble(record.value);
            }
            else
                if (record.key.compareToIgnoreCase("PondingTime") == 0)
                {
                    record.processed = true;
                    pondingTime = Double.parseDouble(record.value);
                }
                else
                    if (record.key.compareToIgnoreCase("AdditionalTime") == 0)
                    {
                        record.processed = true;
                        additionalTime = Double.parseDouble(record.value);
                    }
                    else
                        if (record.key.compareToIgnoreCase("LastPrecipRatio") == 0)
                        {
                            record.processed = true;
                            lastPrecipRatio = Double.parseDouble(record.value);
                        }
                        else
                            if (record.key
                                    .compareToIgnoreCase("LastTemperature") == 0)
                            {
                                record.processed = true;
                                lastTemperature = Double
                                        .parseDouble(record.value);
                            }
                            else
                                if (record.key
                                        .compareToIgnoreCase("EndLoss") == 0)
                                {
                                    record.processed = true;
                                    // The EndLoss record closes this block; it is marked
                                    // processed, and later records are left for other readers.
                                    return (0);
                                }
        }
        return (0);
    }

    /**
   * Appends modifiable data to StateFile format
   * 
   * @param output
   *          output writer
   */
    @Override
    public int writeSummary(java.io.PrintWriter output)
    {
        int errors;

        // Output stops with the parent's error code if the parent reports one, so nothing from
        // this class is written in that case.
        if ((errors = super.writeSummary(output)) != 0) return (errors);

        output.println("    Accum Precip: " + Double.toString(accumPrecip));
        output.println("    Ponding Time: " + Double.toString(pondingTime));
        output.println("    Additional Time: " + Double.toString(elapsedTime));
        output.println("    Last Precip Ratio: "
                + Double.toString(lastPrecipRatio));
        output
                .println("    Last Temperature: "
                        + Double.toString(lastTemperature));
        // The closing line marks the end of this method's state block.
        output.println("  End Loss:");
        return (0);
    }

    /**
   * Appends static data to BasinFile format
   * 
   * @param output
   *          output writer
   */
    @Override
    public synchronized int writeParameters(java.io.PrintWriter output)
    {
        int errors;

        // A parent error stops output; on success errors is 0, and that is the value returned at
        // the end.
        if ((errors = super.writeParameters(output)) != 0) return (errors);

        // Each parameter is written only when defined, so undefined values are absent from the
        // file rather than written as blanks.
        if (initialContent.isDefined())
        {
            output.println("     Initial Content: "
                    + initialContent.format(3));
        }

        if (residualContent.isDefined())
        {
            output.println("     Residual Content: "
                    + residualContent.format(3));
        }

        if (saturatedContent.isDefined())
        {
            output.println("     Saturated Content: "
                    + saturatedContent.format(3));
        }

        if (poreDistribution.isDefined())
        {
            output.println("     Pore Distribution: "
                    + poreDistribution.format(3));
        }

        if (bubblingPressure.isDefined())
        {
            output.println("     Bubbling Pressure: "
                    + bubblingPressure.format(3));
        }

        if (saturatedConductivity.isDefined())
        {
            output.println("     Saturated Conductivity: "
                    + saturatedConductivity
                            .format(3));
        }

        // The gage line is omitted for a null or empty name, which matches the no-gage case in
        // checkParameters.
        if (temperatureGage != null && temperatureGage.length() > 0)
        {
            output.println("     Temperature Gage: " + temperatureGage);
        }

        if (betaZero.isDefined())
        {
            output.println("     Beta Zero: "
                    + betaZero.format(3));
        }

        return (errors);
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean isComplete()
    {
        return (false);
    }

    /**
     * Processes the whole precipitation window in one pass, reusing the ponded, pondingTime,
     * accumPrecip and additionalTime fields, and writes precipitation minus the computed loss per
     * interval into windowArray.
     */
    @Override
    public int compute()
    {
        super.resetSeries();
        int errors;

        // beta = (2 + 3·index)/index; for example an index of 0.5 gives (2 + 1.5)/0.5 = 7.
        double distNdx =
                poreDistribution.getHecDouble().value() * poreDistributionFactor;
        double beta = (2.0 + 3.0 * distNdx) / distNdx;
        double Ks =
                saturatedConductivity.getMetricValue().value()
                        * saturatedConductivityFactor;
        double thetaS =
                saturatedContent.getHecDouble().value() * saturatedContentFactor;
        double thetaI =
                initialContent.getHecDouble().value() * initialContentFactor;
        // Kp is conductivity at the initial moisture: Ks times relative saturation raised to beta.
        // For example, saturation 0.5 and beta 7 give Ks·0.0078125.
        double Kp = Ks * Math.pow(getRelativeSaturation(thetaI), beta);
        // h is the moisture deficit; for example saturated 0.45 and initial 0.2 give 0.25.
        double h = thetaS - thetaI;
        // Both rates are divided by 60 for comparison with precipRate, which is depth per interval
        // divided by intervalMinutes.
        double minKp = Kp / 60.0;
        double maxKp = Ks / 60.0;
        double temp;
        int errorCheck = 0;
        double x;
        // The interval always comes from inputSeries, even when observed precipitation is read
        // below.
        int intervalMinutes = inputSeries.interval();
        double K;
        double precipRate;
        double priorRate;
        double td;
        double f;
        double loss;
        double waterDen;
        HecTime startTime;
        HecTime endTime;
        int missCount;

        // Observed precipitation is used when present; otherwise the input series is read.
        HmsTimeSeries precipSer = observedSeries; //use obs first if present
        if (precipSer == null) precipSer = inputSeries;

        doubleArrayContainer precipValues = new doubleArrayContainer();
        // read returns the value count, or a negative code that is handled after this block.
        windowCount = precipSer.read(precipValues);
        if (windowCount > 0)
        {
            double[] values = new double[windowCount];
            for (int i = 0; i < windowCount; ++i)
            {
                values[i] = precipValues.array[i];
            }
            // Values are converted only when the series is not in unit system 2, so the loop below
            // sees one consistent unit.
            if (precipSer.getUnitSystem() != 2)
            {
                HecDataConversion.convertDoubleUnits(values, windowCount,
                        201,
                        101);
            }

            // A fresh container sized to this window replaces the previous one, so results from an
            // earlier run are discarded.
            if (windowArray != null) windowArray = null;
            windowArray = new doubleArrayContainer(windowCount);

            //get temperature gage time series
            hms.model.data.Gage temperatureSer = null;
            temperatureSer =
                    DataCache.getTimeSeries(
                            temperatureGage, SeriesCategory.TEMPERATURE);
            int valueCount = 0;
            doubleArrayContainer tempValues = new doubleArrayContainer();
            if (temperatureSer != null)
            {
                startTime = inputSeries.startTime();
                endTime = inputSeries.endTime();
                // Temperature is computed over the input series' own start and end at the
                // precipitation interval, aiming for one value per precipitation value.
                valueCount =
                        temperatureSer.computeValues(startTime, endTime,
                                intervalMinutes, 2,
                                1, tempValues);

                // missCount stays -1 when no values came back; any missing values only raise a
                // warning, and computation continues.
                missCount = -1;
                if (valueCount > 0)
                    missCount = HmsUtil.countMissingValues(tempValues.array);
                if (missCount > 0)
                {
                    Object args[] = new Object[2];
                    args[0] = basin.getName();
                    args[1] = temperatureGage;

                    ErrorProcessor.notifyError(43071, args, ErrorLevel.WARNING,
                            ErrorDestination.DISPLAYLIST);
                }
            }
            // Gage temperatures are used only when their count equals the precipitation count; any
            // mismatch, including no gage, switches the whole window to a fixed 25 degrees.
            if (valueCount == windowCount) //match temperature values to precipitation values
            {                    
                for (int t = 0; t < windowCount; ++t)
                {
                    // Ponding is searched for only until it is found; after that, ponded stays
                    // true for the rest of the window.
                    if (!ponded) // when ponding has not occurred
                    {
                        precipRate = (double) values[t] / intervalMinutes;
                        // The threshold is computed only when rainfall exceeds the saturated rate,
                        // which keeps precipRate - maxKp positive inside the logarithm.
                        if (precipRate > maxKp)
                        {
                            // f is the cumulative depth at which ponding starts: deficit times the
                            // log of the rate ratio times the hydraulic factor at this interval's
                            // temperature.
                            f =
                                    h
                                            * Math.log((precipRate - minKp)
                                                    / (precipRate - maxKp))
                                            * computeHydraulicFactor(tempValues.array[t]);
                            // Ponding falls inside this interval when the threshold lies strictly
                            // between the precipitation before and after it.
                            if (accumPrecip < f && f < accumPrecip + values[t]) // true when ponding occurs during this interval
                            {
                                // The first estimate is the time to the start of the previous
                                // interval plus the time to fill the remaining depth; for example
                                // t = 3, 60-minute steps, 5 remaining and rate 0.5 give 2·60 + 10
                                // = 130.
                                pondingTime =
                                        Math.max((t - 1), 0) * intervalMinutes
                                                + (f - accumPrecip)
                                                / precipRate;
                                ponded = true;
                                // The estimate seeds the Newton solve, which replaces it with the
                                // refined ponding time.
                                pondingTime =
                                        solvePondingTime(precipRate, maxKp,
                                                pondingTime, tempValues.array[t]);
                            }
                            else if (t > 0)
                            {
                                // true when ponding occurs between this interval and prior interval
                                priorRate = (double) values[t - 1] / intervalMinutes;
                                // temp is the threshold at the prior interval's rate and
                                // temperature; accumulated precipitation between the two
                                // thresholds means ponding at the interval boundary.
                                temp =
                                        h
                                                * Math.log((priorRate - minKp)
                                                        / (priorRate - maxKp))
                                                * computeHydraulicFactor(tempValues.array[t - 1]);
                                if (f < accumPrecip && accumPrecip < temp)
                                {
                                    // The boundary case seeds the solver with the end of this
                                    // interval, (t + 1) times the interval.
                                    pondingTime = (t + 1) * intervalMinutes;
                                    ponded = true;
                                    pondingTime =
                                            solvePondingTime(precipRate, maxKp,
                                                    pondingTime, tempValues.array[t]);
                                }
                            }
                        }
                    }

                    // if ponding has occurred, compute infiltration
                    if (ponded && pondingTime > 0.0)
                    {
                        // td is the time since ponding, extended by any additionalTime carried in
                        // from a state file.
                        td = t * intervalMinutes + additionalTime - pondingTime;
                        x = computeFrontRate(60.0 * td, tempValues.array[t]);
                        // K is saturated conductivity adjusted for temperature: the base factor
                        // times density times gravity, divided by viscosity at this interval's
                        // temperature.
                        K = getSaturatedViscosityFactor();
                        waterDen = getWaterDensity(tempValues.array[t]);
                        K = K * waterDen * gravity / getViscosity(tempValues.array[t]);
                        double Se = Math.pow(getRelativeSaturation(thetaI), beta);

                        f = computeFrontFactor(x);
                        // The loss blends the front factor and the initial saturation by Se, then
                        // scales by K, 1000, 60 and the interval length.
                        loss = (f * (1 - Se) + Se) * 1000;
                        loss = K * loss * 60.0 * intervalMinutes;
                        // A loss larger than the precipitation stores 0, so stored values never go
                        // negative.
                        if (loss > values[t])
                        {
                            windowArray.array[t] = 0.0;
                        }
                        else
                        {
                            windowArray.array[t] = values[t] - loss;
                        }
                    }
                    else
                    {
                        windowArray.array[t] = 0;
                    }
                    // Precipitation is added after the interval's tests so that the next interval
                    // compares against the running total.
                    accumPrecip += values[t];
                } //end for loop t
            } // end if valueCount = windowCount
            else // use default temperature
            {
                // Fallback path with the fixed 25-degree temperature; the ponding search mirrors
                // the gage path above.
                for (int t = 0; t < windowCount; ++t)
                {
                    if (!ponded) // when ponding has not occurred
                    {
                        precipRate = (double) values[t] / intervalMinutes;

                        if (precipRate > maxKp)
                        {
                            f =
                                    h
                                            * Math.log((precipRate - minKp)
                                                    / (precipRate - maxKp))
                                            * computeHydraulicFactor(25.0);
                            if (accumPrecip < f && f < accumPrecip + values[t]) // true when ponding occurs during this interval
                            {
                                pondingTime =
                                        Math.max((t - 1), 0) * intervalMinutes
                                                + (f - accumPrecip)
                                                / precipRate;
                                ponded = true;
                                pondingTime =
                                        solvePondingTime(precipRate, maxKp,
                                                pondingTime, 25.0);
                            }
                            else if (t > 0)
                            {
                                // true when ponding occurs between this interval and prior interval
                                priorRate = (double) values[t - 1] / intervalMinutes;
                                temp =
                                        h
                                                * Math.log((priorRate - minKp)
                                                        / (priorRate - maxKp))
                                                * computeHydraulicFactor(25.0);
                                if (f < accumPrecip && accumPrecip < temp)
                                {
                                    pondingTime = (t + 1) * intervalMinutes;
                                    ponded = true;
                                    pondingTime =
                                            solvePondingTime(precipRate, maxKp,
                                                    pondingTime, 25.0);
                                }
                            }
                        }
                    }

                    // if ponding has occurred, compute infiltration
                    if (ponded && pondingTime > 0.0)
                    {
                        td = t * intervalMinutes + additionalTime - pondingTime;
                        x = computeFrontRate(60.0 * td, 25.0);
                        double Se = Math.pow(getRelativeSaturation(thetaI), beta);

                        f = computeFrontFactor(x);
                        // In this path the loss is Se + Ks·f·(1 - Se), scaled by the interval over
                        // 60, and K is not adjusted for temperature.
                        loss = Se + Ks * f * (1 - Se);
                        loss = loss / 60.0 * intervalMinutes;
                        if (loss > values[t])
                        {
                            windowArray.array[t] = 0.0;
                        }
                        else
                        {
                            windowArray.array[t] = values[t] - loss;
                        }
                    }
                    else
                    {
                        windowArray.array[t] = 0;
                    }
                    accumPrecip += values[t];
                } //end for loop t
            }
            // Results are flushed only when values were read; a negative flush result is returned
            // as the error.
            errors = flushWindowValues();
            if (errors < 0) return (errors);
        }
        // Codes -1 and -2 report error 43074; lower codes report 41073 with the DSS file and
        // pathname. A count of 0 returns 0 without writing anything.
        if (windowCount < 0 && windowCount > -3)
        {
            Object[] args = new Object[1];
            args[0] = basin.getName();
            ErrorProcessor.notifyError(43074, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return (windowCount);
        }
        else if (windowCount < 0)
        {
            Object[] args = new Object[3];
            args[0] = basin.getName();
            args[1] = precipSer.DSSFileName();
            args[2] = precipSer.pathname();
            ErrorProcessor.notifyError(41073, args, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
            return (windowCount);
        }
        return (0);

    }

    /**
   * Computes the loss for the current time increment.
   * 
   * @param time
   *          current time for computing temperature
   * @param elapsed
   *          the length of the time increment
   * @param value
   *          the incremental precipitation
   */
    @Override
    public int computeIncrement(hec.heclib.util.HecTime time, double elapsed,
            double value)
    {
        double T, x;
        double K;
        double precipRate;
        double td;
        double f;
        double temp;
        double loss;
        double thetaS, thetaI, Ks, Kp, h, beta, T_LIM;
        double waterDen;
        double distNdx;

        // Parameters and multipliers are reread on every increment, so factor changes take effect
        // mid-run.
        distNdx =
                poreDistribution.getHecDouble().value() * poreDistributionFactor;
        beta = (2.0 + 3.0 * distNdx) / distNdx;
        Ks =
                saturatedConductivity.getMetricValue().value()
                        * saturatedConductivityFactor;
        thetaS =
                saturatedContent.getHecDouble().value() * saturatedContentFactor;
        thetaI =
                initialContent.getHecDouble().value() * initialContentFactor;

        //get surface temperature
        T = getGageTemperature(time, 60 * (double) (elapsed));

        //now proceed with loss calculations
        if (T != -3.4028234663852886E38)
        {
            //we have a temperature first check if Ponding has occurred
            if (!ponded) // when ponding has not occurred
            {
                // This branch runs only when getGageTemperature returned a value other than the
                // large negative sentinel.
                Kp = Ks * Math.pow(getRelativeSaturation(thetaI), beta);
                h = thetaS - thetaI;
                // The increment's rate divides its depth by 60 times elapsed, the same scaling as
                // the elapsedTime counter.
                precipRate = (double) value / (60 * (double) (elapsed));
                double minKp = Kp / 60.0;
                double maxKp = Ks / 60.0;

                if (precipRate > maxKp)
                {
                    f =
                            h
                                    * Math.log((precipRate - minKp)
                                            / (precipRate - maxKp))
                                    * computeHydraulicFactor(T);
                    // true when ponding occurs during this interval
                    if (accumPrecip < f && f < accumPrecip + value)
                    {
                        // The first estimate is the elapsed time so far plus the time to fill the
                        // remaining depth at this rate.
                        pondingTime =
                                (double) elapsedTime + (f - accumPrecip)
                                        / precipRate;
                        ponded = true;
                        pondingTime =
                                solvePondingTime(precipRate, maxKp,
                                        pondingTime, T);
                    }
                    else if (lastPrecipRatio != -3.4028234663852886E38)
                    {
                        // true when ponding occurs between this interval and prior interval
                        T_LIM = lastTemperature;
                        // On the first increment lastPrecipRatio is still the sentinel, so this
                        // prior-interval test is skipped; after that it uses the previous rate and
                        // lastTemperature.
                        temp =
                                h
                                        * Math.log((lastPrecipRatio - minKp)
                                                / (lastPrecipRatio - maxKp))
                                        * computeHydraulicFactor(T_LIM);
                        if (f < accumPrecip && accumPrecip < temp)
                        {
                            // In the boundary case the solver is seeded with the end of this
                            // increment.
                            pondingTime = (double) elapsedTime + 60.0 * elapsed;
                            ponded = true;
                            pondingTime =
                                    solvePondingTime(precipRate, maxKp,
                                            pondingTime, T);
                        }
                    }
                }
            }

            // if ponding has occurred, compute infiltration
            if (ponded && pondingTime > 0.0)
            {
                // td measures time from ponding to the start of this increment, including
                // additionalTime.
                td =
                        (double) elapsedTime + additionalTime - pondingTime;
                x = computeFrontRate(60.0 * td, T);
                K = getSaturatedViscosityFactor();
                waterDen = getWaterDensity(T);
                K = K * waterDen * gravity / getViscosity(T);

                double Se = Math.pow(getRelativeSaturation(thetaI), beta);
                f = computeFrontFactor(x);
                loss = (f * (1 - Se) + Se) * 1000;
                loss = K * loss * 60.0 * (elapsed * 60);
                // Loss is capped at the increment's precipitation.
                if (loss > value)
                {
                    lossValue = value;
                }
                else
                {
                    lossValue = loss;
                }
            }
            else
            {
                // Before ponding the whole increment's precipitation is assigned to lossValue.
                lossValue = value;
            }
            // State advances only after the loss is set, so the next call sees this increment as
            // the prior one.
            accumPrecip += value;
            elapsedTime += 60 * (double) (elapsed);
            lastPrecipRatio = (double) value / (60.0 * elapsed);
            lastTemperature = T;
        } //end if T
        else //failed to compute T so use default temperature
        {
            // Reached when T equals the large negative sentinel; the fixed 25-degree temperature
            // replaces the gage value.
            if (!ponded) // when ponding has not occurred
            {
                Kp = Ks * Math.pow(getRelativeSaturation(thetaI), beta);
                h = thetaS - thetaI;
                precipRate = (double) value / (60 * (double) (elapsed));
                double minKp = Kp / 60.0;
                double maxKp = Ks / 60.0;

                if (precipRate > maxKp)
                {
                    f =
                            h
                                    * Math.log((precipRate - minKp)
                                            / (precipRate - maxKp))
                                    * computeHydraulicFactor(25); //25 degree C is used

                    // true when ponding occurs during this interval
                    if (accumPrecip < f && f < accumPrecip + value)
                    {
                        pondingTime =
                                (double) elapsedTime + (f - accumPrecip)
                                        / precipRate;
                        ponded = true;
                        pondingTime =
                                solvePondingTime(precipRate, maxKp,
                                        pondingTime, 25);
                    }
                    else if (lastPrecipRatio != -3.4028234663852886E38)
                    {
                        // true when ponding occurs between this interval and prior interval
                        temp =
                                h
                                        * Math.log((lastPrecipRatio - minKp)
                                                / (lastPrecipRatio - maxKp))
                                        * computeHydraulicFactor(25); //25 degree C. is used
                        if (f < accumPrecip && accumPrecip < temp)
                        {
                            pondingTime = (double) elapsedTime + 60.0 * elapsed;
                            ponded = true;
                            pondingTime =
                                    solvePondingTime(precipRate, maxKp,
                                            pondingTime, 25);
                        }
                    }
                }
            }

            // if ponding has occurred, compute infiltration
            if (ponded && pondingTime > 0.0)
            {
                td =
                        (double) elapsedTime + additionalTime - pondingTime;
                x = computeFrontRate(60.0 * td, 25); //25 degree C. is used
                double Se = Math.pow(getRelativeSaturation(thetaI), beta);

                f = computeFrontFactor(x);
                // Same fallback formula as in compute: Se + Ks·f·(1 - Se), scaled by the increment
                // length over 60.
                loss = Se + Ks * f * (1 - Se);
                loss = loss / 60.0 * (elapsed * 60);
                if (loss > value)
                {
                    lossValue = value;
                }
                else
                {
                    lossValue = loss;
                }
            }
            else
            {
                lossValue = value;
            }

            // lastTemperature is not updated in this branch, so it keeps the last gage
            // temperature.
            accumPrecip += value;
            elapsedTime += 60 * (double) (elapsed);
            lastPrecipRatio = (double) value / (60.0 * elapsed);
        }

        return (0);
    }

    /*
   * Returns the gage temperature for the interval starting at curTime.
   */
    private double getGageTemperature(hec.heclib.util.HecTime curTime,
            double minutes)
    {
        // Fetches one temperature value for the interval starting at curTime.
        hec.heclib.util.doubleContainer T = new hec.heclib.util.doubleContainer();
        hms.model.data.Gage temperatureSer = null;
        int errorCheck;

        // The length is truncated to whole minutes, and 0 becomes 1 so that the end time is always
        // after the start.
        int intervalMinutes = (int) minutes;
        if (intervalMinutes == 0) intervalMinutes = 1;
        temperatureSer =
                DataCache.getTimeSeries(temperatureGage,
                        SeriesCategory.TEMPERATURE);
        hec.heclib.util.HecTime endTime = new HecTime(curTime);
        endTime.addMinutes(intervalMinutes);

        //get temperature value for one time interval
        errorCheck = 0;
        // Only a found gage whose computeValue does not return 1 triggers the warning and the
        // 25-degree default.
        if (temperatureSer != null
                && temperatureSer.computeValue(curTime, endTime,
                        2, 1,
                        T) != 1)
        {
            Object[] args = new Object[2];
            args[0] = temperatureGage;
            args[1] = basin.getName();
            ErrorProcessor.notifyError(43072, args, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
            T.value = 25.0; //default temperature to use
        }

        return (T.value);
    }

    /**
   * Solves the ponded time. Returned ponded time is indexed from zero.
   * 
   * @param precipRate
   *          Precipitation intensity.
   * @param infilRate
   *          Steady rate of infiltration.
   * @param pondingTime
   *          The ponding time.
   * @param temperature
   *          Temperature (degrees Celsius).
   * @return Ponding time (values indexed from zero).
   */
    private double solvePondingTime(double precipRate, double infilRate,
            double pondingTime, double temperature)
    {
        // Recomputes the scaled parameters so the solve uses the current multipliers.
        double distNdx =
                poreDistribution.getHecDouble().value() * poreDistributionFactor;
        double beta = (2.0 + 3.0 * distNdx) / distNdx;
        double thetaS =
                saturatedContent.getHecDouble().value() * saturatedContentFactor;
        double thetaI =
                initialContent.getHecDouble().value() * initialContentFactor;
        // lambda is the initial relative saturation raised to beta.
        double lambda = Math.pow(getRelativeSaturation(thetaI), beta);
        double h = thetaS - thetaI;

        // alpha = (rate/steady rate - lambda)/(1 - lambda); for example lambda 0.1 and a rate
        // ratio of 2 give 1.9/0.9 ≈ 2.111.
        double alpha = 1.0 / (1.0 - lambda) * (precipRate / infilRate - lambda);

        // The initial ponding estimate is converted to the dimensionless front variable that seeds
        // the solver.
        double x =
                computeFrontRate(pondingTime, temperature);

        // The solver receives this object (whose evaluate gives the front factor), alpha, x, 0.8·x
        // and 1.0e-3; its result is scaled by h/(1 - lambda).
        return (h / (1.0 - lambda) * newtonSolver.solve(this, alpha, x, 0.8 * x, 1.0e-3));
    }

    /**
   * Computes the the hydraulic factor.
   * 
   * @param T
   *          temperature.
   * @return The hydraulic factor.
   */
    private double computeHydraulicFactor(double T)
    {
        // Returns the capillary term used in the ponding threshold.
        double h = 0.00, Kc, beta, Hicap;

        Hicap =
                bubblingPressure.getMetricValue().value() * bubblingPressureFactor;
        // Here beta is 2 + 3·index, without the division used elsewhere.
        beta =
                2.0 + 3.0 * (poreDistribution.getHecDouble().value() * poreDistributionFactor);
        // Kc = beta/(beta - 1) times bubbling pressure; for example index 0.5 gives 3.5/2.5 = 1.4,
        // and pressure 0.2 then gives 0.28.
        Kc = beta / (beta - 1.0) * Hicap;
        // The temperature correction is squared, and it equals 1 at 25 degrees.
        Kc *= Math.pow(getTemperatureCorrection(T), 2.0);
        return (Kc);
    }

    /**
   * Computes the the water density.
   * 
   * @param T
   *          temperature.
   * @return The water density.
   */
    private double getWaterDensity(double T)
    {
        // The starting value is the table entry for 25 degrees, and it is kept if interpolation
        // reports failure.
        doubleContainer waterDensity =
                new doubleContainer(waterDensities[5]); // value for 25
        // Below 0 degrees a warning is raised and the 0-degree density is used; 0 itself goes to
        // interpolation because the test is strict.
        if (T < densityTemperatures[0]) // lower bound
        {
            Object[] args = new Object[1];
            args[0] = basin.getName();
            ErrorProcessor.notifyError(43065, args, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
            waterDensity.value = waterDensities[0];
        }
        else
            if (T > densityTemperatures[densityTemperatures.length - 1]) // upper
                                                                         // bound
            {
                Object[] args = new Object[1];
                args[0] = basin.getName();
                ErrorProcessor.notifyError(43066, args, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
                waterDensity.value =
                        waterDensities[waterDensities.length - 1];
            }
            else
            // interpolate within the table
            {
                StringBuffer message = new StringBuffer();
                int[] rc = new int[1];
                // Within the table, the value comes from interpolating between the known
                // temperatures; a nonzero rc means interpolation failed.
                Interpolation.interpolate(densityTemperatures.length,
                        densityTemperatures, waterDensities, T,
                        waterDensity, message, rc);
                if (rc[0] != 0)
                {
                    Object[] args = new Object[1];
                    args[0] = basin.getName();
                    ErrorProcessor.notifyError(43067, args,
                            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    waterDensity.value = waterDensities[5];
                }
            }
        return (waterDensity.value);
    }

    /**
   * Computes the the viscosity.
   * 
   * @param T
   *          temperature.
   * @return The viscosity.
   */
    private double getViscosity(double T)
    {
        // Starts from the 25-degree viscosity, which is kept if interpolation fails.
        doubleContainer viscosityContainer =
                new doubleContainer(waterViscosities[5]); // value for 25
        // Below 0 degrees a warning is raised and the 0-degree viscosity is used.
        if (T < viscosityTemperatures[0]) // lower bound
        {
            Object[] args = new Object[1];
            args[0] = basin.getName();

            ErrorProcessor.notifyError(43068, args, ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
            viscosityContainer.value = waterViscosities[0];
        }
        else
            if (T > viscosityTemperatures[viscosityTemperatures.length - 1]) // upper
                                                                             // bound
            {
                Object[] args = new Object[1];
                args[0] = basin.getName();
                ErrorProcessor.notifyError(43069, args, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
                viscosityContainer.value =
                        waterViscosities[waterViscosities.length - 1];
            }
            else
            // interpolate within the table
            {
                StringBuffer message = new StringBuffer();
                int[] rc = new int[1];
                // The viscosity table has no 45 or 55 degree entries, so those temperatures come
                // from interpolation across the 10-degree gaps.
                Interpolation.interpolate(viscosityTemperatures.length,
                        viscosityTemperatures, waterViscosities, T,
                        viscosityContainer, message, rc);
                if (rc[0] != 0)
                {
                    Object[] args = new Object[1];
                    args[0] = basin.getName();
                    ErrorProcessor.notifyError(43070, args,
                            ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    viscosityContainer.value = waterViscosities[5];
                }
            }

        return (viscosityContainer.value);

    }

    /**
   * Computes the temperature-corrected bubbling pressure term.
   * 
   * @param T
   *          temperature.
   * @return The temperature-corrected value.
   */
    private double getConductivity(double T)
    {
        // Returns bubbling pressure times the temperature correction, scaled by 0.001;
        // computeFrontRate divides by it.
        double h = 0.00, Kc, Hicap;

        Hicap =
                bubblingPressure.getMetricValue().value() * bubblingPressureFactor;
        Kc = Hicap * getTemperatureCorrection(T);
        Kc *= 0.001;
        return (Kc);
    }

    /**
   * Computes the the correction of saturated conductivity for temperature.
   * 
   * @return The corrected saturated conductivity.
   */
    private double getSaturatedViscosityFactor()
    {
        // Saturated conductivity is multiplied by the 25-degree viscosity and divided by a fixed
        // constant; callers multiply by density times gravity over viscosity at their own
        // temperature.
        double h = 0.00, Kc;

        Kc =
                saturatedConductivity.getMetricValue().value()
                        * saturatedConductivityFactor * getViscosity(25.0)
                        / 9777.23005;
        // The result is scaled by 0.001 and divided by 3600.
        Kc = Kc * 0.001 * (1 / 3600.0);
        return (Kc);
    }

    /**
   * Computes the wetting front rate.
   * 
   * @param cumTime
   *          Cumulative time.
   * @param T
   *          Temperature.
   * @return The wetting front rate.
   */
    private double computeFrontRate(double cumTime, double T)
    {
        // Returns the dimensionless time that feeds computeFrontFactor and the Newton solve.
        double x;
        double thetaS =
                saturatedContent.getHecDouble().value() * saturatedContentFactor;
        double thetaI =
                initialContent.getHecDouble().value() * initialContentFactor;
        double distNdx = poreDistribution.getHecDouble().value() * poreDistributionFactor;

        // C/distNdx in the exponent below equals beta as computed in the other methods.
        double C = 2.0 + 3.0 * distNdx;
        double P = C / (C - 1.0);

        // A zero cumTime gives x = 0; computeFrontFactor then yields an infinite factor in double
        // arithmetic, so the loss cap applies.
        x = cumTime * getSaturatedViscosityFactor() * getWaterDensity(T) * gravity
                / getViscosity(T) / (P * getConductivity(T))
                * ((1.0 - Math.pow(getRelativeSaturation(thetaI), C / distNdx))
                        / (thetaS - thetaI));
        return (x);
    }

    /**
   * Computes the wetting front factor.
   * 
   * @param Ti
   *          Ti factor.
   * @return Wetting front factor.
   */
    private double computeFrontFactor(double Ti)
    {
        // f = sqrt(0.25 + 1/(2Ti)) + 0.25 + 0.25·sqrt(Ti/(Ti + 8)). For Ti = 1 this is 0.866 +
        // 0.25 + 0.083 ≈ 1.199, and it tends to 1.0 as Ti grows.
        return (Math.sqrt(Math.pow(halfConstant, 2.0) + 1.0 / (2.0 * Ti))
                + 0.25 + 0.25 * Math.sqrt(Ti / (Ti + 8.0)));
    }

    /**
   * Computes the relative saturation.
   * 
   * @param theta
   *          Initial or current water content.
   * @return The relative saturation.
   */
    private double getRelativeSaturation(double theta)
    {
        double s;
        double thetaS =
                saturatedContent.getHecDouble().value() * saturatedContentFactor;
        double thetaR =
                residualContent.getHecDouble().value() * residualContentFactor;

        // For example theta 0.2, residual 0.05 and saturated 0.45 give 0.15/0.4 = 0.375; equal
        // saturated and residual contents divide by zero.
        s = (theta - thetaR) / (thetaS - thetaR);
        return (s);
    }

    /**
   * Computes the a temperature correction.
   * 
   * @param T
   *          temperature.
   * @return A temperature correction.
   */
    private double getTemperatureCorrection(double T)
    {
        // Without a defined beta zero the correction stays 1.0, so temperature then changes only
        // density and viscosity.
        double corr = 1.0;

        if (betaZero.isDefined())
        {
            double beta = betaZero.getMetricValue().value() * betaZeroFactor;
            // The correction is 1 at 25 degrees; for example beta zero 100 at 15 degrees gives
            // 85/75 ≈ 1.133.
            corr = (beta - T) / (beta - 25.0);
        }

        return (corr);
    }

    @Override
    public int computeRetention(boolean resetRetention)
    {
        // elapsedTime is cleared on both paths, so computeIncrement always counts from zero.
        elapsedTime = 0;

        if (!resetRetention)
        {
            // Without retained state every run variable returns to its start: no ponding, and
            // sentinels marking no previous rate or temperature.
            accumPrecip = 0.0;
            pondingTime = -1.0;
            additionalTime = 0.0;
            lastPrecipRatio = -3.4028234663852886E38;
            lastTemperature = -3.4028234663852886E38;
            ponded = false;
        }
        else
        {
            // With retained state the ponded flag is rebuilt from the loaded pondingTime, so a
            // restored value of 0.0 counts as ponded.
            if (pondingTime >= 0.0) ponded = true;
            else ponded = false;
        }

        return (0);
    }

    /**
   * Append the outputs from this object to the supplied owned item collection.
   * 
   * @param collection
   *          owned item collection to add outputs to
   */
    @Override
    public void collectReferences(OwnedItemCollection collection)
    {
        // The temperature gage is reported as a referenced item only when a name is set.
        super.collectReferences(collection);

        if (temperatureGage != null && temperatureGage.length() > 0)
        {
            collection.add(new NamedEntry(collection,
                    temperatureGage, SeriesCategory.TEMPERATURE));
        }
    }

    /**
   * Copies settings from a similar LossMethod.
   * 
   * @param src
   *          LossMethod containing data to be copied
   */
    @Override
    public synchronized void copyParameters(LossMethod src)
    {
        // The method tag must match before the cast; otherwise nothing is copied. Unlike the copy
        // constructor, this copies the multipliers too.
        if (src.getMethod().equals(LossMethod2.SMITH_PARLANGE))
        {
            GreenAmptInfiltration gai = (GreenAmptInfiltration) src;

            initialContent.copyFrom(gai.initialContent);
            residualContent.copyFrom(gai.residualContent);
            saturatedContent.copyFrom(gai.saturatedContent);
            bubblingPressure.copyFrom(gai.bubblingPressure);
            poreDistribution.copyFrom(gai.poreDistribution);
            saturatedConductivity.copyFrom(gai.saturatedConductivity);
            betaZero.copyFrom(gai.betaZero);
            setTemperatureGage(gai.temperatureGage);

            initialContentFactor = gai.initialContentFactor;
            residualContentFactor = gai.residualContentFactor;
            saturatedContentFactor = gai.saturatedContentFactor;
            saturatedConductivityFactor = gai.saturatedConductivityFactor;
            bubblingPressureFactor = gai.bubblingPressureFactor;
            poreDistributionFactor = gai.poreDistributionFactor;
            betaZeroFactor = gai.betaZeroFactor;
        }
    }

    /**
   * Gets the wetting front factor.
   * 
   * @param Ti
   *          T factor
   * @return wetting front factor
   */
    @Override
    public double getFraction(double Ti)
    {
        // Delegates to computeFrontFactor.
        return (computeFrontFactor(Ti));
    }

    /** The wetting front factor at Ti, the function the Newton solver inverts. */
    public double evaluate(double Ti)
    {
        return (computeFrontFactor(Ti));
    }

    /**
   * Gets the water deficit.
   * 
   * @return water deficit
   */
    @Override
    public double getDeficit()
    {
        // Always returns 0.0.
        return (0.0);
    }

    /**
   * Gets the infiltration rate.
   * 
   * @return infiltration rate
   */
    @Override
    public double getInfiltrationRate()
    {
        // Always returns 0.0.
        return (0.0);
    }

    /**
   * Returns the percent impervious area.
   * 
   * @return the percent impervious area
   */
    @Override
    public double getPercentImpervious()
    {
        // An undefined impervious value counts as 0 percent.
        return (paramValue.isDefined() ? paramValue.getDoubleValue() : 0.0);
    }

    /**
   * Resets the accumulated loss.
   */
    @Override
    public void resetTotals()
    {
        // Clears the running loss total that accumulate() adds to.
        initialValue = (double) 0.0;
    }

    /**
   * Adds the current loss to the accumulated loss.
   */
    @Override
    public void accumulate()
    {
        // Adds the loss from the last computeIncrement call to the running total.
        initialValue += (double) lossValue;
    }

    /**
   * Stores the accumulated loss in the next element of the array.
   */
    @Override
    public void saveToArray()
    {
        // Stores the running total, not the increment, and advances the index; windowIndex must
        // stay within windowValues.
        windowValues[windowIndex] = initialValue;

        ++windowIndex;
    }

    /**
   * Saves the state of this model's cumulative, computed properties so they may be restored.
   */
    @Override
    public void saveState()
    {
        // additionalTime and the soil parameters are outside this snapshot.
        savedAccumPrecip = accumPrecip;
        savedElapsedTime = elapsedTime;
        savedPondingTime = pondingTime;
        savedPonded = ponded;
        savedLastPrecipRatio = lastPrecipRatio;
        savedLastTemperature = lastTemperature;
    }

    /**
   * Restores a previously saved state of this model's cumulative, computed properties.
   */
    @Override
    public void restoreState()
    {
        // Restores every field saved by saveState.
        accumPrecip = savedAccumPrecip;
        elapsedTime = savedElapsedTime;
        pondingTime = savedPondingTime;
        ponded = savedPonded;
        lastPrecipRatio = savedLastPrecipRatio;
        lastTemperature = savedLastTemperature;
    }

    /**
     * Does nothing.
     */
    @Override
    public void finishStep()
    {
    }

    /**
     * Always reports the method as enabled.
     */
    @Override
    public boolean isEnabled()
    {
        return (true);
    }

    /**
     * This overload computes nothing and returns 0.
     */
    @Override
    public int computeIncrement(double pInches, double area, double t)
    {
        return (0);
    }

    private void notifyInitialContent()
    {
        // Generic listeners are told first; the list is then copied under its lock so callbacks
        // can change it without disturbing the loop.
        notifyListeners();
        List listenersCopy = null;

        synchronized (listeners)
        {
            listenersCopy = new ArrayList(listeners); // thread safety
        }

        // Every listener receives the same ParamValue, built once from the current initial
        // content.
        ParamValue paramValue = new ParamValue(initialContent);
        Iterator iter = listenersCopy.iterator();
        LossListenerAdapter change;

        while (iter.hasNext())
        {
            try
            {
                change = (LossListenerAdapter) iter.next();
                change.onInitialContentChanged(paramValue);
            }
            catch (ClassCastException ex)
            {
                // Listeners that are not LossListenerAdapter are skipped; a ClassCastException
                // thrown inside a callback is skipped in the same way.
                continue;
            }
        }
    }

    private void notifyResidualContent()
    {
        // Same notify pattern as notifyInitialContent, applied to residual content.
        notifyListeners();
        List listenersCopy = null;

        synchronized (listeners)
        {
            listenersCopy = new ArrayList(listeners); // thread safety
        }

        ParamValue paramValue = new ParamValue(residualContent);
        Iterator iter = listenersCopy.iterator();
        LossListenerAdapter change;

        while (iter.hasNext())
        {
            try
            {
                change = (LossListenerAdapter) iter.next();
                change.onResidualContentChanged(paramValue);
            }
            catch (ClassCastException ex)
            {
                continue;
            }
        }
    }

    private void notifySaturatedContent()
    {
        // Same notify pattern, applied to saturated content.
        notifyListeners();
        List listenersCopy = null;

        synchronized (listeners)
        {
            listenersCopy = new ArrayList(listeners); // thread safety
        }

        ParamValue paramValue = new ParamValue(saturatedContent);
        Iterator iter = listenersCopy.iterator();
        LossListenerAdapter change;

        while (iter.hasNext())
        {
            try
            {
                change = (LossListenerAdapter) iter.next();
                change.onSaturatedContentChanged(paramValue);
            }
            catch (ClassCastException ex)
            {
                continue;
            }
        }
    }

    private void notifyBubblingPressure()
    {
        // Same notify pattern; listeners receive bubbling pressure through onSuctionChanged.
        notifyListeners();
        List listenersCopy = null;

        synchronized (listeners)
        {
            listenersCopy = new ArrayList(listeners); // thread safety
        }

        ParamValue paramValue = new ParamValue(bubblingPressure);
        Iterator iter = listenersCopy.iterator();
        LossListenerAdapter change;

        while (iter.hasNext())
        {
            try
            {
                change = (LossListenerAdapter) iter.next();
                change.onSuctionChanged(paramValue);
            }
            catch (ClassCastException ex)
            {
                continue;
            }
        }
    }

    private void notifyPoreDistribution()
    {
        // Same notify pattern, applied to the pore-size index.
        notifyListeners();
        List listenersCopy = null;

        synchronized (listeners)
        {
            listenersCopy = new ArrayList(listeners); // thread safety
        }

        ParamValue paramValue = new ParamValue(poreDistribution);
        Iterator iter = listenersCopy.iterator();
        LossListenerAdapter change;

        while (iter.hasNext())
        {
            try
            {
                change = (LossListenerAdapter) iter.next();
                change.onPoreDistributionChanged(paramValue);
            }
            catch (ClassCastException ex)
            {
                continue;
            }
        }
    }

    private void notifySaturatedConductivity()
    {
        // Same notify pattern; listeners receive conductivity through onConductivityChanged.
        notifyListeners();
        List listenersCopy = null;

        synchronized (listeners)
        {
            listenersCopy = new ArrayList(listeners); // thread safety
        }

        ParamValue paramValue = new ParamValue(saturatedConductivity);
        Iterator iter = listenersCopy.iterator();
        LossListenerAdapter change;

        while (iter.hasNext())
        {
            try
            {
                change = (LossListenerAdapter) iter.next();
                change.onConductivityChanged(paramValue);
            }
            catch (ClassCastException ex)
            {
                continue;
            }
        }
    }

    private void notifyBetaZero()
    {
        // Same notify pattern, applied to beta zero.
        notifyListeners();
        List listenersCopy = null;

        synchronized (listeners)
        {
            listenersCopy = new ArrayList(listeners); // thread safety
        }

        ParamValue paramValue = new ParamValue(betaZero);
        Iterator iter = listenersCopy.iterator();
        LossListenerAdapter change;

        while (iter.hasNext())
        {
            try
            {
                change = (LossListenerAdapter) iter.next();
                change.onBetaZeroChanged(paramValue);
            }
            catch (ClassCastException ex)
            {
                continue;
            }
        }
    }

    private void notifyTemperatureGage()
    {
        // Same notify pattern; listeners receive the new gage name through onName.
        notifyListeners();
        List listenersCopy = null;

        synchronized (listeners)
        {
            listenersCopy = new ArrayList(listeners); // thread safety
        }

        Iterator iter = listenersCopy.iterator();
        LossListenerAdapter change;

        while (iter.hasNext())
        {
            try
            {
                change = (LossListenerAdapter) iter.next();
                change.onName(temperatureGage);
            }
            catch (ClassCastException ex)
            {
                continue;
            }
        }
    }

    @Override
    public int renameGageReference(String oldName, String newName,
            SeriesCategory category)
    {
        // Returns 1 when the temperature gage was renamed and 0 otherwise; other categories are
        // ignored.
        int errors = 0;
        if (category.equals(SeriesCategory.TEMPERATURE)
                && ModelSettings.getNameComparator().equals(oldName,
                        getTemperatureGage()))
        {
            setTemperatureGage(newName);
            ++errors;
        }

        return (errors);
    }

    @Override
    public int removeGageReference(String name, SeriesCategory category)
    {
        // A matching temperature gage is cleared to the empty name, which detaches its link and
        // counts as one change.
        int errors = 0;
        if (category.equals(SeriesCategory.TEMPERATURE)
                && ModelSettings.getNameComparator().equals(name,
                        getTemperatureGage()))
        {
            setTemperatureGage("");
            ++errors;
        }

        return (errors);
    }

}
