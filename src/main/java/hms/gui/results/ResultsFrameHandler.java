/*
 * Run listener that moves run events onto the Swing event thread. A reset, or a start of a live
 * run, queues an update task built on this handler, while finish events are ignored.
 */
package hms.gui.results;

import hms.series.DataSource;
import hms.series.RunListener;

import javax.swing.SwingUtilities;

class ResultsFrameHandler extends RunListener
{
	SedimentMethodListener view;
	final SedimentMethodListener owner;


	public ResultsFrameHandler(SedimentMethodListener owner, SedimentMethodListener view, DataSource source)
	{
		super(source);
		this.owner = owner;
		this.view = view;
	}


	@Override
	public void detach()
	{
		super.detach();
		// After detaching, view is cleared, so code that reads it later sees null.
		this.view = null;
	}


	@Override
	public void onFinish(boolean runSuccessful)
	{
	}

	@Override
	public void onReset()
	{
		try
		{
			SwingUtilities.invokeLater(new ResetUpdateTask(this));
		}
		catch (NullPointerException e)
		{
		}
	}


	@Override
	public void onStart(boolean isLive)
	{
		// Starts of runs that are not live queue nothing. A NullPointerException raised while
		// queuing is swallowed, here and in onReset.
		if (isLive) try
		{
			SwingUtilities.invokeLater(new StartUpdateTask(this));
		}
		catch (NullPointerException e)
		{
		}
	}
}
