/*
 * Sets the enabled state of the owner's result items and its cut, copy and paste buttons from the
 * given mode. It first works out whether anything is selected and whether the current run, trial
 * or analysis has results, then enables only the three items of the active mode.
 */
package hms.gui;

import hms.model.ModelManager;
import hms.model.optimization.DataSetListener;

/** Enables the results of the selected elements (summary table, graph, time-series table) when the selected run, trial or analysis has results. */
final class UpdateSaveMenusRunnable implements Runnable
{
	private final MainFrame owner;
	private final int mode;

	UpdateSaveMenusRunnable(MainFrame owner, int mode)
	{
		this.owner = owner;
		this.mode = mode;
	}

	public void run()
	{
		// A null selection counts the same as an empty one.
		boolean selected = owner.selectedItems != null && owner.selectedItems.size() > 0;
		boolean results = false;
		ModelManager project = owner.getProject();
		// A missing project, run, trial or analysis anywhere in the chain means there are no results.
		try {
			if (mode == ModelManager.MODE_BASIN) {
				// In run mode, the results are looked up by the name taken from the project
				// settings.
				results = project.getDataStore().getElementSet(project.getSettings().getName()).isAvailable();
			} else if (mode == ModelManager.MODE_ELEMENT) {
				results = project.getDataFiles().currentContext().hasResults();
			} else if (mode == ModelManager.MODE_REACH) {
				// An analysis also needs a non-empty current key, the same key the result
				// listeners pass on.
				results = ((DataSetListener) project.getPairedDataStore().getSelectedAnalysis()).isComputed()
					&& owner.getCurrentKey() != null && owner.getCurrentKey().length() > 0;
			}
		} catch (NullPointerException e) {
			results = false;
		}
		// Only one of these three flags can be true. For example, MODE_ELEMENT with results and a
		// selection enables only the opt items. A mode outside the three, such as MODE_SINK,
		// leaves results false and disables everything.
		boolean run = results && selected && mode == ModelManager.MODE_BASIN;
		boolean trial = results && selected && mode == ModelManager.MODE_ELEMENT;
		boolean analysis = results && selected && mode == ModelManager.MODE_REACH;
		owner.runSumTableItem.setEnabled(run);
		owner.graphItem.setEnabled(run);
		owner.tsTableItem.setEnabled(run);
		owner.optSumTableItem.setEnabled(trial);
		owner.optGraphItem.setEnabled(trial);
		owner.optTsTableItem.setEnabled(trial);
		owner.daaSumTableItem.setEnabled(analysis);
		owner.daaGraphItem.setEnabled(analysis);
		owner.daaTsTableItem.setEnabled(analysis);
		// Cut, copy and paste are enabled whenever any mode's result items are enabled.
		owner.cutButton.setEnabled(run || trial || analysis);
		owner.copyButton.setEnabled(run || trial || analysis);
		owner.pasteButton.setEnabled(run || trial || analysis);
	}
}
