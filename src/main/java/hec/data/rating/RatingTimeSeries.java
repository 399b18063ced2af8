/*
 * Holds parallel arrays of effective times, activated times and objects in effective-time order,
 * and turns a time into one weight per object. The constructor sorts its input and validates it;
 * insert and remove reshape all three arrays together and mark the series dirty, and getWeights
 * revalidates a dirty series before using it. validate recomputes useableIndices from the
 * computation time, and getWeights searches only those, so setting or unsetting the computation
 * time changes which objects can take weight. A set selected index skips the search entirely.
 */
package hec.data.rating;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * Ratings (or shifts) ordered by effective time, each with the time it was activated. Which of them
 * hold at a time is decided by the interpolate behavior between effective times and the underflow
 * and overflow behaviors before the first and after the last. While a computation time is set,
 * only the objects activated by then are useable. A selected index, when set, overrides the time.
 */
public class RatingTimeSeries extends RatingInformation
{
	/**
	 * Ascending, or validate throws; effectiveTimes, activatedTimes and objects are parallel and
	 * are kept the same length by every method that reshapes them.
	 */
	protected long[] effectiveTimes = new long[0];
	/**
	 * Long.MIN_VALUE stands for no activation time; such an object is useable at any computation
	 * time.
	 */
	protected long[] activatedTimes = new long[0];
	/**
	 * Left null here; getAvailableTimeLongs then returns a copy of the effective times instead.
	 */
	protected long[] availableTimes = null;
	protected Object[] objects = new Object[0];
	protected byte interpolateBehavior = PREVIOUS;
	protected byte underflowBehavior = NULL;
	protected byte overflowBehavior = PREVIOUS;
	protected String location;
	protected String measured1ParameterName;
	protected String measured1UnitsName;
	protected String ratedParameterName;
	protected String ratedUnitsName;
	protected String optionName;
	/**
	 * Set by insert and remove, cleared by validate; getWeights revalidates first while it is
	 * true, so useableIndices is current whenever weights are computed.
	 */
	protected boolean dirty = true;
	protected boolean computationTimeSet = false;
	/**
	 * Long.MIN_VALUE while unset, and only consulted while computationTimeSet is true.
	 */
	protected long computationTime = Long.MIN_VALUE;
	/**
	 * Ascending indices of the objects with no activated time or one no later than the computation
	 * time (all of them while no computation time is set).
	 */
	protected int[] useableIndices = new int[0];
	/** Integer.MIN_VALUE while unset, -1 for "none", else the index of the object used. */
	protected int selectedIndex = Integer.MIN_VALUE;

	public RatingTimeSeries()
	{
	}

	public RatingTimeSeries(GregorianCalendar[] effectiveTimes, GregorianCalendar[] activatedTimes, Object[] objects,
		byte interpolateBehavior, byte underflowBehavior, byte overflowBehavior) throws RatingException
	{
		// The three arrays must match one to one; a null activated time is allowed and becomes
		// Long.MIN_VALUE.
		if (effectiveTimes.length != objects.length || activatedTimes.length != objects.length) {
			throw new RatingException("Effective times, activated times and objects differ in number.");
		}
		TimeSeriesEntry[] entries = new TimeSeriesEntry[objects.length];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = new TimeSeriesEntry(this, effectiveTimes[i].getTimeInMillis(),
				activatedTimes[i] == null ? Long.MIN_VALUE : activatedTimes[i].getTimeInMillis(), objects[i]);
		}
		// Each entry carries one index's three values, so sorting keeps them together; validate
		// below throws IllegalStateException if the effective times still decrease. An empty input
		// skips the sort, because entries[0] would not exist.
		if (entries.length > 0) Arrays.sort(entries, entries[0]);
		this.effectiveTimes = new long[entries.length];
		this.activatedTimes = new long[entries.length];
		this.objects = new Object[entries.length];
		for (int i = 0; i < entries.length; i++) {
			this.effectiveTimes[i] = entries[i].getStartTime();
			this.activatedTimes[i] = entries[i].getEndTime();
			this.objects[i] = entries[i].getValue();
		}
		setInterpolateBehavior(interpolateBehavior);
		this.underflowBehavior = underflowBehavior;
		this.overflowBehavior = overflowBehavior;
		// Computes useableIndices (all of them, as no computation time is set yet) and clears
		// dirty.
		validate();
	}

	public void setInterpolateBehavior(byte interpolateBehavior)
	{
		this.interpolateBehavior = interpolateBehavior;
	}

	public byte getInterpolateBehavior()
	{
		return interpolateBehavior;
	}

	public byte getUnderflowBehavior()
	{
		return underflowBehavior;
	}

	public byte getOverflowBehavior()
	{
		return overflowBehavior;
	}

	public void setBehaviors(byte interpolate, byte underflow, byte overflow)
	{
		setInterpolateBehavior(interpolate);
		underflowBehavior = underflow;
		overflowBehavior = overflow;
	}

	public String getLocation()
	{
		return location;
	}

	public String getMeasured1ParameterName()
	{
		return measured1ParameterName;
	}

	public String getMeasured1UnitsName()
	{
		return measured1UnitsName;
	}

	public String getRatedParameterName()
	{
		return ratedParameterName;
	}

	public String getRatedUnitsName()
	{
		return ratedUnitsName;
	}

	public String getOptionName()
	{
		return optionName;
	}

	public Object[] getObjects()
	{
		// Copies the array only, so callers cannot reorder the series, though the objects
		// themselves are shared.
		return (Object[])objects.clone();
	}

	public int getCount()
	{
		return objects.length;
	}

	public SimpleRating rating(int index)
	{
		// The cast throws ClassCastException when the series holds objects other than
		// SimpleRating.
		return (SimpleRating)objects[index];
	}

	public long getEffectiveTimeLong(int index)
	{
		return effectiveTimes[index];
	}

	public long getActivatedTimeLong(int index)
	{
		return activatedTimes[index];
	}

	public long[] getAvailableTimeLongs()
	{
		return availableTimes == null ? (long[])effectiveTimes.clone() : (long[])availableTimes.clone();
	}

	public String getEffectiveTimeString(int index, String format) throws RatingException
	{
		if (index < 0 || index >= effectiveTimes.length) {
			throw new RatingException("Index (" + index + ") is out of range of 0 - " + effectiveTimes.length);
		}
		// Formats in UTC whatever the default time zone is; an index outside 0 to count-1 gets a
		// RatingException above, not an array error.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return sdf.format(new java.util.Date(effectiveTimes[index]));
	}

	public String[] getEffectiveTimeStrings(String format) throws RatingException
	{
		String[] s = new String[effectiveTimes.length];
		for (int i = 0; i < s.length; i++) s[i] = getEffectiveTimeString(i, format);
		return s;
	}

	/** Adds the object in effective time order; an equal effective time goes after the ones there. */
	public int insert(long effectiveTime, long activatedTime, Object object)
	{
		// Finds the first later effective time; e.g. with times {10, 20, 20, 30} and 20 inserted,
		// i stops at 3, after both 20s.
		int i = 0;
		while (i < effectiveTimes.length && effectiveTimes[i] <= effectiveTime) i++;
		long[] e = new long[effectiveTimes.length + 1];
		long[] a = new long[e.length];
		Object[] o = new Object[e.length];
		System.arraycopy(effectiveTimes, 0, e, 0, i);
		System.arraycopy(activatedTimes, 0, a, 0, i);
		System.arraycopy(objects, 0, o, 0, i);
		e[i] = effectiveTime;
		a[i] = activatedTime;
		o[i] = object;
		// Shifts the tail one place right in all three arrays so they stay parallel.
		System.arraycopy(effectiveTimes, i, e, i + 1, effectiveTimes.length - i);
		System.arraycopy(activatedTimes, i, a, i + 1, activatedTimes.length - i);
		System.arraycopy(objects, i, o, i + 1, objects.length - i);
		effectiveTimes = e;
		activatedTimes = a;
		objects = o;
		// A selection at or after the slot moves with its object; -1 and the unset value are below
		// any i, so they stay as they are.
		if (selectedIndex >= i) selectedIndex++;
		dirty = true;
		return i;
	}

	public void remove(int index)
	{
		// index must lie in 0 to count-1, or the array copies throw.
		long[] e = new long[effectiveTimes.length - 1];
		long[] a = new long[e.length];
		Object[] o = new Object[e.length];
		System.arraycopy(effectiveTimes, 0, e, 0, index);
		System.arraycopy(activatedTimes, 0, a, 0, index);
		System.arraycopy(objects, 0, o, 0, index);
		System.arraycopy(effectiveTimes, index + 1, e, index, e.length - index);
		System.arraycopy(activatedTimes, index + 1, a, index, e.length - index);
		System.arraycopy(objects, index + 1, o, index, e.length - index);
		effectiveTimes = e;
		activatedTimes = a;
		objects = o;
		// Removing the selected object unsets the selection instead of making it -1, so getWeights
		// goes back to time-based weights; a later selection moves down one.
		if (selectedIndex == index) selectedIndex = Integer.MIN_VALUE;
		else if (selectedIndex > index) selectedIndex--;
		dirty = true;
	}

	public int indexOf(Object object)
	{
		for (int i = 0; i < objects.length; i++) {
			// Compares by identity, so an equal but distinct object is not found.
			if (objects[i] == object) return i;
		}
		return -1;
	}

	public void setSelectedIndex(int index) throws RatingException
	{
		// -1 is accepted and means that no object is selected, which gives all-zero weights.
		if (index < -1 || index >= objects.length) {
			throw new RatingException("Index (" + index + ") is out of range of -1 - " + objects.length);
		}
		selectedIndex = index;
	}

	/** The selected index, -1 when none is (or when the selection is unset). */
	public int getSelectedIndex()
	{
		return selectedIndex == Integer.MIN_VALUE ? -1 : selectedIndex;
	}

	public boolean selectedIndexIsSet()
	{
		return selectedIndex != Integer.MIN_VALUE;
	}

	public void unsetSelectedIndex()
	{
		selectedIndex = Integer.MIN_VALUE;
	}

	public void setComputationTime(long time) throws RatingException
	{
		computationTime = time;
		computationTimeSet = true;
		// Revalidates at once, so only objects activated by this time stay useable.
		validate();
	}

	public void unsetComputationTime() throws RatingException
	{
		computationTime = Long.MIN_VALUE;
		computationTimeSet = false;
		if (objects != null) validate();
	}

	public boolean computationTimeIsSet()
	{
		return computationTimeSet;
	}

	public long getComputationTimeLong()
	{
		return computationTime;
	}

	/** Checks the times ascend and finds the useable objects. */
	public void validate()
	{
		int n = 0;
		int[] useable = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			// Only neighbors are compared, so equal effective times are allowed; this throws an
			// unchecked exception, not a RatingException.
			if (i > 0 && effectiveTimes[i] < effectiveTimes[i - 1]) {
				throw new IllegalStateException("Effective times must not decrease.");
			}
			// e.g. activated times {5, 50} with computation time 20 leave only index 0 useable.
			if (!computationTimeSet || activatedTimes[i] == Long.MIN_VALUE || activatedTimes[i] <= computationTime) {
				useable[n++] = i;
			}
		}
		useableIndices = new int[n];
		System.arraycopy(useable, 0, useableIndices, 0, n);
		dirty = false;
	}

	/**
	 * The weight of each object at the time, by index (all zero when none holds); the selected index,
	 * when set, has the whole weight. Long.MIN_VALUE as time means the latest useable object.
	 */
	public double[] getWeights(long time) throws RatingException
	{
		if (dirty) validate();
		double[] w = new double[objects.length];
		// The selection outranks time and useability: the selected index gets weight 1 even if it
		// was activated after the computation time.
		if (selectedIndex != Integer.MIN_VALUE) {
			if (selectedIndex >= 0) w[selectedIndex] = 1.;
			return w;
		}
		int[] u = useableIndices;
		if (u.length == 0) return w;
		// Long.MIN_VALUE gives the latest useable object its weight, whatever the behaviors.
		if (time == Long.MIN_VALUE) {
			w[u[u.length - 1]] = 1.;
			return w;
		}
		if (time < effectiveTimes[u[0]]) {
			return edge(w, underflowBehavior, -1, u[0], "before the first");
		}
		// Uses >=, so a time equal to the last useable effective time is decided by the overflow
		// behavior.
		if (time >= effectiveTimes[u[u.length - 1]]) {
			return edge(w, overflowBehavior, u[u.length - 1], -1, "after the last");
		}
		int k = 0;
		while (effectiveTimes[u[k + 1]] <= time) k++;
		int i = u[k], j = u[k + 1];
		// e.g. effective times 100 and 200 with time 150 give f = 0.5; LINEAR then gives each 0.5,
		// and NEAREST picks i, since a tie goes to the earlier object.
		double f = (double)(time - effectiveTimes[i]) / (double)(effectiveTimes[j] - effectiveTimes[i]);
		switch (interpolateBehavior) {
		case LINEAR:
			w[i] = 1. - f;
			w[j] = f;
			break;
		case NEXT:
			w[j] = 1.;
			break;
		case NEAREST:
			w[f <= .5 ? i : j] = 1.;
			break;
		case NULL:
			break;
		case ERROR:
			throw new RatingException("No rating holds at " + getDateTimeStringFromLong(time));
		// PREVIOUS and any other behavior give the earlier object the whole weight.
		default:
			w[i] = 1.;
		}
		return w;
	}

	/**
	 * previous or next is -1 when no such neighbor exists: before the first only next is set,
	 * after the last only previous.
	 */
	private double[] edge(double[] w, byte behavior, int previous, int next, String where) throws RatingException
	{
		switch (behavior) {
		case ERROR:
			throw new RatingException("Time is " + where + " effective time.");
		case NULL:
			return w;
		case PREVIOUS:
			// So PREVIOUS underflow and NEXT overflow leave every weight zero.
			if (previous >= 0) w[previous] = 1.;
			return w;
		case NEXT:
			if (next >= 0) w[next] = 1.;
			return w;
		default:
			// Other behaviors, e.g. NEAREST or LINEAR, give the whole weight to whichever neighbor
			// exists.
			w[previous >= 0 ? previous : next] = 1.;
			return w;
		}
	}

	public String toString()
	{
		return toString(1);
	}

	public String toString(int verbosity)
	{
		String s = getClass().getName() + "[Location = \"" + location + "\", Count = " + objects.length;
		// Verbosity above 1 adds one line per object with its effective time.
		if (verbosity > 1) {
			for (int i = 0; i < objects.length; i++) {
				s += "\n\t" + getDateTimeStringFromLong(effectiveTimes[i]) + " : " + objects[i];
			}
		}
		return s + "]";
	}
}
