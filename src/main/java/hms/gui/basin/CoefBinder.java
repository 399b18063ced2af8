package hms.gui.basin;

import hms.ParamValue;
import hms.model.precip.EvapotranspirationMethod;
import hms.model.precip.SeriesListenerAdapter;

/**
 * Shows the changed grids and coefficient of a gridded Priestley Taylor evapotranspiration in its
 * editor. The method tells the three grids apart by the callback it uses.
 */
class CoefBinder extends SeriesListenerAdapter {
	private ComboPanel target;

	CoefBinder(ComboPanel owner, ComboPanel target, EvapotranspirationMethod method) {
		super(method);
		this.target = target;
	}

	@Override
	public void dispose() {
		super.dispose();
		target = null;
	}

	@Override
	public void onAddName(String temperatureGrid) {
		try {
			target.syncTempGrid(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onRemoveName(String solarGrid) {
		try {
			target.syncSolarGrid(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onRenameName(String cropGrid) {
		try {
			target.syncCropGrid(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onSourceChanged(ParamValue coefficient) {
		try {
			target.updateCoefField();
		} catch (NullPointerException e) {
		}
	}
}
