/*
 * Edits a grid record's description, data file and pathname, and shows its name and type
 * read-only. The constructor fills the fields from the record through showValues and lays them out
 * in a five-row, two-column form. It then registers a GridRecordListener on the record.
 * applyChanges writes back the edited fields and reloads them all, refreshFromModel hands the same
 * reload to later, and dispose detaches the listener.
 */
package hms.gui.basin;

import javax.swing.JLabel;

import hms.gui.editor.ModifiableTextField;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.FieldTypes;

/**
 * The tab of a grid record: its name, description and type, and the data file and pathname its
 * grids are read from.
 */
public class LevelTabHandler extends BaseDataPanel {
	protected DataItem grid;
	protected DataSet gridManager;
	protected JLabel nameField;
	protected ModifiableTextField descriptionField;
	protected JLabel typeField;
	protected ModifiableTextField fileField;
	protected ModifiableTextField pathField;
	private GridRecordListener gridListener;

	public LevelTabHandler(DataItem data, DataSet dm) {
		grid = data;
		gridManager = dm;
		nameField = new JLabel();
		descriptionField = new ModifiableTextField("", FieldTypes.DESCRIPTION.getType());
		typeField = new JLabel();
		fileField = new ModifiableTextField("", FieldTypes.PATH.getType());
		pathField = new ModifiableTextField("", FieldTypes.PATH.getType());
		showValues();
		formLayout(5, 2);
		add(label("Grid_Name"));
		add(nameField);
		add(label("Grid_Description"));
		add(descriptionField);
		add(label("Grid_Type"));
		add(typeField);
		add(label("Grid_File"));
		add(fileField);
		add(label("Grid_Path"));
		add(pathField);
		gridListener = new GridRecordListener(this, grid);
	}

	final void showValues() {
		nameField.setText(grid.getName());
		descriptionField.resetText(text(grid.getDescription()));
		// A record without a parameter type shows an empty type instead of failing on toString.
		typeField.setText(grid.getParameterType() == null ? "" : grid.getParameterType().toString());
		fileField.resetText(text(grid.getDssFileName()));
		pathField.resetText(text(grid.getPathname()));
	}

	public String getElementName() {
		return grid.getName();
	}

	@Override
	public boolean applyChanges() {
		// Each field is compared with the record's value as text() renders it, the same form the
		// field was filled with, so a setter runs only for a field whose text changed.
		if (!descriptionField.getText().equals(text(grid.getDescription())))
			grid.setDescription(descriptionField.getText());
		if (!fileField.getText().equals(text(grid.getDssFileName())))
			grid.setDssFileName(fileField.getText(), true);
		if (!pathField.getText().equals(text(grid.getPathname())))
			grid.setPathname(pathField.getText());
		// Reloading after the writes shows what the record now holds, not just what was typed.
		showValues();
		return true;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}

	@Override
	public void dispose() {
		// The listener field is cleared after the first detach, so a second dispose skips it.
		if (gridListener != null) {
			gridListener.detach();
			gridListener = null;
		}
		super.dispose();
	}
}
