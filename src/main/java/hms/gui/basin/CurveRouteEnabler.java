/*
 * Forwards a reservoir route's change events to the matching update methods of a reservoir editor.
 * Each callback checks the panel first, since detach clears it, so events arriving after detach
 * are ignored.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;
import hms.model.basin.BasinObserver;
import hms.model.basin.ElevationFunctionType;
import hms.model.basin.InitialConditionType;
import hms.model.basin.ReservoirRoute;
import hms.model.data.PairedDataType;

/**
 * Shows the changes of a reservoir's outflow curve routing in its editor.
 */
class CurveRouteEnabler extends BasinObserver {
	private ReservoirElementPanel panel;

	CurveRouteEnabler(ReservoirElementPanel owner, ReservoirElementPanel panel, ReservoirRoute route) {
		super(route);
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		panel = null;
	}

	@Override
	public void onCurveChanged() {
		// A curve change refreshes all four function choices.
		if (panel != null) {
			panel.updateSoFunction(false);
			panel.updateEsFunction(false);
			panel.updateEaFunction(false);
			panel.updateEoFunction(false);
		}
	}

	@Override
	public void onCurveTypeChanged(ElevationFunctionType curveType) {
		// A curve type change updates the store type and both choice lists together.
		if (panel != null) {
			panel.updateStoreType(false);
			panel.updatePrimaryChoices(false);
			panel.updateInitialConditionChoices(false);
		}
	}

	@Override
	public void onPrimaryTableTypeChanged(PairedDataType newType) {
		if (panel != null)
			panel.updatePrimaryChoices(false);
	}

	@Override
	public void onTableUpdated() {
		if (panel != null)
			panel.updateEsFunction(false);
	}

	@Override
	public void onAreaTableUpdated() {
		if (panel != null)
			panel.updateEaFunction(false);
	}

	/**
	 * Only the initial condition choices are refreshed; the new value itself is not read here.
	 */
	@Override
	public void onInitialValueChanged(InitialConditionType initialType, HecDouble newValue) {
		if (panel != null)
			panel.updateInitialConditionChoices(false);
	}
}
