/*
 * Sets the compute controls according to the project's current mode. In basin, element and reach
 * modes, the run button first gets that mode's icons and tooltip. The check item, the compute item
 * and the button are then enabled together only if the mode's target exists: the run settings, the
 * current optimization context, or the selected paired-data analysis. Any other mode gets run
 * icons with all three controls disabled. Every path ends with refreshAllViews.
 */
package hms.gui;

import hms.Icons;
import hms.Messages;
import hms.model.ModelManager;
import hms.model.optimization.ModelContext;

final class UpdateComputeButtonTask
	implements Runnable
{
	final MainFrame mainFrame;

	 UpdateComputeButtonTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		if(mainFrame.getProjectStatus() == ModelManager.MODE_BASIN)
		{
			// Icons and tooltip are set before the availability check, so the button shows the
			// current mode's kind of computation even while it is disabled.
			mainFrame.runButton.setIcon(Icons.getIcon("TOOLBAR_Run_Default"));
			mainFrame.runButton.setRolloverIcon(Icons.getIcon("TOOLBAR_Run_Mouse"));
			mainFrame.runButton.setPressedIcon(Icons.getIcon("TOOLBAR_Run_Pressed"));
			mainFrame.runButton.setToolTipText(Messages.getMessage("MainFrame_ComputeRun_TT"));
			// In each mode, checkItem, computeNoneItem and runButton are enabled together only
			// when that mode'label current item exists. The label is then the message text followed by
			// " [name]", for example "<label> [Run 1]".
			if(mainFrame.getProject() != null && mainFrame.getProject().getSettings() != null)
			{
				mainFrame.checkItem.setEnabled(true);
				String label = Messages.getMessage("CO_ComputeRun_L");
				label = label.concat(" [" + mainFrame.getProject().getSettings().getName() + "]");
				mainFrame.computeNoneItem.setText(label);
				mainFrame.computeNoneItem.setEnabled(true);
				mainFrame.runButton.setEnabled(true);
			} else
			{
				mainFrame.checkItem.setEnabled(false);
				mainFrame.computeNoneItem.setText(Messages.getMessage("CO_ComputeNone_L"));
				mainFrame.computeNoneItem.setEnabled(false);
				mainFrame.runButton.setEnabled(false);
			}
		} else
		if(mainFrame.getProjectStatus() == ModelManager.MODE_ELEMENT)
		{
			// Element mode swaps in the optimize icons. A current context named Trial 2 makes the
			// compute item read the trial message text followed by " [Trial 2]".
			mainFrame.runButton.setIcon(Icons.getIcon("TOOLBAR_Optimize_Default"));
			mainFrame.runButton.setRolloverIcon(Icons.getIcon("TOOLBAR_Optimize_Mouse"));
			mainFrame.runButton.setPressedIcon(Icons.getIcon("TOOLBAR_Optimize_Pressed"));
			mainFrame.runButton.setToolTipText(Messages.getMessage("MainFrame_ComputeTrial_TT"));
			if(mainFrame.getProject() != null && mainFrame.getProject().getDataFiles() != null && mainFrame.getProject().getDataFiles().currentContext() != null)
			{
				ModelContext context = mainFrame.getProject().getDataFiles().currentContext();
				mainFrame.checkItem.setEnabled(true);
				String label = Messages.getMessage("CO_ComputeTrial_L");
				label = label.concat(" [" + context.getName() + "]");
				mainFrame.computeNoneItem.setText(label);
				mainFrame.computeNoneItem.setEnabled(true);
				mainFrame.runButton.setEnabled(true);
			} else
			{
				// Resetting the text to the no-computation label keeps the compute item from
				// showing the name of a target that no longer applies.
				mainFrame.checkItem.setEnabled(false);
				mainFrame.computeNoneItem.setText(Messages.getMessage("CO_ComputeNone_L"));
				mainFrame.computeNoneItem.setEnabled(false);
				mainFrame.runButton.setEnabled(false);
			}
		} else
		if(mainFrame.getProjectStatus() == ModelManager.MODE_REACH)
		{
			mainFrame.runButton.setIcon(Icons.getIcon("TOOLBAR_Analyze_Default"));
			mainFrame.runButton.setRolloverIcon(Icons.getIcon("TOOLBAR_Analyze_Mouse"));
			mainFrame.runButton.setPressedIcon(Icons.getIcon("TOOLBAR_Analyze_Pressed"));
			mainFrame.runButton.setToolTipText(Messages.getMessage("MainFrame_ComputeAnalysis_TT"));
			// Reach mode needs a paired data store with a selected analysis. The label is built
			// from the depth-area message key plus that analysis's name.
			if(mainFrame.getProject() != null && mainFrame.getProject().getPairedDataStore() != null && mainFrame.getProject().getPairedDataStore().getSelectedAnalysis() != null)
			{
				mainFrame.checkItem.setEnabled(true);
				String label = Messages.getMessage("CO_ComputeDepthArea_L");
				label = label.concat(" [" + mainFrame.getProject().getPairedDataStore().getSelectedAnalysis().getName() + "]");
				mainFrame.computeNoneItem.setText(label);
				mainFrame.computeNoneItem.setEnabled(true);
				mainFrame.runButton.setEnabled(true);
			} else
			{
				mainFrame.checkItem.setEnabled(false);
				mainFrame.computeNoneItem.setText(Messages.getMessage("CO_ComputeNone_L"));
				mainFrame.computeNoneItem.setEnabled(false);
				mainFrame.runButton.setEnabled(false);
			}
		} else
		{
			// Modes other than the three above fall back to the run icons and tooltip, with the
			// check item, compute item and run button all disabled.
			mainFrame.checkItem.setEnabled(false);
			mainFrame.computeNoneItem.setText(Messages.getMessage("CO_ComputeNone_L"));
			mainFrame.computeNoneItem.setEnabled(false);
			mainFrame.runButton.setIcon(Icons.getIcon("TOOLBAR_Run_Default"));
			mainFrame.runButton.setRolloverIcon(Icons.getIcon("TOOLBAR_Run_Mouse"));
			mainFrame.runButton.setPressedIcon(Icons.getIcon("TOOLBAR_Run_Pressed"));
			mainFrame.runButton.setToolTipText(Messages.getMessage("MainFrame_ComputeNone_TT"));
			mainFrame.runButton.setEnabled(false);
		}
		// Views are refreshed after every branch, so they reflect the new compute state.
		mainFrame.refreshAllViews();
	}
}
