/*
 * Returns the compute controls to their idle state. The check and compute items are disabled, the
 * compute item shows the no-computation label, and the run button shows run icons and tooltip but
 * is disabled. This is the state UpdateComputeButtonTask sets for an unrecognized mode, except
 * that it ends with refreshTreeViews rather than refreshAllViews.
 */
package hms.gui;

import hms.Icons;
import hms.Messages;

final class ResetComputeButtonTask
	implements Runnable
{
	final MainFrame mainFrame;

	  ResetComputeButtonTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.checkItem.setEnabled(false);
		mainFrame.computeNoneItem.setText(Messages.getMessage("CO_ComputeNone_L"));
		mainFrame.computeNoneItem.setEnabled(false);
		mainFrame.runButton.setIcon(Icons.getIcon("TOOLBAR_Run_Default"));
		mainFrame.runButton.setRolloverIcon(Icons.getIcon("TOOLBAR_Run_Mouse"));
		mainFrame.runButton.setPressedIcon(Icons.getIcon("TOOLBAR_Run_Pressed"));
		mainFrame.runButton.setToolTipText(Messages.getMessage("MainFrame_ComputeNone_TT"));
		mainFrame.runButton.setEnabled(false);
		mainFrame.refreshTreeViews();
	}
}
