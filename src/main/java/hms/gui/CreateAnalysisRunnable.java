/*
 * Builds a three-row form asking for a name, an analysis kind and a source run, shows it in a
 * confirm dialog, then asks the project's paired-data store to add the analysis and links it to
 * the chosen run. Nothing happens without an open project. Cancelling, a blank name or an empty
 * run list also leaves the store untouched.
 */
package hms.gui;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.optimization.Analysis;
import hms.model.optimization.DepthAreaAnalysis;
import hms.model.optimization.ElementKind;
import hms.model.optimization.Run;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Creates a depth-area or frequency analysis from a name and the run it is computed from. */
final class CreateAnalysisRunnable implements Runnable
{
	private final MainFrame owner;

	CreateAnalysisRunnable(MainFrame owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		ModelManager project = owner.getProject();
		if (project == null) return;
		// The default name is the paired-data store's count plus one, so a store holding 3 entries
		// offers "Analysis 4".
		JTextField name = new JTextField("Analysis " + (project.getPairedDataStore().count() + 1), 20);
		JComboBox kinds = new JComboBox(new ElementKind[] {ElementKind.DEPTH_AREA, ElementKind.FREQUENCY_CURVE});
		JComboBox runs = new JComboBox();
		List list = project.getDataStore().getRuns();
		for (int i = 0; i < list.size(); i++)
			runs.addItem(((Run) list.get(i)).getName());
		JPanel form = new JPanel(new GridLayout(0, 2, 6, 4));
		form.add(new JLabel(Messages.getMessage("CreateAnalysis_Name")));
		form.add(name);
		form.add(new JLabel(Messages.getMessage("CreateAnalysis_Type")));
		form.add(kinds);
		form.add(new JLabel(Messages.getMessage("CreateAnalysis_Run")));
		form.add(runs);
		int answer = JOptionPane.showConfirmDialog(owner, form, Messages.getMessage("CreateAnalysis_Title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// The name is trimmed before this check and before the add, so a name of only spaces is
		// rejected and " A " is stored as "A".
		if (answer != JOptionPane.OK_OPTION || name.getText().trim().length() == 0 || runs.getSelectedItem() == null) return;
		// addAnalysis may return null; the else-if below then sets no source, so nothing further
		// is changed.
		Analysis analysis = project.getPairedDataStore().addAnalysis(name.getText().trim(), (ElementKind) kinds.getSelectedItem());
		// a depth-area analysis computes its run's storm at each point: the run is its run
		if (analysis instanceof DepthAreaAnalysis) ((DepthAreaAnalysis) analysis).setRunName((String) runs.getSelectedItem());
		else if (analysis != null) analysis.setSourceName((String) runs.getSelectedItem());
	}
}
