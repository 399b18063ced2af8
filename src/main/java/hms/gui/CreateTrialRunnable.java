/*
 * Builds a form with a trial name, a starting run and an element whose flow is fitted, then gives
 * the trimmed name and both selections to the project's data files. The element box is refilled
 * from the chosen run's basin model each time the run selection changes. The listener is attached
 * before the runs are filled in, so adding the first run, which selects it, already fills the
 * elements for that run.
 */
package hms.gui;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ElementType;
import hms.model.optimization.Run;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Creates an optimization trial: a name, the run it starts from and the element whose flow is fitted. */
final class CreateTrialRunnable implements Runnable
{
	private final MainFrame owner;

	CreateTrialRunnable(MainFrame owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		ModelManager project = owner.getProject();
		if (project == null) return;
		// The default name is the number of data-file names plus one, so two existing names give
		// "Trial 3".
		JTextField name = new JTextField("Trial " + (project.getDataFiles().getNames().size() + 1), 20);
		JComboBox runs = new JComboBox();
		// The elements offered are those of the chosen run's basin model, open or not; another name may be typed.
		JComboBox elements = new JComboBox();
		elements.setEditable(true);
		runs.addActionListener(e -> {
			// Cleared first so the elements of a previously chosen run don't stay listed beside
			// the new ones.
			elements.removeAllItems();
			ElementSet set = project.getDataStore().getElementSet((String) runs.getSelectedItem());
			// A run with no element set, or a set without a basin model, leaves the list empty,
			// but a name can still be typed.
			BasinModel basin = set == null ? null : set.getBasinElement();
			if (basin != null) {
				List all = basin.getElements(ElementType.ALL);
				for (int i = 0; i < all.size(); i++)
					elements.addItem(((BasinElement2) all.get(i)).getName());
			}
		});
		List list = project.getDataStore().getRuns();
		for (int i = 0; i < list.size(); i++)
			runs.addItem(((Run) list.get(i)).getName());
		JPanel form = new JPanel(new GridLayout(0, 2, 6, 4));
		form.add(new JLabel(Messages.getMessage("CreateTrial_Name")));
		form.add(name);
		form.add(new JLabel(Messages.getMessage("CreateTrial_Run")));
		form.add(runs);
		form.add(new JLabel(Messages.getMessage("CreateTrial_Element")));
		form.add(elements);
		int answer = JOptionPane.showConfirmDialog(owner, form, Messages.getMessage("CreateTrial_Title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Only the name and the run are checked; the element choice is passed on unchecked.
		if (answer != JOptionPane.OK_OPTION || name.getText().trim().length() == 0 || runs.getSelectedItem() == null) return;
		project.getDataFiles().addTrial(name.getText().trim(), (String) runs.getSelectedItem(), (String) elements.getSelectedItem());
	}
}
