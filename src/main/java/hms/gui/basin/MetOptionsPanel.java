/*
 * Edits one flag of a meteorologic model, whether evapotranspiration is computed with
 * precipitation, through a check box beside the model's name. A click applies the box's state to
 * the model at once. A MetOptionsListener reports model changes back, and refresh sets the box
 * from the model. dispose detaches that listener and marks the panel disposed, after which clicks
 * and refreshes do nothing.
 */
package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import hms.Messages;
import hms.model.meteorology.BasinModelListener;
import hms.model.precip.BasinModel;

/**
 * The options tab of a meteorologic model with an evapotranspiration method: whether
 * evapotranspiration is computed during precipitation.
 */
public class MetOptionsPanel extends ActiveEditor implements ActionListener {
	protected JCheckBox etWithPrecipBox;
	private BasinModelListener modelListener;

	public MetOptionsPanel(BasinModel model) {
		super(model);
		JLabel nameLabel = new JLabel(Messages.getMessage("Met_Name_L"));
		nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		JLabel nameField = new JLabel(model.getName());
		bold(nameLabel, nameField);
		etWithPrecipBox = new JCheckBox(Messages.getMessage("MetOptions_EtWithPrecip_L"), model.isAllowEtWithPrecip());
		etWithPrecipBox.setToolTipText(Messages.getMessage("MetOptions_EtWithPrecip_TT"));
		// A read-only model gets a disabled box, so it cannot be clicked.
		etWithPrecipBox.setEnabled(model.isWritable());
		etWithPrecipBox.addActionListener(this);
		formLayout(2, 2);
		add(nameLabel);
		add(nameField);
		add(new JLabel());
		add(etWithPrecipBox);
		modelListener = new MetOptionsListener(this, model);
	}

	@Override
	public boolean applyChanges() {
		// The change counts as applied only when the setter returns status 0.
		return model.setAllowEtWithPrecip(etWithPrecipBox.isSelected()) == 0;
	}

	/**
	 * The choice is stored as soon as the box is clicked.
	 */
	public void actionPerformed(ActionEvent e) {
		if (!disposed)
			apply();
	}

	@Override
	public void refresh() {
		if (!disposed)
			etWithPrecipBox.setSelected(model.isAllowEtWithPrecip());
	}

	@Override
	public void dispose() {
		// The listener field is cleared after the first detach, so a second dispose skips it.
		if (modelListener != null) {
			modelListener.detach();
			modelListener = null;
		}
		disposed = true;
	}
}
