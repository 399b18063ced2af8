/*
 * Builds a two-column form of labelled fields and shows it in a modal OK/Cancel dialog. It then
 * passes the trimmed name, the trimmed description and the chosen basin, meteorologic and control
 * names to the project, which adds the run.
 */
package hms.gui;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.optimization.ModelEntry;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Creates a simulation run from a name, a description, a basin model, a meteorologic model and a control specification. */
class RunSetupWindow
{
	private final Frame owner;
	private final ModelManager project;

	RunSetupWindow(Frame owner, ModelManager project)
	{
		this.owner = owner;
		this.project = project;
	}

	/**
	 * Lists each entry's name in list order; an empty list gives an empty box whose selected item
	 * is null.
	 */
	private static JComboBox names(List entries)
	{
		JComboBox box = new JComboBox();
		for (int i = 0; i < entries.size(); i++)
			box.addItem(((ModelEntry) entries.get(i)).getName());
		return box;
	}

	void show()
	{
		// The suggested name counts the existing runs plus one: with 3 runs the field starts as
		// Run 4.
		JTextField name = new JTextField("Run " + (project.getDataStore().getRuns().size() + 1), 20);
		JTextField description = new JTextField(20);
		JComboBox basins = names(project.getBasinComponents());
		JComboBox mets = names(project.getMetEntries());
		JComboBox controls = names(project.getControlEntries());
		// Zero rows lets the grid grow as needed; each pass adds one label and its field, so keys
		// and fields must keep the same length and order.
		JPanel form = new JPanel(new GridLayout(0, 2, 6, 4));
		String[] keys = {"CreateRun_Name", "CreateRun_Description", "CreateRun_Basin", "CreateRun_Met", "CreateRun_Control"};
		java.awt.Component[] fields = {name, description, basins, mets, controls};
		for (int i = 0; i < keys.length; i++) {
			form.add(new JLabel(Messages.getMessage(keys[i])));
			form.add(fields[i]);
		}
		int answer = JOptionPane.showConfirmDialog(owner, form, Messages.getMessage("CreateRun_Title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Cancel, closing the dialog, or a name that is blank after trimming ends without adding a
		// run.
		if (answer != JOptionPane.OK_OPTION || name.getText().trim().length() == 0) return;
		// A combo built from an empty list passes null for that model.
		project.addRun(name.getText().trim(), description.getText().trim(), (String) basins.getSelectedItem(),
			(String) mets.getSelectedItem(), (String) controls.getSelectedItem());
	}
}
