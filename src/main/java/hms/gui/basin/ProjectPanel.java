package hms.gui.basin;


import javax.swing.JLabel;

import hms.gui.editor.ModifiableTextField;
import hms.model.ModelManager;
import hms.model.data.FieldTypes;

/**
 * The project tab: the project's name, description and folder.
 */
public class ProjectPanel extends BaseDataPanel {
	protected ModelManager model;
	protected JLabel nameField;
	protected ModifiableTextField descriptionField;

	public ProjectPanel(ModelManager model) {
		this.model = model;
		JLabel nameLabel = label("Project_Name");
		nameField = new JLabel(model.getName());
		bold(nameLabel, nameField);
		descriptionField = new ModifiableTextField(text(model.getDescription()), FieldTypes.DESCRIPTION.getType());
		descriptionField.setEnabled(model.canEdit());
		formLayout(3, 2);
		add(nameLabel);
		add(nameField);
		add(label("Project_Description"));
		add(descriptionField);
		add(label("Project_Directory"));
		add(new JLabel(model.getDirectory()));
	}

	@Override
	public boolean isEditable() {
		return model.canEdit();
	}

	@Override
	public boolean applyChanges() {
		if (!descriptionField.getText().equals(text(model.getDescription())))
			model.editDescription(descriptionField.getText());
		descriptionField.resetText(text(model.getDescription()));
		return true;
	}

	/**
	 * Shows the project's name again after the project was renamed.
	 */
	public void updateTitle() {
		if (!disposed)
			nameField.setText(model.getName());
	}

	/**
	 * Shows the project's name and description again, after models were added or removed.
	 */
	@Override
	public void refresh() {
		if (disposed)
			return;
		nameField.setText(model.getName());
		descriptionField.resetText(text(model.getDescription()));
	}
}
