package hms.gui.basin;

import javax.swing.JLabel;

import hms.gui.editor.ModifiableTextField;
import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.FieldTypes;
import hms.model.data.PairedDataTable;

/**
 * The tab of a paired data function: its name, description, type and units, and the data file
 * and pathname where its values are stored.
 */
public class StageTabHandler extends BaseDataPanel {
	protected DssRecord record;
	protected DataCatalog catalog;
	protected JLabel nameField;
	protected ModifiableTextField descriptionField;
	protected JLabel typeField;
	protected JLabel unitsField;
	protected ModifiableTextField fileField;
	protected ModifiableTextField pathField;

	public StageTabHandler(DssRecord record, DataCatalog catalog) {
		this.record = record;
		this.catalog = catalog;
		buildLayout();
	}

	private PairedDataTable table() {
		return record instanceof PairedDataTable ? (PairedDataTable) record : null;
	}

	public void buildLayout() {
		nameField = new JLabel();
		descriptionField = new ModifiableTextField("", FieldTypes.DESCRIPTION.getType());
		typeField = new JLabel();
		unitsField = new JLabel();
		fileField = new ModifiableTextField("", FieldTypes.PATH.getType());
		pathField = new ModifiableTextField("", FieldTypes.PATH.getType());
		showValues();

		formLayout(6, 2);
		add(label("PD_Name"));
		add(nameField);
		add(label("PD_Description"));
		add(descriptionField);
		add(label("PD_Type"));
		add(typeField);
		add(label("PD_Units"));
		add(unitsField);
		add(label("PD_File"));
		add(fileField);
		add(label("PD_Path"));
		add(pathField);
		descriptionField.setEnabled(table() != null);
	}

	final void showValues() {
		nameField.setText(record.getBaseName());
		PairedDataTable table = table();
		descriptionField.resetText(table == null ? "" : text(table.getDescription()));
		typeField.setText(record.getPairedData() == null ? "" : record.getPairedData().toString());
		unitsField.setText(table == null ? "" : text(table.getXUnits()) + ", " + text(table.getUnits()));
		fileField.resetText(text(record.getDssFileName()));
		pathField.resetText(text(record.pathname()));
	}

	/**
	 * Stores the description, then the data file and the pathname where the values are read.
	 * @return false when the file or the pathname is not accepted
	 */
	@Override
	public boolean applyChanges() {
		PairedDataTable table = table();
		if (table != null && !descriptionField.getText().equals(text(table.getDescription())))
			table.setDescription(descriptionField.getText());
		int status = 0;
		boolean fileChanged = !fileField.getText().equals(text(record.getDssFileName()));
		if (fileChanged)
			status = record.setDssFileName(fileField.getText(), false, true);
		boolean pathChanged = status == 0 && !pathField.getText().equals(text(record.pathname()));
		if (pathChanged)
			status = record.setPathname(pathField.getText(), true);
		// other data chosen here are new values: the table takes the time of the change
		if (status == 0 && (fileChanged || pathChanged))
			record.setModified(true);
		showValues();
		return status == 0;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}
}
