/*
 * Runs on the event queue and hands the stored display info to the panel of the given
 * ResultsFrame.
 */
package hms.gui.results;

final class DisplayInfoUpdater implements Runnable {

	final ResultsFrame frame;
	private final DataDisplayInfo info;
	
	/**
	 * Constructor
	 */
	DisplayInfoUpdater(ResultsFrame frame, DataDisplayInfo info) {
		this.frame = frame;
		this.info = info;
	}
	
	/**
	 * Implementation of the Runnable interface
	 */
	@Override
	public void run() {
		frame.panel.addInfo(info);
	}
	
}
