package hms.model.precip;

import hec.heclib.util.HecTime;

/**
 * Listener of a grid data source. It registers itself on construction; reset unregisters it.
 */
public class DataSourceListener {
	protected DataSource source;

	public DataSourceListener(DataSource source) {
		this.source = source;
		source.addListener(this);
	}

	/** A second call finds no source and does nothing. */
	public void reset() {
		if (source != null) {
			source.removeListener(this);
			source = null;
		}
	}

	public void startTimeChanged(HecTime time) {
	}

	public void endTimeChanged(HecTime time) {
	}
}
