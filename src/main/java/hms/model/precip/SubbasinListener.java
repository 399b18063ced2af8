package hms.model.precip;

/**
 * Listener of the components of a subbasin of a meteorologic model. It registers itself with the
 * subbasin on construction.
 */
public class SubbasinListener {
	protected Subbasin subbasin;

	public SubbasinListener(Subbasin subbasin) {
		this.subbasin = subbasin;
		subbasin.addListener(this);
	}

	public Subbasin getSubbasin() {
		return subbasin;
	}

	/** A second call finds no subbasin and does nothing. */
	public void dispose() {
		if (subbasin != null) {
			subbasin.removeListener(this);
			subbasin = null;
		}
	}

	public void onDispose() {
	}

	public void onPrepare() {
	}

	public void onExecute() {
	}

	public void onComplete() {
	}

	public void onRefresh() {
	}

	public void onMeteorologyChanged() {
	}

	public void onMeteorologyReset() {
	}

	public void onLossChanged() {
	}

	public void onLossReset() {
	}

	public void onTransformChanged() {
	}

	public void onTransformReset() {
	}
}
