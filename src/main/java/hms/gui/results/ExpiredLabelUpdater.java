/*
 * Swing Runnable that finds the "last_execute" label in a panel through the SummaryPanel and sets
 * its text to the expired-execution message.
 */
package hms.gui.results;

import hms.Messages;

import javax.swing.JPanel;

final class ExpiredLabelUpdater implements Runnable {
	final SummaryPanel summary;

	private final JPanel panel;

	ExpiredLabelUpdater(SummaryPanel summary, JPanel panel) {
		this.summary = summary;
		this.panel = panel;
	}

	@Override
	public void run() {
		summary.findLabel(panel, "last_execute").setText(
				Messages.getMessage("ElementSum_ExecutionExpired")); //$NON-NLS-1$
	}
}
