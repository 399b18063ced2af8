package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * A ResultsFrame2 subclass whose summary panel is built on the event thread
 */
public class TimeSeriesSummaryFrame extends ResultsFrame2 {

	/**
	 * Constructor
	 */
	public TimeSeriesSummaryFrame(int i, String s, String t) {
		super(i, s, t);
		// Called after super, and queued to run later on the event thread.
		showSummary(i, s, t);
	}
	
	/**
	 * Constructor
	 */
	public TimeSeriesSummaryFrame(int i, String s, String t, String summary) {
		super(i, s, t, summary);
		showSummaryWithExtra(i, s, t, summary);
	}	
	
	/**
	 * Updates the GUI
	 */
	public void showSummary(int i, String s, String t) {
		ResultsTitleUpdater updater = new ResultsTitleUpdater(this, t, this, i, s);
		SwingUtilities.invokeLater(updater);
	}
	
	/**
	 * Updates the GUI when there are extras...
	 */
	public void showSummaryWithExtra(int i, String s, String t, String summary) {
		// Note the argument order. summary becomes the updater's title, and t is passed as the
		// extra name.
		ResultsPanelUpdater updater = new ResultsPanelUpdater(this, summary, this, i, s, t);
		SwingUtilities.invokeLater(updater);
	}
	
}
