/*
 * Collects a project name, description, parent folder and unit system, then hands project creation
 * to a task started with AppShutdown.execute. The protected constructor builds rows 0 to 2 and the
 * buttons, and the package constructor adds the units row as row 3, so a subclass that uses the
 * protected constructor gets no units row unless it adds one. Pressing OK with a non-blank name
 * calls apply with the project's own folder, which is the chosen folder joined with the name, and
 * then disposes the dialog. Subclasses can override apply to do their own work with the same
 * inputs.
 */
package hms.gui;

import hms.Messages;
import hms.model.ProjectManager;
import hms.tasks.ProjectCreateTask;
import hms.util.AppShutdown;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name, description, folder and default unit system of a new project and creates
 * it; the project gets a folder of its own name in the chosen folder. Save As and Rename ask the
 * same questions.
 */
class NewProjectDialog extends JDialog implements ActionListener
{
	protected final ProjectManager projectManager;
	protected final JTextField nameField = new JTextField(24);
	protected final JTextField descriptionField = new JTextField(24);
	protected final JTextField locationField = new JTextField(24);
	/**
	 * Index 0 is the U.S. entry and index 1 the SI entry; apply maps the selected index to the
	 * stored code, so this order must match apply.
	 */
	protected final JComboBox unitsBox = new JComboBox(new String[] {Messages.getMessage("NewPrj_UnitsUS"), Messages.getMessage("NewPrj_UnitsSI")});
	protected final JPanel fields = new JPanel(new GridBagLayout());
	private final JButton browseButton = new JButton(Messages.getMessage("NewPrj_Browse"));
	private final JButton okButton;
	private final JButton cancelButton = new JButton(Messages.getMessage("NewPrj_Cancel"));

	NewProjectDialog(Frame owner, ProjectManager projectManager)
	{
		// The units row is added after the shared rows, so it lands at grid row 3, below the
		// location row.
		this(owner, projectManager, "NewPrj_Title", "NewPrj_Create");
		addRow(3, "NewPrj_Units", unitsBox);
	}

	protected NewProjectDialog(Frame owner, ProjectManager projectManager, String titleKey, String okKey)
	{
		super(owner, Messages.getMessage(titleKey), true);
		this.projectManager = projectManager;
		okButton = new JButton(Messages.getMessage(okKey));
		String folder = projectManager.programSettings().getProjectDirectory();
		// Falls back to the user's home folder when the settings hold no project folder or only an
		// empty one.
		locationField.setText(folder != null && folder.length() > 0 ? folder : System.getProperty("user.home"));
		addRow(0, "NewPrj_Name", nameField);
		addRow(1, "NewPrj_Description", descriptionField);
		JPanel location = new JPanel(new BorderLayout(4, 0));
		location.add(locationField, BorderLayout.CENTER);
		location.add(browseButton, BorderLayout.EAST);
		addRow(2, "NewPrj_Location", location);
		browseButton.addActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		setContentPane(DialogLayout.content(fields, DialogLayout.buttonRow(okButton, cancelButton)));
		// Pressing Enter in any field presses OK, so it goes through the same blank-name check.
		getRootPane().setDefaultButton(okButton);
	}

	protected void addRow(int row, String key, JComponent field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(2, 2, 2, 2);
		// The label is aligned to the line end; the same constraints are then reused for the
		// field, changing only column, weight and fill, so fields stretch with the dialog while
		// labels keep their size.
		c.anchor = GridBagConstraints.LINE_END;
		fields.add(new JLabel(Messages.getMessage(key)), c);
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		fields.add(field, c);
	}

	void display()
	{
		// pack sizes the dialog to the rows added so far, so every addRow call must come before
		// display.
		pack();
		setLocationRelativeTo(getOwner());
		// The dialog is modal (the true passed to super), so this call returns only after the
		// dialog is disposed.
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == browseButton) {
			// The chooser starts in whatever folder the location field holds at that moment.
			JFileChooser chooser = new JFileChooser(locationField.getText());
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showDialog(this, Messages.getMessage("NewPrj_Select")) == JFileChooser.APPROVE_OPTION)
				locationField.setText(chooser.getSelectedFile().getPath());
		} else if (e.getSource() == okButton) {
			String name = nameField.getText().trim();
			// A blank or all-space name shows a warning and returns, leaving the dialog open with
			// its input.
			if (name.length() == 0) {
				JOptionPane.showMessageDialog(this, Messages.getMessage("NewPrj_NoName"), getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Both parts are trimmed before they are joined; for example, folder "/home/u/work"
			// and name "Basin" give "/home/u/work/Basin".
			apply(name, new File(locationField.getText().trim(), name).getPath(), descriptionField.getText().trim());
			// The dialog closes right after apply queues the work, without waiting for its
			// outcome.
			dispose();
		} else {
			// Cancel closes the dialog without creating anything.
			dispose();
		}
	}

	/** Queues the work on the model thread; directory is the project's own folder. */
	protected void apply(String name, String directory, String description)
	{
		// 1 U.S. customary, 2 metric, as the project settings store it
		int units = unitsBox.getSelectedIndex() == 1 ? 2 : 1;
		// The task runs away from the event thread, so this call returns at once.
		AppShutdown.execute(new ProjectCreateTask(name, directory, description, units));
	}
}
