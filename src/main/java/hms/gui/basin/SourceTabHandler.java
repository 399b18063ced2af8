/*
 * Edits where and when a Run saves its state. showValues copies the run's name, state name,
 * description, timing choice and save time into the fields, then calls updateEnabled. The whenBox
 * action listener calls updateEnabled on every change. applyChanges writes the fields to the run
 * and shows the stored values again. It reports success only when every date or time setter it
 * called returned 0. refreshFromModel reruns showValues through later.
 */
package hms.gui.basin;

import javax.swing.JLabel;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.ModelManager;
import hms.model.data.FieldTypes;
import hms.model.optimization.Run;

/**
 * The save states tab of a simulation run: the name and description of the state the run saves,
 * and whether it is saved at the end of the run or at a given date and time.
 */
public class SourceTabHandler extends BaseDataPanel {
	protected Run run;
	protected ModelManager model;
	protected JLabel nameField;
	protected ModifiableTextField stateField;
	protected ModifiableTextField descriptionField;
	protected ModifiableComboBox whenBox;
	protected ModifiableTextField dateField;
	protected ModifiableTextField timeField;

	public SourceTabHandler(Run run, ModelManager model) {
		this.run = run;
		this.model = model;
		buildLayout();
	}

	public void buildLayout() {
		nameField = new JLabel(run.getName());
		stateField = new ModifiableTextField("", FieldTypes.NAME.getType());
		descriptionField = new ModifiableTextField("", FieldTypes.DESCRIPTION.getType());
		whenBox = combo("Run_SaveState_End", "Run_SaveState_Specified");
		// Changing the timing choice enables or disables the date and time fields at once, without
		// waiting for apply.
		whenBox.addActionListener(e -> updateEnabled());
		dateField = new ModifiableTextField("", FieldTypes.NAME.getType());
		timeField = new ModifiableTextField("", FieldTypes.NAME.getType());
		showValues();

		formLayout(6, 2);
		add(label("Run_Name"));
		add(nameField);
		add(label("Run_SaveState_Name"));
		add(stateField);
		add(label("Run_SaveState_Description"));
		add(descriptionField);
		add(label("Run_SaveState_When"));
		add(whenBox);
		add(label("Run_SaveState_Date"));
		add(dateField);
		add(label("Run_SaveState_Time"));
		add(timeField);
	}

	final void showValues() {
		nameField.setText(run.getName());
		stateField.resetText(text(run.getSaveStateName()));
		descriptionField.resetText(text(run.getSaveStateDescription()));
		select(whenBox, Messages.getMessage(run.isSaveStateAtEndOfRun() ? "Run_SaveState_End" : "Run_SaveState_Specified"));
		// A null or undefined save time leaves both the date and time fields empty.
		boolean timed = run.getSaveStateTime() != null && run.getSaveStateTime().isDefined();
		dateField.resetText(timed ? run.getSaveStateTime().date() : "");
		timeField.resetText(timed ? run.getSaveStateTime().time() : "");
		updateEnabled();
	}

	/**
	 * The date and time are edited only when the state is saved at a given time.
	 */
	final void updateEnabled() {
		// The selected item is compared with the localized text, so the combo box must hold the
		// same message strings that combo() was given.
		boolean specified = Messages.getMessage("Run_SaveState_Specified").equals(whenBox.getSelectedItem());
		dateField.setEnabled(specified);
		timeField.setEnabled(specified);
	}

	@Override
	public boolean applyChanges() {
		run.setSaveStateName(stateField.getText());
		run.setSaveStateDescription(descriptionField.getText());
		boolean atEnd = Messages.getMessage("Run_SaveState_End").equals(whenBox.getSelectedItem());
		run.setSaveStateAtEndOfRun(atEnd);
		int status = 0;
		// A date is stored only for a specified time and only if one is typed. The time is stored
		// only after the date returned 0. For example, choosing end of run leaves status at 0, and
		// the method returns true whatever the fields hold.
		if (!atEnd && dateField.getText().length() > 0) {
			status = run.setSaveStateDate(dateField.getText());
			if (status == 0 && timeField.getText().length() > 0)
				status = run.setSaveStateClock(timeField.getText());
		}
		// Fields are refilled from the run, so they show the values that were accepted rather than
		// what was typed.
		showValues();
		return status == 0;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}
}
