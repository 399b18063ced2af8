package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.model.BaseModel;

/**
 * Watches a basin computer to report start and end times as run occurs.
 */
public class TimeWatcher {
	BasinComputer source;
	BaseModel listener;
	
	/**
	 * Constructs a listener of the specified source, who reports
	 * run times to the listener.
	 */
	public TimeWatcher(BasinComputer src, BaseModel basinCol) {
		source = src;
		listener = basinCol;
		// Registers at construction, so notifications can arrive before the constructor returns to
		// its caller.
		source.addListener(this);
	}
	
	/**
	 * Terminates the watcher.
	 */
	public void close() {
		// A second close finds source null; the exception is caught, so close can be called more
		// than once.
		try {
			source.removeListener(this);
			source = null;
		}
		catch (NullPointerException npe) {
			// already closed
		}
		listener = null;
	}
	
	/**
	 * Forwards the specified start time to the listener.
	 */
	public void notifyStart(HecTime time) {
		// After close, no times are forwarded.
		if (listener != null) {
			listener.setRunStart(time.dateAndTime(4));
		}
	}
	
	/**
	 * Forwards the specified end time to the listener.
	 */
	public void notifyEnd(HecTime time) {
		if (listener != null) {
			listener.setRunEnd(time.dateAndTime(4));
		}
	}

}
