package hms.gui.basin;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.model.ModelManager;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.optimization.DepthAreaAnalysis;

/**
 * The tab of a depth-area analysis: its name and the simulation run whose frequency storm it sizes
 * to the area at each analysis point.
 */
public class DepthAreaPanel extends BaseDataPanel {
	protected DepthAreaAnalysis analysis;
	protected ModelManager model;
	protected JLabel nameField;
	protected ModifiableComboBox runBox;

	public DepthAreaPanel(DepthAreaAnalysis analysis, ModelManager model) {
		this.analysis = analysis;
		this.model = model;
		nameField = new JLabel();
		runBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		formLayout(2, 2);
		add(label("DepthArea_Name"));
		add(nameField);
		add(label("DepthArea_Run"));
		add(runBox);
		showValues();
	}

	final void showValues() {
		nameField.setText(analysis.getName());
		Vector<String> runs = new Vector<String>();
		List names = model.getDataStore().getNames();
		for (int i = 0; i < names.size(); i++)
			runs.add((String) names.get(i));
		Collections.sort(runs, ModelSettings.getNameComparator());
		runs.add(0, Messages.getMessage("DepthArea_Run_None"));
		runBox.setModel(new DefaultComboBoxModel<String>(runs));
		select(runBox, analysis.getRunName().length() > 0 ? analysis.getRunName() : runs.get(0));
	}

	public String getElementName() {
		return analysis.getName();
	}

	@Override
	public boolean applyChanges() {
		String run = (String) runBox.getSelectedItem();
		// only a run chosen in the box: a run renamed since it was shown keeps its new name
		if (runBox.isModified())
			analysis.setRunName(run == null || run.equals(Messages.getMessage("DepthArea_Run_None")) ? "" : run);
		showValues();
		return true;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}
}
