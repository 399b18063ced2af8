/*
 * Edits one optimization parameter, picked by index from the trial's current location, through an
 * element list, a parameter list and value fields. Choosing an element refills the parameter list.
 * Choosing a parameter stores the element and parameter on the location at once and shows the
 * values again. The updating flag stops both list listeners from reacting while the lists are
 * filled in code. With no location or no parameter, the tab shows the none entries and blank
 * fields.
 */
package hms.gui.basin;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.ModelManager;
import hms.model.data.FieldTypes;
import hms.model.optimization.BasinOptimizerParameter;
import hms.model.optimization.ModelContext;
import hms.model.optimization.OptimizeLocation;

/**
 * The tab of one parameter of an optimization trial: the element and its parameter to optimize,
 * the initial value, the bounds of the search, and whether the parameter is held at its initial
 * value.
 */
public class ResultTabHandler extends BaseDataPanel {
	protected ModelContext trial;
	protected ModelManager model;
	protected int index;
	protected ModifiableComboBox elementBox;
	protected ModifiableComboBox parameterBox;
	protected ModifiableTextField initialField;
	protected ModifiableTextField minimumField;
	protected ModifiableTextField maximumField;
	protected ModifiableComboBox lockedBox;
	/**
	 * True while the lists are filled in code, so their action listeners do not take those
	 * selections as user choices.
	 */
	private boolean updating;

	public ResultTabHandler(ModelContext trial, ModelManager model, int index) {
		this.trial = trial;
		this.model = model;
		this.index = index;
		buildLayout();
	}

	public void buildLayout() {
		elementBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		elementBox.addActionListener(e -> {
			if (!updating) {
				// Set around the refill so that the parameter listener ignores the reset of the
				// parameter list to its none entry.
				updating = true;
				loadParameters((String) elementBox.getSelectedItem(), null);
				updating = false;
			}
		});
		parameterBox = new ModifiableComboBox(FieldTypes.COMBO.getType());
		// the element and parameter chosen are stored at once, with the parameter's value: the tab
		// goes when another node is selected
		parameterBox.addActionListener(e -> {
			if (!updating && parameter() != null) {
				storeChoice(trial.getLocation(true), parameter());
				showValues();
			}
		});
		initialField = number();
		minimumField = number();
		maximumField = number();
		lockedBox = combo("OptParm_Locked_Yes", "OptParm_Locked_No");
		showValues();

		formLayout(6, 2);
		add(label("OptParm_Element"));
		add(elementBox);
		add(label("OptParm_Parameter"));
		add(parameterBox);
		add(label("OptParm_Initial"));
		add(initialField);
		add(label("OptParm_Minimum"));
		add(minimumField);
		add(label("OptParm_Maximum"));
		add(maximumField);
		add(label("OptParm_Locked"));
		add(lockedBox);
	}

	private BasinOptimizerParameter parameter() {
		OptimizeLocation location = trial.getLocation(true);
		// Null when the trial has no current location, which every caller treats as nothing to
		// show or store.
		return location == null ? null : location.getParameter(index);
	}

	private static String text(hms.ParamValue value) {
		// A missing or unset value shows as a blank field, never as a null text.
		return value != null && value.hasValue() ? value.toString() : "";
	}

	/**
	 * Lists the parameters the element can optimize, after the "none" entry, and selects the given
	 * one.
	 */
	final void loadParameters(String elementName, String selected) {
		Vector<String> names = new Vector<String>();
		OptimizeLocation location = trial.getLocation(true);
		// No labels are asked for without a location or an element, so the list then holds only
		// the none entry.
		Vector labels = location == null || elementName == null ? null : location.getOptimizedParameterLabels(elementName);
		if (labels != null)
			names.addAll(labels);
		String none = Messages.getMessage("OptParm_NoParameter");
		// The none entry always sits at index 0, ahead of the element's labels.
		names.add(0, none);
		parameterBox.setModel(new DefaultComboBoxModel<String>(names));
		select(parameterBox, selected != null && names.contains(selected) ? selected : none);
	}

	final void showValues() {
		// Set first so that the model swaps and selections below do not trigger the listeners, and
		// cleared only at the end.
		updating = true;
		OptimizeLocation location = trial.getLocation(true);
		Vector<String> elements = new Vector<String>();
		if (location != null)
			elements.addAll(location.getRoutedElementNames());
		String none = Messages.getMessage("OptParm_NoElement");
		elements.add(0, none);
		elementBox.setModel(new DefaultComboBoxModel<String>(elements));
		BasinOptimizerParameter parameter = parameter();
		String element = parameter != null && parameter.hasElement() ? parameter.getElementName() : none;
		select(elementBox, elements.contains(element) ? element : none);
		// If the location no longer routes the stored element, the element list shows none and
		// loadParameters gets a null element, so the parameter list holds only its none entry.
		loadParameters(elements.contains(element) ? element : null,
				parameter != null && parameter.hasParamType() ? parameter.getVariantName() : null);
		initialField.resetText(parameter == null ? "" : text(parameter.getValue()));
		minimumField.resetText(parameter == null ? "" : text(parameter.getMinValue()));
		maximumField.resetText(parameter == null ? "" : text(parameter.getMaxValue()));
		select(lockedBox, Messages.getMessage(parameter != null && parameter.isDisabled() ? "OptParm_Locked_Yes" : "OptParm_Locked_No"));
		updating = false;
	}

	/**
	 * Gives the parameter the chosen element and parameter, then stores the values; all of them
	 * are tried even when one is not accepted.
	 */
	@Override
	public boolean applyChanges() {
		OptimizeLocation location = trial.getLocation(true);
		BasinOptimizerParameter parameter = parameter();
		if (location == null || parameter == null)
			return true;
		// The element and parameter choice is stored before the values are parsed into the
		// parameter.
		storeChoice(location, parameter);
		// Each setter returns a status and all three always run. Only zero from all three counts
		// as success, so a nonzero minimum status alone makes the result false.
		int initial = parameter.setValueFromString(initialField.getText());
		int minimum = parameter.setMinValueFromString(minimumField.getText());
		int maximum = parameter.setMaxValueFromString(maximumField.getText());
		parameter.setDisabled(Messages.getMessage("OptParm_Locked_Yes").equals(lockedBox.getSelectedItem()));
		// Showing the values again puts the parameter's stored values back into the fields,
		// including after a rejected entry.
		showValues();
		return initial == 0 && minimum == 0 && maximum == 0;
	}

	private void storeChoice(OptimizeLocation location, BasinOptimizerParameter parameter) {
		String element = (String) elementBox.getSelectedItem();
		String name = (String) parameterBox.getSelectedItem();
		// Nothing is stored while either list has no selection or shows its none entry, so a
		// half-made choice leaves the location as it was.
		if (element != null && name != null && !element.equals(Messages.getMessage("OptParm_NoElement"))
				&& !name.equals(Messages.getMessage("OptParm_NoParameter")))
			location.setParameter(parameter, element, name, true);
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}
}
