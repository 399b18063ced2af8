package hms.gui.basin;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.LagStraddleRoute;

/**
 * Editor of a reach routed by the straddle stagger method: the lag and the duration over which
 * the inflow is averaged.
 */
public class ReachHssView extends ReachLagView {
	protected LagStraddleRoute straddleModel;
	protected JLabel durationLabel;
	protected ModifiableTextField durationField;

	public ReachHssView(SedimentReach reach, BasinModel model) {
		super(reach, model);
		// The reach's routing method must be a LagStraddleRoute, or the cast throws.
		straddleModel = (LagStraddleRoute) reach.getRoutingMethod();
		start();
	}

	@Override
	public void buildLayout() {
		super.buildLayout();
		durationLabel = new JLabel();
		durationLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		durationLabel.setToolTipText(Messages.getMessage("HSS_Duration_TT"));
		durationField = number();
		layoutRows("HSS_Lag_TT", durationLabel, durationField);
		durationField.setEnabled(basinModel.isWritable());
	}

	/**
	 * Shows the lag and the duration, with their units; an unset value leaves its field empty.
	 */
	final void showValues() {
		ParamValue lag = straddleModel.getLag();
		ParamValue duration = straddleModel.getStraddleDuration();
		lagLabel.setText(Messages.getMessage("HSS_Lag_L") + " (" + lag.getUnits() + ")");
		lagField.resetText(lag.isSet() ? lag.toString() : "");
		durationLabel.setText(Messages.getMessage("HSS_Duration_L") + " (" + duration.getUnits() + ")");
		durationField.resetText(duration.isSet() ? duration.toString() : "");
	}

	@Override
	public boolean saveChanges() {
		// Both setters run even when the first fails.
		int lagError = straddleModel.setLag(lagField.getText());
		int durationError = straddleModel.setStraddleDuration(durationField.getText());
		showValues();
		return lagError == 0 && durationError == 0;
	}
}
