package hec.client;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to document events for the remote file chooser.
 */

final class RemoteFileDocumentListener implements DocumentListener {
	final RemoteFileChooser remoteFileChooser;
	
	RemoteFileDocumentListener(RemoteFileChooser remoteFileChooser) {
		super();
		
		this.remoteFileChooser = remoteFileChooser;
	}
	
	/**
	 * Do nothing for attribute changes.
	 * 
	 * @param e
	 *                Document event.
	 */
	public void changedUpdate(DocumentEvent e) {
	}
	
	/**
	 * Insert event.
	 * 
	 * @param e
	 *                Document event.
	 */
	public void insertUpdate(DocumentEvent e) {
		// Inserts and removals both update the file field. Attribute-only changes arrive through
		// changedUpdate and leave the text unchanged, so they are ignored.
		remoteFileChooser.updateFileField();
	}
	
	/**
	 * Remove event.
	 * 
	 * @param e
	 *                Document event.
	 */
	public void removeUpdate(DocumentEvent e) {
		remoteFileChooser.updateFileField();
	}
}
