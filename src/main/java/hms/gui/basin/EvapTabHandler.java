package hms.gui.basin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.DataTable;
import hms.model.data.ElementGroup;
import hms.model.data.FieldTypes;
import hms.model.data.Gage2;
import hms.model.data.ModelSettings;
import hms.model.data.RecordingMode;
import hms.model.precip.BasinModel;

/**
 * The total storm gages tab of a meteorologic model using gage weights: gages with no record, only
 * the total depth of the storm. Rows are added for new gages and removed for dropped ones.
 */
public class EvapTabHandler extends MetTablePanel {
	protected ElementGroup group;
	/**
	 * Shows the meteorologic model's name.
	 */
	protected ModifiableTextField textField;

	public EvapTabHandler(BasinModel model) {
		super(model);
		group = model.getElementGroup();
		textField = new ModifiableTextField(model.getName(), FieldTypes.NAME.getType());
		textField.setEditable(false);
		buildLayout();
		remove(label);
		((javax.swing.JPanel) getComponent(0)).add(textField);
		groupListener = new ClearableGroupListener(this, group);
		modelObserver = new ModelObserver(this, model);
	}

	final List gages() {
		List gages = new ArrayList(group.getElementsOfType(RecordingMode.TOTAL_STORM));
		java.util.Collections.sort(gages, (a, b) -> ModelSettings.getNameComparator().compare(((Gage2) a).getName(),
				((Gage2) b).getName()));
		return gages;
	}

	@Override
	public String[] getColumnNames() {
		return new String[] { Messages.getMessage("Gages_GageName_L"), Messages.getMessage("Gages_TotalDepth_L") };
	}

	@Override
	public Object[][] getTableData() {
		List gages = gages();
		Object[][] data = new Object[gages.size()][2];
		for (int i = 0; i < gages.size(); i++) {
			Gage2 g = (Gage2) gages.get(i);
			data[i][0] = g.getName();
			data[i][1] = FormPanel.text(g.getTotalPrecip());
		}
		return data;
	}

	/**
	 * Names may be entered in new rows, and rows may be added and deleted.
	 */
	@Override
	protected void configureTable(DataTable t) {
		super.configureTable(t);
		t.setColumnEditable(isEditable(), 0);
		t.setInsertAllowed(isEditable());
		t.setDeleteAllowed(isEditable());
		t.setAppendAllowed(isEditable());
	}

	/**
	 * Gages missing from the table are removed from the model before the rows are stored.
	 */
	@Override
	public boolean applyChanges() {
		if (table == null)
			return true;
		table.stopEditing(true);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < table.getRowCount(); i++)
			names.add(cell(table.getRowData(i), 0));
		for (Iterator i = gages().iterator(); i.hasNext();) {
			Gage2 g = (Gage2) i.next();
			boolean kept = false;
			for (String n : names)
				kept |= ModelSettings.getNameComparator().compare(n, g.getName()) == 0;
			if (!kept)
				group.removeElement(g);
		}
		return super.applyChanges();
	}

	@Override
	protected int storeRow(int row, Vector cells) {
		String name = cell(cells, 0);
		if (name.length() == 0)
			return 0;
		Gage2 g = group.findElement(name);
		if (g == null)
			g = group.addElement(name, RecordingMode.TOTAL_STORM);
		return g == null ? -1 : g.setTotalPrecipName(cell(cells, 1));
	}

	@Override
	public void setMessage(String message) {
		SwingUtilities.invokeLater(new TextUpdater(this, message));
	}
}
