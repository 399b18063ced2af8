package hms.model.data;

import hec.heclib.util.HecTime;

import hms.util.HmsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A window of time, from a start to an end time, in which a gage's data are viewed or
 * edited. Windows order by start time, then end time; their label names them in the project tree.
 */
public class TimeWindow implements Comparable
{
	protected HecTime startTime;
	protected HecTime endTime;
	/** TimeObserver objects told when a window end changes. */
	protected List listeners = new ArrayList();

	public TimeWindow(HecTime startTime, HecTime endTime)
	{
		this.startTime = new HecTime(startTime);
		this.endTime = new HecTime(endTime);
	}

	public TimeWindow(TimeWindow other)
	{
		this(other.startTime, other.endTime);
	}

	/** Label of the window from start to end, as shown in the project tree. */
	public static String toLabel(HecTime start, HecTime end)
	{
		return ModelSettings.formatTime(start, true) + " - " + ModelSettings.formatTime(end, true);
	}

	public HecTime getStartTime() { return startTime; }
	public HecTime getEndTime() { return endTime; }

	public void setStartTime(HecTime time)
	{
		HecTime old = startTime;
		startTime = new HecTime(time);
		fireRemoved(old);
		fireAdded(startTime);
	}

	public void setEndTime(HecTime time)
	{
		HecTime old = endTime;
		endTime = new HecTime(time);
		fireRemoved(old);
		fireAdded(endTime);
	}

	/** Number of intervals of the given length (minutes) from start to end. */
	public int getNumberIntervals(int intervalMinutes)
	{
		return startTime.computeNumberIntervals(endTime, intervalMinutes);
	}

	public String getLabel() { return toLabel(startTime, endTime); }

	public void addListener(TimeObserver observer)
	{
		synchronized (listeners) {
			listeners.add(observer);
		}
	}

	public void removeListener(TimeObserver observer)
	{
		synchronized (listeners) {
			listeners.remove(observer);
		}
	}

	private void fireAdded(HecTime time)
	{
		HmsUtil.notifyEach(listeners, (TimeObserver o) -> o.onTimeAdded(time));
	}

	private void fireRemoved(HecTime time)
	{
		HmsUtil.notifyEach(listeners, (TimeObserver o) -> o.onTimeRemoved(time));
	}

	/** Detaches the observers still registered. */
	public void dispose()
	{
		HmsUtil.notifyEach(listeners, (TimeObserver o) -> o.detach());
	}

	public int compareTo(Object o)
	{
		TimeWindow other = (TimeWindow) o;
		int c = startTime.compareTimes(other.startTime);
		return (c != 0) ? c : endTime.compareTimes(other.endTime);
	}

	@Override
	public boolean equals(Object o)
	{
		return (o instanceof TimeWindow) && compareTo(o) == 0;
	}

	@Override
	public int hashCode() { return startTime.value() * 31 + endTime.value(); }

	@Override
	public String toString() { return getLabel(); }
}
