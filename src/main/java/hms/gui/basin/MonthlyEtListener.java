package hms.gui.basin;

import hms.model.precip.EtSeriesModel;
import hms.model.precip.TimeListener;

/**
 * Refreshes a subbasin's monthly evapotranspiration table whenever the method's data change.
 */
class MonthlyEtListener extends TimeListener {
	private MonthlyEtPanel target;

	MonthlyEtListener(MonthlyEtPanel owner, MonthlyEtPanel target, EtSeriesModel method) {
		super(method);
		this.target = target;
	}

	public void detach() {
		dispose();
		target = null;
	}

	@Override
	public void onDataReset() {
		try {
			target.refresh();
		} catch (NullPointerException e) {
		}
	}
}
