/*
 * Edits a pump diversion's two stage-flow curve names through two combo boxes, each listing the
 * stage-flow tables of the paired data manager. The constructor takes the Diverter from the
 * element's method, attaches an ElementListener to it and a PairedDataListener to the paired data
 * manager, and then builds the boxes. reloadCurves rebuilds both lists while keeping each box's
 * current choice, restoreSelection selects the method's names again, and isEmpty writes both names
 * back to the method. A blank name and the DBR_No_Curve entry stand for each other in both
 * directions.
 */
package hms.gui.basin;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.model.basin.BasinModel;
import hms.model.basin.Diverter;
import hms.model.basin.DiversionElement2;
import hms.model.data.DataCache;
import hms.model.data.DssRecord;
import hms.model.data.FieldTypes;
import hms.model.data.PairedDataType;

/**
 * The divert method editor of a pump diversion: the stage-flow curve of the pumps and the
 * tailwater stage-flow curve.
 */
public class DivertPuView extends DiversionElementView implements CurveListOwner {
	protected Diverter pump;
	protected ModifiableComboBox pumpCurveCombo;
	protected ModifiableComboBox tailwaterCombo;
	private ElementListener methodListener;
	private PairedDataListener curveListener;

	public DivertPuView(DiversionElement2 element, BasinModel model) {
		super(element, model);
		// The diversion's current method must be a Diverter, or this cast throws.
		pump = (Diverter) element.getMethod();
		methodListener = new ElementListener(this, this, pump);
		curveListener = new PairedDataListener(this, this, DataCache.getPairedDataManager());
		buildComponents();
	}

	@Override
	public void buildComponents() {
		super.buildComponents();
		pumpCurveCombo = new ModifiableComboBox(FieldTypes.COMBO.getType());
		tailwaterCombo = new ModifiableComboBox(FieldTypes.COMBO.getType());
		reloadCurves();
		select(pumpCurveCombo, pump.getDiverterTableName());
		select(tailwaterCombo, pump.getTailwaterTableName());
		formLayout(4, 3);
		add(headerLabel);
		add(headerField);
		add(headerSpacer);
		add(label("DPU_PumpCurve_L", "DPU_PumpCurve_TT"));
		add(pumpCurveCombo);
		add(spacer());
		add(label("DPU_Tailwater_L", "DPU_Tailwater_TT"));
		add(tailwaterCombo);
		add(spacer());
		add(new JLabel());
		add(statusLabel);
		updateControls();
	}

	/**
	 * The none entry is selected when the name is null or empty, or when the box still has no
	 * selection after trying the name.
	 */
	static void select(ModifiableComboBox box, String name) {
		String none = Messages.getMessage("DBR_No_Curve");
		if (name != null && name.length() > 0) {
			box.setSelectedItem(name);
			box.setText(name);
		}
		if (name == null || name.length() == 0 || box.getSelectedItem() == null) {
			box.setSelectedItem(none);
			box.setText(none);
		}
	}

	/**
	 * The inverse of select: no selection or the none entry both give "", the value stored for no
	 * curve.
	 */
	private static String selected(ModifiableComboBox box) {
		String s = (String) box.getSelectedItem();
		return s == null || s.equals(Messages.getMessage("DBR_No_Curve")) ? "" : s;
	}

	/**
	 * Lists the stage-flow curves in both boxes, sorted, with the no-curve entry first.
	 */
	public void reloadCurves() {
		Vector<String> names = choices(DataCache.getPairedDataManager().getTables(PairedDataType.STAGE_FLOW),
				DssRecord::getPathLabel, "DBR_No_Curve");
		// Both choices are read before setModel replaces the lists; a curve that is still listed
		// stays selected, and one that is gone falls back to the none entry.
		String pumpCurve = selected(pumpCurveCombo);
		String tailwater = selected(tailwaterCombo);
		pumpCurveCombo.setModel(new DefaultComboBoxModel<String>(names));
		// DefaultComboBoxModel keeps the Vector it is given, so the tailwater box gets its own
		// copy rather than sharing one list with the pump box.
		tailwaterCombo.setModel(new DefaultComboBoxModel<String>(new Vector<String>(names)));
		select(pumpCurveCombo, pumpCurve);
		select(tailwaterCombo, tailwater);
	}

	/**
	 * Selects the method's curves again.
	 */
	public void restoreSelection() {
		select(pumpCurveCombo, pump.getDiverterTableName());
		select(tailwaterCombo, pump.getTailwaterTableName());
	}

	/**
	 * Enables the boxes when the basin model can be edited and there is a curve to choose.
	 */
	public void updateControls() {
		// A size above 1 means there is at least one curve besides the none entry; with only that
		// entry, both boxes are disabled.
		boolean enable = basinModel.isWritable() && pumpCurveCombo.getModel().getSize() > 1;
		pumpCurveCombo.setEnabled(enable);
		tailwaterCombo.setEnabled(enable);
	}

	@Override
	public boolean isEmpty() {
		// Both setters always run, and or-ing their codes makes the result true only when both
		// returned 0.
		int status = pump.setDiverterTableName(selected(pumpCurveCombo));
		status |= pump.setTailwaterTableName(selected(tailwaterCombo));
		return status == 0;
	}

	@Override
	public void refresh() {
		// After dispose nothing more is queued for the event thread.
		if (!disposed)
			SwingUtilities.invokeLater(new CurveSelectionTask(this));
	}

	@Override
	public void dispose() {
		super.dispose();
		// Each listener field is cleared after use, so a second dispose call passes over it.
		if (methodListener != null) {
			methodListener.dispose();
			methodListener = null;
		}
		if (curveListener != null) {
			curveListener.reload();
			curveListener = null;
		}
	}
}
