package hec.dssgui;

import hec.heclib.grid.GridData;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A tab of a GridInfoFrame: shows facts about the grid in view. Subclasses registered with
 * GridInfoFrame.addTabClass need a no-argument constructor.
 */
public abstract class AbstractGridInfoTab extends JPanel
{
	protected AbstractGridInfoTab(LayoutManager layout)
	{
		super(layout);
	}

	/** Shows the grid named name. */
	public abstract void fillPanel(String name, GridData grid);

	/** The title of the tab. */
	public abstract String getTabname();

	/** Prints what the tab shows. */
	public abstract boolean print();
}
