/*
 * Shows the progress of an analysis compute: the bar stays indeterminate until a report of 100
 * percent or more arrives, and then becomes a determinate bar that shows the value.
 */
package hms.gui;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.optimization.Analysis;

import java.text.MessageFormat;

/** Follows the compute of a depth-area or frequency analysis. */
public class Notifier extends SimulationRunner
{
	public Notifier(MainFrame owner, ModelManager model, Analysis analysis, MainFrame frame)
	{
		super(owner, MessageFormat.format(Messages.getMessage("Compute_Title_Analysis"), analysis.getName()),
			new String[] {"Compute_Analysis", analysis.getName()}, model);
		progressBar.setIndeterminate(true);
	}

	void setProgress(double percent)
	{
		if (percent >= 100.0) progressBar.setIndeterminate(false);
		super.setProgress(percent);
	}
}
