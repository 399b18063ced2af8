/*
 * Runs a Computable on a worker thread while the dialog, registered as its progress listener,
 * shows status, progress and messages. compute registers the listener and starts the thread. When
 * run ends, normally or by an exception, the listener is removed and finished is posted to the
 * event queue, which turns Cancel into Close and reports to the browser frame. Status and progress
 * reach the event queue through two updater objects made once and posted again for each change.
 * While the thread is alive, closeCancelAction only asks the computation to stop.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;
import com.ixnebex.model.Computable;
import com.ixnebex.model.ComputeProgressListener;
import com.ixnebex.ui.ComputeTextPane;
import com.ixnebex.util.I18n;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

import rma.awt.RMAJDialog;

/**
 * Runs a computation on its own thread and shows its progress and messages. Cancel asks the
 * computation to stop; once it has ended the button closes the dialog.
 */
public class ComputeProgressDialog extends RMAJDialog implements ComputeProgressListener
{
	private final Computable computable;
	final boolean _computeOnWindowOpening;
	final JProgressBar _progressBar = new JProgressBar(0, 100);
	final JLabel _statusLabel = new JLabel(" ");
	private final ComputeTextPane textPane = new ComputeTextPane();
	private final JButton closeButton;
	private final ProgressUpdater progressUpdater = new ProgressUpdater(this);
	private final StatusTextUpdater statusUpdater = new StatusTextUpdater(this);
	private Thread thread;

	public ComputeProgressDialog(Frame parent, Computable computable, boolean computeOnOpen)
	{
		super(parent, false);
		this.computable = computable;
		_computeOnWindowOpening = computeOnOpen;
		setTitle(I18n.getI18n("ComputeProgress.Title").format(computable.getName()));
		closeButton = I18n.getI18n("Button.Cancel").createJButton();
		closeButton.addActionListener(new ComputeProgressCancelListener(this));
		JPanel top = new JPanel(new BorderLayout(5, 5));
		top.add(_statusLabel, BorderLayout.NORTH);
		top.add(_progressBar, BorderLayout.CENTER);
		JScrollPane scroll = new JScrollPane(textPane);
		scroll.setPreferredSize(new Dimension(500, 250));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The close box doesn't hide the dialog by itself; closing is left to the window listener
		// added below.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new ComputeProgressWindowAdapter(this));
		pack();
		setLocationRelativeTo(parent);
	}

	/** Starts the computation (once). */
	public synchronized void compute()
	{
		// Synchronized and checked, so a second call starts nothing, even after the first run has
		// ended.
		if (thread != null)
			return;
		computable.addComputeListener(this);
		setStatus(I18n.getI18n("ComputeProgress.Running").format(computable.getName()));
		thread = new Thread(() -> {
			try
			{
				computable.run();
			}
			finally
			{
				// In finally, so the listener is removed and the dialog finishes even when run
				// throws.
				computable.removeComputeProgressListener(this);
				EventQueue.invokeLater(() -> finished());
			}
		}, "Compute " + computable.getName());
		thread.start();
	}

	private void finished()
	{
		// Runs on the event thread, posted by the worker after run returns.
		String text = I18n.getI18n("ComputeProgress.Finished").format(computable.getName());
		setStatus(text);
		closeButton.setText(I18n.getI18n("ComputeProgress.CloseButton").getText());
		if (Browser.getBrowserFrame() != null)
			Browser.getBrowserFrame().addMessage(new ComputeProgressMessage(this, text, Color.black));
	}

	private boolean isComputing()
	{
		return thread != null && thread.isAlive();
	}

	/** Cancels a running computation (false: the dialog stays); closes the dialog once it ended. */
	boolean closeCancelAction()
	{
		// Cancelling is only a request: the dialog stays open until the thread ends, and the next
		// press then closes it.
		if (isComputing())
		{
			computable.cancelCompute();
			setStatus(I18n.getI18n("ComputeProgress.Canceling").getText());
			return false;
		}
		setVisible(false);
		return true;
	}

	private void setStatus(String text)
	{
		// The updater is shared, so its text is set before posting; each time it runs it shows the
		// last text set.
		statusUpdater._text = text;
		EventQueue.invokeLater(statusUpdater);
	}

	public void setModelPosition(int pos)
	{
		// At least 1, so a model count of zero doesn't divide by zero; for example, pos 3 of 12
		// models gives 25 percent, and positions past the count stay at 100.
		int count = Math.max(1, computable.getModelCount());
		progressUpdater.setProgress(Math.min(100, pos * 100 / count));
		EventQueue.invokeLater(progressUpdater);
	}

	public void addMessage(String message)
	{
		textPane.addMessage(message);
	}

	public void addWarningMessage(String message)
	{
		textPane.addWarningMessage(message);
	}

	public void addErrorMessage(String message)
	{
		textPane.addErrorMessage(message);
	}
}
