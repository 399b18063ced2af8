package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listens for dialog window events in the DataTypeEditor.
 */

final class DataTypeEditorWindowAdapter extends WindowAdapter {
	final DataTypeEditor editor;
	
	DataTypeEditorWindowAdapter(DataTypeEditor editor) {
		super();
		
		this.editor = editor;
	}
	
	public void windowClosing(WindowEvent e) {
		// Closing this dialog ends the whole JVM, not just the window.
		System.exit(0);
	}
}
