/*
 * Rebuilds two selection menus from the project's paired data store, adding one item per
 * DEPTH_AREA analysis to modelMenu and one per FREQUENCY_CURVE analysis to selectFrequencyMenu.
 * Each list is sorted with AnalysisComparator, and each item is labeled with the analysis name and
 * reports to Hms.hmsFrame(). A menu is enabled only when it received items, and resultsMenu2 only
 * when either one did.
 */
package hms.gui;

import hms.Hms;
import hms.model.optimization.Analysis;
import hms.model.optimization.AnalysisComparator;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.ElementKind;

import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;

final class RebuildDepthMenuTask implements Runnable
{
	final MainFrame owner;

	RebuildDepthMenuTask(MainFrame mainFrame)
	{
		owner = mainFrame;
	}

	public void run()
	{
		//empty old one and see if we should re-enable
		owner.modelMenu.setEnabled(false);
		// Clearing first means that with no project or no store, both menus end up empty and
		// disabled rather than showing stale entries.
		owner.modelMenu.removeAll();
		owner.selectFrequencyMenu.setEnabled(false);
		owner.selectFrequencyMenu.removeAll();
		owner.resultsMenu2.setEnabled(false);

		boolean enableDepthMenu = false;
		// With no project or no paired data store the method ends here, leaving all three menus
		// disabled.
		if (owner.getProject() != null)
			if (owner.getProject().getPairedDataStore() != null)
			{
				DailyRegistry registry = owner.getProject().getPairedDataStore();

				List actives = registry.listByKind(ElementKind.DEPTH_AREA);

				// Collections.sort reorders the returned list itself, so the order of the menu
				// items follows AnalysisComparator, not the registry's listing.
				Collections.sort(actives, new AnalysisComparator());

				if (actives.size() > 0)
				{
					JMenuItem depthItem;

					for (int i = 0, length = actives.size(); i < length; i++)
					{
						Analysis active = (Analysis) actives.get(i);
						depthItem = new JMenuItem(active.getName());

						// The two loops differ only in this command string and their target menu,
						// so the shared listener can tell a depth-area pick from a frequency-curve
						// pick.
						depthItem.setActionCommand("select_depth_area");
						depthItem.addActionListener(Hms.hmsFrame());
						owner.modelMenu.add(depthItem);
					}

					owner.modelMenu.setEnabled(true);
					enableDepthMenu = true;
				}

				List actives2 = registry.listByKind(ElementKind.FREQUENCY_CURVE);

				Collections.sort(actives2, new AnalysisComparator());

				if (actives2.size() > 0)
				{
					JMenuItem depthItem;

					for (int i = 0, length = actives2.size(); i < length; i++)
					{
						Analysis active = (Analysis) actives2.get(i);
						depthItem = new JMenuItem(active.getName());

						depthItem.setActionCommand("select_frequency_curve");
						depthItem.addActionListener(Hms.hmsFrame());
						owner.selectFrequencyMenu.add(depthItem);
					}

					owner.selectFrequencyMenu.setEnabled(true);
					enableDepthMenu = true;
				}

				// The flag is true if either list was non-empty; for example, no depth-area
				// analyses but two frequency curves still enables resultsMenu2.
				if (enableDepthMenu)
				{
					owner.resultsMenu2.setEnabled(true);
				}
			}

	}
}
