/*
 * Turns a click on the summary button into the result opener that fits the project's current mode.
 * A mode that matches none of the three constants opens nothing.
 */
package hms.gui;

import hms.model.ModelManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the summary of the whole selected run, trial or analysis. */
final class GlobalSummaryButtonListener implements ActionListener
{
	private final MainFrame owner;

	GlobalSummaryButtonListener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The mode is read at click time, so the button follows mode changes without being
		// rebuilt.
		int mode = owner.getProjectStatus();
		if (mode == ModelManager.MODE_BASIN) owner.openFirstResult();
		else if (mode == ModelManager.MODE_ELEMENT) owner.openSeriesResult();
		else if (mode == ModelManager.MODE_REACH) owner.openTableResult();
	}
}
