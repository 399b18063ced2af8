package hec.geometry;

import hec.data.Parameter;

import java.awt.Color;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;
import java.util.Vector;

/**
 * A linear axis: maps world values to pixels (w2l) and back (l2w). The world range (worldMin..
 * worldMax) comes from the data rounded to whole major tics; the view (viewMin..viewMax) is the
 * zoomed part of it, centred on origin and zoomScale times as long. A reversed axis puts viewMax
 * at pixel 0, as vertical axes are. With a rating function the pixels follow the rated values.
 * Observers are told COMPUTED_SCALE when the scaling changes and NEW_ZOOM when the view does.
 */
public class Axis extends Observable implements AdjustmentListener {
	public static final Object COMPUTED_SCALE = "COMPUTED_SCALE";
	public static final Object NEW_ZOOM = "NEW_ZOOM";

	String name;
	String label = "";
	Stack labelStack = new Stack();
	protected AxisProp _axisProp = new AxisProp();

	protected double worldMin = 0, worldMax = 1;
	protected double viewMin = 0, viewMax = 1;
	protected double dataMin = 0, dataMax = 1;
	protected double initialMin = 0, initialMax = 1;
	protected double origin = 0.5;
	protected double scaleFactor = 1;
	protected int axisLength = 0;
	protected double zoomScale = 1;
	protected boolean resetPending = true;
	protected boolean reversed = false;
	protected boolean defaultLimits = true;
	protected double ticInterval = 0.2;
	protected double minorTicInterval = 0.05;
	int numTicLabelLevels = 1;

	RatingFunction ratingFunction = null;
	boolean rateAxis = false;
	int parameterId = -1;
	int dataUnitSystem = 0;
	int displayUnitSystem = 0;
	double displayScaleFactor = 1;
	Vector observerList = new Vector();

	public Axis(String name) {
		this.name = name;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }
	public void pushLabel() { labelStack.push(label); }
	public void popLabel() {
		if (!labelStack.isEmpty()) label = (String) labelStack.pop();
	}

	/** The label, telling when the tic labels are divided by getThousScale(). */
	public String getScaledLabel() {
		double ts = getThousScale();
		if (ts == 1) return label;
		return label + " (x" + (long) ts + ")";
	}

	public synchronized void addObserver(Observer o) {
		super.addObserver(o);
		if (!observerList.contains(o)) observerList.add(o);
	}
	public synchronized void deleteObserver(Observer o) {
		super.deleteObserver(o);
		observerList.remove(o);
	}
	public synchronized void deleteObservers() {
		super.deleteObservers();
		observerList.clear();
	}
	/** A copy of the observers, in the order they were added. */
	public Vector getObserverList() { return new Vector(observerList); }

	//------------------------------------------------------------ limits
	public double getMin() { return worldMin; }
	public double getMax() { return worldMax; }
	public double getActMin() { return viewMin; }
	public double getActMax() { return viewMax; }
	public double getDataMin() { return dataMin; }
	public double getDataMax() { return dataMax; }
	/** Fraction of the world range in view, 1 when zoomed out. */
	public double getZoom() { return zoomScale; }

	public boolean getReversed() { return reversed; }
	public boolean isReversed() { return reversed; }
	public void setReversed(boolean b) {
		reversed = b;
		_axisProp.isReversed = b;
	}

	public int getNumTicLabelLevels() { return numTicLabelLevels; }
	public void setNumTicLabelLevels(int n) { numTicLabelLevels = n; }

	public Color getTicColor() { return Color.black; }

	protected boolean isValidRange(double v1, double v2) {
		return isValid(v1) && isValid(v2) && v2 >= v1;
	}

	static boolean isValid(double v) {
		return !Double.isNaN(v) && !Double.isInfinite(v) && Math.abs(v) < 1.e37;
	}

	/** Marks the extents stale: the next growWorldExtents sets them anew. */
	public void invalidateWorldExtents() {
		resetPending = true;
	}

	public void setWorldExtents(double v1, double v2) {
		if (!isValidRange(v1, v2)) return;
		// Equal extents are widened so the span is not zero: 5,5 becomes 4.5,5.5 and 0,0 becomes
		// 0,1.
		if (Math.abs(v2 - v1) <= 1.e-10 * Math.abs(v2)) {
			double d = (v2 == 0.0) ? 1.0 : Math.abs(v2) * .1;
			if (v2 == 0.0) v2 = 1.0;
			else { v1 -= d; v2 += d; }
		}
		dataMin = v1;
		dataMax = v2;
		computeNiceMinMax();
		initialMin = worldMin;
		initialMax = worldMax;
		viewMin = _axisProp.autoviewmin ? worldMin : Math.max(worldMin, _axisProp.actmin);
		viewMax = _axisProp.autoviewmax ? worldMax : Math.min(worldMax, _axisProp.actmax);
		if (viewMax <= viewMin) {
			viewMin = worldMin;
			viewMax = worldMax;
		}
		origin = (viewMin + viewMax) * .5;
		zoomScale = (viewMax - viewMin) / (worldMax - worldMin);
		resetPending = false;
		computeScaling();
		computeTicInterval();
		_axisProp.actmin = viewMin;
		_axisProp.actmax = viewMax;
		setChanged();
		notifyObservers(COMPUTED_SCALE);
		setChanged();
		notifyObservers(NEW_ZOOM);
	}

	public void growWorldExtents(double v1, double v2) {
		if (!isValidRange(v1, v2)) return;
		if (resetPending) {
			setWorldExtents(v1, v2);
			return;
		}
		setWorldExtents(Math.min(v1, dataMin), Math.max(v2, dataMax));
	}

	/** Sets world and view to min..max as given, with no rounding; used for rated axes. */
	public void setMinMax(double min, double max) {
		if (!isValid(min) || !isValid(max) || min == max) return;
		if (min > max) { double t = min; min = max; max = t; }
		worldMin = viewMin = dataMin = min;
		worldMax = viewMax = dataMax = max;
		origin = (min + max) * .5;
		zoomScale = 1;
		resetPending = false;
		computeTicInterval();
	}

	/**
	 * Rounds the data limits out to whole major tics, unless the axis properties fix a limit.
	 * Data 3..97 gives 0..100, and 0.013..0.087 gives 0..0.1.
	 */
	public void computeNiceMinMax() {
		double tic = niceInterval(dataMax - dataMin);
		roundOut(tic);
		// Rounding can widen the range enough for a coarser tic, which the limits must fall on.
		double tic2 = niceInterval(worldMax - worldMin);
		if (tic2 > tic) roundOut(tic2);
		if (worldMax <= worldMin) {
			worldMin = dataMin;
			worldMax = dataMax > dataMin ? dataMax : dataMin + 1;
		}
	}

	private void roundOut(double tic) {
		worldMin = _axisProp.automin ? Math.floor(dataMin / tic + 1.e-9) * tic : _axisProp.min;
		worldMax = _axisProp.automax ? Math.ceil(dataMax / tic - 1.e-9) * tic : _axisProp.max;
	}

	/** A step of 1, 2 or 5 times a power of ten giving about five steps over span. */
	static double niceInterval(double span) {
		if (!(span > 0) || Double.isInfinite(span)) return 1;
		double raw = span / 5.;
		double mag = Math.pow(10, Math.floor(Math.log10(raw)));
		double n = raw / mag;
		double step = (n < 1.5) ? 1 : (n < 3.5) ? 2 : (n < 7.5) ? 5 : 10;
		return step * mag;
	}

	/** Major and minor tic intervals for the current view: 0..100 gives 20 and 5. */
	public void computeTicInterval() {
		if (!_axisProp.automajortic && _axisProp.majortic > 0) {
			ticInterval = _axisProp.majortic;
		}
		else {
			ticInterval = niceInterval(viewMax - viewMin);
		}
		if (!_axisProp.autominortic && _axisProp.minortic > 0) {
			minorTicInterval = _axisProp.minortic;
		}
		else {
			double n = ticInterval / Math.pow(10, Math.floor(Math.log10(ticInterval) + 1.e-9));
			minorTicInterval = ticInterval / (Math.round(n) == 2 ? 4 : 5);
		}
	}

	public double getMajorTic() { return ticInterval; }
	public double getMinorTic() { return minorTicInterval; }

	/** Decimals the tic labels need: none for a tic of 1 or more, 2 for a tic of 0.05. */
	public int getSigFig() {
		double tic = getMajorTic() / getThousScale();
		if (!(tic > 0) || tic >= 1) return 0;
		return (int) Math.ceil(-Math.log10(tic) - 1.e-9);
	}

	/** Divisor for tic labels: 1000 once the view passes a million, a million past a billion. */
	public double getThousScale() {
		double m = Math.max(Math.abs(viewMin), Math.abs(viewMax));
		if (m >= 1.e9) return 1.e6;
		if (m >= 1.e6) return 1.e3;
		return 1;
	}

	//------------------------------------------------------------ scaling
	public void computeScaling(int pixel) {
		axisLength = pixel;
		computeScaling(viewMin, viewMax);
	}

	/** Fits the view, centred on origin, to the span x1..x2 and keeps it inside the world. */
	public void computeScaling(double x1, double x2) {
		if (axisLength <= 0) return;
		double span = Math.abs(x2 - x1);
		if (span == 0.0) throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in computeScaling(double,double)");
		fitView(span);
	}

	/** The view is zoomScale times the world, centred on origin. */
	public void computeScaling() {
		if (axisLength <= 0) return;
		double span = (worldMax - worldMin) * zoomScale;
		if (span == 0.0) throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in computeScaling()");
		fitView(span);
	}

	private void fitView(double span) {
		viewMin = origin - .5 * span;
		if (viewMin < worldMin) {
			viewMin = worldMin;
			origin = viewMin + .5 * span;
		}
		viewMax = viewMin + span;
		if (viewMax > worldMax) {
			viewMax = worldMax;
			origin = viewMax - .5 * span;
			viewMin = viewMax - span;
		}
		double rspan = getRatedValue(viewMax) - getRatedValue(viewMin);
		scaleFactor = (rspan == 0.0) ? 1 : axisLength / rspan;
	}

	public int w2l(double val) {
		return (int) w2lE(val);
	}

	public double w2lE(double val) {
		if (reversed) return (getRatedValue(viewMax) - getRatedValue(val)) * scaleFactor;
		return (getRatedValue(val) - getRatedValue(viewMin)) * scaleFactor;
	}

	public double l2w(int val) {
		return l2wE(val);
	}

	public double l2wE(double val) {
		if (reversed) return getUnRatedValue(getRatedValue(viewMax) - val / scaleFactor);
		return getUnRatedValue(getRatedValue(viewMin) + val / scaleFactor);
	}

	//------------------------------------------------------------ zoom and scroll
	public void zoomIn(int l1, int l2) {
		if (axisLength <= 0 || l2 <= l1) return;
		double x1 = l2w(l1), x2 = l2w(l2);
		if (x2 < x1) { double t = x1; x1 = x2; x2 = t; }
		zoomIn(x1, x2);
	}

	public void zoomIn(double x1, double x2) {
		if (x2 < x1) { double t = x1; x1 = x2; x2 = t; }
		if (!isValid(x1) || !isValid(x2) || x2 - x1 <= 0) return;
		origin = (x1 + x2) * .5;
		zoomScale = (x2 - x1) / (worldMax - worldMin);
		if (zoomScale < .00001) zoomScale = .00001;
		if (zoomScale > 1.0) zoomScale = 1.0;
		computeScaling();
		computeTicInterval();
		computeAutoViewValues();
		_axisProp.actmax = viewMax;
		_axisProp.actmin = viewMin;
		setChanged();
		notifyObservers(NEW_ZOOM);
	}

	/** Multiplies the view span by val about its centre: 2 zooms out to twice the span. */
	public void zoomByFactor(double val) {
		if (axisLength < 0) return;
		zoomScale *= val;
		if (zoomScale < .00001) zoomScale = .00001;
		if (zoomScale > 1.0) zoomScale = 1.0;
		computeScaling();
		computeTicInterval();
		_axisProp.actmax = viewMax;
		_axisProp.actmin = viewMin;
		computeAutoViewValues();
		setChanged();
		notifyObservers(NEW_ZOOM);
	}

	/** The view limits count as automatic while they reach the world limits. */
	protected void computeAutoViewValues() {
		_axisProp.autoviewmin = (viewMin <= worldMin);
		_axisProp.autoviewmax = (viewMax >= worldMax);
	}

	/** Scroll position of the view on 0..10000, from the top when reversed. */
	public int computeScrollPosition() {
		double range = getRatedValue(worldMax) - getRatedValue(worldMin);
		if (range == 0) return 0;
		if (reversed) return (int) ((getRatedValue(worldMax) - getRatedValue(viewMax)) / range * 10000);
		return (int) ((getRatedValue(viewMin) - getRatedValue(worldMin)) / range * 10000);
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		double span = viewMax - viewMin;
		double value = e.getValue() / 10000.;
		if (reversed) origin = worldMax - value * (worldMax - worldMin) - span * .5;
		else origin = worldMin + value * (worldMax - worldMin) + span * .5;
		computeScaling(viewMin, viewMax);
		_axisProp.actmax = viewMax;
		_axisProp.actmin = viewMin;
		computeAutoViewValues();
		setChanged();
		notifyObservers(COMPUTED_SCALE);
	}

	/** A rated axis follows the view of axis x through the rating, else scrolls on its own. */
	public void updateRatedFunctionScroll(Axis x, AdjustmentEvent e) {
		RatingFunction rf = getRatingFunction();
		if (rf == null) {
			adjustmentValueChanged(e);
			return;
		}
		if (x == null) return;
		viewMin = rf.getBaseValue(x.getActMin());
		viewMax = rf.getBaseValue(x.getActMax());
		origin = (viewMin + viewMax) * .5;
		double rspan = getRatedValue(viewMax) - getRatedValue(viewMin);
		if (rspan == 0) throw new RuntimeException("WORLD VIEW EQUAL TO ZERO in updateRatedFunctionScroll");
		scaleFactor = axisLength / rspan;
		_axisProp.actmax = viewMax;
		_axisProp.actmin = viewMin;
		computeAutoViewValues();
		setChanged();
		notifyObservers(COMPUTED_SCALE);
	}

	//------------------------------------------------------------ rating
	public RatingFunction getRatingFunction() { return ratingFunction; }

	public void setRatingFunction(RatingFunction rf) {
		setRatingFunction(rf, false);
	}

	/** rate true marks an axis whose rating is rebuilt from the plotted objects. */
	public void setRatingFunction(RatingFunction rf, boolean rate) {
		ratingFunction = rf;
		rateAxis = rate;
	}

	public boolean rateAxis() { return rateAxis; }

	public double getRatedValue(double val) {
		return (ratingFunction == null) ? val : ratingFunction.getRatedValue(val);
	}

	public double getUnRatedValue(double val) {
		return (ratingFunction == null) ? val : ratingFunction.getBaseValue(val);
	}

	//------------------------------------------------------------ properties and units
	/** The live properties, brought up to date with the axis. */
	public AxisProp getAxisProp() {
		_axisProp.min = worldMin;
		_axisProp.max = worldMax;
		_axisProp.actmin = viewMin;
		_axisProp.actmax = viewMax;
		_axisProp.majortic = getMajorTic();
		_axisProp.minortic = getMinorTic();
		_axisProp.isReversed = reversed;
		_axisProp.numTicLabelLayers = numTicLabelLevels;
		_axisProp.label = label;
		return _axisProp;
	}

	/** Takes over the settings of axProp; the axis type stays this axis's own. */
	public void setAxisProp(AxisProp axProp) {
		if (axProp == null) return;
		int type = _axisProp.type;
		_axisProp = (AxisProp) axProp.getClone();
		_axisProp.type = type;
		reversed = axProp.isReversed;
		numTicLabelLevels = axProp.numTicLabelLayers;
		defaultLimits = axProp.isDefaultLimits;
		if (axProp.label != null) label = axProp.label;
		computeTicInterval();
	}

	public int getParameterId() { return parameterId; }
	public void setParameterId(int id) { parameterId = id; }
	public int getDataUnitSystem() { return dataUnitSystem; }
	public void setDataUnitSystem(int u) { dataUnitSystem = u; }
	public int getDisplayUnitSystem() { return displayUnitSystem; }
	public void setDisplayUnitSystem(int u) { displayUnitSystem = u; }

	public void setDisplayScaleFactor(int id, double factor) {
		if (id == parameterId) displayScaleFactor = factor;
	}

	/** Units of the axis parameter in the given system (0: the display, else the data system). */
	public String getDisplayUnitsString(int unitSystem) {
		int sys = unitSystem != 0 ? unitSystem : (displayUnitSystem != 0 ? displayUnitSystem : dataUnitSystem);
		if (parameterId == -1 || sys == 0) return "";
		String s = Parameter.getUnitsStringForSystem(parameterId, sys);
		return (s == null || s.equals("undef")) ? "" : s;
	}

	public String toString() { return name; }
}
