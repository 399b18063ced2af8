package hec.script;

import hec.model.JobTask;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * The scheduled script jobs with their status, last and next run; a job can be deleted (its
 * schedule cancelled), its messages looked at (double click), and the scheduler's log shown.
 */
public class ScriptJobStatusJFrame extends JFrame
{
	private static final String[] COLUMNS = { "Job", "Script", "Schedule", "Status", "Last Run", "Next Run" };

	protected boolean networked;
	protected final DefaultTableModel model = new DefaultTableModel(COLUMNS, 0) {
		public boolean isCellEditable(int row, int column) { return false; }
	};
	protected final JTable table = new JTable(model);
	protected final JTextArea logText = new JTextArea(8, 60);
	protected final JScrollPane logScroll = new JScrollPane(logText);
	protected final JSplitPane split;
	protected final Vector tasks = new Vector();

	public ScriptJobStatusJFrame()
	{
		super("Script Job Status");
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new JobStatusDoubleClickListener(this));
		JPopupMenu popup = new JPopupMenu();
		JMenuItem delete = new JMenuItem("Delete Job");
		delete.addActionListener(new DeleteJobListener(this));
		popup.add(delete);
		table.setComponentPopupMenu(popup);
		logText.setEditable(false);
		split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), logScroll);
		getContentPane().add(split, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		button(buttons, "Refresh", new FillFormListener(this));
		button(buttons, "Delete", new DeleteJobButtonListener(this));
		button(buttons, "View Logs", new ViewLogsListener(this));
		button(buttons, "Hide Logs", new HideLogsListener(this));
		getContentPane().add(buttons, BorderLayout.SOUTH);
		viewLogs(false);
		setSize(600, 350);
	}

	private static void button(JPanel panel, String text, java.awt.event.ActionListener listener)
	{
		JButton button = new JButton(text);
		button.addActionListener(listener);
		panel.add(button);
	}

	/** Jobs run through the server when networked; the title says which. */
	public void setNetworked(boolean networked)
	{
		this.networked = networked;
		setTitle("Script Job Status" + (networked ? " (server)" : ""));
	}

	/** Shows the jobs scheduled and the scheduler's log as they are now. */
	public void fillForm()
	{
		model.setRowCount(0);
		tasks.clear();
		tasks.addAll(ScriptSchedulerJDialog.TASKS);
		for (int i = 0; i < tasks.size(); i++) {
			JobTask task = (JobTask)tasks.get(i);
			ScriptJob job = (ScriptJob)task.getJob();
			model.addRow(new Object[] { task.getName(), job.getScriptPath(), job.getIntervalString(), task.getStatus(),
				task.getLastRunTime() > 0 ? new Date(task.getLastRunTime()) : null,
				nextRun(task, job) });
		}
		StringBuffer log = new StringBuffer();
		Vector messages = ScriptSchedulerJDialog.SCHEDULER.getLogMessages();
		for (int i = 0; i < messages.size(); i++) log.append(messages.get(i)).append('\n');
		logText.setText(log.toString());
	}

	/** The next run of a job from its start and period, or null when it has run its only time. */
	static Date nextRun(JobTask task, ScriptJob job)
	{
		Date start = job.getStartDate();
		if (start == null) return null;
		long next = start.getTime();
		long now = System.currentTimeMillis();
		if (!job.isRecurring()) return task.getLastRunTime() > 0 ? null : start;
		while (next < now) next += job.getPeriod();
		return new Date(next);
	}

	private JobTask selectedTask()
	{
		int row = table.getSelectedRow();
		return row < 0 || row >= tasks.size() ? null : (JobTask)tasks.get(row);
	}

	/** Cancels the schedule of the selected job and takes it off the list. */
	void deleteJob()
	{
		JobTask task = selectedTask();
		if (task == null) return;
		task.cancel();
		ScriptSchedulerJDialog.TASKS.remove(task);
		ScriptSchedulerJDialog.SCHEDULER.logMessage(task.getName() + " deleted");
		fillForm();
	}

	void viewLogs(boolean show)
	{
		logScroll.setVisible(show);
		split.setDividerLocation(show ? 0.6 : 1.0);
		split.revalidate();
	}

	/** Shows the messages of the selected job. */
	void displayInfoDialog()
	{
		JobTask task = selectedTask();
		if (task != null) new ScriptTaskInfoJDialog(this, task).setVisible(true);
	}
}
