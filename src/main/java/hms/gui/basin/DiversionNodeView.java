/*
 * Shows and edits a diversion's divert-to target and divert method in two combo boxes, laid out
 * after the element rows that the superclass builds. The constructor fills both boxes from the
 * diversion between setUpdating(true) and setUpdating(false), and only then attaches a
 * BasinPanelAdapter to the diversion. refreshFields, refreshControls and onNotify either act at
 * once or queue a DiversionRefreshTask, which calls the same method back with direct set to true
 * on the event thread. validateElement writes the target and the method with the adapter detached,
 * then selects both boxes again from what the diversion now holds.
 */
package hms.gui.basin;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.DiversionElement2;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementType;

/**
 * The element tab of a diversion: the element rows, the element the diverted flow goes to and the
 * divert method.
 */
public class DiversionNodeView extends ElementPanel {
	protected DiversionElement2 diversion;
	protected ModifiableComboBox divertToCombo;
	protected ModifiableComboBox methodCombo;
	/**
	 * METHODS and METHOD_KEYS are parallel arrays, so they must keep the same order and length:
	 * index i pairs a method type with the key of its shown name, e.g. LATERAL_WEIR at index 2
	 * shows the DLW_Name text.
	 */
	private static final BasinChangeEvent[] METHODS = { BasinChangeEvent.NONE,
			BasinChangeEvent.INFLOW_DIVERSION_TABLE, BasinChangeEvent.LATERAL_WEIR, BasinChangeEvent.PUMP };
	private static final String[] METHOD_KEYS = { "DNO_Name", "DIF_Name", "DLW_Name", "DPU_Name" };
	private BasinPanelAdapter diversionListener;

	public DiversionNodeView(DiversionElement2 element, BasinModel model) {
		super(element, model);
		diversion = element;
		setUpdating(true);
		divertToCombo = new ModifiableComboBox(FieldTypes.COMBO.getType());
		loadDivertChoices();
		refreshFields(true);
		// methodCombo is built after divertToCombo, and updateEnabledState uses it as the sign
		// that both boxes exist.
		methodCombo = combo(METHOD_KEYS);
		refreshControls(true);
		layoutRows(6);
		add(label("ElementDiversion_DivertTo_L", "ElementDiversion_DivertTo_TT"));
		add(divertToCombo);
		add(spacer());
		add(label("ElementDiversion_Method_L", "ElementDiversion_Method_TT"));
		add(methodCombo);
		add(spacer());
		updateEnabledState();
		applyOnChoice(methodCombo);
		setUpdating(false);
		// The adapter is attached last, after both boxes already show the diversion's values.
		diversionListener = new BasinPanelAdapter(this, this, element);
	}

	/**
	 * Lists the elements the diversion can divert to: neither itself nor one of its upstream
	 * elements.
	 */
	final void loadDivertChoices() {
		Vector<String> names = new Vector<String>();
		List all = basinModel.getElements(ElementType.ALL);
		for (int i = 0; i < all.size(); i++) {
			BasinElement2 e = (BasinElement2) all.get(i);
			// The diversion itself, matched by reference, and any element it has upstream are left
			// out; e.g. with A flowing to D and D to B, D's list holds B but neither A nor D.
			if (e != element && !element.hasUpstreamNamed(e.getName()))
				names.add(e.getName());
		}
		Collections.sort(names, ModelSettings.getNameComparator());
		// The none entry is inserted after sorting so that it stays at index 0 whatever the
		// comparator does.
		names.add(0, Messages.getMessage("Element_Downstream_None"));
		divertToCombo.setModel(new DefaultComboBoxModel<String>(names));
	}

	private String methodName(BasinChangeEvent type) {
		for (int i = 0; i < METHODS.length; i++)
			if (METHODS[i].equals(type))
				return Messages.getMessage(METHOD_KEYS[i]);
		// A type missing from METHODS shows the name of the first entry, the no-divert method.
		return Messages.getMessage(METHOD_KEYS[0]);
	}

	/**
	 * Selects the diversion's target; queued for the event thread unless direct.
	 */
	public void refreshFields(boolean direct) {
		if (!direct) {
			SwingUtilities.invokeLater(new DiversionRefreshTask(this, DiversionRefreshTask.FIELDS));
			return;
		}
		BasinElement2 target = diversion.getDiversionTarget();
		// A diversion with no target selects the same none entry that loadDivertChoices puts
		// first.
		String name = target == null ? Messages.getMessage("Element_Downstream_None") : target.getName();
		divertToCombo.setSelectedItem(name);
		divertToCombo.updateHighlight(name);
	}

	/**
	 * Selects the diversion's method; queued for the event thread unless direct.
	 */
	public void refreshControls(boolean direct) {
		if (!direct) {
			SwingUtilities.invokeLater(new DiversionRefreshTask(this, DiversionRefreshTask.CONTROLS));
			return;
		}
		String name = methodName(diversion.getMethodType());
		methodCombo.setSelectedItem(name);
		methodCombo.updateHighlight(name);
	}

	/**
	 * Told when the diversion's links change: the target list and selection are shown again.
	 */
	public void onNotify(boolean direct) {
		if (!direct) {
			SwingUtilities.invokeLater(new DiversionRefreshTask(this, DiversionRefreshTask.LINKS));
			return;
		}
		loadDivertChoices();
		refreshFields(true);
	}

	@Override
	public void updateEnabledState() {
		super.updateEnabledState();
		// Skipped until the constructor has built methodCombo, so a call made before then does not
		// reach a null box.
		if (methodCombo != null) {
			divertToCombo.setEnabled(basinModel.isWritable());
			methodCombo.setEnabled(basinModel.isWritable());
		}
	}

	/**
	 * Stores the element rows, the diversion target and the divert method.
	 */
	@Override
	public boolean validateElement() {
		// The adapter is detached while the diversion is written and attached again at the end, so
		// the changes made here are not reported back to this tab through it.
		if (diversionListener != null) {
			diversionListener.detach();
			diversionListener = null;
		}
		// valid starts from the superclass's result for the element rows and is and-ed below with
		// the result of attaching a new target.
		boolean valid = isValidState(true);
		String choice = (String) divertToCombo.getSelectedItem();
		BasinElement2 old = diversion.getDiversionTarget();
		boolean none = choice == null || choice.equals(Messages.getMessage("Element_Downstream_None"));
		if (none && old != null)
			diversion.removeDiverter();
		else if (!none && (old == null || ModelSettings.getNameComparator().compare(old.getName(), choice) != 0)) {
			if (old != null)
				diversion.removeDiverter();
			BasinElement2 target = basinModel.getElement(choice);
			// The attach counts as a success only when the chosen element exists and attachTo
			// returns 0.
			valid &= target != null && diversion.attachTo(target, true) == 0;
		}
		String method = (String) methodCombo.getSelectedItem();
		// The method is set only for the entry whose shown name matches the box and only when it
		// differs from the current type, so an unchanged choice is left alone.
		for (int i = 0; i < METHODS.length; i++)
			if (Messages.getMessage(METHOD_KEYS[i]).equals(method) && !METHODS[i].equals(diversion.getMethodType()))
				diversion.selectMethod(METHODS[i]);
		// Both boxes are selected again from the model, so they show what the diversion actually
		// holds after the writes above.
		refreshFields(true);
		refreshControls(true);
		diversionListener = new BasinPanelAdapter(this, this, diversion);
		return valid;
	}

	public DiversionElement2 getElement() {
		return diversion;
	}

	@Override
	public void dispose() {
		if (diversionListener != null) {
			diversionListener.detach();
			diversionListener = null;
		}
		super.dispose();
	}
}
