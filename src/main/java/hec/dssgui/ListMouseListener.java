package hec.dssgui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse listener of the list of selected pathnames: a double click shows the selected data the
 * default way, a right click opens the popup menu.
 */
final class ListMouseListener extends MouseAdapter
{
	final SelectionAndFilterPanel panel;

	ListMouseListener(SelectionAndFilterPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() >= 2) {
			panel._observer.notifyObservers(new java.awt.event.ActionEvent(panel,
					java.awt.event.ActionEvent.ACTION_FIRST, "defaultDisplay"));
		}
		else if (SwingUtilities.isRightMouseButton(e) && panel._popup != null) {
			int index = panel._selectedListDisplay.locationToIndex(e.getPoint());
			if (index >= 0 && !panel._selectedListDisplay.isSelectedIndex(index))
				panel._selectedListDisplay.setSelectedIndex(index);
			panel.displayPopup(e, panel._selectedListDisplay);
		}
	}
}
