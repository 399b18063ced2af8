/*
 * Rebuilds basinMenu with one item per run in the project's data store, sorted by RunComparator
 * and labelled with each run's name. With no project or no runs, the menu stays empty and
 * disabled.
 */
package hms.gui;

import hms.Hms;
import hms.model.optimization.Run;
import hms.model.optimization.RunComparator;

import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;

final class PopulateRunMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	PopulateRunMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.basinMenu.setEnabled(false);
		mainFrame.basinMenu.removeAll();
		if(mainFrame.getProject() != null)
		{
			List list = mainFrame.getProject().getDataStore().getRuns();
			Collections.sort(list, new RunComparator());
			if(list.size() > 0)
			{
				int i = list.size();
				for(int j = 0; j < i; j++)
				{
					Run run = (Run)list.get(j);
					JMenuItem jmenuitem = new JMenuItem(run.getName());
					// Items differ only by their text, because all of them share this command and
					// the main frame as listener.
					jmenuitem.setActionCommand("select_run");
					jmenuitem.addActionListener(Hms.hmsFrame());
					mainFrame.basinMenu.add(jmenuitem);
				}

				mainFrame.basinMenu.setEnabled(true);
			}
		}
	}
}
