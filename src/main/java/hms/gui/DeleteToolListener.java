/*
 * Lists every run's name in a multi-select list inside a confirm dialog. On OK it clears the
 * results of each selected run and then refreshes all of the main frame's views.
 */
package hms.gui;

import hms.Messages;
import hms.model.optimization.Run;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/** Tools menu: deletes the results of the simulation runs the user chooses. */
final class DeleteToolListener implements ActionListener
{
	private final MainFrame owner;

	/**
	 * The first argument is not kept; only owner is stored and used.
	 */
	DeleteToolListener(MainFrame outer, MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (owner.getProject() == null) return;
		List runs = owner.getProject().getDataStore().getRuns();
		String[] names = new String[runs.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((Run) runs.get(i)).getName();
		JList list = new JList(names);
		Object[] message = {Messages.getMessage("DeleteResults_L"), new JScrollPane(list)};
		int answer = JOptionPane.showConfirmDialog(owner, message, Messages.getMessage("DeleteResults_Title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION) return;
		// Selected indices map straight back into runs because names was filled in the same order.
		// Choosing nothing still refreshes the views.
		int[] chosen = list.getSelectedIndices();
		for (int i = 0; i < chosen.length; i++)
			((Run) runs.get(chosen[i])).clearResults();
		owner.refreshAllViews();
	}
}
