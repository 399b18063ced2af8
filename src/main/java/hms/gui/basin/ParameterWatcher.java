/*
 * Listens to a reach's sediment settings and passes each change to the matching update of its
 * sediment parameters panel; detaching drops the panel, and every handler then does nothing.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.sediment.DepositionLimit;
import hms.model.basin.sediment.ErosionLimit;
import hms.model.basin.sediment.SedimentManager;
import hms.model.basin.sediment.TransportListener;

/**
 * Shows in a reach's sediment parameters the changes of the reach's sediment settings.
 */
class ParameterWatcher extends TransportListener {
	private SedimentParamsPanel panel;

	ParameterWatcher(SedimentParamsPanel owner, SedimentParamsPanel panel, SedimentManager sediment) {
		super(sediment);
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		panel = null;
	}

	@Override
	public void onErosionChanged(ErosionLimit method) {
		if (panel != null)
			panel.selectErosionLimit(false);
	}

	@Override
	public void onDepositionChanged(DepositionLimit method) {
		// A changed deposition limit is selected again and the panel laid out again; the
		// temperature flag below does the same.
		if (panel != null) {
			panel.selectDepositionLimit(false);
			panel.layoutComponents(false);
		}
	}

	/**
	 * Value, threshold, rate and mass rate changes refresh the bed depth, bed width, active factor
	 * and average temperature fields, in that order.
	 */
	@Override
	public void onValueChanged(ParamValue depth) {
		if (panel != null)
			panel.updateBedDepthField();
	}

	@Override
	public void onThresholdChanged(ParamValue width) {
		if (panel != null)
			panel.updateBedWidthField();
	}

	@Override
	public void onRateChanged(ParamValue factor) {
		if (panel != null)
			panel.updateActiveFactorField();
	}

	@Override
	public void onMassRateChanged(ParamValue temperature) {
		if (panel != null)
			panel.updateTempAverageField();
	}

	@Override
	public void onFlagChanged(boolean useGage) {
		if (panel != null) {
			panel.selectTempMethod(false);
			panel.layoutComponents(false);
		}
	}

	/**
	 * A name change selects the temperature gage again, with no new layout.
	 */
	@Override
	public void onNameChanged(String gage) {
		if (panel != null)
			panel.selectTempGage(false);
	}
}
