/*
 * Relays a meteorologic model's changes to its editor. A storm type, element kind or snowmelt
 * change each updates one selection with false, and a unit system change refreshes the whole
 * editor. After detach clears the target, a late callback throws a NullPointerException that the
 * handler catches and drops.
 */
package hms.gui.basin;

import hms.model.meteorology.BasinModelListener;
import hms.model.precip.BasinModel;
import hms.model.precip.ElementKind;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.StormType;

/**
 * Shows the changed methods and units of a meteorologic model in its editor.
 */
class MetModelObserver extends BasinModelListener {
	private MetDataPanel target;

	MetModelObserver(MetDataPanel owner, BasinModel model, MetDataPanel target) {
		super(model);
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	@Override
	public void onStormTypeChanged(StormType type) {
		try {
			target.updatePrecipSelection(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onElementKindChanged(ElementKind type) {
		try {
			target.updateEvapotransSelection(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onSnowmeltMethodChanged(SnowmeltMethod type) {
		try {
			target.updateSnowmeltSelection(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void unitSystemChanged(int unitSystem) {
		try {
			// A unit change refreshes the whole editor, not one selection.
			target.refresh();
		} catch (NullPointerException e) {
		}
	}
}
