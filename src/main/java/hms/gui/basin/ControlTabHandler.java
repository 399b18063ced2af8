/*
 * Shows an optimization trial's fixed details and its searched parameters, and writes the edited
 * description and parameter values back to the trial. showValues fills the labels and rebuilds the
 * table from the trial's location; applyChanges stores the cells and then calls showValues so the
 * form shows what the trial kept. A listener on the location calls refreshFromModel when a
 * parameter is added or removed, and dispose releases it. The location may be null, in which case
 * the table has no rows and no listener is made.
 */
package hms.gui.basin;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.model.ModelManager;
import hms.model.data.FieldTypes;
import hms.model.optimization.BasinOptimizerParameter;
import hms.model.optimization.ModelContext;
import hms.model.optimization.OptimizeLocation;

/**
 * The tab of an optimization trial: its name, description, run and the element whose observed
 * flow it matches, over a table of the parameters it searches with their initial value, limits
 * and whether each is locked.
 */
public class ControlTabHandler extends BaseDataPanel {
	protected ModelContext trial;
	protected ModelManager model;
	protected OptimizeLocation location;
	protected JLabel nameField;
	protected ModifiableTextField descriptionField;
	protected JLabel runField;
	protected JLabel elementField;
	protected DataTable table;
	protected JScrollPane scrollPane;
	/**
	 * Made only when the trial has a location; dispose releases it.
	 */
	private ErosionTableListener parameterListener;

	public ControlTabHandler(ModelContext trial, ModelManager model) {
		this.trial = trial;
		this.model = model;
		// May be null; refreshTable, applyChanges and the listener set-up all check for that.
		location = trial.getOptimizeLocation(true);
		nameField = new JLabel();
		descriptionField = new ModifiableTextField("", FieldTypes.DESCRIPTION.getType());
		runField = new JLabel();
		elementField = new JLabel();
		// Four rows of label and value; column 0 takes no extra width and column 1 takes all of
		// it.
		TableLayout layout = new TableLayout(4, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		layout.setInsets(12, 4, 4, 4);
		JPanel form = new JPanel(layout);
		form.add(label("OPT_Name"));
		form.add(nameField);
		form.add(label("OPT_Description"));
		form.add(descriptionField);
		form.add(label("OPT_Run"));
		form.add(runField);
		form.add(label("OPT_Element"));
		form.add(elementField);
		setLayout(new BorderLayout());
		add(form, BorderLayout.NORTH);
		scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);
		showValues();
		if (location != null)
			parameterListener = new ErosionTableListener(this, this, location) {
				// a parameter added or removed from the tree's menu shows in the table at once
				public void onOpen(BasinOptimizerParameter param) {
					refreshFromModel();
				}

				public void onClose(BasinOptimizerParameter param) {
					refreshFromModel();
				}
			};
	}

	final void showValues() {
		nameField.setText(trial.getName());
		// A null description shows as empty so the field is never given null.
		descriptionField.resetText(trial.getDescription() == null ? "" : trial.getDescription());
		runField.setText(trial.getRunName());
		elementField.setText(trial.getElementName());
		refreshTable();
	}

	public String getElementName() {
		return trial.getName();
	}

	/**
	 * Builds the parameter table again from the trial.
	 */
	public void refreshTable() {
		// With no location the table is built with zero rows rather than failing.
		Vector parameters = location == null ? new Vector() : location.getParameters();
		Object[][] data = new Object[parameters.size()][6];
		for (int i = 0; i < data.length; i++) {
			BasinOptimizerParameter p = (BasinOptimizerParameter) parameters.get(i);
			data[i][0] = p.getDisplayName();
			// An absent variant shows as an empty cell.
			data[i][1] = p.getVariantName() == null ? "" : p.getVariantName();
			data[i][2] = FormPanel.text(p.getValue());
			data[i][3] = FormPanel.text(p.getMinValue());
			data[i][4] = FormPanel.text(p.getMaxValue());
			data[i][5] = Messages.getMessage(p.isDisabled() ? "OPT_Yes" : "OPT_No");
		}
		// A fresh table replaces the old one on each call, so edits not yet applied are dropped,
		// and the scroll pane is pointed at the new table at the end.
		table = new DataTable(this, data, new String[] { Messages.getMessage("OPT_ParamElement_L"),
				Messages.getMessage("OPT_Parameter_L"), Messages.getMessage("OPT_Initial_L"),
				Messages.getMessage("OPT_Minimum_L"), Messages.getMessage("OPT_Maximum_L"),
				Messages.getMessage("OPT_Locked_L") });
		table.configureColumns();
		table.setColumnEditable(false, 0);
		table.setColumnEditable(false, 1);
		// Initial, minimum, maximum and locked follow isEditable(); the element and parameter
		// names are never editable.
		for (int c = 2; c < 6; c++)
			table.setColumnEditable(isEditable(), c);
		// Rows mirror the location's parameters one for one, so the user may not add or remove
		// them here.
		table.setInsertAllowed(false);
		table.setDeleteAllowed(false);
		table.setAppendAllowed(false);
		Vector<String> choices = new Vector<String>();
		choices.add(Messages.getMessage("OPT_Yes"));
		choices.add(Messages.getMessage("OPT_No"));
		ModifiableComboBox box = new ModifiableComboBox();
		box.setModel(new DefaultComboBoxModel<String>(choices));
		// The locked column is edited through a Yes/No box holding the same messages the cells are
		// filled with, so applyChanges can compare by text.
		TableColumn column = table.getColumnModel().getColumn(5);
		column.setCellEditor(new DelegatingCellEditor(box));
		column.setCellRenderer(new CellRenderer());
		scrollPane.setViewportView(table);
	}

	/**
	 * Marks the table edited or, with false, as matching the trial.
	 */
	public void setModified(boolean modified) {
		if (table != null)
			table.setModified(modified);
	}

	@Override
	public boolean applyChanges() {
		trial.setDescription(descriptionField.getText());
		int status = 0;
		if (location != null && table != null) {
			// Commits any cell still being edited so its text is read below.
			table.stopEditing(true);
			Vector parameters = location.getParameters();
			// Stops at the shorter of the table and the parameter list, so a parameter added since
			// the table was built is left as it is.
			for (int i = 0; i < table.getRowCount() && i < parameters.size(); i++) {
				BasinOptimizerParameter p = (BasinOptimizerParameter) parameters.get(i);
				// Each setter returns a status and OR-ing keeps any nonzero one: 0 | 0 | 4 gives
				// 4, so the method returns false while the later rows are still processed.
				status |= p.setValueFromString(table.getCellText(i, 2).trim());
				status |= p.setMinValueFromString(table.getCellText(i, 3).trim());
				status |= p.setMaxValueFromString(table.getCellText(i, 4).trim());
				// Locked only when the cell equals the Yes message exactly; anything else unlocks
				// the parameter.
				p.setDisabled(Messages.getMessage("OPT_Yes").equals(table.getCellText(i, 5)));
			}
		}
		// Rebuilds the form from the trial so it shows the values as kept, not as typed.
		showValues();
		return status == 0;
	}

	@Override
	public void refreshFromModel() {
		// Hands showValues to later instead of rebuilding the form within the caller's step.
		later(this::showValues);
	}

	@Override
	public void dispose() {
		// Releases the location listener once; the null check also covers a trial with no
		// location.
		if (parameterListener != null) {
			parameterListener.dispose();
			parameterListener = null;
		}
		super.dispose();
	}
}
