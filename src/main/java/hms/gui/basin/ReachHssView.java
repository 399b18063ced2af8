package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.LagStraddleRoute;
import hms.model.data.FieldTypes;

/**
 * Editor of a reach routed by the straddle stagger method: the lag and the duration over which
 * the inflow is averaged.
 */
public class ReachHssView extends BasinEditorBase {
	protected LagStraddleRoute straddleModel;
	protected JLabel nameLabel;
	protected JLabel lagLabel;
	protected ModifiableTextField lagField;
	protected JLabel durationLabel;
	protected ModifiableTextField durationField;
	private BasinParameterListener parameterListener;

	public ReachHssView(SedimentReach reach, BasinModel model) {
		super(reach, model);
		// The reach's routing method must be a LagStraddleRoute, or the cast throws.
		straddleModel = (LagStraddleRoute) reach.getRoutingMethod();
		parameterListener = new BasinParameterListener(this, this, reach);
		buildLayout();
	}

	@Override
	public void buildLayout() {
		super.buildLayout();
		Font font = getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		JLabel nameCaption = new JLabel(Messages.getMessage("Element_Name_L"));
		nameCaption.setHorizontalTextPosition(SwingConstants.RIGHT);
		nameCaption.setToolTipText(Messages.getMessage("Element_Name_TT"));
		nameCaption.setFont(bold);
		nameLabel = new JLabel(reach.getName());
		nameLabel.setFont(bold);
		lagLabel = new JLabel();
		lagLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		lagLabel.setToolTipText(Messages.getMessage("HSS_Lag_TT"));
		lagField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		durationLabel = new JLabel();
		durationLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		durationLabel.setToolTipText(Messages.getMessage("HSS_Duration_TT"));
		durationField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		showValues();

		TableLayout layout = new TableLayout(4, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		layout.setInsets(12, 4, 4, 4);
		setLayout(layout);
		add(headerLabel);
		add(headerField);
		add(nameCaption);
		add(nameLabel);
		add(lagLabel);
		add(lagField);
		add(durationLabel);
		add(durationField);
		boolean editable = basinModel.isWritable();
		lagField.setEnabled(editable);
		durationField.setEnabled(editable);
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

	@Override
	public void refreshAll() {
		SwingUtilities.invokeLater(() -> {
			if (!disposed)
				showValues();
		});
	}

	@Override
	public void setElementName(String name) {
		SwingUtilities.invokeLater(() -> {
			if (!disposed)
				nameLabel.setText(name);
		});
	}

	@Override
	public void dispose() {
		super.dispose();
		if (parameterListener != null) {
			parameterListener.visitReset();
			parameterListener = null;
		}
	}
}
