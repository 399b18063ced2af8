/*
 * Rebuilds controlSelectItem from the project's optimization trials. The menu is first emptied and
 * disabled. When the project has data files whose container holds at least one child, the trials
 * are sorted with OptimizationComparator and each one becomes an item labelled with its name.
 */
package hms.gui;

import hms.Hms;
import hms.model.optimization.DataFile;
import hms.model.optimization.ModelContext;
import hms.model.optimization.OptimizationComparator;

import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;

final class PopulateOptimizationMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	PopulateOptimizationMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.controlSelectItem.setEnabled(false);
		mainFrame.controlSelectItem.removeAll();
		if(mainFrame.getProject() != null && mainFrame.getProject().getDataFiles() != null)
		{
			DataFile datafile = mainFrame.getProject().getDataFiles();
			if(datafile.getContainer().getChildren().size() > 0)
			{
				List list = datafile.getTrials();
				// The list that getTrials returned is sorted in place, so the menu follows the
				// comparator's order.
				Collections.sort(list, new OptimizationComparator());
				for(int i = 0; i < list.size(); i++)
				{
					ModelContext modelcontext = (ModelContext)list.get(i);
					JMenuItem jmenuitem = new JMenuItem(modelcontext.getName());
					// Every item shares one action command and the main frame as listener, so
					// items differ only in their text.
					jmenuitem.setActionCommand("select_optimization");
					jmenuitem.addActionListener(Hms.hmsFrame());
					mainFrame.controlSelectItem.add(jmenuitem);
				}

				// Enabling depends on the container's children, not on the trial count, so an
				// empty trial list still leaves the empty menu enabled.
				mainFrame.controlSelectItem.setEnabled(true);
			}
		}
	}
}
