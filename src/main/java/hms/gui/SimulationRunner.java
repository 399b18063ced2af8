package hms.gui;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.util.AppShutdown;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The window that follows a compute: what is computed, a progress bar and a Close button. When
 * the compute is done it closes itself if the program settings ask for it, else it stays open
 * until closed.
 */
class SimulationRunner extends JDialog implements ActionListener
{
	boolean hideOnFinish;
	protected JProgressBar progressBar;
	private JLabel statusLabel;
	private ProgressWatcher watcher;

	/** A window that follows a model task with a watcher and a layout of its own. */
	protected SimulationRunner(Frame owner, boolean modal)
	{
		super(owner, modal);
		hideOnFinish = DataCache.getProject() != null && DataCache.getProject().isAutoCloseProgress();
	}

	/** rows holds pairs of a text key and the name shown beside it. */
	SimulationRunner(Frame owner, String title, String[] rows, ModelManager model)
	{
		this(owner, false);
		setTitle(title);
		progressBar = new JProgressBar(0, 100);
		statusLabel = new JLabel(Messages.getMessage("Compute_Running"));
		JButton closeButton = new JButton(Messages.getMessage("Compute_Close"));
		JPanel names = new JPanel(new GridLayout(0, 2, 8, 2));
		for (int i = 0; i + 1 < rows.length; i += 2) {
			names.add(new JLabel(Messages.getMessage(rows[i])));
			names.add(new JLabel(rows[i + 1]));
		}
		JPanel center = new JPanel(new BorderLayout(0, 6));
		center.add(names, BorderLayout.NORTH);
		center.add(progressBar, BorderLayout.CENTER);
		center.add(statusLabel, BorderLayout.SOUTH);
		closeButton.addActionListener(this);
		setContentPane(DialogLayout.content(center, DialogLayout.buttonRow(closeButton)));
		progressBar.setStringPainted(true);
		watcher = new ProgressWatcher(this, this, model);
	}

	public void showDialog()
	{
		pack();
		setVisible(true);
	}

	void open()
	{
		showDialog();
	}

	void hideDialog()
	{
		setVisible(false);
	}

	/** Shows how far the compute has come, from 0 to 100 percent. */
	void setProgress(final double percent)
	{
		if (progressBar == null) return;
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				progressBar.setValue((int) Math.round(percent));
				if (percent >= 100.0) statusLabel.setText(Messages.getMessage("Compute_Done"));
			}
		});
	}

	/**
	 * Follows the model task that computes: once it has returned, the window shows the compute
	 * finished, or failed when the task returned an error.
	 */
	public void follow(final Future task)
	{
		AppShutdown.execute(new Runnable() {
			public void run()
			{
				int status = -1;
				try {
					status = ((Integer) task.get()).intValue();
				}
				catch (Exception e) {
					// the task did not return a status: it failed
				}
				final boolean failed = status != 0;
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						if (!failed) {
							if (hideOnFinish) hideDialog();
							setProgress(100.0);
							return;
						}
						progressBar.setIndeterminate(false);
						statusLabel.setText(Messages.getMessage("Compute_Failed"));
					}
				});
			}
		});
	}

	/** Stops following the compute; the window itself goes once it is hidden or closed. */
	public void dispose()
	{
		if (watcher != null) {
			watcher.detach();
			watcher = null;
		}
		if (!isVisible()) super.dispose();
	}

	public void actionPerformed(ActionEvent e)
	{
		setVisible(false);
		dispose();
	}
}
