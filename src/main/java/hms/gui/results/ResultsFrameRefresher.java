/*
 * Runs on the event queue and makes the ResultsFrame's current panel rebuild its table.
 */
package hms.gui.results;

final class ResultsFrameRefresher implements Runnable {

	final ResultsFrame frame;
	
	/**
	 * Constructor
	 */
	ResultsFrameRefresher(ResultsFrame frame) {
		this.frame = frame;
	}
	
	/**
	 * Implementation of the Runnable interface
	 */
	@Override
	public void run() {
		frame.panel.rebuildTable();
	}
	
}
