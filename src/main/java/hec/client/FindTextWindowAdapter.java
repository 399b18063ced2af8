package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Listens for window events in the <code>FindTextJDialog</code>.
 * 
 * @see FindTextJDialog
 */
final class FindTextWindowAdapter extends WindowAdapter {
	final FindTextJDialog findTextDialog;
	
	/**
	 * Constructor.
	 * 
	 * @param findTextDialog
	 *                The <code>FindTextJDialog</code> being listened to.
	 */
	FindTextWindowAdapter(FindTextJDialog findTextDialog) {
		super();
		
		this.findTextDialog = findTextDialog;
	}
	
	/**
	 * Handles window closing events. Takes action to stop processing.
	 * 
	 * @param e
	 *                The window event.
	 */
	public void windowClosing(WindowEvent e) {
		findTextDialog.running = false;
		// Closing leaves -1 as the position, distinct from the 0 that cancel sets.
		findTextDialog.position = -1;
	}
	
	/**
	 * Handles window opened events. Schedules a focus request task.
	 * 
	 * @param e
	 *                The window event.
	 */
	public void windowOpened(WindowEvent e) {
		// Focus is requested after pending events have run, once the opened window can take it.
		SwingUtilities.invokeLater(new RequestFocusTask(this));
	}
}
