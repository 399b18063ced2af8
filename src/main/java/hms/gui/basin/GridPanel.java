/*
 * Lets the user pick a percent graph from the paired data and enter a lag time for a subbasin's
 * S-graph transform. The graph list comes from the paired data manager plus a no-graph entry. The
 * combo is built into a one-row form whose field and label become gridField and gridLabel. A
 * PairedTypeListener reports graph list changes to refreshPairedData. refresh and
 * refreshPairedData change the widgets only through tasks queued with SwingUtilities.invokeLater.
 */
package hms.gui.basin;


import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.SGraphTransform;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

/**
 * Editor of a subbasin's user-specified S-graph transform: the S-graph, chosen among the percent
 * graphs of the paired data, and the lag time.
 */
public class GridPanel extends FormStatusPanel {
	protected SGraphTransform transform;
	protected ModifiableComboBox pairedDataCombo;
	/**
	 * The lag field and its label.
	 */
	protected ModifiableTextField gridField;
	protected JLabel gridLabel;
	private PairedTypeListener graphListener;

	public GridPanel(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
		transform = (SGraphTransform) subbasin.getTransform();
		pairedDataCombo = new ModifiableComboBox(FieldTypes.COMBO.getType());
		// The list must be loaded before the stored graph name can be selected in it.
		loadGraphs();
		selectGraph(transform.getGraphName());
		buildForm(new String[] { "TSG_Lag" }, new JLabel(Messages.getMessage("TSG_Sgraph_L")), pairedDataCombo);
		// buildForm was given one key, so its only field and label hold the lag.
		gridField = fields[0];
		gridLabel = labels[0];
		updateState();
		graphListener = new PairedTypeListener(this, this, DataCache.getPairedDataManager());
	}

	private void loadGraphs() {
		pairedDataCombo.setModel(new DefaultComboBoxModel<String>(choices(DataCache.getPairedDataManager()
				.getTables(PairedDataType.PERCENT_GRAPH), PairedDataTable::getName, "TSG_No_Sgraph_Name")));
	}

	private void selectGraph(String name) {
		new PairedDataComboSelector(this, name).run();
	}

	/**
	 * The form has only the lag row, so row is never consulted here or in store.
	 */
	protected ParamValue value(int row) {
		return transform.getLag();
	}

	protected int store(int row, String text) {
		return transform.setLagText(text);
	}

	/**
	 * Enables the graph choice when the basin model can be edited and there is a graph to choose.
	 */
	final void updateState() {
		pairedDataCombo.setEnabled(basinModel.isWritable() && pairedDataCombo.getModel().getSize() > 1);
	}

	@Override
	public boolean applyChanges() {
		String graph = (String) pairedDataCombo.getSelectedItem();
		// An empty selection and the no-graph entry are both saved as an empty name, so the
		// placeholder text never becomes a graph name.
		transform.setGraphName(graph == null || graph.equals(Messages.getMessage("TSG_No_Sgraph_Name")) ? "" : graph);
		return super.applyChanges();
	}

	@Override
	public void refresh() {
		// Returns at once after dispose, so no tasks are queued for a torn-down panel.
		if (disposed)
			return;
		ParamValue lag = transform.getLag();
		// The label carries the lag's current units in parentheses after the lag text, so a change
		// of units shows without rebuilding the form.
		SwingUtilities.invokeLater(new GridLabelSetter(this, Messages.getMessage("TSG_Lag_L") + " (" + lag.getUnitsLabel() + ")"));
		SwingUtilities.invokeLater(new GridFieldSetter(this, ParameterForm.text(lag)));
		SwingUtilities.invokeLater(new PairedDataComboSelector(this, transform.getGraphName()));
	}

	/**
	 * Told when percent graphs are added, removed or renamed.
	 */
	public void refreshPairedData() {
		SwingUtilities.invokeLater(new PairedDataComboRefresher(this));
	}

	@Override
	public void dispose() {
		// The null check below makes a second dispose leave the listener alone.
		super.dispose();
		if (graphListener != null) {
			graphListener.reload();
			graphListener = null;
		}
	}
}
