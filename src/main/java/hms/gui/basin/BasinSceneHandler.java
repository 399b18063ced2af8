/*
 * Edits a reservoir's dam seepage through a single combo box of stage-flow curves. The form has no
 * parameter rows. On apply, the chosen curve name is written to the seepage, with the no-curve
 * entry stored as "". A refresh lists the curves again.
 */
package hms.gui.basin;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.ModifiableComboBox;
import hms.model.basin.BasinModel;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingReach;
import hms.model.basin.hydraulics.DamSeepage;
import hms.model.data.DataCache;
import hms.model.data.DssRecord;
import hms.model.data.FieldTypes;
import hms.model.data.PairedDataType;

/**
 * The dam seepage tab of a reservoir: the elevation-seepage curve the dam leaks by.
 */
public class BasinSceneHandler extends FormPanel {
	protected DamSeepage seepage;
	protected ModifiableComboBox curveBox;

	public BasinSceneHandler(BasinModel model, RoutingReach reach) {
		super(reach, model);
		// Assumes the reach's component is a RoutingElement; another kind fails the cast.
		seepage = ((RoutingElement) reach.getComponent()).getDamSeepage();
		curveBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		reloadCurves();
		buildForm(new String[0], new JLabel(Messages.getMessage("ElementReservoir_DamSeepage_Curve_L")), curveBox);
		curveBox.setEnabled(basinModel.isWritable());
	}

	/**
	 * Lists the stage-flow curves, sorted, with the no-curve entry first, and selects the seepage's.
	 */
	final void reloadCurves() {
		Vector<String> names = choices(DataCache.getPairedDataManager().getTables(PairedDataType.STAGE_FLOW),
				DssRecord::getPathLabel, "DBR_No_Curve");
		curveBox.setModel(new DefaultComboBoxModel<String>(names));
		String name = seepage.getTableName();
		// A missing, empty or no-longer-listed name falls back to the first entry, so a seepage
		// naming a deleted curve shows the no-curve choice.
		if (name == null || name.length() == 0 || !names.contains(name))
			name = names.get(0);
		select(curveBox, name);
	}

	public String getBasinName() {
		return basinModel.getName();
	}

	/**
	 * No rows were passed to buildForm, so no value or store call has a row to serve.
	 */
	protected ParamValue value(int row) {
		return null;
	}

	protected int store(int row, String text) {
		return 0;
	}

	@Override
	public boolean applyChanges() {
		String s = (String) curveBox.getSelectedItem();
		// A null selection or the no-curve entry both store an empty name.
		seepage.setTableName(s == null || s.equals(Messages.getMessage("DBR_No_Curve")) ? "" : s);
		return super.applyChanges();
	}

	@Override
	public void refresh() {
		super.refresh();
		// Reloading is handed to later rather than run inline, and it follows the superclass
		// refresh.
		later(this::reloadCurves);
	}
}
