package hec.heclib.util;

import java.io.Serializable;

/**
 * An array of times kept as minutes (the values of TimeSeriesContainer.times); element(i) gives
 * a HecTime of one of them.
 */
public class HecTimeArray implements Serializable {

	protected int[] _minutes = new int[0];

	public HecTimeArray() {
	}

	public int numberElements() {
		return _minutes.length;
	}

	/** Sets the times from minutes. */
	public void set(int[] minutes) {
		_minutes = minutes == null ? new int[0] : minutes.clone();
	}

	public void setUndefined() {
		_minutes = new int[0];
	}

	public HecTime element(int i) {
		HecTime t = new HecTime();
		t.set(_minutes[i]);
		return t;
	}

	/** The times in minutes. */
	public int[] getIntArray() {
		return _minutes.clone();
	}

	/** Index of the element at time, -1 if none. */
	public int index(HecTime time) {
		int m = time.getMinutes();
		for (int i = 0; i < _minutes.length; i++) {
			if (_minutes[i] == m) return i;
		}
		return -1;
	}
}
