/*
 * Selects every element of the current project's basin model in the main frame. It collects the
 * name of each element returned for ElementType.ALL and passes that list, with index 0, to
 * setSelectedItems. With no project or no basin model it clears the selection with null instead.
 */
package hms.gui;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.optimization.ElementType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

final class SelectBasinListener
	implements ActionListener
{

	SelectBasinListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (mainFrame.getProject() != null)
		{
			BasinModel basin = mainFrame.getProject().getBasinModel();
			if (basin != null)
			{
				ArrayList elems = new ArrayList();
				List basins = basin.getElements(ElementType.ALL);
				if (basins.size() > 0)
				{
					for (int i = 0; i < basins.size(); i++)
						elems.add(((BasinElement2)basins.get(i)).getName());

				}
				// A basin with no elements passes an empty list here, not null.
				mainFrame.setSelectedItems(elems, 0);
			} else
			{
				mainFrame.setSelectedItems(null, 0);
			}
		} else
		{
			mainFrame.setSelectedItems(null, 0);
		}
	}

	final MainFrame mainFrame;
}
