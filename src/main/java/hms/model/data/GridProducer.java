/*
 * Reads grids from a DataItem for consecutive fixed-length time windows on its own thread. Each
 * grid, wrapped in a SedimentParameterListener with its count holder, goes onto the item's
 * gridQueue for a consumer. Callers set the window and step before run starts.
 */
package hms.model.data;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

public class GridProducer implements Runnable {
	public GridProducer(DataItem data) {
		this.data = data;
		windowStart = new HecTime();
		windowEnd = new HecTime();
		// Defaults: 60-minute steps and source type 2, which is passed to readGrid unchanged.
		windowIntervalMinutes = 60;
		this.precipType = 2;
	}

	public void setWindowStart(HecTime time) {
		windowStart.set(time);
	}

	public void setWindowEnd(HecTime time) {
		windowEnd.set(time);
	}

	public void setStepMinutes(int minutes) {
		windowIntervalMinutes = minutes;
	}

	public void setSourceType(int sourceType) {
		this.precipType = sourceType;
	}

	// Queues one grid per time step until the end time is reached or the thread is interrupted.
	@Override
	public void run() {
		cancelled = false;
		HecTime timeA = new HecTime(windowStart);
		HecTime timeB = new HecTime(windowStart);
		timeB.addMinutes(windowIntervalMinutes);
		// With start 00:00, end 03:00 and a 60-minute step, three windows are read; an end of
		// 02:30 also gives three, the last running to 03:00.
		while ((!cancelled) && (timeA.lessThan(windowEnd))) {
			GridData grid = null;
			intContainer num = new intContainer();
			grid = data.readGrid(timeA, timeB, precipType, num);
			SedimentParameterListener listener = new SedimentParameterListener(
					data, grid, num);
			try {
				data.gridQueue.put(listener);
			} catch (InterruptedException e) {
				cancelled = true;
			}
			timeA.addMinutes(windowIntervalMinutes);
			timeB.addMinutes(windowIntervalMinutes);
		}
		if (cancelled) {
			// After an interruption, grids still waiting in the queue are discarded.
			data.gridQueue.clear();
		}
	}

	private HecTime windowStart;
	private HecTime windowEnd;
	private int windowIntervalMinutes;
	private boolean cancelled;
	private int precipType;
	final DataItem data;
}
