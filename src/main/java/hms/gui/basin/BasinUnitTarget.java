package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.ScsTransform2;

/**
 * Editor of a subbasin's SCS unit hydrograph transform: the lag time.
 */
public class BasinUnitTarget extends FormStatusPanel {
	protected ScsTransform2 transform;
	private BasinUnitListener transformListener;

	public BasinUnitTarget(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
		transform = (ScsTransform2) subbasin.getTransform();
		transformListener = new BasinUnitListener(this, this, transform);
		buildForm(new String[] { "TSC_Lag" });
	}

	protected ParamValue value(int row) {
		return transform.getLag();
	}

	protected int store(int row, String text) {
		return transform.setLag(text);
	}

	/**
	 * Told by the transform's listener when the lag changes.
	 */
	@Override
	public void refreshValues() {
		refresh();
	}

	@Override
	public void dispose() {
		super.dispose();
		if (transformListener != null) {
			transformListener.dispose();
			transformListener = null;
		}
	}
}
