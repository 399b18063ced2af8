package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the search of a PathnameFilterPanel: a string search from its field and button, a parts
 * search from its button or from the part combo that changed.
 */
final class PathnameFilterListener implements ActionListener
{
	final PathnameFilterPanel panel;
	/** Set while a search runs, so the combos it rebuilds start no other. */
	private boolean searching = false;

	PathnameFilterListener(PathnameFilterPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (searching)
			return;
		searching = true;
		try {
			Object source = e.getSource();
			if (source == panel.searchField || source == panel.simpleSearchButton) {
				panel.searchByText();
				return;
			}
			for (int i = 0; i < panel.partCombos.length; i++) {
				if (source == panel.partCombos[i]) {
					panel.searchByParts(i);
					return;
				}
			}
			panel.searchByParts(-1);
		}
		finally {
			searching = false;
		}
	}
}
