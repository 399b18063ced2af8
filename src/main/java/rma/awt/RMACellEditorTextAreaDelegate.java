package rma.awt;

import javax.swing.JTextArea;

/**
* Delegate that edits a cell value as text in a text area.
*/
final class RMACellEditorTextAreaDelegate extends RMACellEditor.EditorDelegate {
	/**
	 * Returns the text unparsed, so the cell receives a String.
	 */
	final RMACellEditor editor;
	private final JTextArea ta;
    RMACellEditorTextAreaDelegate(RMACellEditor editor, JTextArea textArea) {
	    super(editor);
	    this.editor = editor;
	    ta=textArea;
    }
    
    @Override
	public void setValue(Object value) {
		// Null becomes empty text, so the area never shows "null".
		ta.setText(value!=null?value.toString():"");
	}
	
    @Override
	public Object getCellEditorValue() {
		return ta.getText();
	}
}
