/*
 * Edits a meteorologic model's standard project storm: two number fields and a yes/no box are
 * filled from the storm by showValues and written back by applyChanges. A storm listener and a
 * model observer, made last in the constructor after the form exists, keep the form current, and
 * dispose detaches both.
 */
package hms.gui.basin;

import javax.swing.JLabel;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.precip.BasinModel;
import hms.model.precip.StandardProjectStorm2;

/**
 * The precipitation tab of a meteorologic model using the standard project storm: the index
 * precipitation, the storm's area and whether the storm is distributed over the subbasins.
 */
public class CulvertTabHandler extends TankViewHandler {
	protected StandardProjectStorm2 storm;
	protected JLabel indexLabel;
	protected ModifiableTextField indexField;
	protected JLabel areaLabel;
	protected ModifiableTextField areaField;
	protected ModifiableComboBox swdBox;
	private ProjectStormListener stormListener;
	private ModelObserver modelObserver;

	public CulvertTabHandler(BasinModel model) {
		super(model);
		// The model's precipitation method must be the standard project storm, or the cast throws.
		storm = (StandardProjectStorm2) model.getPrecipMethod();
		indexLabel = label("SPS_Index");
		indexField = number();
		areaLabel = label("SPS_Area");
		areaField = number();
		swdBox = combo("SPS_Yes", "SPS_No");
		formLayout(4, 2);
		add(caption);
		add(label);
		add(indexLabel);
		add(indexField);
		add(areaLabel);
		add(areaField);
		add(label("SPS_Swd"));
		add(swdBox);
		showValues();
		stormListener = new ProjectStormListener(this, storm);
		modelObserver = new ModelObserver(this, model);
	}

	/**
	 * Appends the value's units in parentheses when it has any, e.g. units "in" give the label
	 * followed by " (in)"; null or empty units give the label alone.
	 */
	private static String withUnits(String key, hms.ParamValue value) {
		String units = value.getUnitsLabel();
		String text = Messages.getMessage(key + "_L");
		return units == null || units.length() == 0 ? text : text + " (" + units + ")";
	}

	final void showValues() {
		// The caption label shows the model's name.
		label.setText(model.getName());
		indexLabel.setText(withUnits("SPS_Index", storm.getIndexPrecipitation()));
		indexField.resetText(FormPanel.text(storm.getIndexPrecipitation()));
		areaLabel.setText(withUnits("SPS_Area", storm.getStormSize()));
		areaField.resetText(FormPanel.text(storm.getStormSize()));
		select(swdBox, Messages.getMessage(storm.isUseSwd() ? "SPS_Yes" : "SPS_No"));
	}

	@Override
	public boolean applyChanges() {
		// Status codes are OR-ed, so any failing setter makes the result false; both setters run
		// regardless.
		int status = storm.setIndexPrecipitation(indexField.getText().trim());
		status |= storm.setStormSize(areaField.getText().trim());
		// Turns the option on only when the Yes message is selected; no selection counts as No.
		storm.setUseSwd(Messages.getMessage("SPS_Yes").equals(swdBox.getSelectedItem()));
		// Shows the values as the storm now holds them.
		showValues();
		return status == 0;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}

	@Override
	public void dispose() {
		// Each watcher is detached once and cleared, so a second dispose does nothing more with
		// it.
		if (stormListener != null) {
			stormListener.detach();
			stormListener = null;
		}
		if (modelObserver != null) {
			modelObserver.detach();
			modelObserver = null;
		}
		super.dispose();
	}
}
