/*
 * Edits a reservoir's dam break as a form of eight numeric rows plus a trigger method box, a
 * trigger time field and a message label. value and store map each row to the dam break's getters
 * and setters; applyChanges writes the box and time field itself and then returns the base class's
 * applyChanges. refresh reads every value at call time and queues one event-thread task per
 * control, and setMessage likewise queues the label update.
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
import hms.model.basin.hydraulics.DamBreak;
import hms.model.basin.hydraulics.RatingTableType;
import hms.model.data.FieldTypes;

/**
 * The dam break tab of a reservoir: how the break is triggered and how the breach develops.
 */
public class DamBreakView extends FormPanel {
	protected DamBreak damBreak;
	protected ModifiableComboBox triggerMethodBox;
	protected ModifiableTextField triggerEditor;
	protected ModifiableTextField durationEditor;
	/**
	 * The time the break starts, for a break triggered at a specific time.
	 */
	protected ModifiableTextField methodEditor;
	protected ModifiableTextField pipingEditor;
	protected ModifiableTextField elevationEditor;
	protected ModifiableTextField widthEditor;
	protected ModifiableTextField leftSlopeEditor;
	protected ModifiableTextField rightSlopeEditor;
	protected ModifiableTextField progressionEditor;
	protected ModifiableTextField coefficientEditor;
	protected JLabel infoLabel;
	/**
	 * TRIGGERS and TRIGGER_KEYS are parallel: the key at index i is the label of the method at
	 * index i, so both arrays must change together.
	 */
	private static final RatingTableType[] TRIGGERS = { RatingTableType.WS_ELEVATION,
			RatingTableType.WS_ELEVATION_AND_DURATION, RatingTableType.TIME };
	private static final String[] TRIGGER_KEYS = { "ROB_TriggerMethod_Elev", "ROB_TriggerMethod_ElevDur",
			"ROB_TriggerMethod_Time" };

	public DamBreakView(BasinModel model, RoutingReach reach) {
		super(reach, model);
		damBreak = ((RoutingElement) reach.getComponent()).getDamBreak();
		triggerMethodBox = combo(TRIGGER_KEYS);
		// Run directly, not queued, so the box shows the current method before the form is built.
		new TriggerMethodUpdater(this, damBreak.getTriggerMethod()).run();
		methodEditor = new ModifiableTextField(text(damBreak.getTriggerTime()), FieldTypes.TEXT.getType());
		infoLabel = new JLabel(" ");
		buildForm(new String[] { "ROB_TriggerElev", "ROB_TriggerDuration", "ROB_TopElev", "ROB_BottomElev",
				"ROB_BottomWidth", "ROB_SideSlope", "ROB_DevelopmentTime", "ROB_Coefficient" },
				new JLabel(Messages.getMessage("ROB_TriggerMethod_L")), triggerMethodBox,
				new JLabel(Messages.getMessage("ROB_TriggerTime_L")), methodEditor, new JLabel(), infoLabel);
		// The editors are taken by the position of their keys in the list above, the same order
		// value and store use.
		triggerEditor = fields[0];
		durationEditor = fields[1];
		pipingEditor = fields[2];
		elevationEditor = fields[3];
		widthEditor = fields[4];
		leftSlopeEditor = fields[5];
		// The form has one side slope row, so both slope names refer to the same editor.
		rightSlopeEditor = fields[5];
		progressionEditor = fields[6];
		coefficientEditor = fields[7];
		// The box and time field follow whether the basin model may be written.
		boolean editable = basinModel.isWritable();
		triggerMethodBox.setEnabled(editable);
		methodEditor.setEnabled(editable);
	}

	protected ParamValue value(int row) {
		switch (row) {
		case 0:
			return damBreak.getTriggerElevation();
		case 1:
			return damBreak.getTriggerDuration();
		case 2:
			return damBreak.getTopElevation();
		case 3:
			return damBreak.getBottomElevation();
		case 4:
			return damBreak.getBottomWidth();
		case 5:
			return damBreak.getSideSlope();
		case 6:
			return damBreak.getDevelopmentTime();
		default:
			return damBreak.getCoefficient();
		}
	}

	protected int store(int row, String text) {
		switch (row) {
		case 0:
			return damBreak.setTriggerElevation(text);
		case 1:
			return damBreak.setTriggerDuration(text);
		case 2:
			return damBreak.setTopElevation(text);
		case 3:
			return damBreak.setBottomElevation(text);
		case 4:
			return damBreak.setBottomWidth(text);
		case 5:
			return damBreak.setSideSlope(text);
		case 6:
			return damBreak.setDevelopmentTime(text);
		default:
			return damBreak.setCoefficient(text);
		}
	}

	@Override
	public boolean applyChanges() {
		String trigger = (String) triggerMethodBox.getSelectedItem();
		// A selection that matches no key leaves the trigger method unchanged.
		for (int i = 0; i < TRIGGERS.length; i++)
			if (Messages.getMessage(TRIGGER_KEYS[i]).equals(trigger))
				damBreak.setTriggerMethod(TRIGGERS[i]);
		damBreak.setTriggerTime(methodEditor.getText());
		// Shows the time as the dam break now holds it; setting the time does not affect the
		// returned result.
		methodEditor.resetText(text(damBreak.getTriggerTime()));
		return super.applyChanges();
	}

	@Override
	public void refresh() {
		if (disposed)
			return;
		SwingUtilities.invokeLater(new TriggerMethodUpdater(this, damBreak.getTriggerMethod()));
		// Each value is turned into text now, on the calling thread; only the display is deferred,
		// and the tasks run in the order queued.
		SwingUtilities.invokeLater(new PendingTriggerRefresh(this, FormPanel.text(value(0))));
		SwingUtilities.invokeLater(new PendingDurationRefresh(this, FormPanel.text(value(1))));
		SwingUtilities.invokeLater(new PendingPipingUpdate(this, FormPanel.text(value(2))));
		SwingUtilities.invokeLater(new PendingElevationRefresh(this, FormPanel.text(value(3))));
		SwingUtilities.invokeLater(new PendingWidthRefresh(this, FormPanel.text(value(4))));
		String slope = FormPanel.text(value(5));
		// The one side slope text is passed for both slope editors.
		SwingUtilities.invokeLater(new PendingSideSlopeRefresh(this, slope, slope));
		SwingUtilities.invokeLater(new PendingProgressionRefresh(this, FormPanel.text(value(6))));
		SwingUtilities.invokeLater(new PendingCoefficientRefresh(this, FormPanel.text(value(7))));
		SwingUtilities.invokeLater(new PendingMethodUpdate(this, text(damBreak.getTriggerTime())));
	}

	@Override
	public void setMessage(String message) {
		SwingUtilities.invokeLater(new PendingInfoLabelUpdate(this, message));
	}
}
