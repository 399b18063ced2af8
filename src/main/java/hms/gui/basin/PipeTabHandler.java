package hms.gui.basin;

import java.util.List;
import java.util.Vector;
import java.util.function.Supplier;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.ModelListener;
import hms.model.ModelManager;
import hms.model.data.FieldTypes;
import hms.model.optimization.ComputeType;
import hms.model.optimization.ModelEntry;
import hms.model.optimization.Run;
import hms.model.optimization.RunListener;

/**
 * The tabs of a simulation run. The run tab shows its name and description and the basin model,
 * meteorologic model and control specifications it computes; the ratio tab shows the ratio, if
 * any, applied to the precipitation or the discharge of the subbasins, which the source line
 * describes.
 */
public class PipeTabHandler extends BaseDataPanel {
	protected Run run;
	protected ModelManager model;
	protected JLabel nameField;
	protected ModifiableTextField descriptionField;
	protected ModifiableComboBox basinCombo;
	protected ModifiableComboBox metCombo;
	protected ModifiableComboBox controlCombo;
	protected ModifiableComboBox runRatioCombo;
	protected ModifiableTextField ratioField;
	protected ModifiableComboBox applySourcesCombo;
	/** Tells what the ratio scales. */
	protected ModifiableTextField sourceField;
	/** True for the ratio tab, false for the run tab. */
	protected final boolean ratioTab;
	private RunListener runListener;
	private ModelListener modelListener;

	public PipeTabHandler(Run run, ModelManager model) {
		this(run, model, false);
	}

	protected PipeTabHandler(Run run, ModelManager model, boolean ratioTab) {
		this.ratioTab = ratioTab;
		this.run = run;
		this.model = model;
		nameField = new JLabel();
		descriptionField = new ModifiableTextField("", FieldTypes.DESCRIPTION.getType());
		basinCombo = combo();
		metCombo = combo();
		controlCombo = combo();
		runRatioCombo = combo("Run_Ratio_None", "Run_Ratio_Precip", "Run_Ratio_Flow");
		ratioField = number();
		applySourcesCombo = combo("Run_Apply_Sources_Yes", "Run_Apply_Sources_No");
		sourceField = new ModifiableTextField("", FieldTypes.DESCRIPTION.getType());
		sourceField.setEditable(false);
		showValues();
		offerCurrent(basinCombo, model::getBasinComponents, run::getBasin);
		offerCurrent(metCombo, model::getMetEntries, run::getMet);
		offerCurrent(controlCombo, model::getControlEntries, run::getControl);
		// a model chosen here, not applied yet, and renamed in its manager stays chosen under its new
		// name; deleted, the run's own is offered again
		modelListener = new ModelListener(model) {
			@Override
			public void propertyChanged(String oldName, String newName) {
				later(() -> reoffer(basinCombo, PipeTabHandler.this.model.getBasinComponents(), rename(basinCombo, oldName, newName), run.getBasin()));
			}

			@Override
			public void meteorologicPropertyChanged(String oldName, String newName) {
				later(() -> reoffer(metCombo, PipeTabHandler.this.model.getMetEntries(), rename(metCombo, oldName, newName), run.getMet()));
			}

			@Override
			public void runPropertyChanged(String oldName, String newName) {
				later(() -> reoffer(controlCombo, PipeTabHandler.this.model.getControlEntries(), rename(controlCombo, oldName, newName), run.getControl()));
			}

			@Override
			public void descriptionChanged(String name) { // a basin model deleted
				propertyChanged(name, name);
			}

			@Override
			public void precipitationRemoved(String name) {
				meteorologicPropertyChanged(name, name);
			}

			@Override
			public void runNameChanged(String name) { // control specifications deleted
				runPropertyChanged(name, name);
			}
		};
		runRatioCombo.addActionListener(e -> {
			SwingUtilities.invokeLater(new RunRatioUpdateTask(this));
			showSource();
		});
		applySourcesCombo.addActionListener(e -> showSource());

		formLayout(5, 2);
		add(label("Run_Name"));
		add(nameField);
		if (ratioTab) {
			add(label("Run_Ratio_Method"));
			add(runRatioCombo);
			add(label("Run_Ratio_Value"));
			add(ratioField);
			add(label("Run_Apply_Sources"));
			add(applySourcesCombo);
			add(label("Run_Ratio_Source"));
			add(sourceField);
		} else {
			add(label("Run_Description"));
			add(descriptionField);
			add(label("Run_Basin"));
			add(basinCombo);
			add(label("Run_Met"));
			add(metCombo);
			add(label("Run_Control"));
			add(controlCombo);
		}
		runListener = new RunListener(run) {
			@Override
			public void onBasinChanged(String val) {
				refresh();
			}

			@Override
			public void onReachChanged(String val) {
				refresh();
			}

			@Override
			public void onMetChanged(String val) {
				refresh();
			}

			@Override
			public void onControlChanged(String val) {
				// a read of the default description sends it here too: shown already, it needs no refresh
				if (!val.equals(descriptionField.getOriginalText()))
					refresh();
			}

			@Override
			public void onRunNameChanged(String val) {
				refresh();
			}

			@Override
			public void onDescriptionChanged(String val) {
				refresh();
			}

			@Override
			public void onValueChanged(double val) {
				refresh();
			}

			@Override
			public void onResultChanged(ComputeType type) {
				refresh();
			}

			@Override
			public void onSelectionChanged(boolean val) {
				refresh();
			}
		};
	}

	private static Vector<String> names(List entries) {
		Vector<String> names = new Vector<String>();
		for (int i = 0; i < entries.size(); i++)
			names.add(((ModelEntry) entries.get(i)).getName());
		return names;
	}

	static void select(ModifiableComboBox box, String item) {
		if (item == null)
			return;
		box.setSelectedItem(item);
		box.setText(item);
	}

	/** Offers the model's entries as they are named now, a rename included, and selects the item. */
	private static void select(ModifiableComboBox box, List entries, String item) {
		box.setModel(new DefaultComboBoxModel<String>(names(entries)));
		select(box, item);
	}

	/** Offers the model's entries as they are when the list opens, those made, copied or renamed while the tab shows included. */
	private static void offerCurrent(ModifiableComboBox box, Supplier<List> entries, Supplier<String> own) {
		box.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				reoffer(box, entries.get(), box.getSelectedItem(), own.get());
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}

	private static Object rename(ModifiableComboBox box, String oldName, String newName) {
		return oldName.equals(box.getSelectedItem()) ? newName : box.getSelectedItem();
	}

	/** Offers the entries as named now, with the item chosen selected, or the run's own when it is gone. */
	private static void reoffer(ModifiableComboBox box, List entries, Object chosen, String own) {
		Vector<String> names = names(entries);
		box.setModel(new DefaultComboBoxModel<String>(names));
		box.setSelectedItem(names.contains(chosen) ? chosen : own);
	}

	private String ratioMethod() {
		return (String) runRatioCombo.getSelectedItem();
	}

	final void showValues() {
		nameField.setText(run.getName());
		descriptionField.resetText(run.getDescription() == null ? "" : run.getDescription());
		select(basinCombo, model.getBasinComponents(), run.getBasin());
		select(metCombo, model.getMetEntries(), run.getMet());
		select(controlCombo, model.getControlEntries(), run.getControl());
		ComputeType type = run.getRatioType();
		select(runRatioCombo, Messages.getMessage(ComputeType.PERCENT.equals(type) ? "Run_Ratio_Precip"
				: ComputeType.RATIO_TO_PEAK.equals(type) ? "Run_Ratio_Flow" : "Run_Ratio_None"));
		ratioField.resetText(FormPanel.text(run.getRatio()));
		new ApplySourcesUpdateTask(this, run.isUseFlowRatioForSources()).run();
		new RunRatioUpdateTask(this).run();
		showSource();
	}

	/**
	 * Describes what the chosen ratio scales: the subbasins' precipitation, or their discharge and,
	 * when applied to them, the sources'.
	 */
	final void showSource() {
		String method = ratioMethod();
		String text = "";
		if (Messages.getMessage("Run_Ratio_Precip").equals(method))
			text = Messages.getMessage("Run_Ratio_Source_Precip");
		else if (Messages.getMessage("Run_Ratio_Flow").equals(method))
			text = Messages.getMessage(Messages.getMessage("Run_Apply_Sources_Yes").equals(
					applySourcesCombo.getSelectedItem()) ? "Run_Ratio_Source_FlowSources" : "Run_Ratio_Source_Flow");
		SwingUtilities.invokeLater(new SourceTextUpdateTask(this, text));
	}

	public String getElementName() {
		return run.getName();
	}

	@Override
	public boolean applyChanges() {
		if (!ratioTab) {
			run.setDescription(descriptionField.getText());
			// a model is applied once chosen: a list that can't show the run's model stays on its first item
			if (basinCombo.isModified())
				run.setBasin((String) basinCombo.getSelectedItem(), false);
			if (metCombo.isModified())
				run.setPrecip((String) metCombo.getSelectedItem(), false);
			if (controlCombo.isModified())
				run.setControl((String) controlCombo.getSelectedItem(), false);
			showValues();
			return true;
		}
		String method = ratioMethod();
		boolean flow = Messages.getMessage("Run_Ratio_Flow").equals(method);
		int status = 0;
		if (Messages.getMessage("Run_Ratio_None").equals(method)) {
			run.setRatioType(ComputeType.NONE);
		} else {
			run.setRatioType(flow ? ComputeType.RATIO_TO_PEAK : ComputeType.PERCENT);
			status = run.setRatioByName(ratioField.getText().trim());
		}
		run.setUseFlowRatioForSubbasins(flow);
		run.setUseFlowRatioForSources(
				flow && Messages.getMessage("Run_Apply_Sources_Yes").equals(applySourcesCombo.getSelectedItem()));
		showValues();
		return status == 0;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}

	@Override
	public void dispose() {
		if (runListener != null) {
			runListener.detach();
			runListener = null;
		}
		if (modelListener != null) {
			modelListener.detach();
			modelListener = null;
		}
		super.dispose();
	}
}
