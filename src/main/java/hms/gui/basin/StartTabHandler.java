/*
 * Edits which saved state a simulation run starts from. showValues fills the combo box with the
 * state names other runs save, sorted, behind a localized "none" entry, and selects the run's
 * start state; applyChanges stores the choice, with "none" stored as an empty name, then shows the
 * values again.
 */
package hms.gui.basin;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.model.ModelManager;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.optimization.Run;

/**
 * The start states tab of a simulation run: the saved state, written by another run, that the run
 * starts from, or none.
 */
public class StartTabHandler extends BaseDataPanel {
	protected Run run;
	protected ModelManager model;
	protected JLabel nameField;
	protected ModifiableComboBox stateBox;

	public StartTabHandler(Run run, ModelManager model) {
		this.run = run;
		this.model = model;
		buildLayout();
	}

	public void buildLayout() {
		JLabel nameLabel = label("Run_Name");
		nameField = new JLabel(run.getName());
		JLabel stateLabel = label("Run_StartState");
		stateBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		showValues();

		formLayout(2, 2);
		add(nameLabel);
		add(nameField);
		add(stateLabel);
		add(stateBox);
	}

	/**
	 * Lists the states the other runs save, sorted, after the "none" entry, and selects the run's
	 * start state.
	 */
	final void showValues() {
		nameField.setText(run.getName());
		Vector<String> states = new Vector<String>();
		for (Iterator i = model.getDataStore().getRuns().iterator(); i.hasNext();) {
			Run other = (Run) i.next();
			String state = other.getSaveStateName();
			// Skips the run itself, null or empty names, and names already listed; for example,
			// runs saving s1 and s1, plus this run saving s2, give [none, s1].
			if (other != run && state != null && state.length() > 0 && !states.contains(state))
				states.add(state);
		}
		Collections.sort(states, ModelSettings.getNameComparator());
		String none = Messages.getMessage("Run_StartState_None");
		states.add(0, none);
		stateBox.setModel(new DefaultComboBoxModel<String>(states));
		String current = run.getStartStateName();
		// A start state that no other run saves any more shows as none.
		select(stateBox, current != null && states.contains(current) ? current : none);
	}

	@Override
	public boolean applyChanges() {
		String state = (String) stateBox.getSelectedItem();
		// A null selection is also stored as an empty name.
		run.setStartStateName(state == null || state.equals(Messages.getMessage("Run_StartState_None")) ? "" : state);
		showValues();
		return true;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}
}
