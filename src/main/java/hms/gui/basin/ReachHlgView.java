package hms.gui.basin;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.LagRoute;
import hms.model.data.FieldTypes;

/**
 * Editor of a reach routed by the lag method: the lag time.
 */
public class ReachHlgView extends BasinEditorBase {
	protected LagRoute lagModel;
	protected JLabel nameLabel;
	protected JLabel lagLabel;
	protected ModifiableTextField lagField;
	private BasinParameterListener parameterListener;

	public ReachHlgView(SedimentReach reach, BasinModel model) {
		super(reach, model);
		// The reach's routing method must be a LagRoute, or the cast throws ClassCastException.
		lagModel = (LagRoute) reach.getRoutingMethod();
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
		lagLabel.setToolTipText(Messages.getMessage("HLG_Lag_TT"));
		lagField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		showValues();

		TableLayout layout = new TableLayout(3, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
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
		lagField.setEnabled(basinModel.isWritable());
	}

	/**
	 * Shows the lag, with its units; an unset lag leaves the field empty.
	 */
	final void showValues() {
		lagLabel.setText(Messages.getMessage("HLG_Lag_L") + " (" + lagModel.getLag().getUnits() + ")");
		lagField.resetText(lagModel.getLag().isSet() ? lagModel.getLag().toString() : "");
	}

	@Override
	public boolean saveChanges() {
		boolean valid = lagModel.setLag(lagField.getText()) == 0;
		showValues();
		return valid;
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
