/*
 * Edits a Clark transform as a two-row form: row 0 is the time of concentration and row 1 the
 * storage coefficient. Message keys are built from a prefix.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.ClarkTransform;

/**
 * Editor of a subbasin's Clark unit hydrograph transform: the time of concentration and the
 * storage coefficient.
 */
public class ClarkPanel extends FormStatusPanel {
	protected ClarkTransform transform;

	public ClarkPanel(Subbasin2 subbasin, BasinModel model) {
		// The public constructor uses the "TCL" prefix, giving keys TCL_Tc and TCL_R.
		this(subbasin, model, "TCL");
	}

	protected ClarkPanel(Subbasin2 subbasin, BasinModel model, String keyPrefix) {
		super(subbasin, model);
		transform = (ClarkTransform) subbasin.getTransform();
		// Subclasses choosing another prefix get the same two rows under their own keys.
		buildForm(new String[] { keyPrefix + "_Tc", keyPrefix + "_R" });
	}

	protected ParamValue value(int row) {
		// Row 0 is the time of concentration; any other row maps to the storage coefficient.
		return row == 0 ? transform.getTimeOfConcentration() : transform.getStorageCoefficient();
	}

	protected int store(int row, String text) {
		return row == 0 ? transform.setTimeOfConcentration(text) : transform.setStorageCoefficient(text);
	}
}
