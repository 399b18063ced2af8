package hms.gui;

import hms.map.MapFitter;
import hms.map.MapGlyphSet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: sets how the maximum extents of the basin map are found. */
final class FitMapAction implements ActionListener
{
	private final MainFrame owner;

	FitMapAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		new MapFitter((MapGlyphSet) owner.getMapPanel()).open();
	}
}
