/*
 * Edits the evapotranspiration element of a subbasin: three gage names, each chosen from the time
 * series of one category, and a coefficient typed as text. buildComponents fills each box, selects
 * the element's current values by running the selector tasks on the calling thread, and enables a
 * box only when the model is writable and the box lists more than its no-gage entry. refresh
 * queues list reloads and reselection on the event thread, and the two chooser buttons open a
 * GageChooserDialog over one box's gage names. applyChanges writes all four values with the
 * GuardedModelListener detached and attaches it again afterwards. A blank gage name and the
 * PriestTaylorET_NoGage entry stand for each other.
 */
package hms.gui.basin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.Icons;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;
import hms.model.precip.BasinModel;
import hms.model.precip.EtModel;
import hms.model.precip.Subbasin;

/**
 * The Priestley-Taylor evapotranspiration tab of a subbasin of a meteorologic model: the
 * temperature, solar radiation and crop coefficient gages and the Priestley-Taylor coefficient.
 */
public class DualGagePanel extends BaseDataPanel implements ActionListener {
	protected BasinModel model;
	protected Subbasin subbasin;
	protected EtModel et;
	protected ModifiableComboBox gageHCombo;
	protected JButton gageHButton;
	protected ModifiableComboBox gageFCombo;
	protected JButton gageFButton;
	protected ModifiableComboBox gageCCombo;
	protected ModifiableTextField resultField;
	private GuardedModelListener etListener;

	public DualGagePanel(BasinModel model, Subbasin subbasin) {
		this.model = model;
		this.subbasin = subbasin;
		// The subbasin's evapotranspiration element must be an EtModel, or this cast throws.
		et = (EtModel) subbasin.getEtElement();
		buildComponents();
		// The listener is attached only once every box and field exists.
		etListener = new GuardedModelListener(this, this, et);
	}

	private JButton chooser(String command) {
		JButton b = new JButton(Icons.getIcon("DIALOG_GageChooser"));
		// actionPerformed tells the buttons apart by this command: "solar" opens the chooser on
		// the solar radiation box, and any other command on the temperature box.
		b.setActionCommand(command);
		b.addActionListener(this);
		return b;
	}

	private static ModifiableComboBox gages(SeriesCategory category) {
		ModifiableComboBox box = new ModifiableComboBox(FieldTypes.COMBO.getType());
		box.setModel(new DefaultComboBoxModel<String>(choices(DataCache.getTimeSeries(category), Gage::getName,
				"PriestTaylorET_NoGage")));
		return box;
	}

	private void buildComponents() {
		JLabel modelLabel = label("Met_Name");
		JLabel modelField = new JLabel(model.getName());
		JLabel nameLabel = label("Met_Subbasin_Name");
		JLabel nameField = new JLabel(subbasin.getName());
		bold(modelLabel, modelField, nameLabel, nameField);
		gageHCombo = gages(SeriesCategory.TEMPERATURE);
		gageHButton = chooser("temperature");
		gageFCombo = gages(SeriesCategory.SOLAR_RADIATION);
		gageFButton = chooser("solar");
		gageCCombo = gages(SeriesCategory.CROP_COEFFICIENT);
		resultField = number();
		// The same selector and text tasks that refresh queues on the event thread run here at
		// once, while the panel is still being built.
		new GageHSelector(this, et.getTemperatureGageName()).run();
		new GageFSelector(this, et.getSolarRadiationGageName()).run();
		new GageCSelector(this, et.getCropCoefficientGageName()).run();
		new ResultTextUpdate(this, coefficient()).run();

		formLayout(6, 3);
		add(modelLabel);
		add(modelField);
		add(new JLabel());
		add(nameLabel);
		add(nameField);
		add(new JLabel());
		add(label("PriestTaylorET_Temperature"));
		add(gageHCombo);
		add(gageHButton);
		add(label("PriestTaylorET_Solar"));
		add(gageFCombo);
		add(gageFButton);
		add(label("PriestTaylorET_Crop"));
		add(gageCCombo);
		add(new JLabel());
		add(label("PriestTaylorET_Coef"));
		add(resultField);
		add(new JLabel());
		boolean editable = model.isWritable();
		// E.g. with no temperature gages the box holds only the no-gage entry, so it and its
		// chooser button are disabled; the crop box has no button, and the coefficient field
		// depends only on writability.
		gageHCombo.setEnabled(editable && gageHCombo.getModel().getSize() > 1);
		gageHButton.setEnabled(gageHCombo.isEnabled());
		gageFCombo.setEnabled(editable && gageFCombo.getModel().getSize() > 1);
		gageFButton.setEnabled(gageFCombo.isEnabled());
		gageCCombo.setEnabled(editable && gageCCombo.getModel().getSize() > 1);
		resultField.setEnabled(editable);
	}

	private String coefficient() {
		// An unset coefficient shows as an empty field rather than as the text of an unset value.
		return et.getPriestleyTaylor().isSet() ? et.getPriestleyTaylor().toString() : "";
	}

	private static String selected(ModifiableComboBox box) {
		// The inverse of the selection: no selection or the no-gage entry both give "", the value
		// stored for no gage.
		String s = (String) box.getSelectedItem();
		return s == null || s.equals(Messages.getMessage("PriestTaylorET_NoGage")) ? "" : s;
	}

	public String getElementName() {
		return model.getName();
	}

	@Override
	public boolean isEditable() {
		return model.isWritable();
	}

	/**
	 * Selects the subbasin's temperature gage; queued for the event thread unless direct.
	 */
	public void updateComponents(boolean direct) {
		// The gage name is read from the model when this is called; only showing it may be
		// deferred to the event thread.
		GageHSelector task = new GageHSelector(this, et.getTemperatureGageName());
		if (direct)
			task.run();
		else
			SwingUtilities.invokeLater(task);
	}

	/**
	 * Selects the subbasin's solar radiation gage.
	 */
	public void syncGageSelection(boolean direct) {
		GageFSelector task = new GageFSelector(this, et.getSolarRadiationGageName());
		if (direct)
			task.run();
		else
			SwingUtilities.invokeLater(task);
	}

	/**
	 * Selects the subbasin's crop coefficient gage.
	 */
	public void syncTempMethod(boolean direct) {
		GageCSelector task = new GageCSelector(this, et.getCropCoefficientGageName());
		if (direct)
			task.run();
		else
			SwingUtilities.invokeLater(task);
	}

	/**
	 * Shows the Priestley-Taylor coefficient.
	 */
	public void refreshLayout() {
		// The coefficient text is read now, on the calling thread, and only shown later on the
		// event thread.
		SwingUtilities.invokeLater(new ResultTextUpdate(this, coefficient()));
	}

	@Override
	public boolean applyChanges() {
		// The listener is detached while the four values are written and attached again after, so
		// these writes are not reported back to this panel through it.
		if (etListener != null) {
			etListener.detach();
			etListener = null;
		}
		et.setTemperatureGageName(selected(gageHCombo));
		et.setSolarRadiationGageName(selected(gageFCombo));
		et.setCropCoefficientGageName(selected(gageCCombo));
		// The returned result follows only this status: true when the coefficient text was
		// accepted with 0.
		int status = et.setPriestleyTaylorText(resultField.getText());
		// The field is reset to the stored value, so text that was not accepted is replaced by the
		// coefficient the model holds, or by blank when none is set.
		resultField.resetText(coefficient());
		etListener = new GuardedModelListener(this, this, et);
		return status == 0;
	}

	@Override
	public void refresh() {
		if (disposed)
			return;
		// invokeLater runs tasks in the order queued, so the two list reloads come before the gage
		// reselections and the coefficient text.
		SwingUtilities.invokeLater(new GageHListRefresher(this));
		SwingUtilities.invokeLater(new GageFListRefresher(this));
		updateComponents(false);
		syncGageSelection(false);
		syncTempMethod(false);
		refreshLayout();
	}

	public void actionPerformed(ActionEvent e) {
		if (disposed)
			return;
		ModifiableComboBox box = "solar".equals(e.getActionCommand()) ? gageFCombo : gageHCombo;
		TreeMap<String, String> gages = new TreeMap<String, String>(ModelSettings.getNameComparator());
		// Index 0 holds the no-gage entry and is skipped; the TreeMap orders the names by the name
		// comparator and keeps one entry for names it counts as equal.
		for (int i = 1; i < box.getModel().getSize(); i++) {
			String name = (String) box.getModel().getElementAt(i);
			gages.put(name, name);
		}
		new GageChooserDialog(frame, GageChooserDialog.CHOOSER_MODE, box, gages).display();
	}

	@Override
	public void dispose() {
		if (etListener != null) {
			etListener.detach();
			etListener = null;
		}
		disposed = true;
	}
}
