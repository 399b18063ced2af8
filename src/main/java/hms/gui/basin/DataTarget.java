package hms.gui.basin;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.TableColumn;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.model.data.DataCache;
import hms.model.data.ElementGroup;
import hms.model.data.Gage;
import hms.model.data.Gage2;
import hms.model.data.ModelSettings;
import hms.model.data.RecordingMode;
import hms.model.data.SeriesCategory;
import hms.model.precip.BasinModel;
import hms.model.precip.CompositeSubbasin;

/**
 * The gage selection tab of a subbasin under gage weights: which precipitation gages, recording
 * ones and the model's total storm gages, the subbasin's precipitation is weighted from.
 */
public class DataTarget extends MetTablePanel {
	protected String nodeName;
	protected CompositeSubbasin element;
	protected ElementGroup group;
	private ClearableDataListener groupListener;

	public DataTarget(BasinModel model, String nodeName) {
		super(model);
		this.nodeName = nodeName;
		// The subbasin's precipitation element must be a gage weights element, or the cast throws.
		element = (CompositeSubbasin) model.getSubbasin(nodeName).getPrecipElement();
		group = model.getElementGroup();
		buildLayout();
		groupListener = new ClearableDataListener(this, this, group);
		modelObserver = new ModelObserver(this, model);
	}

	/**
	 * The recording precipitation gages and the total storm gages of the model, by name.
	 */
	final List gageNames() {
		Vector<String> names = new Vector<String>();
		List gages = DataCache.getTimeSeries(SeriesCategory.PRECIPITATION);
		for (int i = 0; i < gages.size(); i++)
			names.add(((Gage) gages.get(i)).getName());
		for (Iterator i = group.getElementsOfType(RecordingMode.TOTAL_STORM).iterator(); i.hasNext();)
			names.add(((Gage2) i.next()).getName());
		Collections.sort(names, ModelSettings.getNameComparator());
		return names;
	}

	@Override
	public String[] getColumnNames() {
		return new String[] { Messages.getMessage("Gages_GageName_L"), Messages.getMessage("Gages_Use_L") };
	}

	@Override
	public Object[][] getTableData() {
		List names = gageNames();
		Object[][] data = new Object[names.size()][2];
		for (int i = 0; i < names.size(); i++) {
			data[i][0] = names.get(i);
			data[i][1] = Messages.getMessage(element.findLink((String) names.get(i)) != null ? "Gages_Yes" : "Gages_No");
		}
		return data;
	}

	@Override
	protected void configureTable(DataTable t) {
		super.configureTable(t);
		Vector<String> choices = new Vector<String>();
		choices.add(Messages.getMessage("Gages_Yes"));
		choices.add(Messages.getMessage("Gages_No"));
		ModifiableComboBox box = new ModifiableComboBox();
		box.setModel(new DefaultComboBoxModel<String>(choices));
		TableColumn column = t.getColumnModel().getColumn(1);
		column.setCellEditor(new DelegatingCellEditor(box));
		column.setCellRenderer(new CellRenderer());
	}

	/**
	 * A selected gage joins the model's gage group when it is not there yet and gets a weight in
	 * the subbasin; a gage no longer selected loses its weight.
	 */
	@Override
	protected int storeRow(int row, Vector cells) {
		String name = cell(cells, 0);
		boolean use = Messages.getMessage("Gages_Yes").equals(cell(cells, 1));
		if (!use)
			return element.findLink(name) == null ? 0 : element.removeLink(name);
		if (group.findElement(name) == null && group.addElement(name, RecordingMode.RECORDING) == null)
			return -1;
		return element.getOrCreateLink(name) == null ? -1 : 0;
	}

	/**
	 * Told when a gage of the model's group is added, removed or renamed.
	 */
	public void refreshData() {
		refresh();
	}

	@Override
	public void dispose() {
		if (groupListener != null) {
			groupListener.detach();
			groupListener = null;
		}
		super.dispose();
	}
}
