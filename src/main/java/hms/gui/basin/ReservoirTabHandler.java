package hms.gui.basin;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.ModelManager;
import hms.model.data.FieldTypes;
import hms.model.optimization.ComputeType;
import hms.model.optimization.Run;

/**
 * The ratio tab of a simulation run: no ratio, a ratio of the precipitation, or a ratio of the
 * discharge of the subbasins, which may also be applied to the sources.
 */
public class ReservoirTabHandler extends BaseDataPanel {
	protected Run run;
	protected ModelManager model;
	protected JLabel nameField;
	protected ModifiableComboBox methodBox;
	protected ModifiableTextField ratioField;
	protected ModifiableComboBox sourcesBox;

	public ReservoirTabHandler(Run run, ModelManager model) {
		this.run = run;
		this.model = model;
		buildLayout();
	}

	private static JLabel label(String key) {
		JLabel l = new JLabel(Messages.getMessage(key + "_L"));
		l.setHorizontalTextPosition(SwingConstants.RIGHT);
		l.setToolTipText(Messages.getMessage(key + "_TT"));
		return l;
	}

	public void buildLayout() {
		nameField = new JLabel(run.getName());
		Vector<String> methods = new Vector<String>();
		methods.add(Messages.getMessage("Run_Ratio_None"));
		methods.add(Messages.getMessage("Run_Ratio_Precip"));
		methods.add(Messages.getMessage("Run_Ratio_Flow"));
		methodBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		methodBox.setModel(new DefaultComboBoxModel<String>(methods));
		methodBox.addActionListener(e -> updateEnabled());
		ratioField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		Vector<String> sources = new Vector<String>();
		sources.add(Messages.getMessage("Run_Apply_Sources_Yes"));
		sources.add(Messages.getMessage("Run_Apply_Sources_No"));
		sourcesBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		sourcesBox.setModel(new DefaultComboBoxModel<String>(sources));
		showValues();

		TableLayout layout = new TableLayout(4, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		layout.setInsets(12, 4, 4, 4);
		setLayout(layout);
		add(label("Run_Name"));
		add(nameField);
		add(label("Run_Ratio_Method"));
		add(methodBox);
		add(label("Run_Ratio_Value"));
		add(ratioField);
		add(label("Run_Apply_Sources"));
		add(sourcesBox);
	}

	private static void select(ModifiableComboBox box, String key) {
		String text = Messages.getMessage(key);
		box.setSelectedItem(text);
		box.setText(text);
	}

	/**
	 * A precipitation ratio is a percent of the precipitation; a discharge ratio scales the flow
	 * of the subbasins.
	 */
	final void showValues() {
		nameField.setText(run.getName());
		ComputeType type = run.getRatioType();
		if (ComputeType.PERCENT.equals(type))
			select(methodBox, "Run_Ratio_Precip");
		else if (ComputeType.RATIO_TO_PEAK.equals(type))
			select(methodBox, "Run_Ratio_Flow");
		else
			select(methodBox, "Run_Ratio_None");
		ratioField.resetText(run.getRatio().hasValue() ? run.getRatio().toString() : "");
		select(sourcesBox, run.isUseFlowRatioForSources() ? "Run_Apply_Sources_Yes" : "Run_Apply_Sources_No");
		updateEnabled();
	}

	/**
	 * The ratio is edited only when a ratio method is chosen, and whether it applies to the sources
	 * only for a discharge ratio.
	 */
	final void updateEnabled() {
		String method = (String) methodBox.getSelectedItem();
		boolean none = Messages.getMessage("Run_Ratio_None").equals(method);
		ratioField.setEnabled(!none);
		sourcesBox.setEnabled(Messages.getMessage("Run_Ratio_Flow").equals(method));
	}

	@Override
	public boolean applyChanges() {
		String method = (String) methodBox.getSelectedItem();
		boolean flow = Messages.getMessage("Run_Ratio_Flow").equals(method);
		int status = 0;
		if (Messages.getMessage("Run_Ratio_None").equals(method)) {
			run.setRatioType(ComputeType.NONE);
		} else {
			run.setRatioType(flow ? ComputeType.RATIO_TO_PEAK : ComputeType.PERCENT);
			status = run.setRatioByName(ratioField.getText());
		}
		run.setUseFlowRatioForSubbasins(flow);
		run.setUseFlowRatioForSources(flow && Messages.getMessage("Run_Apply_Sources_Yes").equals(sourcesBox.getSelectedItem()));
		showValues();
		return status == 0;
	}

	@Override
	public void refreshFromModel() {
		SwingUtilities.invokeLater(() -> {
			if (!disposed)
				showValues();
		});
	}
}
