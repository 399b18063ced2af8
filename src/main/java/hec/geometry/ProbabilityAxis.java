/*
 * Plots probabilities on a normal-probability scale: the world, view and origin fields hold
 * standard normal deviates, while the public getters, ticks and coordinate conversions use
 * probabilities. getNormalDistribution maps a probability to its deviate, and
 * getInverseNormalDistribution maps a deviate back to a rounded upper-tail probability; w2lE and
 * l2wE wrap the base Axis linear mapping with these two. The world range is fixed at the deviates
 * of 0.9999 and 0.0001, about -3.72 to +3.72. Extent updates only reset that range, and zoomIn and
 * computeScaling keep the view window inside it.
 */
package hec.geometry;

import rma.util.RMAIO;

public class ProbabilityAxis extends Axis {

    /** Probability values shown on the axis and their labels. */
    public static final double[] PROBABILITY_AXIS_VALUES = {0.9999, .999, .99, .9, .5,
                                                            .1, .01, .001, .0001};
    public static final String[] PROBABILITY_AXIS_LABELS = {"0.9999", "0.999", "0.99", "0.9", "0.5",
                                                            "0.1", "0.01", "0.001", "0.0001"};
    /**
     * Tick probabilities run from 0.9999 to 0.0001, that is, from the most negative deviate to the
     * most positive; getIndexFor and getValueStringAt rely on the labels having the same index
     * order.
     */
    private double [] probabilityValues;
    private String [] probabilityLabels;
    private double lowProbability;
    private double highProbability;

    public ProbabilityAxis(String attrStr) {
        super(attrStr);
        // Upper-tail probability 0.0001 gives the largest deviate (about +3.72), so it is the
        // maximum; 0.9999 gives about -3.72 for the minimum, and 0.5 gives an origin near 0.
        viewMax = getNormalDistribution(1/10000.);
	viewMin = getNormalDistribution(1-1/10000.);
	initialMax = viewMax;
	initialMin = viewMin;
	worldMin = viewMin;
	worldMax = viewMax;
	origin = getNormalDistribution(0.5);
        _axisProp.type = 4;

        probabilityValues = PROBABILITY_AXIS_VALUES;
        probabilityLabels = PROBABILITY_AXIS_LABELS;

        lowProbability = 1/10000.;
        highProbability = 1-1/10000.;
    }

    /**
     * Ignores any data and always resets the world range to the fixed deviate limits.
     */
    public void computeNiceMinMax() {
        worldMin = getNormalDistribution(1-1/10000.);
        worldMax = getNormalDistribution(1/10000.);
    }

    public void setAxisProp(AxisProp axProp) {
        if (axProp == null) return;

        setReversed(axProp.isReversed);
        setNumTicLabelLevels(axProp.numTicLabelLayers);
        // Explicit limits are taken as deviates, matching what zoomIn stores in actmax and actmin.
        double max = (axProp.autoviewmax ? getNormalDistribution(1/10000.) : (double)axProp.actmax);
        double min = (axProp.autoviewmin ? getNormalDistribution(1-1/10000.) : (double)axProp.actmin);
        viewMax = max;
        viewMin = min;
        // scaleFactor is pixels per deviate unit, so worldViewLength below equals the absolute
        // view span and the origin lands at the view midpoint.
        scaleFactor = Math.abs((double)axisLength/(viewMax-viewMin));
        double worldViewLength = axisLength/scaleFactor;
        origin = viewMin+worldViewLength*0.5;
	
        defaultLimits = axProp.isDefaultLimits;
        getAxisProp();

        if (axProp.label != null) setLabel(axProp.label);
    }

    public int computeScrollPosition() {
        // The probabilities are turned back into deviates, so the position is that of the base
        // Axis, which adjustmentValueChanged inverts.

        double dataMax = getNormalDistribution(getMax());
        double dataMin = getNormalDistribution(getMin());
        double viewMin = getNormalDistribution(getActMin());
        double viewMax = getNormalDistribution(getActMax());

        double dataExtent = dataMax - dataMin;

        double kZeroTo10000 = 10000.0;
        int val;

        // The scroll position is on a 0 to 10000 scale: the offset of the view from the data end,
        // as a fraction of the data span; a reversed axis measures from the maximum.
        if (getReversed())
            val = (int)((((dataMax - viewMax)/dataExtent)) * kZeroTo10000);
        else
            val = (int)((((viewMin - dataMin)/dataExtent)) * kZeroTo10000);
        return val;
    }

    /**
     * Four significant figures match the four-place rounding in getInverseNormalDistribution.
     */
    public int getSigFig() { return 4; }

    public int w2l(double xw) {
        return (int)w2lE(xw);
    }

    /**
     * The probability is turned into a deviate before the base linear mapping; l2wE below applies
     * the same steps in reverse.
     */
    public double w2lE(double xw) {
        return super.w2lE(getNormalDistribution(xw));
    }

    public double l2w(int xL) {
        return l2wE((double)(xL));
    }

    public double l2wE(double xL) {
        return getInverseNormalDistribution(super.l2wE(xL));

    }

    public void growWorldExtents(double dataMin, double dataMax) {
        // the extents of a probability axis are fixed
    }

    /**
     * The arguments are ignored; observers get COMPUTED_SCALE and then NEW_ZOOM, each after its
     * own setChanged.
     */
    public void setWorldExtents(double dataMin, double dataMax) {

        computeNiceMinMax();
        this.setChanged();
        notifyObservers(COMPUTED_SCALE);
        this.setChanged();
        notifyObservers(NEW_ZOOM);
    }

    /**
     * Sets pixels per deviate from the given extent, then recentres a window of that length on
     * origin, sliding it back inside the world range when it crosses either end.
     */
    public void computeScaling(double extlo, double exthi) {
        if (axisLength <= 0) { return; }
        // A zero extent falls back to axisLength pixels per unit, which gives a window one deviate
        // wide.
        if (exthi - extlo == 0)
            scaleFactor = axisLength;
        else
            scaleFactor = Math.abs((double)axisLength/(exthi-extlo));

        double worldViewLength = axisLength/scaleFactor;

        viewMin = origin - worldViewLength*0.5;
        if (viewMin < worldMin) {
            viewMin = worldMin;
            origin = viewMin + worldViewLength*0.5;
        }

        viewMax = viewMin+worldViewLength;

        // Clamping at the top moves both ends and the origin, so the window length is kept.
        if (viewMax > worldMax) {
            viewMax = worldMax;
            origin = viewMax - worldViewLength*0.5;
            viewMin = viewMax - worldViewLength;
        }

    }

    public void computeScaling() {

        if (axisLength <= 0) { return; }
        // The window spans the world extent times zoomScale; for the default world of about 7.44
        // deviates and a zoomScale of 0.5, it is about 3.72 deviates wide and is placed around
        // origin as in the two-argument overload.
        double extent = Math.abs((double)((worldMax - worldMin)*zoomScale));//world view
        scaleFactor = axisLength/extent;

        // A zero world extent or zoomScale throws instead of scaling.
        if (extent == 0) {
            throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in computeScaling()");
        }

        double worldViewLength = axisLength/scaleFactor;

        viewMin = origin - worldViewLength*0.5;
        if (viewMin < worldMin) {
            viewMin = worldMin;
            origin = viewMin + worldViewLength*0.5;
        }

        viewMax = viewMin+worldViewLength;
        if (viewMax > worldMax) {
            viewMax = worldMax;
            origin = viewMax - worldViewLength*0.5;
            viewMin = viewMax - worldViewLength;
        }

    }

    /**
     * Zooms to the pixel range newMin..newMax. Because l2w yields probabilities, both ends are
     * converted back to deviates and the origin is set to their midpoint. The window is then
     * rescaled, the tics are recomputed and the new view is recorded in _axisProp before observers
     * get NEW_ZOOM.
     */
    public void zoomIn(int newMin, int newMax) {
        if ((axisLength < 0) || (newMax <= newMin)){ return; }

        double endWorldVal = getNormalDistribution(l2w(newMax));
        double startWorldVal = getNormalDistribution(l2w(newMin));

        // A selection narrower than 0.000001 deviates is ignored.
        if (Math.abs(endWorldVal - startWorldVal) < .000001) { return; } //zooming too much?

        // zoomScale becomes the selected fraction of the axis, at least 0.1, times the old
        // zoomScale, clamped to 0.00001..1. For example, 100 of 500 pixels at zoomScale 1 gives
        // 0.2, and 10 pixels gives 0.1.
        double scrollPosition = (double)(newMax - newMin)/(double)axisLength;
        int mid = (newMax + newMin)/2;
        origin = (startWorldVal + endWorldVal)/2.;
        if (scrollPosition < 0.1) scrollPosition = 0.1;

        scrollPosition = scrollPosition*zoomScale;
        if (scrollPosition < .00001) scrollPosition = .00001;
        if (scrollPosition > 1) scrollPosition = 1;

        zoomScale = scrollPosition;

        // The extents are passed low then high, because the pixel order may run against the
        // deviate order.
        if (endWorldVal < startWorldVal)
            computeScaling(endWorldVal, startWorldVal);
        else
            computeScaling(startWorldVal, endWorldVal);
        computeTicInterval();

        // A view edge that reached the world limit is flagged as automatic, so setAxisProp later
        // restores it from the fixed range instead of the stored value.
        _axisProp.autoviewmax = (viewMax == worldMax);
        _axisProp.autoviewmin = (viewMin == worldMin);
        _axisProp.actmax = viewMax;
        _axisProp.actmin = viewMin;

	setChanged();
	notifyObservers(NEW_ZOOM);
    }

    /**
     * Sums 39 terms of the alternating power series for the integral of the standard normal
     * density from 0 to |y0|. Each term comes from the previous one by the factor
     * -y0²(2i-1)/(2i(2i+1)). The sum is then divided by the square root of 2π and turned into an
     * upper-tail probability.
     */
    public static double getInverseNormalDistribution(double y0) {
        // returns the probability required to compute a normal distribution value for y0
        // if |y0| is greater than 4, return 0.99999 or 0.00001 depending on sign

        double y, zz;

        double w;

        double absY0 = Math.abs(y0);
        if (absY0 > 4) {
            if (y0 < 0)
                return 0.99999;
            else
                return 0.00001;
        }

        int i;

        y = absY0;
        zz = absY0 * absY0;

        w = absY0;

        for (i = 1; i < 40; i++) {
            y = -1*y*zz*(2*i-1)/(2*i*(2*i+1));
            w += y;
        }

        w = w/Math.sqrt(6.28318);

        // Positive deviates give tail probabilities below 0.5 and negative ones give probabilities
        // above it; y0 = 0 gives exactly 0.5.
        if (y0 < 0) {
            w = 0.5 + w;
        } else if (y0 >= 0) {
            w = 0.5 - w;
        }
        return (RMAIO.round(w, 4));
    }

    /**
     * Rational approximation of the deviate whose upper-tail probability is P. A P above 0.5 is
     * reflected to 1-P and the result negated, so 0.5 gives about 0 and 0.0001 gives about 3.72. P
     * of 0 or 1 has no finite result.
     */
    public static double getNormalDistribution(double P) {
        double t,z,sign;

        double[] cVal = {2.515517, 0.802853, 0.010328};
        double[] dVal = {1.432788, 0.189269, 0.001308};

        sign = 0;
        if (P > 0.5) {
            P = 1 - P;
            sign = 1;
        }

        t = Math.sqrt(Math.log(1/(P*P)));

        z = t-(cVal[0]+cVal[1]*t+cVal[2]*(t*t))/(1+dVal[0]*t+dVal[1]*(t*t)+dVal[2]*(t*t*t));

        if (sign == 1) { z = -z; }
        return z;
    }

    public static void main(String[] args) {}

    /**
     * World and view fields hold deviates, and these getters report them as probabilities, so the
     * minimum is the larger probability.
     */
    public double getMin() { return(getInverseNormalDistribution(worldMin)); }
    public double getMax() { return(getInverseNormalDistribution(worldMax)); }
    public double getDataMax() { return(getInverseNormalDistribution(dataMax)); }
    public double getDataMin() { return(getInverseNormalDistribution(dataMin)); }
    public double getActMin() { return(getInverseNormalDistribution(viewMin)); }
    public double getActMax() { return(getInverseNormalDistribution(viewMax)); }

    /**
     * Returns the probability values used for the axis tics.
     */
    public double [] getProbabilityAxisValues() { return(probabilityValues); }
    /**
     * Returns the labels for the probability values.
     */
    public String [] getProbabilityAxisLabels() { return(probabilityLabels); }



    /**
     * Uses exact double comparison: only a value identical to an entry of the tick array is found,
     * otherwise -1 is returned.
     */
    public int getIndexFor(double value) {
        for (int i = 0; i < probabilityValues.length; i++)
            if (value == probabilityValues[i]) return i;
        return -1;
    }

    /**
     * Out-of-range indexes, including -1 from getIndexFor, give null.
     */
    public String getValueStringAt(int index) {
        if (index >= 0 && index < probabilityLabels.length)
            return(probabilityLabels[index]);
        else return(null);
    }

}
