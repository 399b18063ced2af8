/*
 * Holds the Standard Project Storm parameters, index precipitation and storm size as unit-aware
 * values plus an SWD flag, on top of the shared precipitation method. Setters skip unchanged
 * input; otherwise they store the value, mark the method modified and notify a snapshot of the
 * listeners. Getters hand out new ParamValue objects built from the stored ones. compute rejects
 * runs shorter than 96 hours before delegating, and checkMissingData and write add this method's
 * checks and report lines ahead of the base class's.
 */
package hms.model.precip;

import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class for creating designed storms using the Standard Project Storm
 * algorithm.
 */
public class StandardProjectStorm2 extends PrecipMethod2 {

	/**
	 * index precipitation for the storm
	 */
	protected hms.ParamValue indexPrecipitation;

	/**
	 * storm size
	 */
	protected hms.ParamValue stormSize;

	/**
	 * use SWD
	 */
	protected boolean useSwd;

	/********************************************************************************
	 * Description: public constructor.
	 * <p>
	 **********************************************************************************/
	public StandardProjectStorm2(BasinModel parent) {
		super(parent);
		// Both parameters start in this method's current unit system, and setUnitSystem converts
		// them later.
		indexPrecipitation = new hms.ParamValue(hms.ParameterType2.PRECIPITATION_PARAM, getUnitSystem());
		stormSize = new hms.ParamValue(hms.ParameterType2.AREA, getUnitSystem());
		useSwd = false;
	}

	/********************************************************************************
	 * Description: copy constructor.
	 * <p>
	 **********************************************************************************/
	public StandardProjectStorm2(StandardProjectStorm2 original, BasinModel parent) {
		super(original, parent);
		// New ParamValue objects are built from the original's, so the two methods do not hold the
		// same parameter objects.
		indexPrecipitation = new hms.ParamValue(original.indexPrecipitation);
		stormSize = new hms.ParamValue(original.stormSize);
		useSwd = original.useSwd;
	}

	public synchronized int setIndexPrecipitation(HecDouble value) {
		// An equal value returns 0 with no notification, so the modified flag and listeners see
		// only real changes. Otherwise the setHecValue code is returned after notifying, whatever
		// that code is.
		if (indexPrecipitation.getHecValue().equals(value))
			return 0;

		int code = indexPrecipitation.setHecValue(value);
		notifyIndexPrecipitationChanged();
		return code;
	}

	public synchronized int setIndexPrecipitation(String val) {
		// Compares the text forms ignoring case, so the same text in another case counts as no
		// change. Any other string is parsed and listeners are notified whatever parseValue
		// returns.
		if (indexPrecipitation.toString().compareToIgnoreCase(val) == 0)
			return 0;

		int code = indexPrecipitation.parseValue(val);
		notifyIndexPrecipitationChanged();
		return code;
	}

	public synchronized int setStormSize(HecDouble value) {
		if (stormSize.getHecValue().equals(value))
			return 0;

		int code = stormSize.setHecValue(value);
		notifyStormSizeChanged();
		return code;
	}

	public synchronized int setStormSize(String val) {
		if (stormSize.toString().compareToIgnoreCase(val) == 0)
			return 0;

		int code = stormSize.parseValue(val);
		notifyStormSizeChanged();
		return code;
	}

	public synchronized void setUseSwd(boolean flag) {
		// An unchanged flag neither marks the method modified nor notifies listeners.
		if (useSwd == flag)
			return;

		useSwd = flag;
		notifyUseSwdChanged();
	}

	public synchronized void setUnitSystem(int unitSystem) {
		indexPrecipitation.setUnitSystem(unitSystem);
		stormSize.setUnitSystem(unitSystem);
		// Both own parameters are converted to the new unit system before the base class is set.
		super.setUnitSystem(unitSystem);
	}

	public synchronized hms.ParamValue getIndexPrecipitation() {
		// Callers get a new ParamValue object, not the stored field itself.
		return new hms.ParamValue(indexPrecipitation);
	}

	public synchronized hms.ParamValue getStormSize() {
		return new hms.ParamValue(stormSize);
	}

	public synchronized boolean isUseSwd() {
		return useSwd;
	}

	public StormType getMethodType() {
		return StormType.standardProjectStorm;
	}

	protected void onNameChanged(String newName) {
		// nothing to do
	}

	/********************************************************************************
	 * Description: create a transposition element.
	 * <p>
	 **********************************************************************************/
	public AbstractSeriesMethod createElement(String path) {
		// The element gets this method's unit system and a reference to this method.
		TranspositionElement element = new TranspositionElement(path, getUnitSystem(), this);

		if (element == null) {
			Object[] args = {path};
			ErrorProcessor.notifyError(20701, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		return element;
	}
	/********************************************************************************
	 * Description: copy a transposition element.
	 * <p>
	 **********************************************************************************/
	public AbstractSeriesMethod createElement(String path, AbstractSeriesMethod original) {
		// The original must be a TranspositionElement, or the cast throws ClassCastException. The
		// new element is then renamed to the given path.
		TranspositionElement element = new TranspositionElement((TranspositionElement)original, this);
		element.setName(path);

		if (element == null) {
			Object[] args = {path};
			ErrorProcessor.notifyError(20701, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}

		return element;
	}

	public int compute(List pool, String seed) {
		// Returns 0 without computing when the base class reports that no compute is required for
		// this pool and seed.
		boolean available = isComputeRequired(true, pool, seed);
		if (!available)
			return 0;

		// The run length is taken as end time minus start time of a HecTimeSeriesBase.
		HecTimeSeriesBase ref = new HecTimeSeriesBase();
		HecTime interval = new HecTime(ref.endTime());
		interval.subtract(ref.startTime());

		// 4 days = 96 hours
		int durationInHours = interval.value() / 60;
		// The interval value is divided by 60 to give hours, using integer division. For example,
		// 5760 gives 96 and passes, while 5700 gives 95, reports error 20702 with "95" and returns
		// -1.
		if (durationInHours < 96) {
			Object[] args = new Object[1];
			args[0] = Integer.toString(durationInHours);

			ErrorProcessor.notifyError(20702, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			return -1;
		}

		return super.compute(pool, seed);
	}

	public int checkMissingData(List data) {
		// Each parameter adds at most one problem, with invalid taking precedence over out of
		// range. This method therefore adds 0 to 2 to the base class's count, and its messages
		// carry no arguments.
		int count = 0;
		Object[] args = (Object[]) null;

		if (!indexPrecipitation.isValid()) {
			ErrorProcessor.notifyError(20703, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++count;
		}
		else if (indexPrecipitation.checkRange() != 0) {
			ErrorProcessor.notifyError(20704, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++count;
		}

		if (!stormSize.isValid()) {
			ErrorProcessor.notifyError(20705, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++count;
		}
		else if (stormSize.checkRange() != 0) {
			ErrorProcessor.notifyError(20706, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++count;
		}

		return count + super.checkMissingData(data);
	}

	/**
	 * Writes this method's block, ending in "End:", before the base class's block. The SWD line
	 * appears only when the flag is set, and the base class's return value is returned.
	 */
	public synchronized int write(PrintWriter out) {
		out.println();
		out.println("Precip Method Parameters: Standard Project Storm");
		out.println("     Index Precipitation: " + indexPrecipitation.format(3));
		out.println("     Storm Size: " + stormSize.format(3));
		if (useSwd)
			out.println("     Use SWD Distribution: Yes");
		out.println("End:");
		return super.write(out);
	}

	/**
	 * Marks the method modified, then copies the listener list under its lock, so callbacks run
	 * without holding that lock. Each listener gets onSeriesRemoved with a new ParamValue built
	 * from the storm size.
	 */
	private void notifyStormSizeChanged() {
		markModified();

		List copy;
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}

		hms.ParamValue newValue = new hms.ParamValue(stormSize);

		Iterator iter = copy.iterator();
		while (iter.hasNext()) {
			try {
				// Listeners that are not NoOpElementListener are skipped silently.
				NoOpElementListener listener = (NoOpElementListener) iter.next();
				listener.onSeriesRemoved(newValue);
			} catch (ClassCastException cce) {
			}
		}
	}

	/**
	 * Follows the storm size pattern, but listeners get onSeriesAdded with a ParamValue built from
	 * the index precipitation.
	 */
	private void notifyIndexPrecipitationChanged() {
		markModified();

		List copy;
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}

		hms.ParamValue newValue = new hms.ParamValue(indexPrecipitation);

		Iterator iter = copy.iterator();
		while (iter.hasNext()) {
			try {
				NoOpElementListener listener = (NoOpElementListener) iter.next();
				listener.onSeriesAdded(newValue);
			} catch (ClassCastException cce) {
			}
		}
	}

	/**
	 * Passes the new boolean straight to onFlagChanged, so no ParamValue is built here.
	 */
	private void notifyUseSwdChanged() {
		markModified();

		List copy;
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}

		Iterator iter = copy.iterator();
		while (iter.hasNext()) {
			try {
				NoOpElementListener listener = (NoOpElementListener) iter.next();
				listener.onFlagChanged(useSwd);
			} catch (ClassCastException cce) {
			}
		}
	}
}
