/*
 * ResultFrame whose display step queues an ElementRowEditor on the Swing event thread, passing
 * itself both as the frame and as the result owner.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class ResultsSummaryFrame extends ResultFrame {

	/**
	 * Constructor
	 */
	public ResultsSummaryFrame(int i, String s, String t) {
		super(i, s, t);
	}
	
	/**
	 * Constructor
	 */
	public ResultsSummaryFrame(int i, String s, String t, String summary) {
		super(i, s, t, summary);
	}	
	
	/**
	 * Updates the GUI
	 */
	@Override
	public void display() {
		ElementRowEditor updater = new ElementRowEditor(this, this);
		SwingUtilities.invokeLater(updater);
	}
}
