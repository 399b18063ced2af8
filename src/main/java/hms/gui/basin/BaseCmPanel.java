package hms.gui.basin;

import hec.heclib.util.HecDouble;

import hms.ParamValue;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.StandardBaseflow;

/**
 * Editor of a subbasin's constant monthly baseflow: one baseflow for each month.
 */
public class BaseCmPanel extends FormElementPanel {
	private static final String[] MONTHS = { "BCM_Jan", "BCM_Feb", "BCM_Mar", "BCM_Apr", "BCM_May", "BCM_Jun",
			"BCM_Jul", "BCM_Aug", "BCM_Sep", "BCM_Oct", "BCM_Nov", "BCM_Dec" };
	protected StandardBaseflow baseflow;

	public BaseCmPanel(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
		baseflow = (StandardBaseflow) subbasin.getBaseflow();
		buildForm(MONTHS);
	}

	protected ParamValue value(int row) {
		return baseflow.getMonthlyFlow(row);
	}

	/**
	 * An empty field clears the month's baseflow; text that is no number is refused.
	 */
	protected int store(int row, String text) {
		HecDouble flow = new HecDouble();
		if (text.trim().length() > 0 && flow.set(text) != 0)
			return -1;
		return baseflow.setMonthlyFlow(flow, row);
	}
}
