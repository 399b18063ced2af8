package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Manages a button press from the New Workspace Summary panel and closes the
 * dialog with the matching option.
 *
 */
class WorkspaceSummaryButtonListener implements ActionListener {
	final NewWorkspaceSummaryDialog dialog;
	/**
	 * Creates a new WorkspaceSummaryButtonListener
	 * @param dialog The NewWorkspaceSummaryDialog associated with this listener.
	 */
	public WorkspaceSummaryButtonListener(NewWorkspaceSummaryDialog dialog) {
		this.dialog=dialog;
	}
	/**
	 * Checks which button was pressed and closes the dialog with the matching option.
	 * 
	 * @param evt the action event.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// Results passed to closeWindow: ok 2, cancel (Skip) 0, help 1. Any other event source
		// leaves the dialog open.
		Object evtSource=evt.getSource();
		if (evtSource==dialog.okButton) // ok button pressed
		{
			dialog.closeWindow(2);
		}
		else if (evtSource==dialog.cancelButton) // Skip button pressed
		{
			dialog.closeWindow(0);
		}
		else if (evtSource==dialog.helpButton) // Help button pressed
		{ 
			dialog.closeWindow(1);
		}
	}
}
