/*
 * Action that closes the parent frame of the given source summary updater by calling its
 * closeFrame method.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetModelListener
	implements ActionListener
{

	ResetModelListener(SourceSummaryUpdater2 updater)
	{
		super();
		this.updater = updater;
	}

	public void actionPerformed(ActionEvent e)
	{
		updater.parentFrame.closeFrame();
	}

	final SourceSummaryUpdater2 updater;
}
