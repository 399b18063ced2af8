/*
 * Marks the text area modified on any key press made without Alt, Control or Meta, including keys
 * such as arrows that change no text.
 */
package rma.awt;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class TextAreaModificationKeyListener extends KeyAdapter
{
	final RmaJTextArea textArea;
	
	TextAreaModificationKeyListener(RmaJTextArea textArea) {
		this.textArea = textArea;	
	}
	
	public void keyPressed(KeyEvent e) {
	    if (e.isAltDown() || e.isControlDown() || e.isMetaDown()) {
	        return;
	    }
	    textArea.setModified(true);
	}
}
