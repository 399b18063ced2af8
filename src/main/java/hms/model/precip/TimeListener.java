package hms.model.precip;

/**
 * Listener of an evapotranspiration method. One built with a method registers itself with it.
 */
public class TimeListener {
	protected PrecipMethod3 method;

	public TimeListener() {
	}

	public TimeListener(PrecipMethod3 method) {
		this.method = method;
		method.addListener(this);
	}

	/** A second call finds no method and does nothing. */
	public void dispose() {
		if (method != null) {
			method.removeListener(this);
			method = null;
		}
	}

	public void onComputeReset() {
	}

	public void onDataReset() {
	}
}
