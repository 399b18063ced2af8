/*
 * The cast requires the main frame's map panel to be a MapGlyphSet, whose showAll then resets the
 * view.
 */
package hms.gui;

import hms.map.MapGlyphSet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: shows the whole basin map. */
final class ResetViewAction implements ActionListener
{
	private final MainFrame owner;

	ResetViewAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		((MapGlyphSet) owner.getMapPanel()).showAll();
	}
}
