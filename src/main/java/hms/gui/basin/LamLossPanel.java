/*
 * Shows and stores the five parameters of one plane's Green and Ampt loss in a form. value and
 * store map the form's row numbers, in the order of the keys given to buildForm, onto the loss's
 * getters and setters. A GreenAmptLossWatcher calls the five refresh methods, and each of them
 * redraws the whole form. dispose detaches the watcher after the base class is done.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.GreenAmptLoss;

/**
 * Editor of a subbasin's Green and Ampt loss: initial loss, moisture deficit, wetting front
 * suction and hydraulic conductivity. index picks the plane under a kinematic wave transform.
 */
public class LamLossPanel extends FormViewPanel implements GreenAmptLossPanel {
	protected GreenAmptLoss loss;
	private GreenAmptLossWatcher lossWatcher;

	public LamLossPanel(Subbasin2 subbasin, int index, BasinModel model) {
		super(subbasin, model);
		// planeLoss picks the loss of the plane given by index. The cast requires a GreenAmptLoss,
		// or a ClassCastException follows.
		loss = (GreenAmptLoss) planeLoss(subbasin, index);
		buildForm(new String[] { "LAM_Initial", "LAM_Deficit", "LAM_Suction", "LAM_Conductivity", "LDC_Imperv" });
		lossWatcher = new GreenAmptLossWatcher(this, this, loss);
	}

	public void refreshInitialContent() {
		refresh();
	}

	public void refreshSaturatedContent() {
		refresh();
	}

	public void refreshSuction() {
		refresh();
	}

	public void refreshConductivity() {
		refresh();
	}

	public void refreshImpervious() {
		refresh();
	}

	protected ParamValue value(int row) {
		// Row 4 is the LDC_Imperv row and maps to the loss state. For the five rows built, the
		// default case therefore covers only row 3, the conductivity.
		if (row == 4)
			return loss.getState();
		switch (row) {
		case 0:
			return loss.getInitialLoss();
		case 1:
			return loss.getMoistureDeficit();
		case 2:
			return loss.getWettingFrontSuction();
		default:
			return loss.getHydraulicConductivity();
		}
	}

	protected int store(int row, String text) {
		// Same row mapping as value: row 4 stores the state by name, and the default stores the
		// conductivity for row 3.
		if (row == 4)
			return loss.setStateName(text);
		switch (row) {
		case 0:
			return loss.setInitialLoss(text);
		case 1:
			return loss.setMoistureDeficit(text);
		case 2:
			return loss.setWettingFrontSuction(text);
		default:
			return loss.setHydraulicConductivity(text);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		if (lossWatcher != null) {
			lossWatcher.detach();
			lossWatcher = null;
		}
	}
}
