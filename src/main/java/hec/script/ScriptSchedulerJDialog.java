/*
 * Collects a script, job name, start date and repeat choice, and apply() turns them into a
 * ScriptJob wrapped in a ClientScriptJobTask that goes on the shared TIMER, into TASKS and into
 * the SCHEDULER log. fillForm resets every field and refills the script list from the owner's
 * script manager. The constructor hands the dialog itself to each listener and to the button
 * panel's listener. startDate is shared by the refreshSchedule preview and by apply, so both read
 * the start text the same way. The modified flag is set by refreshSchedule and cleared at the end
 * of fillForm and after a successful apply.
 */
package hec.script;

import hec.client.ClientApp;
import hec.lang.ClientAppCheck;
import hec.model.Scheduler;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAIntegerField;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTextField;

/**
 * Schedules a script to run in this program: once, or again every so many minutes, hours or
 * days, from a start date ("ddMMMyyyy,HHmm"; blank for now). The jobs scheduled are kept for the
 * job status window.
 */
public class ScriptSchedulerJDialog extends JDialog
{
	/** The scheduler the job tasks report to, their timer, and the tasks scheduled. */
	static final Scheduler SCHEDULER = new Scheduler();
	/**
	 * The true argument makes the timer thread a daemon, so pending jobs do not keep the program
	 * running; its one thread runs the tasks one after another.
	 */
	static final Timer TIMER = new Timer("Script jobs", true);
	/**
	 * Each successful apply adds its task here, shared by every instance of the dialog.
	 */
	static final Vector TASKS = new Vector();

	/**
	 * Two-digit day, three-letter month, four-digit year, a comma, then 24-hour hours and minutes;
	 * month names are read and written with Locale.US.
	 */
	private static final String DATE_FORMAT = "ddMMMyyyy,HHmm";

	protected RmaJComboBox scriptCombo = new RmaJComboBox();
	protected RmaJTextField nameText = new RmaJTextField("");
	protected RmaJTextField scheduleText = new RmaJTextField("");
	protected RmaJRadioButton singleChoice = new RmaJRadioButton("Run once", true);
	protected RmaJRadioButton enablingChoice = new RmaJRadioButton("Run every");
	protected RMAIntegerField dependentField = new MinWidthIntegerField(this);
	protected RmaJComboBox dependentControl = new RmaJComboBox(new String[] { "Minute(s)", "Hour(s)", "Day(s)" });
	protected JLabel scheduleLabel = new JLabel(" ");
	/**
	 * While true, startDate treats the start as now whatever the text holds.
	 */
	protected boolean textEmpty = true;
	protected boolean dismissed;
	protected boolean modified;

	public ScriptSchedulerJDialog(Frame owner, boolean modal)
	{
		super(owner, "Schedule Script Job", modal);
		JPanel panel = new JPanel(new GridBagLayout());
		row(panel, 0, "Script:", scriptCombo);
		row(panel, 1, "Job Name:", nameText);
		row(panel, 2, "Start (" + DATE_FORMAT + ", blank for now):", scheduleText);
		ButtonGroup group = new ButtonGroup();
		group.add(singleChoice);
		group.add(enablingChoice);
		JPanel recur = new JPanel();
		recur.add(singleChoice);
		recur.add(enablingChoice);
		recur.add(dependentField);
		recur.add(dependentControl);
		row(panel, 3, "", recur);
		row(panel, 4, "", scheduleLabel);
		// The interval starts at 1 and stays disabled until "Run every" is chosen, the same state
		// fillForm restores.
		dependentField.setValue(1);
		dependentField.setEnabled(false);
		dependentControl.setEnabled(false);
		ScheduleEnableListener enable = new ScheduleEnableListener(this);
		singleChoice.addActionListener(enable);
		enablingChoice.addActionListener(enable);
		ScheduleItemListener items = new ScheduleItemListener(this);
		singleChoice.addItemListener(items);
		enablingChoice.addItemListener(items);
		dependentControl.addItemListener(items);
		scriptCombo.addItemListener(items);
		ScheduleFieldKeyListener keys = new ScheduleFieldKeyListener(this);
		dependentField.addKeyListener(keys);
		nameText.addKeyListener(keys);
		scheduleText.addKeyListener(keys);
		// The start field gets both the shared key listener and its own text listener.
		scheduleText.addKeyListener(new ScheduleTextKeyListener(this));
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL | ButtonCmdPanel.APPLY);
		buttons.addCmdPanelListener(new SchedulerButtonListener(this));
		GridBagConstraints c = new GridBagConstraints();
		// Row 5 is below the five form rows (0 to 4), and the panel spans both the label and the
		// field columns.
		c.gridy = 5;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.EAST;
		panel.add(buttons, c);
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Puts the label in the first column and the field in the second; weightx 1 gives the field
	 * column all the extra width.
	 */
	private static void row(JPanel panel, int y, String label, JComponent field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = y;
		c.insets = new Insets(5, 5, 0, 5);
		c.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel(label), c);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		panel.add(field, c);
	}

	/** Clears the form and offers the scripts of the owner's script buttons. */
	public void fillForm()
	{
		scriptCombo.removeAllItems();
		if (getOwner() instanceof AbstractScriptButtonFrame) {
			AbstractScriptButtonFrame frame = (AbstractScriptButtonFrame)getOwner();
			Vector ids = frame.getScriptManager().getScriptIdsForMode(frame.getScriptableName());
			// A null id list leaves the combo empty.
			for (int i = 0; ids != null && i < ids.size(); i++) addScript((ScriptIdentifier)ids.get(i));
		}
		nameText.setText("");
		scheduleText.setText("");
		textEmpty = true;
		singleChoice.setSelected(true);
		dependentField.setEnabled(false);
		dependentControl.setEnabled(false);
		dismissed = false;
		// refreshSchedule sets modified to true, so modified must be cleared after it for a
		// freshly filled form to count as unchanged.
		refreshSchedule();
		modified = false;
	}

	/** Offers a script, once. */
	public void addScript(ScriptIdentifier id)
	{
		for (int i = 0; i < scriptCombo.getItemCount(); i++) {
			// Compares with equals, so an equal identifier already offered is skipped.
			if (scriptCombo.getItemAt(i).equals(id)) return;
		}
		scriptCombo.addItem(id);
	}

	public void setSelectedScript(ScriptIdentifier id)
	{
		if (id == null) return;
		// Adding first ensures setSelectedItem finds the item in the list.
		addScript(id);
		scriptCombo.setSelectedItem(id);
	}

	public boolean isModified()
	{
		return modified;
	}

	/** The start date of the form, or null (with the message shown) when it can't be read. */
	private Date startDate()
	{
		if (textEmpty || scheduleText.getText().trim().length() == 0) return new Date();
		try {
			SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
			// Non-lenient parsing rejects a day such as 32 instead of rolling it into the next
			// month.
			format.setLenient(false);
			return format.parse(scheduleText.getText().trim());
		}
		catch (ParseException e) {
			// Callers turn null into the "must be given as" message.
			return null;
		}
	}

	/** Shows when the job would run, as the form stands. */
	void refreshSchedule()
	{
		// Set even when the start can't be read, so any edit counts as a change.
		modified = true;
		Date start = startDate();
		if (start == null) {
			scheduleLabel.setText("The start must be given as " + DATE_FORMAT);
			return;
		}
		String text = "Runs " + (textEmpty ? "now" : "at " + start);
		// For example, an amount of 2 with "Hour(s)" selected adds ", then every 2 Hour(s)".
		if (enablingChoice.isSelected()) text += ", then every " + dependentField.getValue() + " " + dependentControl.getSelectedItem();
		scheduleLabel.setText(text);
	}

	/** Schedules the job of the form; false (with a message) when the form is not complete. */
	boolean apply()
	{
		ScriptIdentifier id = (ScriptIdentifier)scriptCombo.getSelectedItem();
		Date start = startDate();
		// Checks run in order (script, then start, then interval), and only the first failure is
		// shown.
		String message = id == null ? "Please select a script" : start == null ? "The start must be given as " + DATE_FORMAT
			: enablingChoice.isSelected() && dependentField.getValue() < 1 ? "The interval must be at least 1" : null;
		if (message != null) {
			JOptionPane.showMessageDialog(this, message, "Schedule Script Job", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// A blank name falls back to the script identifier's text.
		String name = nameText.getText().trim().length() > 0 ? nameText.getText().trim() : id.toString();
		// The workspace stays null when there is no client application or it has no workspace.
		String workspace = ClientAppCheck.haveClientApp() && ClientApp.app().Workspace() != null
			? ClientApp.app().Workspace().getWorkspacePath() : null;
		ScriptJob job = new ScriptJob(name, id.getFileName(), workspace);
		// The start is stored at minute precision, while the timer below uses the exact Date,
		// including the current moment for a blank start.
		job.setStartDate(new SimpleDateFormat(DATE_FORMAT, Locale.US).format(start));
		job.setUser(System.getProperty("user.name"));
		job.setRecurring(enablingChoice.isSelected());
		if (job.isRecurring()) {
			job.setRecurringAmount(dependentField.getValue());
			job.setRecurringInterval((String)dependentControl.getSelectedItem());
		}
		ClientScriptJobTask task = new ClientScriptJobTask(job);
		task.setParent(SCHEDULER);
		task.setNextRunTime(start.getTime());
		// Timer runs a start already in the past at once; repeats are fixed-delay, and the period
		// must be positive or schedule throws.
		if (job.isRecurring()) TIMER.schedule(task, start, job.getPeriod());
		else TIMER.schedule(task, start);
		TASKS.add(task);
		SCHEDULER.logMessage(name + " scheduled to run " + job.getIntervalString() + " from " + start);
		modified = false;
		return true;
	}
}
