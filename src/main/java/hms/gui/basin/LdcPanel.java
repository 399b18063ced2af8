/*
 * Shows and stores the five parameters of one plane's deficit and constant loss in a form, keeping
 * the constant rate and impervious fields and labels at hand for partial updates. A
 * LossMethodWatcher calls the refresh methods. Rate and impervious changes queue tasks that reset
 * just those widgets, while the other changes redraw the whole form. refresh and setMessage change
 * widgets only through SwingUtilities.invokeLater. dispose detaches the watcher before the base
 * class tears down.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;
import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.DeficitConstantLoss2;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Editor of a subbasin's deficit and constant loss: initial and maximum deficit, constant loss
 * rate, the percent impervious and the recovery factor. index picks the plane under a kinematic
 * wave transform.
 */
public class LdcPanel extends FormViewPanel implements LossMethodPanel {
	protected DeficitConstantLoss2 ldc;
	protected JLabel initLabel;
	protected JLabel maxLabel;
	protected JLabel constLabel;
	protected JLabel constLabelFull;
	protected JLabel impervLabel;
	/**
	 * The fields of the constant loss rate and of the percent impervious.
	 */
	protected ModifiableTextField kField;
	protected ModifiableTextField impervField;
	/**
	 * The status line.
	 */
	protected ModifiableTextField gageService;
	private LossMethodWatcher lossWatcher;

	public LdcPanel(Subbasin2 subbasin, int index, BasinModel model) {
		super(subbasin, model);
		ldc = (DeficitConstantLoss2) planeLoss(subbasin, index);
		buildForm(new String[] { "LDC_Init", "LDC_Max", "LDC_Const", "LDC_Imperv", "LDC_Recovery" });
		initLabel = labels[0];
		maxLabel = labels[1];
		constLabel = labels[2];
		constLabelFull = labels[2];
		impervLabel = labels[3];
		kField = fields[2];
		impervField = fields[3];
		// The status line is the form's own status field under a second name, so setMessage writes
		// into it.
		gageService = statusField;
		lossWatcher = new LossMethodWatcher(this, this, ldc);
	}

	public void refreshInitialValue() {
		refresh();
	}

	public void refreshRate() {
		// Two tasks are queued. The field gets the rate as text, and the label gets the rate's
		// current units in parentheses.
		SwingUtilities.invokeLater(new KSetter(this, ParameterForm.text(ldc.getConstantLossRate())));
		SwingUtilities.invokeLater(new ConstLabelSetter(this,
				Messages.getMessage("LDC_Const_L") + " (" + ldc.getConstantLossRate().getUnitsLabel() + ")"));
	}

	public void refreshCapacity() {
		refresh();
	}

	public void refreshRecovery() {
		refresh();
	}

	public void refreshImpervious() {
		SwingUtilities.invokeLater(new ImpervSetter(this, ParameterForm.text(ldc.getState())));
	}

	@Override
	public void refresh() {
		// After dispose, refresh does nothing and queues no tasks.
		if (disposed)
			return;
		super.refresh();
		// Also queues LdcLabelUpdater, so the labels are set again along with the values.
		SwingUtilities.invokeLater(new LdcLabelUpdater(this));
	}

	@Override
	public void setMessage(String message) {
		SwingUtilities.invokeLater(new GageServiceSetter(this, message));
	}

	@Override
	public void dispose() {
		// The null check makes a second dispose skip the watcher.
		if (lossWatcher != null) {
			lossWatcher.detach();
			lossWatcher = null;
		}
		super.dispose();
	}

	/**
	 * Rows follow the key order in the constructor: initial deficit, maximum deficit, constant
	 * rate, then the state under LDC_Imperv. The default takes row 4, the recovery factor.
	 */
	protected ParamValue value(int row) {
		switch (row) {
		case 0:
			return ldc.getInitialDeficit();
		case 1:
			return ldc.getMaximumDeficit();
		case 2:
			return ldc.getConstantLossRate();
		case 3:
			return ldc.getState();
		default:
			return ldc.getRecoveryFactor();
		}
	}

	protected int store(int row, String text) {
		switch (row) {
		case 0:
			return ldc.setInitialDeficit(text);
		case 1:
			return ldc.setMaximumDeficit(text);
		case 2:
			return ldc.setConstantLossRate(text);
		case 3:
			return ldc.setStateName(text);
		default:
			// Unlike the other rows, the recovery factor is passed as a HecDouble built from the
			// text rather than as the text itself.
			return ldc.setRecoveryFactor(new HecDouble(text));
		}
	}
}
