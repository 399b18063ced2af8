/*
 * Turns the main window's selected items into the basin model's named elements and hands them to
 * the map's basin glyph as its selection, each time the action fires.
 */
package hms.gui;

import hms.map.MapGlyphSet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/** View menu: zooms the basin map to the selected elements. */
final class ZoomToSelectionAction implements ActionListener
{
	private final MainFrame owner;

	ZoomToSelectionAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The cast throws ClassCastException if the map panel is not a MapGlyphSet.
		MapGlyphSet map = (MapGlyphSet) owner.getMapPanel();
		List elements = owner.getProject().getBasinModel().getNamedElements(owner.getSelectedItems());
		map.getBasinGlyph().addSelectedElements(elements, true);
	}
}
