/*
 * Builds and edits the options of one basin element: observed flow and stage gages, the stage-flow
 * table, a subbasin's observed snow water equivalent gage, and the reference flow with its label.
 * The constructor fills each box from the data managers, selects the element's stored names, then
 * attaches one listener to the element and one to the time-series manager. Indirect refreshes are
 * queued on the Swing event thread as small tasks, while the direct paths write the widgets at
 * once. applyChanges maps the no-observed entry to an empty name and writes every value back to
 * the element.
 */
package hms.gui.basin;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.data.DataCache;
import hms.model.data.DssRecord;
import hms.model.data.FieldTypes;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesCategory;

/**
 * The options tab of a basin element: the observed flow and stage gages, the stage-flow table
 * that turns observed stage into flow, the observed snow water equivalent of a subbasin and the
 * reference flow with its label.
 */
public class ElementOptionsView extends BaseDataPanel {
	protected BasinModel basinModel;
	protected BasinElement2 element;
	protected JLabel elementNameLabel;
	protected ModifiableComboBox observedFlowBox;
	protected ModifiableComboBox observedBox;
	protected ModifiableComboBox pairedDataBox;
	/**
	 * Observed snow water equivalent gage; null unless the element is a subbasin.
	 */
	protected ModifiableComboBox snowBox;
	protected ModifiableTextField referenceFlowField;
	protected ModifiableTextField referenceLabelField;
	private BasinEventAdapter elementListener;
	private DataChangeListener2 gageListener;

	public ElementOptionsView(BasinElement2 element, BasinModel model) {
		this.element = element;
		basinModel = model;
		buildComponents();
		// The listeners are made only after buildComponents, because their callbacks reach the
		// widgets it creates.
		elementListener = new BasinEventAdapter(this, this, element);
		gageListener = new DataChangeListener2(this, this, DataCache.getTimeSeriesManager());
	}

	private void buildComponents() {
		JLabel basinLabel = label("Element_BasinName_L", "Element_BasinName_TT");
		JLabel basinField = new JLabel(basinModel.getName());
		JLabel nameLabel = label("Element_Name_L", "Element_Name_TT");
		elementNameLabel = new JLabel(element.getName());
		bold(basinLabel, basinField, nameLabel, elementNameLabel);
		observedFlowBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		fillGages(observedFlowBox, SeriesCategory.FLOW);
		selectName(observedFlowBox, element.getObservedFlowGage());
		observedBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		fillGages(observedBox, SeriesCategory.STAGE);
		selectName(observedBox, element.getObservedStageGage());
		pairedDataBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		fillStageFlowTables();
		selectName(pairedDataBox, element.getPairedDataName());
		boolean subbasin = element instanceof Subbasin2;
		// Rows counted: basin, name, observed flow, observed stage, stage-flow, reference flow and
		// reference label give 7; a subbasin adds the snow row for 8.
		int rows = subbasin ? 8 : 7;
		if (subbasin) {
			snowBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
			fillGages(snowBox, SeriesCategory.SNOW_WATER_EQUIVALENT);
			selectName(snowBox, ((Subbasin2) element).getObservedGage());
		}
		referenceFlowField = new ModifiableTextField(referenceFlow(), FieldTypes.NUMBER.getType());
		referenceLabelField = new ModifiableTextField(text(element.getReferenceFlowLabel()), FieldTypes.NAME.getType());

		// Two cells per row, so the adds below must alternate label then widget in row order.
		formLayout(rows, 2);
		add(basinLabel);
		add(basinField);
		add(nameLabel);
		add(elementNameLabel);
		add(label("ElementOptions_ObservedFlow_L", "ElementOptions_ObservedFlow_TT"));
		add(observedFlowBox);
		add(label("ElementOptions_ObservedStage_L", "ElementOptions_ObservedStage_TT"));
		add(observedBox);
		add(label("ElementOptions_StageFlow_L", "ElementOptions_StageFlow_TT"));
		add(pairedDataBox);
		if (subbasin) {
			add(label("ElementOptions_ObservedSwe_L", "ElementOptions_ObservedSwe_TT"));
			add(snowBox);
		}
		add(label("ElementOptions_ReferenceFlow_L", "ElementOptions_ReferenceFlow_TT"));
		add(referenceFlowField);
		add(label("ElementOptions_ReferenceLabel_L", "ElementOptions_ReferenceLabel_TT"));
		add(referenceLabelField);
		// Run last so the stage-flow box starts disabled when no stage gage is selected.
		updateSelectors();
	}

	/**
	 * A missing or unset reference flow shows as an empty field rather than as text from an unset
	 * value.
	 */
	private String referenceFlow() {
		return element.getReferenceFlow() != null && element.getReferenceFlow().isSet()
				? element.getReferenceFlow().toString() : "";
	}

	/**
	 * The no-observed entry is inserted at index 0 after sorting, so it stays first whatever the
	 * comparator does. A category with no gages leaves only that entry.
	 */
	static void fillGages(ModifiableComboBox box, SeriesCategory category) {
		Vector<String> names = new Vector<String>();
		List gages = DataCache.getTimeSeriesManager().getGages(category);
		for (int i = 0; i < gages.size(); i++)
			names.add(((Gage) gages.get(i)).getName());
		Collections.sort(names, ModelSettings.getComparator());
		names.add(0, Messages.getMessage("ElementOptions_No_Observed_Name"));
		box.setModel(new DefaultComboBoxModel<String>(names));
	}

	private void fillStageFlowTables() {
		pairedDataBox.setModel(new DefaultComboBoxModel<String>(choices(DataCache.getPairedDataManager()
				.getPairedDataTables(PairedDataType.STAGE_FLOW), DssRecord::getPathLabel, "ElementOptions_No_Observed_Name")));
	}

	/**
	 * A given name is tried first. If the name is null or empty, or the box still has no selection
	 * afterwards, the no-observed entry is selected instead. setText follows the selection in both
	 * cases.
	 */
	static void selectName(ModifiableComboBox box, String name) {
		String none = Messages.getMessage("ElementOptions_No_Observed_Name");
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
	 * Null and the no-observed entry both become "", the form in which the element setters receive
	 * "no gage".
	 */
	private static String selected(ModifiableComboBox box) {
		String s = (String) box.getSelectedItem();
		return s == null || s.equals(Messages.getMessage("ElementOptions_No_Observed_Name")) ? "" : s;
	}

	public String getProjectName() {
		return basinModel.getName();
	}

	public String getElementName() {
		return element.getName();
	}

	@Override
	public boolean isEditable() {
		return basinModel.isWritable();
	}

	/**
	 * Enables the selectors when the basin model can be edited; the stage-flow table only when an
	 * observed stage gage is chosen.
	 */
	public void updateSelectors() {
		boolean editable = basinModel.isWritable();
		observedFlowBox.setEnabled(editable);
		observedBox.setEnabled(editable);
		// The stage-flow table turns observed stage into flow, so it can only be chosen once a
		// stage gage is selected.
		pairedDataBox.setEnabled(editable && selected(observedBox).length() > 0);
		if (snowBox != null)
			snowBox.setEnabled(editable);
		referenceFlowField.setEnabled(editable);
		referenceLabelField.setEnabled(editable);
	}

	@Override
	public boolean applyChanges() {
		// The element listener is dropped while the setters below write to the element, and a new
		// one is attached once they are done.
		if (elementListener != null) {
			elementListener.visitReset();
			elementListener = null;
		}
		// Statuses are OR-ed, so one nonzero setter result makes the method return false; for
		// example 0 | 2 | 0 = 2. The stage-flow setter's result is not part of the status.
		int status = element.setObservedFlowGage(selected(observedFlowBox));
		status |= element.setObservedStageGage(selected(observedBox));
		element.setPairedDataName(selected(pairedDataBox));
		if (snowBox != null)
			status |= ((Subbasin2) element).setObservedGage(selected(snowBox));
		status |= element.setReferenceFlow(referenceFlowField.getText());
		status |= element.setReferenceFlowLabel(referenceLabelField.getText());
		// The fields are reset from the element, so they show what it now holds after the setters
		// ran.
		referenceFlowField.resetText(referenceFlow());
		referenceLabelField.resetText(text(element.getReferenceFlowLabel()));
		elementListener = new BasinEventAdapter(this, this, element);
		return status == 0;
	}

	@Override
	public void refresh() {
		// Every part below is queued through invokeLater, which runs tasks in order. The selector
		// enabling is queued last, so it sees the gage selections made before it.
		if (disposed)
			return;
		SwingUtilities.invokeLater(new ElementNameSelector(this, element.getObservedFlowGage()));
		SwingUtilities.invokeLater(new ElementNameSelector2(this, element.getObservedStageGage()));
		setPairedData(false);
		setLabel(false);
		refreshSnowGages();
		SwingUtilities.invokeLater(new OptionsRefreshTask(this, OptionsRefreshTask.SELECTORS));
	}

	/**
	 * The qualifier is not looked at: every change refreshes the whole panel.
	 */
	public void fireChangeEvent(String qualifier) {
		refresh();
	}

	public void refreshFlowGages() {
		SwingUtilities.invokeLater(new ObservedElementListRefresher2(this));
	}

	public void refreshStageGages() {
		SwingUtilities.invokeLater(new ObservedElementListRefresher(this));
	}

	/**
	 * Only a subbasin has a snow box; for other elements this does nothing.
	 */
	public void refreshSnowGages() {
		if (snowBox != null)
			SwingUtilities.invokeLater(new OptionsRefreshTask(this, OptionsRefreshTask.SNOW));
	}

	public void refreshStageOptions() {
		SwingUtilities.invokeLater(new OptionsRefreshTask(this, OptionsRefreshTask.STAGE_FLOW));
	}

	/**
	 * Shows the element's name; queued for the event thread unless direct.
	 */
	public void setName(boolean direct) {
		if (direct)
			elementNameLabel.setText(element.getName());
		else
			SwingUtilities.invokeLater(new OptionsRefreshTask(this, OptionsRefreshTask.NAME));
	}

	/**
	 * Shows the element's reference flow and its label.
	 */
	public void setLabel(boolean direct) {
		if (direct) {
			referenceFlowField.resetText(referenceFlow());
			referenceLabelField.resetText(text(element.getReferenceFlowLabel()));
		} else
			SwingUtilities.invokeLater(new OptionsRefreshTask(this, OptionsRefreshTask.LABEL));
	}

	/**
	 * Selects the element's stage-flow table.
	 */
	public void setPairedData(boolean direct) {
		if (direct) {
			selectName(pairedDataBox, element.getPairedDataName());
			updateSelectors();
		} else
			SwingUtilities.invokeLater(new OptionsRefreshTask(this, OptionsRefreshTask.PAIRED));
	}

	/**
	 * Keeps the current choice across the reload. The no-observed entry maps to "", so selectName
	 * selects that entry again. A table that is no longer listed falls back to it when the box is
	 * left without a selection.
	 */
	final void reloadStageFlowTables() {
		String current = (String) pairedDataBox.getSelectedItem();
		fillStageFlowTables();
		selectName(pairedDataBox, selected(current == null ? "" : current));
	}

	/**
	 * Callers pass "" in place of null; this does not accept null.
	 */
	private static String selected(String s) {
		return s.equals(Messages.getMessage("ElementOptions_No_Observed_Name")) ? "" : s;
	}

	/**
	 * Only for subbasin editors, since it uses snowBox and casts the element without checking. The
	 * user's unsaved choice is kept; if none is chosen, the stored gage is used, so "none" with a
	 * stored gage "S1" selects "S1".
	 */
	final void reloadSnowGages() {
		String current = selected(snowBox);
		fillGages(snowBox, SeriesCategory.SNOW_WATER_EQUIVALENT);
		selectName(snowBox, current.length() > 0 ? current : ((Subbasin2) element).getObservedGage());
	}

	@Override
	public void dispose() {
		// Both listeners are released and nulled, so a second dispose skips them. Setting disposed
		// makes later refresh calls return at once.
		if (elementListener != null) {
			elementListener.visitReset();
			elementListener = null;
		}
		if (gageListener != null) {
			gageListener.reload();
			gageListener = null;
		}
		disposed = true;
	}
}
