package hms.gui.basin;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hec.heclib.util.HecDouble;

import hms.Answer;
import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.FlowElement;

/**
 * Editor of a subbasin's recession baseflow: the recession constant, the initial baseflow given as
 * a discharge or a discharge per area, and the threshold given as a discharge or a ratio to peak.
 */
public class PanelOwner extends FormElementPanel {
	protected FlowElement recession;
	protected ModifiableComboBox initialTypeBox;
	protected ModifiableComboBox thresholdTypeBox;
	protected ModifiableTextField textField;
	protected ModifiableTextField initialField;
	protected JLabel initialLabel;
	protected ModifiableTextField thresholdField;
	protected JLabel thresholdLabel;
	private boolean chosenPerArea;
	private boolean chosenRatio;

	public PanelOwner(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model);
		recession = (FlowElement) subbasin.getBaseflow();
		initialTypeBox = combo("BRE_InitF_L", "BRE_InitFPA_L");
		thresholdTypeBox = combo("BRE_Thresh_Flow", "BRE_Thresh_Ratio");
		buildForm(new String[] { "BRE_Constant", "BRE_Init", "BRE_Thresh_FlowValue" },
				new JLabel(Messages.getMessage("BRE_InitType_L")), initialTypeBox,
				new JLabel(Messages.getMessage("BRE_ThreshType_L")), thresholdTypeBox);
		textField = fields[0];
		initialField = fields[1];
		initialLabel = labels[1];
		thresholdField = fields[2];
		thresholdLabel = labels[2];
		showTypes();
		boolean editable = model.isWritable();
		initialTypeBox.setEnabled(editable);
		thresholdTypeBox.setEnabled(editable);
	}


	private boolean perArea() {
		return recession.getInitialRateFlag().matches(Answer.YES);
	}

	/**
	 * The threshold is a ratio to the peak when the flag is on, else a discharge.
	 */
	private boolean ratio() {
		return recession.getThresholdFlag().matches(Answer.YES);
	}

	/**
	 * The number in a field; an empty field gives an undefined value, text that is no number null.
	 */
	private static HecDouble number(String text) {
		if (text.trim().length() == 0)
			return new HecDouble();
		try {
			return new HecDouble(Double.parseDouble(text.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Selects the initial and threshold types and labels their fields; runs on the event thread.
	 */
	final void showTypes() {
		new FlowOptionSelectTask(this, !perArea()).run();
		new ThresholdSelectTask(this, ratio()).run();
		new InitLabelTask(this).run();
		new ThresholdLabelTask(this).run();
	}

	protected ParamValue value(int row) {
		switch (row) {
		case 0:
			return recession.getRecessionFactor();
		case 1:
			return perArea() ? recession.getInitialRate() : recession.getInitialFlow();
		default:
			return ratio() ? recession.getFlowToPeak() : recession.getThresholdFlow();
		}
	}

	/**
	 * Storing the initial value or the threshold also sets its type to the one chosen.
	 */
	protected int store(int row, String text) {
		HecDouble value = number(text);
		if (value == null)
			return -1;
		switch (row) {
		case 0:
			return recession.setRecessionFactor(value);
		case 1:
			return chosenPerArea ? recession.setInitialRate(value) : recession.setInitialFlow(value);
		default:
			return chosenRatio ? recession.setFlowToPeak(value) : recession.setThresholdFlow(value);
		}
	}

	@Override
	public boolean applyChanges() {
		chosenPerArea = Messages.getMessage("BRE_InitFPA_L").equals(initialTypeBox.getSelectedItem());
		chosenRatio = Messages.getMessage("BRE_Thresh_Ratio").equals(thresholdTypeBox.getSelectedItem());
		boolean valid = super.applyChanges();
		showTypes();
		return valid;
	}

	@Override
	public void refresh() {
		if (disposed)
			return;
		super.refresh();
		SwingUtilities.invokeLater(new TextUpdateTask(this, ParameterForm.text(recession.getRecessionFactor())));
		SwingUtilities.invokeLater(new FlowOptionSelectTask(this, !perArea()));
		SwingUtilities.invokeLater(new ThresholdSelectTask(this, ratio()));
		SwingUtilities.invokeLater(new InitLabelTask(this));
		SwingUtilities.invokeLater(new ThresholdLabelTask(this));
	}

	@Override
	public void setMessage(String message) {
		SwingUtilities.invokeLater(new StatusUpdateTask(this, message));
	}
}
