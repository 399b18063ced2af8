package hec.dssgui.plugins.usgs;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Runs one request to the service off the event thread, then hands its end to the panel on it.
 */
abstract class RetrievalTask implements Runnable
{
	final UsgsControlPanel panel;
	final UsgsDataRetrieval retrieval;
	final String dssFileName;
	final List<UsgsStation> stations;

	RetrievalTask(UsgsControlPanel panel, UsgsDataRetrieval retrieval, String dssFileName, List<UsgsStation> stations)
	{
		this.panel = panel;
		this.retrieval = retrieval;
		this.dssFileName = dssFileName;
		this.stations = stations;
	}

	/** Runs the request; true when it succeeded. */
	abstract boolean retrieve();

	/** Runs on the event thread with what retrieve returned. */
	void done(boolean succeeded)
	{
		panel.retrievalComplete(succeeded);
	}

	@Override
	public void run()
	{
		final boolean succeeded = retrieve();
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				done(succeeded);
			}
		});
	}
}
