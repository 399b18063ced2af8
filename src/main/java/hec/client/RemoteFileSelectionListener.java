package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener for a remote file chooser.
 */

final class RemoteFileSelectionListener implements ListSelectionListener {
	final RemoteFileChooser remoteFileChooser;
	
	RemoteFileSelectionListener(RemoteFileChooser remoteFileChooser) {
		super();
		
		this.remoteFileChooser = remoteFileChooser;
	}
	
	/**
	 * List selection event.
	 * 
	 * @param e
	 *                List selection event.
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate events while the selection is still changing, so updateSelection runs
		// once per finished change.
		if (e.getValueIsAdjusting()) return;
		
		remoteFileChooser.updateSelection();
	}
}
