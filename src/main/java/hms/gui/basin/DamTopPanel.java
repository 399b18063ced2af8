/*
 * Edits one level dam top of a reservoir: its outflow direction and three numeric values. The
 * constructor reads the dam top by index, buildComponents makes the controls from it and lays out
 * the header rows, and RebuildToolbarTask lays out the dam top's rows. applyChanges writes every
 * control back and calls refresh, which queues one event-thread task per control with values read
 * at call time; an element listener on the reach stays attached until dispose.
 */
package hms.gui.basin;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingReach;
import hms.model.basin.hydraulics.Dam;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.data.FieldTypes;

/**
 * The tab of one dam top of a reservoir with outlet structures: whether the flow over it goes to
 * the main or the auxiliary outlet, its elevation, length and discharge coefficient. Only level
 * dam tops are made by a reservoir, so the rows of a non-level dam top (the rno fields and the
 * cross section) stay empty.
 */
public class DamTopPanel extends BaseDataPanel {
	protected BasinModel basinModel;
	protected RoutingReach reach;
	protected Dam dam;
	/**
	 * The method row's status field.
	 */
	protected ModifiableTextField textField;
	/**
	 * Set to the dam top when it is level; its rows are then laid out by RebuildToolbarTask.
	 */
	protected Object rloMarker;
	protected JLabel rloLabel;
	protected ModifiableComboBox rloDirectionCombo;
	protected JLabel rloField1;
	protected ModifiableTextField rloCombo2;
	protected JLabel rloField2;
	protected ModifiableTextField rloNameField;
	protected JLabel rloField3;
	protected ModifiableTextField rloField4;
	protected Object rnoMarker;
	protected JLabel rnoLabel;
	protected ModifiableComboBox rnoDirectionCombo;
	protected JLabel rnoField1;
	protected ModifiableComboBox crossSectionCombo;
	protected JLabel rnoField2;
	protected JLabel rnoField3;
	protected ModifiableTextField rnoField4;
	private ElementListener reachListener;

	public DamTopPanel(BasinModel model, RoutingReach reach, int index) {
		basinModel = model;
		this.reach = reach;
		// The index picks which level dam top of the reservoir this tab edits; the reach's
		// component must be a RoutingElement or the cast throws.
		dam = (Dam) ((RoutingElement) reach.getComponent()).getHydraulicElement(HydraulicType.LEVEL_DAM_TOP, index);
		buildComponents();
		reachListener = new ElementListener(this, this, reach);
	}

	private static String text(ParamValue v) {
		// An unset value shows as an empty field.
		return v.isSet() ? v.toString() : "";
	}

	private void buildComponents() {
		JLabel basinLabel = label("Element_BasinName");
		JLabel basinField = new JLabel(basinModel.getName());
		JLabel elementLabel = label("Element_Name");
		JLabel elementField = new JLabel(reach.getName());
		bold(basinLabel, basinField, elementLabel, elementField);
		JLabel methodLabel = label("RLO_Method");
		ModifiableComboBox methodCombo = combo("RLO_Name");
		// The method box is shown for information only and cannot be changed; textField below is
		// likewise read-only.
		methodCombo.setEnabled(false);
		textField = new ModifiableTextField("", FieldTypes.TEXT.getType());
		textField.setEditable(false);

		// Marks this tab as a level dam top before the rows are laid out.
		rloMarker = dam;
		rloLabel = label("RLO_Direction");
		rloDirectionCombo = combo("RLO_DirectionMain", "RLO_DirectionAuxillary");
		// true selects the main direction; run directly so the box is set before the form is
		// shown.
		new SetRloDirectionTask(this, !dam.isAuxiliary()).run();
		rloField1 = label("RLO_Elevation");
		rloCombo2 = new ModifiableTextField(text(dam.getTopElevation()), FieldTypes.NUMBER.getType());
		rloField2 = label("RLO_Length");
		rloNameField = new ModifiableTextField(text(dam.getTopLength()), FieldTypes.NUMBER.getType());
		rloField3 = label("RLO_Coefficient");
		rloField4 = new ModifiableTextField(text(dam.getCoefficient()), FieldTypes.NUMBER.getType());
		// Runs after the labels exist, since it writes the units into them; the coefficient label
		// keeps its plain text.
		showUnits();
		boolean editable = basinModel.isWritable();
		rloDirectionCombo.setEnabled(editable);
		rloCombo2.setEnabled(editable);
		rloNameField.setEnabled(editable);
		rloField4.setEnabled(editable);

		// Seven rows of three cells; the three header rows are added here and the remaining four
		// are left for RebuildToolbarTask.
		formLayout(7, 3);
		add(basinLabel);
		add(basinField);
		add(spacer());
		add(elementLabel);
		add(elementField);
		add(spacer());
		add(methodLabel);
		add(methodCombo);
		add(textField);
		new RebuildToolbarTask(this).run();
	}

	private void showUnits() {
		rloField1.setText(Messages.getMessage("RLO_Elevation_L") + " (" + dam.getTopElevation().getUnitsLabel() + ")");
		rloField2.setText(Messages.getMessage("RLO_Length_L") + " (" + dam.getTopLength().getUnitsLabel() + ")");
	}

	/**
	 * Lays out the rows of the dam top again after the cross sections changed.
	 */
	final void refreshSections() {
		// Runs on the calling thread, unlike refresh, which queues its updates.
		new RebuildToolbarTask(this).run();
	}

	public String getProjectName() {
		return basinModel.getName();
	}

	@Override
	public boolean isEditable() {
		return basinModel.isWritable();
	}

	@Override
	public boolean applyChanges() {
		// Auxiliary only when the auxiliary message is selected; anything else, including no
		// selection, sets main.
		dam.setAuxiliary(Messages.getMessage("RLO_DirectionAuxillary").equals(rloDirectionCombo.getSelectedItem()));
		// Text is passed untrimmed; status codes are OR-ed, so one failing setter makes the result
		// false while the others still run.
		int status = dam.setTopElevation(rloCombo2.getText());
		status |= dam.setTopLength(rloNameField.getText());
		status |= dam.setCoefficient(rloField4.getText());
		// Reloads the controls from the dam top, so they show the values it kept.
		refresh();
		return status == 0;
	}

	@Override
	public void refresh() {
		// After dispose, refresh queues nothing.
		if (disposed)
			return;
		SwingUtilities.invokeLater(new SetRloDirectionTask(this, !dam.isAuxiliary()));
		SwingUtilities.invokeLater(new SetRloCombo2Task(this, text(dam.getTopElevation())));
		SwingUtilities.invokeLater(new SetRloNameTask(this, text(dam.getTopLength())));
		SwingUtilities.invokeLater(new SetRloField4Task(this, text(dam.getCoefficient())));
	}

	@Override
	public void setMessage(String message) {
		SwingUtilities.invokeLater(new SetTextFieldTask(this, message));
	}

	@Override
	public void dispose() {
		if (reachListener != null) {
			reachListener.dispose();
			reachListener = null;
		}
		// Sets disposed directly; refresh checks this flag.
		disposed = true;
	}
}
