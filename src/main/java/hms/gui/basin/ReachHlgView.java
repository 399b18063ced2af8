package hms.gui.basin;

import hms.Messages;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.LagRoute;

/**
 * Editor of a reach routed by the lag method: the lag time.
 */
public class ReachHlgView extends ReachLagView {
	protected LagRoute lagModel;

	public ReachHlgView(SedimentReach reach, BasinModel model) {
		super(reach, model);
		// The reach's routing method must be a LagRoute, or the cast throws ClassCastException.
		lagModel = (LagRoute) reach.getRoutingMethod();
		start();
	}

	@Override
	public void buildLayout() {
		super.buildLayout();
		layoutRows("HLG_Lag_TT");
	}

	/**
	 * Shows the lag, with its units; an unset lag leaves the field empty. A view whose method the
	 * reach no longer has shows nothing.
	 */
	final void showValues() {
		if (reach.getRoutingMethod() != lagModel)
			return;
		lagLabel.setText(Messages.getMessage("HLG_Lag_L") + " (" + lagModel.getLag().getUnits() + ")");
		lagField.resetText(lagModel.getLag().isSet() ? lagModel.getLag().toString() : "");
	}

	@Override
	public boolean saveChanges() {
		boolean valid = lagModel.setLag(lagField.getText()) == 0;
		showValues();
		return valid;
	}
}
