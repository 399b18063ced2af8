/*
 * Edits which paired-data unit hydrograph a subbasin's user-specified transform uses. The
 * constructor builds the form and calls showValues, which rebuilds the combo's choices from the
 * data cache on every call, so tables added or removed since the last call appear or vanish. save
 * writes the selection back to the transform, mapping the no-graph entry to an empty name.
 * refreshAll and updateTitle hand their work to later rather than changing the widgets at once.
 */
package hms.gui.basin;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.transform.UnitHydrographTransform;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

/**
 * Editor of a subbasin's user-specified unit hydrograph transform: the unit hydrograph, chosen
 * among the unit hydrographs of the paired data.
 */
public class UnitHydrographPanel extends StatusPanel {
	protected UnitHydrographTransform transform;
	protected JLabel nameLabel;
	protected ModifiableComboBox graphCombo;

	public UnitHydrographPanel(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
		// The subbasin's transform must be a user-specified unit hydrograph, or the cast throws.
		transform = (UnitHydrographTransform) subbasin.getTransform();
		buildComponents();
		JLabel nameCaption = label("Element_Name");
		nameLabel = new JLabel(subbasin.getName());
		bold(nameCaption, nameLabel);
		graphCombo = new ModifiableComboBox(FieldTypes.COMBO.getType());
		showValues();
		// The combo is locked when the panel cannot be edited, and also when it lists only the
		// no-graph entry, that is when no unit hydrograph table exists.
		graphCombo.setEnabled(isEditable() && graphCombo.getModel().getSize() > 1);
		formLayout(3, 2);
		add(statusCaption);
		add(statusLabel);
		add(nameCaption);
		add(nameLabel);
		add(label("TUH_Graph"));
		add(graphCombo);
	}

	/**
	 * Lists the unit hydrographs, the no-graph entry first, and selects the transform's.
	 */
	final void showValues() {
		Vector<String> names = choices(DataCache.getPairedDataManager().getTables(PairedDataType.UNIT_HYDROGRAPH),
				PairedDataTable::getName, "TUH_No_Graph_Name");
		// The first choice is the no-graph entry, which is selected when the transform has no name
		// or names a table that is no longer listed.
		String none = names.get(0);
		graphCombo.setModel(new DefaultComboBoxModel<String>(names));
		String name = transform.getName();
		graphCombo.setSelectedItem(name != null && names.contains(name) ? name : none);
		graphCombo.setText((String) graphCombo.getSelectedItem());
	}

	@Override
	public boolean save() {
		String graph = (String) graphCombo.getSelectedItem();
		// A null selection or the no-graph entry is stored as an empty name; nothing here can
		// fail, so save always returns true.
		transform.setUnitHydrographName(graph == null || graph.equals(Messages.getMessage("TUH_No_Graph_Name")) ? "" : graph);
		graphCombo.setText((String) graphCombo.getSelectedItem());
		return true;
	}

	@Override
	public void refreshAll() {
		later(this::showValues);
	}

	@Override
	public void updateTitle(String title) {
		later(() -> nameLabel.setText(title));
	}
}
