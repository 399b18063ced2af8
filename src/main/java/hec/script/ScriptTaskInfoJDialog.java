/*
 * Shows one JobTask in a non-modal dialog: its name and status in a label read once when built,
 * and its job messages in a list. The list's double-click listener and the Close button's listener
 * are given the dialog.
 */
package hec.script;

import hec.model.JobTask;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The messages of one scheduled job; a double click prints the job's settings.
 */
public class ScriptTaskInfoJDialog extends JDialog
{
	/**
	 * Kept so the listeners can reach the job shown.
	 */
	protected final JobTask task;

	public ScriptTaskInfoJDialog(Frame owner, JobTask task)
	{
		super(owner, "Job " + task.getName(), false);
		this.task = task;
		getContentPane().add(new JLabel(task.getName() + ": " + task.getStatus()), BorderLayout.NORTH);
		JList messages = new JList(task.getJobMessages());
		messages.addMouseListener(new InfoDoubleClickListener(this));
		getContentPane().add(new JScrollPane(messages), BorderLayout.CENTER);
		JButton close = new JButton("Close");
		close.addActionListener(new CloseDialogListener(this));
		JPanel buttons = new JPanel();
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(450, 300);
		setLocationRelativeTo(owner);
	}
}
