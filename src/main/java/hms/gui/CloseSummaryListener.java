/*
 * Action that closes the summary frame by calling closeFrame on the parent frame held by the given
 * updater.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseSummaryListener
	implements ActionListener
{

	CloseSummaryListener(ResultSummaryUpdater updater)
	{
		super();
		this.updater = updater;
	}

	public void actionPerformed(ActionEvent e)
	{
		updater.parentFrame.closeFrame();
	}

	final ResultSummaryUpdater updater;
}
