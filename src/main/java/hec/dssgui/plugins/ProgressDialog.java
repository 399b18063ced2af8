package hec.dssgui.plugins;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

/**
 * Shows the progress of a retrieval: one bar over the stations, one over the records of the
 * current station, and a status line. The retrieval set with setRunnable starts in its own thread
 * once the dialog is shown, and hides the dialog when it is done.
 */
public class ProgressDialog extends RMAJDialog
{
	private final JLabel statusLabel = new JLabel(" ");
	private final JProgressBar stationBar;
	private final JProgressBar recordBar = new JProgressBar();
	private int stationCount = 0;
	private Runnable runnable;

	/**
	 * @param owner the retrieval window
	 * @param relativeTo the component the dialog is placed over, or null to center it
	 * @param numberStations the number of stations to retrieve
	 */
	public ProgressDialog(Frame owner, Component relativeTo, int numberStations)
	{
		super(owner, true);
		setTitle("Retrieving Data");
		stationBar = new JProgressBar(0, Math.max(numberStations, 1));
		stationBar.setStringPainted(true);
		recordBar.setStringPainted(true);
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RMAInsets.insets(5, 5, 5, 5);
		getContentPane().add(statusLabel, gbc);
		getContentPane().add(stationBar, gbc);
		getContentPane().add(recordBar, gbc);
		setSize(400, 150);
		setLocationRelativeTo(relativeTo);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowOpened(WindowEvent e)
			{
				if (runnable != null)
					new Thread(runnable, "Data retrieval").start();
			}
		});
	}

	public void setRunnable(Runnable runnable)
	{
		this.runnable = runnable;
	}

	public void setStatusMessage(final String message)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				statusLabel.setText(message);
			}
		});
	}

	/**
	 * Starts the next station, which has about the given number of records.
	 */
	public void setCurrentRecordSize(final int size)
	{
		final int station = ++stationCount;
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				stationBar.setValue(station);
				stationBar.setString("Station " + station + " of " + stationBar.getMaximum());
				recordBar.setMaximum(Math.max(size, 1));
				recordBar.setValue(0);
			}
		});
	}

	public void setCurrentRecordValue(final int value)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				recordBar.setValue(value);
			}
		});
	}
}
