package hms.model.precip;

import hec.heclib.util.HecTime;

import hms.model.data.GageManager;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.util.HmsUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the precipitation methods of a meteorologic model. The elements are the precipitation
 * series of the model's subbasins; a method creates them and computes them.
 */
public abstract class PrecipMethod2 {
	protected BasinModel context;
	protected boolean modified;
	protected boolean needsCompute;
	protected double factor;
	protected GageManager gageManager;
	protected HecTime startTime;
	protected HecTime endTime;
	protected int interval;
	protected List listeners;

	public PrecipMethod2(BasinModel context) {
		this.context = context;
		modified = false;
		needsCompute = true;
		factor = 1.0;
		startTime = new HecTime();
		endTime = new HecTime();
		listeners = new ArrayList();
	}

	public PrecipMethod2(PrecipMethod2 src, BasinModel context) {
		this(context);
		factor = src.factor;
		gageManager = src.gageManager;
	}

	public void dispose() {
		HmsUtil.notifyEach(listeners, (ElementListener2 o) -> o.detach());
		listeners.clear();
	}

	public void addListener(ElementListener2 listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeListener(ElementListener2 listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public abstract StormType getMethodType();

	public String getMethodName() {
		return getMethodType().toString();
	}

	/** Creates the precipitation element of the named subbasin. */
	public abstract AbstractSeriesMethod createElement(String name);

	/** Creates the precipitation element of the named subbasin as a copy of another. */
	public abstract AbstractSeriesMethod createElement(String name, AbstractSeriesMethod original);

	/** Called when the element of the named subbasin is dropped. */
	public void removeElement(String name) {
	}

	public List getElements() {
		return context.getPrecipSeries();
	}

	public BasinModel getModel() {
		return context;
	}

	public int getUnitSystem() {
		return context.getUnitSystem();
	}

	public synchronized void setUnitSystem(int unitSystem) {
		for (Iterator i = getElements().iterator(); i.hasNext();) {
			((AbstractSeriesMethod) i.next()).setPrecision(unitSystem);
		}
	}

	public void setGageManager(GageManager manager) {
		gageManager = manager;
	}

	/** The ratio every computed depth is multiplied by: a setting of the compute, so the elements are computed again and the model is not changed. */
	public void setFactor(double factor) {
		if (this.factor == factor) {
			return;
		}
		this.factor = factor;
		setNeedsCompute(true);
	}

	public double getFactor() {
		return factor;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
		for (Iterator i = getElements().iterator(); i.hasNext();) {
			((AbstractSeriesMethod) i.next()).setDirty(modified);
		}
	}

	public boolean isModified() {
		if (modified) {
			return true;
		}
		for (Iterator i = getElements().iterator(); i.hasNext();) {
			if (((AbstractSeriesMethod) i.next()).isDirty()) {
				return true;
			}
		}
		return false;
	}

	public void setNeedsCompute(boolean needsCompute) {
		setNeedsCompute(getElements(), needsCompute);
	}

	public void setNeedsCompute(List elements, boolean needsCompute) {
		this.needsCompute = needsCompute;
		for (Iterator i = elements.iterator(); i.hasNext();) {
			AbstractSeriesMethod element = (AbstractSeriesMethod) i.next();
			if (element != null) {
				element.setValid(needsCompute);
			}
		}
	}

	/**
	 * A change of a method parameter: the method is saved and all its elements computed again.
	 */
	protected void markModified() {
		modified = true;
		setNeedsCompute(true);
		if (context != null) {
			context.fireUpdate("", false);
		}
	}

	public void setTimeWindow(HecTime start, HecTime end, int minutes) {
		startTime.set(start);
		endTime.set(end);
		interval = minutes;
	}

	public boolean isComputeRequired(boolean overwrite, String starting) {
		return isComputeRequired(overwrite, getElements(), starting);
	}

	/**
	 * True when the method needs a compute, or, with overwrite, when any element does.
	 */
	public boolean isComputeRequired(boolean overwrite, List elements, String starting) {
		if (needsCompute) {
			return true;
		}
		if (overwrite) {
			for (Iterator i = elements.iterator(); i.hasNext();) {
				AbstractSeriesMethod element = (AbstractSeriesMethod) i.next();
				if (element != null && element.isValid(starting)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when a compute is required, or when any element input changed after the time.
	 */
	public boolean requiresRecompute(HecTime time, List elements, String originator) {
		if (isComputeRequired(false, elements, originator)) {
			return true;
		}
		for (Iterator i = elements.iterator(); i.hasNext();) {
			AbstractSeriesMethod element = (AbstractSeriesMethod) i.next();
			if (element != null && element.isValid(time)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Marks for compute the elements whose inputs changed after the start time.
	 */
	public void charge(HecTime start, List elements, String flag) {
		for (Iterator i = elements.iterator(); i.hasNext();) {
			AbstractSeriesMethod element = (AbstractSeriesMethod) i.next();
			if (element != null && element.isValid(start)) {
				element.setValid(true);
			}
		}
	}

	/**
	 * Clears the modified flag of the elements of the named subbasins.
	 *
	 * @return The count of elements cleared.
	 */
	public int clearDirty(List names) {
		int count = 0;
		for (Iterator i = getElements().iterator(); i.hasNext();) {
			AbstractSeriesMethod element = (AbstractSeriesMethod) i.next();
			for (Iterator n = names.iterator(); n.hasNext();) {
				if (ModelSettings.getCollator().equals((String) n.next(), element.getName())) {
					element.setDirty(false);
					count++;
					break;
				}
			}
		}
		return count;
	}

	/**
	 * Computes each element that needs it: its compute takes the method's factor.
	 *
	 * @return 0, or the first nonzero element status.
	 */
	public int compute(List elements, String originator) {
		if (!isComputeRequired(true, elements, originator)) {
			return 0;
		}
		for (Iterator i = elements.iterator(); i.hasNext();) {
			AbstractSeriesMethod element = (AbstractSeriesMethod) i.next();
			if (element.isValid(originator)) {
				int status = element.toIndex(factor);
				if (status != 0) {
					return status;
				}
			}
			Thread.yield();
		}
		needsCompute = false;
		return 0;
	}

	/**
	 * Makes certain the stored series of the elements are current.
	 */
	public void storeTimeSeries(HecTime warmup, HecTime earliest, int days) {
		if (requiresRecompute(warmup, getElements(), "")) {
			compute(getElements(), "");
		}
	}

	/** True when the method reads gage time series. */
	public boolean requiresTimeSeries() {
		StormType type = getMethodType();
		return type.equals(StormType.specifiedAverage) || type.equals(StormType.weightedGages)
				|| type.equals(StormType.inverseDistanceSquared) || type.equals(StormType.griddedPrecipitation);
	}

	public void addOwnedItems(OwnedItemCollection items) {
		for (Iterator i = getElements().iterator(); i.hasNext();) {
			((AbstractSeriesMethod) i.next()).applyData(items);
		}
	}

	/** Sets the method options that the data read from a file imply. */
	public void updateFlags() {
	}

	/**
	 * @return The count of problems in the given elements.
	 */
	public int checkMissingData(List elements) {
		int count = 0;
		for (Iterator i = elements.iterator(); i.hasNext();) {
			count += ((AbstractSeriesMethod) i.next()).getOffset();
		}
		return count;
	}

	/**
	 * Writes the method block; a subclass writes its parameters and "End:" first.
	 */
	public synchronized int write(PrintWriter pw) {
		modified = false;
		return 0;
	}
}
