/*
 * Result frame whose display queues a layout task on the Swing event thread, passing itself in
 * both argument slots.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class SummaryResultsPanel extends ResultFrame
{
	public SummaryResultsPanel(int mode, String script, String basicType)
	{
		super(mode, script, basicType);
	}


	public SummaryResultsPanel(int mode, String script, String basicType, String element)
	{
		super(mode, script, basicType, element);
	}


	@Override
	public void display()
	{
		SwingUtilities.invokeLater(new SnkGraphLayoutTask(this, this));
	}
}
