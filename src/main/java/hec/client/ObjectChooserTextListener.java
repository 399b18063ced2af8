package hec.client;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * Listens to text changes in the <code>ObjectChooser</code>.
 */

class ObjectChooserTextListener implements TextListener {
	final ObjectChooser objectChooser;
	
	/**
	 * Constructor.
	 * 
	 * @param objectChooser
	 *                The object chooser being listened to.
	 */
	ObjectChooserTextListener(ObjectChooser objectChooser) {
		super();
		
		this.objectChooser = objectChooser;
	}
	
	/**
	 * Handles the text event.
	 * 
	 * @param e
	 *                The text event.
	 */
	public void textValueChanged(TextEvent e) { {
			// Only changes from the chooser's own text field are handled; text events from any
			// other source are ignored.
			if (e.getSource() == objectChooser.textField) objectChooser.handleTextEvent(e);
		}
	}
}
