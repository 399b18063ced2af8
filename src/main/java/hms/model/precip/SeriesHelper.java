package hms.model.precip;

import hms.model.basin.BasinElementState;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the grid cells that observe a snow component and the cell the component is computing.
 */
public class SeriesHelper {
	private List observers = new ArrayList();
	private int index;
	private boolean computing;

	public void add(BasinElementState observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void remove(BasinElementState observer) {
		observers.remove(observer);
	}

	/** Selects the cell computed next. */
	public void setIndex(int index) {
		this.index = index;
	}

	/** A compute of the cells starts at the first one. */
	public void begin() {
		computing = true;
		index = 0;
	}

	public void finish() {
		computing = false;
	}
}
