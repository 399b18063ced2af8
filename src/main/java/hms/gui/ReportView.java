/*
 * Shows a trial compute whose bar spins without a value until the reported progress reaches 100
 * percent; from then on it is a plain bar that the base class fills.
 */
package hms.gui;

import hms.Messages;
import hms.model.data.DataCache;

import java.text.MessageFormat;

/** Follows the compute of an optimization trial. */
public class ReportView extends SimulationRunner
{
	public ReportView(MainFrame owner, String trialName, String basinName, String metName, String controlName, MainFrame frame)
	{
		super(owner, MessageFormat.format(Messages.getMessage("Compute_Title_Trial"), trialName),
			new String[] {"Compute_Basin", basinName, "Compute_Met", metName, "Compute_Control", controlName}, DataCache.getModel());
		progressBar.setIndeterminate(true);
	}

	void setProgress(double percent)
	{
		// Below 100, for example at 40.0, the bar stays indeterminate and the value is set without
		// being shown.
		if (percent >= 100.0) progressBar.setIndeterminate(false);
		super.setProgress(percent);
	}
}
